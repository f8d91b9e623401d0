/*
 * Gson fills these fields by name from the collection page reply; there are no setters, and
 * pageList and each PageListBean are read only through getters.
 */
package com.quamerio.guoxuelian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the member's collections as tabs_getCollectionPage gives it (parsed with Gson):
 * pageList holds the collected products.
 */
public class CollectionsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null, not empty, when the reply has no pageList, since Gson leaves absent fields at their
	 * default.
	 */
	private List<PageListBean> pageList;

	public List<PageListBean> getPageList() {
		return pageList;
	}

	/**
	 * One collected product: objId is the product's id, productCodes its code, purpose its mode
	 * (1 sold through the cart, 2 enquired by phone), as the product's own data gives it.
	 */
	public static class PageListBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String objId;
		private String memberId;
		private String name;
		/**
		 * A float, so a price such as 19.99 is held only approximately.
		 */
		private float price;
		private String pic_url;
		private String productCodes;
		private String detailDescription;
		/**
		 * Kept as text, so the modes compare as "1" and "2".
		 */
		private String purpose;

		public String getObjId() {
			return objId;
		}

		public String getMemberId() {
			return memberId;
		}

		public String getName() {
			return name;
		}

		public float getPrice() {
			return price;
		}

		public String getPic_url() {
			return pic_url;
		}

		public String getProductCodes() {
			return productCodes;
		}

		public String getDetailDescription() {
			return detailDescription;
		}

		public String getPurpose() {
			return purpose;
		}
	}
}
