package com.quamerio.shell.home_page.base;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.guoxuelian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The comments of an article of the lynx information pages (home of layout 14, a category, an
 * article, its comments button): a logged-in member writes one
 * (tabs_addCommentCheckShield) and it shows in the list (tabs_getCommentList); one with a
 * shielded word is refused with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class LynxInformationCommentTest {

	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	private static final String COMMENTS = "Home_PageLayaoutBaseLynxFragmentCommentIormation";

	private AppsFragmentContainerActivity container;

	private View comments;

	/** From the home of layout 14, a member opens the comments of an article of a category. */
	private void open() throws Exception {
		container = LynxHomeTest.start("com.quamerio.shell.home_page.base.lynx." + LynxHomeTest.LYNX, "layout14");
		AppsLocalConfig.saveConfig(container, "MicroMallloginFile", "IsLogin", true, 2, true);
		AppsLocalConfig.saveConfig(container, "MicroMallloginFile", "memberId", "m1001", 5, true);
		LynxHomeTest.tap(LynxHomeTest.waitFor(container, LynxHomeTest.LYNX, "门店活动"));
		LynxHomeTest.tap(LynxHomeTest.waitFor(container, "Home_PageLayaoutBaseLynxFragmentIormation", "周末会员日满减"));
		LynxHomeTest.tap(LynxHomeTest.byId(container, "Home_PageLayaoutBaseLynxFragmentDetailIormation", R.id.zixu_comment));
		comments = LynxHomeTest.waitFor(container, COMMENTS, null);
	}


	/** Sends the comment; waits for the server's answer, shown as a toast. */
	private void send(String text, final String answer) throws Exception {
		((EditText) comments.findViewById(R.id.level2_comment_sendText)).setText(text);
		comments.findViewById(R.id.level2_comment_sendButton).performClick();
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
		assertFalse(LynxHomeTest.texts(comments.findViewById(R.id.level2_comment_listView)).contains("卖家是骗子"));
	}
}
