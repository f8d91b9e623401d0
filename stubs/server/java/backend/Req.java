/*
 * Holds one parsed request that an action can read but not change. isBlank, which Store also uses,
 * treats null, whitespace-only text and the text "null" all as absent. intParam returns def when
 * the value is blank or not a number, and params() hands out a copy.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in of the app's backend (see stubs/server/README.md): one request as an action
 * sees it. Parameters come from the query string, a form body and the text parts of a multipart
 * body (a later value of the same name wins); file parts are kept as {@link Upload}s.
 */
public class Req {

	/** One file part of a multipart body. */
	public static class Upload {
		public final String field;
		public final String fileName;
		public final String contentType;
		public final byte[] bytes;

		Upload(String field, String fileName, String contentType, byte[] bytes) {
			this.field = field;
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private final String method;
	private final String action;
	private final String prefix;
	private final Map<String, String> params;
	private final Map<String, Upload> files;

	Req(String method, String prefix, String action, Map<String, String> params, Map<String, Upload> files) {
		this.method = method;
		this.prefix = prefix;
		this.action = action;
		this.params = params;
		this.files = files;
	}

	public String method() {
		return method;
	}

	/** The action name, e.g. "tabs_getMember". */
	public String action() {
		return action;
	}

	/** The path before the action: "/wc_mg", "/quamerio" or "". */
	public String prefix() {
		return prefix;
	}

	/** The value, or null when the parameter is absent. */
	public String param(String name) {
		return params.get(name);
	}

	/** The value, or def when the parameter is absent or empty (or the text "null"). */
	public String param(String name, String def) {
		String v = params.get(name);
		return isBlank(v) ? def : v;
	}

	/** The first of the names that is present and not blank, or null. */
	public String firstParam(String... names) {
		for (String n : names) {
			String v = params.get(n);
			if (!isBlank(v)) {
				return v;
			}
		}
		return null;
	}

	public int intParam(String name, int def) {
		String v = params.get(name);
		if (isBlank(v)) {
			return def;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean has(String name) {
		return !isBlank(params.get(name));
	}

	public Map<String, String> params() {
		return new LinkedHashMap<String, String>(params);
	}

	/** The file part of that field name, or null. */
	public Upload file(String field) {
		return files.get(field);
	}

	/** Any file part, or null. */
	public Upload anyFile() {
		return files.isEmpty() ? null : files.values().iterator().next();
	}

	/** The server's own address, e.g. http://127.0.0.1:18080 (for URLs in replies). */
	public String baseUrl() {
		return BackendServer.baseUrl();
	}

	/** The name the reply is wrapped in, or null. */
	public String callback() {
		return firstParam("jsoncallback", "callback");
	}

	static boolean isBlank(String v) {
		return v == null || v.trim().length() == 0 || "null".equals(v);
	}
}
