/*
 * Opens an article's comments from the layout 14 home as a logged-in member, then sends a comment
 * by touching the send button and reads the answer from the latest toast or dialog. Each test
 * repeats the same route through open, which uses LynxHomeTest's helpers for navigation and
 * touches. container and comments are filled in by open and read by send and the tests, so open
 * must run first in each test.
 */
package com.quamerio.shell.home_page.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.guoxuelian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The comments of an article of the lynx information pages (home of layout 14, a category, an
 * article, its comments button): a logged-in member writes one
 * (tabs_addCommentCheckShield) and it shows in the list (tabs_getCommentList); one with a
 * shielded word is refused with the server's reason, an empty one before it is sent. Each control
 * by a touch at its centre on a 720x1280 phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the 720x1280 phone that pressShown touches
public class LynxInformationCommentTest {

	/**
	 * Runs once before this class's tests so that the app's requests have a server to reach.
	 */
	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	/**
	 * The simple class name of the comments fragment, matched by waitFor.
	 */
	private static final String COMMENTS = "Home_PageLayaoutBaseLynxFragmentCommentIormation";

	private AppsFragmentContainerActivity container;

	/**
	 * The comments fragment's root view, set by open; send and the tests find its controls under
	 * it.
	 */
	private View comments;

	/** From the home of layout 14, a member opens the comments of an article of a category. */
	private void open() throws Exception {
		container = LynxHomeTest.start("com.quamerio.shell.home_page.base.lynx." + LynxHomeTest.LYNX, "layout14");
		// The login flags are saved before any navigation, so the comments page finds a member
		// when it opens.
		AppsLocalConfig.saveConfig(container, "MicroMallloginFile", "IsLogin", true, 2, true);
		AppsLocalConfig.saveConfig(container, "MicroMallloginFile", "memberId", "m1001", 5, true);
		LynxHomeTest.tap(LynxHomeTest.waitFor(container, LynxHomeTest.LYNX, "门店活动"));
		LynxHomeTest.tap(LynxHomeTest.waitFor(container, "Home_PageLayaoutBaseLynxFragmentIormation", "周末会员日满减"));
		LynxHomeTest.pressShown(container.getWindow().getDecorView(),
				LynxHomeTest.byId(container, "Home_PageLayaoutBaseLynxFragmentDetailIormation", R.id.zixu_comment));
		// A null text waits only until the comments fragment is on top.
		comments = LynxHomeTest.waitFor(container, COMMENTS, null);
	}


	/** Sends the comment; waits for the server's answer, shown as a toast. */
	private void send(String text, final String answer) throws Exception {
		((EditText) comments.findViewById(R.id.level2_comment_sendText)).setText(text);
		// The send button must lie inside the 720x1280 frame, as pressShown asserts.
		LynxHomeTest.pressShown(container.getWindow().getDecorView(), comments.findViewById(R.id.level2_comment_sendButton));
		// The text of the latest toast is compared in full; the wait fails after 30 s if the
		// server's answer never shows.
		LynxHomeTest.waitUntil(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aMemberCommentsAndTheCommentIsListed() throws Exception {
		open();
		send("内容很实用，谢谢分享", "评论成功");
		LynxHomeTest.waitFor(container, COMMENTS, "内容很实用，谢谢分享"); // the list asked for again
	}

	@Test
	public void aCommentWithAShieldedWordIsRefused() throws Exception {
		open();
		send("卖家是骗子", "评论含有屏蔽词，不能发表");
		// After the refusal, the comment list must not show the refused text anywhere.
		assertFalse(LynxHomeTest.texts(comments.findViewById(R.id.level2_comment_listView)).contains("卖家是骗子"));
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		open();
		LynxHomeTest.pressShown(container.getWindow().getDecorView(), comments.findViewById(R.id.level2_comment_sendButton));
		// An empty comment gets a dialog rather than a toast; the message is searched in the
		// latest dialog's window.
		assertNotNull(LynxHomeTest.shownWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "评论内容不能为空"));
	}
}
