/*
 * Drives the feedback tab through the inherited openTab, waitForTop, touch and waitFor helpers,
 * and reads each outcome from the newest dialog (dialogText) and from the backend store's
 * "feedbacks" list. The first test checks both fields' hints, submits without a title and finds
 * nothing stored, then sets a title and finds the record with its subject and tab id. The second
 * test points the app's server field at a path with no JSON reply, so the request fails, and
 * restores the field afterwards.
 */
package com.quamerio.shell.tabs.user_feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.member.MemberTabTest;
import com.quamerio.shell.tabs.user_feedback.layout1.User_FeedbackLayout1Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * The feedback tab (1054 of data.info): a feedback is sent, one without a title is refused; its fields' hints; a reply
 * that isn't JSON is shown as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTabTest extends MemberTabTest {

	/**
	 * Returns an empty string rather than failing when no dialog exists yet, so it can be polled
	 * inside waitFor before the first dialog appears.
	 */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? "" : texts(d.getWindow().getDecorView()).toString();
	}

	@Test
	public void feedbackIsSentAndOneWithoutTitleIsRefused() throws Exception {
		final AppsFragmentActivity tab = openTab("user_feedback.layout1.User_FeedbackLayout1Fragment", "1054", "User-Feedback");
		AppsLocalConfig.saveConfig(tab, "tokenFile", "token", "device-9", 5, true);
		User_FeedbackLayout1Fragment form = waitForTop(tab, User_FeedbackLayout1Fragment.class);
		EditText title = (EditText) form.getView().findViewById(R.id.user_feedback_show_title);
		EditText question = (EditText) form.getView().findViewById(R.id.user_feedback_short_description_show);
		assertEquals("请输入标题", String.valueOf(title.getHint()));
		assertEquals("请输入内容", String.valueOf(question.getHint()));
		question.setText("希望增加夜间配送。");
		// Only the question is filled, so the submit must stop at the missing title.
		touch(form.getView().findViewById(R.id.user_feedback_mysumbit));
		assertTrue(dialogText(), dialogText().contains(tab.getString(R.string.title_can_not_be_empty)));
		// The refusal comes before any request: the store holds no feedback with this question.
		assertEquals(null, BackendServer.store().find("feedbacks", "question", "希望增加夜间配送。"));

		ShadowDialog.getLatestDialog().dismiss();
		title.setText("配送");
		form.getView().findViewById(R.id.user_feedback_mysumbit).performClick();
		waitFor("the success dialog", new Condition() {
			public boolean holds() {
				return dialogText().contains(tab.getString(R.string.sumbit_sucess));
			}
		});
		// The question text is the lookup key; the title is stored as emailSubject and the tab as
		// customizeTabId.
		JSONObject stored = BackendServer.store().find("feedbacks", "question", "希望增加夜间配送。");
		assertNotNull(stored);
		assertEquals("配送", stored.getString("emailSubject"));
		assertEquals("1054", stored.getString("customizeTabId"));
	}

	@Test
	public void aReplyWithoutJsonIsShownAsAFailure() throws Exception {
		final AppsFragmentActivity tab = openTab("user_feedback.layout1.User_FeedbackLayout1Fragment", "1054", "User-Feedback");
		User_FeedbackLayout1Fragment form = waitForTop(tab, User_FeedbackLayout1Fragment.class);
		((EditText) form.getView().findViewById(R.id.user_feedback_show_title)).setText("配送");
		((EditText) form.getView().findViewById(R.id.user_feedback_short_description_show)).setText("希望增加夜间配送。");
		// the feedback goes to a path the server doesn't serve: its answer is a plain-text 404 page
		AppsDataInfo info = AppsDataInfo.getInstance(tab);
		// The original value is kept so the finally block can put it back even when the wait
		// fails, letting later tests reach the served paths.
		String server = ReflectionHelpers.getField(info, "server");
		ReflectionHelpers.setField(info, "server", server + "/gone");
		try {
			touch(form.getView().findViewById(R.id.user_feedback_mysumbit));
			waitFor("the failure dialog", new Condition() {
				public boolean holds() {
					return dialogText().contains(tab.getString(R.string.sumbit_faile));
				}
			});
		} finally {
			ReflectionHelpers.setField(info, "server", server);
		}
		// After the failure the submit button is enabled again, so the user can retry.
		assertTrue(form.getView().findViewById(R.id.user_feedback_mysumbit).isEnabled());
	}
}
