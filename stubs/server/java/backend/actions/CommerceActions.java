/*
 * Each action name is registered with an anonymous handler, and most handlers hand off to a static
 * helper that returns a plain JSONObject or list for the server to wrap, while the region file
 * goes out through Reply.plain and the order status and post actions build their own callback
 * text. Product lists pass through productPage, which filters the live store items, strips keys
 * through forApp and pages the result ten at a time. saveOrder matches the request's
 * separator-delimited lists by index, and orderList, orderDetail and updateOrderStatus later find
 * a sub-order by its id across every stored order.
 */
package backend.actions;

import backend.Action;
import backend.ActionSet;
import backend.Reply;
import backend.Req;
import backend.Store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in of the app's backend (see stubs/server/README.md): the actions of the "commerce" part,
 * the micro-mall (product list, categories and filters, product detail, comments, transport fees,
 * share link, address pickers and their region file, price check, orders) and the posts a member
 * publishes.
 * Data: stubs/server/data/commerce.json (collections mallCategories, mallProducts,
 * productComments, provinces, cities, districts, mallOrders, posts, shareLinks).
 *
 * A product's "attributes" (attribute name to its values, comma separated), "transportFee" and
 * "noDeliveryCities" are the server's own and are not sent to the app. Orders are kept as the
 * app lists them: an order with its sub-orders ("children"), each with its products, pay type
 * (0 online, 3 cash on delivery), pay status (0 unpaid, 1 paid) and status (1 not shipped,
 * 2 dealing, 3 shipped, 4 received, 5 cancelled).
 */
public class CommerceActions implements ActionSet {

	static final int PAGE_SIZE = 10;

