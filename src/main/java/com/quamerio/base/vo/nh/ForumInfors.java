/*
 * Parses a forum response into a count, a current value and a list of PageList sections.
 * createFromJSON reads the two integers, then parses the pageList value as an array and maps each
 * element's id, topicCount, sectionName, pic and replyCount into a PageList. Sections are gathered
 * in a local list and appended to the instance's list only after the whole array has parsed.
 */
package com.quamerio.base.vo.nh;

import android.annotation.SuppressLint;

import com.quamerio.base.vo.VO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumInfors implements VO { 
	int count;
	int current;
	/**
	 * title_num and post_num are not read by createFromJSON; they stay null unless their setters
	 * are called.
	 */
	String title_num;
	String post_num;
	/**
	 * Public and never assigned in this class, so it is null unless a caller sets it.
	 */
	public  ForumListInfos forumListInfors;
	/**
	 * Starts as an empty list, so getPageListInfos returns null only after setPageListInfos is
	 * given null.
	 */
	public ArrayList<PageList> PageListInfos = new ArrayList<PageList>();
	
	@SuppressLint("NewApi")
	public static ForumInfors createFromJSON(JSONObject val) throws JSONException {
		ForumInfors forumInfors = new ForumInfors();
		PageList mtemppageList;
		ArrayList<PageList> tempPageListInfos = new ArrayList<PageList>();


		// getInt throws JSONException when the key is missing or its value can't be read as a
		// number; the exception leaves the method, so no partly filled object is returned.
		forumInfors.setCount(val.getInt("count"));
		forumInfors.setCurrent(val.getInt("current"));
		// The value is fetched as text and parsed again into a JSONArray, so it must be valid JSON
		// array text; an empty array yields no sections.
		JSONArray jsonArray = new JSONArray(val.getString("pageList"));
		for (int i = 0; i < jsonArray.length(); i++) {
			mtemppageList = new PageList();
			mtemppageList.setId(jsonArray.getJSONObject(i).getString("id"));
			mtemppageList.setTopicCount(jsonArray.getJSONObject(i).getInt("topicCount"));
			mtemppageList.setSectionName(jsonArray.getJSONObject(i).getString("sectionName"));
			mtemppageList.setPic(jsonArray.getJSONObject(i).getString("pic"));
			mtemppageList.setReplyCount(jsonArray.getJSONObject(i).getInt("replyCount"));
			
			
		tempPageListInfos.add(mtemppageList);
		}
		
		// addAll copies the sections into the existing list instead of replacing it.
		forumInfors.getPageListInfos().addAll(tempPageListInfos);
		
		return forumInfors;
	}
	


	public String getTitle_num() {
		return title_num;
	}


	public void setTitle_num(String title_num) {
		this.title_num = title_num;
	}


	public String getPost_num() {
		return post_num;
	}


	public void setPost_num(String post_num) {
		this.post_num = post_num;
	}



	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<PageList> getPageListInfos() {
		return PageListInfos;
	}

	public void setPageListInfos(ArrayList<PageList> pageListInfos) {
		PageListInfos = pageListInfos;
	}

	public static class PageList implements VO{

		String id;
		int replyCount;
		int topicCount;
		String sectionName;
		String pic;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getSectionName() {
			return sectionName;
		}

		public void setSectionName(String sectionName) {
			this.sectionName = sectionName;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getReplyCount() {
			return replyCount;
		}

		public void setReplyCount(int replyCount) {
			this.replyCount = replyCount;
		}

		public int getTopicCount() {
			return topicCount;
		}

		public void setTopicCount(int topicCount) {
			this.topicCount = topicCount;
		}

	}
}
