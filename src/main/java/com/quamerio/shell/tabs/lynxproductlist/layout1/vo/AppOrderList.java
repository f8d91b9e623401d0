/*
 * Parses a paged order-list response JSON object into paging counters, a status flag with its
 * reason, the req string, a Params block and a list of AppOrderVO taken from the pageList array.
 * createFromJSON drives the whole conversion. It sets the scalar fields through the setters,
 * delegates the params object to Params.createFromJSON, and builds one AppOrderVO per array
 * element. notQueryCount has no matching read, so it remains null. Any absent or wrongly typed
 * required key raises JSONException and no object is returned.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1.vo;

import com.quamerio.base.vo.VO;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回订单列表数据
 *
 */
public class AppOrderList implements VO{
    public int count;
    public int current;
    public Boolean notQueryCount;
    public int pageCount;
    public int pages;
    public String reason;
    public String req;
    public int startIndex;
    /**
     * Taken from the top-level status key as a boolean. It is distinct from the String status
     * inside Params.
     */
    public Boolean status;
    
    /** VO数组 **/
    public ArrayList<AppOrderVO> mAppOrderVOList;
    /** VO **/
    public Params mParams;
    
    public static class Params implements VO {
        public String status;
        public String userName;
        public String projectId;
        
        /**
         * Walks the declared fields of Params reflectively and looks up each field's name as a key
         * in the params object. A new field therefore needs a matching key, otherwise getString
         * throws JSONException. All fields are String, matching getString. If field.set fails, the
         * stack trace is printed and that field keeps its null default. The iteration order of
         * getDeclaredFields is unspecified, but each field is independent.
         */
        public static Params createFromJSON(JSONObject mJsonObject)
                throws JSONException {
            Params mParams = new Params();

            Field fields[] = Params.class.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                String fieldValue = mJsonObject.getString(fieldName);
                try {
                    field.setAccessible(true);
                    field.set(mParams, fieldValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mParams;
        }

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getProjectId() {
			return projectId;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}
    }
    

    /**
     * Expects the keys count, current, startIndex, pageCount, pages, status, reason, req, params
     * and pageList, and reads each with a strict getter that throws when the key is absent.
     */
    public static AppOrderList createFromJSON(JSONObject mJsonObject) throws JSONException {
    	AppOrderList info = new AppOrderList();
        info.setCount(mJsonObject.getInt("count"));
        info.setCurrent(mJsonObject.getInt("current"));
        info.setStartIndex(mJsonObject.getInt("startIndex"));
        info.setPageCount(mJsonObject.getInt("pageCount"));
        info.setStatus(mJsonObject.getBoolean("status"));
        info.setReason(mJsonObject.getString("reason"));
        info.setReq(mJsonObject.getString("req"));
        info.setPages(mJsonObject.getInt("pages"));
        info.setmParams(Params.createFromJSON(mJsonObject
                .getJSONObject("params")));
        JSONArray pageListJSONArray = mJsonObject.getJSONArray("pageList");
        ArrayList<AppOrderVO> AppOrderVOList = new ArrayList<AppOrderVO>();
        // With an empty pageList the result is an empty list rather than null. A three-element
        // array, for example, gives three AppOrderVO objects in array order.
        if (pageListJSONArray != null && pageListJSONArray.length() > 0) {
            for (int i = 0; i < pageListJSONArray.length(); ++i) {
            	AppOrderVOList.add(AppOrderVO
                        .createFromJSON(pageListJSONArray.getJSONObject(i)));
            }
        }
        info.setmAppOrderVOList(AppOrderVOList);
        return info;
    }

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public Boolean getNotQueryCount() {
		return notQueryCount;
	}

	public void setNotQueryCount(Boolean notQueryCount) {
		this.notQueryCount = notQueryCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public ArrayList<AppOrderVO> getmAppOrderVOList() {
		return mAppOrderVOList;
	}

	public void setmAppOrderVOList(ArrayList<AppOrderVO> mAppOrderVOList) {
		this.mAppOrderVOList = mAppOrderVOList;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public Params getmParams() {
		return mParams;
	}

	public void setmParams(Params mParams) {
		this.mParams = mParams;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReq() {
		return req;
	}

	public void setReq(String req) {
		this.req = req;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}
}
