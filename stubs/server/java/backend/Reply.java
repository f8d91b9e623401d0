/*
 * Builds fixed reply values through four factories, and only json sets wrap; toText passes a
 * String through unchanged and turns any other value into JSON with fastjson.
 */
package backend;

import com.alibaba.fastjson.JSON;

/**
 * Part of the stand-in of the app's backend (see stubs/server/README.md): a reply with an explicit
 * shape, for actions whose callers do not parse the default (JSON, wrapped in the jsoncallback
 * name when one is sent).
 */
public class Reply {

	final int code;
	final String body;
	final String contentType;
	final boolean wrap;

	private Reply(int code, String body, String contentType, boolean wrap) {
		this.code = code;
		this.body = body;
		this.contentType = contentType;
		this.wrap = wrap;
	}

	/** JSON, wrapped as name(...) when the request has a callback parameter (the default). */
	public static Reply json(Object value) {
		return new Reply(200, toText(value), "application/json;charset=UTF-8", true);
	}

	/** JSON never wrapped, for callers that parse the body with new JSONObject(...) directly. */
	public static Reply plain(Object value) {
		return new Reply(200, toText(value), "application/json;charset=UTF-8", false);
	}

	/** Any text as it is, with the given content type (e.g. an HTML page). */
	public static Reply text(String body, String contentType) {
		return new Reply(200, body, contentType, false);
	}

	/** An HTTP error with a JSON body {"status":0,"reason":...}, never wrapped. */
	public static Reply error(int code, String reason) {
		com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject(true);
		o.put("status", 0);
		o.put("reason", reason);
		return new Reply(code, o.toJSONString(), "application/json;charset=UTF-8", false);
	}

	static String toText(Object value) {
		if (value instanceof String) {
			return (String) value;
		}
		return JSON.toJSONString(value);
	}
}
