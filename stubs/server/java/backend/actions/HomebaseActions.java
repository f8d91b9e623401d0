package backend.actions;

import backend.Action;
import backend.ActionSet;
import backend.Req;
import backend.Store;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the app's backend (see stubs/server/README.md): the actions of the "homebase" part,
 * the lynx home pages of home layouts 14-17 and their pages. Data: stubs/server/data/homebase.json
 * (the home carousel "indexAdvertisements", the download links "appAddressLinks", the words a
 * comment may not hold "shieldWords", a member of its own, m1801); the rest of a home page is
 * made from the other parts' data: the shelf's products ("mallProducts") and top categories
 * ("mallCategories" of the shelf tab 1003), the shops ("branches"), and the information categories
 * ("mallCategories" of tab 1056, the LynxPhoto_H_Info_Tab_Level2 tab whose id the information
 * pages send; its categories and articles, "posts", are seeded here).
 *
 * - tabs_getIndexDetail2: the home page of lynx layouts 14/15 (appInfo: the project's "appInfos"
 *   entry as JSON text; advertisements, informations, productClass, productList, advertiseProducts,
 *   branchInfoList).
 * - tabs_getIndexDetail3: the home page of lynx layouts 16/17 (the same, with hotSaleList and
 *   recommendBranchInfoList; products carry productImageLists).
 * - tabs_getProdPage: a page (current) of the home page's products ({"productList":[...]}); a
 *   page holds PAGE_SIZE products, the home page the first page.
 * - tabs_getAppAddressLink: the app's download links and QR pictures.
 * - tabs_addCommentCheckShield: a comment on an article (photoInfoTabId) by a member, kept with
 *   the comments that tabs_getCommentList lists; refused (status 0 and a result) without a
 *   member, without text, or when it holds a shielded word.
 */
public class HomebaseActions implements ActionSet {

	static final String SHELF_TAB = "1003";
	static final String INFO_TAB = "1056";
	static final int PAGE_SIZE = 4;

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("tabs_getIndexDetail2", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return noRefs(index(req, store, false));
			}
		});
		actions.put("tabs_getIndexDetail3", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return noRefs(index(req, store, true));
			}
		});
		actions.put("tabs_getProdPage", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject out = new JSONObject(true);
				out.put("productList", Store.page(products(store, true), req.intParam("current", 1), PAGE_SIZE));
				return out;
			}
		});
		actions.put("tabs_getAppAddressLink", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return store.obj("appAddressLinks");
			}
		});
		actions.put("tabs_addCommentCheckShield", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return addComment(req, store);
			}
		});
	}

	static JSONObject index(Req req, Store store, boolean lynx3) {
		JSONObject out = new JSONObject(true);
		JSONObject appInfo = store.find("appInfos", "appId", req.firstParam("projectId", "appId"));
		out.put("appInfo", appInfo == null ? "" : appInfo.toJSONString()); // a JSON text, as HomeModel keeps it
		out.put("advertisements", store.list("indexAdvertisements"));
		out.put("informations", topCategories(store, INFO_TAB));
		out.put("productClass", topCategories(store, SHELF_TAB));
		List<JSONObject> products = products(store, lynx3);
		out.put("productList", Store.page(products, 1, PAGE_SIZE));
		JSONArray advertised = new JSONArray();
		for (int i = 0; i < Math.min(3, products.size()); i++) {
			JSONObject p = Store.copy(products.get(i));
			p.put("advertisement", String.valueOf(i + 1)); // the advertisement block (1-3) that shows it
			advertised.add(p);
		}
		out.put("advertiseProducts", advertised);
		JSONArray shops = new JSONArray();
		for (JSONObject b : store.items("branches")) {
			JSONObject s = new JSONObject(true);
			s.put("id", b.getString("id"));
			s.put("branchName", b.getString("branchName"));
			s.put("address", b.getString("address"));
			s.put("tel", b.getString("tel"));
			s.put("pic1", b.getString("pic1"));
			s.put("advertisingImage", b.getString("pic1"));
			shops.add(s);
		}
		out.put("branchInfoList", shops);
		if (lynx3) {
			out.put("hotSaleList", products.subList(0, Math.min(4, products.size())));
			out.put("recommendBranchInfoList", shops);
		}
		return out;
	}

	/** As JSON text written in full: the lists share items, and "$ref" marks would come back as the wrong types. */
	static String noRefs(JSONObject o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
	}

	static List<JSONObject> topCategories(Store store, String tab) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : store.where("mallCategories", "customizeTabId", tab)) {
			if (c.getString("parentCode") == null || c.getString("parentCode").length() == 0) {
				out.add(c);
			}
		}
		return out;
	}

	/** The shelf's products as a home page shows them (first picture as thumbnail and images). */
	static List<JSONObject> products(Store store, boolean withImages) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : store.where("mallProducts", "customizeTabId", SHELF_TAB)) {
			JSONObject o = new JSONObject(true);
			for (String k : new String[] {"id", "productName", "productCode", "categoryCode", "categoryName",
					"price", "unit", "unit_text", "purpose", "showName", "telNum", "rating", "ratingLable"}) {
				o.put(k, p.get(k));
			}
			JSONArray images = p.getJSONArray("productImageVOList");
			String first = images == null || images.isEmpty() ? "" : images.getJSONObject(0).getString("imageURL");
			o.put("currency", "1"); // the home page gives the currency as its number in the app's list (1: ￥)
			o.put("thumbnail", first);
			o.put("advertisingImage", first);
			o.put("hotSaleImage", first);
			if (withImages) {
				o.put("productImageLists", images);
			}
			out.add(o);
		}
		return out;
	}

	static JSONObject addComment(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		String memberId = req.param("memberId", "");
		String comment = req.param("comment", "");
		JSONObject member = store.find("members", "id", memberId);
		if (member == null) {
			return refuse(out, "请先登录");
		}
		if (comment.trim().length() == 0) {
			return refuse(out, "评论内容不能为空");
		}
		for (Object w : store.list("shieldWords")) {
			if (comment.contains(String.valueOf(w))) {
				return refuse(out, "评论含有屏蔽词，不能发表");
			}
		}
		JSONObject c = new JSONObject(true);
		c.put("photoInfoTabId", req.param("photoInfoTabId", ""));
		c.put("comment", comment);
		c.put("pic", req.param("pic", ""));
		c.put("address", req.param("address", ""));
		c.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		JSONObject who = new JSONObject(true);
		who.put("id", member.getString("id"));
		who.put("surname", member.getString("surname"));
		who.put("headPortrait", member.getString("headPortrait"));
		c.put("member", who);
		store.add("productComments", c);
		out.put("status", 1);
		out.put("result", "评论成功");
		return out;
	}

	static JSONObject refuse(JSONObject out, String result) {
		out.put("status", 0);
		out.put("result", result);
		return out;
	}
}
