package com.quamerio.shell.tabs.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1Fragment;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1Fragment_tabs_Comment_Detail_layout1;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1Fragment_tabs_Comment_layout1;
import com.quamerio.shell.tabs.member.MemberTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The circle tab (1013 of data.info): the feed, a new post, a post's detail and a comment on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CircleTabTest extends MemberTabTest {

	private static AppsFragmentActivity openCircle(String memberId) throws Exception {
		AppsFragmentActivity tab = openTab("circle.layout1.CircleLayout1Fragment", "1013", "Circle");
		AppsLocalConfig.saveConfig(tab, "MicroMallloginFile", "memberId", memberId, 5, true);
		AppsLocalConfig.saveConfig(tab, "tokenFile", "token", "device-3", 5, true);
		MainTools.setLogin(true, tab);
		waitForTop(tab, CircleLayout1Fragment.class);
		waitForText(tab, "新到的普洱不错。");
		return tab;
	}

	/** Sends the form on top; an empty text is refused with a toast before anything is sent. */
	private static void send(final AppsFragmentActivity tab, String text) throws Exception {
		CircleLayout1Fragment_tabs_Comment_layout1 form = waitForTop(tab, CircleLayout1Fragment_tabs_Comment_layout1.class);
		((EditText) form.getView().findViewById(R.id.edit_comment)).setText(text);
		form.getView().findViewById(R.id.but_send).performClick();
	}

	private static void waitForSuccessDialog(final AppsFragmentActivity tab) throws Exception {
		waitFor("the success dialog", new Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing()
						&& texts(d.getWindow().getDecorView()).contains(tab.getString(R.string.sumbit_sucess));
			}
		});
	}

	@Test
	public void aNewPostShowsInTheFeed() throws Exception {
		AppsFragmentActivity tab = openCircle("m1002");
		assertEquals(true, texts(tab.getWindow().getDecorView()).contains("今天的茶会很热闹。"));
		tab.findViewById(R.id.comment_setting_Button).performClick();
		send(tab, "");
		assertEquals(tab.getString(R.string.issue_is_empty), toast());

		send(tab, "周末一起喝茶");
		waitForSuccessDialog(tab);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butSumit).performClick();
		waitForTop(tab, CircleLayout1Fragment.class);
		waitForText(tab, "周末一起喝茶");
		JSONObject stored = BackendServer.store().find("circleComments", "comment", "周末一起喝茶");
		assertEquals("m1002", stored.getString("memberId"));
		assertEquals("1013", stored.getString("customizeTabId"));
	}

	@Test
	public void aCommentIsAddedToAPost() throws Exception {
		AppsFragmentActivity tab = openCircle("m1001");
		CircleLayout1Fragment feed = (CircleLayout1Fragment) top(tab);
		ListView list = (ListView) feed.getView().findViewById(R.id.cicle_listView);
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof com.quamerio.base.vo.nh.CommentVO && "c2".equals(((com.quamerio.base.vo.nh.CommentVO) item).getId())) {
				row = i;
			}
		}
		list.performItemClick(null, row, 0);
		waitForTop(tab, CircleLayout1Fragment_tabs_Comment_Detail_layout1.class);
		waitForText(tab, "新到的普洱不错。");

		tab.findViewById(R.id.comment_setting_Button).performClick();
		send(tab, "");
		assertEquals(tab.getString(R.string.comment_is_empty), toast());
		send(tab, "想尝尝");
		waitForSuccessDialog(tab);
		JSONObject stored = BackendServer.store().find("circleComments", "comment", "想尝尝");
		assertNotNull(stored);
		assertEquals("c2", stored.getString("parentId"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butSumit).performClick();
		waitForTop(tab, CircleLayout1Fragment_tabs_Comment_Detail_layout1.class);
		waitForText(tab, "想尝尝");
	}
}
