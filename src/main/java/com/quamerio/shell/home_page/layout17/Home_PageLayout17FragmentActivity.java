/*
 * Hosts a bottom tab bar of up to five tabs, each running its own container activity inside a
 * TabHost, and keeps the tab icons, selected background, status-bar tint and bar visibility in
 * step with the selected tab. onCreate reads the tab list, binds the tab views into index-aligned
 * lists, builds one TabHost tab per entry, and starts loading icons from assets on a background
 * thread. Server icons can then replace them. Clicks, tab changes and deep links through
 * sendDirectFromTabHost all go through refreshView, initTabBarBg and select. The bar's margins and
 * the enabled state of its tabs are shared between the show/hide methods and the animation
 * callbacks.
 */
package com.quamerio.shell.home_page.layout17;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.utils.NetworkUtil;
import com.quamerio.apn.client.Tools;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsTabFragmentContainerActivity;
import com.quamerio.base.lynx.product.LynxProductListLayoutConditionFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.guoxuelian.bean.TabBarDataBean;
import com.quamerio.guoxuelian.util.ThreadPoolUtil;
import com.quamerio.guoxuelian.util.VolleyUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Home_PageLayout17FragmentActivity extends AppsTabFragmentContainerActivity implements View.OnClickListener, Animation.AnimationListener, TabHost.OnTabChangeListener {

	/**
	 * Stays false until the end of onCreate, so the initLayout call made there neither renames the
	 * lynx4 fragment class nor attaches the network lists.
	 */
	private boolean isNewModel;
	private static final String TAG = "Activity 主页";
	/**
	 * Guard for showOrHideTabBar: while false, a slide animation is running and further toggles
	 * are ignored until onAnimationEnd resets it.
	 */
	protected boolean animationFinished = true;
	/**
	 * True means the bar is hidden. showOrHideTabBar flips it before acting, so callers set it to
	 * true first when they want the next toggle to show the bar.
	 */
	public boolean hideTabBar = true;
	protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
	protected Button button1 = null, button2 = null, button3 = null, button4 = null, button5 = null;
	/**
	 * previousIndex stays -1 until select runs once; onTabChanged and select use that to detect
	 * the first selection.
	 */
	private int previousIndex = -1, currentIndex = 0;
	private AppsRootFragment mHome_PageLayout17Fragment;
	/**
	 * One flag per tab index 0 to 3, set once select has shown that tab, so a later visit resumes
	 * its container. Index 4 has no flag and is never resumed here.
	 */
	private boolean active1 = false, active2 = false, active3 = false, active4 = false;
	private StatusColorReceiver statusColorReceiver;

	private LinearLayout mHomePage, mTwoINfor, mThreeNews, mFourCenter, mMoreInfors;
	private TextView mHomePageTextView, mTwoINforTextView, mThreeTextView, mFourTextView, mMoreInforsTextView;
	private ImageView mHomePageImageView, mTwoINforImageView, mThreeImageView, mFourImageView, mMoreInforsImageView;
	private ArrayList<LinearLayout> mTabLinearLayoutList;
	/**
	 * Bound to the main looper so the background icon loader can hand its bitmaps back to the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Bitmap bgBitmap;//选中标签的背景图片
	private AppsLoadingDialog loadingDialog;
	private SystemBarTintManager tintManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_page_layout17);
		// Shown here and dismissed in onResume, so it covers tab setup and the first content load.
		loadingDialog=new AppsLoadingDialog(this,R.style.LoadingDialog,null);
		loadingDialog.show();
		//透明栏适配
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		// Created before initReceiver, whose first direct onReceive call uses tintManager.
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);

		String token = Tools.getInstance(Home_PageLayout17FragmentActivity.this).getToken();
		if( !TextUtils.isEmpty(token) ) {
			AppsLocalConfig.saveConfig(this, "tokenFile", "token", token, 5, true);
		}

		NetworkUtil.kickStartNotificationService(this);
		initReceiver();
		// Must run before initViews, which reads tab titles from fragmentList by index.
		loadFragmentList();
		initViews(savedInstanceState);
		initLayout();
		getTabBarData();
		test();
		getVersion();
		

		// Takes the root fragment of the tab that is current after initLayout. A click on the home
		// tab later pops it back to its root.
		String ActivityTag = mHost.getCurrentTabTag();
		Activity activity = lam.getActivity(ActivityTag);
		AppsFragmentContainerActivity containerActivity = (AppsFragmentContainerActivity)activity;
		if (activity != null) {
			mHome_PageLayout17Fragment =containerActivity.rootFragment;
		}
		isNewModel=true;

		super.onCreate(savedInstanceState);
	}

	/**
	 * 动态注册广播接受
	 */
	private void initReceiver() {
		// Called once directly with an intent that has no extras, so the status bar starts with an
		// empty ColorDrawable before any broadcast arrives.
		statusColorReceiver = new StatusColorReceiver();
		statusColorReceiver.onReceive(this,new Intent("STATUCOLOR_ACTION"));
		registerReceiver(statusColorReceiver,new IntentFilter("STATUCOLOR_ACTION"));
	}

	public void initViews(Bundle savedInstanceState) {
		// The views below are added in tab order, so index i in mTabBgList, mTabNameImageList,
		// mTabNameTextList and the bitmap lists all refer to the same tab.
		mHost = (TabHost) findViewById(android.R.id.tabhost);
		widget = (TabWidget) findViewById(android.R.id.tabs);

		tabLayout = (LinearLayout) findViewById(R.id.layout14_tabLayout);
		tabContentLayout = (FrameLayout) findViewById(android.R.id.tabcontent);
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		mHost.setup(lam);

		mNormalList = new ArrayList<Bitmap>();
		mPressList = new ArrayList<Bitmap>();
		mTabNameImageList = new ArrayList<ImageView>();
		mTabNameTextList = new ArrayList<TextView>();
		mTabLinearLayoutList = new ArrayList<LinearLayout>();
		mTabBgList=new ArrayList<LinearLayout>();
		mHomePage = (LinearLayout) findViewById(R.id.layout14_home_page_layout);
		mTabBgList.add(mHomePage);
		mTwoINfor = (LinearLayout) findViewById(R.id.layout14_two_information_layout);
		mTabBgList.add(mTwoINfor);
		mThreeNews = (LinearLayout) findViewById(R.id.layout14_three_information_layout);
		mTabBgList.add(mThreeNews);
		mFourCenter = (LinearLayout) findViewById(R.id.layout14_four_information_layout);
		mTabBgList.add(mFourCenter);
		mMoreInfors = (LinearLayout) findViewById(R.id.layout14_more_information_layout);
		mTabBgList.add(mMoreInfors);
		
		mHomePageImageView = (ImageView) findViewById(R.id.layout14_home_page_image);
		mTabNameImageList.add(mHomePageImageView);
		mTwoINforImageView = (ImageView) findViewById(R.id.layout14_two_information_image);
		mTabNameImageList.add(mTwoINforImageView);
		mThreeImageView = (ImageView) findViewById(R.id.layout14_three_information_image);
		mTabNameImageList.add(mThreeImageView);
		mFourImageView = (ImageView) findViewById(R.id.layout14_four_information_image);
		mTabNameImageList.add(mFourImageView);
		mMoreInforsImageView = (ImageView) findViewById(R.id.layout14_more_information_image);
		mTabNameImageList.add(mMoreInforsImageView);

		mHomePageTextView = (TextView) findViewById(R.id.layout14_home_page_text);
		mTabNameTextList.add(mHomePageTextView);
		mTwoINforTextView = (TextView) findViewById(R.id.layout14_two_information_textview);
		mTabNameTextList.add(mTwoINforTextView);
		mThreeTextView = (TextView) findViewById(R.id.layout14_three_information_textview);
		mTabNameTextList.add(mThreeTextView);

		mFourTextView = (TextView) findViewById(R.id.layout14_four_information_textview);
		mTabNameTextList.add(mFourTextView);

		mMoreInforsTextView = (TextView) findViewById(R.id.layout14_more_information_textview);
		mTabNameTextList.add(mMoreInforsTextView);
		mMoreInfors.setOnClickListener(this);
		
		
		AppsDataInfo.getInstance(this).initTabBar(tabLayout, this);
		final List<List<String>> iconsList = AppsDataInfo.getInstance(this).getHomePageTabIconsList();
		//设置标签图标和背景
		initTabBarIcon(iconsList);
		String tabBarFont = AppsDataInfo.getInstance(this).getTabBarFont();
		String textColor=AppsCommonUtil.getTextColor(tabBarFont);
		// Needs fragmentList to have at least as many entries as iconsList, and at most five
		// entries, because both the titles and the text views are read with get(i).
		for (int i = 0; i < iconsList.size(); i++) {
			mTabNameTextList.get(i).setText(fragmentList.get(i).getTitle());
			//选中字体颜色
			mTabNameTextList.get(i).setTextColor(Color.parseColor(textColor));
		}
		//设置选中状态的标签图标和背景
		refreshView(0);
		initTabBarBg(0);
		initListeners();

	}

	/**
	 * 初始化标签图标和背景
	 * @param iconsList
	 */
	private void initTabBarIcon(final List<List<String>> iconsList) {

		// Decodes the bitmaps off the main thread, then posts a single runnable that touches the
		// views. View state is only changed on the UI thread.
		ThreadPoolUtil.runOnBackgroundThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each inner list is a pair: element 0 is the normal icon file name and
					// element 1 the pressed one, both under the assets icon folder.
					if(iconsList!=null && iconsList.size()>0) {
						final int count = iconsList.size();
						final Bitmap[] normals = new Bitmap[count];
						final Bitmap[] presses = new Bitmap[count];
						//加载标签图标和背景
						for (int i = 0; i < count; i++) {
							// A failed open leaves that tab's slot null in the arrays; the other
							// tabs still load.
							try {
								String imagePathNormal = "projectinfo/www/images/icon/" + iconsList.get(i).get(0);
								String imagePathPress = "projectinfo/www/images/icon/" + iconsList.get(i).get(1);
								normals[i] = getAssetsBitmap(imagePathNormal);
								if( !TextUtils.isEmpty(imagePathPress)) {
									presses[i] = getAssetsBitmap(imagePathPress);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// Read on the background thread and published to bgBitmap only inside the
						// posted runnable, together with the icons.
						final Bitmap currentBg = AppsDataInfo.getInstance(Home_PageLayout17FragmentActivity.this).getHomepageCurrentTabBarBitmap();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									for (int i = 0; i < count; i++) {
										if( normals[i] != null ) {
											// Insertion by index requires every earlier index to be
											// filled; if one icon fails to decode, a later add at a larger
											// index throws and the catch ends the whole loop.
											mNormalList.add(i,normals[i]);
											mTabNameImageList.get(i).setBackgroundDrawable(new BitmapDrawable(normals[i]));
										}
										if( presses[i] != null ) {
											mPressList.add(i, presses[i]);
										}
										// Passes the icon file name rather than a bitmap to
										// initTabButton; the result becomes the image view's
										// background after the normal icon was set.
										setBackground(mTabNameImageList.get(i), initTabButton(iconsList.get(i).get(0)));
									}
									bgBitmap = currentBg;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		});
	}




	/**
	 * Opens a file under the app's assets and decodes it. The stream is always closed in finally,
	 * and errors while closing are only printed. BitmapFactory returns null for data it cannot
	 * decode; an IOException from open goes to the caller.
	 */
	private Bitmap getAssetsBitmap(String imagePathNormal) throws IOException {
		InputStream open =null;
		try {
			open = getAssets().open(imagePathNormal);
			return BitmapFactory.decodeStream(open);
		}finally {
			if(open!=null)
				try {
					open.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 获取标签栏数据
	 */
	private void getTabBarData() {
		// Asks the server for custom tab definitions for this app ID and, for each of the first
		// three, downloads an icon to replace a local one. Failures are only logged, so the asset
		// icons stay in place.
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			String appID = AppsProjectInfo.getInstance(this).getAppID();
			String url = AppsDataInfo.getInstance(this).getServer() + "/wc_mg/tabs_getHomeTabCustomizeTabsList.action";
			params.put("appId", appID);
			Log.e(TAG, "getTabBarData: appID=" + appID);

			VolleyUtil.requestGet(url, params, new VolleyUtil.OnResponseListener() {
				@Override
				public void onSuccess(String s) {
					try {
						Log.e(TAG, "onSuccess: " + s);

						// Strips a JSONP-style wrapper. For example "null([...])" becomes "[...]":
						// substring(5, length - 1) drops the five-character prefix and the closing
						// parenthesis.
						if (!TextUtils.isEmpty(s) && s.startsWith("null(")) {
							String substring = s.substring(5, s.length() - 1);
							s = substring;
						}
						Gson gson = new Gson();
						List<TabBarDataBean> list = gson.fromJson(s, new TypeToken<List<TabBarDataBean>>() {
						}.getType());

						// Server entry i targets tab i + 1, so tab 0 always keeps its asset icon
						// and at most tabs 1 to 3 change.
						for (int i = 0; i < 3 && i < list.size(); i++) {
							TabBarDataBean dataBean = list.get(i);
							Log.e("MainActivity", "onSuccess: url=" + dataBean.getIconURL());
							final int finalI = i;
							VolleyUtil.requestImage(dataBean.getIconURL(), new VolleyUtil.OnImageResponseListener() {

								@Override
								public void onSuccess(final Bitmap bitmap) {
									if (bitmap != null) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												try {

													// Removing and then inserting at the same index
													// keeps both lists the same size and in tab order.
													// If the slot does not exist, remove throws and the
													// catch only logs it. The downloaded bitmap serves
													// as both the normal and the pressed icon.
													mNormalList.remove(finalI + 1);
													mPressList.remove(finalI + 1);
													mNormalList.add(finalI + 1, bitmap);
													mPressList.add(finalI + 1, bitmap);
													setBackground(mTabNameImageList.get(finalI + 1), bitmap);

												} catch (Exception e) {
													Log.e(TAG, Log.getStackTraceString(e));
												}
											}
										});

									}
								}

								@Override
								public void onFail(VolleyError volleyError) {
									Log.e(TAG, Log.getStackTraceString(volleyError));

								}
							});

						}

					} catch (Exception e) {
						Log.e(TAG, Log.getStackTraceString(e));
					}
				}

				@Override
				public void onFail(VolleyError volleyError) {

				}
			});
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

	/**
	 * 设置标签栏背景颜色
	 * @param index 当前标签栏下标
	 */
	private void initTabBarBg(int index) {
		for (int i=0;i<mNormalList.size();i++) {
			if(i==index){
				setBackground(mTabBgList.get(i), bgBitmap); //设置选中状态背景
			}
			else{
				if(i<mTabBgList.size()){
					setBackground(mTabBgList.get(i), null); //设置非选中状态背景
				}
			}
		}
	}

	/**
	 * 设置某个标签栏图标选中状态
	 * @param i
	 */
	public void refreshView(int i) {
		for (int j = 0; j < mNormalList.size(); j++) {
			if (j != i) {
				if( j < mTabNameImageList.size() ) {
					setBackground(mTabNameImageList.get(j), mNormalList.get(j));
				}
			} else {
				if ( mPressList.size() > j && mPressList.get(j) != null) {
					setBackground(mTabNameImageList.get(j), mPressList.get(j));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Maps the clicked layout to a tab index. Any view other than the five tab layouts falls
		// through with index 0.
		int i=0;
		if (v == mHomePage) {
			i = 0;
			// For the home tab, the tab switches here and again below, even when the login check
			// below stops the handler.
			mHost.setCurrentTab(0);

		} else if (v == mTwoINfor) {
			i = 1;
			//透明栏适配
			tintManager.setStatusBarTintDrawable(new ColorDrawable());
		} else if (v == mThreeNews) {
			i = 2;
			//透明栏适配
			tintManager.setStatusBarTintDrawable(new ColorDrawable());
		} else if (v == mFourCenter) {
			//透明栏适配
			tintManager.setStatusBarTintDrawable(new ColorDrawable());
			i = 3;
		} else if(v ==mMoreInfors){
			//透明栏适配
			tintManager.setStatusBarTintDrawable(new ColorDrawable());
			i=4;
		}
		// 某个标签是否需要登录
		boolean flag = false;
		if( i < fragmentList.size()) {
			AppsFragmentInfo appsFragmentInfo = fragmentList.get(i);
			// A true result means this tab needs a logged-in member and the user was sent
			// elsewhere, so the icons, background and current tab stay as they were.
			flag = MainTools.LogOutJumpToMember(this, appsFragmentInfo);
			if(flag) {
				return;
			}
		}
		// 修改标签栏正常／选中状态图标
		refreshView(i);
		// 修改标签栏背景
		initTabBarBg(i);
		// 切换到对应下标的标签页
		mHost.setCurrentTab(i);

		if (v == mHomePage) {
			if (mHome_PageLayout17Fragment != null) {
				// Sets the flag read by the product list fragment before popping the home tab's
				// stack back to its root fragment.
				LynxProductListLayoutConditionFragment.isFromMore =1;
				mHome_PageLayout17Fragment.popToRoot();
			}
		}
	}

	public void initListeners() {
		mHost.setOnTabChangedListener(this);
		mHomePage.setOnClickListener(this);
		mTwoINfor.setOnClickListener(this);
		mThreeNews.setOnClickListener(this);
		mFourCenter.setOnClickListener(this);
		// Depends on mNormalList at call time; the More layout's listener is also set earlier in
		// initViews.
		if (mNormalList.size() >= 5) {
			mMoreInfors.setOnClickListener(this);
		}
		// Collected so the show/hide methods can enable or disable all five tab layouts together.
		mTabLinearLayoutList.add(mHomePage);
		mTabLinearLayoutList.add(mTwoINfor);
		mTabLinearLayoutList.add(mThreeNews);
		mTabLinearLayoutList.add(mFourCenter);
		mTabLinearLayoutList.add(mMoreInfors);

	}

	public void loadFragmentList() {
		// Clearing first makes the method safe to call again without duplicating tabs.
		fragmentList.clear();
		List<AppsFragmentInfo> homePageTabList = AppsDataInfo.getInstance(this).getHomePageTabList();
		fragmentList.addAll(homePageTabList);
	}

	@Override
	public void initLayout() {
		try {
			// Removes all existing tabs and their activities so the tabs can be rebuilt from
			// scratch.
			mHost.clearAllTabs();
			lam.removeAllActivities();
			int size = 0;
			AppsFragmentInfo appsFragmentInfo = null;
			// Uses the locally configured fragmentList when the inherited network list is empty,
			// and otherwise builds the tabs from the network list.
			if (fragmentNetInfoList.size() == 0) {
				size = fragmentList.size();
				for (int i = 0; i < size; i++) {
					appsFragmentInfo = fragmentList.get(i);
					// 更换为新版本Fragment
					appsFragmentInfo =delAppsInfo(appsFragmentInfo);
					// Every tab hosts the same container activity; the "fragment" extra names the
					// fragment class it should show, along with the tab's metadata.
					Class<AppsFragmentContainerActivity> activity = AppsFragmentContainerActivity.class;
					Intent intent = new Intent(this, activity);
					intent.putExtra("fragment", appsFragmentInfo.getClassName());
					intent.putExtra("customizedTabId", appsFragmentInfo.getCustomizeTabId());
					intent.putExtra("sysTabName", appsFragmentInfo.getSysTabName());
					intent.putExtra("homePage", appsFragmentInfo.getHomePage());
					intent.putExtra("title", appsFragmentInfo.getTitle());
					intent.putExtra("index", appsFragmentInfo.getIndex());

					Log.i(TAG,"\n" +
							   "Main:TabPage:" + i + " activity=" + activity+"\n"+
							   "Main:TabPage:" + i + " fragment=" + appsFragmentInfo.getClassName()+"\n"+
							   "Main:TabPage:" + i + " customizedTabId=" + appsFragmentInfo.getCustomizeTabId()+ "\n"+
							   "Main:TabPage:" + i + " sysTabName=" + appsFragmentInfo.getSysTabName()+"\n"+
							   "Main:TabPage:" + i + " homePage=" + appsFragmentInfo.getHomePage()+"\n"+
							   "Main:TabPage:" + i + " title=" + appsFragmentInfo.getTitle()+"\n"+
							   "Main:TabPage:" + i + " index=" + appsFragmentInfo.getIndex()
					);
					if(isNewModel){
						if(appsFragmentInfo.getClassName().equals("com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4New")){
							intent.putParcelableArrayListExtra("fragmentNetMoreList", fragmentNetMoreList);
							intent.putParcelableArrayListExtra("fragmentNetInfoList", fragmentNetInfoList);
						}
					}
					// The tab tag and indicator are the position as a string ("0", "1", ...).
					// onTabChanged receives this tag, and showTab compares against it.
					mHost.addTab(mHost.newTabSpec("" + i).setIndicator("" + i).setContent(intent));
				}
			} else {
				size = fragmentNetInfoList.size();
				for (int i = 0; i < size; i++) {
					appsFragmentInfo = fragmentNetInfoList.get(i);
					appsFragmentInfo =delAppsInfo(appsFragmentInfo);

					Class<AppsFragmentContainerActivity> activity = AppsFragmentContainerActivity.class;
					Intent intent = new Intent(this, activity);
					intent.putExtra("fragment", appsFragmentInfo.getClassName());
					intent.putExtra("customizedTabId", appsFragmentInfo.getCustomizeTabId());
					intent.putExtra("sysTabName", appsFragmentInfo.getSysTabName());
					intent.putExtra("homePage", appsFragmentInfo.getHomePage());
					intent.putExtra("title", appsFragmentInfo.getTitle());
					intent.putExtra("index", appsFragmentInfo.getIndex());
					Log.i(TAG,"\n" +
									" Main:TabPage:" + i + " activity=" + activity+"\n"+
									" Main:TabPage:" + i + " fragment=" + appsFragmentInfo.getClassName()+"\n"+
									" Main:TabPage:" + i + " customizedTabId=" + appsFragmentInfo.getCustomizeTabId()+ "\n"+
									" Main:TabPage:" + i + " sysTabName=" + appsFragmentInfo.getSysTabName()+"\n"+
									" Main:TabPage:" + i + " homePage=" + appsFragmentInfo.getHomePage()+"\n"+
									" Main:TabPage:" + i + " title=" + appsFragmentInfo.getTitle()+"\n"+
									" Main:TabPage:" + i + " index=" + appsFragmentInfo.getIndex()
					);
					if(isNewModel){
						if(appsFragmentInfo.getClassName().equals("com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4New")){
							intent.putParcelableArrayListExtra("fragmentNetMoreList", fragmentNetMoreList);
							intent.putParcelableArrayListExtra("fragmentNetInfoList", fragmentNetInfoList);
						}
					}
					// The network tab whose system name is "More" also receives the overflow tab
					// list as its "fragmentList" extra.
					if("More".equals(appsFragmentInfo.getSysTabName())){
						intent.putParcelableArrayListExtra("fragmentList", fragmentNetMoreList);
					}
					mHost.addTab(mHost.newTabSpec("" + i).setIndicator("" + i).setContent(intent));
				}
			}
			refreshView(0);
			initTabBarBg(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Swaps the lynx4 fragment class name for its "New" variant only when isNewModel is set. The
	 * argument is changed in place and returned.
	 */
	private AppsFragmentInfo delAppsInfo(AppsFragmentInfo appsFragmentInfo){
		if(appsFragmentInfo.getClassName().equals("com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4") && isNewModel){
			appsFragmentInfo.setClassName("com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4New");
		}
		return appsFragmentInfo;
	}

	/**
	 * Each tag "0" to "4" reserves 49 dp below the tab content for the bar; any other tag sets the
	 * margin to 0. For tag "0", hideTabBar is forced to true so the following non-animated toggle
	 * turns it false, and the bar is shown.
	 */
	public void showTab(String index) {
		int margin = 0;
		if (index.equals("0")) {
			margin = 49;
			hideTabBar = true;
			showOrHideTabBar(false);
		} else if (index.equals("1")) {
			margin = 49;
		} else if (index.equals("2")) {
			margin = 49;
		} else if (index.equals("3")) {
			margin = 49;
		} else if (index.equals("4")) {
			margin = 49;
		}

		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
		mLayoutParams.bottomMargin = AppsPxUtil.dip2px(this, margin);
		tabContentLayout.setLayoutParams(mLayoutParams);
	}

	/**
	 * For tag "0", shows the bar the same way showTab does, but leaves the content margin as it
	 * was.
	 */
	public void showTabOnline(String index) {

		if (index.equals("0")) {
			hideTabBar = true;
			showOrHideTabBar(false);
		} else if (index.equals("1")) {

		}

		RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
		tabContentLayout.setLayoutParams(mLayoutParams);
	}

	public void showOrHideTabBar(boolean animated) {
		Log.i("gg", "showOrHideTabBar---animated" + animated);
		// Drops requests that arrive while a slide is still running, so the hidden state and the
		// margins cannot drift apart.
		if (animationFinished == false) {
			return;
		}
		animationFinished = false;
		hideTabBar = !hideTabBar;
		if (animated) {
			TranslateAnimation animation = null;
			// Slides the bar 49 dp down when hiding and 49 dp up when showing. The margin change
			// itself happens later in onAnimationEnd.
			animation = new TranslateAnimation(0, 0, 0, AppsPxUtil.dip2px(Home_PageLayout17FragmentActivity.this, hideTabBar ? 49 : -49));
			animation.setAnimationListener(this);
			animation.setFillEnabled(true);
			animation.setDuration(200);
			tabLayout.startAnimation(animation);

			for (LinearLayout mLinearLayout : mTabLinearLayoutList) {
				mLinearLayout.setEnabled(!hideTabBar);
			}
		} else {
			// Without animation the margins change at once. Hidden: bar margin -49 dp, so it sits
			// off screen, and content margin 0. Shown: bar margin 0 and content margin 49 dp.
			android.widget.LinearLayout.LayoutParams mLayoutParams = (android.widget.LinearLayout.LayoutParams) tabLayout.getLayoutParams();
			mLayoutParams.bottomMargin = AppsPxUtil.dip2px(Home_PageLayout17FragmentActivity.this, hideTabBar ? -49 : 0);

			RelativeLayout.LayoutParams tabContentParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
			tabContentParams.bottomMargin = AppsPxUtil.dip2px(Home_PageLayout17FragmentActivity.this, hideTabBar ? 0 : 49);
			tabContentLayout.setLayoutParams(tabContentParams);

			tabLayout.setLayoutParams(mLayoutParams);

			animationFinished = true;

			for (LinearLayout mLinearLayout : mTabLinearLayoutList) {
				mLinearLayout.setEnabled(!hideTabBar);
			}
		}
	}

	/**
	 * Forces the bar visible and clears the animation guard, but leaves hideTabBar and the content
	 * margin unchanged.
	 */
	public void showTabBar() {
		for (LinearLayout mLinearLayout : mTabLinearLayoutList) {
			mLinearLayout.setEnabled(true);
		}
		android.widget.LinearLayout.LayoutParams mLayoutParams = (android.widget.LinearLayout.LayoutParams) tabLayout.getLayoutParams();
		mLayoutParams.bottomMargin = AppsPxUtil.dip2px(Home_PageLayout17FragmentActivity.this, 0);
		tabLayout.setLayoutParams(mLayoutParams);

		animationFinished = true;
	}

	/**
	 * Any touch notice from the fragment toggles the bar without animation; the fragment argument
	 * is not used.
	 */
	public void homePageLayout15DidTouch(Home_PageLayout17Fragment flexFragment) {
		showOrHideTabBar(false);
	}

	/**
	 * Pauses the container of the tab that is current before switching. On the very first call
	 * (previousIndex == -1) there is none yet. The new tab's container is resumed only if that tab
	 * was shown before, so its first showing is not resumed here.
	 */
	public void select(int row) {
		currentIndex = row;
		if (previousIndex != -1) {
			AppsFragmentContainerActivity currentActivity = (AppsFragmentContainerActivity) lam.getActivity(mHost.getCurrentTabTag());
			currentActivity.onContainerPause();
		}
		mHost.setCurrentTab(currentIndex);
		previousIndex = currentIndex;

		boolean Fragmentactive = false;
		if (currentIndex == 0)
			Fragmentactive = active1;
		else if (currentIndex == 1)
			Fragmentactive = active2;
		else if (currentIndex == 2)
			Fragmentactive = active3;
		else if (currentIndex == 3)
			Fragmentactive = active4;

		if (Fragmentactive) {
			AppsFragmentContainerActivity currentActivity = (AppsFragmentContainerActivity) lam.getActivity(mHost.getCurrentTabTag());
			currentActivity.onContainerResume();
		}
		if (currentIndex == 0)
			active1 = true;
		else if (currentIndex == 1)
			active2 = true;
		else if (currentIndex == 2)
			active3 = true;
		else if (currentIndex == 3)
			active4 = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		for (LinearLayout mLinearLayout : mTabLinearLayoutList) {
			mLinearLayout.setEnabled(true);
		}
		android.widget.LinearLayout.LayoutParams mLayoutParams = (android.widget.LinearLayout.LayoutParams) tabLayout.getLayoutParams();
		mLayoutParams.bottomMargin = AppsPxUtil.dip2px(Home_PageLayout17FragmentActivity.this, hideTabBar ? -49 : 0);
		tabLayout.setLayoutParams(mLayoutParams);

		animationFinished = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Shows the bar and reserves 49 dp for it below the content without changing hideTabBar, then
	 * enables all tab layouts.
	 */
	public void showTabBar_TM() {
		android.widget.LinearLayout.LayoutParams mLayoutParams = (android.widget.LinearLayout.LayoutParams) tabLayout.getLayoutParams();
		mLayoutParams.bottomMargin = AppsPxUtil.dip2px(this, 0);

		RelativeLayout.LayoutParams tabContentParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
		tabContentParams.bottomMargin = AppsPxUtil.dip2px(this, 49);
		tabContentLayout.setLayoutParams(tabContentParams);

		tabLayout.setLayoutParams(mLayoutParams);

		for (LinearLayout mLinearLayout : mTabLinearLayoutList) {
			mLinearLayout.setEnabled(true);
		}
	}

	@Override
	public void onTabChanged(String index) {

		// Called with the tab tag, which is the tab's position as a string.
		showTab(index);

		// The first tab change runs select(0) once so that previousIndex is set and the active
		// flag for tab 0 is recorded.
		if (previousIndex == -1) {
			select(0);
		}
	}

	@Override
	public void onDestroy() {
		// Removes the icon bitmaps from the image views and drops the view lists before the
		// activity is torn down.
		if (mTabNameImageList != null && mTabNameImageList.size() > 0) {
			for (int i = 0; i < mTabNameImageList.size(); i++) {
				ImageView mImageView = mTabNameImageList.get(i);
				mImageView.setBackgroundDrawable(null);
			}
			mTabNameImageList.clear();
			mTabNameImageList = null;
		}

		if (mTabNameTextList != null && mTabNameTextList.size() > 0) {
			mTabNameTextList.clear();
			mTabNameTextList = null;
		}
        // Pairs with the registerReceiver call in initReceiver.
        unregisterReceiver(statusColorReceiver);
        statusColorReceiver=null;
		super.onDestroy();

	}

	@Override
	public void onResume() {
		loadingDialog.dismiss();
		// A non-empty MainTools.tabID is a pending jump to a tab. sendDirectFromTabHost clears it
		// afterwards, so it is handled only once.
		String tabID = MainTools.tabID;
		if(!TextUtils.isEmpty(tabID)){
			MainTools.ToFlexiFormList=true;
			sendDirectFromTabHost(tabID);
		}
		super.onResume();
	}

	@Override
	public void sendDirectFromTabHost(String tabID) {
		// Searches the full tab list, including tabs moved into More, for the tab with the
		// requested custom ID. The first match wins, and no match changes nothing.
		List<AppsFragmentInfo> tabWithMoreList = AppsDataInfo.getInstance(Home_PageLayout17FragmentActivity.this).getAllTabWithMoreList();
		boolean hasMore =AppsDataInfo.getInstance(Home_PageLayout17FragmentActivity.this).hasMore();

		for (int i = 0; i < tabWithMoreList.size(); i++) {
			AppsFragmentInfo info = tabWithMoreList.get(i);
			if(info.getCustomizeTabId().equals(tabID)){
				// Positions 5 and above have no button of their own, so the fifth button (index 4)
				// is highlighted.
				if(i>=5){
					refreshView(4);
					initTabBarBg(4);
				}else{
					refreshView(i);
					initTabBarBg(i);
				}
				int position =i;
				// With a More tab, any position above 4 maps to tab 4. For example, position 7
				// selects tab 4, and 500 ms later its root fragment is cast to AppsMoreFragment
				// and asked to open the tab.
				int tab = hasMore?(i>4?4:i):i;
				showTab(tab+"");
				showTabBar();
				select(tab);
				final Activity currentActivity = lam.getActivity(mHost.getCurrentTabTag());
				// Both layout values schedule the same delayed step.
				if(AppsDataInfo.getInstance(Home_PageLayout17FragmentActivity.this).getHomePageLayout().equals("layout14")){
					// The 500 ms delay follows select, and the captured activity is the one that
					// was current right after the switch.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AppsFragmentContainerActivity containerActivity = (AppsFragmentContainerActivity)currentActivity;
							containerActivity.rootFragment.popToRoot();
							if(position>=5){
								AppsMoreFragment moreFragment = (AppsMoreFragment)containerActivity.rootFragment;
								moreFragment.sendDirect(tabID,true);
							}
						}
					}, 500);
				}else{
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							AppsFragmentContainerActivity containerActivity = (AppsFragmentContainerActivity)currentActivity;
							containerActivity.rootFragment.popToRoot();
							if(position>=5){
								AppsMoreFragment moreFragment = (AppsMoreFragment)containerActivity.rootFragment;
								moreFragment.sendDirect(tabID,true);
							}
						}
					}, 500);
				}
				break;
			}
		}
		MainTools.tabID = null;
	}

	/**
	 * 透明状态栏
	 * */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**状态栏颜色广播接收**/
	class StatusColorReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null&&intent.getExtras()!=null){
				int background= intent.getExtras().getInt("COLOR_VALUE",0xffffff);
				tintManager.setStatusBarTintDrawable(new ColorDrawable(background));

			}else{
				tintManager.setStatusBarTintDrawable(new ColorDrawable());
			}

		}
	}

}
