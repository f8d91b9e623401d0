package backend.actions;

import backend.Action;
import backend.ActionSet;
import backend.Req;
import backend.Store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the app's backend (see stubs/server/README.md): the actions of the "member" part,
 * the member pages, the forum, the circle and the feedback tab. Data: stubs/server/data/member.json
 * (collections agreements, collections, forumSections, forumTopics, forumReplies, circleComments,
 * feedbacks). The members are core's collection "members" (login is home's tabs_memberLogin,
 * the member's data core's tabs_getMember, a new name or picture home's tabs_updateMember).
 *
 * Replies whose callers cut a wrapper of their own without naming a callback are sent as
 * null(...) (HomeActions.nullWrapped), as the server does.
 */
public class MemberActions implements ActionSet {

	/** Rows of a page of forum topics, replies and circle comments. */
	static final int PAGE = 10;

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("tabs_memberRegistration", new Action() {
			public Object handle(Req req, Store store) {
				return HomeActions.nullWrapped(req, register(req, store));
			}
		});
		actions.put("tabs_memRetrievePwd", new Action() {
			public Object handle(Req req, Store store) {
				return retrievePassword(req, store);
			}
		});
		actions.put("tabs_changeMemberPwdForZX", new Action() {
			public Object handle(Req req, Store store) {
				return HomeActions.nullWrapped(req, changePassword(req, store));
			}
		});
		actions.put("tabs_getZXAgreement", new Action() {
			public Object handle(Req req, Store store) {
				JSONObject a = store.find("agreements", "customizeTabId", req.firstParam("customizeTabId", "customizetabId"));
				JSONObject out = new JSONObject(true);
				out.put("status", a == null ? 0 : 1);
				out.put("content", a == null ? "" : a.getString("content"));
				return out;
			}
		});
		actions.put("tabs_getCollectionPage", new Action() {
			public Object handle(Req req, Store store) {
				List<JSONObject> mine = Store.where(Store.where(store.items("collections"), "memberId", req.param("memberId", "-")),
						"type", req.param("type"));
				return page(mine, req.intParam("current", 1));
			}
		});
		actions.put("forum_getSectionList", new Action() {
			public Object handle(Req req, Store store) {
				List<JSONObject> sections = new ArrayList<JSONObject>();
				for (JSONObject s : store.items("forumSections")) {
					JSONObject o = Store.copy(s);
					List<JSONObject> topics = store.where("forumTopics", "sectionId", s.getString("id"));
					int replies = 0;
					for (JSONObject t : topics) {
						replies += store.where("forumReplies", "topicId", t.getString("id")).size();
					}
					o.put("topicCount", topics.size());
					o.put("replyCount", replies);
					sections.add(o);
				}
				return page(sections, req.intParam("current", 1));
			}
		});
		actions.put("forum_getTopicByPage", new Action() {
			public Object handle(Req req, Store store) {
				List<JSONObject> topics = Store.where(Store.where(store.items("forumTopics"), "sectionId", req.param("sectionId")),
						"memberId", req.param("memberId"));
				Collections.sort(topics, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						if (a.getBooleanValue("top") != b.getBooleanValue("top")) {
							return a.getBooleanValue("top") ? -1 : 1;
						}
						return b.getString("createDate").compareTo(a.getString("createDate"));
					}
				});
				List<JSONObject> shown = new ArrayList<JSONObject>();
				for (JSONObject t : topics) {
					shown.add(topic(t, store));
				}
				return page(shown, req.intParam("current", 1));
			}
		});
		actions.put("forum_getTopicDetail", new Action() {
			public Object handle(Req req, Store store) {
				JSONObject t = store.find("forumTopics", "id", req.param("topicId"));
				if (t == null) {
					return new JSONObject();
				}
				t.put("readingTimes", t.getIntValue("readingTimes") + 1);
				return topic(t, store);
			}
		});
		actions.put("forum_getReplyPage", new Action() {
			public Object handle(Req req, Store store) {
				List<JSONObject> replies = new ArrayList<JSONObject>();
				for (JSONObject r : store.where("forumReplies", "topicId", req.param("topicId", "-"))) {
					if (blank(r.getString("parentId"))) {
						replies.add(reply(r, store, true));
					}
				}
				JSONObject out = page(replies, req.intParam("current", 1));
				out.put("current", String.valueOf(out.getIntValue("current")));
				return out;
			}
		});
		actions.put("forum_addTopic", new Action() {
			public Object handle(Req req, Store store) {
				return addTopic(req, store);
			}
		});
		actions.put("forum_addReply", new Action() {
			public Object handle(Req req, Store store) {
				return addReply(req, store);
			}
		});
		actions.put("forum_delTopic", new Action() {
			public Object handle(Req req, Store store) {
				String id = req.param("topicId", "-");
				int n = store.remove("forumTopics", "id", id);
				store.remove("forumReplies", "topicId", id);
				JSONObject out = new JSONObject(true);
				out.put("status", n > 0 ? 1 : 0);
				out.put("reason", n > 0 ? "success" : "no such topic");
				return out;
			}
		});
		actions.put("tabs_getCircleComments", new Action() {
			public Object handle(Req req, Store store) {
				return circleComments(req, store);
			}
		});
		actions.put("tabs_getCommentDetail", new Action() {
			public Object handle(Req req, Store store) {
				JSONObject c = store.find("circleComments", "id", req.param("commentId"));
				if (c == null) {
					JSONObject out = new JSONObject(true);
					out.put("status", 0);
					out.put("reason", "no such comment");
					return out;
				}
				return comment(c, store);
			}
		});
		actions.put("tabs_addComment", new Action() {
			public Object handle(Req req, Store store) {
				return addComment(req, store);
			}
		});
		actions.put("tabs_addFeedback", new Action() {
			public Object handle(Req req, Store store) {
				JSONObject out = new JSONObject(true);
				if (!req.has("emailSubject") || !req.has("question")) {
					out.put("isSuccess", 0);
					out.put("reason", "subject and question required");
				} else {
					JSONObject f = new JSONObject(true);
					for (String k : new String[] {"customizeTabId", "appId", "emailSubject", "question", "imageURL", "askedBy"}) {
						f.put(k, req.param(k));
					}
					f.put("createDate", now());
					store.add("feedbacks", f);
					out.put("isSuccess", 1);
				}
				return HomeActions.nullWrapped(req, out);
			}
		});
	}

	static boolean blank(String v) {
		return v == null || v.trim().length() == 0 || "null".equals(v);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** {count, current, pageCount, notQueryCount, pageList} of page current. */
	static JSONObject page(List<JSONObject> items, int current) {
		JSONObject out = new JSONObject(true);
		out.put("count", items.size());
		out.put("current", Math.max(1, current));
		out.put("pageCount", Store.pageCount(items.size(), PAGE));
		out.put("notQueryCount", false);
		JSONArray list = new JSONArray();
		list.addAll(Store.page(items, current, PAGE));
		out.put("pageList", list);
		return out;
	}

	/** id, surname and headPortrait of a member (null when unknown). */
	static JSONObject author(Store store, String memberId) {
		JSONObject m = store.find("members", "id", memberId);
		if (m == null) {
			return null;
		}
		JSONObject a = new JSONObject(true);
		a.put("id", m.getString("id"));
		a.put("surname", m.getString("surname"));
		a.put("headPortrait", m.getString("headPortrait"));
		a.put("background", m.getString("background"));
		a.put("noComment", m.getBooleanValue("noComment"));
		return a;
	}

	static JSONObject register(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		String phone = req.param("mobilePhone", null);
		String password = req.param("password", null);
		String appId = req.firstParam("appId", "projectId");
		if (phone == null || password == null || !req.has("surname")) {
			out.put("status", 0);
			out.put("reason", "请填写手机号、昵称和密码");
			return out;
		}
		for (JSONObject m : store.where("members", "userName", phone)) {
			if (appId == null || appId.equals(m.getString("appId"))) {
				out.put("status", 0);
				out.put("reason", "该手机号已注册");
				return out;
			}
		}
		JSONObject m = new JSONObject(true);
		m.put("appId", appId);
		m.put("userName", phone);
		m.put("password", password);
		m.put("surname", req.param("surname"));
		m.put("joinphone", phone);
		m.put("mobilePhone", phone);
		m.put("email", req.param("email"));
		m.put("invitationCode", req.param("invitationCode", ""));
		m.put("type", "1");
		m.put("activated", "1");
		m.put("scoreRule", store.obj("scoreRules").getString(appId)); // the project's rule for the member's points
		m.put("noComment", false);
		m.put("bPoints", 0);
		m.put("mPoints", 0);
		store.add("members", m);
		out.put("status", 1);
		out.put("memberId", m.getString("id"));
		out.put("type", "1");
		out.put("activated", "1");
		out.put("reason", "注册成功");
		return out;
	}

	static JSONObject retrievePassword(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		JSONObject m = store.find("members", "email", req.param("email", null));
		if (m == null) {
			out.put("status", "0");
			out.put("reason", "该邮箱未注册");
			return out;
		}
		JSONObject mail = new JSONObject(true);
		mail.put("memberId", m.getString("id"));
		mail.put("email", m.getString("email"));
		mail.put("createDate", now());
		store.add("passwordMails", mail);
		out.put("status", "1");
		out.put("reason", "success");
		return out;
	}

	static JSONObject changePassword(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		JSONObject m = store.find("members", "id", req.param("memberId"));
		if (m == null) {
			out.put("status", 0);
			out.put("reason", "请先登录");
		} else if (!String.valueOf(req.param("oldPassword")).equals(m.getString("password"))) {
			out.put("status", 0);
			out.put("reason", "原密码错误");
		} else if (!req.has("newPassword")) {
			out.put("status", 0);
			out.put("reason", "请输入新密码");
		} else {
			m.put("password", req.param("newPassword"));
			out.put("status", 1);
			out.put("reason", "success");
		}
		return out;
	}

	static JSONObject topic(JSONObject t, Store store) {
		JSONObject o = Store.copy(t);
		o.put("replyCount", store.where("forumReplies", "topicId", t.getString("id")).size());
		o.put("member", author(store, t.getString("memberId")));
		return o;
	}

	static JSONObject reply(JSONObject r, Store store, boolean withSubs) {
		JSONObject o = Store.copy(r);
		o.put("member", author(store, r.getString("memberId")));
		if (withSubs) {
			JSONArray subs = new JSONArray();
			for (JSONObject s : store.where("forumReplies", "parentId", r.getString("id"))) {
				subs.add(reply(s, store, false));
			}
			o.put("subList", subs);
		}
		return o;
	}

	static JSONObject addTopic(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		if (store.find("members", "id", req.param("memberId")) == null) {
			out.put("isSuccess", "0");
			out.put("reason", "请先登录");
		} else if (!req.has("title") || !req.has("content") || store.find("forumSections", "id", req.param("sectionId")) == null) {
			out.put("isSuccess", "0");
			out.put("reason", "title, content and section required");
		} else {
			JSONObject t = new JSONObject(true);
			t.put("sectionId", req.param("sectionId"));
			t.put("memberId", req.param("memberId"));
			t.put("title", req.param("title"));
			t.put("content", req.param("content"));
			t.put("pic1", req.param("pic", ""));
			t.put("createDate", now());
			t.put("readingTimes", 0);
			t.put("top", false);
			store.add("forumTopics", t);
			out.put("isSuccess", "1");
			out.put("id", t.getString("id"));
		}
		return out;
	}

	static JSONObject addReply(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		if (store.find("members", "id", req.param("memberId")) == null) {
			out.put("isSuccess", "0");
			out.put("reason", "请先登录");
		} else if (!req.has("content") || store.find("forumTopics", "id", req.param("topicId")) == null) {
			out.put("isSuccess", "0");
			out.put("reason", "content and topic required");
		} else {
			JSONObject r = new JSONObject(true);
			r.put("topicId", req.param("topicId"));
			r.put("parentId", req.param("parentId", ""));
			r.put("memberId", req.param("memberId"));
			r.put("content", req.param("content"));
			r.put("createDate", now());
			store.add("forumReplies", r);
			out.put("isSuccess", "1");
			out.put("id", r.getString("id"));
		}
		return out;
	}

	static JSONObject comment(JSONObject c, Store store) {
		JSONObject o = Store.copy(c);
		o.put("commentNum", String.valueOf(store.where("circleComments", "parentId", c.getString("id")).size()));
		o.put("member", author(store, c.getString("memberId")));
		return o;
	}

	/**
	 * A page of the circle, newest first: the posts of a tab (customizeTabId), of one member
	 * (memberId) or the comments on a post (commentId).
	 */
	static JSONObject circleComments(Req req, Store store) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		String commentId = req.param("commentId", null);
		for (JSONObject c : store.items("circleComments")) {
			boolean isComment = !blank(c.getString("parentId"));
			if (commentId != null) {
				if (commentId.equals(c.getString("parentId"))) {
					found.add(c);
				}
			} else if (!isComment && (!req.has("memberId") || req.param("memberId").equals(c.getString("memberId")))
					&& (!req.has("customizeTabId") || req.param("customizeTabId").equals(c.getString("customizeTabId")))) {
				found.add(c);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("createDate").compareTo(a.getString("createDate"));
			}
		});
		List<JSONObject> shown = new ArrayList<JSONObject>();
		for (JSONObject c : found) {
			shown.add(comment(c, store));
		}
		return page(shown, req.intParam("current", 1));
	}

	static JSONObject addComment(Req req, Store store) {
		JSONObject out = new JSONObject(true);
		JSONObject m = store.find("members", "id", req.param("memberId"));
		String parent = req.param("commentId", "");
		if (m == null) {
			out.put("status", 0);
			out.put("reason", "请先登录");
		} else if (m.getBooleanValue("noComment")) {
			out.put("status", 0);
			out.put("reason", "您已被禁止发言");
		} else if (!req.has("comment") && !req.has("pic")) {
			out.put("status", 0);
			out.put("reason", "内容不能为空");
		} else if (parent.length() > 0 && store.find("circleComments", "id", parent) == null) {
			out.put("status", 0);
			out.put("reason", "no such comment");
		} else {
			JSONObject c = new JSONObject(true);
			c.put("parentId", parent);
			c.put("customizeTabId", req.param("customizeTabId"));
			c.put("memberId", m.getString("id"));
			c.put("comment", req.param("comment", ""));
			c.put("pic", req.param("pic", ""));
			c.put("address", req.param("address", ""));
			c.put("latitude", req.param("latitude", ""));
			c.put("longitude", req.param("longitude", ""));
			c.put("createDate", now());
			store.add("circleComments", c);
			out.put("status", 1);
			out.put("reason", "success");
		}
		return out;
	}
}
