/*
 * Registers one anonymous handler for each action name, and each handler reads its parameters from
 * Req and its data from Store. tab() accepts either spelling of the tab id. branches() first
 * narrows the branches to that tab, or keeps all of them when no tab is sent, and search(),
 * places() and geo() then filter or group that list. places() keeps the first name it sees for
 * each id, in branch order, and geo() calls it at three levels. The lucky draw keeps its state in
 * the prize objects: draw() lowers the quantity of the prize it returns, and prize() later finds a
 * prize by id across every activity.
 */
package backend.actions;

import backend.Action;
import backend.ActionSet;
import backend.Req;
import backend.Store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in of the app's backend (see stubs/server/README.md): the actions of the "merchant" part,
 * the merchant and team pages, the branches, coupons, lucky draws, forms and the share tab. Data:
 * stubs/server/data/merchant.json.
 *
 * - tabs_getAboutMerchant: the company of a tab (aboutMerchants).
 * - tabs_getAboutTeamByPage: a page of a tab's team members (aboutTeams).
 * - branches: each item lists the tabs it shows in ("tabs"). tabs_getAllBranchInfo lists a tab's
 *   branches; mctab_getAllBranchInfoByPage gives them by page (those whose name holds
 *   branchName, when sent: the lynx search), mctab_searchBranchInfo by page with one filter
 *   (categoryId, a category or sub category; provinceId; cityId; area, a district id;
 *   branchName, a part of the name); tabs_getSingleBranchInfo gives one
 *   (tabContentId). mctab_getBranchProvinces, mctab_getBranchCitys (provinceId) and
 *   mctab_getExitBranchDistricts (cityId) list the places that have branches of the tab;
 *   tabs_getGeoByCustomizeTabId gives them as one tree (province, its cities keyed by the
 *   province id, their districts keyed by the city id).
 * - tabs_getLBS: the merchants of a LBS tab with their coupons (lbsMerchants).
 * - tabs_getSimpleCouponList / tabs_getSimpleCoupon (tabContentId): simpleCoupons.
 * - wechat_getDrawActivity: a tab's lucky draw with its prizes, {"reason":2} when there is none;
 *   an activity past its end date has reason 3. wechat_drawing draws a prize by the prizes'
 *   chances among those left (quantity -1: no limit); {"status":1} when no winning prize is left,
 *   {"status":2} when the activity has ended or is unknown. wechat_addDrawRecord keeps the
 *   winner's name and phone: status 1, or status 2 when a field is empty or the prize does not
 *   win; the reply is wrapped as null(...) when no callback is named, the way the callers cut it.
 * - tabs_getFlexiForm: a form's fields (flexiForms); tabs_saveFlexiForm keeps fieldKey and
 *   fieldValue (the labels and the values, comma lists), {"isSuccess":1,"id":...}, isSuccess 0
 *   for an unknown form or no fields. The list of forms sent reads a sent form's fields (those
 *   filled, in order) as shop, name and phone, then a description (its label holds 描述) and a
 *   picture whose label has four characters: the form of tab 1016 is of that shape; the form of
 *   tab 1015 requires enough fields that its forms always have more than five.
 * - tabs_addEnquiryAppointmentForm: keeps an enquiry, isSuccess 0 without a name or phone.
 * - tabs_getShareDetailbyCustomizetabId: the share tab's text and pictures (shareDetails).
 */
public class MerchantActions implements ActionSet {

