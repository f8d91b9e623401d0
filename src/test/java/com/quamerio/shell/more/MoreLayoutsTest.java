/*
 * Opens each More layout through the home screen and plays the page script's side of the bridge:
 * pageCalls finds the object the app registered as "android" in the inner WebView and invokes a
 * named method with a JSON string. The tests then read the script the app evaluated back into the
 * page, or the backend store, to see the effect. The home field holds the activity openMore built
 * and shown() reads the content fragment from it, so openMore must run first. Login is written
 * straight into local config, and HomeLayouts.restore runs after every test so layouts chosen with
 * HomeLayouts.use do not leak into the next one.
 */
package com.quamerio.shell.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.RefreshWebView;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.HomeLayouts;

import java.io.FileOutputStream;
import java.util.Scanner;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The More screen of each more layout, reached as a user does: home (layout 3) -> its fifth entry,
 * the More tab -> MoreLayout<N>Fragment, a hybrid page whose script talks to the app through
 * VZHBWebViewCtrl's bridge ("android"): it opens a tab of the list, shows the member (tabs_getMember)
 * and logs in and out.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreLayoutsTest {

	/**
	 * The application context, used for layout choice and config writes before any activity
	 * exists.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private FragmentActivity home;

	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	@After
	public void shippedDataInfoAgain() throws Exception {
		// Puts back the shipped layout data that HomeLayouts.use replaced, even when a test fails.
		HomeLayouts.restore();
	}

	/** Opens the More tab of the home; returns its fragment. */
	private Fragment openMore(String moreLayout) throws Exception {
		// The home and More layouts are written before the home intent is built, so the intent and
		// the activity reflect them.
		HomeLayouts.use(app, "layout3", moreLayout);
		Intent intent = HomeLayouts.homeIntent(app);
		home = (FragmentActivity) Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent).setup().get();
		HomeLayouts.settle(300);
		((AppsFragmentContainerActivity) home).rootFragment.getView().findViewById(R.id.homepage3_nar5).performClick();
		HomeLayouts.settle(300);
		Fragment more = shown();
		// The expected class is derived from the layout name, e.g. "layout2" gives
		// com.quamerio.shell.more.layout2.MoreLayout2Fragment, so reaching the wrong screen fails
		// here.
		assertEquals("com.quamerio.shell.more." + moreLayout + ".More" + Character.toUpperCase(moreLayout.charAt(0))
				+ moreLayout.substring(1) + "Fragment", more.getClass().getName());
		return more;
	}

	private Fragment shown() {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	/**
	 * Tries the scanner library's webview id first and then the app's own; either view is a
	 * RefreshWebView whose inner view is cast to WebView so Robolectric's shadow can report loaded
	 * URLs, evaluated script and the registered bridge.
	 */
	private static WebView page(Fragment more) {
		// the page runs in the system WebView inside the X5 one
		View web = more.getView().findViewById(com.apps.qr_codescan.R.id.webview);
		if (web == null) {
			web = more.getView().findViewById(R.id.webView); // a hybrid page the More page opened (VZHBWebView)
		}
		return (WebView) ((RefreshWebView) web).getWebView().getView();
	}

	/** What the page's script does: calls a method of the "android" object the app put in the page. */
	private static void pageCalls(Fragment more, String method, String message) throws Exception {
		Object bridge = shadowOf(page(more)).getJavascriptInterface("android");
		// The method is looked up with one String parameter, so a renamed method or a changed
		// signature fails with NoSuchMethodException.
		bridge.getClass().getMethod(method, String.class).invoke(bridge, message);
	}

	private void logInAs(String memberId) {
		// Writes the login flag, the member id and the push token directly, so the More page finds
		// a logged-in member without any login request.
		MainTools.setLogin(true, app);
		AppsLocalConfig.saveConfig(app, "MicroMallloginFile", "memberId", memberId, 5, true);
		AppsLocalConfig.saveConfig(app, "tokenFile", "token", "device-5", 5, true); // the push token the start saved
	}

	@Test
	public void moreLayout1ListsTheOtherTabsAndOpensOne() throws Exception {
		Fragment more = openMore("layout1");
		// The first URL the More page loads carries the app id and login state as query
		// parameters; a guest is shown as isAppLogin=false.
		assertEquals("file:///android_asset/HybridH5/myCenter1.html?appId=20001&isAppPublish=true&isAppLogin=false",
				shadowOf(page(more)).getLastLoadedUrl());
		// The shipped HTML must contain the functions the app calls into and the tab entry that
		// the bridge call below imitates.
		String page = shippedPage(); // the header the app's calls fill and the tab entries that call it
		assertTrue(page.contains("function updateUserInfoInAndroid(") && page.contains("function hbCallback(")
				&& page.contains("data-page=\"tab_contact_us\""));

		pageCalls(more, "VZHBNavigateTo", "{\"pageName\":\"tab_contact_us\"}"); // the team tab of the list
		HomeLayouts.settle(300);
		// The navigation must replace the content fragment with the team tab's fragment.
		assertEquals("com.quamerio.shell.tabs.about_team.layout1.About_TeamLayout1Fragment",
				shown().getClass().getName());
	}

	@Test
	public void moreLayoutsTakeANewPictureOfTheMember() throws Exception {
		String page = shippedPage(); // the avatar's call names the function of the page the answer calls
		assertTrue(page.contains("callApp('VZHBPickPhoto', { hbCallback: 'VZHBPickPhoto' })")
				&& page.contains("function VZHBPickPhoto(result)"));
		// Each round logs in and opens a fresh home, so every layout starts from the same member
		// and the same stored picture.
		for (String layout : new String[] {"layout1", "layout2", "layout3", "layout4"}) {
			logInAs("m1701");
			Fragment more = openMore(layout);
			String before = waitForScript(more, "updateUserInfoInAndroid"); // tabs_getMember: the member's name and picture
			// The stored picture before the upload, compared later to show that the server took a
			// new one.
			String picture = headPortrait("m1701");
			pageCalls(more, "VZHBPickPhoto", "{\"hbCallback\":\"VZHBPickPhoto\"}");
			ShadowDialog.getLatestDialog().findViewById(R.id.items2).performClick(); // 拍照
			Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			// Writes an 8x8 PNG to the file the camera intent asked for, as a camera app would;
			// RESULT_OK is then delivered with no data, since a capture with EXTRA_OUTPUT leaves
			// the picture in that file.
			FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close(); // the camera's picture
			shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
			// imageUpload_uploadImage, then tabs_updateMember; the page shows the uploaded picture
			String js = before;
			// Polls up to 200 settles until the latest evaluated script differs from the one seen
			// before the upload.
			for (int i = 0; i < 200 && (js == null || js.equals(before)); i++) {
				HomeLayouts.settle(100);
				js = shadowOf(page(more)).getLastEvaluatedJavascript();
			}
			// Layout 2 answers through hbCallback with the VZHBPickPhoto event, the others call
			// updateUserInfoInAndroid; both must mention the upload path.
			assertTrue(layout + ": " + js, js != null && !js.equals(before) && js.contains("upload") && (layout.equals("layout2")
					? js.startsWith("javascript:hbCallback(") && js.contains("\"event\":\"VZHBPickPhoto\"") // the page's answer
					: js.startsWith("javascript:updateUserInfoInAndroid(")));
			// The page may answer before tabs_updateMember has stored the picture, so the store is
			// polled separately.
			for (int i = 0; i < 200 && picture.equals(headPortrait("m1701")); i++) {
				HomeLayouts.settle(100); // until tabs_updateMember has the new picture
			}
			assertTrue(layout, !picture.equals(headPortrait("m1701")) && headPortrait("m1701").contains("/upload/"));
			// Restores the layouts at the end of each round, as the @After method does once per
			// test.
			HomeLayouts.restore();
		}
	}

	/** The page the app ships. */
	private String shippedPage() throws Exception {
		// Delimiting by \A, the start of input, makes next() return the whole file as one token.
		Scanner html = new Scanner(app.getAssets().open("HybridH5/myCenter1.html"), "UTF-8").useDelimiter("\\A");
		String page = html.next();
		html.close();
		return page;
	}

	private static String headPortrait(String memberId) {
		// Reads the member straight from the backend store, bypassing the app.
		return BackendServer.store().find("members", "id", memberId).getString("headPortrait");
	}

	/**
	 * Returns the first latest-evaluated script that contains part, checking after each of up to
	 * 200 settles; on timeout the error carries the latest script so the failure shows what the
	 * page did receive.
	 */
	private static String waitForScript(Fragment more, String part) throws Exception {
		for (int i = 0; i < 200; i++) {
			String js = shadowOf(page(more)).getLastEvaluatedJavascript();
			if (js != null && js.contains(part)) {
				return js;
			}
			HomeLayouts.settle(100);
		}
		throw new AssertionError("no script with " + part + ": " + shadowOf(page(more)).getLastEvaluatedJavascript());
	}

	@Test
	public void moreLayout2ShowsTheMembersNamePictureAndPoints() throws Exception {
		logInAs("m1701");
		Fragment more = openMore("layout2");
		String member = waitForScript(more, "updateUserInfoInAndroid"); // tabs_getMember: the header's name and picture
		String picture = headPortrait("m1701");
		// The stored path's file part, e.g. "/x/upload/a.png" gives "/a.png", must end the script
		// just before its closing quote and parenthesis.
		assertTrue(member, member.contains("\"陈更多,") && member.endsWith(picture.substring(picture.lastIndexOf('/')) + "\")"));
		// The points arrive with the same tabs_getMember answer, possibly after the script, so
		// they are polled until they read 100.
		for (int i = 0; i < 200 && !"100".equals(MainTools.getMPoints()); i++) {
			HomeLayouts.settle(100); // until tabs_getMember has answered
		}
		assertEquals("100", MainTools.getMPoints());
		assertEquals("20", MainTools.getBPoints());

		// The page asks for the member through the bridge; the answer is evaluated as script and
		// must carry the points and the member id.
		pageCalls(more, "VZHBGetUserInfo", "{\"hbCallback\":\"userInfo\"}");
		HomeLayouts.settle(100);
		String js = shadowOf(page(more)).getLastEvaluatedJavascript();
		assertTrue(js, js.contains("\"mpoints\":\"100\"") && js.contains("\"memberId\":\"m1701\""));
	}

	@Test
	public void moreLayout1ShowsThePointsTheServerHoldsAndReadsThemAgainWhenShownAgain() throws Exception {
		// These checks tie the bridge calls below to the shipped page: the member's answer asks
		// for a refresh, the refresh makes the page read the member again, and showing the page
		// again resets the ask.
		String page = shippedPage(); // a member's answer asks the app to read him afresh, which tells the page to read him again
		assertTrue(page.contains("callApp('VZHBUpdateMemberInfo', {});")
				&& page.contains("function jsApi_memberInfoUpdated() {\n\tcallApp('VZHBGetUserInfo', { hbCallback: 'userInfo' });")
				&& page.contains("function VZHBViewDidAppare() {\n\tupdateAsked = false;")); // and again when it shows again
		logInAs("m1701"); // the app holds no points of his yet
		Fragment more = openMore("layout1");
		waitForScript(more, "updateUserInfoInAndroid");
		// The first read reports the login but not yet the points, since none are held locally.
		pageCalls(more, "VZHBGetUserInfo", "{\"hbCallback\":\"userInfo\"}"); // the page's first call
		assertTrue(waitForScript(more, "\"event\":\"userInfo\"").contains("\"isLogin\":true"));
		// VZHBUpdateMemberInfo makes the app request tabs_getMember and store the points, then
		// call jsApi_memberInfoUpdated.
		pageCalls(more, "VZHBUpdateMemberInfo", "{}");
		waitForScript(more, "jsApi_memberInfoUpdated"); // tabs_getMember stored his points
		pageCalls(more, "VZHBGetUserInfo", "{\"hbCallback\":\"userInfo\"}");
		assertTrue(waitForScript(more, "\"event\":\"userInfo\"").contains("\"mpoints\":\"100\""));

		// The nested escaping yields a data field that is itself a JSON string holding the url of
		// the points page.
		pageCalls(more, "VZHBNavigateTo", "{\"pageName\":\"hybrid\",\"data\":\"{\\\"url\\\":\\\"file:///android_asset/HybridH5/integralPrefecture.html\\\"}\"}");
		HomeLayouts.settle(300); // 积分专区 reads the same figure
		// shown() is now the hybrid page, so the bridge call goes to its WebView.
		pageCalls(shown(), "VZHBGetUserInfo", "{\"hbCallback\":\"memberAnswer\"}");
		assertTrue(waitForScript(shown(), "\"event\":\"memberAnswer\"").contains("\"mpoints\":\"100\""));
		// Raising the stored points to 120 proves the next read comes from the server and not from
		// the value the app already held; the finally puts 100 back for other tests.
		BackendServer.store().find("members", "id", "m1701").put("mPoints", 120);
		try {
			// Back pops the hybrid page, so the More fragment shows again and must ask for the
			// member afresh.
			home.onBackPressed(); // the More page shows again (VZHBViewDidAppare): the page asks afresh
			HomeLayouts.settle(100);
			waitForScript(more, "updateUserInfoInAndroid");
			pageCalls(more, "VZHBGetUserInfo", "{\"hbCallback\":\"userInfo\"}");
			pageCalls(more, "VZHBUpdateMemberInfo", "{}");
			waitForScript(more, "jsApi_memberInfoUpdated");
			pageCalls(more, "VZHBGetUserInfo", "{\"hbCallback\":\"userInfo\"}");
			assertTrue(waitForScript(more, "\"event\":\"userInfo\"").contains("\"mpoints\":\"120\""));
		} finally {
			BackendServer.store().find("members", "id", "m1701").put("mPoints", 100);
		}
	}

	@Test
	public void moreLayout3LogsAGuestInWithNameAndPassword() throws Exception {
		Fragment more = openMore("layout3");
		pageCalls(more, "VZHBNavigateTo", "{\"pageName\":\"member_login\"}");
		HomeLayouts.settle(100);
		// Robolectric records the started activity without building it, so the login screen is
		// built by hand from the captured intent.
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals("com.quamerio.shell.tabs.member.layout1.MemberLayout1LoginActivity",
				login.getComponent().getClassName());

		FragmentActivity screen = (FragmentActivity) Robolectric.buildActivity(HomeLayouts.activityOf(login), login)
				.setup().get();
		HomeLayouts.settle(300);
		EditText name = (EditText) screen.findViewById(R.id.micro_mall_member_layout1_account_username);
		EditText password = (EditText) screen.findViewById(R.id.micro_mall_member_layout1_account_password);
		name.setText("13800001702");
		password.setText("abc124"); // a wrong password: tabs_memberLogin refuses it
		screen.findViewById(R.id.micro_mall_member_layout1_account_login).performClick();
		// The refusal comes back from the server later, so the toast is polled.
		for (int i = 0; i < 200 && !"用户名或密码错误".equals(toast()); i++) {
			HomeLayouts.settle(100); // until tabs_memberLogin's refusal is shown
		}
		assertEquals("用户名或密码错误", toast());
		assertFalse(MainTools.isLogin(app));

		password.setText("abc123");
		screen.findViewById(R.id.micro_mall_member_layout1_account_login).performClick();
		for (int i = 0; i < 200 && !MainTools.isLogin(app); i++) {
			HomeLayouts.settle(100);
		}
		assertTrue(MainTools.isLogin(app));
		// A successful login stores the member id matching the account name.
		assertEquals("m1702", AppsLocalConfig.readConfig(app, "MicroMallloginFile", "memberId", null, 5));
	}

	/** The text of the latest toast, an AppsToastView. */
	private static String toast() {
		// The toast uses a custom view, so its text is read from show_toast_textview; null when
		// there is no toast or it has no view.
		Toast shown = ShadowToast.getLatestToast();
		View text = shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.show_toast_textview);
		return text == null ? null : ((TextView) text).getText().toString();
	}

	@Test
	public void moreLayout4LogsTheMemberOut() throws Exception {
		logInAs("m1702");
		Fragment more = openMore("layout4");
		// Logging out asks first; the app's dialog must be confirmed before anything is cleared.
		pageCalls(more, "VZHBLogout", "{\"hbCallback\":\"logout\"}");
		HomeLayouts.settle(100);
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.dialog_butOk).performClick(); // 确定
		HomeLayouts.settle(100);
		assertFalse(MainTools.isLogin(app));
		// Logout also resets the points held locally to "0".
		assertEquals("0", MainTools.getMPoints());
		// The page's logout callback is evaluated after the confirmation, so the latest script
		// carries its event.
		assertTrue(shadowOf(page(more)).getLastEvaluatedJavascript().contains("\"event\":\"logout\"")); // the page is told
	}
}
