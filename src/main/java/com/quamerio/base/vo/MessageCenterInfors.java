/*
 * A serializable bean that carries one message to its detail page, with the time held as text
 * rather than as a date.
 */
package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * One message as the message center's detail page shows it: its row id in the message database,
 * title, time and body. Passed to the page in its arguments ("showcenterInfors").
 */
public class MessageCenterInfors implements Serializable {

	/**
	 * A long, matching the row id type of the message database.
	 */
	private long id;

	private String title;

	private String time;

	private String body;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
