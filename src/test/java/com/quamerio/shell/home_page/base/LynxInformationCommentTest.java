package com.quamerio.shell.home_page.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentCommentIormation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The comments of an article of the lynx information pages: a logged-in member writes one
 * (tabs_addCommentCheckShield) and it shows in the list (tabs_getCommentList); one with a
 * shielded word is refused with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class LynxInformationCommentTest {

	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	private View comments;

	private Home_PageLayaoutBaseLynxFragmentCommentIormation open() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("fragment", "com.quamerio.shell.home_page.layout2.Home_PageLayout2Fragment");
		intent.putExtra("customizedTabId", "1000");
		intent.putExtra("sysTabName", "Home-Page");
		intent.putExtra("homePage", "layout2");
		intent.putExtra("title", "首页");
		AppsFragmentContainerActivity container = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();
		AppsLocalConfig.saveConfig(container, "MicroMallloginFile", "IsLogin", true, 2, true);
		AppsLocalConfig.saveConfig(container, "MicroMallloginFile", "memberId", "m1001", 5, true);
		Home_PageLayaoutBaseLynxFragmentCommentIormation f = new Home_PageLayaoutBaseLynxFragmentCommentIormation(
				container.rootFragment, 0);
		Bundle b = new Bundle();
		b.putString("title", "本周新品上市");
		b.putString("id", "pi0001");
		f.setArguments(b);
		container.rootFragment.navigationFragment.pushNext(f, true);
		LynxHomeTest.settle(800);
		comments = f.getView();
		return f;
	}

	private void send(String text) throws Exception {
		((EditText) comments.findViewById(R.id.level2_comment_sendText)).setText(text);
		comments.findViewById(R.id.level2_comment_sendButton).performClick();
		LynxHomeTest.settle(800);
	}

	@Test
	public void aMemberCommentsAndTheCommentIsListed() throws Exception {
		open();
		send("内容很实用，谢谢分享");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(LynxHomeTest.texts(comments.findViewById(R.id.level2_comment_listView)).contains("内容很实用，谢谢分享"));
	}

	@Test
	public void aCommentWithAShieldedWordIsRefused() throws Exception {
		open();
		send("卖家是骗子");
		assertEquals("评论含有屏蔽词，不能发表", ShadowToast.getTextOfLatestToast());
		assertFalse(LynxHomeTest.texts(comments.findViewById(R.id.level2_comment_listView)).contains("卖家是骗子"));
	}
}
