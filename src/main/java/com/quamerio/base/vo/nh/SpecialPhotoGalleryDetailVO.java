/*
 * Parses a gallery JSON object into its id, title and picture list; createFromJSON copies the
 * picture strings in array order.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gallery of the level-2 photo gallery: its title and the URLs of its pictures (pictureArray).
 */
public class SpecialPhotoGalleryDetailVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	/**
	 * Starts empty, so a reply without pictureArray gives an empty list.
	 */
	private ArrayList<String> pictureArray = new ArrayList<String>();

	public static SpecialPhotoGalleryDetailVO createFromJSON(JSONObject json) throws JSONException {
		SpecialPhotoGalleryDetailVO vo = new SpecialPhotoGalleryDetailVO();
		vo.id = json.optString("id", null);
		vo.title = json.optString("title", null);
		// Null when the key is missing or not an array, and then the list stays empty.
		JSONArray pictures = json.optJSONArray("pictureArray");
		if (pictures != null) {
			for (int i = 0; i < pictures.length(); i++) {
				// getString is the only call that can throw the declared JSONException, which
				// aborts the whole parse.
				vo.pictureArray.add(pictures.getString(i));
			}
		}
		return vo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<String> getPictureArray() {
		return pictureArray;
	}

	public void setPictureArray(ArrayList<String> pictureArray) {
		this.pictureArray = pictureArray;
	}
}
