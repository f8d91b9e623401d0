/*
 * Checks when a More tab is added: only when the tabs outnumber the places a layout offers, as
 * with layout17's 5 places and 6 tabs; layout20 never gets one, even with 30.
 */
package com.quamerio.base.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppsLayoutConstantsTest {

	@Test
	public void aMoreTabOnlyWhenTheTabsOutnumberTheLayoutsPlaces() {
		assertEquals(5, AppsLayoutConstants.getHomePageLayoutCount("layout17"));
		assertFalse(AppsLayoutConstants.hasMore("layout17", 5));
		assertTrue(AppsLayoutConstants.hasMore("layout17", 6));
		assertTrue(AppsLayoutConstants.hasMore("layout8", 5));
		assertFalse(AppsLayoutConstants.hasMore("layout20", 30));
	}
}
