/*
 * Callbacks telling a listener whether a web view is at its top.
 */
package com.quamerio.base;

public interface IWebViewScroll {
	public void onTop();
	public void notOnTop();
}
