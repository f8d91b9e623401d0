/*
 * Filled by createFromJSON, which copies id and orderNO; optString turns a missing key into empty
 * text rather than null. There are no setters, so the values never change after parsing.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1.vo;

import com.quamerio.base.vo.VO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情 (an item of pageList in an order detail list)
 */
public class AppOrderDetailVO implements VO {

	private String id;
	private String orderNO;

	public static AppOrderDetailVO createFromJSON(JSONObject json) throws JSONException {
		AppOrderDetailVO vo = new AppOrderDetailVO();
		vo.id = json.optString("id");
		vo.orderNO = json.optString("orderNO");
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getOrderNO() {
		return orderNO;
	}
}
