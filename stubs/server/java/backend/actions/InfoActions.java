package backend.actions;

import backend.Action;
import backend.ActionSet;
import backend.Reply;
import backend.Req;
import backend.Store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the app's backend (see stubs/server/README.md): the actions of the "info" part, the
 * information tabs (lists by tab and by category, the category tree), the photo galleries (first
 * pictures, a gallery, galleries by page and their pictures), the video gallery and the linked
 * pages. Data: stubs/server/data/info.json.
 *
 * The content is kept with the other parts' content of the same kind: articles are items of the
 * collection "posts" (the photo-info items; commerce's tabs_getPhotoInfoTab shows one by id, and
 * mctab_searchPhotoInfo lists a tab's), categories are items of "mallCategories" (commerce's
 * tabs_getPhotoInfoTabCategory and tabs_getPhotoInfoTabCategoryFromL1toL2 list them), galleries
 * are items of "photoGalleries" (push's tabs_getPhotoGalleryList lists them). Videos are the
 * collection "videos" and the tabs' links "linkWebs".
 *
 * - tabs_getPhotoInfoTabList: a page of a tab's articles (customizeTabId, current).
 * - tabs_getPhotoInfoTabFromL2ToL1: a page of the articles of a category (categoryId, the code),
 *   directly or through a sub category (subCategory), of whichever tab (the lynx information list
 *   names the lynx news tab with another tab's category); with searchKey (the lynx search), of the
 *   tab's articles whose title holds it.
 * - infotab_getCategoryL1: a page of a tab's top categories.
 * - tabs_getTheFirstPicture: a tab's galleries, each with its cover (or first) picture and count.
 * - tabs_getPhotoGallery: one gallery (tabContentId) with all its pictures.
 * - tabs_getPhotoGalleryLevel2ByPage: a page of a tab's galleries of the second level.
 * - tabs_getFirstPictureInTheLevel2: the items of such a gallery (photoGalleryId), each with its
 *   first picture; tabs_getPhotoGalleryLevel2: one item (photoGalleryDetailId) with its pictures.
 * - tabs_getVideoGalleryList: a tab's videos.
 * - tabs_getLinkWeb: the page a link tab shows ({"link":...}), wrapped as null(...) when no
 *   callback is named, the way the callers cut it; linkPage serves the seeded pages.
 */
public class InfoActions implements ActionSet {

	static final int PAGE_SIZE = 10;

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("tabs_getPhotoInfoTabList", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return page(store.where("posts", "customizetabId", tab(req)), req.intParam("current", 1));
			}
		});
		actions.put("tabs_getPhotoInfoTabFromL2ToL1", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				String code = req.param("categoryId", null);
				String key = req.param("searchKey", null);
				List<JSONObject> found = new ArrayList<JSONObject>();
				// a category's code names its tab's articles, whichever tab the request names
				for (JSONObject p : code != null ? store.items("posts") : store.where("posts", "customizetabId", tab(req))) {
					if ((code != null ? code.equals(p.getString("categoryCode")) || code.equals(p.getString("subCategory"))
							: key != null) && (key == null || p.getString("title").contains(key))) {
						found.add(p);
					}
				}
				return page(found, req.intParam("current", 1));
			}
		});
		actions.put("infotab_getCategoryL1", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				List<JSONObject> top = new ArrayList<JSONObject>();
				for (JSONObject c : store.where("mallCategories", "customizeTabId", tab(req))) {
					if (c.getString("parentCode") == null || c.getString("parentCode").length() == 0) {
						top.add(c);
					}
				}
				return page(top, req.intParam("current", 1));
			}
		});
		actions.put("tabs_getTheFirstPicture", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONArray out = new JSONArray();
				for (JSONObject g : store.where("photoGalleries", "customizeTabId", tab(req))) {
					JSONArray pictures = g.getJSONArray("photoGalleryDetailVOList");
					if (pictures == null || pictures.isEmpty()) {
						continue;
					}
					JSONObject first = pictures.getJSONObject(0);
					for (int i = 0; i < pictures.size(); i++) {
						if ("1".equals(pictures.getJSONObject(i).getString("isCover"))) {
							first = pictures.getJSONObject(i);
							break;
						}
					}
					JSONObject o = new JSONObject(true);
					o.put("tabContentId", g.getString("id"));
					o.put("title", g.getString("title"));
					o.put("picture2", g.getString("picture2"));
					o.put("briefDescription", g.getString("briefDescription"));
					o.put("pictureTotal", String.valueOf(pictures.size()));
					o.put("photoGalleryDetailVO", first);
					out.add(o);
				}
				return out;
			}
		});
		actions.put("tabs_getPhotoGallery", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject g = store.find("photoGalleries", "id", req.param("tabContentId"));
				if (g == null) {
					return status(new JSONObject(true), 0, "no such gallery");
				}
				return g;
			}
		});
		actions.put("tabs_getPhotoGalleryLevel2ByPage", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject g : store.where("photoGalleries", "customizeTabId", tab(req))) {
					JSONObject o = new JSONObject(true);
					o.put("category", g.getString("category"));
					o.put("categoryPicture", g.getString("categoryPicture"));
					o.put("customizetabId", g.getString("customizeTabId"));
					o.put("photoGalleryId", g.getString("id"));
					o.put("photoGalleyDetailId", "");
					rows.add(o);
				}
				JSONObject out = page(rows, req.intParam("current", 1));
				out.put("status", true);
				JSONObject r = new JSONObject(true);
				r.put("customizetabId", tab(req) == null ? "" : tab(req));
				r.put("photoGalleyDetailId", "");
				out.put("req", r);
				return out;
			}
		});
		actions.put("tabs_getFirstPictureInTheLevel2", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONArray out = new JSONArray();
				JSONObject g = store.find("photoGalleries", "id", req.param("photoGalleryId"));
				JSONArray items = g == null ? null : g.getJSONArray("photoGalleryDetailVOList");
				for (int i = 0; items != null && i < items.size(); i++) {
					JSONObject item = items.getJSONObject(i);
					JSONArray pictures = item.getJSONArray("pictureArray");
					JSONObject o = new JSONObject(true);
					o.put("photoGalleryDetailId", item.getString("id"));
					o.put("title", item.getString("title"));
					o.put("briefDescription", item.getString("briefDescription"));
					o.put("pictureURL", pictures == null || pictures.isEmpty() ? "" : pictures.getString(0));
					out.add(o);
				}
				return out;
			}
		});
		actions.put("tabs_getPhotoGalleryLevel2", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				String id = req.param("photoGalleryDetailId", "-");
				for (JSONObject g : store.items("photoGalleries")) {
					JSONArray items = g.getJSONArray("photoGalleryDetailVOList");
					for (int i = 0; items != null && i < items.size(); i++) {
						JSONObject item = items.getJSONObject(i);
						if (id.equals(item.getString("id")) && item.containsKey("pictureArray")) {
							JSONObject o = new JSONObject(true);
							o.put("id", item.getString("id"));
							o.put("title", item.getString("title"));
							o.put("pictureArray", item.getJSONArray("pictureArray"));
							return o;
						}
					}
				}
				return status(new JSONObject(true), 0, "no such picture set");
			}
		});
		actions.put("tabs_getVideoGalleryList", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return store.where("videos", "customizetabId", tab(req));
			}
		});
		actions.put("tabs_getLinkWeb", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject l = store.find("linkWebs", "customizeTabId", tab(req));
				JSONObject out = new JSONObject(true);
				if (l == null) {
					status(out, 0, "no link for this tab");
				} else {
					out.put("link", l.getString("link"));
				}
				if (req.callback() != null) {
					return out;
				}
				return Reply.text("null(" + out.toJSONString() + ")", "application/javascript;charset=UTF-8");
			}
		});
		actions.put("linkPage", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject l = store.find("linkWebs", "id", req.param("id"));
				if (l == null) {
					return Reply.error(404, "no such page");
				}
				return Reply.text("<html><head><meta charset=\"utf-8\"><title>" + l.getString("title")
						+ "</title></head><body><h1>" + l.getString("title") + "</h1><p>" + l.getString("text")
						+ "</p></body></html>", "text/html;charset=UTF-8");
			}
		});
	}

	static String tab(Req req) {
		return req.firstParam("customizeTabId", "customizetabId");
	}

	static JSONObject status(JSONObject out, int status, String reason) {
		out.put("status", status);
		out.put("reason", reason);
		return out;
	}

	/**
	 * A page as the app's page VOs read it (count, current, notQueryCount, pageCount, pages,
	 * startIndex, pageList).
	 */
	static JSONObject page(List<JSONObject> items, int current) {
		current = Math.max(1, current);
		JSONObject out = new JSONObject(true);
		out.put("count", items.size());
		out.put("current", current);
		out.put("notQueryCount", false);
		out.put("pageCount", PAGE_SIZE);
		out.put("pages", Store.pageCount(items.size(), PAGE_SIZE));
		out.put("startIndex", (current - 1) * PAGE_SIZE);
		out.put("pageList", Store.page(items, current, PAGE_SIZE));
		return out;
	}
}
