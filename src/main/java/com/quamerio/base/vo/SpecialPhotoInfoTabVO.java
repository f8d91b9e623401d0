/*
 * Maps a paged product listing from JSON into SpecialPhotoInfoTabVO, whose page list holds
 * SpecialPageInfo items with nested ProductImageVO images. The outer parser reads the header keys
 * directly, then hands each page object to SpecialPageInfo.createFromJSON. That method fills its
 * fields by reflection: it walks its declared fields and copies the JSON key of the same name,
 * with special branches for the two image arrays and the product mode list. The image branches
 * also build ImageArrList, a flat list of image URLs taken from the same arrays. ProductImageVO is
 * filled by the same kind of reflective copy.
 */
package com.quamerio.base.vo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.vo.mode.ProductMode;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialPhotoInfoTabVO implements Serializable, VO {

	private int count;
	private int current;
	private boolean notQueryCount;
	private int pageCount;
	private ArrayList<SpecialPageInfo> pageInfoList;
	private int pages;

	public static SpecialPhotoInfoTabVO createFromJSON(JSONObject json)
			throws JSONException {
		// Returns null only for null json. Nothing here is caught, so a missing header key or a
		// missing pageList propagates JSONException to the caller.
		if (json != null) {
			SpecialPhotoInfoTabVO mSpecialPhotoInfoTabVO = new SpecialPhotoInfoTabVO();
			mSpecialPhotoInfoTabVO.count = json.getInt("count");
			mSpecialPhotoInfoTabVO.current = json.getInt("current");
			mSpecialPhotoInfoTabVO.notQueryCount = json
					.getBoolean("notQueryCount");
			mSpecialPhotoInfoTabVO.pageCount = json.getInt("pageCount");
			mSpecialPhotoInfoTabVO.pages = json.getInt("pages");
			JSONArray pageList = json.getJSONArray("pageList");
			ArrayList<SpecialPageInfo> mPageInfoList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
			// Items are added without a null check; SpecialPageInfo.createFromJSON always returns
			// an object, but a pageList entry that is not an object makes getJSONObject throw.
			for (int i = 0; i < pageList.length(); i++) {
				mPageInfoList.add(SpecialPageInfo.createFromJSON(pageList
						.getJSONObject(i)));
			}
			mSpecialPhotoInfoTabVO.setPageInfoList(mPageInfoList);
			return mSpecialPhotoInfoTabVO;
		} else {
			return null;
		}
	}

	public int getPages() {
		return pages;
	}
	public int getCount() {
		return count;
	}
	public int getCurrent() {
		return current;
	}

	public boolean isNotQueryCount() {
		return notQueryCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public ArrayList<SpecialPageInfo> getPageInfoList() {
		return pageInfoList;
	}

	public void setPageInfoList(ArrayList<SpecialPageInfo> pageInfoList) {
		this.pageInfoList = pageInfoList;
	}

	/**
	 * One product in the list. Fields are set by reflection in createFromJSON, so a field is
	 * filled only when its name matches the JSON key exactly; renaming a field stops it from being
	 * filled, with no error.
	 */
	public static class SpecialPageInfo implements VO {

		private String activationTime;
		private String activityType;
		private String appId;
		private String categoryCode;
		private String categoryName;
		private String createDate;
		private String currency;
		private String customizeTabId;
		private Boolean enable;
		private String id;
		private String modifyName;
		private String modifyTime;
		private String price;
		private String productCode;
		private String productId;
		private String productName;
		private String productType;
		/**
		 * These defaults survive when the JSON lacks the key or has it as null: purpose stays "1",
		 * and showName and telNum stay empty.
		 */
		private String purpose = "1";
		private String showName = "";
		private String telNum = "";
		private String rating;
		private String ratingLable;
		private String remark;
		private String unit;
		private String unit_text;
		private String sizes;
		private String colors;
		private String buyCount;

		private String quantity;
		// 浏览次数
		private String readTimes;
		// 原价
		private String originalPrice;

		private String status;

		/**
		 * Filled from the lowercase key productImageList; createFromJSON matches this field by its
		 * own name and then reads that key.
		 */
		private ArrayList<ProductImageVO> ProductImageList;

		/**
		 * Filled from the key productImageVOList in a separate branch of createFromJSON.
		 */
		private ArrayList<ProductImageVO> ProductImageVOList;


		// 商品模式
		private List<ProductMode> productModeList;
		/**
		 * 缩略图 本地拼接
		 */
		public ArrayList<String> ImageArrList = new ArrayList<String>();
		public String branchInfoId;
		private String branchName;
		
		public void setActivityType(String activityType) {
			this.activityType = activityType;
		}

		public void setActivationTime(String activationTime) {
			this.activationTime = activationTime;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public void setCategoryCode(String categoryCode) {
			this.categoryCode = categoryCode;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}

		public void setCustomizeTabId(String customizeTabId) {
			this.customizeTabId = customizeTabId;
		}

		public void setEnable(Boolean enable) {
			this.enable = enable;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setModifyName(String modifyName) {
			this.modifyName = modifyName;
		}

		public void setModifyTime(String modifyTime) {
			this.modifyTime = modifyTime;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setProductCode(String productCode) {
			this.productCode = productCode;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public void setProductType(String productType) {
			this.productType = productType;
		}

		public void setRating(String rating) {
			this.rating = rating;
		}

		public void setRatingLable(String ratingLable) {
			this.ratingLable = ratingLable;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public String getBuyCount() {
			return buyCount;
		}

		public void setBuyCount(String buyCount) {
			this.buyCount = buyCount;
		}

		public String getQuantity() {
			return quantity;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}

		public String getReadTimes() {
			return readTimes;
		}

		public void setReadTimes(String readTimes) {
			this.readTimes = readTimes;
		}

		public String getOriginalPrice() {
			return originalPrice;
		}

		public void setOriginalPrice(String originalPrice) {
			this.originalPrice = originalPrice;
		}

		public void setPurpose(String purpose) {
			this.purpose = purpose;
		}

		public String getPurpose() {
			return purpose;
		}

		public void setShowName(String showName) {
			this.showName = showName;
		}

		public String getShowName() {
			return showName;
		}

		public void setTelNum(String telNum) {
			this.telNum = telNum;
		}

		public String getTelNum() {
			return telNum;
		}

		public String getActivityType() {
			return activityType;
		}

		/**
		 * Walks getDeclaredFields and, for each field, either runs a special branch or copies the
		 * same-named JSON key. Keys that are absent or null leave the field at its initial value.
		 */
		public static SpecialPageInfo createFromJSON(JSONObject json)
				throws JSONException {
			SpecialPageInfo mSpecialPageInfo = new SpecialPageInfo();
			Field[] fields = SpecialPageInfo.class.getDeclaredFields();
			for (Field field : fields) {
				String fieldName = field.getName();
				// Runs only when productImageList is present; an empty array leaves
				// ProductImageList null and ImageArrList untouched.
				if (fieldName.equals("ProductImageList")
						&& json.has("productImageList")) {
					try {
						// 对于数组不用字符串替换，getString 就是default setAccessiable了也没用。
						JSONArray ProductImageList = json
								.getJSONArray("productImageList");

						ArrayList<ProductImageVO> mProductImageVOList = new ArrayList<ProductImageVO>();
						if ((null != ProductImageList)
								&& (ProductImageList.length() > 0)) {
							// Clearing before filling makes ImageArrList hold only the URLs from
							// this array.
							mSpecialPageInfo.ImageArrList.clear();
							for (int i = 0; i < ProductImageList.length(); i++) {
								// Each element is parsed twice, once for the stored list and once
								// to read its URL. Entries with an empty or null imageURL stay in
								// the list but not in ImageArrList: three images, one without a
								// URL, give three ProductImageVOs and two URLs.
								mProductImageVOList
										.add(ProductImageVO
												.createFromJSON(ProductImageList
														.getJSONObject(i)));
								// 拼装缩略图地址
								ProductImageVO mProductImage = ProductImageVO
										.createFromJSON(ProductImageList
												.getJSONObject(i));
								if (null != mProductImage) {
									String url = mProductImage.getImageURL();
									if (!TextUtils.isEmpty(url)) {
										mSpecialPageInfo.ImageArrList.add(url);
									}
								}

							}
							mSpecialPageInfo
									.setProductImageList(mProductImageVOList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if( fieldName.equals("ProductImageVOList")){
					try {
						
						
						JSONArray ProductImageVOList = json
								.getJSONArray("productImageVOList");

						ArrayList<ProductImageVO> mProductImageVOList = new ArrayList<ProductImageVO>();
						// This clear runs whenever the array exists, even when it is empty, and
						// discards any URLs already gathered from productImageList earlier in this
						// loop.
						mSpecialPageInfo.ImageArrList.clear();
						if ((null != ProductImageVOList)&& (ProductImageVOList.length() > 0)) {
							for (int i = 0; i < ProductImageVOList.length(); i++) {
								mProductImageVOList
										.add(ProductImageVO
												.createFromJSON(ProductImageVOList
														.getJSONObject(i)));
								// 拼装缩略图地址
								ProductImageVO mProductImage = ProductImageVO
										.createFromJSON(ProductImageVOList
												.getJSONObject(i));
								if (null != mProductImage) {
									String url = mProductImage.getImageURL();
									if (!TextUtils.isEmpty(url)) {
										mSpecialPageInfo.ImageArrList.add(url);
									}
								}

							}
							mSpecialPageInfo
									.setProductImageVOList(mProductImageVOList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
					
				}else if (fieldName.equals("ImageArrList")||fieldName.equals("productModelList")) {
					//略过这个参数，我自己拼装
				}
				//服务器有也接受，服务器没有就不理
				else if (json.has(fieldName) && !json.isNull(fieldName)) {
						// enable is read as a boolean to match its Boolean type; every other field
						// gets getString's text, so with Android's org.json a number such as 12.5
						// arrives as "12.5". These reads sit outside the try, so a value that
						// cannot be coerced throws JSONException out of createFromJSON.
						Object valueFieldName;
						if (fieldName.equals("enable")) {
							valueFieldName = json.getBoolean(fieldName);
						} else {
							valueFieldName = json.getString(fieldName);
						}
						try {
							// setAccessible is needed because the fields are private; a set that
							// fails, for example on a type mismatch, is printed and skipped,
							// leaving the field as it was.
							field.setAccessible(true);
							field.set(mSpecialPageInfo, valueFieldName);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					
				}
			
			}
			// optString gives an empty string when productModelList is absent. fastjson turns the
			// text into ProductMode objects, and productModeList is set only when that yields a
			// non-empty list, otherwise it stays null.
			List<ProductMode> productModes = JSON.parseArray(
					json.optString("productModelList"), ProductMode.class);
			if (null != productModes && productModes.size() > 0) {
				mSpecialPageInfo.setProductModeList(productModes);
			}

			return mSpecialPageInfo;
		}

		public String getBranchInfoId() {
			return branchInfoId;
		}

		public void setBranchInfoId(String branchInfoId) {
			this.branchInfoId = branchInfoId;
		}

		/**
		 * Returns the list object itself, so a caller's changes to it show up in this object.
		 */
		public ArrayList<String> getImageArrList() {
			return ImageArrList;
		}

		public void setImageArrList(ArrayList<String> imageArrList) {
			ImageArrList = imageArrList;
		}

		public void setProductImageVOList(
				ArrayList<ProductImageVO> productImageVOList) {
			ProductImageVOList = productImageVOList;
		}

		public ArrayList<ProductImageVO> getProductImageVOList() {
			return ProductImageVOList;
		}

		public String getActivationTime() {
			return activationTime;
		}

		public String getAppId() {
			return appId;
		}

		public String getCategoryCode() {
			return categoryCode;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public String getCreateDate() {
			return createDate;
		}

		public String getCurrency() {
			return currency;
		}

		public String getCustomizeTabId() {
			return customizeTabId;
		}

		public Boolean getEnable() {
			return enable;
		}

		public String getId() {
			return id;
		}

		public String getModifyName() {
			return modifyName;
		}

		public String getModifyTime() {
			return modifyTime;
		}

		public String getPrice() {
			return price;
		}

		public String getProductCode() {
			return productCode;
		}

		public String getProductId() {
			return productId;
		}

		public String getProductName() {
			return productName;
		}

		public String getProductType() {
			return productType;
		}

		public String getRating() {
			return rating;
		}

		public String getRatingLable() {
			return ratingLable;
		}

		public String getRemark() {
			return remark;
		}

		public String getUnit() {
			return unit;
		}

		public ArrayList<ProductImageVO> getProductImageList() {
			return ProductImageList;
		}

		public void setProductImageList(
				ArrayList<ProductImageVO> productImageList) {
			ProductImageList = productImageList;
		}

		public String getUnit_text() {
			return unit_text;
		}

		public void setUnit_text(String unit_text) {
			this.unit_text = unit_text;
		}

		public String getSizes() {
			return sizes;
		}

		public void setSizes(String sizes) {
			this.sizes = sizes;
		}

		public String getColors() {
			return colors;
		}

		public void setColors(String colors) {
			this.colors = colors;
		}

		public List<ProductMode> getProductModeList() {
			return productModeList;
		}

		public void setProductModeList(List<ProductMode> productModeList) {
			this.productModeList = productModeList;
		}

		public String getBranchName() {
			return branchName;
		}

		public void setBranchName(String branchName) {
			this.branchName = branchName;
		}
		
		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		@Override
		public String toString() {
			// Nested ProductImageVO entries print in Object's default form, since that class does
			// not override toString.
			return "SpecialPageInfo [activationTime=" + activationTime
					+ ", appId=" + appId + ", categoryCode=" + categoryCode
					+ ", categoryName=" + categoryName + ", createDate="
					+ createDate + ", currency=" + currency
					+ ", customizeTabId=" + customizeTabId + ", enable="
					+ enable + ", id=" + id + ", modifyName=" + modifyName
					+ ", modifyTime=" + modifyTime + ", price=" + price
					+ ", productCode=" + productCode + ", productId="
					+ productId + ", productName=" + productName
					+ ", productType=" + productType + ", purpose=" + purpose
					+ ", showName=" + showName + ", telNum=" + telNum
					+ ", rating=" + rating + ", ratingLable=" + ratingLable
					+ ", remark=" + remark + ", unit=" + unit + ", unit_text="
					+ unit_text + ", sizes=" + sizes + ", colors=" + colors
					+ ", buyCount=" + buyCount + ", quantity=" + quantity
					+ ", readTimes=" + readTimes + ", originalPrice="
					+ originalPrice + ", status=" + status
					+ ", ProductImageList=" + ProductImageList
					+ ", ProductImageVOList=" + ProductImageVOList
					+ ", productModeList=" + productModeList + ", ImageArrList="
					+ ImageArrList + ", branchInfoId=" + branchInfoId
					+ ", branchName=" + branchName + "]";
		}


	}

	/**
	 * One product image. SpecialPageInfo uses only its URL, to build ImageArrList. It has no
	 * setters, so the reflective copy in createFromJSON is the only way its fields get filled.
	 */
	public static class ProductImageVO implements VO {
		private String activationTime;
		private String appProductVO;
		private String createDate;
		private String createName;
		private Boolean enable;
		private String id;
		private String imageURL;
		private String modifyName;
		private String modifyTime;
		private String title;
		private String version;

		public String getActivationTime() {
			return activationTime;
		}

		public String getAppProductVO() {
			return appProductVO;
		}

		public String getCreateDate() {
			return createDate;
		}

		public String getCreateName() {
			return createName;
		}

		public Boolean getEnable() {
			return enable;
		}

		public String getId() {
			return id;
		}

		public String getImageURL() {
			return imageURL;
		}

		public String getModifyName() {
			return modifyName;
		}

		public String getModifyTime() {
			return modifyTime;
		}

		public String getTitle() {
			return title;
		}

		public String getVersion() {
			return version;
		}

		/**
		 * Reflection mapping like SpecialPageInfo: every key present and not null is copied as a
		 * String, except enable, which is read as a boolean.
		 */
		private static ProductImageVO createFromJSON(JSONObject json)
				throws JSONException {
			ProductImageVO mSpecialPageInfo = new ProductImageVO();
			// Field names must match JSON keys exactly; version, title and the rest are filled
			// only when their key is present and not null.
			Field[] fields = ProductImageVO.class.getDeclaredFields();
			for (Field field : fields) {
				String fieldName = field.getName();

				// appProductVO is read without a has() check; when the key is missing, the
				// JSONException is caught and printed and the field stays null.
				if (fieldName.equals("appProductVO")) {
					try {
						Object valueFieldName;
						valueFieldName = json.getString(fieldName);
						field.setAccessible(true);
						field.set(mSpecialPageInfo, valueFieldName);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (json.has(fieldName) && !json.isNull(fieldName)) {
					Object valueFieldName;
					if (fieldName.equals("enable")) {
						// A non-boolean enable throws out of this method. In
						// SpecialPageInfo.createFromJSON that lands in the image branch's catch,
						// so the product's image list is not stored, while ImageArrList keeps the
						// URLs added before the failure.
						valueFieldName = json.getBoolean(fieldName);
					} else {
						valueFieldName = json.getString(fieldName);
					}
					try {
						// setAccessible is needed because every field here is private.
						field.setAccessible(true);
						field.set(mSpecialPageInfo, valueFieldName);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			return mSpecialPageInfo;

		}

	}

}
