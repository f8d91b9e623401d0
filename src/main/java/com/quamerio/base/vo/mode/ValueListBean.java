/*
 * Holds one attribute value as plain data with no logic; its three text fields are reached only
 * through getters and setters.
 */
package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * A selectable value (a size, a colour) of a product attribute key (AttributeKeyListBean).
 */
public class ValueListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Plain text; nothing here checks that it names an existing key.
	 */
	private String keyId;
	private String valueName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}
}
