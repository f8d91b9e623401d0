/*
 * Holds a prize's id and name, both read as text from one JSON object.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A prize of a lucky draw (RouletteLotteryInfor.getDrawPrizes()).
 */
public class DrawPrize implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	/**
	 * Only optString is called, so the declared JSONException is never thrown here; a missing key
	 * leaves its field null.
	 */
	public static DrawPrize createFromJSON(JSONObject json) throws JSONException {
		DrawPrize prize = new DrawPrize();
		prize.id = json.optString("id", null);
		prize.name = json.optString("name", null);
		return prize;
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
}
