/*
 * Tests the member tab's screens for a logged-in member. Each test first writes the login state,
 * then opens tab 1024 and waits until the member's name shows. Two tests take a picture through
 * the camera intent: as the avatar, which must reach the backend store, and as the background,
 * which must leave the locally saved avatar alone. Others check the benefits and agreement pages
 * and the hints, labels and empty-submit toast of the password and name forms. Store fields a test
 * changes are put back in finally blocks.
 */
package com.quamerio.shell.tabs.member;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_Agreement;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_ChangePassword;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_ChangeSnameFragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_UserInformation;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_VipApplyJoinDetail;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The member screen of the member tab (1024) for a logged-in member: a new avatar from the camera,
 * the member's benefits (the score rules of getMember), the member agreement, and the password and
 * name forms as a finger uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberAccountTest extends MemberTabTest {

	/**
	 * The login state is written to the application's config before the tab opens, so the member
	 * screen loads as this member.
	 */
	private static MemberLayout1Fragment openMember(String memberId, String name) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppsLocalConfig.saveConfig(app, "MicroMallloginFile", "memberId", memberId, 5, true);
		AppsLocalConfig.saveConfig(app, "tokenFile", "token", "device-7", 5, true);
		MainTools.setLogin(true, app);
		AppsFragmentActivity tab = openTab("member.layout1.MemberLayout1Fragment", "1024", "Member");
		MemberLayout1Fragment member = waitForTop(tab, MemberLayout1Fragment.class);
		waitForText(tab, name); // getMember has answered
		return member;
	}

	/**
	 * Returns an empty string when nothing was loaded with a base URL, so equality and contains
	 * checks fail as assertions instead of throwing.
	 */
	static String webData(WebView web) {
		return Shadows.shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aPictureFromTheCameraBecomesTheMembersAvatar() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MemberLayout1Fragment member = openMember("m1003", "张伟");
		// The store object is the one the backend updates, so the wait reads it directly; the
		// finally block restores the old avatar for later tests.
		final JSONObject stored = BackendServer.store().find("members", "id", "m1003");
		String before = stored.getString("headPortrait");
		try {
			takePicture(member, R.id.micro_mall_member_main_people_photo);
			// imageUpload_uploadImage, then tabs_updateMember with the uploaded picture
			waitFor("the new avatar on the server", new Condition() {
				public boolean holds() {
					return stored.getString("headPortrait").contains("/upload/");
				}
			});
		} finally {
			stored.put("headPortrait", before);
		}
	}

	@Test
	public void aNewBackgroundLeavesTheStoredAvatar() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MemberLayout1Fragment member = openMember("m1003", "张伟");
		Context app = RuntimeEnvironment.getApplication();
		// A remote avatar is saved locally first; after the background update it must be
		// unchanged, so updating the background must not overwrite the avatar.
		AppsLocalConfig.saveConfig(app, "MicroMallloginFile", "avatar", "http://img.example/head.png", 5, true);
		JSONObject stored = BackendServer.store().find("members", "id", "m1003");
		String before = stored.getString("background");
		try {
			takePicture(member, R.id.bg_picture);
			// The success toast marks the end of the update, so the avatar is checked only after
			// it.
			waitFor("the answer to the new background (tabs_updateMember)", new Condition() {
				public boolean holds() {
					return "提交成功".equals(ShadowToast.getTextOfLatestToast());
				}
			});
			assertEquals("http://img.example/head.png",
					AppsLocalConfig.readConfig(app, "MicroMallloginFile", "avatar", null, 5));
		} finally {
			stored.put("background", before);
		}
	}

	/** Taps the view, picks the camera, and the camera writes a picture where the app asked. */
	private static void takePicture(MemberLayout1Fragment member, int viewId) throws Exception {
		// Tapping opens a choice dialog, and items2 is the camera choice.
		member.getView().findViewById(viewId).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.items2).performClick(); // the camera
		ShadowActivity camera = Shadows.shadowOf(member.getActivity());
		ShadowActivity.IntentForResult shot = camera.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The picture is written to the path of the output URI the app put in the intent, so the
		// app finds it where it asked.
		File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The result comes with no data intent, so the app must read the picture from its own
		// output path.
		camera.receiveResult(shot.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void theBenefitsShowTheMembersScoreRules() throws Exception {
		MemberLayout1Fragment member = openMember("m1001", "李明");
		member.getView().findViewById(R.id.member_layout1_account_benefits).performClick();
		MemberLayout1Fragment_VipApplyJoinDetail vip = waitForTop((AppsFragmentActivity) member.getActivity(),
				MemberLayout1Fragment_VipApplyJoinDetail.class);
		// Exact equality: the benefits page must show the member's score rules and nothing else.
		assertEquals("每日签到可得积分。", webData((WebView) vip.getView().findViewById(R.id.webView_detail_vip)));
	}

	@Test
	public void theAgreementIsTheMemberTabsOwn() throws Exception {
		MemberLayout1Fragment member = openMember("m1001", "李明");
		// no screen of the app opens it: it is pushed as the member screen pushes its pages
		member.navigationFragment.pushNext(new MemberLayout1Fragment_Agreement(member.navigationFragment, 0), true);
		final MemberLayout1Fragment_Agreement agreement = waitForTop((AppsFragmentActivity) member.getActivity(),
				MemberLayout1Fragment_Agreement.class);
		// The agreement text comes from a backend reply, so the test waits for it instead of
		// reading the web view at once.
		waitFor("the agreement of tab 1024 (getZXAgreement)", new Condition() {
			public boolean holds() {
				return webData((WebView) agreement.getView().findViewById(R.id.show_agreement)).contains("会员协议：注册即表示");
			}
		});
	}

	@Test
	public void thePasswordAndNameFormsShowTheirHintsAndAnswerATouch() throws Exception {
		MemberLayout1Fragment member = openMember("m1001", "李明");
		AppsFragmentActivity tab = (AppsFragmentActivity) member.getActivity();
		touch(member.getView().findViewById(R.id.micro_mall_member_layout1_change_password));
		View form = waitForTop(tab, MemberLayout1Fragment_ChangePassword.class).getView();
		assertEquals(tab.getString(R.string.input_old_password),
				MemberLoginTest.hint(form, R.id.micro_mall_member_layout1_account_change_current_password));
		assertEquals(tab.getString(R.string.input_new_password),
				MemberLoginTest.hint(form, R.id.micro_mall_member_layout1_account_change_new_password));
		Button submit = (Button) form.findViewById(R.id.micro_mall_member_layout1_sure_change_password);
		assertEquals(tab.getString(R.string.member_label_submit), submit.getText().toString());
		touch(submit); // nothing filled in
		// The first required field is checked first, so an empty form asks for the old password.
		assertEquals(tab.getString(R.string.input_old_password), toast());

		// Back pops the password form, and the member screen is fetched again as the top fragment
		// before it is used.
		tab.onBackPressed();
		member = waitForTop(tab, MemberLayout1Fragment.class);
		touch(member.getView().findViewById(R.id.micro_mall_member_layout1_change_member_information));
		waitForTop(tab, MemberLayout1Fragment_UserInformation.class);
		waitForText(tab, "liming@example.com"); // getMember has answered
		// The user information screen is reached through top(tab), because its fragment was not
		// kept from the wait.
		touch(top(tab).getView().findViewById(R.id.micro_mall_member_userinformation_username_relative));
		View name = waitForTop(tab, MemberLayout1Fragment_ChangeSnameFragment.class).getView();
		// The name form must show the username hint and the same submit label as the password
		// form.
		assertEquals(tab.getString(R.string.micro_mall_change_username), MemberLoginTest.hint(name, R.id.et_modify_ssname));
		assertEquals(tab.getString(R.string.member_label_submit),
				((Button) name.findViewById(R.id.button_circlesure)).getText().toString());
	}
}
