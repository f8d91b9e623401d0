/*
 * Callback for when a web view finishes a page, with a result flag.
 */
package com.quamerio.base;

public interface OnWebViewPageFinishedListener {
	public void onPageFinished(boolean result);
}
