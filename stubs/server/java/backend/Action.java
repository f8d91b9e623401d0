package backend;

/**
 * Part of the stand-in of the app's backend (see stubs/server/README.md): one server action,
 * e.g. tabs_getMember for /wc_mg/tabs_getMember.action.
 *
 * What handle returns becomes the reply:
 * - a {@link Reply} is sent as it says;
 * - a String is sent as it is (already JSON text);
 * - anything else (fastjson JSONObject/JSONArray, Map, List, Number, Boolean) is written as JSON.
 * Unless it is a Reply made with Reply.plain, the reply is wrapped as name(...) when the request
 * carries a jsoncallback (or callback) parameter.
 */
public interface Action {

	Object handle(Req req, Store store) throws Exception;
}
