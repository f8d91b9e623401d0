/*
 * Reads one child order from its JSON object into fixed fields and turns its product array into
 * product objects. After reading, only the order number can be changed.
 */
package com.quamerio.base.vo;

import com.quamerio.shell.tabs.lynxproductlist.layout1.vo.AppProductOrderVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子订单 (an item of "children" of an order in tabs_getZXOrderList): what one shop sends, its
 * products, money, pay type (0 支付宝, 3 货到付款, 6 微信), pay status (1 已支付) and status
 * (1 未发货, 2 处理中, 3 已发货, 4 已收货, 5 已取消, 9 失败).
 */
public class AppOrderVOChildren implements VO {

	private String id;
	private String orderNO;
	private String payType;
	private String payStatus;
	private int status;
	private double totalMoney;
	private double transportCost;
	private ArrayList<AppProductOrderVO> productOrderVOList;

	public static AppOrderVOChildren createFromJSON(JSONObject json) throws JSONException {
		AppOrderVOChildren vo = new AppOrderVOChildren();
		// Missing string keys become empty strings here; a missing status becomes 0 and missing
		// amounts become 0.0.
		vo.id = json.optString("id");
		vo.orderNO = json.optString("orderNO");
		vo.payType = json.optString("payType");
		vo.payStatus = json.optString("payStatus");
		vo.status = json.optInt("status");
		vo.totalMoney = json.optDouble("totalMoney", 0);
		vo.transportCost = json.optDouble("transportCost", 0);
		ArrayList<AppProductOrderVO> products = new ArrayList<AppProductOrderVO>();
		JSONArray array = json.optJSONArray("productOrderVOList");
		// Without the array the product list is empty, never null.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// An element that is not an object throws JSONException out of this method, and no
				// child is returned.
				products.add(AppProductOrderVO.createFromJSON(array.getJSONObject(i)));
			}
		}
		vo.productOrderVOList = products;
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public String getPayType() {
		return payType;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public int getStatus() {
		return status;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public double getTransportCost() {
		return transportCost;
	}

	public ArrayList<AppProductOrderVO> getProductOrderVOList() {
		return productOrderVOList;
	}
}
