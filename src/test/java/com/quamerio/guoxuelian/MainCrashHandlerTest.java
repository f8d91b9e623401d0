/*
 * Opens an AppsFragmentContainerActivity on the About-Merchant tab, then throws an exception that
 * nothing catches on a separate thread. It expects the application's crash handler to show a
 * dialog carrying the error_dialog message. The dialog is then laid out at 720 px wide so its
 * confirm word has a size, the word is pressed, and the dialog must be closed.
 */
package com.quamerio.guoxuelian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.shell.home_page.base.LynxHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The crash handler the application installs: an exception no code catches shows its dialog
 * (dialog_app_error) on the screen on top, with the message and a word that closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCrashHandlerTest {

	@Test
	public void anUncaughtErrorShowsTheDialogAndATouchOnItsWordClosesIt() throws Exception {
		BackendServer.ensureStarted();
		// The extras name the fragment class, the tab id, the tab name, the title and the home
		// layout that the container opens.
		Intent intent = new Intent();
		intent.putExtra("fragment", "com.quamerio.shell.tabs.about_merchant.layout1.About_MerchantLayout1Fragment");
		intent.putExtra("customizedTabId", "1001");
		intent.putExtra("sysTabName", "About-Merchant");
		intent.putExtra("title", "商家介绍");
		intent.putExtra("homePage", "layout2");
		// visible() attaches the activity's window, so a dialog can be shown above it.
		AppsFragmentContainerActivity screen = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent)
				.setup().visible().get();
		ShadowLooper.idleMainLooper();
		// The exception comes from another thread, so the uncaught-exception handler takes it and
		// the test thread does not fail. join makes sure it has been thrown before the looper is
		// idled.
		Thread worker = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("uncaught");
			}
		});
		worker.start();
		worker.join();
		// Idling runs anything the handler posted to the main thread, such as showing the dialog.
		ShadowLooper.idleMainLooper();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		TextView message = (TextView) dialog.findViewById(R.id.tv_message);
		assertEquals(screen.getString(R.string.error_dialog), message.getText().toString());
		View confirm = dialog.findViewById(R.id.tv_confirm);
		View root = dialog.getWindow().getDecorView();
		// The decor view is measured at exactly 720 wide and at most 1280 high, then laid out, so
		// the confirm view gets a real height and a press can land on it.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, 720, root.getMeasuredHeight());
		assertTrue(confirm.getHeight() > 0 && ((TextView) confirm).getText().length() > 0);
		LynxHomeTest.press(root, confirm);
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}
}
