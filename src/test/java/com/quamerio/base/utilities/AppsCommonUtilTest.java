/*
 * Checks the static string helpers of AppsCommonUtil by their output alone. It covers tab fragment
 * class names built from a tab name and a layout, icon file names and their selected variant,
 * email and phone checks, a character budget in which CJK characters count double, and lenient
 * parsing of numbers, JSONP replies and HTML text.
 */
package com.quamerio.base.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppsCommonUtilTest {

	/** The tab class name as AppsDataInfo and AppsTabFragmentContainerActivity build it. */
	private static String tabClassName(String sysTabName, String layout) {
		// The package part is the tab name with hyphens filtered and lower-cased, then the
		// lower-cased layout folder. The class name joins the filtered name (case kept), the
		// layout with a capital first letter, and "Fragment". For example, "About-Merchant" with
		// "layout1" gives about_merchant.layout1.About_MerchantLayout1Fragment.
		return "com.quamerio.shell.tabs."
				+ AppsCommonUtil.filterHorizontalCharacterAndLowerCase(sysTabName)
				+ "." + layout.toLowerCase() + "."
				+ AppsCommonUtil.filterHorizontalCharacter(sysTabName)
				+ AppsCommonUtil.upperFirstLetterHomePageLayout(layout)
				+ "Fragment";
	}

	@Test
	public void tabNamesGiveTheTabFragmentClasses() {
		assertEquals("com.quamerio.shell.tabs.about_merchant.layout1.About_MerchantLayout1Fragment",
				tabClassName("About-Merchant", "layout1"));
		assertEquals("com.quamerio.shell.tabs.photo_info_tab_level1.layout2.Photo_Info_Tab_Level1Layout2Fragment",
				tabClassName("Photo-Info-Tab-Level1", "layout2"));
		// An underscore already in the name stays as it is, and only the package part is
		// lower-cased.
		assertEquals("com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1Fragment",
				tabClassName("LynxAbout_Merchant", "layout1"));
		assertEquals("Layout17", AppsCommonUtil.upperFirstLetterHomePageLayout("layout17"));
	}

	@Test
	public void iconNamesKeepTheFileNameAndGetTheSelectedVariant() {
		// Only the text after the last slash is kept, and a value with no slash, such as a colour,
		// comes back whole.
		assertEquals("tab1.png", AppsCommonUtil.abstractLastFix("http://host/images/icon/tab1.png"));
		assertEquals("#fff", AppsCommonUtil.abstractLastFix("#fff"));
		// The variant suffix goes before the extension when there is one, and at the end
		// otherwise.
		assertEquals("tab1c.png", AppsCommonUtil.appsLastFix("tab1.png", "c"));
		assertEquals("tab1c", AppsCommonUtil.appsLastFix("tab1", "c"));
	}

	@Test
	public void emailAndPhoneChecks() {
		assertTrue(AppsCommonUtil.matchEmail("user.name@mail.example.com"));
		assertFalse(AppsCommonUtil.matchEmail("user@"));
		assertFalse(AppsCommonUtil.matchEmail("user mail.com"));
		assertTrue(AppsCommonUtil.matchPhone("13812345678"));
		// The expected results reject a number whose second digit is 2 and a number of ten digits,
		// while the eleven-digit number passes.
		assertFalse(AppsCommonUtil.matchPhone("12812345678"));
		assertFalse(AppsCommonUtil.matchPhone("1381234567"));
	}

	@Test
	public void chineseCharactersCountTwiceInTheShareBudget() {
		// Each of the two CJK characters counts 2 and each Latin letter counts 1, so 1+1+2+2+1 =
		// 7.
		assertEquals(7, AppsCommonUtil.getCharCount("ab\u4e2d\u6587c"));
		assertEquals(4, AppsCommonUtil.getWordCount("ab\u4e2d\u6587c"));
		// A budget of 5 keeps "ab" and the first CJK character (1+1+2 = 4), because the next one
		// would bring the total to 6.
		assertEquals("ab\u4e2d", AppsCommonUtil.splitString("ab\u4e2d\u6587c", 5));
	}

	@Test
	public void loosenedValuesAndJsonpReplies() {
		// Both null and text that is no number give -1 instead of throwing.
		assertEquals(-1, AppsCommonUtil.objToInt(null));
		assertEquals(-1, AppsCommonUtil.objToInt("x"));
		assertEquals(12, AppsCommonUtil.objToInt("12"));
		// The callback name and its brackets are stripped, and a reply sent without the callback
		// comes back unchanged.
		assertEquals("{\"status\":1}", AppsCommonUtil.replaceCallback("null({\"status\":1})", "null"));
		assertEquals("{\"status\":1}", AppsCommonUtil.replaceCallback("{\"status\":1}", "null"));
		// Tags are removed before entities are decoded, because decoding first would turn &lt;
		// into a "<" that the tag filter could take as the start of a tag.
		assertEquals("a < b & c", AppsCommonUtil.filterHtmlEncoding(AppsCommonUtil.filterHtmlTag("<p>a &lt; b</p> &amp; c")));
	}
}
