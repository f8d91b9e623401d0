/*
 * Each handler looks up one record in Store and answers it, or answers a status() object when
 * there is none. house_simpleRegistration keeps every parameter except jsoncallback as a new
 * registration and returns its id.
 */
package backend.actions;

import backend.Action;
import backend.ActionSet;
import backend.Req;
import backend.Store;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Stand-in of the app's backend (see stubs/server/README.md): the actions of the "push" part.
 * tabs_getMessageCenterDetail (the full text of a pushed notice, by its key), tabs_getQRCodeByProjectId
 * (the app's download links), tabs_getWelcomeWords (the online chat's greeting), and those only
 * com.ml.net.TServer calls: tabs_getPhotoGalleryList, house_getFLProjectList,
 * house_simpleRegistration. Data: stubs/server/data/push.json (collections messageCenterDetails,
 * qrCodes, welcomeWords, photoGalleries, flProjects, registrations). The push messages themselves
 * go through the push server (prosody, stubs/prosody), not through here.
 */
public class PushActions implements ActionSet {

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("tabs_getMessageCenterDetail", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject d = store.find("messageCenterDetails", "noticeId", req.param("noticeId"));
				if (d == null) {
					return status(0, "no such notice");
				}
				return d;
			}
		});
		actions.put("tabs_getQRCodeByProjectId", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject q = store.find("qrCodes", "projectId", req.firstParam("projectId", "appId"));
				if (q == null) {
					return status(0, "no download info for this project");
				}
				return q;
			}
		});
		actions.put("tabs_getWelcomeWords", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject w = store.find("welcomeWords", "customizeTabId", req.param("customizeTabId"));
				JSONObject out = new JSONObject(true);
				out.put("content", w == null ? "" : w.getString("content"));
				return out;
			}
		});
		actions.put("tabs_getPhotoGalleryList", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				return store.where("photoGalleries", "customizeTabId",
						req.firstParam("customizetabId", "customizeTabId"));
			}
		});
		actions.put("house_getFLProjectList", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				JSONObject out = status(1, "");
				out.put("projectList", store.list("flProjects"));
				return out;
			}
		});
		actions.put("house_simpleRegistration", new Action() {
			@Override
			public Object handle(Req req, Store store) {
				Map<String, String> p = req.params();
				p.remove("jsoncallback");
				if (p.isEmpty()) {
					return status(0, "nothing to register");
				}
				JSONObject r = new JSONObject(true);
				r.putAll(p);
				store.add("registrations", r);
				JSONObject out = status(1, "");
				out.put("id", r.getString("id"));
				return out;
			}
		});
	}

	static JSONObject status(int status, String message) {
		JSONObject out = new JSONObject(true);
		out.put("status", status);
		out.put("message", message);
		return out;
	}
}
