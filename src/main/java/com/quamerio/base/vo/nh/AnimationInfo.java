/*
 * Builds its list of picture addresses once, in createFromJSON, and offers it only through a
 * getter, since there is no setter.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The splash animation as the cache keeps it (tabs_getAnimation): the picture addresses.
 */
public class AnimationInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Initialised here, so it is never null, and a reply without imageURL gives an empty list.
	 */
	private List<String> imageURL = new ArrayList<String>();

	public static AnimationInfo createFromJSON(JSONObject jsonObject) throws JSONException {
		AnimationInfo info = new AnimationInfo();
		if (jsonObject.has("imageURL")) {
			// Throws JSONException when imageURL exists but is not an array.
			JSONArray images = jsonObject.getJSONArray("imageURL");
			for (int i = 0; i < images.length(); i++) {
				info.imageURL.add(images.getString(i));
			}
		}
		return info;
	}

	public List<String> getImageURL() {
		return imageURL;
	}
}
