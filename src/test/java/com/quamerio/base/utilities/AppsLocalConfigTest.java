/*
 * Round-trips values through AppsLocalConfig.saveConfig and readConfig, where the numeric argument
 * picks the value type: 1 for int, 2 for boolean, 3 for float and 5 for string, as the pairs here
 * use them. Each store name is a separate file, so a key saved in one is not seen in another, and
 * a missing key returns the default passed to readConfig.
 */
package com.quamerio.base.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsLocalConfigTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eachModeReadsBackWhatWasSaved() {
		AppsLocalConfig.saveConfig(context, "Turntable", "day1", 3, 1, true);
		AppsLocalConfig.saveConfig(context, "MicroMallloginFile", "IsLogin", true, 2, true);
		AppsLocalConfig.saveConfig(context, "cache.data", "LocalCachedImageSize", 2.5f, 3, true);
		AppsLocalConfig.saveConfig(context, "MicroMallloginFile", "memberId", "m42", 5, true);

		assertEquals(3, AppsLocalConfig.readConfig(context, "Turntable", "day1", -1, 1));
		assertEquals(true, AppsLocalConfig.readConfig(context, "MicroMallloginFile", "IsLogin", false, 2));
		// readConfig returns an Object, so the float is cast and compared with a zero delta.
		assertEquals(2.5f, (Float) AppsLocalConfig.readConfig(context, "cache.data", "LocalCachedImageSize", -1f, 3), 0f);
		assertEquals("m42", AppsLocalConfig.readConfig(context, "MicroMallloginFile", "memberId", null, 5));
	}

	@Test
	public void storesAreSeparateAndAMissingKeyGivesTheDefault() {
		AppsLocalConfig.saveConfig(context, "tokenFile", "token", "t1", 5, true);

		// The token exists only in tokenFile, so reading the same key from the member store gives
		// the default.
		assertNull(AppsLocalConfig.readConfig(context, "MicroMallloginFile", "token", null, 5));
		assertEquals(-1, AppsLocalConfig.readConfig(context, "Scratch", "day1", -1, 1));
	}

	@Test
	public void savingNullRemovesTheValue() {
		AppsLocalConfig.saveConfig(context, "MicroMallloginFile", "avatar", "a.png", 5, true);
		// Saving null removes the key instead of storing a value.
		AppsLocalConfig.saveConfig(context, "MicroMallloginFile", "avatar", null, 5, true);

		// The read falls back to the given default and not to the earlier "a.png".
		assertEquals("", AppsLocalConfig.readConfig(context, "MicroMallloginFile", "avatar", "", 5));
	}
}
