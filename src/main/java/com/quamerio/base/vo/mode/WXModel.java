/*
 * Mutable pair of key and value strings whose public fields are set by the constructor.
 */
package com.quamerio.base.vo.mode;

public class WXModel {

	public String key;
	public String value;

	public WXModel(String keys, String values) {
		key=keys;
		value=values;
	}
}
