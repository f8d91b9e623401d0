/*
 * Holds nothing but an empty private init method.
 */
package com.quamerio.apn.client;

public class MessageDBWrapper {

	private void init() {
	}


}
