/*
 * Parses paged JSON responses into a Pagination that carries the paging values and one of two item
 * lists. Both public factories first call createPaginationBaseFromJSON for count, current,
 * notQueryCount and pageCount. They then read pageList and convert each element with a nested
 * class's factory: createFromJSON fills pageList with PhotoGalleryVO items, and
 * createAboutTeamFromJSON fills aboutTeamPageList with AboutTeamVO items. The list not built by
 * the chosen factory stays null. No exceptions are caught, so a missing key anywhere aborts the
 * whole parse.
 */
package com.quamerio.base.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页数据的VO
 * 
 *
 */
public class Pagination implements VO {

	private long count;
	private int current;
	private boolean notQueryCount;
	private long pageCount;
	private List<PhotoGalleryVO> pageList;
	private ArrayList<AboutTeamVO> aboutTeamPageList;

	/**
	 * 获得pagination基本属性
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private static Pagination createPaginationBaseFromJSON(JSONObject jsonObject)
			throws JSONException {
		final Pagination bean = new Pagination();
		// A null jsonObject leaves the defaults here, but both public factories then call
		// getJSONArray on it, so callers must pass a non-null object.
		if (jsonObject != null) {
			// count and pageCount are declared long but read with getInt, so they only ever hold
			// values in int range.
			bean.count = jsonObject.getInt("count");
			bean.current = jsonObject.getInt("current");
			bean.notQueryCount = jsonObject.getBoolean("notQueryCount");
			bean.pageCount = jsonObject.getInt("pageCount");
		}
		return bean;
	}

	public static Pagination createAboutTeamFromJSON(JSONObject jsonObject)
			throws JSONException {
		final Pagination bean = createPaginationBaseFromJSON(jsonObject);
		// The list is created before pageList is read, so an empty array gives an empty list, and
		// elements keep array order.
		bean.aboutTeamPageList = new ArrayList<Pagination.AboutTeamVO>();
		JSONArray jsonPageList = jsonObject.getJSONArray("pageList");
		for (int i = 0; i < jsonPageList.length(); i++) {
			final AboutTeamVO bean2 = AboutTeamVO
					.createFromJSON(jsonPageList.getJSONObject(i));
			bean.aboutTeamPageList.add(bean2);
		}
		return bean;
	}

	/**
	 * 创建pagination对象
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public static Pagination createFromJSON(JSONObject jsonObject)
			throws JSONException {
		final Pagination bean = createPaginationBaseFromJSON(jsonObject);
		bean.pageList = new ArrayList<Pagination.PhotoGalleryVO>();
		JSONArray jsonPageList = jsonObject.getJSONArray("pageList");
		for (int i = 0; i < jsonPageList.length(); i++) {
			final PhotoGalleryVO bean2 = PhotoGalleryVO
					.createFromJSON(jsonPageList.getJSONObject(i));
			bean.pageList.add(bean2);
		}
		return bean;
	}

	public long getCount() {
		return count;
	}

	public int getCurrent() {
		return current;
	}

	public boolean isNotQueryCount() {
		return notQueryCount;
	}

	public long getPageCount() {
		return pageCount;
	}

	/**
	 * Null when this object came from createAboutTeamFromJSON.
	 */
	public List<PhotoGalleryVO> getPageList() {
		return pageList;
	}

	/**
	 * Null when this object came from createFromJSON.
	 */
	public ArrayList<AboutTeamVO> getAboutTeamPageList() {
		return aboutTeamPageList;
	}

	public static class AboutTeamVO implements VO {
		private String briefDescription;
		private String department;
		private String departmentEmail;
		private String jobTitle;
		private String phone;
		private String picture1;
		private String title;

		/**
		 * Reads all seven keys. Any missing one throws, and through the loop in
		 * createAboutTeamFromJSON that aborts the whole page.
		 */
		public static AboutTeamVO createFromJSON(JSONObject json)
				throws JSONException {
			final AboutTeamVO bean = new AboutTeamVO();

			bean.title = json.getString("title");
			bean.briefDescription = json.getString("briefDescription");
			bean.department = json.getString("department");
			bean.departmentEmail = json.getString("departmentEmail");
			bean.jobTitle = json.getString("jobTitle");
			bean.phone = json.getString("phone");
			bean.picture1 = json.getString("picture1");

			return bean;
		}

		public String getTitle() {
			return title;
		}

		public String getBriefDescription() {
			return briefDescription;
		}

		public String getDepartment() {
			return department;
		}

		public String getDepartmentEmail() {
			return departmentEmail;
		}

		public String getJobTitle() {
			return jobTitle;
		}

		public String getPhone() {
			return phone;
		}

		public String getPicture1() {
			return picture1;
		}
	}

	/**
	 * 包含photoGalleryId，category，categoryPicture
	 * 
	 * 
	 */
	public static class PhotoGalleryVO implements VO {

		private String briefDescription;
		private String category;
		private String categoryPicture;
		private String photoGalleryId;
		private String title;

		/**
		 * Reads only photoGalleryId, category and categoryPicture; briefDescription and title are
		 * left null.
		 */
		public static PhotoGalleryVO createFromJSON(JSONObject json)
				throws JSONException {
			final PhotoGalleryVO bean = new PhotoGalleryVO();

			bean.photoGalleryId = json.getString("photoGalleryId");
			bean.category = json.getString("category");
			bean.categoryPicture = json.getString("categoryPicture");

			return bean;
		}

		public String getPhotoGalleryId() {
			return photoGalleryId;
		}

		public String getCategory() {
			return category;
		}

		public String getCategoryPicture() {
			return categoryPicture;
		}
	}
}
