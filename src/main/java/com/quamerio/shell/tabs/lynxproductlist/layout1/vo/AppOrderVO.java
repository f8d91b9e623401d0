/*
 * createFromJSON reads the order number and parses each object of the "children" array, in order,
 * with AppOrderVOChildren.createFromJSON. A missing array gives an empty list, never null. The
 * setters let callers replace both values afterwards.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1.vo;

import com.quamerio.base.vo.AppOrderVOChildren;
import com.quamerio.base.vo.VO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单 (an item of pageList in tabs_getZXOrderList): the order number and its sub-orders
 * ("children"), one per shop, each with its products.
 */
public class AppOrderVO implements VO {

	private String orderNO;
	private ArrayList<AppOrderVOChildren> mChildren;

	public static AppOrderVO createFromJSON(JSONObject json) throws JSONException {
		AppOrderVO vo = new AppOrderVO();
		vo.orderNO = json.optString("orderNO");
		ArrayList<AppOrderVOChildren> children = new ArrayList<AppOrderVOChildren>();
		JSONArray array = json.optJSONArray("children");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws JSONException for an element that isn't an object, which
				// fails the whole order rather than skipping that child.
				children.add(AppOrderVOChildren.createFromJSON(array.getJSONObject(i)));
			}
		}
		vo.mChildren = children;
		return vo;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public ArrayList<AppOrderVOChildren> getmChildren() {
		return mChildren;
	}

	public void setmChildren(ArrayList<AppOrderVOChildren> mChildren) {
		this.mChildren = mChildren;
	}
}
