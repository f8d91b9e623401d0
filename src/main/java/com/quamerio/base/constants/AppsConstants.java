/*
 * Process-wide static fields with no synchronisation; the two String flags hold the text "true" or
 * "false" rather than booleans, and the non-final fields keep whatever was last written until the
 * process restarts.
 */
package com.quamerio.base.constants;

/**
 * App-wide switches. Some are fixed for this build, the payment ones are set at run time from
 * the server's payment settings.
 */
public class AppsConstants {

	/** "true" makes AppsDataInfo.getServer use the server of the project file as it is. */
	public static String ShowDevOrProBt = "false";

	/**
	 * "true" while replies are checked for a timed-out login (AppsHttpRequest). It is reset to
	 * "false" at each launch and set to timeOutOpen once the main screen starts.
	 */
	public static String isOpenTimeOut = "false";

	/** The value isOpenTimeOut takes once the main screen runs. */
	public static final String timeOutOpen = "true";

	/** The edition that hides prices, the shopping car and the orders. */
	public static boolean IsShoeTmEdition = false;

	/** Set when the server hands out the keys of an online payment. */
	public static boolean IsOnlinePayment = false;

	/**
	 * Both start false; only the payment settings turn them on.
	 */
	public static boolean IsOnlinePayByAlipay = false;

	public static boolean IsOnlinePayByWXpay = false;

	/** 1 shares a product through the system's share sheet, any other value through the app's share dialog. */
	public static int SHARE_CHOICE = 0;
}
