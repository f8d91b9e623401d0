/*
 * Static fields shared across the process; unset strings are null and the int is 0.
 */
package com.quamerio.base.utilities;

public class Save {
	public static int CameraViewPosition;
	public static String backToServer;
	public static String upImagePath;
	public static String photoPhoto;

}
