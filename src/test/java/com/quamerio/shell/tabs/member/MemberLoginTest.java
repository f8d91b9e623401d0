/*
 * Uses the member tab's forms as a user would: openTab from MemberTabTest shows the login form,
 * fields are filled with setText, and buttons are clicked or touched. The login test goes through
 * a wrong password, the right one and then logout, reading the stored memberId and
 * MainTools.isLogin after each step. The form test goes from login to register and back, then to
 * the forgotten password page, checking each field's hint and the toast an empty submit gives.
 */
package com.quamerio.shell.tabs.member;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_Register;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1_ForgetPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The member tab (1024 of data.info): login, a wrong password refused, logout; the login, register
 * and forgotten password forms as a finger uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginTest extends MemberTabTest {

	/**
	 * The same root view is used after login and after logout, so this fragment switches between
	 * the form and the member's view in place rather than pushing a new screen.
	 */
	@Test
	public void loginShowsTheMemberAndLogoutReturnsToTheForm() throws Exception {
		AppsFragmentActivity tab = openTab("member.layout1.MemberLayout1Fragment", "1024", "Member");
		View root = waitForTop(tab, MemberLayout1Fragment.class).getView();
		((EditText) root.findViewById(R.id.micro_mall_member_layout1_account_username)).setText("13800000001");
		((EditText) root.findViewById(R.id.micro_mall_member_layout1_account_password)).setText("wrong-pw");
		root.findViewById(R.id.micro_mall_member_layout1_account_login).performClick();
		// The refusal comes as a toast after the server replies, so the test waits for it before
		// checking that no login was recorded.
		waitForToast("用户名或密码错误");
		assertEquals(false, MainTools.isLogin(tab));

		((EditText) root.findViewById(R.id.micro_mall_member_layout1_account_password)).setText("123456");
		root.findViewById(R.id.micro_mall_member_layout1_account_login).performClick();
		// The member's name on screen marks the end of the login, and only then are the stored
		// memberId and login flag checked.
		waitForText(tab, "李明");
		assertEquals("m1001", AppsLocalConfig.readConfig(tab, "MicroMallloginFile", "memberId", null, 5));
		assertEquals(true, MainTools.isLogin(tab));

		root.findViewById(R.id.micro_mall_member_layout1_canceled_account).performClick();
		// Logout asks for confirmation first, and only the dialog's OK ends the session.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk).performClick();
		assertEquals(false, MainTools.isLogin(tab));
		assertEquals(View.VISIBLE, root.findViewById(R.id.micro_mall_member_layout1_account_login).getVisibility());
	}

	/**
	 * String.valueOf turns a null hint into "null", so a missing hint fails the comparison instead
	 * of throwing.
	 */
	static String hint(View form, int id) {
		return String.valueOf(((EditText) form.findViewById(id)).getHint());
	}

	@Test
	public void theFormsShowTheirHintsAndTheirButtonsAnswerATouch() throws Exception {
		AppsFragmentActivity tab = openTab("member.layout1.MemberLayout1Fragment", "1024", "Member");
		View login = waitForTop(tab, MemberLayout1Fragment.class).getView();
		assertEquals(tab.getString(R.string.mobile_and_email), hint(login, R.id.micro_mall_member_layout1_account_username));
		assertEquals(tab.getString(R.string.member_label_password), hint(login, R.id.micro_mall_member_layout1_account_password));

		// touch() sends touch events through the laid-out window rather than calling performClick,
		// so it also checks that a finger can reach the button.
		touch(login.findViewById(R.id.micro_mall_member_layout1_account_register));
		View register = waitForTop(tab, MemberLayout1Fragment_Register.class).getView();
		assertEquals(tab.getString(R.string.member_label_username), hint(register, R.id.member_layout1_register_phone));
		assertEquals(tab.getString(R.string.sure_password_is_empty), hint(register, R.id.member_layout1_register_sure_password));
		Button submit = (Button) register.findViewById(R.id.register_sumbit);
		assertEquals(tab.getString(R.string.member_label_register), submit.getText().toString());
		touch(submit); // nothing filled in
		// With every field empty, the toast shown is the one about the phone number, and it is
		// read at once without waiting.
		assertEquals(tab.getString(R.string.phone_number_is_empty), toast());

		touch(tab.findViewById(R.id.backButton_layout)); // the navigation bar's back
		login = waitForTop(tab, MemberLayout1Fragment.class).getView();
		touch(login.findViewById(R.id.micro_mall_member_layout1_account_forget_password));
		View forget = waitForTop(tab, MemberLayout1_ForgetPasswordFragment.class).getView();
		assertEquals(tab.getString(R.string.input_forgetpassword_email), hint(forget, R.id.micro_mall_et_forget_email));
		submit = (Button) forget.findViewById(R.id.micro_mall_button_circlesure);
		assertEquals(tab.getString(R.string.member_label_submit), submit.getText().toString());
		// On the forgotten password page, an empty submit toasts the same string the field uses as
		// its hint.
		touch(submit);
		assertEquals(tab.getString(R.string.input_forgetpassword_email), toast());
	}
}
