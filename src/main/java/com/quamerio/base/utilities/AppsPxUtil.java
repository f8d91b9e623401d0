/*
 * One static method that turns dp into whole pixels using the display density.
 */
package com.quamerio.base.utilities;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class AppsPxUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding or subtracting 0.5 makes the cast round half away from zero: 11 dp at density 1.5
		// is 16.5 and gives 17, and -11 dp gives -17.
		return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
	}
}
