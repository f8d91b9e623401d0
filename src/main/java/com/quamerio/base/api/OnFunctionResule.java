/*
 * Callback for AppsCallFunction, invoked on the main thread once for each finished call.
 */
package com.quamerio.base.api;

/**
 * Receives the answer of an {@link AppsCallFunction}: the function's name and the text the server
 * answered (null when the call failed).
 */
public interface OnFunctionResule {

	public void onCallResult(String functionName, String result);
}
