/*
 * Every member is static. The public flags, the one tracked waiting dialog and the local stores
 * are the only shared state, and the flags are plain fields that any screen reads and writes.
 * Server text passes through subString, then subStringToJSONObject or subStringToJSONArray, then
 * parsers such as jsonParseHomePage. Every special-tab getter goes through findTab over
 * AppsDataInfo's tab lists, and member-only actions call LoginMember or LogOutJumpToMember, which
 * set MicromallLogin before JumpToMember starts the login screen. The pickers and payment open a
 * dialog and return their result either by request code to the activity or as JSON through
 * VZHBWebViewCtrl.pastParamToJs.
 */
package com.quamerio.base.utilities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebViewCtrl;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.base.vo.Platform;
import com.quamerio.guoxuelian.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: unwrapping the server's JSONP replies, the member's login
 * state and the jump to the member screen, the points settings, the lookup of the special tabs
 * of data.info, small dialogs and toasts, and a few conversions.
 * <p>
 * Values that must survive a restart are kept with AppsLocalConfig (stores and keys below) or, for
 * the members called without a Context, with SharePreUtil.
 */
public class MainTools {

	/** Store of the member's login data; "IsLogin" is its boolean login flag. */
	private static final String LOGIN_FILE = "MicroMallloginFile";
	/**
	 * Store of the points settings that are kept with a Context: the panel icons, pointSet,
	 * pointsSwitch and backFromRule.
	 */
	private static final String POINTS_FILE = "pointsFile";
	/**
	 * Store of appInfo, minaInfo and provinceCityJson.
	 */
	private static final String APP_INFO_FILE = "appInfoFile";
	/**
	 * Store of the values that web pages save; each page key is its own entry, next to
	 * STORAGE_KEYS.
	 */
	private static final String STORAGE_FILE = "hbStorageFile";
	/**
	 * Key of the comma-separated key list inside STORAGE_FILE; a page that stores a value under
	 * this same name overwrites the list.
	 */
	private static final String STORAGE_KEYS = "hbStorageKeys";

	/** True while the member screen runs as the login screen opened by a jump from another screen. */
	public static boolean MicromallLogin = false;
	/** Set by the tab activities when a pending jump should open a Flexi-Form on its list. */
	public static boolean ToFlexiFormList = false;
	/** Tells a list screen to reload when it shows again. */
	public static boolean isRefresh = false;
	/** A pending jump target (customizeTabId) that the home activity consumes on resume. */
	public static String tabID = null;
	/** True when the product list was opened on "all" categories. */
	public static boolean ISFromRootProductList = false;
	/** Whether the logged-in member is barred from commenting (from the member data). */
	public static boolean isNoComment = false;
	/** City of the last located position. */
	public static String city = "";
	/**
	 * Private key that decrypts the values the server sends encrypted (pay partner id, share app
	 * id). It is not part of the sources; a deployment sets it.
	 */
	public static String mToCodeprivatekey = "";

	/**
	 * The only waiting dialog the helpers track. Two overlapping requests share it, and the first
	 * dismiss closes it for both.
	 */
	private static AppsLoadingDialog processDialog;

	/**
	 * Started by class name through setClassName, so renaming or moving that activity breaks only
	 * at run time.
	 */
	private static final String LOGIN_ACTIVITY = "com.quamerio.shell.tabs.member.layout1.MemberLayout1LoginActivity";
	/**
	 * These classes are loaded by name in startPay, so their constructors and setters must keep
	 * the signatures that startPay asks for.
	 */
	private static final String ALIPAY_CLASS = "com.quamerio.base.PayUpByAlipay";
	private static final String WXPAY_CLASS = "com.quamerio.base.PayUpByWXpay";
	private static final String WEBVIEW_CTRL_CLASS = "com.quamerio.base.VZHBWebViewCtrl";

	/* ========== JSONP replies ========== */

