/*
 * Builds a log tag from a class's simple name; for example, Contact gives Androidpn_Contact.
 */
package com.quamerio.apn.client;

public class LogUtil {
	public static String makeLogTag(Class cls) {
		return "Androidpn_" + cls.getSimpleName();
	}

}
