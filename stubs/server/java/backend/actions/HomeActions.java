package backend.actions;

import backend.Action;
import backend.ActionSet;
import backend.Reply;
import backend.Req;
import backend.Store;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Stand-in of the app's backend (see stubs/server/README.md): the actions of the "home" part, the
 * home page layouts and the More screens. Data: stubs/server/data/home.json (collections
 * advertisements, homeTabCustomizeTabs; homePages of other tabs join core's list). The members
 * are core's collection "members", which home.json joins with the members of the More screens'
 * tests (m1701, m1702).
 *
 * - tabs_memberLogin: userName and password of a member of the project. The callers cut the
 *   reply as name(...) with a name of four letters, so without a jsoncallback it is sent as
 *   null(...), as the server does.
 * - tabs_updateMember: sets the member's headPortrait, background and surname that are sent.
 * - tabs_getAdvertisement: the carousel pictures of a home page tab (customizetabId).
 * - tabs_getHomeTabCustomizeTabsList: the tab icons a customised home tab bar shows (appId).
 */
public class HomeActions implements ActionSet {

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("tabs_memberLogin", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return nullWrapped(req, login(req, store));
			}
		});
		actions.put("tabs_updateMember", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return updateMember(req, store);
			}
		});
		actions.put("tabs_getAdvertisement", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONArray out = new JSONArray();
				out.addAll(store.where("advertisements", "customizeTabId",
						req.firstParam("customizetabId", "customizeTabId")));
				return out;
			}
		});
		actions.put("tabs_getHomeTabCustomizeTabsList", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONArray out = new JSONArray();
				out.addAll(store.where("homeTabCustomizeTabs", "projectId", req.firstParam("appId", "projectId")));
				return nullWrapped(req, out);
			}
		});
	}

	/** name(...) when the request names a callback, else null(...). */
	static Object nullWrapped(Req req, Object value) {
		if (req.callback() != null) {
			return value;
		}
		return Reply.text("null(" + JSON.toJSONString(value) + ")", "application/javascript;charset=UTF-8");
	}

	static JSONObject login(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		String userName = req.param("userName", null);
		String password = req.param("password", null);
		if (userName == null || password == null) {
			out.put("status", 0);
			out.put("reason", "请输入用户名和密码");
			return out;
		}
		String project = req.firstParam("projectId", "appId");
		JSONObject member = null;
		for (JSONObject m : store.where("members", "userName", userName)) {
			if (project == null || project.equals(m.getString("appId"))) {
				member = m;
				break;
			}
		}
		if (member == null || !password.equals(member.getString("password"))) {
			out.put("status", 0);
			out.put("reason", "用户名或密码错误");
			return out;
		}
		out.put("status", 1);
		out.put("id", member.getString("id"));
		out.put("type", member.containsKey("type") ? member.getString("type") : "1");
		out.put("activated", member.containsKey("activated") ? member.getString("activated") : "1");
		out.put("cardNo", member.containsKey("cardNo") ? member.getString("cardNo") : "");
		out.put("invitationCode", member.containsKey("invitationCode") ? member.getString("invitationCode") : "");
		out.put("surname", member.getString("surname"));
		out.put("reason", "登录成功");
		return out;
	}

	static JSONObject updateMember(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		JSONObject member = store.find("members", "id", req.param("memberId"));
		if (member == null) {
			out.put("status", 0);
			out.put("reason", "no such member");
			return out;
		}
		for (String field : new String[] {"headPortrait", "background", "surname"}) {
			if (req.has(field)) {
				member.put(field, req.param(field));
			}
		}
		out.put("status", 1);
		out.put("reason", "success");
		return out;
	}
}
