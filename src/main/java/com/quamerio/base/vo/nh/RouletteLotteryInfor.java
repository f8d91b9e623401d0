/*
 * Builds a roulette lottery record from a JSON object and exposes each value through plain getters
 * and setters. createFromJSON is the only code that fills the fields from data: it reads keys in a
 * fixed order and converts each element of the drawPrizes array through DrawPrize.createFromJSON.
 * A JSONException never reaches the caller, because three integer reads are guarded one by one and
 * every other read shares a single guard. Whatever was set before the first failing key survives,
 * and the rest keep their defaults.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouletteLotteryInfor {
	private String activationTime;
	private String appId;
	/**
	 * Zero unless createFromJSON finds an integer under attendCount; the same holds for
	 * attendTimes and reason.
	 */
	private int attendCount;
	private int attendTimes;
	private String createDate;
	private String createName;
	private String customizeTabId;
	private String drawInstruction;
	private String endDate;
	private boolean enable;
	private String id;
	private String modifyName;
	private String modifyTime;
	private String pic1;
	private String prizeInstruction;
	private String status;
	private String title;
	private String version;
	private String sequence;
	/**
	 * Null until createFromJSON gets past every earlier key and the whole drawPrizes array; after
	 * that it is a new list, empty when the array has no elements.
	 */
	private ArrayList<DrawPrize> drawPrizes;
	private int reason;
	private String result;
	private String prompt;
	/**
	 * A null input makes the first guarded read fail and print a trace. The NullPointerException
	 * from the activationTime read then escapes, because the outer catch handles only
	 * JSONException.
	 */
	public static RouletteLotteryInfor createFromJSON(JSONObject jsonObject) {
		RouletteLotteryInfor mRouletteLotteryInfor = new RouletteLotteryInfor();
		try {
			
			// Each integer key gets its own catch of Exception, so a missing or non-numeric
			// attendTimes just leaves 0 and parsing moves on to the next key.
			try {
				mRouletteLotteryInfor.setAttendTimes(jsonObject.getInt("attendTimes"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// From here on, every read shares the outer catch. If result is missing, for example,
			// activationTime, appId, attendCount and reason are already set, while createDate
			// through drawPrizes stay null or false.
			mRouletteLotteryInfor.setActivationTime(jsonObject
					.getString("activationTime"));
			mRouletteLotteryInfor.setAppId(jsonObject.getString("appId"));
			try {
				mRouletteLotteryInfor.setAttendCount(jsonObject.getInt("attendCount"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mRouletteLotteryInfor.setReason(jsonObject.getInt("reason"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRouletteLotteryInfor.setResult(jsonObject.getString("result"));
			mRouletteLotteryInfor.setCreateDate(jsonObject
					.getString("createDate"));
			mRouletteLotteryInfor.setCreateName(jsonObject.getString("createName"));
			mRouletteLotteryInfor.setCustomizeTabId(jsonObject.getString("customizeTabId"));
			mRouletteLotteryInfor.setEnable(jsonObject.getBoolean("enable"));
			mRouletteLotteryInfor.setId(jsonObject.getString("id"));
			mRouletteLotteryInfor.setModifyName(jsonObject.getString("modifyName"));
			mRouletteLotteryInfor.setModifyTime(jsonObject.getString("modifyTime"));
			mRouletteLotteryInfor.setDrawInstruction(jsonObject.getString("drawInstruction"));
			mRouletteLotteryInfor.setEndDate(jsonObject.getString("endDate"));
			mRouletteLotteryInfor.setSequence(jsonObject.getString("sequence"));
			mRouletteLotteryInfor.setVersion(jsonObject.getString("version"));
			mRouletteLotteryInfor.setPic1(jsonObject.getString("pic1"));
			mRouletteLotteryInfor.setPrizeInstruction(jsonObject.getString("prizeInstruction"));
			mRouletteLotteryInfor.setTitle(jsonObject.getString("title"));
			mRouletteLotteryInfor.setPrompt(jsonObject.getString("prompt"));
			mRouletteLotteryInfor.setStatus(jsonObject.getString("status"));
			mRouletteLotteryInfor.setSequence(jsonObject.getString("sequence"));
			// getJSONArray throws when the key is absent or holds no array, which lands in the
			// outer catch and leaves drawPrizes null.
			JSONArray jsonArray = jsonObject.getJSONArray("drawPrizes");
			ArrayList<DrawPrize> mydrawPrizes = new ArrayList<DrawPrize>();
			if(jsonArray!=null&&jsonArray.length()>0){
				for(int i=0;i<jsonArray.length();i++){
					// Elements are converted in array order, so list index i matches array index
					// i; whatever DrawPrize.createFromJSON returns is added without a null check.
					com.quamerio.base.vo.nh.DrawPrize mDrawPrize = com.quamerio.base.vo.nh.DrawPrize.createFromJSON(jsonArray.getJSONObject(i));
					mydrawPrizes.add(mDrawPrize);
				}
			}
			// The list is stored only after every element has been converted; a failure on any
			// element discards the partial list and leaves drawPrizes null.
			mRouletteLotteryInfor.setDrawPrizes(mydrawPrizes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mRouletteLotteryInfor;
	}
	
	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public ArrayList<DrawPrize> getDrawPrizes() {
		return drawPrizes;
	}

	public void setDrawPrizes(ArrayList<DrawPrize> drawPrizes) {
		this.drawPrizes = drawPrizes;
	}

}
