package com.quamerio.shell.tabs.member;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The member tab (1024 of data.info): login, a wrong password refused, logout. MemberLayout1Fragment
 * is named by text: it stays out of the build while the classes it opens do (then this is skipped).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginTest extends MemberTabTest {

	static final String MEMBER = "com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment";

	static boolean built(String cls) {
		try {
			Class.forName(cls);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@Test
	public void loginShowsTheMemberAndLogoutReturnsToTheForm() throws Exception {
		Assume.assumeTrue(built(MEMBER));
		AppsFragmentActivity tab = openTab("member.layout1.MemberLayout1Fragment", "1024", "Member");
		View root = waitForTop(tab, Class.forName(MEMBER).asSubclass(com.quamerio.base.AppsFragment.class)).getView();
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