	/** Product keys only the server uses. */
	static final List<String> SERVER_ONLY = Arrays.asList("attributes", "transportFee", "noDeliveryCities");

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("tabs_getZXProductListByCategory", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				// the list opened from the filter screen sends the chosen attribute values too
				return productPage(req, store, req.has("attributekey"));
			}
		});
		actions.put("tabs_getProductListByAttribute", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return productPage(req, store, true);
			}
		});
		actions.put("tabs_getPhotoInfoTabCategory", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return categories(store, req.firstParam("customizeTabId", "customizetabId"), "");
			}
		});
		actions.put("tabs_getPhotoInfoTabCategoryFromL1toL2", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return categories(store, req.firstParam("customizeTabId", "customizetabId"), req.param("categoryCode", ""));
			}
		});
		actions.put("tabs_getProductAttribute", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return productAttributes(req, store);
			}
		});
		actions.put("tabs_getZXProductDetail", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject p = store.find("mallProducts", "id", req.param("productId"));
				if (p == null) {
					return status(new JSONObject(true), 0, "no such product");
				}
				return forApp(p);
			}
		});
		actions.put("tabs_getCommentList", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return comments(req, store);
			}
		});
		actions.put("tabs_culculateProdTransportFee", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return productTransportFee(req, store);
			}
		});
		actions.put("tabs_getShareLink", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject out = new JSONObject(true);
				out.put("shareLink", store.obj("shareLinks").getString("base") + req.param("productId", ""));
				return out;
			}
		});
		actions.put("tabs_getProvinceList", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return store.items("provinces");
			}
		});
		actions.put("tabs_getCityByProvinceId", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return Store.where(store.items("cities"), "provinceId", req.param("provinceId", "-"));
			}
		});
		actions.put("tabs_getDistrictByCityId", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return Store.where(store.items("districts"), "cityId", req.param("cityId", "-"));
			}
		});
		// the region file of the address pickers, on the file servers the code names
		Action regions = new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return Reply.plain(regionFile(store));
			}
		};
		actions.put("/AllRegionInfo.json", regions);
		actions.put("/wc_mg/tabs_downloadAllRegionInfo", regions);
		actions.put("tabs_culculateTransportFee", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return transportFee(req, store);
			}
		});
		actions.put("tabs_getZXProductList", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return priceCheck(req, store);
			}
		});
		actions.put("tabs_saveTSCBranchInfoOrderWithQuantity", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return saveOrder(req, store);
			}
		});
		actions.put("tabs_getZXOrderList", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return orderList(req, store);
			}
		});
		actions.put("tabs_getZXOrderDetail", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return orderDetail(req, store);
			}
		});
		actions.put("tabs_updateZXOrderStatus", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				// The order detail screen sends no jsoncallback and cuts the reply as
				// "null(...)", the way the real server wraps it then.
				return wrapped(req, updateOrderStatus(req, store));
			}
		});
		actions.put("mctab_addPhotoInfoTab", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return wrapped(req, addPost(req, store));
			}
		});
		actions.put("mctab_searchPhotoInfo", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return searchPosts(req, store);
			}
		});
		actions.put("tabs_getPhotoInfoTab", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject post = store.find("posts", "id", req.firstParam("tabContentId", "id"));
				if (post == null) {
					return status(new JSONObject(true), 0, "no such post");
				}
				post.put("readingTimes", post.getIntValue("readingTimes") + 1);
				JSONObject out = Store.copy(post);
				out.put("commentNum", String.valueOf(store.where("productComments", "photoInfoTabId", post.getString("id")).size()));
				return out;
			}
		});
	}

	/**
	 * The region file (AllRegionInfo.json): the provinces, each with its cities ("cityList"), each
	 * with its districts ("districtList" of districtId and disName).
	 */
	static JSONArray regionFile(Store store) {
		JSONArray out = new JSONArray();
		for (JSONObject p : store.items("provinces")) {
			JSONArray cities = new JSONArray();
			for (JSONObject c : Store.where(store.items("cities"), "provinceId", p.getString("provinceId"))) {
				JSONArray districts = new JSONArray();
				for (JSONObject d : Store.where(store.items("districts"), "cityId", c.getString("cityId"))) {
					JSONObject district = new JSONObject(true);
					district.put("districtId", d.getString("districtId"));
					district.put("disName", d.getString("districtName"));
					districts.add(district);
				}
				JSONObject city = new JSONObject(true);
				city.put("cityId", c.getString("cityId"));
				city.put("cityName", c.getString("cityName"));
				city.put("districtList", districts);
				cities.add(city);
			}
			JSONObject province = new JSONObject(true);
			province.put("provinceId", p.getString("provinceId"));
			province.put("provinceName", p.getString("provinceName"));
			province.put("cityList", cities);
			out.add(province);
		}
		return out;
	}

	static JSONObject status(JSONObject out, int status, String reason) {
		out.put("status", status);
		out.put("reason", reason);
		return out;
	}

	/** JSON wrapped as callback(...), or null(...) when the request names no callback. */
	static Reply wrapped(Req req, JSONObject value) {
		String cb = req.callback() == null ? "null" : req.callback();
		return Reply.text(cb + "(" + value.toJSONString() + ")", "application/javascript;charset=UTF-8");
	}

	/** A copy of the product without the server's own keys. */
	static JSONObject forApp(JSONObject product) {
		JSONObject out = Store.copy(product);
		for (String key : SERVER_ONLY) {
			out.remove(key);
		}
		return out;
	}

	/** A page as the app's list VOs read it (count, current, pageCount, pages, pageList). */
	static JSONObject page(List<JSONObject> items, int current, int size) {
		JSONObject out = new JSONObject(true);
		out.put("count", items.size());
		out.put("current", Math.max(1, current));
		out.put("notQueryCount", false);
		out.put("pageCount", size);
		out.put("pages", Store.pageCount(items.size(), size));
		out.put("startIndex", (Math.max(1, current) - 1) * size);
		out.put("pageList", Store.page(items, current, size));
		return out;
	}

	static List<String> split(String text, String sep) {
		List<String> out = new ArrayList<String>();
		if (text == null) {
			return out;
		}
		for (String s : text.split(sep, -1)) {
			out.add(s.trim());
		}
		return out;
	}

	/** Whether the product is in the category, directly or through its parent category. */
	static boolean inCategory(Store store, JSONObject product, String code) {
		if (code == null || code.length() == 0 || code.equals(product.getString("categoryCode"))) {
			return true;
		}
		JSONObject c = store.find("mallCategories", "code", product.getString("categoryCode"));
		return c != null && code.equals(c.getString("parentCode"));
	}

	/**
	 * Products of the tab on the shelf (status 2 when asked), by category, by a word of the
	 * name, and (byAttribute) by the chosen attribute values (attributekey and attributeValue,
	 * comma-separated); "@" stands for any value.
	 */
	static JSONObject productPage(Req req, Store store, boolean byAttribute) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String tab = req.firstParam("customizeTabId", "customizetabId");
		String status = req.param("status", "");
		String code = req.param("categoryCode", "");
		String name = req.param("productName", "");
		String shop = req.param("branchInfoId", "");
		List<String> keys = split(req.param("attributekey", null), ",");
		List<String> values = split(req.param("attributeValue", null), ",");
		for (JSONObject p : store.items("mallProducts")) {
			if (tab != null && !tab.equals(p.getString("customizeTabId"))) {
				continue;
			}
			if (status.length() > 0 && !status.equals(p.getString("status"))) {
				continue;
			}
			if (!inCategory(store, p, code)) {
				continue;
			}
			if (name.length() > 0 && !p.getString("productName").contains(name)) {
				continue;
			}
			if (shop.length() > 0 && !shop.equals(p.getString("branchInfoId"))) {
				continue;
			}
			if (byAttribute && !hasAttributes(p, keys, values)) {
				continue;
			}
			found.add(forApp(p));
		}
		return page(found, req.intParam("current", 1), PAGE_SIZE);
	}

	static boolean hasAttributes(JSONObject product, List<String> keys, List<String> values) {
		JSONObject attrs = product.getJSONObject("attributes");
		for (int i = 0; i < keys.size() && i < values.size(); i++) {
			String key = keys.get(i);
			String value = values.get(i);
			if (key.length() == 0 || value.length() == 0 || value.equals("@")) {
				continue;
			}
			String have = attrs == null ? null : attrs.getString(key);
			if (have == null || !split(have, ",").contains(value)) {
				return false;
			}
		}
		return true;
	}

	static List<JSONObject> categories(Store store, String tab, String parentCode) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : store.where("mallCategories", "customizeTabId", tab)) {
			String parent = c.getString("parentCode") == null ? "" : c.getString("parentCode");
			if (parent.equals(parentCode)) {
				out.add(c);
			}
		}
		return out;
	}

	/** The attributes of the tab's products in the category, each with all its values. */
	static List<JSONObject> productAttributes(Req req, Store store) {
		String tab = req.firstParam("customizeTabId", "customizetabId");
		String code = req.param("code", "");
		Map<String, List<String>> merged = new LinkedHashMap<String, List<String>>();
		for (JSONObject p : store.items("mallProducts")) {
			if ((tab != null && !tab.equals(p.getString("customizeTabId"))) || !inCategory(store, p, code)) {
				continue;
			}
			JSONObject attrs = p.getJSONObject("attributes");
			if (attrs == null) {
				continue;
			}
			for (String key : attrs.keySet()) {
				List<String> values = merged.get(key);
				if (values == null) {
					values = new ArrayList<String>();
					merged.put(key, values);
				}
				for (String v : split(attrs.getString(key), ",")) {
					if (v.length() > 0 && !values.contains(v)) {
						values.add(v);
					}
				}
			}
		}
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Map.Entry<String, List<String>> e : merged.entrySet()) {
			JSONObject a = new JSONObject(true);
			a.put("attributeKey", e.getKey());
			a.put("attributeValue", join(e.getValue(), ","));
			out.add(a);
		}
		return out;
	}

	static String join(List<String> items, String sep) {
		StringBuilder sb = new StringBuilder();
		for (String s : items) {
			if (sb.length() > 0) {
				sb.append(sep);
			}
			sb.append(s);
		}
		return sb.toString();
	}

	static JSONObject comments(Req req, Store store) {
		List<JSONObject> found;
		if (req.has("productId")) {
			found = store.where("productComments", "productId", req.param("productId"));
		} else {
			found = store.where("productComments", "photoInfoTabId", req.param("photoInfoTabId", "-"));
		}
		JSONObject out = page(found, req.intParam("current", 1), PAGE_SIZE);
		out.put("commentNum", found.size());
		return out;
	}

	/** The product that has the model, or null. */
	static JSONObject productOfModel(Store store, String modelId) {
		for (JSONObject p : store.items("mallProducts")) {
			JSONArray models = p.getJSONArray("productModelList");
			for (int i = 0; models != null && i < models.size(); i++) {
				if (models.getJSONObject(i).getString("id").equals(modelId)) {
					return p;
				}
			}
		}
		return null;
	}

	static JSONObject modelOf(JSONObject product, String modelId) {
		JSONArray models = product.getJSONArray("productModelList");
		for (int i = 0; models != null && i < models.size(); i++) {
			if (models.getJSONObject(i).getString("id").equals(modelId)) {
				return models.getJSONObject(i);
			}
		}
		return null;
	}

	static boolean delivers(JSONObject product, String cityName) {
		JSONArray no = product.getJSONArray("noDeliveryCities");
		return cityName == null || no == null || !no.contains(cityName);
	}

	/** Transport fee of one model to a city: code 1 with the fee, or code 0 (not delivered). */
	static JSONObject productTransportFee(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		JSONObject p = productOfModel(store, req.param("modelId", ""));
		String city = req.param("cityName", "");
		if (p == null || !delivers(p, city)) {
			out.put("code", "0");
			out.put("reason", p == null ? "no such model" : "该地区不支持配送");
			return out;
		}
		out.put("code", "1");
		out.put("fee", p.getDoubleValue("transportFee"));
		return out;
	}

	/**
	 * Transport fees of the cart's shops to the chosen city (modelIds, amounts and productIds
	 * separated by "="): one entry a shop, code 1 with the sum of its products' fees, or code 0
	 * when one of them is not delivered there.
	 */
	static JSONObject transportFee(Req req, Store store) {
		String cityName = null;
		JSONObject city = store.find("cities", "cityId", req.param("cityId", ""));
		if (city != null) {
			cityName = city.getString("cityName");
		}
		Map<String, JSONObject> byShop = new LinkedHashMap<String, JSONObject>();
		List<String> seen = new ArrayList<String>();
		for (String productId : split(req.param("productIds", ""), "=")) {
			JSONObject p = store.find("mallProducts", "id", productId);
			if (p == null || seen.contains(productId)) {
				continue;
			}
			seen.add(productId);
			String shop = p.getString("branchInfoId");
			JSONObject fee = byShop.get(shop);
			if (fee == null) {
				fee = new JSONObject(true);
				fee.put("branchInfoId", shop);
				fee.put("code", "1");
				fee.put("reason", "");
				fee.put("totalTransportFee", 0);
				fee.put("minTotalTransportFee", 0);
				byShop.put(shop, fee);
			}
			fee.put("totalTransportFee", fee.getIntValue("totalTransportFee") + p.getIntValue("transportFee"));
			if (!delivers(p, cityName)) {
				fee.put("code", "0");
				fee.put("reason", p.getString("productName") + "不支持配送到" + cityName);
			}
		}
		JSONObject out = new JSONObject(true);
		out.put("isSuccess", "1");
		out.put("data", new JSONArray(new ArrayList<Object>(byShop.values())));
		return out;
	}

	/**
	 * The latest price of each model before an order (modelIds comma separated): code 1 on the
	 * shelf with its price, 2 off the shelf, 3 out of stock, 4 no such model.
	 */
	static JSONObject priceCheck(Req req, Store store) {
		JSONArray data = new JSONArray();
		for (String modelId : split(req.param("modelIds", ""), ",")) {
			if (modelId.length() == 0) {
				continue;
			}
			JSONObject item = new JSONObject(true);
			item.put("id", modelId);
			JSONObject p = productOfModel(store, modelId);
			JSONObject m = p == null ? null : modelOf(p, modelId);
			if (m == null) {
				item.put("code", "4");
				item.put("reason", "商品不存在");
			} else if (!"2".equals(p.getString("status"))) {
				item.put("code", "2");
				item.put("reason", p.getString("productName") + "已下架");
			} else if ("0".equals(m.getString("stock"))) {
				item.put("code", "3");
				item.put("reason", p.getString("productName") + "(" + m.getString("modelName") + ")无货");
			} else {
				item.put("code", "1");
				item.put("reason", "");
				item.put("price", m.getFloatValue("price"));
			}
			data.add(item);
		}
		JSONObject out = new JSONObject(true);
		out.put("isSuccess", "1");
		out.put("data", data);
		return out;
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/**
	 * Saves an order: productIds "p1=m1,m2;p2=m3", amount / modelName / prices "1,2=3" (a group a
	 * product), transportCost "6.00,8.00" (one a product). One sub-order a shop. Refused
	 * (isSuccess 0) without a member, a receiver, a phone or an address, or with an unknown product.
	 */
	static JSONObject saveOrder(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		if (!req.has("memberId") || !req.has("personName") || !req.has("personMobilePhone")
				|| !req.has("personAddress")) {
			out.put("isSuccess", "0");
			out.put("reason", "请填写完整的收货信息");
			return out;
		}
		List<String> groups = split(req.param("productIds", ""), ";");
		List<String> amountGroups = split(req.param("amount", ""), "=");
		List<String> modelGroups = split(req.param("modelName", ""), "=");
		List<String> priceGroups = split(req.param("prices", ""), "=");
		List<String> fees = split(req.param("transportCost", ""), ",");
		Map<String, JSONObject> byShop = new LinkedHashMap<String, JSONObject>();
		String orderNO;
		synchronized (store) {
			orderNO = now("yyyyMMdd") + store.nextId();
		}
		for (int g = 0; g < groups.size(); g++) {
			String[] idModels = groups.get(g).split("=", 2);
			JSONObject p = store.find("mallProducts", "id", idModels[0]);
			if (p == null || idModels.length < 2) {
				out.put("isSuccess", "0");
				out.put("reason", "商品不存在");
				return out;
			}
			List<String> models = split(idModels[1], ",");
			List<String> amounts = split(g < amountGroups.size() ? amountGroups.get(g) : "", ",");
			List<String> names = split(g < modelGroups.size() ? modelGroups.get(g) : "", ",");
			List<String> prices = split(g < priceGroups.size() ? priceGroups.get(g) : "", ",");
			String shop = p.getString("branchInfoId");
			JSONObject child = byShop.get(shop);
			if (child == null) {
				child = new JSONObject(true);
				child.put("id", "oc" + store.nextId());
				child.put("orderNO", orderNO);
				child.put("payType", req.param("payType", "3"));
				child.put("payStatus", "0");
				child.put("status", 1);
				child.put("totalMoney", 0.0);
				child.put("transportCost", 0.0);
				child.put("expressNO", "");
				child.put("branchInfoId", shop);
				child.put("productOrderVOList", new JSONArray());
				byShop.put(shop, child);
			}
			double fee = g < fees.size() ? number(fees.get(g)) : 0;
			child.put("transportCost", child.getDoubleValue("transportCost") + fee);
			double money = child.getDoubleValue("totalMoney") + fee;
			for (int i = 0; i < models.size(); i++) {
				JSONObject line = new JSONObject(true);
				line.put("productId", p.getString("id"));
				line.put("modelId", models.get(i));
				line.put("productName", p.getString("productName"));
				line.put("productModelName", i < names.size() ? names.get(i) : "");
				double price = i < prices.size() ? number(prices.get(i)) : 0;
				int amount = i < amounts.size() ? (int) number(amounts.get(i)) : 1;
				line.put("price", price);
				line.put("amount", amount);
				JSONArray images = new JSONArray();
				JSONArray pics = p.getJSONArray("productImageVOList");
				if (pics != null && pics.size() > 0) {
					JSONObject image = new JSONObject(true);
					image.put("imageURL", pics.getJSONObject(0).getString("imageURL"));
					images.add(image);
				}
				line.put("productImageVOList", images);
				child.getJSONArray("productOrderVOList").add(line);
				money += price * amount;
			}
			child.put("totalMoney", Math.round(money * 100) / 100.0);
		}
		if (byShop.isEmpty()) {
			out.put("isSuccess", "0");
			out.put("reason", "没有商品");
			return out;
		}
		JSONObject order = new JSONObject(true);
		order.put("id", "o" + store.nextId());
		order.put("orderNO", orderNO);
		order.put("memberId", req.param("memberId"));
		order.put("projectId", req.param("projectId", ""));
		order.put("createDate", now("yyyy-MM-dd HH:mm:ss"));
		order.put("personName", req.param("personName"));
		order.put("personMobilePhone", req.param("personMobilePhone"));
		order.put("personAddress", req.param("personAddress"));
		order.put("postCode", req.param("postCode", ""));
		order.put("remark", req.param("remark", ""));
		order.put("invoiceTitle", "");
		order.put("totalMoney", req.param("totalMoney", ""));
		order.put("children", new JSONArray(new ArrayList<Object>(byShop.values())));
		store.add("mallOrders", order);
		out.put("isSuccess", "1");
		out.put("orderNO", orderNO);
		out.put("reason", "");
		return out;
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A member's orders, newest first, whose sub-orders match the tab: payStatus 0 or 1 is
	 * matched (other values mean any), and a status above 0 is matched.
	 */
	static JSONObject orderList(Req req, Store store) {
		String payStatus = req.param("payStatus", "");
		int status = req.intParam("status", 0);
		List<JSONObject> found = new ArrayList<JSONObject>();
		List<JSONObject> mine = store.where("mallOrders", "memberId", req.param("memberId", "-"));
		for (int i = mine.size() - 1; i >= 0; i--) {
			JSONObject order = Store.copy(mine.get(i));
			JSONArray kept = new JSONArray();
			JSONArray children = order.getJSONArray("children");
			for (int c = 0; children != null && c < children.size(); c++) {
				JSONObject child = children.getJSONObject(c);
				if ((payStatus.equals("0") || payStatus.equals("1")) && !payStatus.equals(child.getString("payStatus"))) {
					continue;
				}
				if (status > 0 && status != child.getIntValue("status")) {
					continue;
				}
				kept.add(child);
			}
			if (!kept.isEmpty()) {
				order.put("children", kept);
				found.add(order);
			}
		}
		JSONObject out = page(found, req.intParam("current", 1), PAGE_SIZE);
		out.put("status", true);
		out.put("reason", "");
		out.put("req", "");
		JSONObject params = new JSONObject(true);
		params.put("status", req.param("status", ""));
		params.put("userName", req.param("memberId", ""));
		params.put("projectId", req.param("projectId", ""));
		out.put("params", params);
		return out;
	}

	/** The order that holds the sub-order, or null. */
	static JSONObject orderOf(Store store, String childId) {
		for (JSONObject order : store.items("mallOrders")) {
			JSONArray children = order.getJSONArray("children");
			for (int c = 0; children != null && c < children.size(); c++) {
				if (children.getJSONObject(c).getString("id").equals(childId)) {
					return order;
				}
			}
		}
		return null;
	}

	static JSONObject childOf(JSONObject order, String childId) {
		JSONArray children = order.getJSONArray("children");
		for (int c = 0; children != null && c < children.size(); c++) {
			if (children.getJSONObject(c).getString("id").equals(childId)) {
				return children.getJSONObject(c);
			}
		}
		return null;
	}

	/** A sub-order with its products (amounts and prices as text) and its order as "parent". */
	static JSONObject orderDetail(Req req, Store store) {
		String childId = req.param("orderId", "");
		JSONObject order = orderOf(store, childId);
		if (order == null) {
			return status(new JSONObject(true), 0, "no such order");
		}
		JSONObject child = childOf(order, childId);
		JSONObject out = new JSONObject(true);
		JSONArray lines = new JSONArray();
		JSONArray products = child.getJSONArray("productOrderVOList");
		for (int i = 0; products != null && i < products.size(); i++) {
			JSONObject p = products.getJSONObject(i);
			JSONObject line = new JSONObject(true);
			line.put("productName", p.getString("productName"));
			line.put("amount", String.valueOf(p.getIntValue("amount")));
			line.put("price", String.format(Locale.US, "%.2f", p.getDoubleValue("price")));
			line.put("productModelName", p.getString("productModelName"));
			line.put("productImageVOList", p.getJSONArray("productImageVOList"));
			lines.add(line);
		}
		out.put("productOrderVOList", lines);
		out.put("totalMoney", String.format(Locale.US, "%.2f", child.getDoubleValue("totalMoney")));
		out.put("transportCost", child.getDoubleValue("transportCost"));
		out.put("expressNO", child.getString("expressNO"));
		out.put("payType", child.getString("payType"));
		out.put("payStatus", child.getString("payStatus"));
		out.put("status", child.getString("status"));
		JSONObject parent = new JSONObject(true);
		parent.put("id", child.getString("id"));
		parent.put("orderNO", order.getString("orderNO"));
		parent.put("createDate", order.getString("createDate"));
		parent.put("createDateStr", order.getString("createDate"));
		parent.put("status", child.getString("status"));
		parent.put("payType", child.getString("payType"));
		for (String key : new String[] {"personName", "personMobilePhone", "personAddress", "postCode", "remark",
				"invoiceTitle"}) {
			parent.put(key, order.getString(key));
		}
		out.put("parent", parent);
		return out;
	}

	/**
	 * Sets a sub-order's status (5 cancels it). A paid, shipped or received sub-order can't be
	 * cancelled (status 0).
	 */
	static JSONObject updateOrderStatus(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		String childId = req.param("orderId", "");
		int status = req.intParam("status", 0);
		synchronized (store) {
			JSONObject order = orderOf(store, childId);
			JSONObject child = order == null ? null : childOf(order, childId);
			if (child == null || status < 1) {
				return status(out, 0, "no such order");
			}
			if (status == 5 && ("1".equals(child.getString("payStatus")) || child.getIntValue("status") >= 3)) {
				return status(out, 0, "the order can no longer be cancelled");
			}
			child.put("status", status);
		}
		return status(out, 1, "");
	}

	/** Publishes a post (title and phone required); isSuccess 1 or 0. */
	static JSONObject addPost(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		if (!req.has("title") || !req.has("phone") || !req.has("memberId")) {
			out.put("isSuccess", 0);
			out.put("reason", "title, phone and member are required");
			return out;
		}
		JSONObject post = new JSONObject(true);
		post.put("customizetabId", req.param("customizeTabId", ""));
		post.put("memberId", req.param("memberId"));
		post.put("title", req.param("title"));
		post.put("phone", req.param("phone"));
		post.put("type", req.param("type", "1"));
		post.put("detailDescription", req.param("detailDescription", ""));
		post.put("briefDescription", req.param("detailDescription", ""));
		post.put("picture1", req.param("pic", ""));
		post.put("createDate", now("yyyy-MM-dd HH:mm"));
		post.put("date", now("yyyy-MM-dd"));
		post.put("commentNum", "0");
		store.add("posts", post);
		out.put("isSuccess", 1);
		out.put("id", post.getString("id"));
		return out;
	}

	/**
	 * A member's posts (newest first) when memberId is sent, else the posts of the tab, of one
	 * kind when supplyAndDemand is sent (the post's type: 2 supply, 1 demand) and holding
	 * searchKey in the title when it is sent.
	 */
	static JSONObject searchPosts(Req req, Store store) {
		List<JSONObject> all = req.has("memberId") ? store.where("posts", "memberId", req.param("memberId"))
				: store.where("posts", "customizetabId", req.firstParam("customizeTabId", "customizetabId"));
		all = Store.where(all, "type", req.param("supplyAndDemand", null));
		String key = req.param("searchKey", "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = all.size() - 1; i >= 0; i--) {
			String title = all.get(i).getString("title");
			if (key.length() == 0 || (title != null && title.contains(key))) {
				found.add(all.get(i));
			}
		}
		JSONObject out = page(found, req.intParam("current", 1), PAGE_SIZE);
		// the link-info tab reads the page as SqPhotoLayout: status, reason and the request
		out.put("status", true);
		out.put("reason", "");
		out.put("req", new JSONObject());
		return out;
	}
}
