/*
 * Opens the points dialog for a logged-in member, presses its daily sign button, and polls the
 * main looper until the balance or toast that follows the BackendServer reply appears. Each test
 * uses its own member id, so a sign-in made in one test cannot cause a refusal in the other.
 * mDaySign and mMpoint are static views of AppsScoreDialogView, read after showDialog.
 */
package com.quamerio.base.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The daily sign-in of the points dialog against the backend stand-in: the sign-in is recorded
 * (wallet_addMemberMPointRecord), then the points settings and the member's points are read back
 * (tabs_getPointsSet, tabs_getMember) and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsScoreDialogViewTest {

	private Context context;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * The login flag and the memberId string are set before the dialog opens, so it acts for that
	 * member.
	 */
	private void logIn(String memberId) {
		MainTools.setLogin(true, context);
		AppsLocalConfig.saveConfig(context, "MicroMallloginFile", "memberId", memberId, 5, true);
		AppsScoreDialogView.showDialog(context, null);
	}

	/**
	 * Each round sleeps 50 ms and then runs the main looper, so callbacks posted back from request
	 * threads are delivered. The check fails after 10 seconds.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	@Test
	public void signInAddsThePointsAndShowsTheNewBalance() throws Exception {
		logIn("m1002");

		AppsScoreDialogView.mDaySign.performClick();

		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// "40" is the balance the backend reports for m1002 once the sign-in has added its
				// points.
				return "40".equals(AppsScoreDialogView.mMpoint.getText().toString());
			}
		});
		assertEquals("签到成功,获得5积分!", ShadowToast.getTextOfLatestToast());
		// MainTools holds the same new balance that the dialog shows.
		assertEquals("40", MainTools.getMPoints());
	}

	@Test
	public void signingInAgainSoonAfterIsRefused() throws Exception {
		logIn("m1003");
		AppsScoreDialogView.mDaySign.performClick();
		waitFor(toastIs("签到成功,获得5积分!"));
		// past the server's minimum gap between two requests, within the project's sign interval
		Thread.sleep(2100);

		AppsScoreDialogView.mDaySign.performClick();

		// The second press within the interval is refused and shows a different toast.
		waitFor(toastIs("您刚刚已签到，请稍后再来!"));
	}
}
