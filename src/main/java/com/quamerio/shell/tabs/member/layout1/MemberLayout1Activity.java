/*
 * Hosts a stack of fragments under a navigation bar whose images come from the configured skin and
 * asset folders, and acts as the callback target its fragments use to set titles, show the bar and
 * record the current fragment. The two-argument onCreate inflates a layout and then looks up views
 * and attaches listeners, while the one-argument form only reads the server, the homePage extra
 * and the language. Taps on the back area and calls to back() either pop one fragment or, at the
 * root, finish the activity. A finished HTTP request is parsed as version data and may open an
 * upgrade dialog that opens the download link with a VIEW intent.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivityListener;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.nh.AndroidVersion;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberLayout1Activity extends AppsFragmentActivity
		implements
		AppsLoadingDialog.AppsLoadingDialogListener,
		View.OnClickListener,
		AppsFragmentContainerActivityListener,
		AppsFragment.AppsFragmentListener,
		com.quamerio.base.utilities.AppsHttpRequest.AppsHttpRequestListener {

	/**
	 * Assigned by the subclass after it creates the fragment reflectively; while null, back() and
	 * initNavigationBar() return without doing anything.
	 */
	public AppsRootFragment rootFragment = null;
	
	/**
	 * Created by the first initFragmentInfo call and updated in place afterwards; initTitle shows
	 * an empty title while it is null.
	 */
	protected AppsFragmentInfo fragmentInfo;

	protected Button backButton;
	protected LinearLayout backLayout;
	protected TextView titleTextView;
	protected RelativeLayout navigationBarLayout;
	protected RelativeLayout containerRelativeLayout;
	protected AppsFragmentContainerActivityListener listener;
	/**
	 * Set by fragments through appsFragmentSetCurrentFragment; initNavigationBar reads its title
	 * only when it is non-null.
	 */
	protected AppsFragment currentFragment;
	protected int index;
	private AppsDialogView appsDialogView;
	/**
	 * Kept in a field because the upgrade button's callback opens it after createVersionDialog has
	 * returned.
	 */
	private String link;
	AndroidVersion androidVersion;
	AppsHttpRequest request;
	public String homePage;
	private String mUrl, ServerUrL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Unlike the two-argument form, this one sets no layout and looks up no views, so every
		// view field stays null.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ServerUrL = AppsDataInfo.getInstance(this).getServer();
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("homePage") != null) {
			homePage = getIntent().getExtras().getString("homePage");
		}
		this.changeLanguage();

	}

	@Override
	public void onCreate(Bundle savedInstanceState, int layout) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of the layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ServerUrL = AppsDataInfo.getInstance(this).getServer();
		setContentView(layout);
		
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("homePage") != null) {
			homePage = getIntent().getExtras().getString("homePage");
		}
		
		this.changeLanguage();
		// The layout set above must be inflated before these lookups, and initTheListeners needs
		// the backLayout found here.
		this.initTheViews();
		this.initTheListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initTheViews() {
		this.backButton = (Button) super.findViewById(R.id.backButton);
		// The button is disabled and only drawn; taps go to the enclosing backLayout, which
		// initTheListeners routes to onClick.
		this.backButton.setEnabled(false);
		this.backLayout = (LinearLayout) super
				.findViewById(R.id.backButton_layout);
		this.backLayout.setEnabled(true);

		this.titleTextView = (TextView) super.findViewById(R.id.titleTextView);
		this.navigationBarLayout = (RelativeLayout) super
				.findViewById(R.id.navigationBarLayout);

		// initNavBar also sets backButton's background, so backButton has to be found before this
		// call.
		this.initNavBar(this.navigationBarLayout);
		this.containerRelativeLayout = (RelativeLayout) super
				.findViewById(R.id.containerRelativeLayout);
	}

	@Override
	public void initTheListeners() {
		this.backLayout.setOnClickListener(this);
	}


	@Override
	public void initTabBar(LinearLayout tabBarLayout) {
		Bitmap tabBarBackgroundBitmap = null;
		// The path is the skin directory, then images/, then the configured file name; if the load
		// throws or returns null, the layout keeps its existing background.
		String tabBarBackground = AppsDataInfo.getInstance(this).getSkinPath()
				+ "/images/"
				+ AppsDataInfo.getInstance(this).getTabBarBackground();
		try {
			tabBarBackgroundBitmap = AppsImageFactory.getInstance()
					.getBitmapFromAssets(this, tabBarBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (tabBarBackgroundBitmap != null) {
			tabBarLayout.setBackgroundDrawable(new BitmapDrawable(
					tabBarBackgroundBitmap));
		}
	}

	@Override
	public Bitmap initTabButton(String iconName) {
		Bitmap tabBarButtonBitmap = null;
		String tabBarButtonground = "assets/projectinfo/www/images/icon/"
				+ iconName;
		try {
			tabBarButtonBitmap = AppsImageFactory.getInstance()
					.getBitmapFromAssets(this, tabBarButtonground);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When the first load throws or returns null, a second name is tried: for "home1.png" the
		// dot is at index 5, so the retry loads "home.png"; a name with no dot gives an end index
		// of -2 and substring throws.
		if (tabBarButtonBitmap == null) {
			// Fall back to the icon name without its last character before the extension
			String s = iconName.substring(0, iconName.lastIndexOf(".") - 1)
					+ ".png";
			try {
				tabBarButtonBitmap = AppsImageFactory.getInstance()
						.getBitmapFromAssets(this,
								"assets/projectinfo/www/images/icon/" + s);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Null when neither asset loads.
		return tabBarButtonBitmap;
	}

	

	
	
	@Override
	public void initNavBar(RelativeLayout navBarLayout) {
		Bitmap backBackgroundBitmap = null;
		String navBarBackground = AppsDataInfo.getInstance(this)
				.getNavigationBarBackground();
		// A null or "default" setting selects the skin's nav-blue-bg.png; any other value names a
		// file under homepage/navBar.
		if (navBarBackground != null && !navBarBackground.equals("default")) {

			navBarBackground = "assets/projectinfo/www/homepage/navBar/"
					+ navBarBackground;

			Bitmap navBarBackgroundBitmap = null;

			try {

				navBarBackgroundBitmap = AppsImageFactory.getInstance()
						.getBitmapFromAssets(this, navBarBackground);

			} catch (IOException e) {
				e.printStackTrace();
			}

			if (navBarBackgroundBitmap != null) {

				navBarLayout.setBackgroundDrawable(new BitmapDrawable(
						navBarBackgroundBitmap));

			}
		} else {
			String navBarBackgroundString = AppsDataInfo.getInstance(this)
					.getSkinPath() + "/images/nav-blue-bg.png";
			Bitmap navBarBackgroundBitmapbg = null;

			try {

				navBarBackgroundBitmapbg = AppsImageFactory.getInstance()
						.getBitmapFromAssets(this, navBarBackgroundString);

			} catch (IOException e) {
				e.printStackTrace();
			}

			if (navBarBackgroundBitmapbg != null) {

				navBarLayout.setBackgroundDrawable(new BitmapDrawable(
						navBarBackgroundBitmapbg));

			}

		}
		// The back icon is loaded whichever background was chosen; a failed load leaves backButton
		// with its layout background.
		String backBackground = AppsDataInfo.getInstance(this).getSkinPath()
				+ "/images/" + AppsDataInfo.getInstance(this).getBackIcon();

		try {
			backBackgroundBitmap = AppsImageFactory.getInstance()
					.getBitmapFromAssets(this, backBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (backBackgroundBitmap != null) {
			this.backButton.setBackgroundDrawable(new BitmapDrawable(
					backBackgroundBitmap));
		}

		String shareBackground = "assets/projectinfo/www/css/btn-layout-share.png";

		try {
			AppsImageFactory.getInstance().getBitmapFromAssets(this,
					shareBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	

	
	@Override
	public void setBackground(View view, Bitmap mBitmap) {
		SoftReference<Bitmap> bitmapSoftRef = new SoftReference<Bitmap>(mBitmap);
		view.setBackgroundDrawable(new BitmapDrawable(bitmapSoftRef.get()));
		bitmapSoftRef.clear();
	}

	@Override
	public void showLoading() {
		// Each call builds a new dialog, passing this activity as its AppsLoadingDialogListener.
		loginDialog = new AppsLoadingDialog(MemberLayout1Activity.this,
				R.style.LoadingDialog, this);
		loginDialog.show(AppsCommonUtil.getString(MemberLayout1Activity.this,
				R.string.str_loading));

	}

	@Override
	public void showLoading(String text) {
		loginDialog = new AppsLoadingDialog(MemberLayout1Activity.this,
				R.style.LoadingDialog, this);
		loginDialog.show(text);

	}

	@Override
	public View getFragmentContainerLayout() {
		return this.containerRelativeLayout;
	}

	@Override
	public void setFragmentContainerActivityListener(
			AppsFragmentContainerActivityListener listener) {
		this.listener = listener;

	}

	@Override
	public void back() {
		if (rootFragment == null) {
			return;
		}
		// A stack deeper than its root is popped one level; at the root the MicromallLogin flag is
		// cleared and the activity finishes.
		if (!rootFragment.isRoot()) {
			rootFragment.pop();
		} else {
			MainTools.MicromallLogin = false;
			this.finish();
		}
	}

	@Override
	public void initNavigationBar() {
		if (rootFragment == null) {
			return;
		}
		// The back area is made visible in every case. Below the root, the bar is shown even
		// without a current fragment; at the root, it is shown only when a current fragment
		// exists.
		if (!rootFragment.isRoot()) {
			showBack(true);
		} else {
			showBack(true);
		}
		if (!rootFragment.isRoot()) {
			showNavigationBar(true);
			if (currentFragment != null) {
				setTitle(currentFragment.fragmentInfo.getTitle());
			}

		} else if (currentFragment != null) {
			this.setTitle(currentFragment.fragmentInfo.getTitle());
			showNavigationBar(true);
		}
	}

	@Override
	public void showBack(boolean show) {
		this.backLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showTabBar(boolean show) {
	}

	@Override
	public void showNavigationBar(boolean show) {
		this.navigationBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void exit() {
		appsDialogView = new AppsDialogView(MemberLayout1Activity.this, 2);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.str_exit);
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		// The left (sure) button closes the dialog, finishes this activity and clears MainTools'
		// first-open flag if it is set; the right (quit) button only closes the dialog.
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

					@Override
					public void DialogOneButton() {

					}

					@Override
					public void DialogRightBTOnClick() {
						appsDialogView.DialogCancel();
					}

					@Override
					public void DialogLeftBTOnClick() {
						appsDialogView.DialogCancel();
						MemberLayout1Activity.this.finish();
						if (MainTools.isFirstOpen()) {
							MainTools.setFirstOpen(false);
						}
					}

					@Override
					public void callBack() {
						
					}
				});
	}

	@Override
	public void initTitle() {
		titleTextView
				.setText(this.fragmentInfo == null ? "" : this.fragmentInfo
						.getTitle());
	}

	@Override
	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	@Override
	public void initFragmentInfo(String customizedTabId, String fragmentClass,
			String title, String sysTabName, String homePage) {
		// Reusing the existing object keeps the same instance for anything already holding it.
		if (this.fragmentInfo == null) {
			this.fragmentInfo = new AppsFragmentInfo(customizedTabId,
					fragmentClass, title, sysTabName, homePage);
		} else {
			this.fragmentInfo.setCustomizeTabId(customizedTabId);
			this.fragmentInfo.setClassName(fragmentClass);
			this.fragmentInfo.setTitle(title);
			this.fragmentInfo.setSysTabName(sysTabName);
			this.fragmentInfo.setHomePage(homePage);
		}
	}

	@Override
	public void finish() {
		// The loading dialog is dismissed before finishing so it does not outlive the activity's
		// window.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		super.finish();

	}

	@Override
	public void onCancelLoadingDialog() {
		// Any exception from dismiss is printed and swallowed, so cancelling never throws to the
		// caller.
		try {
			if (loginDialog != null) {
				loginDialog.dismiss();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back area is handled here.
		if (v == this.backLayout) {
			this.back();

		}
	}

	/**
	 * These overloads take this class's own nested listener types, which are distinct from the
	 * AppsFragmentActivity types in the overrides below; both kinds do nothing.
	 */
	public void appsFragmentsetShareBtClicktListener(AppsFragment mAppsFragment,
			ShareBtClicktListener myShareBtClicktListener) {

	}

	@Override
	public void appsFragmentsetShareBtClicktListener(AppsFragment mAppsFragment,
			AppsFragmentActivity.ShareBtClicktListener myShareBtClicktListener) {

	}

	public void appsFragmentsetShareBtFlexiClicktListener(
			AppsFragment mAppsFragment,
			ShareBtFlexiClicktListener myShareBtFlexiClicktListener) {

	}

	@Override
	public void appsFragmentsetShareBtFlexiClicktListener(
			AppsFragment mAppsFragment,
			AppsFragmentActivity.ShareBtFlexiClicktListener myShareBtFlexiClicktListener) {

	}

	@Override
	public void appsFragmentsetShareBtVisiable(AppsFragment mAppsFragment) {

	}

	@Override
	public void appsFragmentsetShareBtINVISIBLE(AppsFragment mAppsFragment) {

	}

	@Override
	public Button appsFragmentgetShareBt(AppsFragment mAppsFragment) {
		// No share button is held here, so callers always receive null.
		return null;
	}

	@Override
	public void appsFragmentContainerActivitySetTitle(String title) {
		this.titleTextView.setText(title);
	}

	@Override
	public void appsFragmentContainerActivityResumeTitle() {
		// Restores the title from fragmentInfo, replacing any title a fragment set.
		this.initTitle();

	}

	@Override
	public void appsFragmentSetTitle(AppsFragment mAppsFragment, String title) {
		this.titleTextView.setText(title);

	}

	@Override
	public void appsFragmentInitNavigationBar(AppsFragment fragment) {

		this.initNavigationBar();

	}

	@Override
	public void appsFragmentSetCurrentFragment(AppsFragment mAppsFragment) {
		this.currentFragment = mAppsFragment;

	}

	@Override
	public AppsFragment appsFragmentGetCurrentFragment(AppsFragment mAppsFragment) {

		return currentFragment;
	}

	@Override
	public AppsFragment GetCurrentFragment() {
		return currentFragment;
	}
	@Override
	public void appsFragmentShowNavigationBar(AppsFragment mAppsFragment,
			boolean isShow) {
		this.showNavigationBar(isShow);
	}

	@Override
	public View appsFragmentGetNavigationView() {
		return this.navigationBarLayout;
	}

	@Override
	public void appsFragmentProgressBarVisiable(AppsFragment mAppsFragment) {

	}

	@Override
	public void appsFragmentProgressBartINVISIBLE(AppsFragment mAppsFragment) {

	}

	public interface ShareBtClicktListener {
		public void appsShareBtClickt(Button shareButton);
	}

	public interface ShareBtFlexiClicktListener {
		public void appsFlexFormBtClickt(Button appsFlexFormBt);
	}

	@Override
	protected void onResume() {
		// The language is reapplied on every resume, ahead of super.onResume.
		changeLanguage();
		super.onResume();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The loading dialog is closed first, whatever the response holds.
		onCancelLoadingDialog();
		if (!TextUtils.isEmpty(responseData)) {
			try {
				// A JSONException from parsing is printed, and no dialog appears.
				JSONObject jsonObject = MainTools
						.subStringToJSONObject(responseData);
				// Stored in a field because createVersionDialog reads the path and message from
				// it.
				androidVersion = AndroidVersion.getVersionJson(jsonObject);
				// A non-zero status together with a non-empty download path opens the upgrade
				// prompt; status 0 or an empty path does nothing.
				if (androidVersion.getStatus() != 0) {
					if (!TextUtils.isEmpty(androidVersion.getDownloadPath())) {
						createVersionDialog();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {

	}

	private void createVersionDialog() {
		// The link opened by "upgrade now" is built from getDownloadPath().
		this.link = androidVersion.getDownloadPath().toString();
		String message = androidVersion.getUpgradeMsg().toString();
		if (!TextUtils.isEmpty(link)) {
			if (!link.contains("http://") && !link.contains("https://")) {
				StringBuffer sb = new StringBuffer();
				sb.append("http://");
				sb.append(link);
				link = sb.toString();
			}
			// The left (next time) button only closes the dialog; the right (upgrade now) button
			// closes it and starts an ACTION_VIEW intent for link.
			appsDialogView = new AppsDialogView(MemberLayout1Activity.this, 2);
			appsDialogView.show();
			appsDialogView.setDialogMessage(message);
			appsDialogView.setDialogLeftButText(R.string.next_time);
			appsDialogView.setDialogRightButText(R.string.upgrade_now);
			appsDialogView
					.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

						@Override
						public void DialogOneButton() {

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
						public void DialogLeftBTOnClick() {
							appsDialogView.DialogCancel();
						}

						@Override
						public void callBack() {

						}
					});
		}
	}

	private void changeLanguage() {
		String language = AppsDataInfo.getInstance(this).getLanguage();
		// The stored language "zh_cn" maps to type 0 and any other value to 1; a null language
		// makes equals throw.
		int lType = 0;
		if (language.equals("zh_cn")) {
		} else {
			lType = 1;
		}
		MainTools.changeLanguage(this, lType);

	}

}
