/*
 * Holds one list of picture addresses behind a plain getter and setter; the list object is stored
 * as given, not copied, and stays null until set.
 */
package com.quamerio.base.bean;

import java.util.List;

/**
 * The splash pictures (tabs_getAnimation): the addresses of the pictures shown one after another
 * before the home page.
 */
public class SplashEntity {

	private List<String> imageURL;

	public List<String> getImageURL() {
		return imageURL;
	}

	public void setImageURL(List<String> imageURL) {
		this.imageURL = imageURL;
	}
}
