/*
 * Pushes each member page onto the stack of the user feedback tab (1054) with
 * navigationFragment.pushNext, so a page is tested without passing through the member screen.
 * Forms are filled with type() and submitted by clicks. Each outcome is read both from the toast
 * and from BackendServer's store, which the pages change through their requests. Tests that need a
 * member write memberId, and the login flag where required, into local config. Tests that change
 * seeded records either register fresh phone numbers or put the old value back, so later tests
 * find the seeded data.
 */
package com.quamerio.shell.tabs.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.lynxforum.LynxforumLayout1DetailFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.lynxforum.layout1.LynxforumLayout1Fragment;
import com.quamerio.shell.tabs.lynxforum.layout1.LynxforumLayout1ListFragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_ChangePassword;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_ChangeSnameFragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_Register;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_UserInformation;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_VipApplyJoinDetail;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1_ForgetPasswordFragment;
import com.quamerio.shell.tabs.member.layout1.Member_layout1Fragment_CollectMyForum;
import com.quamerio.shell.tabs.member.layout1.Member_layout1Fragment_MyForum;
import com.quamerio.shell.tabs.user_feedback.layout1.User_FeedbackLayout1Fragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The member tab's own pages (register, forgotten password, change password, nickname, my topics),
 * pushed on a tab's stack as the member screen (MemberLayout1Fragment) pushes them, and the topics
 * collected in the forum as the member screen lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPagesTest extends MemberTabTest {

	/**
	 * The feedback tab's root fragment supplies the navigationFragment used for pushNext, and the
	 * pushed page becomes the top fragment that tests wait for.
	 */
	private static AppsFragmentActivity openPage(AppsFragment page) throws Exception {
		AppsFragmentActivity tab = openTab("user_feedback.layout1.User_FeedbackLayout1Fragment", "1054", "User-Feedback");
		waitForTop(tab, User_FeedbackLayout1Fragment.class).navigationFragment.pushNext(page, true);
		return tab;
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * Fills all five fields, with the same password twice so the confirmation matches, and clicks
	 * submit. The result comes later as a toast, so the caller waits for it.
	 */
	private static View register(AppsFragmentActivity tab, String phone, String name, String password) throws Exception {
		View form = waitForTop(tab, MemberLayout1Fragment_Register.class).getView();
		type(form, R.id.member_layout1_register_phone, phone);
		type(form, R.id.member_layout1_register_email, "new@example.com");
		type(form, R.id.member_layout1_register_username, name);
		type(form, R.id.member_layout1_register_password, password);
		type(form, R.id.member_layout1_register_sure_password, password);
		form.findViewById(R.id.register_sumbit).performClick();
		return form;
	}

	@Test
	public void registeringLogsTheNewMemberIn() throws Exception {
		AppsFragmentActivity tab = openPage(new MemberLayout1Fragment_Register());
		register(tab, "1390000", "小周", "pw1234");
		// A seven-digit phone is refused on the page itself, so the toast is there at once without
		// waiting.
		assertEquals(tab.getString(R.string.phone_length_is_invail), toast());

		// Eleven digits pass. Success both creates the member in the store and logs in, saving the
		// new member's id as memberId.
		register(tab, "13900000077", "小周", "pw1234");
		waitForToast(tab.getString(R.string.register_success));
		JSONObject member = BackendServer.store().find("members", "userName", "13900000077");
		assertEquals("小周", member.getString("surname"));
		assertEquals(member.getString("id"), AppsLocalConfig.readConfig(tab, "MicroMallloginFile", "memberId", null, 5));
		assertEquals(true, MainTools.isLogin(tab));

		// the member screen's benefits (会员权益) show the new member's score rule
		AppsFragmentActivity memberTab = openTab("member.layout1.MemberLayout1Fragment", "1024", "Member");
		// Another tab opened afterwards shows the new name, because the login is kept in local
		// config, not in the register page.
		waitForText(memberTab, "小周");
		waitForTop(memberTab, MemberLayout1Fragment.class).getView().findViewById(R.id.member_layout1_account_benefits).performClick();
		View benefits = waitForTop(memberTab, MemberLayout1Fragment_VipApplyJoinDetail.class).getView();
		// The benefits page's WebView content, read through MemberAccountTest.webData, must be the
		// score rule text.
		assertEquals("每日签到可得积分。", MemberAccountTest.webData((WebView) benefits.findViewById(R.id.webView_detail_vip)));
	}

	@Test
	public void aPhoneNumberRegisteredAlreadyIsRefused() throws Exception {
		AppsFragmentActivity tab = openPage(new MemberLayout1Fragment_Register());
		// The server refuses this number with its own message, and the login flag stays false.
		register(tab, "13800000002", "王芳二", "pw1234");
		waitForToast("该手机号已注册");
		assertEquals(false, MainTools.isLogin(tab));
	}

	@Test
	public void theNewPasswordIsSetOnlyWithTheRightOldOne() throws Exception {
		// The member is registered first so the starting password is known, and the id is then
		// looked up in the store by phone number.
		AppsFragmentActivity tab = openPage(new MemberLayout1Fragment_Register());
		register(tab, "13900000088", "小吴", "old123");
		waitForToast(tab.getString(R.string.register_success));
		String id = BackendServer.store().find("members", "userName", "13900000088").getString("id");

		AppsFragmentActivity change = openPage(new MemberLayout1Fragment_ChangePassword());
		// The change request is made for the member whose id is stored here, so it targets the one
		// just registered.
		AppsLocalConfig.saveConfig(change, "MicroMallloginFile", "memberId", id, 5, true);
		View form = waitForTop(change, MemberLayout1Fragment_ChangePassword.class).getView();
		type(form, R.id.micro_mall_member_layout1_account_change_current_password, "wrong1");
		type(form, R.id.micro_mall_member_layout1_account_change_new_password, "new456");
		type(form, R.id.micro_mall_member_layout1_account_change_sure_password, "new456");
		form.findViewById(R.id.micro_mall_member_layout1_sure_change_password).performClick();
		waitForToast("原密码错误");
		// A wrong current password must leave the stored password untouched, which is checked in
		// the store, not only by the toast.
		assertEquals("old123", BackendServer.store().find("members", "id", id).getString("password"));

		type(form, R.id.micro_mall_member_layout1_account_change_current_password, "old123");
		type(form, R.id.micro_mall_member_layout1_account_change_new_password, "new456");
		type(form, R.id.micro_mall_member_layout1_account_change_sure_password, "new456");
		form.findViewById(R.id.micro_mall_member_layout1_sure_change_password).performClick();
		waitForToast(change.getString(R.string.modify_password_success));
		assertEquals("new456", BackendServer.store().find("members", "id", id).getString("password"));
		// the login form offers the new one next time
		assertEquals("new456", AppsLocalConfig.readConfig(change, "MicroMallloginFile", "password", null, 5));
	}

	/**
	 * Only the second address belongs to a seeded member. passwordMails records each mail sent, so
	 * no entry for the first address shows that none was sent.
	 */
	@Test
	public void aForgottenPasswordIsMailedToARegisteredAddressOnly() throws Exception {
		AppsFragmentActivity tab = openPage(new MemberLayout1_ForgetPasswordFragment());
		View form = waitForTop(tab, MemberLayout1_ForgetPasswordFragment.class).getView();
		type(form, R.id.micro_mall_et_forget_email, "nobody@example.com");
		form.findViewById(R.id.micro_mall_button_circlesure).performClick();
		waitForToast("该邮箱未注册");
		assertNull(BackendServer.store().find("passwordMails", "email", "nobody@example.com"));

		type(form, R.id.micro_mall_et_forget_email, "wangfang@example.com");
		form.findViewById(R.id.micro_mall_button_circlesure).performClick();
		waitForToast(tab.getString(R.string.sendemail));
		assertNotNull(BackendServer.store().find("passwordMails", "email", "wangfang@example.com"));
	}

	@Test
	public void theMemberInformationShowsAndTheNicknameIsChanged() throws Exception {
		AppsFragmentActivity tab = openTab("user_feedback.layout1.User_FeedbackLayout1Fragment", "1054", "User-Feedback");
		// The information page loads m1002's data from the stored memberId, so it is saved before
		// the page is pushed.
		AppsLocalConfig.saveConfig(tab, "MicroMallloginFile", "memberId", "m1002", 5, true);
		MemberLayout1Fragment_UserInformation info = new MemberLayout1Fragment_UserInformation();
		waitForTop(tab, User_FeedbackLayout1Fragment.class).navigationFragment.pushNext(info, true);
		waitForText(tab, "wangfang@example.com");
		// Tapping the name row opens the nickname form filled with the current name.
		info.getView().findViewById(R.id.micro_mall_member_userinformation_username_relative).performClick();

		View form = waitForTop(tab, MemberLayout1Fragment_ChangeSnameFragment.class).getView();
		assertEquals("王芳", ((EditText) form.findViewById(R.id.et_modify_ssname)).getText().toString());
		type(form, R.id.et_modify_ssname, "");
		form.findViewById(R.id.button_circlesure).performClick();
		// An empty name is refused on the page, so the toast is read without waiting.
		assertEquals(tab.getString(R.string.micro_mall_username_is_empty), toast());
		type(form, R.id.et_modify_ssname, "王芳芳");
		form.findViewById(R.id.button_circlesure).performClick();
		// The update reaches the server later, so the store is polled rather than the screen.
		waitFor("the new name on the server", new Condition() {
			public boolean holds() {
				return "王芳芳".equals(BackendServer.store().find("members", "id", "m1002").getString("surname"));
			}
		});
		// Puts the seeded name back so tests that expect the original surname still pass in the
		// same run.
		BackendServer.store().find("members", "id", "m1002").put("surname", "王芳");
	}

	@Test
	public void myTopicsAreListedAndOneIsDeleted() throws Exception {
		// tab is final because the second condition below reads its window.
		final AppsFragmentActivity tab = openTab("user_feedback.layout1.User_FeedbackLayout1Fragment", "1054", "User-Feedback");
		AppsLocalConfig.saveConfig(tab, "MicroMallloginFile", "memberId", "m1002", 5, true);
		MainTools.setLogin(true, tab);
		Member_layout1Fragment_MyForum mine = new Member_layout1Fragment_MyForum();
		waitForTop(tab, User_FeedbackLayout1Fragment.class).navigationFragment.pushNext(mine, true);
		waitForText(tab, "希望出小包装");
		// The list holds only m1002's topics, so the topic from the forum's own list must not be
		// shown.
		assertEquals(false, texts(tab.getWindow().getDecorView()).contains("春茶怎么保存"));

		ListView list = (ListView) mine.getView().findViewById(R.id.myforum_listView);
		// Only laid-out children are searched, so the topic must be on screen. If no row matches,
		// row stays null and the long click below throws.
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains("希望出小包装")) {
				row = list.getChildAt(i);
			}
		}
		// The long click goes to the row's content view, whose listener asks to delete.
		row.findViewById(R.id.content).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk).performClick();
		// Deletion is checked twice, first t3 gone from the store, then its text gone from the
		// screen once the list reloads.
		waitFor("the topic gone", new Condition() {
			public boolean holds() {
				return BackendServer.store().find("forumTopics", "id", "t3") == null;
			}
		});
		waitFor("the list without it", new Condition() {
			public boolean holds() {
				return !texts(tab.getWindow().getDecorView()).contains("希望出小包装");
			}
		});
	}

	/**
	 * Real touch events let the list's own click and long-click handling run. If a long press also
	 * fired a click, a topic page would be pushed and top() would differ.
	 */
	@Test
	public void aLongPressOnMyTopicAsksToDeleteItAndOpensNothing() throws Exception {
		AppsFragmentActivity tab = openTab("user_feedback.layout1.User_FeedbackLayout1Fragment", "1054", "User-Feedback");
		AppsLocalConfig.saveConfig(tab, "MicroMallloginFile", "memberId", "m1002", 5, true);
		MainTools.setLogin(true, tab);
		Member_layout1Fragment_MyForum mine = new Member_layout1Fragment_MyForum();
		waitForTop(tab, User_FeedbackLayout1Fragment.class).navigationFragment.pushNext(mine, true);
		waitForText(tab, "分享一款白茶");

		ListView list = (ListView) mine.getView().findViewById(R.id.myforum_listView);
		View content = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains("分享一款白茶")) {
				content = list.getChildAt(i).findViewById(R.id.content);
			}
		}
		// a finger held on the row for a second, then lifted
		View window = content.getRootView();
		// Lays out the window 720 wide and up to 1280 high, as touch() does, so
		// getLocationInWindow and the view's size are real.
		window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
		int[] at = new int[2];
		content.getLocationInWindow(at);
		// The content view's centre in window coordinates. For example, a view at (0, 200) sized
		// 720x100 gives x = 360, y = 250.
		float x = at[0] + content.getWidth() / 2f, y = at[1] + content.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling for a second with the finger down lets the long-press timeout pass before the
		// finger lifts.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The up event keeps the down time, so the two events form one gesture.
		window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		assertSame(mine, top(tab));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Collects a topic through the forum tab (1021) and reads it back from the member tab, so both
	 * tabs rely on the login saved at the start.
	 */
	@Test
	public void aTopicCollectedInTheForumIsListedOpenedAndRemoved() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppsLocalConfig.saveConfig(app, "MicroMallloginFile", "memberId", "m1001", 5, true);
		MainTools.setLogin(true, app);
		AppsFragmentActivity forum = openTab("lynxforum.layout1.LynxforumLayout1Fragment", "1021", "Lynxforum");
		LynxforumLayout1Fragment sections = waitForTop(forum, LynxforumLayout1Fragment.class);
		waitForText(forum, "茶友交流");
		((ListView) sections.getView().findViewById(R.id.forum_listView)).performItemClick(null, 1, 0);
		LynxforumLayout1ListFragment topics = waitForTop(forum, LynxforumLayout1ListFragment.class);
		waitForText(forum, "春茶怎么保存");
		((ListView) topics.getView().findViewById(R.id.listView)).performItemClick(null, 1, 0);
		LynxforumLayout1DetailFragment topic = waitForTop(forum, LynxforumLayout1DetailFragment.class);
		waitForText(forum, "密封后冷藏就好。");
		topic.getView().findViewById(R.id.lynxform_detail_colect).performClick();
		// The collect toast is read at once, so it must already be shown when the click returns.
		assertEquals(forum.getString(R.string.micro_mall_collect_success), toast());

		AppsFragmentActivity member = openTab("member.layout1.MemberLayout1Fragment", "1024", "Member");
		waitForTop(member, MemberLayout1Fragment.class).getView().findViewById(R.id.collect_forum).performClick();
		waitForTop(member, Member_layout1Fragment_CollectMyForum.class);
		waitForText(member, "春茶怎么保存");
		collectedRow(member).performClick();
		waitForTop(member, LynxforumLayout1DetailFragment.class);
		waitForText(member, "密封后冷藏就好。"); // the replies of forum_getReplyPage
		// Popping the detail page returns to the collected list, which must still show the topic
		// before the long press.
		top(member).navigationFragment.pop();

		final Member_layout1Fragment_CollectMyForum mine = waitForTop(member, Member_layout1Fragment_CollectMyForum.class);
		waitForText(member, "春茶怎么保存");
		collectedRow(member).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk).performClick();
		waitFor("the list without it", new Condition() {
			public boolean holds() {
				return !texts(mine.getView()).contains("春茶怎么保存");
			}
		});
		// The failure message prints every text found. Once the last item is gone, the empty view
		// must show R.string.content_empty.
		assertTrue(texts(mine.getView()).toString(), texts(mine.getView()).contains(mine.getString(R.string.content_empty))); // the empty view, with its word
	}

	/**
	 * Finds the collected topic among the list's laid-out children and returns its
	 * tv_conllect_content view, which tests click and long-click. It throws AssertionError when
	 * the topic is not on screen.
	 */
	private static View collectedRow(AppsFragmentActivity tab) {
		ListView list = (ListView) top(tab).getView().findViewById(R.id.myforum_colctlistView);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains("春茶怎么保存")) {
				return list.getChildAt(i).findViewById(R.id.tv_conllect_content);
			}
		}
		throw new AssertionError("no collected row");
	}
}
