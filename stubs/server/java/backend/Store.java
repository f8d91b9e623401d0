/*
 * Holds all collections in one ordered JSONObject guarded by the instance lock, and load must run
 * before actions read it, since list and obj quietly create empty collections for any name that
 * was not seeded. Ids come from a counter that starts at 1000, so the first nextId is "1001", and
 * add assigns one only when the item's id is blank. page treats a current below 1 as 1 and a size
 * below 1 as one page of everything; for example, 25 items at size 10 give pages of 10, 10 and 5,
 * and pageCount gives 3.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in of the app's backend (see stubs/server/README.md): the data of one run.
 *
 * Seeded from every *.json file in the data directory (stubs/server/data). Each file is one JSON
 * object whose top-level keys name collections: an array (e.g. "members") or an object (e.g.
 * "pointsSets" keyed by project). Files are read in name order; a collection named in two files is
 * joined (arrays appended, objects merged). In seed strings, ${server} stands for the server's own
 * address (http://127.0.0.1:PORT). What actions write is kept in memory for the run only.
 *
 * The collections are live fastjson objects. The server runs one action at a time (it holds the
 * store's lock around each action and the writing of its reply), so actions need no locking of
 * their own.
 */
public class Store {

	private final JSONObject data = new JSONObject(true);
	private long lastId = 1000;

	Store() {
	}

	/** Loads every *.json file of dir, replacing ${server} with baseUrl. */
	synchronized void load(File dir, String baseUrl) throws Exception {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IllegalStateException("no data directory: " + dir.getAbsolutePath());
		}
		Arrays.sort(files);
		for (File f : files) {
			if (!f.getName().endsWith(".json")) {
				continue;
			}
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			text = text.replace("${server}", baseUrl);
			JSONObject o = (JSONObject) JSON.parse(text, Feature.OrderedField);
			for (Map.Entry<String, Object> e : o.entrySet()) {
				Object old = data.get(e.getKey());
				if (old instanceof JSONArray && e.getValue() instanceof JSONArray) {
					((JSONArray) old).addAll((JSONArray) e.getValue());
				} else if (old instanceof JSONObject && e.getValue() instanceof JSONObject) {
					((JSONObject) old).putAll((JSONObject) e.getValue());
				} else {
					data.put(e.getKey(), e.getValue());
				}
			}
		}
	}

	/** The collection as a live array (an empty one is made when absent). */
	public synchronized JSONArray list(String name) {
		Object o = data.get(name);
		if (!(o instanceof JSONArray)) {
			o = new JSONArray();
			data.put(name, o);
		}
		return (JSONArray) o;
	}

	/** The collection as a live object (an empty one is made when absent). */
	public synchronized JSONObject obj(String name) {
		Object o = data.get(name);
		if (!(o instanceof JSONObject)) {
			o = new JSONObject(true);
			data.put(name, o);
		}
		return (JSONObject) o;
	}

	/** The first item of the collection whose key equals value (compared as text), or null. */
	public synchronized JSONObject find(String collection, String key, Object value) {
		if (value == null) {
			return null;
		}
		for (Object o : list(collection)) {
			if (o instanceof JSONObject && value.toString().equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * The items of the collection whose key equals value (as text); a blank value (absent
	 * parameter) filters nothing. A copy of the list, holding the live items.
	 */
	public synchronized List<JSONObject> where(String collection, String key, String value) {
		return where(items(collection), key, value);
	}

	/** As above, over a list already in hand. */
	public static List<JSONObject> where(List<JSONObject> items, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : items) {
			if (Req.isBlank(value) || value.equals(o.getString(key))) {
				out.add(o);
			}
		}
		return out;
	}

	/** The items (objects) of the collection, as a copy of the list holding the live items. */
	public synchronized List<JSONObject> items(String collection) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : list(collection)) {
			if (o instanceof JSONObject) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	/** Page number current (from 1) of size items; an empty list past the end. */
	public static <T> List<T> page(List<T> items, int current, int size) {
		if (current < 1) {
			current = 1;
		}
		if (size < 1) {
			size = items.size();
		}
		int from = (current - 1) * size;
		if (from >= items.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(items.subList(from, Math.min(items.size(), from + size)));
	}

	/** Number of pages of size items (at least 1). */
	public static int pageCount(int total, int size) {
		if (size < 1) {
			return 1;
		}
		return Math.max(1, (total + size - 1) / size);
	}

	/** A new id, unique for the run, as text. */
	public synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	/** Appends the item to the collection (giving it an "id" when it has none); returns it. */
	public synchronized JSONObject add(String collection, JSONObject item) {
		if (Req.isBlank(item.getString("id"))) {
			item.put("id", nextId());
		}
		list(collection).add(item);
		return item;
	}

	/** Removes the items of the collection whose key equals value; returns how many. */
	public synchronized int remove(String collection, String key, String value) {
		int n = 0;
		JSONArray l = list(collection);
		for (int i = l.size() - 1; i >= 0; i--) {
			Object o = l.get(i);
			if (o instanceof JSONObject && value != null && value.equals(((JSONObject) o).getString(key))) {
				l.remove(i);
				n++;
			}
		}
		return n;
	}

	/** A deep copy of a stored value, for replies that must not change the stored one. */
	public static JSONObject copy(JSONObject o) {
		return o == null ? null : (JSONObject) JSON.parse(o.toJSONString(), Feature.OrderedField);
	}
}
