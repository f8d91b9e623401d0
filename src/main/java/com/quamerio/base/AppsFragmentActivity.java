/*
 * Base activity for hosting fragments: it builds a shared navigation bar with back, title, share,
 * score and progress views, asks the server which online payment methods the project has, and lets
 * hosted fragments drive that bar through the listener callbacks they call. Subclasses call
 * onCreate(savedInstanceState, layout), which sets the content view and then finds views, wires
 * listeners and starts the payment request, in that order. Navigation state lives in rootFragment
 * and currentFragment, which fragments set; back() and initNavigationBar read them. A separate
 * version check posts with this activity as its listener, so its reply lands in
 * httpRequestDidFinish and may open an upgrade dialog.
 */
package com.quamerio.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsPasswordInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.AndroidVersion;
import com.quamerio.guoxuelian.R;
import com.quamerio.guoxuelian.util.ActivityUtil;
import com.quamerio.shell.xmappoldx.AppsLocationService;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AppsFragmentActivity extends FragmentActivity implements AppsLoadingDialog.AppsLoadingDialogListener, View.OnClickListener, AppsFragmentContainerActivityListener,
        AppsFragment.AppsFragmentListener, AppsHttpRequest.AppsHttpRequestListener {

	private final static String TAG = AppsFragmentActivity.class.getSimpleName();
	/**
	 * Server base address read from AppsDataInfo in both onCreate overloads; getZhifuBao and
	 * getVersion build their request URLs from it, so it must be set before either runs.
	 */
	private String ServerUrL;
	protected AppsFragmentInfo fragmentInfo;
	public LinearLayout backLayout;
	public LinearLayout moreBackLayout;
	public LinearLayout scoreLayout;
	protected Button backButton;
	protected Button moreBackButton;
	protected Button mShareBt;
	protected TextView titleTextView;
	protected RelativeLayout navigationBarLayout;
	protected RelativeLayout containerRelativeLayout;
	/**
	 * Not read or written anywhere in this class.
	 */
	protected int index;
	protected ProgressBar mProgressBar;
	protected AppsFragmentContainerActivityListener listener;
	protected AppsLoadingDialog loginDialog;
	public String homePage;
	private AppsDialogView appsDialogView;
	/**
	 * Last request URL built; getZhifuBao and getVersion both overwrite it, so it holds whichever
	 * request was started most recently.
	 */
	private String mUrl;
	public AppsRootFragment rootFragment = null;
	protected AppsFragment currentFragment;
	protected ShareBtFlexiClicktListener mShareBtFlexiClicktListener;
	protected ShareBtClicktListener mShareBtClicktListenerListener;
	AndroidVersion androidVersion;
	AppsHttpRequest request;
	private String link;
	/**
	 * Any message shows the test-version dialog; test() schedules message 0 and onDestroy removes
	 * it so the dialog cannot appear after the activity is gone.
	 */
	final Handler testHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			testTip();
		}
	};

	/**
	 * Receives share-button clicks while the button's tag is 1; onClick picks between this and
	 * ShareBtClicktListener by that tag.
	 */
	public interface ShareBtFlexiClicktListener {
		public void appsFlexFormBtClickt(Button mShareBt);
	}

	public interface ShareBtClicktListener {
		public void appsShareBtClickt(Button v);
	}

	/**
	 * Used by subclasses that set up their own layout: it records the screen size, registers the
	 * activity with ActivityUtil and applies the language, but finds no views, so none of the
	 * navigation-bar methods can be used after this overload alone.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.add(this);
		// Screen size is stored in static fields of AppsSplashActivity, so the last activity
		// created decides the values every other reader sees.
		AppsSplashActivity.screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		AppsSplashActivity.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();

		AppsConstants.isOpenTimeOut = AppsConstants.timeOutOpen;

		ServerUrL = AppsDataInfo.getInstance(AppsFragmentActivity.this).getServer();

		// homePage keeps its previous value when the intent carries no extras or no "homePage"
		// string.
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("homePage") != null)
			homePage = getIntent().getExtras().getString("homePage");
		changeLanguage();

	}

	/*
	 * sets the layout, finds the views, sets up the nav bar and loads the payment settings
	 */
	public void onCreate(Bundle savedInstanceState, int layout) {
		// Calls FragmentActivity's onCreate directly, so the screen-size recording and
		// ActivityUtil.add of the one-argument overload do not run on this path.
		super.onCreate(savedInstanceState);
		AppsConstants.isOpenTimeOut = AppsConstants.timeOutOpen;

		// Android only accepts requestWindowFeature before setContentView, which is why it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ServerUrL = AppsDataInfo.getInstance(AppsFragmentActivity.this).getServer();
		setContentView(layout);
		String homePageLayout = AppsDataInfo.getInstance(AppsFragmentActivity.this).getHomePageLayout();
		// For layout17 the bar is made 62dp tall and the top layout gets 23dp of top padding; both
		// views must exist in the given layout or findViewById returns null here.
		if ("layout17".equals(homePageLayout)) {
			findViewById(R.id.navigationBarLayout).setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppsPxUtil.dip2px(AppsFragmentActivity.this, 62)));
			findViewById(R.id.top_rl).setPadding(0, AppsPxUtil.dip2px(AppsFragmentActivity.this, 23), 0, 0);
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("homePage") != null)
			homePage = getIntent().getExtras().getString("homePage");

		changeLanguage();
		// initTheViews must run before initTheListeners, which uses backLayout found there.
		initTheViews();
		initTheListeners();
		getZhifuBao();

	}

	/**
	 * Asks the server for the project's payment configuration and sets global AppsConstants flags
	 * from the reply; it uses its own anonymous listener, so the reply never reaches this
	 * activity's httpRequestDidFinish.
	 */
	private void getZhifuBao() {
		// The request object is created once and shared with getVersion.
		if (request == null)
			request = new AppsHttpRequest(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("projectId", AppsProjectInfo.getInstance(AppsFragmentActivity.this).appID);
		// Produces ServerUrL + "/wc_mg/mctab_getAlipayBusinessByProject.action".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("mctab_getAlipayBusinessByProject.action");
		mUrl = stringBuffer.toString();
		request.post(new AppsHttpRequest.AppsHttpRequestListener() {

			@Override
			public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
				if (TextUtils.isEmpty(responseData))
					return;
				JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
				if (jsonObject != null) {
					try {
						AppsPasswordInfo.getInstance(AppsFragmentActivity.this).parseJSON(jsonObject.toString());
						// A non-empty private key turns on Alipay and online payment; a non-empty
						// WeChat app id turns on WeChat pay and online payment. Either alone is
						// enough for IsOnlinePayment to be true.
						if (!TextUtils.isEmpty(AppsPasswordInfo.getInstance(AppsFragmentActivity.this).getPrivate_key())) {
							AppsConstants.IsOnlinePayByAlipay = true;
							AppsConstants.IsOnlinePayment = true;
						}
						if (!TextUtils.isEmpty(AppsPasswordInfo.getInstance(AppsFragmentActivity.this)
								.getAppWechatAppId())) {
							AppsConstants.IsOnlinePayByWXpay = true;
							AppsConstants.IsOnlinePayment = true;
						}
					} catch (JSONException e) {
						// Parse failures and request failures only clear IsOnlinePayment; the
						// per-method flags keep whatever value they had.
						AppsConstants.IsOnlinePayment = false;

						e.printStackTrace();
					} catch (Exception e) {
						AppsConstants.IsOnlinePayment = false;

						e.printStackTrace();
					}

				}
			}

			@Override
			public void httpRequestDidFail(AppsHttpRequest request, String action) {
				AppsConstants.IsOnlinePayment = false;
			}
		}, mUrl, params);
	}

	@Override
	public void onDestroy() {
		// Drops a pending test-tip message so testTip never runs on a destroyed activity.
		testHandler.removeMessages(0);
		MainTools.isNoComment = false;
		super.onDestroy();
		ActivityUtil.remove(this);

	}

	/*
	 * find the views and set up the nav bar
	 */
	public void initTheViews() {
		backButton = (Button) super.findViewById(R.id.backButton);
		// The back button itself stays disabled; back clicks are taken by backLayout, which
		// initTheListeners registers.
		backButton.setEnabled(false);
		mProgressBar = (ProgressBar) super.findViewById(R.id.progressbar_show);
		mShareBt = (Button) super.findViewById(R.id.sharedButton);
		// Tag 0 routes share clicks to the plain share listener; a tag of 1 routes them to the
		// flexi listener in onClick.
		mShareBt.setTag(0);
		backLayout = (LinearLayout) super.findViewById(R.id.backButton_layout);
		backLayout.setEnabled(true);
		scoreLayout = (LinearLayout) super.findViewById(R.id.score_layout);
		scoreLayout.setEnabled(true);
		moreBackLayout = (LinearLayout) super.findViewById(R.id.more_backButton_layout);
		moreBackLayout.setEnabled(true);

		titleTextView = (TextView) super.findViewById(R.id.titleTextView);

		navigationBarLayout = (RelativeLayout) super.findViewById(R.id.navigationBarLayout);
		initNavBar(navigationBarLayout);

		containerRelativeLayout = (RelativeLayout) super.findViewById(R.id.containerRelativeLayout);
	}

	/* only set listeners */
	public void initTheListeners() {
		// Only backLayout gets this activity as click listener; onClick's share branch runs only
		// if the share button is registered elsewhere.
		backLayout.setOnClickListener(this);
	}

	/* init method, tab bar background */
	public void initTabBar(LinearLayout tabBarLayout) {
		String tabBarBackground = AppsDataInfo.getInstance(AppsFragmentActivity.this).getSkinPath() + "/images/"
				+ AppsDataInfo.getInstance(this).getTabBarBackground();
		Bitmap tabBarBackgroundBitmap = null;
		try {
			tabBarBackgroundBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this, tabBarBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (tabBarBackgroundBitmap != null) {
			tabBarLayout.setBackgroundDrawable(new BitmapDrawable(tabBarBackgroundBitmap));
		}
	}

	/* init the bar button */
	public Bitmap initTabButton(String iconName) {
		String tabBarButtonground = "assets/projectinfo/www/images/icon/" + iconName;
		Bitmap tabBarButtonBitmap = null;
		try {
			tabBarButtonBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this, tabBarButtonground);
		} catch (IOException e) {
			Log.d("AppsFragmentActivity", e.getMessage());

		}
		if (tabBarButtonBitmap == null) {
			// The retry name drops the last character before the dot and forces a .png extension:
			// "home1.png" has its dot at 5, substring(0, 4) gives "home", so "home.png" is tried.
			// iconName must contain a dot with at least one character before it.
			String s = iconName.substring(0, iconName.lastIndexOf(".") - 1) + ".png";
			try {
				tabBarButtonBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this,
						"assets/projectinfo/www/images/icon/" + s);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return tabBarButtonBitmap;
	}

	/* setup the nav bar and go back button icon */
	public void initNavBar(RelativeLayout navBarLayout) {

		String navBarBackground = AppsDataInfo.getInstance(this).getNavigationBarBackground();

		if (navBarBackground != null && !navBarBackground.equals("default")) {
			navBarBackground = "assets/projectinfo/www/homepage/navBar/" + navBarBackground;

			Bitmap navBarBackgroundBitmap = null;
			try {
				navBarBackgroundBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(this, navBarBackground);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (navBarBackgroundBitmap != null) {
				navBarLayout.setBackgroundDrawable(new BitmapDrawable(navBarBackgroundBitmap));
			}

		} else {

			String navBarBackgroundString = AppsDataInfo.getInstance(AppsFragmentActivity.this).getSkinPath()
					+ "/images/nav-blue-bg.png";

			Bitmap navBarBackgroundBitmapbg = null;
			try {
				navBarBackgroundBitmapbg = AppsImageFactory.getInstance().getBitmapFromAssets(this,
						navBarBackgroundString);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (navBarBackgroundBitmapbg != null) {
				navBarLayout.setBackgroundDrawable(new BitmapDrawable(navBarBackgroundBitmapbg));
			}

		}

		String backBackground = AppsDataInfo.getInstance(AppsFragmentActivity.this).getSkinPath() + "/images/"
				+ AppsDataInfo.getInstance(this).getBackIcon();

		try {
			AppsImageFactory.getInstance().getBitmapFromAssets(this, backBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}

		String shareBackground = "assets/projectinfo/www/css/btn-layout-share.png";
		try {
			AppsImageFactory.getInstance().getBitmapFromAssets(this, shareBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/* set the bitmap as the view background */
	public void setBackground(View view, Bitmap mBitmap) {

		SoftReference<Bitmap> bitmapSoftRef = new SoftReference<Bitmap>(mBitmap);
		view.setBackgroundDrawable(new BitmapDrawable(bitmapSoftRef.get()));
		bitmapSoftRef.clear();
	}

	/* LoadingDialog */

	public void showLoading() {
		loginDialog = new AppsLoadingDialog(this, R.style.LoadingDialog, this);
		loginDialog.show(AppsCommonUtil.getString(this, R.string.str_loading));
	}

	public void showLoading(String text) {
		loginDialog = new AppsLoadingDialog(this, R.style.LoadingDialog, this);
		loginDialog.show(text);
	}

	public void dismissLoading() {
		loginDialog.dismiss();
	}

	public void setFragmentContainerActivityListener(AppsFragmentContainerActivityListener l) {
		listener = l;
	}

	/**
	 * Pops one fragment while the stack is above the root; at the root it asks the user to confirm
	 * exiting instead. Does nothing before rootFragment is set.
	 */
	public void back() {

		if (this.rootFragment == null) return;
		if (!this.rootFragment.isRoot()) {
			rootFragment.pop();
		} else {
			this.exit();
		}
	}

	/**
	 * Shows the back control only when the stack is above the root. The bar is made visible in
	 * every branch; the title comes from currentFragment when above the root, and at the root only
	 * for the layout14, layout15 and layout16 home pages.
	 */
	public void initNavigationBar() {

		if (this.rootFragment == null) return;
		
		if (!this.rootFragment.isRoot()) {
			this.showBack(true);
		} else {
			this.showBack(false);
		}

		if (!this.rootFragment.isRoot()) {
			this.showNavigationBar(true);
			if (currentFragment != null) {
				AppsFragmentInfo fragmentInfo = currentFragment.fragmentInfo;
				setTitle(fragmentInfo == null ? "" : fragmentInfo.getTitle());
			}
		} else {
			// This branch reads rootFragment.fragmentInfo and currentFragment without a null
			// check, so both must be set by the time a root fragment reaches it.
			if (this.rootFragment.fragmentInfo.getHomePage().equals("layout14")
					|| this.rootFragment.fragmentInfo.getHomePage().equals("layout15")
					|| this.rootFragment.fragmentInfo.getHomePage().equals("layout16")) {
				this.showNavigationBar(true);
				if (currentFragment.fragmentInfo != null) {
					this.setTitle(currentFragment.fragmentInfo.getTitle());
				}
			} else {
				this.showNavigationBar(true);
			}
		}
	}

	@Override
	public LinearLayout getScorePage(boolean flag) {
		scoreLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
		return scoreLayout;
	}

	@Override
	public Button getScoreShare(boolean flag) {
		mShareBt.setVisibility(flag ? View.VISIBLE : View.GONE);
		return mShareBt;
	}

	@Override
	public void showBack(boolean flag) {
		backLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	public void showNavigationBar(boolean flag) {
		navigationBarLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	@Override
	public RelativeLayout getNavigationBar() {
		return navigationBarLayout;
	}

	public void showTabBar(boolean flag) {
	}

	/**
	 * Two-button confirm dialog: the left button cancels the dialog, clears the stored password
	 * info, stops the location service and finishes; the right button only closes the dialog.
	 */
	public void exit() {
		appsDialogView = new AppsDialogView(AppsFragmentActivity.this, 2);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.str_exit);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

			@Override
			public void DialogRightBTOnClick() {
				appsDialogView.DialogCancel();
			}

			@Override
			public void DialogOneButton() {
			}

			@Override
			public void DialogLeftBTOnClick() {
				appsDialogView.DialogCancel();
				AppsPasswordInfo.getInstance(AppsFragmentActivity.this).clear();
				stopService(new Intent(AppsFragmentActivity.this, AppsLocationService.class));
				finish();

				// After a confirmed exit the first-open flag is always false.
				if (MainTools.isFirstOpen()) {
					MainTools.setFirstOpen(false);
				}
			}

			@Override
			public void callBack() {

			}
		});
	}

	public void initTitle() {
		// Uses this activity's own fragmentInfo, not currentFragment's, and shows an empty title
		// when it is null.
		titleTextView.setText(fragmentInfo == null ? "" : fragmentInfo.getTitle());
	}

	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	/**
	 * Creates fragmentInfo on first use and afterwards updates the same object in place, so any
	 * holder of that reference sees the new values.
	 */
	public void initFragmentInfo(String customizedTabId, String fragmentClass, String title, String sysTabName,
			String homePage) {
		if (fragmentInfo == null) {
			fragmentInfo = new AppsFragmentInfo(customizedTabId, fragmentClass, title, sysTabName, homePage);
		} else {
			fragmentInfo.setCustomizeTabId(customizedTabId);
			Log.v("setCustomizeTabId", customizedTabId);
			fragmentInfo.setClassName(fragmentClass);
			fragmentInfo.setTitle(title);
			fragmentInfo.setSysTabName(sysTabName);
			fragmentInfo.setHomePage(homePage);
		}
	}

	@Override
	public void finish() {
		// Closing a still-showing dialog before finishing keeps Android from reporting a leaked
		// window.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		super.finish();
	}

	// AppLoadingDialogListener

	@Override
	public void onCancelLoadingDialog() {
		try {
			if (loginDialog != null)
				loginDialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			back();
		} else if (v == mShareBt) {
			// The tag must be an Integer; initTheViews sets 0, and only exactly 1 selects the
			// flexi listener. A missing listener makes the click do nothing.
			if ((Integer) mShareBt.getTag() == 1) {
				if (mShareBtFlexiClicktListener != null) {
					mShareBtFlexiClicktListener.appsFlexFormBtClickt(mShareBt);
				}
			} else {
				if (mShareBtClicktListenerListener != null) {
					mShareBtClicktListenerListener.appsShareBtClickt(mShareBt);
				}
			}
		}
	}

	@Override
	public void appsFragmentsetShareBtVisiable(AppsFragment fragment) {
		mShareBt.setVisibility(View.VISIBLE);
		mShareBt.setEnabled(true);
	}

	@Override
	public void appsFragmentsetShareBtINVISIBLE(AppsFragment fragment) {
		// Hiding the button also drops the plain share listener; a flexi listener set earlier
		// stays in place.
		mShareBt.setVisibility(View.GONE);
		mShareBt.setEnabled(false);
		mShareBtClicktListenerListener = null;
	}

	@Override
	public void appsFragmentsetShareBtFlexiClicktListener(AppsFragment fragment,
			ShareBtFlexiClicktListener myShareBtFlexiClicktListener) {
		mShareBtFlexiClicktListener = myShareBtFlexiClicktListener;
	}

	@Override
	public Button appsFragmentgetShareBt(AppsFragment fragment) {
		return mShareBt;
	}

	@Override
	public void appsFragmentsetShareBtClicktListener(AppsFragment fragment,
			ShareBtClicktListener myShareBtClicktListener) {
		mShareBtClicktListenerListener = myShareBtClicktListener;
	}

	@Override
	public void appsFragmentContainerActivitySetTitle(String title) {
		titleTextView.setText(title);
	}

	@Override
	public void appsFragmentContainerActivityResumeTitle() {
		initTitle();
	}

	/**
	 * Posts the change to the UI thread, so fragments may call this from a background thread,
	 * unlike appsFragmentContainerActivitySetTitle, which sets the text directly.
	 */
	@Override
	public void appsFragmentSetTitle(AppsFragment fragment, final String title) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleTextView.setText(title);
			}
		});
	}

	@Override
	public void appsFragmentInitNavigationBar(AppsFragment fragment) {
		this.initNavigationBar();
	}

	@Override
	public void appsFragmentSetCurrentFragment(AppsFragment fragment) {
		currentFragment = fragment;
	}

	@Override
	public AppsFragment appsFragmentGetCurrentFragment(AppsFragment fragment) {
		return currentFragment;
	}

	public AppsFragment GetCurrentFragment() {
		return currentFragment;
	}

	@Override
	public void appsFragmentShowNavigationBar(AppsFragment fragment, boolean show) {
		this.showNavigationBar(show);
	}

	/*
	 * get the current Version
	 */
	public void getVersion() {
		if (request == null)
			request = new AppsHttpRequest(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("projectId", AppsProjectInfo.getInstance(AppsFragmentActivity.this).appID);
		params.put("device", "Android");
		params.put("version", AppsCommonUtil.getAppVersionName(this));
		mUrl = this.ServerUrL + "/wc_mg/tabs_checkAppVersion.action";
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(this, R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	// test builds show the test-version tip after ten minutes
	public void test() {
		if (AppsCommonUtil.isEqual("XVZMAPPX_3MINTEST", "true")) {
			// The delay is in milliseconds: 600000 / 1000 / 60 = 10 minutes.
			testHandler.sendEmptyMessageDelayed(0, 600000);
		}
	}

	/*
	 * test tip dialog
	 */
	public void testTip() {
		try {
			appsDialogView = new AppsDialogView(AppsFragmentActivity.this, 1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.test_version);
			appsDialogView.setDialogSubmitButText(R.string.str_fixed);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
	
				@Override
				public void DialogRightBTOnClick() {
	
				}
	
				@Override
				public void DialogOneButton() {
					appsDialogView.DialogCancel();
					AppsFragmentActivity.this.finish();
				}
	
				@Override
				public void callBack() {
					AppsFragmentActivity.this.finish();
				}
	
				@Override
				public void DialogLeftBTOnClick() {
	
				}
	
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		try {
			// the fragment tag is kept in the upper digits, the fragment's own request code in the last one
			int fragmentTAG = requestCode / 10;
			int code = requestCode - fragmentTAG * 10;
			AppsFragment f = FragmentRepo.getInstance().find(Integer.toString(fragmentTAG));
			// Results for a tag no longer in the repository are dropped.
			if (f != null) {
				f.onActivityResult(code, resultCode, data);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		// The language is reapplied on every resume, before the activity's views are shown again.
		changeLanguage();
		super.onResume();
	}

	@Override
	public View appsFragmentGetNavigationView() {
		return navigationBarLayout;
	}

	@Override
	public void appsFragmentProgressBarVisiable(AppsFragment fragment) {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void appsFragmentProgressBartINVISIBLE(AppsFragment fragment) {
		mProgressBar.setVisibility(View.GONE);
	}

	/*
	 * Parsing data handle
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData))
			return;

		try {
			JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);

			androidVersion = AndroidVersion.getVersionJson(jsonObject);
			if (androidVersion.getStatus() != 0) {
				if (!TextUtils.isEmpty(androidVersion.getDownloadPath())) {
					// 弹框
					createVersionDialog();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {

	}

	/**
	 * Shows "next time" on the left and "upgrade now" on the right; upgrading opens the link with
	 * a VIEW intent.
	 */
	private void createVersionDialog() {

		link = androidVersion.getDownloadPath().toString();
		String message = androidVersion.getUpgradeMsg().toString();

		if (!TextUtils.isEmpty(link)) {
			if (!link.contains("http://") && !link.contains("https://")) {
				StringBuffer sb = new StringBuffer();
				sb.append("http://");
				sb.append(link);
				link = sb.toString();
			}
			appsDialogView = new AppsDialogView(AppsFragmentActivity.this, 2);
			appsDialogView.show();
			appsDialogView.setDialogMessage(message);
			appsDialogView.setDialogLeftButText(R.string.next_time);
			appsDialogView.setDialogRightButText(R.string.upgrade_now);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
				@Override
				public void DialogLeftBTOnClick() {
					appsDialogView.DialogCancel();
				}

				@Override
				public void DialogRightBTOnClick() {
					appsDialogView.DialogCancel();
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(link);
					intent.setData(content_url);
					startActivity(intent);
				}

				@Override
				public void DialogOneButton() {

				}

				@Override
				public void callBack() {
				}
			});
		}
	}

	/**
	 * MainTools receives 0 only for exactly "zh_cn"; every other language value, including other
	 * Chinese codes, maps to 1.
	 */
	private void changeLanguage() {
		String language = AppsDataInfo.getInstance(AppsFragmentActivity.this).getLanguage();
		int lType = 0;// default language
		if (!language.equals("zh_cn"))
			lType = 1;// any language other than zh_cn

		MainTools.changeLanguage(this, lType);
	}

	@Override
	public View getFragmentContainerLayout() {
		return this.containerRelativeLayout;
	}

	/**
	 * Returns moreBackLayout, not backLayout, despite the method name.
	 */
	@Override
	public LinearLayout backLayout() {
		return moreBackLayout;
	}
}
