/*
 * Parses a location check-in record and its coupon list from JSON. LBSVO.createFromJSON copies the
 * top-level keys into fields, then hands each element of the couponList array to
 * LBSDetailVO.createFromJSON and collects the results in order. Nothing here catches exceptions,
 * so a missing key at either level throws JSONException out of the outer call and no partial
 * object is returned. Apart from setSign_in_no, fields have no setters, so their values come only
 * from the factories.
 */
package com.quamerio.base.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LBSVO {
	private String merchantId;// :商家ID
	private String address;// :签到地址
	private String distance;// :签到距离（米）
	private String latitude;// :签到纬度
	private String longitude;// :签到经度
	private int checkInTimes;// :签到次数
	private String id;// :签到ID
	private String today;// :当天的日期（接口返回）
	private List<LBSDetailVO> couponList;

	public static class LBSDetailVO {

		/**
		 * Not read by createFromJSON; it stays 0 until setSign_in_no is called.
		 */
		private int sign_in_no;// 序号
		private String id;// :签到ID
		private String imageURL;// : 签到图片
		private String effectiveDate;// : 开始时间
		private String expireDate;// :结束时间

		public int getSign_in_no() {
			return sign_in_no;
		}

		public void setSign_in_no(int sign_in_no) {
			this.sign_in_no = sign_in_no;
		}

		public String getId() {
			return id;
		}

		public String getImageURL() {
			return imageURL;
		}

		public String getEffectiveDate() {
			return effectiveDate;
		}

		public String getExpireDate() {
			return expireDate;
		}

		@SuppressWarnings("unused")
		public static LBSDetailVO createFromJSON(JSONObject jsonObject)
				throws JSONException {
			final LBSDetailVO bean = new LBSDetailVO();
			bean.id = jsonObject.getString("id");
			bean.imageURL = jsonObject.getString("imageURL");
			bean.effectiveDate = jsonObject.getString("effectiveDate");
			bean.expireDate = jsonObject.getString("expireDate");
			return bean;
		}

	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Parses the stored text on every call, so "35.2" gives 35.2. Text that is not a number throws
	 * NumberFormatException.
	 */
	public Double getDistance() {
		return Double.valueOf(distance);
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public int getCheckInTimes() {
		return checkInTimes;
	}

	public String getId() {
		return id;
	}

	public String getToday() {
		return today;
	}

	public List<LBSDetailVO> getCouponList() {
		return couponList;
	}

	@SuppressWarnings("unused")
	public static LBSVO createFromJSON(JSONObject jsonObject)
			throws JSONException {
		final LBSVO bean = new LBSVO();
		bean.merchantId = jsonObject.getString("merchantId");
		bean.address = jsonObject.getString("address");
		bean.distance = jsonObject.getString("distance");
		bean.latitude = jsonObject.getString("latitude");
		bean.longitude = jsonObject.getString("longitude");
		bean.checkInTimes = jsonObject.getInt("checkInTimes");
		bean.id = jsonObject.getString("id");
		bean.today = jsonObject.getString("today");
		// The list is created before couponList is read, so an empty array leaves it empty rather
		// than null.
		bean.couponList = new ArrayList<LBSDetailVO>();
		JSONArray couponArray = jsonObject.getJSONArray("couponList");
		for (int i = 0; i < couponArray.length(); i++) {
			bean.couponList.add(LBSDetailVO.createFromJSON(couponArray
					.getJSONObject(i)));
		}
		return bean;
	}
}
