/*
 * Holds one form-field record and turns a JSON array of such records into a list. createFromJSON
 * walks the array in index order, builds one FlexiForm per element through the setters and needs
 * all 22 keys in every element. The rest of the class is plain get/set access with no checks or
 * conversion. Every value except the three flags is kept as the raw string read from the JSON.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlexiForm {

	private String activationTime;
	private String appId;
	private String createDate;
	private String createName;
	private String customizetabId;
	/**
	 * Primitive, so a FlexiForm made with new and never filled reads false here.
	 */
	private boolean enable;
	private String formDesc;
	private String formLabel;
	private String formLocation;
	private String id;
	private String inputLabel;
	/**
	 * inputLimitLen, inputNum and sequence hold the string from getString as is; nothing in this
	 * class converts them to numbers.
	 */
	private String inputLimitLen;
	private String inputNum;
	private String inputRequired;
	private String inputType;
	private String inputValue;
	/**
	 * Boxed Boolean: null on a fresh instance, but createFromJSON always stores a non-null value
	 * read with getBoolean.
	 */
	private Boolean isChange;
	private Boolean isPRO2WIP;
	private String modifyName;
	private String modifyTime;
	private String sequence;
	private String version;

	/**
	 * Returns the models in array order. A missing key or a value getBoolean can't read raises
	 * JSONException, which is rethrown, and the partly built list is dropped. Any other exception,
	 * such as the NullPointerException from a null jsonArray, is only printed, and the list built
	 * so far is returned; for a null array that list is empty.
	 */
	public static ArrayList<FlexiForm> createFromJSON(JSONArray jsonArray)
			throws JSONException {
		ArrayList<FlexiForm> list = new ArrayList<FlexiForm>();
		// The try wraps the whole loop, so the first bad element stops parsing and its
		// JSONException is passed on to the caller.
		try {
			for (int i = 0; i < jsonArray.length(); ++i) {
				// getJSONObject throws JSONException when an element is not an object, which ends
				// the whole parse.
				JSONObject itemObject = jsonArray.getJSONObject(i);
				FlexiForm model = new FlexiForm();
				// Each getString or getBoolean throws when its key is absent, so an element
				// lacking, for example, version is rejected instead of being kept with a null
				// field.
				model.setId(itemObject.getString("id"));
				model.setAppId(itemObject.getString("appId"));
				model.setCreateName(itemObject.getString("createName"));
				model.setCustomizetabId(itemObject.getString("customizetabId"));
				model.setEnable(itemObject.getBoolean("enable"));
				model.setFormDesc(itemObject.getString("formDesc"));
				model.setFormLabel(itemObject.getString("formLabel"));
				model.setFormLocation(itemObject.getString("formLocation"));
				model.setInputLabel(itemObject.getString("inputLabel"));
				model.setInputLimitLen(itemObject.getString("inputLimitLen"));
				model.setInputNum(itemObject.getString("inputNum"));
				model.setInputRequired(itemObject.getString("inputRequired"));
				model.setInputType(itemObject.getString("inputType"));
				model.setInputValue(itemObject.getString("inputValue"));
				model.setModifyName(itemObject.getString("modifyName"));
				model.setSequence(itemObject.getString("sequence"));
				model.setVersion(itemObject.getString("version"));
				model.setActivationTime(itemObject.getString("activationTime"));
				model.setCreateDate(itemObject.getString("createDate"));
				model.setModifyTime(itemObject.getString("modifyTime"));
				model.setIsChange(itemObject.getBoolean("isChange"));
				model.setIsPRO2WIP(itemObject.getBoolean("isPRO2WIP"));
				// Added only after every field is set, so the list never holds a half-filled
				// model.
				list.add(model);

			}
		} catch (JSONException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Never null; empty when the array is empty.
		return list;
	}
	/**
	 * Returns the boxed flag, so a caller that unboxes it must expect null on an instance not
	 * built by createFromJSON.
	 */
	public Boolean getIsChange() {
		return isChange;
	}

	public void setIsChange(Boolean isChange) {
		this.isChange = isChange;
	}

	public Boolean getIsPRO2WIP() {
		return isPRO2WIP;
	}

	public void setIsPRO2WIP(Boolean isPRO2WIP) {
		this.isPRO2WIP = isPRO2WIP;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public String getCustomizetabId() {
		return customizetabId;
	}

	public void setCustomizetabId(String customizetabId) {
		this.customizetabId = customizetabId;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getFormDesc() {
		return formDesc;
	}

	public void setFormDesc(String formDesc) {
		this.formDesc = formDesc;
	}

	public String getFormLabel() {
		return formLabel;
	}

	public void setFormLabel(String formLabel) {
		this.formLabel = formLabel;
	}

	public String getFormLocation() {
		return formLocation;
	}

	public void setFormLocation(String formLocation) {
		this.formLocation = formLocation;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInputLabel() {
		return inputLabel;
	}

	public void setInputLabel(String inputLabel) {
		this.inputLabel = inputLabel;
	}

	public String getInputLimitLen() {
		return inputLimitLen;
	}

	public void setInputLimitLen(String inputLimitLen) {
		this.inputLimitLen = inputLimitLen;
	}

	public String getInputNum() {
		return inputNum;
	}

	public void setInputNum(String inputNum) {
		this.inputNum = inputNum;
	}

	public String getInputRequired() {
		return inputRequired;
	}

	public void setInputRequired(String inputRequired) {
		this.inputRequired = inputRequired;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getInputValue() {
		return inputValue;
	}

	public void setInputValue(String inputValue) {
		this.inputValue = inputValue;
	}

	public String getModifyName() {
		return modifyName;
	}

	public void setModifyName(String modifyName) {
		this.modifyName = modifyName;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getActivationTime() {
		return activationTime;
	}

	public void setActivationTime(String activationTime) {
		this.activationTime = activationTime;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	
	

}
