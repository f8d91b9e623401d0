/*
 * Parses a draw reply into the prize and its win flag plus a nested DrawActivityInfor built from
 * drawActivity, so callers reach the activity settings through getDrawActivity.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Result of one draw (wechat_drawing): the prize drawn (its id and name), whether it wins, and
 * the activity's settings as the server sends them back with the result.
 */
public class DrawActivity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;//奖品id
	private String name;//奖品名称
	private boolean win;//是否中奖
	/**
	 * Non-null after createFromJSON; it can only become null through setDrawActivity.
	 */
	private DrawActivityInfor drawActivity;

	/**
	 * The activity settings are always set, empty when the reply carries none, so their counts
	 * read 0.
	 */
	public static DrawActivity createFromJSON(JSONObject jsonObject) {
		DrawActivity mDrawActivity = new DrawActivity();
		mDrawActivity.setId(jsonObject.optString("id", null));
		mDrawActivity.setName(jsonObject.optString("name", null));
		// A missing or unreadable win reads false, so an incomplete reply counts as no win.
		mDrawActivity.setWin(jsonObject.optBoolean("win", false));
		// optJSONObject gives null for a missing or non-object value; an empty JSONObject is then
		// passed instead.
		JSONObject activity = jsonObject.optJSONObject("drawActivity");
		mDrawActivity.setDrawActivity(DrawActivityInfor
				.createFromJSON(activity != null ? activity : new JSONObject()));
		return mDrawActivity;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isWin() {
		return win;
	}

	public void setWin(boolean win) {
		this.win = win;
	}

	public DrawActivityInfor getDrawActivity() {
		return drawActivity;
	}

	public void setDrawActivity(DrawActivityInfor drawActivity) {
		this.drawActivity = drawActivity;
	}
}