	static final int PAGE_SIZE = 10;
	private final Random random = new Random();

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("tabs_getAboutMerchant", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject company = store.find("aboutMerchants", "customizeTabId", tab(req));
				return company == null ? new JSONObject() : company;
			}
		});
		actions.put("tabs_getAboutTeamByPage", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return InfoActions.page(store.where("aboutTeams", "customizeTabId", tab(req)), req.intParam("current", 1));
			}
		});
		actions.put("tabs_getAllBranchInfo", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return new JSONArray(new ArrayList<Object>(branches(store, tab(req))));
			}
		});
		actions.put("mctab_getAllBranchInfoByPage", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return InfoActions.page(search(req, store), req.intParam("current", 1));
			}
		});
		actions.put("mctab_searchBranchInfo", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return InfoActions.page(search(req, store), req.intParam("current", 1));
			}
		});
		actions.put("tabs_getSingleBranchInfo", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject branch = store.find("branches", "id", req.firstParam("tabContentId", "branchId"));
				return branch == null ? new JSONObject() : branch;
			}
		});
		actions.put("mctab_getBranchProvinces", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return places(branches(store, tab(req)), null, null, "provinceId", "provinceName", "provinceName");
			}
		});
		actions.put("mctab_getBranchCitys", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return places(branches(store, tab(req)), "provinceId", req.param("provinceId"), "cityId", "cityName", "cityName");
			}
		});
		actions.put("mctab_getExitBranchDistricts", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return places(branches(store, tab(req)), "cityId", req.param("cityId"), "districtId", "districtName", "districtsName");
			}
		});
		actions.put("tabs_getGeoByCustomizeTabId", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return geo(branches(store, tab(req)));
			}
		});
		actions.put("tabs_getLBS", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return new JSONArray(new ArrayList<Object>(store.where("lbsMerchants", "customizeTabId", tab(req))));
			}
		});
		actions.put("tabs_getSimpleCouponList", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return new JSONArray(new ArrayList<Object>(store.where("simpleCoupons", "customizetabId", tab(req))));
			}
		});
		actions.put("tabs_getSimpleCoupon", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject coupon = store.find("simpleCoupons", "id", req.param("tabContentId"));
				return coupon == null ? new JSONObject() : coupon;
			}
		});
		actions.put("wechat_getDrawActivity", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject activity = store.find("drawActivities", "customizeTabId", tab(req));
				JSONObject out = new JSONObject(true);
				if (activity == null || !activity.getBooleanValue("enable")) {
					out.put("reason", 2);
					return out;
				}
				out = activityForApp(activity);
				out.put("reason", ended(activity) ? 3 : 1);
				JSONArray prizes = new JSONArray();
				for (Object o : activity.getJSONArray("drawPrizes")) {
					JSONObject prize = (JSONObject) o;
					JSONObject p = new JSONObject(true);
					p.put("id", prize.getString("id"));
					p.put("name", prize.getString("name"));
					prizes.add(p);
				}
				out.put("drawPrizes", prizes);
				return out;
			}
		});
		actions.put("wechat_drawing", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject activity = store.find("drawActivities", "id", req.param("drawActivityId"));
				JSONObject out = new JSONObject(true);
				if (activity == null || ended(activity)) {
					out.put("status", 2);
					return out;
				}
				JSONObject prize = draw(activity);
				if (prize == null) {
					out.put("status", 1);
					return out;
				}
				out.put("id", prize.getString("id"));
				out.put("name", prize.getString("name"));
				out.put("win", prize.getBooleanValue("win"));
				out.put("drawActivity", activityForApp(activity));
				return out;
			}
		});
		actions.put("wechat_addDrawRecord", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject out = new JSONObject(true);
				String name = req.param("name", "").trim();
				String phone = req.param("phone", "").trim();
				JSONObject prize = prize(store, req.param("drawPrizeId"));
				if (name.length() == 0 || phone.length() == 0) {
					out.put("status", 2);
					out.put("result", "姓名和电话不能为空");
				} else if (prize == null || !prize.getBooleanValue("win")) {
					out.put("status", 2);
					out.put("result", "没有这个奖品");
				} else {
					JSONObject record = new JSONObject(true);
					record.put("name", name);
					record.put("phone", phone);
					record.put("drawPrizeId", prize.getString("id"));
					record.put("prizeName", prize.getString("name"));
					store.add("drawRecords", record);
					out.put("status", 1);
					out.put("result", "提交成功");
				}
				return HomeActions.nullWrapped(req, out);
			}
		});
		actions.put("tabs_getFlexiForm", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return new JSONArray(new ArrayList<Object>(store.where("flexiForms", "customizetabId", tab(req))));
			}
		});
		actions.put("tabs_saveFlexiForm", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject out = new JSONObject(true);
				String keys = req.param("fieldKey", "");
				if (store.where("flexiForms", "customizetabId", tab(req)).isEmpty() || keys.trim().length() == 0) {
					out.put("isSuccess", 0);
				} else {
					JSONObject record = new JSONObject(true);
					record.put("customizeTabId", tab(req));
					record.put("token", req.param("token"));
					record.put("fieldKey", keys);
					record.put("fieldValue", req.param("fieldValue", ""));
					store.add("flexiFormRecords", record);
					out.put("isSuccess", 1);
					out.put("id", record.getString("id"));
				}
				return HomeActions.nullWrapped(req, out);
			}
		});
		actions.put("tabs_addEnquiryAppointmentForm", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject out = new JSONObject(true);
				String name = req.param("emailSubject", "").trim();
				String phone = req.param("oneTouchCall", "").trim();
				if (name.length() == 0 || phone.length() == 0) {
					out.put("isSuccess", 0);
				} else {
					JSONObject record = new JSONObject(true);
					record.put("customizeTabId", tab(req));
					record.put("name", name);
					record.put("phone", phone);
					record.put("email", req.param("companyEmail", ""));
					record.put("appointmentTime", req.param("appointmentTime", ""));
					record.put("briefDescription", req.param("briefDescription", ""));
					store.add("enquiries", record);
					out.put("isSuccess", 1);
				}
				return HomeActions.nullWrapped(req, out);
			}
		});
		actions.put("tabs_getShareDetailbyCustomizetabId", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject share = store.find("shareDetails", "customizetabId", tab(req));
				return share == null ? new JSONObject() : share;
			}
		});
	}

	static String tab(Req req) {
		return req.firstParam("customizeTabId", "customizetabId");
	}

	/** The branches shown in the tab. */
	static List<JSONObject> branches(Store store, String tab) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject b : store.items("branches")) {
			JSONArray tabs = b.getJSONArray("tabs");
			if (tab == null || (tabs != null && tabs.contains(tab))) {
				out.add(b);
			}
		}
		return out;
	}

	static List<JSONObject> search(Req req, Store store) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String category = req.param("categoryId");
		String name = req.param("branchName");
		for (JSONObject b : branches(store, tab(req))) {
			if (category != null && !category.equals(b.getString("categoryId"))
					&& !category.equals(b.getString("subCategoryId"))) {
				continue;
			}
			if (req.has("provinceId") && !req.param("provinceId").equals(b.getString("provinceId"))) {
				continue;
			}
			if (req.has("cityId") && !req.param("cityId").equals(b.getString("cityId"))) {
				continue;
			}
			if (req.has("area") && !req.param("area").equals(b.getString("districtId"))) {
				continue;
			}
			if (name != null && !b.getString("branchName").contains(name)) {
				continue;
			}
			found.add(b);
		}
		return found;
	}

	/** The distinct places (id, name) of the branches, those under parent when one is given. */
	static JSONArray places(List<JSONObject> branches, String parentKey, String parent, String idKey, String nameKey,
			String outName) {
		Map<String, String> seen = new LinkedHashMap<String, String>();
		for (JSONObject b : branches) {
			if (parentKey != null && !String.valueOf(parent).equals(b.getString(parentKey))) {
				continue;
			}
			if (!seen.containsKey(b.getString(idKey))) {
				seen.put(b.getString(idKey), b.getString(nameKey));
			}
		}
		JSONArray out = new JSONArray();
		for (Map.Entry<String, String> e : seen.entrySet()) {
			JSONObject p = new JSONObject(true);
			p.put("id", e.getKey());
			p.put(outName, e.getValue());
			out.add(p);
		}
		return out;
	}

	static JSONArray geo(List<JSONObject> branches) {
		JSONArray out = new JSONArray();
		for (Object po : places(branches, null, null, "provinceId", "provinceName", "name")) {
			JSONObject p = (JSONObject) po;
			JSONObject pro = new JSONObject(true);
			pro.put("proId", p.getString("id"));
			pro.put("proName", p.getString("name"));
			JSONArray cities = new JSONArray();
			for (Object co : places(branches, "provinceId", p.getString("id"), "cityId", "cityName", "name")) {
				JSONObject c = (JSONObject) co;
				JSONObject city = new JSONObject(true);
				city.put("cityId", c.getString("id"));
				city.put("cityName", c.getString("name"));
				JSONArray dis = new JSONArray();
				for (Object dobj : places(branches, "cityId", c.getString("id"), "districtId", "districtName", "name")) {
					JSONObject d = (JSONObject) dobj;
					JSONObject district = new JSONObject(true);
					district.put("disId", d.getString("id"));
					district.put("disName", d.getString("name"));
					dis.add(district);
				}
				city.put(c.getString("id"), dis);
				cities.add(city);
			}
			pro.put(p.getString("id"), cities);
			out.add(pro);
		}
		return out;
	}

	/** The activity's settings without its prizes. */
	static JSONObject activityForApp(JSONObject activity) {
		JSONObject out = Store.copy(activity);
		out.remove("drawPrizes");
		return out;
	}

	static boolean ended(JSONObject activity) {
		String end = activity.getString("endDate");
		if (end == null) {
			return false;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(end).before(new Date());
		} catch (Exception e) {
			return false;
		}
	}

	/** A prize by the chances of those left; null when no winning prize is left. */
	JSONObject draw(JSONObject activity) {
		List<JSONObject> left = new ArrayList<JSONObject>();
		boolean winLeft = false;
		int total = 0;
		for (Object o : activity.getJSONArray("drawPrizes")) {
			JSONObject prize = (JSONObject) o;
			if (prize.getIntValue("quantity") != 0) {
				left.add(prize);
				total += prize.getIntValue("chance");
				winLeft |= prize.getBooleanValue("win");
			}
		}
		if (!winLeft || total <= 0) {
			return null;
		}
		int r = random.nextInt(total);
		for (JSONObject prize : left) {
			r -= prize.getIntValue("chance");
			if (r < 0) {
				if (prize.getIntValue("quantity") > 0) {
					prize.put("quantity", prize.getIntValue("quantity") - 1);
				}
				return prize;
			}
		}
		return left.get(left.size() - 1);
	}

	static JSONObject prize(Store store, String id) {
		for (JSONObject activity : store.items("drawActivities")) {
			for (Object o : activity.getJSONArray("drawPrizes")) {
				if (((JSONObject) o).getString("id").equals(id)) {
					return (JSONObject) o;
				}
			}
		}
		return null;
	}
}
