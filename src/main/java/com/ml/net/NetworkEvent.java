/*
 * A plain holder that a request fills through the setters and hands to its listener. Nothing here
 * checks the status or the type of object, so the receiver must know what its request puts there.
 */
package com.ml.net;

/**
 * The outcome of a network request, handed to a NetworkEventListener: status (1 success, 0
 * failure; message rows use 1 sent, 2 sending, 3 failed), a message to show and the object
 * received. url is the request that produced it, where the caller records one.
 */
public class NetworkEvent {

	private int status;

	private String message;

	private Object object;

	/**
	 * A public field set directly, with no setter; it stays null when the caller records no
	 * request.
	 */
	public String url;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
