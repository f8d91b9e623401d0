/*
 * A plain serializable bean for one banner picture: image holds the picture's address and url the
 * link it opens, both as text.
 */
package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * A picture of the top banner of the lynx home (MianBean.advertisements) and the link it opens.
 */
public class MianAdTopBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String image;
	private String url;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
