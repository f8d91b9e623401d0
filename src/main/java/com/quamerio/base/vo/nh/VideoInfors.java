/*
 * Turns a JSON array of video entries into a list of VideoInfors, one per array element, with
 * values reachable both as public fields and through getters and setters. createFromJSON never
 * returns null: a null or empty array yields an empty list. A failure on any element ends the loop
 * but keeps the entries completed before it.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoInfors {

	/**
	 * These fields are public and mutable, so callers can bypass the setters; both routes read and
	 * write the same fields.
	 */
	public String appId,title,videoName,customizetabId,id,merchantId,phone
	,picture1,video,briefDescription;

	/**
	 * Each entry is added only after all ten keys are read. For a three-element array whose second
	 * entry lacks phone, the list holds just the first entry.
	 */
	public static ArrayList<VideoInfors> createFromJSON(JSONArray jsonObjectArray){
		ArrayList<VideoInfors> VideoList=new ArrayList<VideoInfors>();
		try {
			// Null and empty arrays skip the loop entirely and return the empty list created
			// above.
			if (jsonObjectArray!=null&&jsonObjectArray.length()>0) {
				for (int i = 0; i < jsonObjectArray.length(); i++) {
					VideoInfors videoInfors=new VideoInfors();
					JSONObject jsonObject=jsonObjectArray.getJSONObject(i);
					videoInfors.setAppId(jsonObject.getString("appId"));
					videoInfors.setVideoName(jsonObject.getString("videoName"));
					videoInfors.setCustomizetabId(jsonObject.getString("customizetabId"));
					videoInfors.setId(jsonObject.getString("id"));
					videoInfors.setMerchantId(jsonObject.getString("merchantId"));
					videoInfors.setPhone(jsonObject.getString("phone"));
					videoInfors.setPicture1(jsonObject.getString("picture1"));
					videoInfors.setTitle(jsonObject.getString("title"));
					videoInfors.setBriefDescription(jsonObject.getString("briefDescription"));
					videoInfors.setVideo(jsonObject.getString("video"));
					VideoList.add(videoInfors);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return VideoList;

	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getCustomizetabId() {
		return customizetabId;
	}

	public void setCustomizetabId(String customizetabId) {
		this.customizetabId = customizetabId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPicture1() {
		return picture1;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public void setBriefDescription(String briefDescription) {
		this.briefDescription = briefDescription;
	}

}
