/*
 * Drives the hybrid web page screen end to end under Robolectric: each test starts at the home
 * activity, taps through to the bridge page, then calls the JavaScript bridge object on its
 * WebView directly, as page script would. Results are read from the last script the app evaluated
 * on that WebView, or from started intents, dialogs, toasts, preferences and the content resolver.
 * A local backend server answers the app's network calls. Setup switches the home layouts and
 * teardown restores them, and every wait for background work is a bounded polling loop around
 * HomeLayouts.settle.
 */
package com.quamerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.HomeLayouts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The hybrid page screen as a user reaches it: home (layout 3) -> the More tab -> its page opens
 * the server's bridge page (VZHBRedirectTo "hybrid") in a VZHBWebView; that page's calls are made
 * on the bridge object ("android") VZHBWebViewCtrl registered on the X5 web view (under Robolectric
 * the X5 view wraps a system WebView), and the answers read where the app sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridsTest {

	/**
	 * The application context that the static helpers HomeLayouts, MainTools and AppsLocalConfig
	 * are handed.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The home activity built in setup; its fragment manager tells which fragment is shown, and
	 * its shadow records the activities it started.
	 */
	private FragmentActivity home;
	/**
	 * The hybrid fragment showing the bridge page, captured once the redirect has settled; most
	 * tests talk to its WebView.
	 */
	private VZHBWebView screen;

	@Before
	public void openBridgePage() throws Exception {
		// The bridge page URL and the app's later requests point at this server, so it must be up
		// before any screen is built.
		BackendServer.ensureStarted();
		// Picks the layout pair for this run; the teardown's HomeLayouts.restore undoes it, so the
		// two calls always come as a pair.
		HomeLayouts.use(app, "layout3", "layout1");
		Intent intent = HomeLayouts.homeIntent(app);
		// setup() carries the activity through create, start and resume, so the root fragment and
		// its views exist before the click below.
		home = (FragmentActivity) Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent).setup().get();
		HomeLayouts.settle(300);
		((AppsFragmentContainerActivity) home).rootFragment.getView().findViewById(R.id.homepage3_nar5).performClick();
		// After the tap on the More tab, this wait lets the More fragment take the content frame
		// so that shown() returns it.
		HomeLayouts.settle(300);
		// The More page's own bridge is asked to redirect; data is a JSON string nested inside the
		// JSON argument, so its quotes are escaped twice.
		bridge(shown()).VZHBRedirectTo("{\"pageName\":\"hybrid\",\"data\":\"{\\\"url\\\":\\\"" + pageUrl() + "\\\"}\"}");
		HomeLayouts.settle(300);
		// The cast fails the setup outright if the redirect did not leave a VZHBWebView in the
		// content frame.
		screen = (VZHBWebView) shown();
	}

	@After
	public void shippedDataInfoAgain() throws Exception {
		// Puts back the layout choice made in setup, even after a failed test, so later tests
		// start from the shipped configuration.
		HomeLayouts.restore();
	}

	/**
	 * Used both in the redirect payload and in the loaded-URL check, so the page the test expects
	 * is exactly the one it asked for.
	 */
	private static String pageUrl() {
		return BackendServer.baseUrl() + "/wc_mg/webdata_page.action?name=bridge.html";
	}

	/**
	 * Looked up on each call, because the fragment in the content frame changes on redirect and on
	 * navigate back.
	 */
	private Fragment shown() {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	/** The RefreshWebView the fragment shows. */
	private static RefreshWebView refreshView(Fragment f) {
		return find(f.getView());
	}

	/**
	 * Depth-first search in child order that returns the first RefreshWebView met, or null when
	 * the subtree has none.
	 */
	private static RefreshWebView find(View v) {
		if (v instanceof RefreshWebView) {
			return (RefreshWebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				RefreshWebView r = find(((ViewGroup) v).getChildAt(i));
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** The system WebView the X5 view wraps when no X5 core is installed (as under Robolectric). */
	private static WebView page(Fragment f) {
		return (WebView) refreshView(f).getWebView().getView();
	}

	private static VZHBWebViewCtrl.JSBridge bridge(Fragment f) {
		// The shadow keeps every object passed to addJavascriptInterface by name; the app's bridge
		// is under "android", so calls here reach the same Java methods page script reaches.
		return (VZHBWebViewCtrl.JSBridge) shadowOf(page(f)).getJavascriptInterface("android");
	}

	/** The last script the app ran on the page once it contains part. */
	private String answer(String part) throws Exception {
		// Polls up to 300 times with a settle of 100 between tries, since many bridge calls answer
		// only after background work; only the latest script is checked, so an answer already
		// overwritten by a later script is not found.
		for (int i = 0; i < 300; i++) {
			String js = shadowOf(page(screen)).getLastEvaluatedJavascript();
			// Matching on the hbCallback name tells this answer apart from other scripts the app
			// ran on the page.
			if (js != null && js.contains(part)) {
				return js;
			}
			HomeLayouts.settle(100);
		}
		// The message carries the last script seen, so a timeout shows what the app did run.
		throw new AssertionError("no script with " + part + ": " + shadowOf(page(screen)).getLastEvaluatedJavascript());
	}

	/** The luminance of the pixel at the top left of v, on its window drawn at 720 wide. */
	private static float shade(View v) {
		View window = v.getRootView();
		// The window is measured at exactly 720 wide and at most 1280 high, then laid out from the
		// origin, so it can be drawn without a screen.
		window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The sample point starts one pixel inside v's top-left corner.
		int x = 1;
		int y = 1;
		// Adds each ancestor's left and top until the window is reached, giving window
		// coordinates; v at left 20 in a parent at left 40 gives x = 1 + 20 + 40 = 61.
		for (View p = v; p != window; p = (View) p.getParent()) {
			x += p.getLeft();
			y += p.getTop();
		}
		// Luminance runs from 0 for black to 1 for white; the alert test requires more than 0.8.
		return Color.luminance(bitmap.getPixel(x, y));
	}

	/**
	 * Marks the session as logged in and stores the member id in the MicroMallloginFile config;
	 * tests that need a member call this before the bridge call.
	 */
	private void logInAs(String memberId) {
		MainTools.setLogin(true, app);
		AppsLocalConfig.saveConfig(app, "MicroMallloginFile", "memberId", memberId, 5, true);
	}

	@Test
	public void theBridgePageOpensFromTheMoreScreen() throws Exception {
		// The redirect must end with the bridge page actually loaded into the WebView, not just
		// with the fragment shown.
		assertEquals(pageUrl(), shadowOf(page(screen)).getLastLoadedUrl());
	}

	@Test
	public void storageKeepsGivesAndDeletesAValue() throws Exception {
		VZHBWebViewCtrl.JSBridge js = bridge(screen);
		// Only the get calls carry an hbCallback, so only they are awaited through answer.
		js.VZHBStorage("{\"method\":\"save\",\"key\":\"city\",\"value\":\"杭州\"}");
		js.VZHBStorage("{\"method\":\"get\",\"key\":\"city\",\"hbCallback\":\"storage\"}");
		assertTrue(answer("storage").contains("\"data\":\"杭州\""));

		js.VZHBStorage("{\"method\":\"delete\",\"key\":\"city\"}");
		js.VZHBStorage("{\"method\":\"get\",\"key\":\"city\",\"hbCallback\":\"storage2\"}");
		// A deleted key reads back as an empty data string rather than as null or a missing field.
		assertTrue(answer("storage2").contains("\"data\":\"\""));
	}

	@Test
	public void theCartKeepsWhatThePageAdds() throws Exception {
		VZHBWebViewCtrl.JSBridge js = bridge(screen);
		// Each item is JSON held as a string value inside the outer JSON, so its quotes carry an
		// escaped backslash; %s takes the title so that the two items differ only there.
		String item = "{\\\"factoryId\\\":\\\"b1\\\",\\\"factoryName\\\":\\\"一号店\\\",\\\"imageurl\\\":\\\"x.png\\\","
				+ "\\\"modelIds\\\":\\\"m1\\\",\\\"price\\\":\\\"12.5\\\",\\\"productCode\\\":\\\"p1001\\\",\\\"quantity\\\":\\\"2\\\","
				+ "\\\"rating\\\":\\\"5\\\",\\\"recordid\\\":\\\"r1\\\",\\\"sizeName1\\\":\\\"红色\\\",\\\"sizeName2\\\":\\\"L\\\","
				+ "\\\"title\\\":\\\"%s\\\",\\\"unit\\\":\\\"盒\\\",\\\"currency\\\":\\\"1\\\"}";
		js.VZHBShoppingCart("{\"method\":\"save\",\"value\":\"" + String.format(item, "绿茶") + "\"}");
		js.VZHBShoppingCart("{\"method\":\"save\",\"value\":\"" + String.format(item, "红茶") + "\"}");
		js.VZHBShoppingCart("{\"method\":\"get_list\",\"hbCallback\":\"cart\"}");
		String list = answer("cart");
		// The sizeName1 check shows the items' other fields survive the round trip as well as
		// their titles.
		assertTrue(list, list.contains("绿茶") && list.contains("红茶") && list.contains("\"sizeName1\":\"红色\""));
	}

	@Test
	public void dailySignInCountsAtOnceThenRecordsThePointsOnTheServer() throws Exception {
		logInAs("m1001");
		bridge(screen).VZHBMemberDailySignIn("{\"hbCallback\":\"signIn\"}");
		String now = answer("signIn");
		// The stored points are read after the answer, and the page must have been told that count
		// plus one; 10 stored gives "mpoints":"11".
		int before = Integer.parseInt(MainTools.getMPoints());
		assertTrue(now, now.contains("\"mpoints\":\"" + (before + 1) + "\""));
		// The SharePreUtil flag stays set while the point record still has to reach the server;
		// the loop waits up to 300 settles for it to clear.
		for (int i = 0; i < 300 && (Boolean) com.quamerio.base.utilities.SharePreUtil.get(VZHBWebViewCtrl.IS_NEED_TO_SYNC_SCORE, false); i++) {
			HomeLayouts.settle(100); // wallet_addMemberMPointRecord after the 1.5 s countdown
		}
		// A flag still set here means the server call did not complete.
		assertEquals(false, com.quamerio.base.utilities.SharePreUtil.get(VZHBWebViewCtrl.IS_NEED_TO_SYNC_SCORE, false));
	}

	@Test
	public void theAddressPickerAnswersTheChoice() throws Exception {
		// no address.json yet (the start writes it): the picker fetches the region file itself
		bridge(screen).VZHBShowPickerView("{\"hbCallback\":\"address\",\"title\":\"选择地址\",\"type\":\"location\",\"defaultValue\":\"\"}");
		// Collects the picker's 确定 button; the loop ends as soon as one is found.
		java.util.ArrayList<View> submit = new java.util.ArrayList<View>();
		for (int i = 0; i < 300 && submit.isEmpty(); i++) {
			HomeLayouts.settle(100);
			// Only the latest dialog is searched, and only while it shows, since on early passes
			// the picker may not be built yet.
			android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			if (picker != null && picker.isShowing()) {
				picker.getWindow().getDecorView().findViewsWithText(submit, "确定", View.FIND_VIEWS_WITH_TEXT);
			}
		}
		// Confirming the default choice returns the first entry of each column; index gives the
		// column, 0 for the province and 2 for the district.
		submit.get(0).performClick();
		String answer = answer("address");
		assertTrue(answer, answer.contains("{\"id\":\"31\",\"index\":0,\"value\":\"上海市\"}")
				&& answer.contains("{\"id\":\"310101\",\"index\":2,\"value\":\"黄浦区\"}"));
	}

	@Test
	public void thePageDialsAndGoesBack() throws Exception {
		bridge(screen).VZHBMakePhoneCall("{\"phoneNum\":\"057188880000\"}");
		// getNextStartedActivity takes the oldest intent the activity started and not yet read, so
		// this check sees the dial intent.
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:057188880000", dial.getDataString());

		// Going back must leave the hybrid page and show the More fragment that opened it.
		bridge(screen).VZHBNavigateBack("{}");
		HomeLayouts.settle(200);
		assertEquals("com.quamerio.shell.more.layout1.MoreLayout1Fragment", shown().getClass().getName());
	}

	@Test
	public void aPictureFromTheAlbumIsCroppedUploadedAndItsUrlGivenToThePage() throws Exception {
		// A token is stored first in the tokenFile config, before the photo flow begins.
		AppsLocalConfig.saveConfig(app, "tokenFile", "token", "t1", 5, true);
		bridge(screen).VZHBPickPhoto("{\"hbCallback\":\"photo\"}");
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.items1).performClick(); // 相册
		// The shadow keeps the request code with this intent, and receiveResult uses it to route
		// the reply to the app's onActivityResult.
		Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// Returning the picked image's URI makes the app start the crop step next.
		shadowOf(home).receiveResult(album, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Intent cropped = new Intent(); // the crop screen's answer
		// The bitmap under "data" is the crop result that the app then uploads.
		cropped.putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
		shadowOf(home).receiveResult(crop, android.app.Activity.RESULT_OK, cropped);
		String answer = answer("photo"); // imageUpload_uploadImage's url
		// The URL sits in JSON that is escaped once more inside the script, so each slash of the
		// base URL appears as two backslashes and a slash.
		assertTrue(answer, answer.contains(BackendServer.baseUrl().replace("/", "\\\\/") + "\\\\/upload\\\\/"));
	}

	@Test
	public void theDateAndTimePickersAnswerTheChoice() throws Exception {
		bridge(screen).VZHBShowPickerView("{\"hbCallback\":\"day\",\"title\":\"选择日期\",\"type\":\"date\",\"defaultValue\":\"2024-05-01\"}");
		android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 5 is June and the page receives 2024-06-18.
		date.updateDate(2024, 5, 18);
		date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(answer("day").contains("\"data\":\"2024-06-18\""));

		bridge(screen).VZHBShowPickerView("{\"hbCallback\":\"hour\",\"title\":\"选择时间\",\"type\":\"time\",\"defaultValue\":\"09:30:00\"}");
		android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The chosen 14:05 comes back in 24-hour form with seconds added, as 14:05:00.
		time.updateTime(14, 5);
		time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(answer("hour").contains("\"data\":\"14:05:00\""));
	}

	@Test
	public void thePageGetsTheProjectTheSplashFetched() throws Exception {
		// Building the splash activity runs its app-info fetch, which the project-info answer
		// reflects.
		Robolectric.buildActivity(com.quamerio.shell.xmappoldx.AppsSplashActivity.class).setup(); // tabs_getAppInfo
		String project = null;
		// The bridge call is repeated, up to 100 times, until a script naming projectInfo appears.
		for (int i = 0; i < 100 && project == null; i++) {
			bridge(screen).VZHBGetProjectInfo("{\"hbCallback\":\"projectInfo\"}");
			HomeLayouts.settle(100);
			String js = shadowOf(page(screen)).getLastEvaluatedJavascript();
			project = js != null && js.contains("projectInfo") ? js : null;
		}
		assertTrue(project, project.contains("\"iosOnekeyHidden\":true") && project.contains("\"shangJiaEd\":true")
				&& project.contains("\"projectName\":\"示例商城\"")
				&& project.contains("\"appId\":\"" + com.quamerio.base.vo.AppsProjectInfo.getInstance(app).getAppID() + "\""));
		// the dataInfo (data.js) agrees with the shipped data.info: its home layout and its tabs
		org.json.JSONArray tabs = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
				java.nio.file.Paths.get("src/main/assets/projectinfo/doc/data.info")), "UTF-8")).getJSONArray("dataList");
		// Entry 0 of dataList is skipped here and in the loop below; entry 1's layout is the home
		// layout the page must report.
		assertTrue(project, project.contains("\"homePageLayout\":\"" + tabs.getJSONObject(1).getString("layout") + "\""));
		for (int i = 1; i < tabs.length(); i++) {
			org.json.JSONObject tab = tabs.getJSONObject(i);
			// Each tab must appear as exactly this JSON text, keys in this order and without
			// spaces, so a change in order or formatting fails the check.
			String entry = "{\"customizeTabId\":\"" + tab.getJSONObject("data").getString("customizeTabId") + "\",\"sysTabName\":\""
					+ tab.getString("sysTabName") + "\",\"title\":\"" + tab.getJSONObject("data").getString("tabTitle") + "\"}";
			assertTrue(entry, project.contains(entry));
		}
	}

	@Test
	public void thePageGetsTheMemberWhoLoggedInAndWhatTheServerUpdated() throws Exception {
		// member_login opens a new activity rather than a fragment, so the test builds it itself
		// from the started intent.
		bridge(screen).VZHBNavigateTo("{\"pageName\":\"member_login\"}");
		HomeLayouts.settle(100);
		Intent intent = shadowOf(home).getNextStartedActivity();
		FragmentActivity login = (FragmentActivity) Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent).setup().get();
		((android.widget.EditText) login.findViewById(R.id.micro_mall_member_layout1_account_username)).setText("13800001702");
		((android.widget.EditText) login.findViewById(R.id.micro_mall_member_layout1_account_password)).setText("abc123");
		login.findViewById(R.id.micro_mall_member_layout1_account_login).performClick();
		// Login goes through the server; the loop waits up to 200 settles for MainTools to report
		// the session.
		for (int i = 0; i < 200 && !MainTools.isLogin(app); i++) {
			HomeLayouts.settle(100); // tabs_memberLogin
		}
		VZHBWebViewCtrl.JSBridge js = bridge(screen);
		js.VZHBGetUserInfo("{\"hbCallback\":\"userInfo\"}");
		String user = answer("userInfo");
		assertTrue(user, user.contains("\"memberId\":\"m1702\"") && user.contains("\"userName\":\"林登录\"")
				&& user.contains("\"mobilePhone\":\"13800001702\"") && user.contains("\"isLogin\":true"));

		// The update has no hbCallback; it ends in a script naming jsApi_memberInfoUpdated, which
		// is awaited before reading again.
		js.VZHBUpdateMemberInfo("{}");
		answer("jsApi_memberInfoUpdated"); // after tabs_getMember answered
		js.VZHBGetUserInfo("{\"hbCallback\":\"userInfo2\"}");
		user = answer("userInfo2");
		// The second read must show the server's updated points and head image, not the member
		// cached at login.
		assertTrue(user, user.contains("\"mpoints\":\"35\"") && user.contains("head-m1702.png"));
	}

	/**
	 * Native graphics mode makes Robolectric really draw views, which shade needs in order to read
	 * a pixel colour.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thePageToastsAndAsksTheUser() throws Exception {
		VZHBWebViewCtrl.JSBridge js = bridge(screen);
		js.VZHBShowToast("{\"msg\":\"已收藏\",\"status\":\"default\"}");
		HomeLayouts.settle(100);
		assertEquals("已收藏", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// buttons is a JSON array passed as a string; the answer gives the tapped button's
		// position in it, and 确定 is second, so buttonIndex is 1.
		js.VZHBShowAlert("{\"hbCallback\":\"alert\",\"msg\":\"确定删除？\",\"buttons\":\"[\\\"取消\\\",\\\"确定\\\"]\"}");
		android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(alert instanceof com.quamerio.base.views.HybirdDialog);
		// The sample is taken at the message view's own corner, so it measures the dialog's ground
		// behind the text.
		assertTrue("the question's dark text stands on a light ground", shade(alert.findViewById(R.id.message)) > 0.8f);
		android.widget.Button yes = (android.widget.Button) alert.findViewById(R.id.yes);
		assertEquals("确定", yes.getText().toString());
		yes.performClick();
		String answer = answer("alert");
		assertTrue(answer, answer.contains("\"buttonIndex\":\"1\""));
	}

	@Test
	public void copiedTextIsOnTheClipboard() throws Exception {
		bridge(screen).VZHBCopyTextToClipbord("{\"text\":\"INV-1001\"}");
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("INV-1001", clipboard.getText().toString());
		assertEquals("已复制", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePageSharesTheAppAndPlaysAVideoInAnotherApp() throws Exception {
		VZHBWebViewCtrl.JSBridge js = bridge(screen);
		// The share goes out through a chooser whose wrapped send intent carries the app name as
		// its text.
		js.VZHBShowShareView("{\"action\":\"ShareApp\"}");
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));

		js.VZHBShowVideoPlayer("{\"sourceLink\":\"127.0.0.1:18080/upload/intro.mp4\"}");
		Intent video = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("http://127.0.0.1:18080/upload/intro.mp4", video.getDataString());
		assertEquals("video/*", video.getType());
	}

	@Test
	public void thePageGetsThePositionTheLocationServiceStored() throws Exception {
		// The coordinates set here are the ones the page must get back; finally clears them so
		// later tests do not see them.
		System.setProperty("baidu.location.latitude", "30.2741");
		System.setProperty("baidu.location.longitude", "120.1551");
		org.robolectric.android.controller.ServiceController<com.quamerio.shell.xmappoldx.AppsLocationService> location = null;
		try {
			// startCommand is given no flags and start id 1; the settle then lets the service
			// store its position.
			location = Robolectric.buildService(com.quamerio.shell.xmappoldx.AppsLocationService.class, new Intent()).create().startCommand(0, 1);
			HomeLayouts.settle(300);
			bridge(screen).VZHBGetGPSLocation("{\"hbCallback\":\"gps\"}");
			String answer = answer("gps");
			assertTrue(answer, answer.contains("\"lat\":\"30.2741\"") && answer.contains("\"lon\":\"120.1551\""));
		} finally {
			System.clearProperty("baidu.location.latitude");
			System.clearProperty("baidu.location.longitude");
			if (location != null) {
				// The service is destroyed only if it was built, since the build itself may have
				// thrown.
				location.destroy();
			}
		}
	}

	@Test
	public void theBlockchainSignIsTheMd5OfTheSortedValues() throws Exception {
		// The value's keys sorted are amount, then memberId, joined as key=value with &, so the
		// sign must be the MD5 of amount=10&memberId=m1001.
		bridge(screen).VZHBGetBlockchainSign("{\"hbCallback\":\"sign\",\"value\":\"{\\\"memberId\\\":\\\"m1001\\\",\\\"amount\\\":\\\"10\\\"}\"}");
		byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest("amount=10&memberId=m1001".getBytes("UTF-8"));
		// %032X writes the digest as 32 upper-case hex digits and keeps leading zeros that
		// BigInteger would drop.
		String expected = String.format("%032X", new java.math.BigInteger(1, md5));
		String answer = answer("sign");
		assertTrue(answer, answer.contains("\"sign\":\"" + expected + "\""));
	}

	@Test
	public void thePageSetsItsTitleAndPullDownRefreshAndReloads() throws Exception {
		VZHBWebViewCtrl.JSBridge js = bridge(screen);
		js.VZHBSetPageTitle("{\"title\":\"桥接测试\"}");
		// pulldownRefresh "1" inside the nested setting string turns on the swipe-to-refresh view
		// checked below.
		js.VZHBViewConfig("{\"setting\":\"{\\\"pulldownRefresh\\\":\\\"1\\\"}\"}");
		js.VZHBPageRefresh("{}");
		HomeLayouts.settle(100);
		assertEquals("桥接测试", ((android.widget.TextView) home.findViewById(R.id.titleTextView)).getText().toString());
		assertTrue(refreshView(screen).findViewById(R.id.swipeRefresh).isEnabled());
		// The refresh call must reload the page exactly once.
		assertEquals(1, shadowOf(page(screen)).getReloadInvocations());
	}

	@Test
	public void thePictureIsSavedToTheAlbum() throws Exception {
		bridge(screen).VZHBSavePhotoToAlbum("{\"picLink\":\"" + BackendServer.baseUrl() + "/img/qrcode.png\"}");
		// Waits for either the success or the failure toast, so a failure ends the wait early and
		// shows up in the assertion below.
		for (int i = 0; i < 300 && !java.util.Arrays.asList("已保存到相册", "保存失败").contains(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) {
			HomeLayouts.settle(100); // the picture is fetched off the main thread
		}
		assertEquals("已保存到相册", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The first insert the content resolver recorded is the saved picture, stored in external
		// images under the title shown.
		org.robolectric.shadows.ShadowContentResolver.InsertStatement saved = shadowOf(home.getContentResolver()).getInsertStatements().get(0);
		assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
		assertEquals("二维码", saved.getContentValues().getAsString(android.provider.MediaStore.Images.Media.TITLE));
	}

	@Test
	public void logoutEndsTheSessionOnlyOnceConfirmed() throws Exception {
		logInAs("w1001");
		bridge(screen).VZHBLogout("{\"hbCallback\":\"logout\"}");
		// Cancelling the confirmation dialog must leave the session untouched.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butCancel).performClick();
		assertEquals(true, MainTools.isLogin(app)); // cancelled: still logged in

		bridge(screen).VZHBLogout("{\"hbCallback\":\"logout\"}");
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("确定退出登录？", ((android.widget.TextView) confirm.findViewById(R.id.txt_dialog_message)).getText().toString());
		// Only the OK button ends the session, and the page is told result 1.
		confirm.findViewById(R.id.dialog_butOk).performClick();
		String answer = answer("logout");
		assertTrue(answer, answer.contains("\"result\":\"1\""));
		assertEquals(false, MainTools.isLogin(app));
	}

	@Test
	public void alipayPaymentGetsItsSignedOrderAndEndsUnpaid() throws Exception {
		logInAs("w1001");
		bridge(screen).VZHBPaymentService("{\"hbCallback\":\"pay\",\"orderInfo\":\"{\\\"orderNo\\\":\\\"w-o1\\\",\\\"currency\\\":\\\"1\\\","
				+ "\\\"subject\\\":\\\"绿茶\\\",\\\"totalFee\\\":\\\"25.00\\\",\\\"payType\\\":\\\"1\\\"}\"}");
		android.app.Dialog choose = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The first item of the payment choice dialog is the one tested.
		assertEquals("支付宝支付", ((android.widget.TextView) choose.findViewById(R.id.items1)).getText().toString());
		choose.findViewById(R.id.items1).performClick();
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The loading dialog shows while the order is signed and paid, and must be gone once the
		// page is answered.
		assertTrue(loading instanceof com.quamerio.base.views.AppsLoadingDialog);
		// the gateway signs the order, the Alipay stand-in answers unpaid (4000): the page is told 0
		String answer = answer("\"event\":\"pay\"");
		assertTrue(answer, answer.contains("\"result\":\"0\""));
		assertEquals("支付失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(false, loading.isShowing());
	}
}
