/*
 * Shows a bottom tab bar of up to five tabs, where each tab is an AppsFragmentContainerActivity
 * embedded in a TabHost through a LocalActivityManager. onCreate loads the tab list from
 * AppsDataInfo, finds the tab views, builds the normal and pressed icon lists and adds one tab per
 * entry. Clicks, tab changes and direct-jump requests then highlight a tab through initTabBarBg
 * and reFreshView, and switch the content through mHost.setCurrentTab or select. The parallel
 * lists mTabBgList, mTabNameImageList and mTabNameTextList share tab position as their index. The
 * bar can slide away by 49dp and back; animationFinished blocks a second move while one is
 * running, and hideTabBar holds the state being moved to.
 */
package com.quamerio.shell.home_page.layout14;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsTabFragmentContainerActivity;
import com.quamerio.base.lynx.product.LynxProductListLayoutConditionFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.Home_PageLayoutBaseLynxkFragment;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout14FragmentActivity extends AppsTabFragmentContainerActivity
		implements View.OnClickListener,
		Home_PageLayout14Fragment.Home_PageLayout14FragmentListener,
		Animation.AnimationListener, TabHost.OnTabChangeListener {
	/**
	 * While false, showOrHideTabBar returns at once; onAnimationEnd, showTabBar and the
	 * non-animated branch set it back to true.
	 */
	protected boolean animationFinished = true;

	/**
	 * showOrHideTabBar flips this before it moves anything, so it holds the target state: true
	 * means the bar is, or is going, off screen.
	 */
	public boolean hideTabBar = true;

	private LinearLayout mHomePage;
	private LinearLayout mTwoINfor;
	private LinearLayout mThreeNews;
	private LinearLayout mFourCenter;
	private LinearLayout mMoreInfors;

	private ImageView mHomePageImageView;
	private ImageView mTwoINforImageView;
	private ImageView mThreeImageView;
	private ImageView mFourImageView;
	private ImageView mMoreInforsImageView;

	/**
	 * Lets the show/hide code enable or disable all five tab containers together; initListeners
	 * fills it.
	 */
	private ArrayList<LinearLayout> mTabLinearLayoutList;

	private TextView mHomePageTextView;
	private TextView mTwoINforTextView;
	private TextView mThreeTextView;
	private TextView mFourTextView;
	private TextView mMoreInforsTextView;

	/**
	 * Entry i describes the tab tagged i, and also the i-th view in each of the tab view lists.
	 */
	protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

	protected Button button1;
	protected Button button2;
	protected Button button3;
	protected Button button4;
	protected Button button5;
	
	/**
	 * initTabBarBg sets this on the selected tab container only and gives every other container a
	 * null background.
	 */
	private Bitmap bgBitmap;// 选中标签的背景图片

	/**
	 * Root fragment of the tab that is current after setup; onClick pops it to its root when the
	 * home tab is tapped.
	 */
	private Home_PageLayoutBaseLynxkFragment mHome_PageLayout14Fragment;

	/**
	 * Stays -1 until the first select; onTabChanged uses -1 to trigger that first select(0), and
	 * select skips onContainerPause while it is -1.
	 */
	private int previousIndex = -1;
	private int currentIndex = 0;

	/**
	 * These four flags mark tabs 0 to 3 as shown at least once, and select resumes a tab's
	 * container only when its flag is set; tab 4 has no flag, so it is never resumed this way.
	 */
	private boolean active1 = false;
	private boolean active2 = false;
	private boolean active3 = false;
	private boolean active4 = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Log.i("gg", "onCreate");
		// A window feature must be requested before setContentView, or Android throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_page_layout14);
		// fragmentList must be filled before initViews, which reads tab titles from it; initLayout
		// needs mHost and lam, which initViews creates.
		loadFragmentList();
		initViews(savedInstanceState);
		initListeners();
		initLayout();
		test();
		getVersion();

		// Just after initLayout, tab 0 is current, so this fetches the container activity of the
		// first tab.
		Activity currentActivity = lam.getActivity(mHost.getCurrentTabTag());
		AppsFragmentContainerActivity mActivity = (AppsFragmentContainerActivity) currentActivity;
		if (currentActivity != null) {
			mHome_PageLayout14Fragment = (Home_PageLayoutBaseLynxkFragment) mActivity.rootFragment;
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Finds the TabHost and tab views and wires the LocalActivityManager into the host. It fills
	 * every parallel list in the fixed order home, two, three, four, more, so index i is the same
	 * tab in each list.
	 */
	public void initViews(Bundle savedInstanceState) {

		mHost = (TabHost) super.findViewById(android.R.id.tabhost);
		widget = (TabWidget) super.findViewById(android.R.id.tabs);
		tabLayout = (LinearLayout) super.findViewById(R.id.layout14_tabLayout);
		tabContentLayout = (FrameLayout) super
				.findViewById(android.R.id.tabcontent);

		// With singleMode false, several embedded activities can live at once, one per tab;
		// dispatchCreate passes the saved state on to them.
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);

		// setup(lam) must run before any tab whose content is an Intent is added.
		mHost.setup(lam);
		mNormalList = new ArrayList<Bitmap>();
		mPressList = new ArrayList<Bitmap>();
		mTabNameImageList = new ArrayList<ImageView>();
		mTabNameTextList = new ArrayList<TextView>();
		mTabLinearLayoutList = new ArrayList<LinearLayout>();
		mTabBgList = new ArrayList<LinearLayout>();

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
		List<List<String>> iconsList = AppsDataInfo.getInstance(this)
				.getHomePageTabIconsList();

		AppsDataInfo.getInstance(this).initTabBar(tabLayout, this);
		// Each icon entry is a pair: element 0 is the normal icon and element 1 the pressed icon.
		for (int i = 0; i < iconsList.size(); i++) {
			mNormalList.add(initTabButton(iconsList.get(i).get(0)));
			mPressList.add(initTabButton(iconsList.get(i).get(1)));
		}

		String textColor = AppsCommonUtil.getTextColor(AppsDataInfo.getInstance(this).getTabBarFont());
		// The loop runs to the icon count, so fragmentList and the five-slot view lists must hold
		// at least that many entries.
		for (int i = 0; i < iconsList.size(); i++) {
			setBackground(mTabNameImageList.get(i),
					initTabButton(iconsList.get(i).get(0)));
			mTabNameTextList.get(i).setText(fragmentList.get(i).getTitle());
			mTabNameTextList.get(i).setTextColor(
					Color.parseColor(textColor));
		}
		bgBitmap = AppsDataInfo.getInstance(this).getHomepageCurrentTabBarBitmap();
		reFreshView(0);
		initTabBarBg(0);

		AppsLog.e("iconsList", "" + iconsList);
	}

	/**
	 * Only the tab at position gets bgBitmap; for example, position 2 with three icon pairs clears
	 * tabs 0 and 1 and sets tab 2. The bound is mNormalList's size, so containers without icons
	 * are left untouched.
	 */
	private void initTabBarBg(int position) {
		for (int i = 0; i < mNormalList.size(); i++) {
			if (i != position) {
				setBackground(mTabBgList.get(i), null);
			} else {
				setBackground(mTabBgList.get(i), bgBitmap);
			}

		}
	}

	/**
	 * 改变按钮
	 */
	public void reFreshView(int checked) {
		// The checked tab gets its pressed icon only when one was loaded for that index; otherwise
		// it keeps the icon it already has.
		for (int i = 0; i < mNormalList.size(); i++) {

			if (i != checked) {
				setBackground(mTabNameImageList.get(i), mNormalList.get(i));
			} else {
				if (mPressList.size() > i && mPressList.get(i) != null) {
					setBackground(mTabNameImageList.get(i), mPressList.get(i));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A view that matches none of the five containers keeps index 0 and is handled as the home
		// tab.
		int index = 0;
		super.onClick(v);
		if (v == mHomePage) {
			index = 0;
		} else if (v == mTwoINfor) {
			index = 1;
		} else if (v == mThreeNews) {
			index = 2;
		} else if (v == mFourCenter) {
			index = 3;
		} else if (v == mMoreInfors) {
			index = 4;
		}
		if (index < fragmentList.size()) {
			AppsFragmentInfo fragmentInfo = fragmentList.get(index);

			// When MainTools.LogOutJumpToMember returns true, the click ends here with no
			// highlight change and no tab switch.
			if (MainTools.LogOutJumpToMember(this, fragmentInfo)) {
				return;
			}
		}

		initTabBarBg(index);
		mHost.setCurrentTab(index);
		// Tapping home also sets the static LynxProductListLayoutConditionFragment.isFromMore to 1
		// and then pops the home tab's stack to its root.
		if (v == mHomePage
				&& mHome_PageLayout14Fragment != null) {
			LynxProductListLayoutConditionFragment.isFromMore = 1;
			mHome_PageLayout14Fragment.popToRoot();
		}
	}

	public void initListeners() {
		mHost.setOnTabChangedListener(this);
		mHomePage.setOnClickListener(this);
		mTwoINfor.setOnClickListener(this);
		mThreeNews.setOnClickListener(this);
		mFourCenter.setOnClickListener(this);
		// The fifth container only listens for clicks when at least five icon pairs were loaded.
		if (mNormalList.size() >= 5) {
			mMoreInfors.setOnClickListener(this);
		}
		// All five containers are added whatever the tab count, so the show/hide code toggles each
		// of them.
		mTabLinearLayoutList.add(mHomePage);
		mTabLinearLayoutList.add(mTwoINfor);
		mTabLinearLayoutList.add(mThreeNews);
		mTabLinearLayoutList.add(mFourCenter);
		mTabLinearLayoutList.add(mMoreInfors);
	}

	public void loadFragmentList() {

		// Clearing first means a second call replaces the list instead of adding to it.
		fragmentList.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this)
				.getHomePageTabList();
		fragmentList.addAll(list);
	}

	@Override
	public void initLayout() {
		try {
			// Removes earlier tabs and embedded activities so that a rebuild does not duplicate
			// them.
			mHost.clearAllTabs();
			lam.removeAllActivities();
			// With an empty fragmentNetInfoList the local fragmentList builds the tabs; otherwise
			// the network list does, and its tab whose sysTabName is "More" also receives
			// fragmentNetMoreList.
			if (fragmentNetInfoList.size() == 0) {
				for (int i = 0; i < fragmentList.size(); i++) {
					AppsFragmentInfo info = fragmentList.get(i);
					Class<?> clazz = Class
							.forName("com.quamerio.base.AppsFragmentContainerActivity");

					// Every tab runs the same container activity class, and the extras carry the
					// fragment class name and the tab's metadata.
					Intent intent = new Intent(this, clazz);
					intent.putExtra("fragment", info.getClassName());
					intent.putExtra("customizedTabId", info.getCustomizeTabId());
					intent.putExtra("sysTabName", info.getSysTabName());
					intent.putExtra("homePage", info.getHomePage());
					intent.putExtra("title", info.getTitle());
					intent.putExtra("index", info.getIndex());
					// The tag and indicator are the position as a string, "0" to "4", which
					// showTab and onTabChanged compare against.
					mHost.addTab(mHost.newTabSpec(i + "").setIndicator(i + "")
							.setContent(intent));
				}
			} else {
				for (int i = 0; i < fragmentNetInfoList.size(); i++) {
					AppsFragmentInfo info = fragmentNetInfoList.get(i);
					Class<?> clazz = Class
							.forName("com.quamerio.base.AppsFragmentContainerActivity");

					Intent intent = new Intent(this, clazz);
					intent.putExtra("fragment", info.getClassName());
					intent.putExtra("customizedTabId", info.getCustomizeTabId());
					intent.putExtra("sysTabName", info.getSysTabName());
					intent.putExtra("homePage", info.getHomePage());
					intent.putExtra("title", info.getTitle());
					intent.putExtra("index", info.getIndex());
					if ("More".equals(info.getSysTabName())) {
						intent.putParcelableArrayListExtra("fragmentList",
								fragmentNetMoreList);
					}
					mHost.addTab(mHost.newTabSpec(i + "").setIndicator(i + "")
							.setContent(intent));
				}
			}

			reFreshView(0);
			initTabBarBg(0);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void showTab(String tabId) {
		// Each known tag gives the content a 49dp bottom margin so it sits above the bar, and an
		// unknown tag gives 0. Tag "0" also forces hideTabBar true and calls
		// showOrHideTabBar(false), which flips it to false and shows the bar at once, unless an
		// animation is still running.
		int mOffset = 0;
		if (tabId.equals("0")) {
			mOffset = 49;
			hideTabBar = true;
			showOrHideTabBar(false);

		} else if (tabId.equals("1")) {
			mOffset = 49;

		} else if (tabId.equals("2")) {
			mOffset = 49;

		} else if (tabId.equals("3")) {
			mOffset = 49;
		} else if (tabId.equals("4")) {
			mOffset = 49;
		}

		// 设置内容区域底部边距
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContentLayout
				.getLayoutParams();
		params.bottomMargin = AppsPxUtil.dip2px(this, mOffset);
		tabContentLayout.setLayoutParams(params);

	}

	/**
	 * Tag "0" shows the bar just as showTab does; the content's layout params are then applied
	 * again unchanged.
	 */
	public void showTabOnline(String tabId) {
		if (tabId.equals("0")) {
			hideTabBar = true;
			showOrHideTabBar(false);
		} else if (tabId.equals("1")) {

		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContentLayout
				.getLayoutParams();
		tabContentLayout.setLayoutParams(params);

	}

	/**
	 * The animated branch slides the bar 49dp down when hiding and 49dp up when showing, and
	 * onAnimationEnd then sets the final margin. The non-animated branch sets margins directly:
	 * when hidden, bar -49dp and content 0; when shown, bar 0 and content 49dp.
	 */
	public void showOrHideTabBar(boolean animated) {
		Log.i("gg", "showOrHideTabBar---animated" + animated);
		if (!animationFinished)
			return;

		animationFinished = false;
		hideTabBar = !hideTabBar;

		// 49dp is the offset this file uses everywhere for the bar, for both the bar margin and
		// the content margin.
		float mDegree = -49;
		float mDegree_content = 49;
		if (animated) {
			TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0,
					AppsPxUtil.dip2px(this,
							hideTabBar ? mDegree_content : mDegree));

			mHiddenAction.setAnimationListener(this);
			mHiddenAction.setFillEnabled(true);
			mHiddenAction.setDuration(200);
			tabLayout.startAnimation(mHiddenAction);

			// Hiding disables the containers right away, and onAnimationEnd enables all of them
			// again when the slide ends.
			for (LinearLayout item : mTabLinearLayoutList) {
				item.setEnabled(!hideTabBar);
			}
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout
					.getLayoutParams();
			params.bottomMargin = AppsPxUtil.dip2px(this,
					!hideTabBar ? 0 : mDegree);

			RelativeLayout.LayoutParams contentLL = (RelativeLayout.LayoutParams) tabContentLayout
					.getLayoutParams();
			contentLL.bottomMargin = AppsPxUtil.dip2px(this,
					hideTabBar ? 0 : mDegree_content);
			tabContentLayout.setLayoutParams(contentLL);

			tabLayout.setLayoutParams(params);

			animationFinished = true;

			for (LinearLayout item : mTabLinearLayoutList) {
				item.setEnabled(!hideTabBar);
			}
		}
	}

	/**
	 * Puts the bar back at margin 0 and enables its containers without animation; it leaves
	 * hideTabBar and the content margin as they are.
	 */
	public void showTabBar() {
		for (LinearLayout item : mTabLinearLayoutList) {
			item.setEnabled(true);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout
				.getLayoutParams();
		params.bottomMargin = AppsPxUtil.dip2px(this, 0);

		tabLayout.setLayoutParams(params);

		animationFinished = true;
	}

	/**
	 * Starts a slide in the direction given by the current hideTabBar, without flipping it and
	 * without checking animationFinished; onAnimationEnd then applies the final margin.
	 */
	public void hideTabBar() {

		TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0,
				AppsPxUtil.dip2px(this, hideTabBar ? 49 : -49));

		mHiddenAction.setAnimationListener(this);
		mHiddenAction.setFillEnabled(true);
		mHiddenAction.setDuration(200);
		tabLayout.startAnimation(mHiddenAction);

	}

	@Override
	public void homePageLayout14DidTouch(Home_PageLayout14Fragment fragment) {
		showOrHideTabBar(true);
	}

	/**
	 * 跳转到指定的fragment
	 * 
	 * @param index
	 */
	public void select(int index) {

		currentIndex = index;
		if (previousIndex != -1) {
			// The tag is read before setCurrentTab, so this is the container of the tab being
			// left.
			AppsFragmentContainerActivity currentActivity = (AppsFragmentContainerActivity) lam
					.getActivity(mHost.getCurrentTabTag());
			currentActivity.onContainerPause();
		}
		mHost.setCurrentTab(currentIndex);
		previousIndex = currentIndex;
		boolean active = false;
		if (currentIndex == 0) {
			active = active1;
		} else if (currentIndex == 1) {
			active = active2;
		} else if (currentIndex == 2) {
			active = active3;
		} else if (currentIndex == 3) {
			active = active4;
		}
		if (active) {
			AppsFragmentContainerActivity currentActivity = (AppsFragmentContainerActivity) lam
					.getActivity(mHost.getCurrentTabTag());
			currentActivity.onContainerResume();
		}
		if (currentIndex == 0) {
			active1 = true;
		} else if (currentIndex == 1) {
			active2 = true;
		} else if (currentIndex == 2) {
			active3 = true;
		} else if (currentIndex == 3) {
			active4 = true;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// TranslateAnimation only moves the drawing, so the real margin set here keeps the final
		// place: -49dp when hidden, 0 when shown.
		for (LinearLayout item : mTabLinearLayoutList) {
			item.setEnabled(true);
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout
				.getLayoutParams();

		params.bottomMargin = AppsPxUtil.dip2px(this, hideTabBar ? -49 : 0);

		tabLayout.setLayoutParams(params);

		animationFinished = true;

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Shows the bar and gives the content a 49dp margin at once, without changing hideTabBar or
	 * animationFinished.
	 */
	public void showTabBar_TM() {

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout
				.getLayoutParams();
		params.bottomMargin = AppsPxUtil.dip2px(this, 0);

		RelativeLayout.LayoutParams contentLL = (RelativeLayout.LayoutParams) tabContentLayout
				.getLayoutParams();
		contentLL.bottomMargin = AppsPxUtil.dip2px(this, 49);

		tabContentLayout.setLayoutParams(contentLL);

		tabLayout.setLayoutParams(params);
		for (LinearLayout layout : mTabLinearLayoutList) {
			layout.setEnabled(true);
		}

	}

	@Override
	public void onTabChanged(String tabId) {

		showTab(tabId);
		if (previousIndex == -1)

			select(0);

	}

	@Override
	public void onDestroy() {
		// Drops the icon and text view lists before the superclass teardown.
		if (mTabNameImageList != null && mTabNameImageList.size() > 0) {
			mTabNameImageList.clear();
			for (int i = 0; i < mTabNameImageList.size(); i++) {
				ImageView mImageView = mTabNameImageList.get(i);
				mImageView.setBackgroundDrawable(null);
			}
			mTabNameImageList = null;
		}
		if (mTabNameTextList != null && mTabNameTextList.size() > 0) {
			mTabNameTextList.clear();
			mTabNameTextList = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {

		// A non-empty static MainTools.tabID asks for a jump to that tab; ToFlexiFormList is set
		// to true before the jump runs.
		String tabID = MainTools.tabID;

		if (!TextUtils.isEmpty(tabID)) {
			MainTools.ToFlexiFormList = true;
			sendDirectFromTabHost(tabID);
		}
		super.onResume();
	}

	@Override
	public void sendDirectFromTabHost(String tabID) {
		// allList also holds tabs beyond the bar. A match at index 5 or more highlights tab 4, and
		// when hasMore is true it also selects tab 4. For example, a match at i = 7 selects tab 4,
		// pops its root, and forwards tabID to the AppsMoreFragment there.
		List<AppsFragmentInfo> allList = AppsDataInfo.getInstance(this)
				.getAllTabWithMoreList();
		boolean hasMore = AppsDataInfo.getInstance(this).hasMore();

		for (int i = 0; i < allList.size(); i++) {
			AppsFragmentInfo info = allList.get(i);
			if (info.getCustomizeTabId().equals(tabID)) {
				if (i >= 5) {
					reFreshView(4);
					initTabBarBg(4);
				} else {
					reFreshView(i);
					initTabBarBg(i);
				}
				int tabPosition = i;
				if (hasMore && i > 4) {
					tabPosition = 4;
				}
				showTab(tabPosition + "");
				showTabBar();
				select(tabPosition);
				final int index = i;
				// Fetched after select has switched, so this is the container of the target tab.
				final Activity currentActivity = lam.getActivity(mHost.getCurrentTabTag());
				if (AppsDataInfo.getInstance(this).getHomePageLayout()
						.equals("layout14")) {

					// For layout14, the pop and the More forwarding wait 500 ms on a Handler of
					// the current thread; other layouts run them at once.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							AppsFragmentContainerActivity mActivity = (AppsFragmentContainerActivity) currentActivity;
							mActivity.rootFragment.popToRoot();
							if (index >= 5) {
								AppsMoreFragment moreFragment = (AppsMoreFragment) mActivity.rootFragment;
								moreFragment.sendDirect(tabID, true);
							}

						}
					}, 500);
				} else {
					AppsFragmentContainerActivity mActivity = (AppsFragmentContainerActivity) currentActivity;
					mActivity.rootFragment.popToRoot();
					if (index >= 5) {
						AppsMoreFragment moreFragment = (AppsMoreFragment) mActivity.rootFragment;
						moreFragment.sendDirect(tabID, true);
					}
				}
				// Only the first tab whose customized id matches is used.
				break;
			}
		}

		// Cleared after every call, whether a tab matched or not, so one request jumps at most
		// once.
		MainTools.tabID = null;

	}

}
