/*
 * Each test makes sure the backend server is running, then calls uploadImage through the upload
 * helper and waits for the listener's event. The wait drains the main looper every 50 ms until the
 * event arrives or 10 s pass. One test writes a 20000-byte file and checks status 1, a URL under
 * the server's /upload/ path and the bar's progress. The other passes a path that doesn't exist
 * and checks status 0 with the file-not-found message.
 */
package com.ml.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ProgressBar;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The picture upload of the online chat (NetworkEngine.uploadImage to the push settings'
 * upload_image_uri): the bar follows the bytes sent, and the listener gets the stored file's URL;
 * a missing file is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkEngineTest {

	private Application app;
	private NetworkEvent result;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
	}

	private NetworkEvent upload(String fileName, ProgressBar bar) throws Exception {
		// Reset so that an event left over from an earlier call can't end the wait at once.
		result = null;
		NetworkEngine.getInstance(app).uploadImage(fileName,
				com.ml.utils.Config.getInstance().getValue("upload_image_uri", null), bar, new NetworkEventListener() {
					@Override
					public void performAction(NetworkEvent e) {
						result = e;
					}
				});
		// The loop idles the main looper on each turn so anything the engine posts to it gets run;
		// the assertion fails the test once 10 s have passed.
		long end = System.currentTimeMillis() + 10000;
		while (result == null) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result;
	}

	@Test
	public void uploadReportsProgressAndTheStoredUrl() throws Exception {
		File picture = new File(app.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[20000]);
		out.close();
		ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
		// A max of 200 with the check of at least 100 below means the bar must have reached half
		// or more by the time the upload reports.
		bar.setMax(200);

		NetworkEvent e = upload(picture.getPath(), bar);

		assertEquals(1, e.getStatus());
		assertTrue((String) e.getObject(), ((String) e.getObject()).startsWith(BackendServer.baseUrl() + "/upload/"));
		assertTrue("progress " + bar.getProgress(), bar.getProgress() >= 100);
	}

	@Test
	public void missingFileIsRefused() throws Exception {
		NetworkEvent e = upload(new File(app.getCacheDir(), "none.png").getPath(), null);
		assertEquals(0, e.getStatus());
		// Both sides read the same string resource, so the check holds whatever locale the test
		// runs under.
		assertEquals(app.getString(com.quamerio.share_libs.R.string.ML_fileNotExist), e.getMessage());
	}
}
