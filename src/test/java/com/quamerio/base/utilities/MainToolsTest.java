/*
 * Tests how MainTools unwraps server replies sent inside a vzmappcallback(...) call, and how it
 * keeps the login flag in the MicroMallloginFile store. It also covers the two helpers that send a
 * logged-out user to the member login activity, read back through Robolectric's shadow of the
 * application. Every test starts logged out, and the static MicromallLogin flag is reset too
 * because it keeps its value across tests in one process.
 */
package com.quamerio.base.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.quamerio.base.vo.AppsFragmentInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainToolsTest {

	private static final String LOGIN_ACTIVITY = "com.quamerio.shell.tabs.member.layout1.MemberLayout1LoginActivity";

	private final Application context = RuntimeEnvironment.getApplication();

	@Before
	public void loggedOut() {
		MainTools.setLogin(false, context);
		MainTools.MicromallLogin = false;
	}

	@Test
	public void aWrappedAndAnUnwrappedReplyGiveTheSameJson() throws Exception {
		// The reason text contains brackets, so unwrapping must cut at the outer brackets and not
		// at the first ")".
		JSONObject wrapped = MainTools.subStringToJSONObject("vzmappcallback({\"status\":1,\"reason\":\"a (b)\"});");
		// Surrounding spaces are ignored, and the unwrapped and plain forms parse to identical
		// JSON.
		JSONObject plain = MainTools.subStringToJSONObject(" {\"status\":1,\"reason\":\"a (b)\"} ");
		assertEquals(1, wrapped.getInt("status"));
		assertEquals("a (b)", wrapped.getString("reason"));
		assertEquals(wrapped.toString(), plain.toString());

		JSONArray list = MainTools.subStringToJSONArray("vzmappcallback([{\"id\":\"p1\"},{\"id\":\"p2\"}])");
		assertEquals("p2", list.getJSONObject(1).getString("id"));
		assertEquals(2, MainTools.subStringToJSONArray("[1,2]").length());
		// subString gives the inner text without parsing it.
		assertEquals("[1,2]", MainTools.subString("vzmappcallback([1,2])"));
	}

	@Test
	public void aReplyThatIsNoJsonGivesNull() {
		// Non-JSON inside the wrapper, an empty reply, and an object where an array is asked for
		// all give null instead of an exception.
		assertNull(MainTools.subStringToJSONObject("vzmappcallback(<html>error</html>)"));
		assertNull(MainTools.subStringToJSONObject(""));
		assertNull(MainTools.subStringToJSONArray("vzmappcallback({\"status\":0})"));
	}

	@Test
	public void loginStateIsKeptInTheMemberStore() {
		MainTools.setLogin(true, context);
		assertTrue(MainTools.isLogin(context));
		// The flag is the boolean IsLogin key of MicroMallloginFile, so any code that reads that
		// store sees the same state.
		assertEquals(true, AppsLocalConfig.readConfig(context, "MicroMallloginFile", "IsLogin", false, 2));

		MainTools.setLogin(false, context);
		assertFalse(MainTools.isLogin(context));
	}

	@Test
	public void anActionNeedingAMemberOpensTheLoginScreenOnlyWhenLoggedOut() {
		// Returning true means the login screen was started, and it also sets MicromallLogin.
		assertTrue(MainTools.LoginMember(context));
		Intent started = Shadows.shadowOf(context).getNextStartedActivity();
		assertEquals(LOGIN_ACTIVITY, started.getComponent().getClassName());
		assertTrue(MainTools.MicromallLogin);

		MainTools.setLogin(true, context);
		// When logged in, the helper returns false and starts nothing, which the null next intent
		// shows.
		assertFalse(MainTools.LoginMember(context));
		assertNull(Shadows.shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void onlyTheMemberTabRedirectsALoggedOutUser() {
		// The two tabs differ in their tab name: "Member" against a news tab.
		AppsFragmentInfo member = new AppsFragmentInfo("t9", "", "会员", "Member", "layout2");
		AppsFragmentInfo news = new AppsFragmentInfo("t3", "", "资讯", "Photo-Info-Tab-Level1", "layout2");

		// A tab that is not the member tab never redirects, even when logged out.
		assertFalse(MainTools.LogOutJumpToMember(context, news));
		assertNull(Shadows.shadowOf(context).getNextStartedActivity());
		assertTrue(MainTools.LogOutJumpToMember(context, member));
		assertEquals(LOGIN_ACTIVITY, Shadows.shadowOf(context).getNextStartedActivity().getComponent().getClassName());

		MainTools.setLogin(true, context);
		// Once logged in, even the member tab does not redirect.
		assertFalse(MainTools.LogOutJumpToMember(context, member));
	}
}
