/*
 * Holds one banner picture as plain data: three text fields and no logic.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

/**
 * A picture of the news banner: the picture, its title and the link it opens.
 */
public class Advertisement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String photoimage;
	private String title;
	/**
	 * Bean introspection keeps a name that starts with two capitals as it is, so getURL and setURL
	 * make the property URL, not uRL.
	 */
	private String URL;

	public String getPhotoimage() {
		return photoimage;
	}

	public void setPhotoimage(String photoimage) {
		this.photoimage = photoimage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}
}
