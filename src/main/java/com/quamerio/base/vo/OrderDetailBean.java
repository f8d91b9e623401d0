/*
 * Holds one order detail as plain data with no logic of its own. Each field is reached only
 * through a getter and setter pair named after it, so a reflection-based mapper can fill the
 * object by matching reply keys to property names, and renaming a property breaks that match.
 * Sub-order data sits on the outer class and data shared by the whole order sits on the nested
 * ParentBean, reached through getParent(); each product line is an OrderDetailListBean in
 * productOrderVOList. Neither class declares a serialVersionUID, so the JVM derives one from the
 * class shape, and any field change makes earlier serialized copies unreadable.
 */
package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情 (the reply of tabs_getZXOrderDetail, parsed with fastjson): the sub-order's products,
 * money, express number, pay type, pay status and status, and the order it belongs to ("parent":
 * number, time, receiver and address).
 */
public class OrderDetailBean implements Serializable {

	/**
	 * Has no initialiser, so this stays null, not empty, when the reply has no product list; check
	 * before iterating.
	 */
	private List<OrderDetailListBean> productOrderVOList;
	/**
	 * Kept as the text received, so parse it before any arithmetic and expect null when it is
	 * absent.
	 */
	private String totalMoney;
	/**
	 * A primitive, unlike the other amounts, so a missing value reads as 0.0 and cannot be told
	 * apart from a real zero charge.
	 */
	private double transportCost;
	private String expressNO;
	/**
	 * ParentBean has its own payType and status; the pairs are separate fields and nothing here
	 * keeps them equal.
	 */
	private String payType;
	private String payStatus;
	private String status;
	/**
	 * Null when the reply has no parent object, so guard before reading the receiver or the order
	 * number.
	 */
	private ParentBean parent;

	/** 父订单 */
	public static class ParentBean implements Serializable {
		private String id;
		private String orderNO;
		private String createDate;
		private String createDateStr;
		private String status;
		private String payType;
		/**
		 * The receiver fields are stored exactly as given; nothing here checks whether they are
		 * present or what format they have.
		 */
		private String personName;
		private String personMobilePhone;
		private String personAddress;
		private String postCode;
		private String remark;
		private String invoiceTitle;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOrderNO() {
			return orderNO;
		}

		public void setOrderNO(String orderNO) {
			this.orderNO = orderNO;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getCreateDateStr() {
			return createDateStr;
		}

		public void setCreateDateStr(String createDateStr) {
			this.createDateStr = createDateStr;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getPayType() {
			return payType;
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}

		public String getPersonName() {
			return personName;
		}

		public void setPersonName(String personName) {
			this.personName = personName;
		}

		public String getPersonMobilePhone() {
			return personMobilePhone;
		}

		public void setPersonMobilePhone(String personMobilePhone) {
			this.personMobilePhone = personMobilePhone;
		}

		public String getPersonAddress() {
			return personAddress;
		}

		public void setPersonAddress(String personAddress) {
			this.personAddress = personAddress;
		}

		public String getPostCode() {
			return postCode;
		}

		public void setPostCode(String postCode) {
			this.postCode = postCode;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getInvoiceTitle() {
			return invoiceTitle;
		}

		public void setInvoiceTitle(String invoiceTitle) {
			this.invoiceTitle = invoiceTitle;
		}
	}

	public List<OrderDetailListBean> getProductOrderVOList() {
		return productOrderVOList;
	}

	public void setProductOrderVOList(List<OrderDetailListBean> productOrderVOList) {
		this.productOrderVOList = productOrderVOList;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public double getTransportCost() {
		return transportCost;
	}

	public void setTransportCost(double transportCost) {
		this.transportCost = transportCost;
	}

	public String getExpressNO() {
		return expressNO;
	}

	public void setExpressNO(String expressNO) {
		this.expressNO = expressNO;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ParentBean getParent() {
		return parent;
	}

	public void setParent(ParentBean parent) {
		this.parent = parent;
	}
}
