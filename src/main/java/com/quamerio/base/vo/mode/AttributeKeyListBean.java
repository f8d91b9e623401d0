/*
 * Serializable value holder for one product attribute key. It carries the key name, the owning
 * product id, two flags kept as text, and the ValueListBean entries listed under that key. It has
 * no parsing of its own, so values arrive only through the setters.
 */
package com.quamerio.base.vo.mode;

import java.io.Serializable;
import java.util.List;

public class AttributeKeyListBean implements Serializable {

	/**
	 * Stored as text rather than a boolean or number; its meaning is not decided in this class.
	 */
	private String editablePrice;
	private String id;
	private String isShowImage;
	private String keyName;
	private String productId;
	/**
	 * The values belonging to this key. It is null until setValueList is called.
	 */
	private List<ValueListBean> valueList;

	public String getEditablePrice() {
		return editablePrice;
	}

	public void setEditablePrice(String editablePrice) {
		this.editablePrice = editablePrice;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsShowImage() {
		return isShowImage;
	}

	public void setIsShowImage(String isShowImage) {
		this.isShowImage = isShowImage;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setValueList(List<ValueListBean> valueList) {
		this.valueList = valueList;
	}
	public List<ValueListBean> getValueList() {
		return valueList;
	}

	@Override
	public String toString() {
		// Describes all six fields, and includes the list's own toString output for valueList.
		return "AttributeKeyListBean [editablePrice=" + editablePrice + ", id=" + id + ", isShowImage=" + isShowImage + ", keyName=" + keyName + ", productId=" + productId + ", valueList=" + valueList;
	}
}
