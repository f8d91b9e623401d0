/*
 * Fills a PhotoInfoTabCategory by reflection, copying each declared field from the JSON key of the
 * same name. The class exposes only getters.
 */
package com.quamerio.base.vo;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoInfoTabCategory {

	private String code;
	private String customizeTabId;
	private String id;

	private String itemName;
	private String level;
	private String parentCode;
	private String projectId;
	private String sysTabName;

	public static PhotoInfoTabCategory createFromJSON(JSONObject json)
			throws JSONException {
		final PhotoInfoTabCategory bean = new PhotoInfoTabCategory();

		// each declared field is read from the JSON key of the same name
		for (Field field : PhotoInfoTabCategory.class.getDeclaredFields()) {
			final String name = field.getName();
			// The raw JSON value is taken as it is. A missing key throws JSONException out of the
			// method. A non-String value, such as a number, makes field.set fail inside the try,
			// which prints the trace and leaves that field null.
			final Object value = json.get(name);

			try {
				field.setAccessible(true);
				field.set(bean, value);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bean;
	}

	public String getCode() {
		return code;
	}

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public String getId() {
		return id;
	}

	public String getItemName() {
		return itemName;
	}

	public String getLevel() {
		return level;
	}

	public String getParentCode() {
		return parentCode;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getSysTabName() {
		return sysTabName;
	}

}
