package com.quamerio.shell.tabs.member;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The member tab (1024 of data.info): login, a wrong password refused, logout. */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginTest extends MemberTabTest {

	@Test
	public void loginShowsTheMemberAndLogoutReturnsToTheForm() throws Exception {
		AppsFragmentActivity tab = openTab("member.layout1.MemberLayout1Fragment", "1024", "Member");
		View root = waitForTop(tab, MemberLayout1Fragment.class).getView();
		((EditText) root.findViewById(R.id.micro_mall_member_layout1_account_username)).setText("13800000001");
		((EditText) root.findViewById(R.id.micro_mall_member_layout1_account_password)).setText("wrong-pw");
		root.findViewById(R.id.micro_mall_member_layout1_account_login).performClick();
		waitForToast("用户名或密码错误");
		assertEquals(false, MainTools.isLogin(tab));

		((EditText) root.findViewById(R.id.micro_mall_member_layout1_account_password)).setText("123456");
		root.findViewById(R.id.micro_mall_member_layout1_account_login).performClick();
		waitForText(tab, "李明");
		assertEquals("m1001", AppsLocalConfig.readConfig(tab, "MicroMallloginFile", "memberId", null, 5));
		assertEquals(true, MainTools.isLogin(tab));

		root.findViewById(R.id.micro_mall_member_layout1_canceled_account).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk).performClick();
		assertEquals(false, MainTools.isLogin(tab));
		assertEquals(View.VISIBLE, root.findViewById(R.id.micro_mall_member_layout1_account_login).getVisibility());
	}

}
