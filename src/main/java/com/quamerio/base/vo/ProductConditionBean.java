/*
 * A plain pair of text fields with no logic, so callers must know which form an instance holds.
 */
package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * 产品筛选属性: an attribute name and its values, comma separated (tabs_getProductAttribute),
 * or one chosen value.
 */
public class ProductConditionBean implements Serializable {

	private String attributeKey;
	/**
	 * Splitting "S,M,L" on commas gives three choices; a chosen entry holds just one of them, such
	 * as "M".
	 */
	private String attributeValue;

	public String getAttributeKey() {
		return attributeKey;
	}

	public void setAttributeKey(String attributeKey) {
		this.attributeKey = attributeKey;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}
}
