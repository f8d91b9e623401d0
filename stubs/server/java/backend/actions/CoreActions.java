package backend.actions;

import backend.Action;
import backend.ActionSet;
import backend.BackendServer;
import backend.Reply;
import backend.Req;
import backend.Store;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Stand-in of the app's backend (see stubs/server/README.md): the actions of the "core" part, the
 * ones the start of the app calls (splash, tab bar, home page, version check, payment settings,
 * device registration) and the member points of the score dialog. Data: stubs/server/data/core.json
 * (collections animations, appInfos, customizeTabs, appVersions, alipayBusiness, members,
 * pointsSets, pointRecords, devices, homePages).
 */
public class CoreActions implements ActionSet {

	/** Statuses of wallet_addMemberMPointRecord, as AppsScoreDialogView reads them. */
	static final int SIGN_BAD = 0, SIGN_OK = 1, SIGN_TOO_FAST = 2, SIGN_DAY_FULL = 3, SIGN_TOO_SOON = 4,
			SIGN_NO_MEMBER = 5;

	/** Two sign requests of one member closer than this are refused as too frequent. */
	static final long MIN_REQUEST_GAP_MS = 2000;

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("tabs_getAnimation", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				String project = req.firstParam("projectId", "appId");
				JSONObject a = store.find("animations", "projectId", project);
				JSONObject out = new JSONObject(true);
				out.put("projectId", project);
				out.put("interval", a == null ? 2 : a.getIntValue("interval"));
				out.put("imageURL", a == null ? new JSONArray() : a.getJSONArray("imageURL"));
				return out;
			}
		});
		actions.put("tabs_getAppInfo", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject info = store.find("appInfos", "appId", req.firstParam("appId", "projectId"));
				return info == null ? new JSONObject() : info;
			}
		});
		actions.put("tabs_getCustomizeTabList", new Action() {
			@Override
			public Object handle(Req req, Store store) throws Exception {
				List<JSONObject> tabs;
				synchronized (store) {
					if (store.list("customizeTabs").isEmpty()) {
						store.list("customizeTabs").addAll(tabsOfDataInfo(req.baseUrl()));
					}
					tabs = store.where("customizeTabs", "projectId", req.firstParam("appId", "projectId"));
				}
				Collections.sort(tabs, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return a.getIntValue("sort") - b.getIntValue("sort");
					}
				});
				return tabs;
			}
		});
		actions.put("tabs_checkAppVersion", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return checkVersion(req, store);
			}
		});
		actions.put("mctab_getAlipayBusinessByProject", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject b = store.find("alipayBusiness", "projectId", req.firstParam("projectId", "appId"));
				return b == null ? new JSONObject() : b;
			}
		});
		actions.put("tabs_getMember", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject m = store.find("members", "id", req.param("memberId"));
				if (m == null) {
					JSONObject out = new JSONObject(true);
					out.put("status", 0);
					out.put("reason", "no such member");
					return out;
				}
				JSONObject out = Store.copy(m);
				out.remove("password");
				return out;
			}
		});
		actions.put("tabs_getPointsSet", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				// Both callers read this with new JSONObject(reply) and then parse "content",
				// itself a JSON text, so it is sent unwrapped.
				JSONObject set = store.obj("pointsSets").getJSONObject(req.firstParam("projectId", "appId"));
				JSONObject out = new JSONObject(true);
				out.put("content", set == null ? "{}" : set.toJSONString());
				return Reply.plain(out);
			}
		});
		actions.put("wallet_addMemberMPointRecord", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return addPointRecord(req, store);
			}
		});
		actions.put("tabs_firstInstall", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return firstInstall(req, store);
			}
		});
		actions.put("tabs_getHomePage", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject page = store.find("homePages", "customizeTabId",
						req.firstParam("customizetabId", "customizeTabId"));
				if (page == null) {
					JSONObject out = new JSONObject(true);
					out.put("status", 0);
					out.put("reason", "no home page for this tab");
					return out;
				}
				return page;
			}
		});
		actions.put("imageUpload_uploadImage", new Action() {
			@Override
			public Object handle(Req req, Store store) throws Exception {
				return upload(req, store);
			}
		});
	}

	/**
	 * The tab list of the project, made from the app's own data.info and project.info (system
	 * properties backend.dataInfo and backend.projectInfo, by default under
	 * src/main/assets/projectinfo/doc), so that the tab bar the server sends agrees with the tabs
	 * the app ships; each tab's icon is the one the home entry's customizeTabsList names, under /img/
	 * (the app finds it by its file name among its own icon assets). core.json may give a
	 * "customizeTabs" list instead.
	 */
	static JSONArray tabsOfDataInfo(String baseUrl) throws Exception {
		String doc = "src/main/assets/projectinfo/doc/";
		JSONObject dataInfo = JSON.parseObject(new String(Files.readAllBytes(
				new File(System.getProperty("backend.dataInfo", doc + "data.info")).toPath()), StandardCharsets.UTF_8),
				Feature.OrderedField);
		JSONObject projectInfo = JSON.parseObject(new String(Files.readAllBytes(
				new File(System.getProperty("backend.projectInfo", doc + "project.info")).toPath()), StandardCharsets.UTF_8));
		JSONArray dataList = dataInfo.getJSONArray("dataList");
		// the home entry's customizeTabsList names each tab's icon (icon/icon-0001.png ...), in the tabs' order
		JSONObject home = dataList == null || dataList.size() < 2 ? null : dataList.getJSONObject(1).getJSONObject("data");
		JSONArray icons = home == null ? null : home.getJSONArray("customizeTabsList");
		JSONArray tabs = new JSONArray();
		for (int i = 1; dataList != null && i < dataList.size(); i++) {
			JSONObject item = dataList.getJSONObject(i);
			JSONObject data = item.getJSONObject("data") == null ? new JSONObject() : item.getJSONObject("data");
			String id = item.containsKey("customizeId") ? item.getString("customizeId") : data.getString("customizeTabId");
			String layout = item.getString("layout");
			JSONObject tab = new JSONObject(true);
			tab.put("id", id);
			tab.put("projectId", projectInfo.getString("projectID"));
			tab.put("sysTabName", item.getString("sysTabName"));
			tab.put("sysTabNameTag", item.containsKey("sysTabNameTag") ? item.getString("sysTabNameTag") : "");
			tab.put("layout", layout);
			tab.put("tabTitle", data.getString("tabTitle"));
			tab.put("tabName", data.getString("tabTitle"));
			String icon = icons != null && i - 1 < icons.size() ? icons.getJSONObject(i - 1).getString("iconURL") : null;
			tab.put("iconURL", data.containsKey("iconURL") ? data.getString("iconURL")
					: baseUrl + "/img/" + (icon != null ? icon : "tab-" + id + ".png"));
			tab.put("sort", i);
			tab.put("active", true);
			JSONObject tabLayoutVO = new JSONObject(true);
			tabLayoutVO.put("folder", layout);
			tab.put("tabLayoutVO", tabLayoutVO);
			tabs.add(tab);
		}
		return tabs;
	}

	static JSONObject checkVersion(Req req, Store store) {
		String project = req.firstParam("projectId", "appId");
		String device = req.param("device", "Android");
		JSONObject latest = null;
		for (JSONObject v : store.where("appVersions", "projectId", project)) {
			if (device.equalsIgnoreCase(v.getString("device"))
					&& (latest == null || compareVersions(v.getString("version"), latest.getString("version")) > 0)) {
				latest = v;
			}
		}
		JSONObject out = new JSONObject(true);
		String have = req.param("version", "0");
		if (latest != null && compareVersions(latest.getString("version"), have) > 0) {
			out.put("status", 1);
			out.put("version", latest.getString("version"));
			out.put("downloadPath", latest.getString("downloadPath"));
			out.put("reason", "a newer version is out");
			out.put("upgradeMsg", latest.getString("upgradeMsg"));
		} else {
			out.put("status", 0);
			out.put("version", have);
			out.put("downloadPath", "");
			out.put("reason", "already the latest version");
			out.put("upgradeMsg", "");
		}
		return out;
	}

	/** Compares dotted versions part by part as numbers: 1.10 is after 1.9. */
	static int compareVersions(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\.");
		String[] y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.replaceAll("[^0-9]", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * A sign-in: adds the project's motivutySign points (times actionCount, default 1) to the
	 * member's mPoints, within the project's signTimesPerDay and signIntervalMinutes.
	 */
	static JSONObject addPointRecord(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		synchronized (store) {
			String memberId = req.param("memberId");
			String project = req.firstParam("appId", "projectId");
			if (!Signs.valid(req)) {
				return status(out, SIGN_BAD, "bad sign");
			}
			JSONObject member = store.find("members", "id", memberId);
			if (member == null) {
				return status(out, SIGN_NO_MEMBER, "no such member");
			}
			long now = System.currentTimeMillis();
			JSONObject lastTry = store.obj("lastSignRequests");
			long previous = lastTry.getLongValue(memberId);
			lastTry.put(memberId, now);
			if (now - previous < MIN_REQUEST_GAP_MS) {
				return status(out, SIGN_TOO_FAST, "too frequent");
			}
			JSONObject set = store.obj("pointsSets").getJSONObject(project);
			int perSign = set == null ? 0 : set.getIntValue("motivutySign");
			int perDay = set == null ? 1 : Math.max(1, set.getIntValue("signTimesPerDay"));
			long gapMs = set == null ? 0 : set.getLongValue("signIntervalMinutes") * 60000L;
			int count = Math.max(1, req.intParam("actionCount", 1));
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
			int done = 0;
			long lastSign = 0;
			for (JSONObject r : store.where("pointRecords", "memberId", memberId)) {
				if ("Sign".equals(r.getString("action")) && today.equals(r.getString("day"))) {
					done += r.getIntValue("times");
					lastSign = Math.max(lastSign, r.getLongValue("time"));
				}
			}
			if (lastSign > 0 && now - lastSign < gapMs) {
				return status(out, SIGN_TOO_SOON, "signed a moment ago");
			}
			if (done + count > perDay) {
				return status(out, SIGN_DAY_FULL, "the day's sign-ins are used up");
			}
			int points = perSign * count;
			JSONObject record = new JSONObject(true);
			record.put("memberId", memberId);
			record.put("appId", project);
			record.put("action", req.param("action", "Sign"));
			record.put("times", count);
			record.put("points", points);
			record.put("day", today);
			record.put("time", now);
			store.add("pointRecords", record);
			member.put("mPoints", member.getIntValue("mPoints") + points);
			status(out, SIGN_OK, "success");
			out.put("mPoints", member.getIntValue("mPoints"));
			out.put("points", points);
			return out;
		}
	}

	private static JSONObject status(JSONObject out, int status, String reason) {
		out.put("status", status);
		out.put("reason", reason);
		return out;
	}

	/** Keeps the device token (one entry per uuid, else per token); later submissions update it. */
	static JSONObject firstInstall(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		String token = req.param("token", null);
		if (token == null) {
			return status(out, 0, "token required");
		}
		synchronized (store) {
			String uuid = req.param("uuid", null);
			JSONObject device = uuid != null ? store.find("devices", "uuid", uuid) : store.find("devices", "token", token);
			if (device == null) {
				device = store.add("devices", new JSONObject(true));
			}
			device.put("token", token);
			device.put("uuid", uuid);
			device.put("merchantId", req.param("merchantId"));
			device.put("projectId", req.param("projectId"));
			device.put("platform", req.param("platform"));
			device.put("latitude", req.param("latitude"));
			device.put("longitude", req.param("longitude"));
			device.put("time", System.currentTimeMillis());
		}
		return status(out, 1, "success");
	}

	/**
	 * Stores the "file" part (or the only file part) and answers its URL, served by the server
	 * under /upload/. The callers parse the reply with new JSONObject(...), so it is never wrapped.
	 */
	static Object upload(Req req, Store store) throws Exception {
		JSONObject out = new JSONObject(true);
		Req.Upload f = req.file("file") != null ? req.file("file") : req.anyFile();
		if (f == null || f.bytes.length == 0) {
			out.put("status", false);
			out.put("msg", "no file");
			return Reply.plain(out);
		}
		String ext = "";
		int dot = f.fileName == null ? -1 : f.fileName.lastIndexOf('.');
		if (dot >= 0) {
			ext = f.fileName.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
		}
		String name = store.nextId() + ext;
		Files.write(new File(BackendServer.uploadDir(), name).toPath(), f.bytes);
		JSONObject record = new JSONObject(true);
		record.put("file", name);
		record.put("originalName", f.fileName);
		record.put("appId", req.param("appId"));
		record.put("token", req.param("token"));
		store.add("uploads", record);
		out.put("status", true);
		out.put("url", req.baseUrl() + "/upload/" + name);
		out.put("msg", "success");
		return Reply.plain(out);
	}

	/**
	 * The sign of a points request: the app sends sign = MD5 (upper-case hex, UTF-8) of
	 * "action=..&appId=..&memberId=..&time=.." (sorted keys, empty values left out); the server
	 * makes the same from the parameters it got and compares.
	 */
	static class Signs {
		static boolean valid(Req req) {
			String sign = req.param("sign", null);
			if (sign == null) {
				return false;
			}
			SortedMap<String, String> p = new TreeMap<String, String>();
			p.put("action", req.param("action"));
			p.put("appId", req.firstParam("appId", "projectId"));
			p.put("memberId", req.param("memberId"));
			p.put("time", req.param("time"));
			return sign.trim().equalsIgnoreCase(create(p));
		}

		static String create(SortedMap<String, String> params) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null && e.getValue().length() > 0 && !"sign".equals(e.getKey())
						&& !"key".equals(e.getKey())) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(e.getKey()).append('=').append(e.getValue());
				}
			}
			return md5(sb.toString());
		}

		static String md5(String text) {
			try {
				byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
				StringBuilder sb = new StringBuilder();
				for (byte b : d) {
					sb.append(String.format("%02X", b & 0xff));
				}
				return sb.toString();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
