/*
 * A plain bean with getters and setters. Both fields start as null, and nothing checks the code or
 * link that is set.
 */
package com.ml.utils;

/**
 * One app store an app can be downloaded from: the store's code and the download link.
 */
public class AppStore {

	private String code;

	private String downloadLink;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDownloadLink() {
		return downloadLink;
	}

	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}
}
