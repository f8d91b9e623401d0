/*
 * Tests the forum tab as a logged-in member, using the touch, toast and top-fragment helpers of
 * MemberTabTest. The first test walks from sections to a section's topics and opens the new topic
 * form. There, a send without a title is refused, and a titled topic with a picture is stored
 * under its section. The second opens a topic and its replies, checks that an empty reply is
 * refused, and sends one that then shows.
 */
package com.quamerio.shell.tabs.lynxforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.lynxforum.LynxforumLayout1DetailFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.Save;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.lynxforum.layout1.LynxforumLayout1Fragment;
import com.quamerio.shell.tabs.lynxforum.layout1.LynxforumLayout1ListFragment;
import com.quamerio.shell.tabs.member.MemberTabTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;

/**
 * The forum tab (1021 of data.info): sections, a section's topics, a new topic, a topic and its
 * replies; the new topic and reply forms as a finger uses them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ForumTabTest extends MemberTabTest {

	/**
	 * Writes the login state the forum reads, the member id, the logged-in flag and a device
	 * token, through AppsLocalConfig; it runs before any form that needs a member.
	 */
	private static void loggedIn(AppsFragmentActivity tab, String memberId) {
		AppsLocalConfig.saveConfig(tab, "MicroMallloginFile", "memberId", memberId, 5, true);
		MainTools.setLogin(true, tab);
		AppsLocalConfig.saveConfig(tab, "tokenFile", "token", "device-1", 5, true);
	}

	@Test
	public void aNewTopicWithAPictureJoinsItsSection() throws Exception {
		AppsFragmentActivity tab = openTab("lynxforum.layout1.LynxforumLayout1Fragment", "1021", "Lynxforum");
		loggedIn(tab, "m1002");
		// The sections fragment must be on top before its list is used.
		LynxforumLayout1Fragment sections = waitForTop(tab, LynxforumLayout1Fragment.class);
		waitForText(tab, "茶友交流");
		ListView list = (ListView) sections.getView().findViewById(R.id.forum_listView);
		// Position 1 is clicked with no row view, so the list's item handler gets only the
		// position.
		list.performItemClick(null, 1, 0);
		waitForTop(tab, LynxforumLayout1ListFragment.class);
		waitForText(tab, "春茶怎么保存");

		assertTrue(texts(tab.findViewById(R.id.navigationBarLayout)).contains(tab.getString(R.string.member_label_post)));
		// The post button must be in the navigation bar, as checked just above, and touching it
		// opens the new topic form as a pop-up.
		touch(tab.findViewById(R.id.Post_Button));
		EditText title = (EditText) popup().findViewById(R.id.postting_title);
		EditText content = (EditText) popup().findViewById(R.id.postting_content);
		assertEquals("请输入标题", String.valueOf(title.getHint()));
		assertEquals(tab.getString(R.string.member_label_post), ((Button) popup().findViewById(R.id.send)).getText().toString());
		content.setText("欢迎品尝");
		// Content but no title: the send must be refused with a toast asking for the title.
		touch(popup().findViewById(R.id.send));
		assertEquals("请输入标题", toast());

		File picture = new File(tab.getCacheDir(), "topic.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The form reads its picture path from the static Save.upImagePath, so setting it supplies
		// the image that the topic uploads.
		Save.upImagePath = picture.getPath();
		title.setText("新茶上市");
		popup().findViewById(R.id.send).performClick();
		waitForToast(tab.getString(R.string.add_form_sucess));
		// The new topic must appear in the refreshed topic list, not only in the store.
		waitForText(tab, "新茶上市");
		// The store must hold the topic under section s1, posted by the logged-in member, with a
		// picture address under /upload/.
		JSONObject stored = BackendServer.store().find("forumTopics", "title", "新茶上市");
		assertEquals("s1", stored.getString("sectionId"));
		assertEquals("m1002", stored.getString("memberId"));
		assertTrue(stored.getString("pic1").contains("/upload/"));
	}


	@Test
	public void aReplyIsAddedToTheTopicAndAnEmptyOneIsRefused() throws Exception {
		AppsFragmentActivity tab = openTab("lynxforum.layout1.LynxforumLayout1Fragment", "1021", "Lynxforum");
		loggedIn(tab, "m1002");
		LynxforumLayout1Fragment sections = waitForTop(tab, LynxforumLayout1Fragment.class);
		waitForText(tab, "茶友交流");
		((ListView) sections.getView().findViewById(R.id.forum_listView)).performItemClick(null, 1, 0);
		LynxforumLayout1ListFragment topics = waitForTop(tab, LynxforumLayout1ListFragment.class);
		waitForText(tab, "春茶怎么保存");
		((ListView) topics.getView().findViewById(R.id.listView)).performItemClick(null, 1, 0);
		waitForTop(tab, LynxforumLayout1DetailFragment.class);
		waitForText(tab, "密封后冷藏就好。");
		assertTrue(texts(tab.getWindow().getDecorView()).contains("谢谢！"));

		// The reply button opens the reply form as a pop-up.
		touch(tab.findViewById(R.id.button));
		View pop = popup();
		assertEquals(tab.getString(R.string.sure_comment_content),
				String.valueOf(((EditText) pop.findViewById(R.id.et_commnent_content)).getHint()));
		assertEquals(tab.getString(R.string.respone), ((Button) pop.findViewById(R.id.btn_sure)).getText().toString());
		// Sending with nothing typed must be refused with a toast asking for content.
		touch(pop.findViewById(R.id.btn_sure));
		assertEquals(tab.getString(R.string.sure_comment_content), toast());

		((EditText) pop.findViewById(R.id.et_commnent_content)).setText("我也放冰箱");
		pop.findViewById(R.id.btn_sure).performClick();
		waitForToast(tab.getString(R.string.add_comment_sussus));
		// The reply must show in the topic's list once the success toast has appeared.
		waitForText(tab, "我也放冰箱");
	}

	/** The content of the pop-up shown last (the new topic or reply form). */
	private static View popup() {
		// Read from the application's shadow, so it finds the pop-up whichever fragment showed it.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
