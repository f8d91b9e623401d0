/*
 * setUp makes sure the backend server is running and clears the ProjectDB and Tools singletons so
 * this test builds them fresh. It then gives the app mounted external storage, the phone-state
 * permission and a fixed ANDROID_ID. The test reads the token twice to check it is stable,
 * submits, and advances the main looper past the 10 s fallback. It then polls the store by token
 * for up to 10 s and checks the stored uuid, project id and latitude.
 */
package com.quamerio.apn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * Device registration: the device token the app makes once reaches the backend stand-in
 * (tabs_firstInstall), which keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		// Without this, static instances would carry state from an earlier test into this one.
		ProjectDB.instance = null;
		Tools.instance = null;
		// Mounted storage and the phone-state permission give Tools the environment a phone would.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	@Test
	public void submittedTokenIsKeptByTheBackend() throws Exception {
		Tools tools = Tools.getInstance(RuntimeEnvironment.getApplication());
		String token = tools.getToken();
		// A second call must return the same token, showing it is made once and then reused.
		assertEquals(token, tools.getToken());
		tools.submitDeviceInfo();
		// no location fix comes, so the fallback submits after 10 s with an unknown position
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

		JSONObject device = null;
		long end = System.currentTimeMillis() + 10000;
		while (device == null) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			// The lookup is by token, so only the record for this device ends the wait.
			device = BackendServer.store().find("devices", "token", token);
		}
		// The uuid must be exactly the ANDROID_ID set in setUp.
		assertEquals("a1b2c3d4", device.getString("uuid"));
		assertEquals("20001", device.getString("projectId"));
		assertEquals("0.0", device.getString("latitude"));
	}
}
