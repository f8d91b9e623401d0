/*
 * Hosts a bottom tab bar of up to five tab layouts over a TabHost whose tabs are embedded
 * container activities run through a LocalActivityManager. onCreate must run loadFragmentList
 * before initViews, since tab labels are read from fragmentList by position, then initListeners,
 * then initLayout, which builds one tab per fragment entry. Clicks and routing by tab id both
 * paint the selected icon and background with reFreshView and initTabBarBg, then switch the host's
 * current tab. The bar can slide in and out by 49dp, with animationFinished blocking overlapping
 * toggles and hideTabBar holding the state that each move flips or reads.
 */
package com.quamerio.shell.home_page.layout16;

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
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.Home_PageLayoutBaseLynxkFragment3;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout16FragmentActivity extends
		AppsTabFragmentContainerActivity implements View.OnClickListener,
		Animation.AnimationListener, TabHost.OnTabChangeListener {

	/**
	 * Cleared while a show or hide move runs; showOrHideTabBar returns at once while it is false,
	 * and onAnimationEnd or the direct path set it back.
	 */
	protected boolean animationFinished = true;

	/**
	 * Whether the bar is hidden; showOrHideTabBar flips it before moving the bar, so after the
	 * call it holds the new state.
	 */
	public boolean hideTabBar = true;

	protected Button button1, button2, button3, button4, button5;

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
	private TextView mHomePageTextView;
	private TextView mTwoINforTextView;
	private TextView mThreeTextView;
	private TextView mFourTextView;
	private TextView mMoreInforsTextView;

	/**
	 * All five tab layouts in tab order, filled by initListeners; the show and hide code enables
	 * or disables each of them.
	 */
	private ArrayList<LinearLayout> mTabLinearLayoutList;
	protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
	/**
	 * Stays -1 until select first runs; onTabChanged relies on that for its one select(0), and
	 * select skips pausing a previous container while it is -1.
	 */
	private int previousIndex = -1;
	private int currentIndex = 0;
	/**
	 * Flags for indexes 0 to 3 marking tabs that select has already shown once, so a later return
	 * resumes their container; index 4 has no flag.
	 */
	private boolean active1 = false;
	private boolean active2 = false;
	private boolean active3 = false;
	private boolean active4 = false;
	
	private Home_PageLayoutBaseLynxkFragment3 mHome_PageLayout16Fragment;
	
	/**
	 * Drawn behind the selected tab layout by initTabBarBg.
	 */
	private Bitmap bgBitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Log.i("gg", "onCreate");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_page_layout16);

		// Order matters: initViews reads titles from fragmentList, initListeners needs mNormalList
		// filled by initViews, and initLayout adds the tabs that the lookup below reads.
		loadFragmentList();
		initViews(savedInstanceState);
		initListeners();
		initLayout();
		test();
		getVersion();

		loginDialog = new AppsLoadingDialog(Home_PageLayout16FragmentActivity.this, R.style.LoadingDialog, null);
		
		// The current tab's embedded activity; its root fragment is kept so a home tab click can
		// pop it to root. Casting a null activity is legal in Java, and the null check guards only
		// the field access.
		Activity currentActivity = this.lam.getActivity(this.mHost.getCurrentTabTag());
		AppsFragmentContainerActivity activity = (AppsFragmentContainerActivity) currentActivity;
		
		if (currentActivity != null) {
			mHome_PageLayout16Fragment = (Home_PageLayoutBaseLynxkFragment3) activity.rootFragment;
		}
		
		super.onCreate(savedInstanceState);
		
		
	}
	

	/**
	 * Attaches the TabHost to a new LocalActivityManager, then collects the five tab layouts,
	 * icons and labels in tab order so index i in every list is the same tab. Normal and pressed
	 * bitmaps come from entries 0 and 1 of each icon pair, and labels take titles from
	 * fragmentList at the same index, so fragmentList must hold at least as many entries as the
	 * icon list.
	 */
	@SuppressWarnings("deprecation")
	public void initViews(Bundle savedInstanceState) {
		mHost = (TabHost) super.findViewById(android.R.id.tabhost);
		widget = (TabWidget) super.findViewById(android.R.id.tabs);
		tabLayout = (LinearLayout) super.findViewById(R.id.layout14_tabLayout);
		tabContentLayout = (FrameLayout) super.findViewById(android.R.id.tabcontent);
		lam = new LocalActivityManager(this, false);
		// The manager must receive create and be attached through setup before tabs with activity
		// content can be added.
		lam.dispatchCreate(savedInstanceState);
		mHost.setup(lam);
		mNormalList = new ArrayList<>();
		mPressList = new ArrayList<>();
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
		
		List<List<String>> iconsList = AppsDataInfo.getInstance(this).getHomePageTabIconsList();
		AppsDataInfo.getInstance(this).initTabBar(tabLayout, this);
		for (int i = 0; i < iconsList.size(); i++)
		{
			mNormalList.add(initTabButton(iconsList.get(i).get(0)));
			mPressList.add(initTabButton(iconsList.get(i).get(1)));
		}
		
		String color = AppsCommonUtil.getTextColor(AppsDataInfo.getInstance(this).getTabBarFont());
		for (int i = 0; i < iconsList.size(); i++) {
			setBackground(mTabNameImageList.get(i),
					initTabButton(iconsList.get(i).get(0)));
			mTabNameTextList.get(i).setText(
					fragmentList.get(i).getTitle());
			mTabNameTextList.get(i).setTextColor(Color.parseColor(color));
		}
		
		// Tab 0 starts highlighted.
		bgBitmap = AppsDataInfo.getInstance(this).getHomepageCurrentTabBarBitmap();
		reFreshView(0);
		initTabBarBg(0);
		
		AppsLog.e("iconsList", iconsList + "");
	}
	
	/**
	 * Gives only the selected layout the highlight bitmap and clears the rest; the loop bound is
	 * mNormalList's size, so layouts past the icon count are left untouched.
	 */
	private void initTabBarBg(int selectedIndex){
		for (int i = 0; i < mNormalList.size(); i++) {
			if(i != selectedIndex){
				setBackground(mTabBgList
						.get(i), null);
			} else {
				setBackground(mTabBgList
						.get(i), bgBitmap);
			}
		}
	}
	
	/**
	 * Paints each icon with its normal bitmap except the selected one, which takes its pressed
	 * bitmap only when one exists at that index; otherwise the selected icon keeps what it showed
	 * before.
	 */
	public void reFreshView(int selectedIndex) {
		for (int i = 0; i < mNormalList.size(); i++) {
			if (i != selectedIndex) {
				setBackground(mTabNameImageList
						.get(i), mNormalList.get(i));
			} else {
				if (mPressList.size() > i && mPressList.get(i) != null) {
					setBackground(mTabNameImageList
							.get(i), mPressList.get(i));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Unmatched views fall back to index 0; every tab switches only after the member check
		// below.
		int index = 0;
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
		
		// MainTools.LogOutJumpToMember returning true ends the click, leaving the highlight and
		// the current tab as they were.
		if (index < fragmentList.size()) {
			AppsFragmentInfo info = fragmentList.get(index);
			if (MainTools.LogOutJumpToMember(this, info)) {
				return;
			}
		}
		
		reFreshView(index);
		initTabBarBg(index);
		mHost.setCurrentTab(index);
		
		// Tapping the home layout, even when it is already current, also sets the static
		// isFromMore flag to 1 and pops the home fragment back to its root.
		if(v == mHomePage){
			if(mHome_PageLayout16Fragment != null){
				LynxProductListLayoutConditionFragment.isFromMore = 1;
				mHome_PageLayout16Fragment.popToRoot();
			}
		}
	}

	public void initListeners() {
		mHost.setOnTabChangedListener(this);
		mHomePage.setOnClickListener(this);
		mTwoINfor.setOnClickListener(this);
		mThreeNews.setOnClickListener(this);
		mFourCenter.setOnClickListener(this);
		
		// The fifth layout gets a click listener only when at least five icon pairs were loaded,
		// yet it is still added to mTabLinearLayoutList below.
		if (mNormalList.size() >= 5) {
			mMoreInfors.setOnClickListener(this);
		}
		
		mTabLinearLayoutList.add(mHomePage);
		mTabLinearLayoutList.add(mTwoINfor);
		mTabLinearLayoutList.add(mThreeNews);
		mTabLinearLayoutList.add(mFourCenter);
		mTabLinearLayoutList.add(mMoreInfors);
	}

	/**
	 * Replaces rather than appends, so a reload holds exactly the data source's tab list.
	 */
	public void loadFragmentList() {
		fragmentList.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(this).getHomePageTabList();
		fragmentList.addAll(list);
	}

	/**
	 * Rebuilds all tabs from scratch, from fragmentNetInfoList when it has entries and from
	 * fragmentList otherwise. Each tab hosts the base container activity, given the fragment class
	 * and tab data as extras, and its tag and indicator are its list position as a string, which
	 * showTab matches against. A failed class lookup is printed and keeps whatever tabs were
	 * already added.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void initLayout() {
		try {
			mHost.clearAllTabs();
			this.lam.removeAllActivities();
			
			if (fragmentNetInfoList.size() == 0 ) {
				for (int i = 0; i < fragmentList.size(); i++) {
					AppsFragmentInfo info = fragmentList.get(i);
					Class target = Class.forName("com.quamerio.base.AppsFragmentContainerActivity");
					Intent intent = new Intent(this, target);
					intent.putExtra("fragment", info.getClassName());
					intent.putExtra("customizedTabId", info.getCustomizeTabId());
					intent.putExtra("sysTabName", info.getSysTabName());
					intent.putExtra("homePage", info.getHomePage());
					intent.putExtra("title", info.getTitle());
					intent.putExtra("index", info.getIndex());
					mHost.addTab(mHost
							.newTabSpec("" + i)
							.setIndicator("" + i)
							.setContent(intent));
				}
			} else {
				for (int i = 0; i < fragmentNetInfoList.size(); i++) {
					AppsFragmentInfo info = fragmentNetInfoList.get(i);	
					Class target = Class.forName("com.quamerio.base.AppsFragmentContainerActivity");
					Intent intent = new Intent(this, target);
					intent.putExtra("fragment", info.getClassName());
					intent.putExtra("customizedTabId", info.getCustomizeTabId());
					intent.putExtra("sysTabName", info.getSysTabName());
					intent.putExtra("homePage", info.getHomePage());
					intent.putExtra("title", info.getTitle());
					intent.putExtra("index", info.getIndex());
					// Only the tab whose system name is More also receives fragmentNetMoreList.
					if ("More".equals(info.getSysTabName()) ) {
						intent.putParcelableArrayListExtra("fragmentList", fragmentNetMoreList);
					}
					mHost
					.addTab(mHost.newTabSpec("" + i)
							.setIndicator("" + i)
							.setContent(intent));
				}
			}
			reFreshView(0);
			initTabBarBg(0);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * Gives the content area a 49dp bottom margin for tags 0 to 4, room for the bar, and 0 for any
	 * other tag. Tag 0 also forces the bar visible: hideTabBar is set true so the toggle below
	 * flips it to false and places the bar without animation, unless a move is still running.
	 */
	public void showTab(String tabId) {

		int margin = 0;

		if (tabId.equals("0")) {
			margin = 49;
			hideTabBar = true;
			showOrHideTabBar(false);
		} else if (tabId.equals("1")) {
			margin = 49;
		} else if (tabId.equals("2")) {
			margin = 49;
		} else if (tabId.equals("3")) {
			margin = 49;
		} else if (tabId.equals("4")) {
			margin = 49;
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
		params.bottomMargin = AppsPxUtil.dip2px(this, margin);
		tabContentLayout.setLayoutParams(params);
	}

	/**
	 * For tag 0 forces the bar visible like showTab; every tag then reapplies the content area's
	 * layout params with its margin unchanged.
	 */
	public void showTabOnline(final String tabId) {

		if (tabId.equals("0")) {
			hideTabBar = true;
			showOrHideTabBar(false);
		} else if (tabId.equals("1")) {
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
		tabContentLayout.setLayoutParams(params);
	}

	/**
	 * Flips hideTabBar and moves the bar to match. Animated, the bar slides 49dp down to hide or
	 * up to show over 200ms and onAnimationEnd settles its margin; otherwise the bar margin
	 * becomes -49dp hidden or 0 shown while the content margin becomes 0 or 49dp. Either way the
	 * tab layouts are enabled only while the bar is shown.
	 */
	public void showOrHideTabBar(final boolean animated) {
		
		Log.i("gg", "showOrHideTabBar---animated" + animated);
		
		// A call made while a move is still running is ignored rather than starting a second one.
		if (animationFinished == false) {
			return;
		}
		
		animationFinished = false;
		hideTabBar = !hideTabBar;
		if (animated) {
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
					AppsPxUtil.dip2px(this, (hideTabBar ? 49 : -49)));
			animation.setAnimationListener(this);
			animation.setFillEnabled(true);
			animation.setDuration(200);
			tabLayout.startAnimation(animation);
			
			for (LinearLayout imageView : mTabLinearLayoutList) {
					imageView.setEnabled(!hideTabBar);	
			}
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
			params.bottomMargin = AppsPxUtil.dip2px(this, (!hideTabBar ? 0 : -49));

			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
			params1.bottomMargin = AppsPxUtil.dip2px(this, hideTabBar ? 0 : 49);

			tabContentLayout.setLayoutParams(params1);
			tabLayout.setLayoutParams(params);

			animationFinished = true;
			
			for (LinearLayout imageView : mTabLinearLayoutList) {
					imageView.setEnabled(!hideTabBar);
			}
		}
	}

	/**
	 * Puts the bar at margin 0 and enables its layouts without touching hideTabBar or the content
	 * margin, then clears the move guard.
	 */
	public void showTabBar() {

		
		for (LinearLayout imageView : mTabLinearLayoutList) {
			imageView.setEnabled(true);
		}
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
		params.bottomMargin = AppsPxUtil.dip2px(this, 0);
		tabLayout.setLayoutParams(params);

		animationFinished = true;
	}

	/**
	 * Starts the same 200ms slide as the animated toggle but neither flips hideTabBar nor sets the
	 * move guard, so direction follows the current state: down 49dp when hideTabBar is true, up
	 * when false.
	 */
	public void hideTabBar() {
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				AppsPxUtil.dip2px(this, (hideTabBar ? 49 : -49)));
		animation.setAnimationListener(this);
		animation.setFillEnabled(true);
		animation.setDuration(200);
		tabLayout.startAnimation(animation);
	}

	public void homePageLayout15DidTouch(Home_PageLayout16Fragment fragment) {
		showOrHideTabBar(true);
	}

	/**
	 * Makes index current, pausing the previously shown container first when there was one. For
	 * indexes 0 to 3 a container is resumed only on a repeat visit: the first select(1) just sets
	 * active2, and a later select(1) calls onContainerResume.
	 */
	public void select(int index) {
		currentIndex = index;
		if (previousIndex != -1) {
			AppsFragmentContainerActivity actg = (AppsFragmentContainerActivity) this.lam.getActivity(this.mHost.getCurrentTabTag());
			actg.onContainerPause();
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
			AppsFragmentContainerActivity actg = (AppsFragmentContainerActivity) this.lam.getActivity(this.mHost.getCurrentTabTag());
			actg.onContainerResume();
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

	/**
	 * Settles the bar after a slide by setting its margin to -49dp when hidden or 0 when shown,
	 * enables all tab layouts whatever hideTabBar holds, and clears the move guard for the next
	 * toggle.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		for (LinearLayout imageView : mTabLinearLayoutList) {
			imageView.setEnabled(true);
		}
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
		params.bottomMargin = AppsPxUtil.dip2px(this, (hideTabBar ? -49 : 0));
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
	 * Shows the bar at margin 0 and gives the content 49dp of bottom room, leaving hideTabBar and
	 * the move guard as they are.
	 */
	public void showTabBar_TM() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout
				.getLayoutParams();
		params.bottomMargin = AppsPxUtil.dip2px(this, 0);

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tabContentLayout
				.getLayoutParams();
		params1.bottomMargin = AppsPxUtil.dip2px(this, 49);
		tabContentLayout.setLayoutParams(params1);

		tabLayout.setLayoutParams(params);
		
		for (LinearLayout imageView : mTabLinearLayoutList) {
				imageView.setEnabled(true);
		}

	}

	/**
	 * showTab runs on every change; select runs only while nothing has been selected yet, and then
	 * selects index 0 whatever the changed tag is.
	 */
	@Override
	public void onTabChanged(String tabId) {
		showTab(tabId);
		if (previousIndex == -1) {
			select(0);
		}
	}

	/**
	 * Clears icon backgrounds and drops both lists before the superclass teardown.
	 */
	@Override
	public void onDestroy() {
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
		super.onDestroy();
	}
	

	@Override
	public void onResume() {
		// MainTools.tabID holds a pending target; a non-empty value routes to that tab, and
		// sendDirectFromTabHost clears it.
		String tabId = MainTools.tabID;
		if (!TextUtils.isEmpty(tabId)) {
			MainTools.ToFlexiFormList = true;
			sendDirectFromTabHost(tabId);
		}
		super.onResume();
	}

	/**
	 * Finds the first entry in the all-tabs list, More entries included, whose customized id
	 * equals tabId. Positions past 4 highlight slot 4, and with a More tab they select tab 4 too:
	 * position 7 selects tab 4, then after 500ms its root fragment is popped and told to
	 * sendDirect to tabId. Positions 0 to 4 select their own tab and only pop it. No match changes
	 * nothing.
	 */
	@Override
	public void sendDirectFromTabHost(String tabId) {
		List<AppsFragmentInfo> allList = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		boolean hasMore = AppsDataInfo.getInstance(this).hasMore();
		for (int i = 0; i < allList.size(); i++) {
			AppsFragmentInfo info = allList.get(i);
			if (info.getCustomizeTabId().equals(tabId)) {
				final int tabIndex = i;
				int tabTag;
				if (i >= 5) {
					reFreshView(4);
					initTabBarBg(4);
				} else {
					reFreshView(i);
					initTabBarBg(i);
				}
				if (!hasMore || i <= 4) {
					tabTag = i;
				} else {
					tabTag = 4;
				}
				showTab(tabTag + "");
				showTabBar();
				select(tabTag);
				// Taken now so the delayed runnable works on the container that was current right
				// after select.
				final Activity currentActivity = this.lam.getActivity(this.mHost.getCurrentTabTag());
				if (AppsDataInfo.getInstance(this).getHomePageLayout().equals("layout14")) {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							AppsFragmentContainerActivity actg = (AppsFragmentContainerActivity) currentActivity;
							actg.rootFragment.popToRoot();
							if (tabIndex >= 5) {
								AppsMoreFragment fragment = (AppsMoreFragment) actg.rootFragment;
								fragment.sendDirect(tabId, true);
							}
						}

					}, 500);
				} else {
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							AppsFragmentContainerActivity actg = (AppsFragmentContainerActivity) currentActivity;
							actg.rootFragment.popToRoot();
							if (tabIndex >= 5) {
								AppsMoreFragment fragment = (AppsMoreFragment) actg.rootFragment;
								fragment.sendDirect(tabId, true);
							}
						}

					}, 500);
				}
				break;
			}
		}
		// Cleared whether or not a tab matched, so a later onResume does not route again.
		MainTools.tabID = null;
	}

}
