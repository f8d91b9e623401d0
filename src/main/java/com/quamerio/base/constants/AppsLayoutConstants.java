/*
 * Maps a layout name to its number of tab places by exact string match and derives from it whether
 * a More tab is needed.
 */
package com.quamerio.base.constants;

/**
 * How many tabs each home page layout shows. When a project has more tabs than that, the last
 * place shows a More tab that lists the rest.
 */
public class AppsLayoutConstants {

	/**
	 * Places for tabs of a home page layout, the More tab included. Layouts 20 and 23 list every
	 * tab in a scrolling list and have no fixed places; they and unknown layouts give 0.
	 */
	public static int getHomePageLayoutCount(String layout) {
		if (layout == null) {
			return 0;
		}
		// Matches are exact and case sensitive, so "Layout8" or layout20 falls through to 0.
		if (layout.equals("layout8") || layout.equals("layout13")) {
			return 4;
		} else if (layout.equals("layout2") || layout.equals("layout3")
				|| layout.equals("layout6") || layout.equals("layout11")
				|| layout.equals("layout12") || layout.equals("layout14")
				|| layout.equals("layout15") || layout.equals("layout16")
				|| layout.equals("layout17") || layout.equals("layout22")) {
			return 5;
		} else if (layout.equals("layout9") || layout.equals("layout18")
				|| layout.equals("layout19") || layout.equals("layout21")) {
			return 6;
		} else if (layout.equals("layout10")) {
			return 9;
		}
		return 0;
	}

	/**
	 * True when the layout has fixed places and there are more tabs than places.
	 */
	public static boolean hasMore(String layout, int allTabSize) {
		// Example: layout8 has 4 places, so 6 tabs give true and 4 tabs give false; a layout with
		// 0 places always gives false.
		int count = getHomePageLayoutCount(layout);
		return count > 0 && allTabSize > count;
	}
}
