/*
 * Tests the scan flow in two halves joined by the page field. scan() builds the QR page, clicks
 * scan and captures the intent the page started for a result; runScanner() then builds whatever
 * activity that intent names, so the real scanner runs. The scanner's result intent is fed back
 * into the same page through receiveResult, which fills the page's text and button. A frame is
 * offered to CameraManager before runScanner, so it is waiting when the scanner starts reading
 * frames.
 */
package com.quamerio.shell.home_page.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.apps.qr_codescan.camera.CameraManager;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.guoxuelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The QR code page: "scan" starts the scanner, the scanner decodes what the camera shows (a
 * picture of a code, handed in through the camera stand-in) and the page shows the text with the
 * button that opens it. (The classes are named by their names: they are in the build only with
 * ZXing on the class path.)
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScanTest {

	/**
	 * Set by scan() and read after the scanner returns, so scan() must run first in every test.
	 */
	private AppsFragmentContainerActivity page;

	private Intent scan() {
		Intent intent = new Intent();
		intent.putExtra("fragment", "com.quamerio.shell.home_page.base.lynx.scan.qrcode.SQScan_QRCodeLayout1Fragment");
		intent.putExtra("customizedTabId", "1000");
		intent.putExtra("sysTabName", "SQScan-QRCode");
		intent.putExtra("homePage", "layout2");
		intent.putExtra("title", "扫一扫");
		page = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();
		page.findViewById(R.id.scan_bt).performClick();
		ShadowActivity.IntentForResult started = Shadows.shadowOf(page).getNextStartedActivityForResult();
		// The scanner is identified by class name; runScanner loads the class from this same name.
		assertEquals("com.apps.qr_codescan.MipcaActivityCapture", started.intent.getComponent().getClassName());
		return started.intent;
	}

	/**
	 * The class is loaded by name through reflection, so the test has no compile-time reference to
	 * the scanner; the cast to Class<Activity> is the unchecked part.
	 */
	@SuppressWarnings("unchecked")
	private Activity runScanner(Intent intent) throws Exception {
		ActivityController<Activity> scanner = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		return scanner.get();
	}

	@Test
	public void aScannedLinkShowsOnThePage() throws Exception {
		Intent intent = scan();
		CameraManager.offerFrame(BitmapFactory.decodeStream(getClass().getResourceAsStream("/homebase/qr-link.png")));
		final Activity scanner = runScanner(intent);
		// The scanner sets its result after setup returns, so the test polls until a result intent
		// exists.
		LynxHomeTest.waitUntil("the decoded code", () -> Shadows.shadowOf(scanner).getResultIntent() != null);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(scanner).getResultCode());
		Intent result = Shadows.shadowOf(scanner).getResultIntent();
		// Delivers the scanner's result to the page as the system would when the scanner finishes;
		// only then does the page update its views.
		Shadows.shadowOf(page).receiveResult(intent, Activity.RESULT_OK, result);
		assertEquals("127.0.0.1:18080/linkPage.action?id=lw1",
				((TextView) page.findViewById(R.id.scan_edit)).getText().toString());
		assertEquals("进入网址", ((TextView) page.findViewById(R.id.copy_bt)).getText().toString());
	}

	@Test
	public void aFrameWithoutACodeKeepsTheScannerLooking() throws Exception {
		Intent intent = scan();
		// A drawable with no code in it, so decoding finds nothing.
		CameraManager.offerFrame(BitmapFactory.decodeResource(page.getResources(), R.drawable.defuilt_img));
		Activity scanner = runScanner(intent);
		// After a settle long enough for one decode, the scanner must neither be finishing nor
		// hold a result, which means it keeps looking.
		LynxHomeTest.settle(600); // the frame's decoding
		assertEquals(false, scanner.isFinishing());
		assertNull(Shadows.shadowOf(scanner).getResultIntent());
	}
}
