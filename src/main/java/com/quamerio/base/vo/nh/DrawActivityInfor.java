/*
 * Settings of one draw activity as returned by the server: timing text, creator and modifier
 * names, messages shown to users, participation limits, an enable flag, a mode, a share title and
 * a picture. createFromJSON copies nineteen keys from a JSONObject into a new instance through the
 * setters. Only attendCount, enable and attendTimes are read as non-strings; the other sixteen
 * keys are read as strings.
 */
package com.quamerio.base.vo.nh;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawActivityInfor {

	private String activationTime;//启用时间
	private String appId;
	private String createDate;
	private String createName;
	private String customizeTabId;
	/**
	 * Held as raw text; no date parsing happens in this class.
	 */
	private String endDate;//结束时间（日期时间类型）
	private String id;
	private String modifyName;
	private String modifyTime;
	private String prizeInstruction;//提交表单之后提示语
	/**
	 * attendCount is the overall limit, while attendTimes is the daily limit. Both default to 0
	 * when unset or when parsing stops before them.
	 */
	private int attendCount;//同一抽奖页面同一用户参与总次数
	private boolean enable;//是否启用
	/**
	 * The mode is kept as a string and is not interpreted here.
	 */
	private String status;//抽奖活动模式
	private String drawInstruction;//抽奖不中奖提示语
	private String sequence;
	private String version;
	private String pic1;
	private String title;//抽奖微信分享标题
	private int attendTimes;//同一抽奖页面同一用户每天参与次数
	
	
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
	public String getCreateName() {
		return createName;
	}
	public void setCreateName(String createName) {
		this.createName = createName;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getModifyName() {
		return modifyName;
	}
	public void setModifyName(String modifyName) {
		this.modifyName = modifyName;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getSequence() {
		return sequence;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public int getAttendTimes() {
		return attendTimes;
	}
	public void setAttendTimes(int attendTimes) {
		this.attendTimes = attendTimes;
	}
	public int getAttendCount() {
		return attendCount;
	}
	public void setAttendCount(int attendCount) {
		this.attendCount = attendCount;
	}
	public String getCustomizeTabId() {
		return customizeTabId;
	}
	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}
	public String getDrawInstruction() {
		return drawInstruction;
	}
	public void setDrawInstruction(String drawInstruction) {
		this.drawInstruction = drawInstruction;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getPic1() {
		return pic1;
	}
	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}
	public String getPrizeInstruction() {
		return prizeInstruction;
	}
	public void setPrizeInstruction(String prizeInstruction) {
		this.prizeInstruction = prizeInstruction;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public static DrawActivityInfor createFromJSON(JSONObject jsonObject){
		// All keys are required and read in a fixed order. The first missing or mistyped key
		// throws JSONException, which is logged, and the object is returned with only the earlier
		// fields set. For example, a missing "drawInstruction" leaves it and every later field
		// null or 0, while activationTime through modifyTime are filled.
		DrawActivityInfor mDrawInfor = new DrawActivityInfor();
		try {
			mDrawInfor.setActivationTime(jsonObject.getString("activationTime"));
			mDrawInfor.setAppId(jsonObject.getString("appId"));
			mDrawInfor.setAttendCount(jsonObject.getInt("attendCount"));
			mDrawInfor.setCreateDate(jsonObject.getString("createDate"));
			mDrawInfor.setCreateName(jsonObject.getString("createName"));
			mDrawInfor.setCustomizeTabId(jsonObject.getString("customizeTabId"));
			// enable must be a JSON boolean or a string org.json accepts as "true" or "false";
			// anything else stops parsing here.
			mDrawInfor.setEnable(jsonObject.getBoolean("enable"));
			mDrawInfor.setId(jsonObject.getString("id"));
			mDrawInfor.setModifyName(jsonObject.getString("modifyName"));
			mDrawInfor.setModifyTime(jsonObject.getString("modifyTime"));
			
			mDrawInfor.setDrawInstruction(jsonObject.getString("drawInstruction"));
			mDrawInfor.setEndDate(jsonObject.getString("endDate"));
			mDrawInfor.setSequence(jsonObject.getString("sequence"));
			mDrawInfor.setVersion(jsonObject.getString("version"));
			mDrawInfor.setPic1(jsonObject.getString("pic1"));
			mDrawInfor.setPrizeInstruction(jsonObject.getString("prizeInstruction"));
			mDrawInfor.setTitle(jsonObject.getString("title"));
			mDrawInfor.setStatus(jsonObject.getString("status"));
			// attendTimes is read last, so a failure at any earlier key leaves it at 0.
			mDrawInfor.setAttendTimes(jsonObject.getInt("attendTimes"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mDrawInfor;
	}
	
	
}