	/**
	 * Strips a JSONP wrapper such as {@code vzmappcallback({...})} (with or without a trailing
	 * ";") and returns the JSON inside. Text that is not wrapped is returned trimmed; null stays
	 * null.
	 */
	public static String subString(String response) {
		if (response == null) {
			return null;
		}
		String text = response.trim();
		// The trailing ';' is dropped first so that "cb({...});" ends in ')' for the check below.
		if (text.endsWith(";")) {
			text = text.substring(0, text.length() - 1).trim();
		}
		// Plain JSON is returned unchanged, even when a string value inside it contains '('.
		if (text.startsWith("{") || text.startsWith("[")) {
			return text;
		}
		int open = text.indexOf('(');
		int close = text.lastIndexOf(')');
		// open <= 0 covers both no '(' at all and a '(' at the very start, where there is no
		// callback name: "(1)" stays "(1)".
		if (open <= 0 || close < open) {
			return text;
		}
		String name = text.substring(0, open).trim();
		// The part before '(' must look like an identifier, dots allowed: "cb.fn ({"a":1})" gives
		// {"a":1}, while "Error: f(x)" keeps its text because ':' and the space are not allowed.
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.')) {
				return text;
			}
		}
		// Takes everything between the first '(' and the last ')', trimmed, so parentheses inside
		// the JSON are kept.
		return text.substring(open + 1, close).trim();
	}

	/**
	 * The reply as a JSON object, unwrapped first; null when it is empty or no object.
	 */
	public static JSONObject subStringToJSONObject(String response) {
		String json = subString(response);
		// An empty reply, or null from subString, gives null without an exception.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// JSON that is not an object, such as an array, makes the constructor throw; the
			// result is null after a log line.
			return new JSONObject(json);
		} catch (Exception e) {
			AppsLog.e("MainTools", "not a JSON object: " + json);
			return null;
		}
	}

	/**
	 * The reply as a JSON array, unwrapped first; null when it is empty or no array.
	 */
	public static JSONArray subStringToJSONArray(String response) {
		String json = subString(response);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// JSON that is not an array, such as an object, makes the constructor throw; the
			// result is null after a log line.
			return new JSONArray(json);
		} catch (Exception e) {
			AppsLog.e("MainTools", "not a JSON array: " + json);
			return null;
		}
	}

	/**
	 * The server reply as plain JSON text (the JSONP wrapper removed).
	 */
	public static String formatResponse(String response) {
		return subString(response);
	}

	/**
	 * True when the reply says the project's service time is over ("timeOut" true or 1); the
	 * request then reports no data.
	 */
	public static boolean IsTimeOut(String result, Context context) {
		JSONObject json = subStringToJSONObject(result);
		// A reply that cannot be parsed, or that has no timeOut key, counts as not timed out.
		if (json == null || !json.has("timeOut")) {
			return false;
		}
		String timeOut = json.optString("timeOut");
		// optString turns a JSON true into "true" and a number 1 into "1", so both forms pass;
		// "TRUE" also passes through equalsIgnoreCase.
		return "1".equals(timeOut) || "true".equalsIgnoreCase(timeOut);
	}

	/* ========== login state and member jumps ========== */

	public static boolean isLogin(Context context) {
		// With no stored flag the default false comes back, so a fresh install counts as logged
		// out; the cast needs the stored value to be a boolean.
		return (Boolean) AppsLocalConfig.readConfig(context, LOGIN_FILE, "IsLogin", false, 2);
	}

	public static void setLogin(boolean login, Context context) {
		// commit true writes the file before this returns, so the flag survives even if the
		// process ends right after.
		AppsLocalConfig.saveConfig(context, LOGIN_FILE, "IsLogin", login, 2, true);
	}

	/**
	 * Opens the login screen when no member is logged in. Returns true when it did, so the caller
	 * drops the action that needs a member; false when a member is logged in.
	 */
	public static boolean LoginMember(Context context) {
		if (isLogin(context)) {
			return false;
		}
		JumpToMember(context);
		return true;
	}

	/**
	 * Opens the member screen as a login screen: it closes itself once the member has logged in
	 * (MicromallLogin tells it so).
	 */
	public static void JumpToMember(Context context) {
		// Set before the start so the login screen already sees it when it is created; nothing
		// here sets it back to false.
		MicromallLogin = true;
		Intent intent = new Intent();
		intent.setClassName(context, LOGIN_ACTIVITY);
		// the login screen runs the member tab, which it reads from these extras
		AppsFragmentInfo member = findTab(context, "Member");
		// Without a Member tab the intent carries none of these extras.
		if (member != null) {
			intent.putExtra("fragment", member.getClassName());
			intent.putExtra("customizedTabId", member.getCustomizeTabId());
			intent.putExtra("sysTabName", member.getSysTabName());
			// homePage is the app's current home layout and not a value of the tab.
			intent.putExtra("homePage", AppsDataInfo.getInstance(context).getHomePageLayout());
			intent.putExtra("title", member.getTitle());
		}
		// A context that is not an Activity has no task to join, and Android refuses such a start
		// without FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * For a tab that is the member centre while no member is logged in, opens the login screen
	 * and returns true (the caller then does not open the tab); otherwise returns false.
	 */
	public static boolean LogOutJumpToMember(Context context, AppsFragmentInfo info) {
		// The sysTabName check here is exact and case-sensitive, unlike findTab, and a
		// sysTabNameTag match does not count.
		if (info == null || !"Member".equals(info.getSysTabName()) || isLogin(context)) {
			return false;
		}
		JumpToMember(context);
		return true;
	}

	/* ========== tabs of data.info ========== */

	/**
	 * The first tab whose sysTabName or sysTabNameTag is the given name (case ignored), looked for
	 * among the shown tabs, then among the tabs kept for the back end; null when there is none.
	 */
	private static AppsFragmentInfo findTab(Context context, String name) {
		AppsDataInfo dataInfo = AppsDataInfo.getInstance(context);
		// The shown list is copied so that adding the back-end tabs leaves AppsDataInfo's own list
		// unchanged. Shown tabs come first, so they win over a back-end tab with the same name.
		List<AppsFragmentInfo> tabs = new ArrayList<AppsFragmentInfo>(dataInfo.getAllTabList());
		tabs.addAll(dataInfo.specialMicroMallTabList);
		for (AppsFragmentInfo info : tabs) {
			if (info == null) {
				continue;
			}
			// Either field may match, so a tab with another sysTabName but the tag "Member" is
			// still found as the member tab; a null field simply fails equalsIgnoreCase.
			if (name.equalsIgnoreCase(info.getSysTabName()) || name.equalsIgnoreCase(info.getSysTabNameTag())) {
				return info;
			}
		}
		return null;
	}

	/** The member centre tab. */
	public static AppsFragmentInfo getMemberAppsFragmentInfo(Context context) {
		return findTab(context, "Member");
	}

	/** The product list tab of the lynx home pages. */
	public static AppsFragmentInfo getLynxProductListFragmentInfo(Context context) {
		return findTab(context, "LynxProductList");
	}

	/** The shop (merchant) list tab of the lynx home pages. */
	public static AppsFragmentInfo getLynxShopNameListFragmentInfo(Context context) {
		return findTab(context, "LynxAbout_Merchant");
	}

	/** The news list tab of the lynx home pages. */
	public static AppsFragmentInfo getLynxNewsListFragmentInfo(Context context) {
		return findTab(context, "LynxPhoto_H_Info_Tab_Level2");
	}

	/** The advertisement list tab of the lynx home pages. */
	public static AppsFragmentInfo getLynxAdversListFragmentInfo(Context context) {
		return findTab(context, "LynxAdvertisingH_Photo_Info_Tab_Level1");
	}

	/** The form tab that the merchant pages open for feedback. */
	public static AppsFragmentInfo getLynxFlexiFormFragmentInfo(Context context) {
		return findTab(context, "Flexi-Form");
	}

	/** The supply-and-demand list tab. */
	public static AppsFragmentInfo getLynxGQListFragmentInfo(Context context) {
		// Looks up the same name as getPostFragmentInfo, so both give the same tab.
		return findTab(context, "LynxPhoto_Info_Post_Tab");
	}

	/** The tab of members' posts. */
	public static AppsFragmentInfo getPostFragmentInfo(Context context) {
		return findTab(context, "LynxPhoto_Info_Post_Tab");
	}

	/** The forum tab. */
	public static AppsFragmentInfo getLynxforumFragmentInfo(Context context) {
		return findTab(context, "Lynxforum");
	}

	/** The About-Merchant tab, whose id the member and points requests send. */
	public static AppsFragmentInfo getAboutMerchantFragmentInfo(Context context) {
		return findTab(context, "About-Merchant");
	}

	/** The "about us" tab (tag About-APP), else the About-Merchant tab. */
	public static AppsFragmentInfo getAboutUs(Context context) {
		AppsFragmentInfo info = findTab(context, "About-APP");
		if (info == null) {
			info = getAboutMerchantFragmentInfo(context);
		}
		return info;
	}

	/**
	 * A new AppsFragmentInfo holding the values of the given tab, for a screen opened from another
	 * one; an empty one when there is no such tab.
	 */
	public static AppsFragmentInfo getAppsFragmentInfo(AppsFragmentInfo info) {
		// Always a new object: changing the copy leaves the tab in data.info unchanged, and a null
		// tab gives an object with no values set.
		AppsFragmentInfo copy = new AppsFragmentInfo();
		if (info == null) {
			return copy;
		}
		// Only these fields are carried over; any other field of AppsFragmentInfo keeps the new
		// object's default.
		copy.setCustomizeTabId(info.getCustomizeTabId());
		copy.setClassName(info.getClassName());
		copy.setTitle(info.getTitle());
		copy.setLayout(info.getLayout());
		copy.setSysTabName(info.getSysTabName());
		copy.setSysTabNameTag(info.getSysTabNameTag());
		copy.setHomePage(info.getHomePage());
		copy.setIndex(info.getIndex());
		copy.setColor(info.getColor());
		copy.setIconURL(info.getIconURL());
		copy.setSearchBarColor(info.getSearchBarColor());
		copy.setFlexiformlist(info.getFlexiformlist());
		return copy;
	}

	/**
	 * The "hasBar" value the detail requests send: the bar style of the lynx home layouts (14: 2,
	 * 15: 3, 16: 4, 17: 5), 1 for the other layouts.
	 */
	public static String getHasBar(Context context) {
		String layout = AppsDataInfo.getInstance(context).getHomePageLayout();
		// The comparison is exact and case-sensitive: "Layout14" or a null layout gives "1".
		if ("layout14".equals(layout)) {
			return "2";
		} else if ("layout15".equals(layout)) {
			return "3";
		} else if ("layout16".equals(layout)) {
			return "4";
		} else if ("layout17".equals(layout)) {
			return "5";
		}
		return "1";
	}

	/**
	 * The project's database name that the forum requests send: "projectDB" of project.info, else
	 * the project id.
	 */
	public static String getProjectDB(Context context) {
		try {
			// startParse gives "" when project.info is missing, and new JSONObject("") throws, so
			// a missing file falls through to the app id just like a file without projectDB.
			JSONObject projectInfo = new JSONObject(startParse(context, "projectinfo/doc/project.info"));
			if (!TextUtils.isEmpty(projectInfo.optString("projectDB"))) {
				return projectInfo.optString("projectDB");
			}
		} catch (Exception e) {
			AppsLog.e("MainTools", "no project.info: " + e.getMessage());
		}
		String appID = AppsProjectInfo.getInstance(context).appID;
		return appID == null ? "" : appID;
	}

	/**
	 * Reads a bundled asset as text ("assets/" before the path is allowed); "" when it cannot be
	 * read.
	 */
	public static String startParse(Context context, String path) {
		String assetPath = path;
		// AssetManager paths are relative to the assets folder, so "assets/projectinfo/x" is
		// opened as "projectinfo/x"; a path without the prefix is used unchanged.
		if (assetPath.startsWith("assets/")) {
			assetPath = assetPath.substring("assets/".length());
		}
		InputStream is = null;
		try {
			is = context.getAssets().open(assetPath);
			// Reads the whole asset into memory and decodes it as UTF-8.
			return new String(convertIsToByteArray(is), "UTF-8");
		} catch (IOException e) {
			AppsLog.e("MainTools", "cannot read " + path);
			return "";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/* ========== home page replies ========== */

	/**
	 * Reads a home page reply: the pictures ("picArry", URLs or objects with "pictureURL"), the
	 * company's data (companyName, address, phone, email, webSite, latitude, longitude, share,
	 * detailDescription) and the partner platforms ("platformList").
	 */
	public static HomePageinfor jsonParseHomePage(JSONObject json) {
		if (json == null) {
			return null;
		}
		HomePageinfor infor = new HomePageinfor();
		ArrayList<String> pics = new ArrayList<String>();
		// optJSONArray gives null for a missing or non-array "picArry", which leaves the picture
		// list empty.
		JSONArray picArray = json.optJSONArray("picArry");
		if (picArray != null) {
			for (int i = 0; i < picArray.length(); i++) {
				Object pic = picArray.opt(i);
				// An entry may be an object with pictureURL or a plain value turned into text;
				// empty URLs are skipped.
				String url = pic instanceof JSONObject ? ((JSONObject) pic).optString("pictureURL") : String.valueOf(pic);
				if (!TextUtils.isEmpty(url)) {
					pics.add(url);
				}
			}
		}
		infor.setPicArry(pics);
		// optString gives "" for a missing field, so these fields never hold null.
		infor.setCompanyName(json.optString("companyName"));
		infor.setPhone(json.optString("phone"));
		infor.setAddress(json.optString("address"));
		infor.setEmail(json.optString("email"));
		infor.setDetailDescription(json.optString("detailDescription"));
		infor.setWebSite(json.optString("webSite"));
		infor.setShare(json.optString("share"));
		// latitude and longitude stay null when the reply lacks them, so callers can tell a
		// missing value from an empty one.
		infor.setLatitude(json.has("latitude") ? json.optString("latitude") : null);
		infor.setLongitude(json.has("longitude") ? json.optString("longitude") : null);
		List<Platform> platforms = new ArrayList<Platform>();
		JSONArray platformArray = json.optJSONArray("platformList");
		if (platformArray != null) {
			for (int i = 0; i < platformArray.length(); i++) {
				JSONObject item = platformArray.optJSONObject(i);
				// Entries that are not objects are skipped.
				if (item == null) {
					continue;
				}
				Platform platform = new Platform();
				platform.setPlatform(item.optString("platform"));
				platform.setQRCodeURL(item.optString("QRCodeURL"));
				platform.setQRCodeLinks(item.optString("QRCodeLinks"));
				platform.setPlatformIcon(item.optString("platformIcon"));
				platform.setPlatformStoreCode(item.optString("platformStoreCode"));
				platform.setAddedTime(item.optString("addedTime"));
				// isShelves is set only when the reply has it; otherwise the Platform keeps its
				// own default.
				if (item.has("isShelves")) {
					platform.setIsShelves(item.optBoolean("isShelves"));
				}
				platforms.add(platform);
			}
		}
		infor.setmPlatformList(platforms);
		return infor;
	}

	/**
	 * Home page reply of the layouts that show one large background picture; the reply has the
	 * same fields.
	 */
	public static HomePageinfor jsonParseHomePage1415(JSONObject json) {
		return jsonParseHomePage(json);
	}

	/* ========== points ========== */

	public static String getMPoints() {
		// Kept through SharePreUtil, with no Context needed; "0" when nothing is stored.
		return SharePreUtil.getString("MPOINTS", "0");
	}

	public static void setMPoints(String points) {
		// Null or empty points are stored as "0" and never as empty text.
		SharePreUtil.putString("MPOINTS", TextUtils.isEmpty(points) ? "0" : points);
	}

	public static String getBPoints() {
		return SharePreUtil.getString("BPOINTS", "0");
	}

	public static void setBPoints(String points) {
		SharePreUtil.putString("BPOINTS", TextUtils.isEmpty(points) ? "0" : points);
	}

	/** Name the project gives a kind of points (key MPOINTNAME or BPOINTNAME). */
	public static String getPointsName(String key, String defaultName) {
		return SharePreUtil.getString(key, defaultName);
	}

	public static void setPointsName(String key, String name) {
		SharePreUtil.putString(key, name);
	}

	/** Icon URL of the points panel (key MPOINTICON, BPOINTICON or BG); "" when unset. */
	public static String getPointsIcon(Context context, String key) {
		// Mode 5 reads text, so the cast needs the stored value to be a string.
		return (String) AppsLocalConfig.readConfig(context, POINTS_FILE, key, "", 5);
	}

	public static void setPointsIcon(Context context, String url, String key) {
		// A null url removes the key, because saveConfig removes on null; reading afterwards gives
		// "".
		AppsLocalConfig.saveConfig(context, POINTS_FILE, key, url, 5, true);
	}

	/** The points settings JSON of the project; "{}" when unset. */
	public static String getPointSet(Context context) {
		// The default "{}" parses as an empty JSON object, so a caller can build a JSONObject from
		// it without a null check.
		return (String) AppsLocalConfig.readConfig(context, POINTS_FILE, "pointSet", "{}", 5);
	}

	public static void setPointSet(Context context, String pointSet) {
		AppsLocalConfig.saveConfig(context, POINTS_FILE, "pointSet", pointSet, 5, true);
	}

	/** "1" when the project uses points; "0" when unset. */
	public static String getPointsSwitch(Context context) {
		return (String) AppsLocalConfig.readConfig(context, POINTS_FILE, "pointsSwitch", "0", 5);
	}

	public static void setPointsSwitch(Context context, String pointsSwitch) {
		AppsLocalConfig.saveConfig(context, POINTS_FILE, "pointsSwitch", pointsSwitch, 5, true);
	}

	/** Whether the user came back from the points rule page. */
	public static boolean isBackFromRule(Context context) {
		return (Boolean) AppsLocalConfig.readConfig(context, POINTS_FILE, "backFromRule", false, 2);
	}

	public static void setBackFromRule(Context context, boolean back) {
		AppsLocalConfig.saveConfig(context, POINTS_FILE, "backFromRule", back, 2, true);
	}

	/** True until the app has been left once by its quit dialog. */
	public static boolean isFirstOpen() {
		// With no stored value the default true is returned; the cast needs SharePreUtil to give a
		// Boolean back.
		return (Boolean) SharePreUtil.get("isFirstOpen", true);
	}

	public static void setFirstOpen(boolean firstOpen) {
		SharePreUtil.put("isFirstOpen", firstOpen);
	}

	/* ========== stored project data ========== */

	/** The project's app settings JSON from the splash's tabs_getAppInfo or the home reply; "{}" when unset. */
	public static String getAppInfo(Context context) {
		return (String) AppsLocalConfig.readConfig(context, APP_INFO_FILE, "appInfo", "{}", 5);
	}

	public static void setAppInfo(Context context, String appInfo) {
		AppsLocalConfig.saveConfig(context, APP_INFO_FILE, "appInfo", appInfo, 5, true);
	}

	/** The project's mini-program settings JSON from the home reply; "{}" when unset. */
	public static String getMinaInfo(Context context) {
		return (String) AppsLocalConfig.readConfig(context, APP_INFO_FILE, "minaInfo", "{}", 5);
	}

	public static void setMinaInfo(Context context, String minaInfo) {
		AppsLocalConfig.saveConfig(context, APP_INFO_FILE, "minaInfo", minaInfo, 5, true);
	}

	/** The downloaded province and city JSON; "" until it has been downloaded. */
	public static String getProvinceCityJson(Context context) {
		// The empty default marks "not yet downloaded", unlike the "{}" defaults above.
		return (String) AppsLocalConfig.readConfig(context, APP_INFO_FILE, "provinceCityJson", "", 5);
	}

	public static void setProvinceCityJson(Context context, String json) {
		AppsLocalConfig.saveConfig(context, APP_INFO_FILE, "provinceCityJson", json, 5, true);
	}

	/** A value the web pages stored under a key; "" when none. */
	public static String getStorage(Context context, String key) {
		// Each page key is an entry of its own; keeping STORAGE_KEYS in step is left to the caller
		// through setStorageKey.
		return (String) AppsLocalConfig.readConfig(context, STORAGE_FILE, key, "", 5);
	}

	public static void setStorage(Context context, String key, String value) {
		// A null value removes the key, and the key list is not updated here.
		AppsLocalConfig.saveConfig(context, STORAGE_FILE, key, value, 5, true);
	}

	/** The comma-separated keys the web pages stored; "" when none. */
	public static String getStorageKey(Context context) {
		return (String) AppsLocalConfig.readConfig(context, STORAGE_FILE, STORAGE_KEYS, "", 5);
	}

	public static void setStorageKey(Context context, String keys) {
		// Stores the whole list as given and replaces the earlier one.
		AppsLocalConfig.saveConfig(context, STORAGE_FILE, STORAGE_KEYS, keys, 5, true);
	}

	/* ========== dialogs and toasts ========== */

	/** A short toast with an icon (e.g. R.drawable.gou or R.drawable.cha) above the message. */
	public static void showToast(Context context, String message, int iconRes) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp of padding, converted to pixels for the current density.
		int padding = AppsPxUtil.dip2px(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		// 0xCC000000 is black with alpha 0xCC, about 80 % opaque; the text is opaque white.
		layout.setBackgroundColor(0xCC000000);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		layout.addView(icon);
		TextView text = new TextView(context);
		text.setTextColor(0xFFFFFFFF);
		text.setGravity(Gravity.CENTER);
		text.setText(message);
		layout.addView(text);
		// The Toast is built around its own view instead of through makeText, and is centred on
		// the screen.
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** Shows the one waiting dialog with the message (replacing an earlier one). */
	public static void showProcessDialog(Context context, String message) {
		// Closing the earlier dialog first keeps at most one on screen; the static field then
		// points at the new one.
		dismissProcessDialog();
		processDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, null);
		processDialog.show(message);
	}

	public static void dismissProcessDialog() {
		if (processDialog != null) {
			// dismiss can throw when the dialog's window is already gone; the exception is printed
			// and the field is cleared anyway.
			try {
				if (processDialog.isShowing()) {
					processDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			processDialog = null;
		}
	}

	/**
	 * Offers the album or the camera; the picture comes back to the given fragment's
	 * onActivityResult with request code 2 (album) or 1 (camera, file in Save.photoPhoto).
	 */
	public static void selectPic(final Context context, final AppsFragment fragment) {
		final AppsItemsDialogView dialog = new AppsItemsDialogView(context);
		dialog.setCancellable(true);
		dialog.show();
		dialog.setDialogItems1Message(context.getResources().getString(R.string.albums));
		dialog.setDialogItems2Message(context.getResources().getString(R.string.camera));
		dialog.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {
			@Override
			public void DialogItems1OnClick() {
				dialog.cancel();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Request code 2 marks the album; startForFragment adds the fragment's tag.
				startForFragment(context, fragment, intent, 2);
			}

			@Override
			public void DialogItems2OnClick() {
				dialog.cancel();
				// The picture goes to DCIM/Camera on external storage, and mkdirs also creates
				// missing parent folders.
				File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir, createPhotoName());
				// The path is saved before the camera starts because, with EXTRA_OUTPUT set, the
				// camera's result need not carry it; the result handler reads it from
				// Save.photoPhoto.
				Save.photoPhoto = file.getAbsolutePath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startForFragment(context, fragment, intent, 1);
			}

			@Override
			public void callBack() {
			}
		});
	}

	/** The activity hands a result back to the fragment whose tag forms the upper digits. */
	private static void startForFragment(Context context, AppsFragment fragment, Intent intent, int code) {
		// getUniqueTag must be decimal digits, or parseInt throws. A tag "3" with code 2 gives 32:
		// the higher digits name the fragment and the last digit names the source.
		int requestCode = Integer.parseInt(fragment.getUniqueTag()) * 10 + code;
		// Uses the fragment's activity while the fragment is attached; otherwise the context,
		// which must then be an Activity.
		Activity activity = fragment.getActivity() != null ? fragment.getActivity() : (Activity) context;
		// An activity embedded in another one has a parent, and the result then goes to that
		// parent, which has to pass it on to the fragment.
		if (activity.getParent() != null) {
			activity = activity.getParent();
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Lets the buyer choose Alipay or WeChat Pay and starts that payment; its result goes back to
	 * the page through webViewCtrl (a VZHBWebViewCtrl). The pay classes are looked up by name, as
	 * the screens build fragments of other parts.
	 */
	public static void selectPayType(final String hbCallback, final Context context,
			final AppsRootFragment navigationFragment, final String type, final String orderNo,
			final String subject, final String totalFee, final Object webViewCtrl, final String payType,
			final String memberId, final String orderId) {
		final AppsItemsDialogView dialog = new AppsItemsDialogView(context);
		dialog.setCancellable(true);
		dialog.show();
		dialog.setDialogTitle(context.getResources().getString(R.string.pay_type_title));
		dialog.setDialogItems1Message(context.getResources().getString(R.string.pay_type_alipay));
		dialog.setDialogItems2Message(context.getResources().getString(R.string.pay_type_wxpay));
		dialog.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {
			@Override
			public void DialogItems1OnClick() {
				dialog.cancel();
				// Alipay takes six strings ending with orderId, while WeChat Pay below takes five
				// without it; each list must match that class's setPayParams signature.
				startPay(ALIPAY_CLASS, context, navigationFragment, webViewCtrl, type, hbCallback,
						new Class[] { String.class, String.class, String.class, String.class, String.class, String.class },
						new Object[] { orderNo, subject, totalFee, payType, memberId, orderId });
			}

			@Override
			public void DialogItems2OnClick() {
				dialog.cancel();
				startPay(WXPAY_CLASS, context, navigationFragment, webViewCtrl, type, hbCallback,
						new Class[] { String.class, String.class, String.class, String.class, String.class },
						new Object[] { orderNo, subject, totalFee, payType, memberId });
			}

			@Override
			public void callBack() {
			}
		});
	}

	private static void startPay(String payClass, Context context, AppsRootFragment navigationFragment,
			Object webViewCtrl, String type, String hbCallback, Class[] paramTypes, Object[] params) {
		try {
			// Prefers the navigation fragment's activity and falls back to the context, which must
			// then be an Activity.
			Activity activity = navigationFragment != null && navigationFragment.getActivity() != null
					? navigationFragment.getActivity() : (Activity) context;
			Class<?> payUp = Class.forName(payClass);
			// getConstructor needs a public constructor with exactly these types: Activity,
			// Context, the web view control class and a String.
			Constructor<?> constructor = payUp.getConstructor(Activity.class, Context.class,
					Class.forName(WEBVIEW_CTRL_CLASS), String.class);
			Object pay = constructor.newInstance(activity, context, webViewCtrl, type);
			// setPayParams and setHbCallback run before payUp, so the payment starts with its
			// parameters and callback already set.
			payUp.getMethod("setPayParams", paramTypes).invoke(pay, params);
			payUp.getMethod("setHbCallback", String.class).invoke(pay, hbCallback);
			// The waiting dialog is shown right before payUp; when the payment starts, this method
			// leaves it showing.
			showProcessDialog(context, context.getResources().getString(R.string.str_loading));
			Method method = payUp.getMethod("payUp");
			method.invoke(pay);
		} catch (Exception e) {
			dismissProcessDialog();
			AppsLog.e("MainTools", "payment not started: " + e);
		}
	}

	/**
	 * Shows the system date picker (year, month, day) or time picker (hours, minutes), titled and
	 * set to defaultValue ("yyyy-MM-dd", "HH:mm:ss" or "HH:mm"); a date range "start,end" in
	 * rangeValue bounds the date picker. The choice goes back to the page through webViewCtrl,
	 * to its hbCallback, in the form of defaultValue.
	 */
	public static void showTimePickerView(Context context, boolean year, boolean month, final boolean day,
			boolean hours, boolean minutes, final boolean seconds, String title, String defaultValue,
			String rangeValue, final String hbCallback, final VZHBWebViewCtrl webViewCtrl) {
		Calendar calendar = Calendar.getInstance();
		// Any of the time flags chooses the time picker; otherwise the date picker is used.
		if (hours || minutes || seconds) {
			// An empty or unparsable default leaves the calendar at the current time.
			Date date = parseDate(defaultValue, "HH:mm:ss", "HH:mm");
			if (date != null) {
				calendar.setTime(date);
			}
			TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// The picker has no seconds, so ":00" is appended when seconds are asked for:
					// 9 and 5 give "09:05:00", or "09:05" without seconds.
					pickedToPage(String.format(Locale.US, seconds ? "%02d:%02d:00" : "%02d:%02d", hourOfDay, minute),
							hbCallback, webViewCtrl);
				}
			}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
			dialog.setTitle(title);
			dialog.show();
		} else {
			Date date = parseDate(defaultValue, "yyyy-MM-dd", "yyyy-MM");
			if (date != null) {
				calendar.setTime(date);
			}
			DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int y, int m, int d) {
					// Calendar months are 0-based, hence m + 1: the first month gives "-01".
					// Without day the answer has only the year and month.
					pickedToPage(day ? String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)
							: String.format(Locale.US, "%04d-%02d", y, m + 1), hbCallback, webViewCtrl);
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			// A range needs a comma: "start," sets only the minimum, because split drops the
			// trailing empty part, and ",end" sets only the maximum.
			if (!TextUtils.isEmpty(rangeValue) && rangeValue.contains(",")) {
				String[] range = rangeValue.split(",");
				Date start = parseDate(range[0].trim(), "yyyy-MM-dd", "yyyy-MM");
				Date end = range.length > 1 ? parseDate(range[1].trim(), "yyyy-MM-dd", "yyyy-MM") : null;
				if (start != null) {
					// setMinDate and setMaxDate take milliseconds, here the midnight the parsed
					// date stands for in the default time zone.
					dialog.getDatePicker().setMinDate(start.getTime());
				}
				if (end != null) {
					dialog.getDatePicker().setMaxDate(end.getTime());
				}
			}
			dialog.setTitle(title);
			dialog.show();
		}
	}

	/** The page's answer: {"event": hbCallback, "result": {"data": value, "msg": "", "result": "1"}}. */
	private static void pickedToPage(String value, String hbCallback, VZHBWebViewCtrl webViewCtrl) {
		try {
			JSONObject result = new JSONObject();
			result.put("data", value);
			result.put("msg", "");
			result.put("result", "1");
			JSONObject json = new JSONObject();
			json.put("event", hbCallback);
			json.put("result", result);
			// Any exception, including one from a null webViewCtrl, is printed and the page gets
			// no answer.
			webViewCtrl.pastParamToJs(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Date parseDate(String value, String... patterns) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		for (String pattern : patterns) {
			try {
				// Patterns are tried in order: "09:30" fails "HH:mm:ss" and parses as "HH:mm".
				// parse may ignore trailing text, so the longer pattern must come first or
				// "09:30:15" would lose its seconds.
				return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
			} catch (Exception e) {
				// try the next pattern
			}
		}
		return null;
	}

	/**
	 * Shares the app through the system chooser; action names what is shared ("ShareApp": the app
	 * with its name).
	 */
	public static void share(Context context, String action) {
		String appName = context.getResources().getString(R.string.app_name);
		String text = appName;
		// Any action other than "ShareApp" or empty text is appended after the app name: the
		// action "news" gives the app name, a space and "news".
		if (!"ShareApp".equals(action) && !TextUtils.isEmpty(action)) {
			text = appName + " " + action;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, context.getResources().getString(R.string.share_content));
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/**
	 * Shares a page (its content and link) through the apps the device offers for text.
	 */
	public static void share(Context context, String title, String content, String url) {
		// Content and URL are joined by one space, and either may be missing.
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(content)) {
			text.append(content);
		}
		if (!TextUtils.isEmpty(url)) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(url);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		// No FLAG_ACTIVITY_NEW_TASK is added here, so context must be an Activity.
		context.startActivity(Intent.createChooser(intent, title));
	}

	/* ========== views ========== */

	/**
	 * Tells a list's adapter (the one inside its header and footer wrapper) that its rows changed.
	 */
	public static void notifyListChanged(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with headers or footers wraps its adapter, and the inner adapter is the one to
		// notify.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// Adapters that are not a BaseAdapter are left alone.
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	/**
	 * Gives the navigation bar of a screen the project's bar background (the skin's default when
	 * data.info names none).
	 */
	public static void initTabBar(LinearLayout titleLayout, Context context) {
		if (titleLayout == null) {
			return;
		}
		AppsDataInfo dataInfo = AppsDataInfo.getInstance(context);
		String navBar = dataInfo.getNavigationBarBackground();
		try {
			String path;
			// "default", an empty value or null use the skin's blue bar image.
			if (navBar != null && !navBar.equals("default") && navBar.length() > 0) {
				path = "assets/projectinfo/www/homepage/navBar/" + navBar;
			} else {
				path = dataInfo.getSkinPath() + "/images/nav-blue-bg.png";
			}
			Bitmap bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(context, path);
			// When no bitmap is found, the background is left unchanged; exceptions are only
			// logged.
			if (bitmap != null) {
				titleLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
			}
		} catch (Exception e) {
			AppsLog.e("MainTools", "no navigation bar background: " + e.getMessage());
		}
	}

	/**
	 * Lets a pager inside a scrolling screen keep its horizontal drags: while a finger is on the
	 * pager, the views above it do not take the touch over.
	 */
	public static void AddViewInCustomViewAbove(Context context, ViewPager viewPager) {
		if (viewPager == null) {
			return;
		}
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getParent() != null) {
					int action = event.getAction();
					// Down and move ask the parent not to intercept, while up and cancel pass
					// false so the parent may intercept again.
					boolean hold = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
					v.getParent().requestDisallowInterceptTouchEvent(hold);
				}
				// Returning false leaves the event to the pager's own handling.
				return false;
			}
		});
	}

	/** Switches the app's texts to Chinese (0) or English (any other value). */
	public static void changeLanguage(Context context, int lType) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		config.locale = lType == 0 ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
		// Changes the shared Resources in place; texts read afterwards use the new locale.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, gives false.
		return info != null && info.isConnected();
	}

	/* ========== conversions ========== */

	/**
	 * The currency sign of a price: the currency is a 1-based index into R.array.currency; ""
	 * for none or an unknown one.
	 */
	public static String filterCurrency(String currency, Context context) {
		if (TextUtils.isEmpty(currency)) {
			return "";
		}
		String[] currencies = context.getResources().getStringArray(R.array.currency);
		try {
			int index = Integer.parseInt(currency.trim());
			// The index is 1-based: "2" gives currencies[1], while "0", a negative number or one
			// past the array's end gives "".
			if (index >= 1 && index <= currencies.length) {
				return currencies[index - 1];
			}
		} catch (NumberFormatException e) {
			AppsLog.e("MainTools", "unknown currency " + currency);
		}
		return "";
	}

	/** The unit of a price as its text. */
	public static String filterUnit(String unit, Context context) {
		if (TextUtils.isEmpty(unit)) {
			return "";
		}
		// Empty text is handled here; AppsCommonUtil then also maps blank text and "null" to ""
		// and trims the rest.
		return AppsCommonUtil.filterUnit(unit);
	}

	/**
	 * The image URL asking the server for a picture of the given size (width and height in
	 * pixels); an empty URL stays as it is.
	 */
	public static String dealImageURL(String url, int width, int height) {
		if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
			return url;
		}
		// "pic.jpg" at 200 by 100 gives "pic.jpg?width=200&height=100", and "pic.jpg?v=1" gives
		// "pic.jpg?v=1&width=200&height=100".
		return url + (url.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
	}

	/** The text without its HTML tags, scripts and styles. */
	public static String delHTMLTag(String html) {
		if (html == null) {
			return "";
		}
		// Scripts and styles go first, together with their contents, since the general tag pass
		// would leave their code behind as text. (?is) ignores case and lets '.' cross lines, and
		// .*? stops at the first closing tag.
		String text = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
		text = text.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
		text = text.replaceAll("(?s)<[^>]+>", "");
		return text.trim();
	}

	/** Distance in metres between two points given in degrees. */
	public static double getDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
		// 6378137 m is the Earth's equatorial radius.
		double earthRadius = 6378137.0;
		double lat1 = Math.toRadians(latitude1);
		double lat2 = Math.toRadians(latitude2);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(longitude2 - longitude1);
		// Haversine form: a is the square of half the chord between the points on a unit sphere.
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// min(1, ...) keeps rounding from giving asin an argument above 1. Two points one degree
		// of latitude apart on one meridian give 6378137 × π / 180 ≈ 111319 m.
		return 2 * earthRadius * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}

	/** A copy of the bitmap with rounded corners. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		// A new ARGB_8888 bitmap of the same size, so the source is not changed.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// The corner radius is a tenth of the shorter side: 200 by 100 gives 10 px.
		float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// The rounded rectangle only serves as the mask, and its grey colour does not show.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN draws the source only where the mask has alpha, so the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Reads to the end of the stream in 4 KB chunks and leaves the stream open; the caller closes
	 * it, as startParse does.
	 */
	public static byte[] convertIsToByteArray(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		return out.toByteArray();
	}

	/** A file name for a new camera picture, from the current time. */
	public static String createPhotoName() {
		// Milliseconds in the name keep two pictures taken in the same second apart, and Locale.US
		// keeps the digits ASCII.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
	}
}
