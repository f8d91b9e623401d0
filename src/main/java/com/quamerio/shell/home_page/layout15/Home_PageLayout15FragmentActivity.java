/*
 * Hosts a five-slot bottom tab bar whose slots each run an AppsFragmentContainerActivity through a
 * LocalActivityManager inside a TabHost. onCreate loads the tab list, binds the slot views into
 * parallel lists indexed 0 to 4, builds one TabHost tab per entry with tags "0", "1" and so on,
 * and then keeps the root fragment of the current tab. Slot clicks, tab changes, pending jumps
 * from onResume and select() all drive the same selection state: icon, background, current tab and
 * the pause/resume flags. The tab bar slides by 49dp through showOrHideTabBar, and
 * animationFinished blocks a new slide until onAnimationEnd or a direct layout resets it.
 */
package com.quamerio.shell.home_page.layout15;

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
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx2.Home_PageLayoutBaseLynxkFragment2;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout15FragmentActivity extends
		AppsTabFragmentContainerActivity implements View.OnClickListener,
		Animation.AnimationListener ,TabHost.OnTabChangeListener{

	protected Button button1;
	protected Button button2;
	protected Button button3;
	protected Button button4;
	protected Button button5;

	// 首页
	private LinearLayout mHomePage;
	private ImageView mHomePageImageView;
	private TextView mHomePageTextView;

	private LinearLayout mTwoINfor;
	private ImageView mTwoINforImageView;
	private TextView mTwoINforTextView;

	private LinearLayout mThreeNews;
	private ImageView mThreeImageView;
	private TextView mThreeTextView;

	private LinearLayout mFourCenter;
	private ImageView mFourImageView;
	private TextView mFourTextView;

	// 更多
	private LinearLayout mMoreInfors;
	private ImageView mMoreInforsImageView;
	private TextView mMoreInforsTextView;

	private Bitmap bgBitmap;
	private Home_PageLayoutBaseLynxkFragment2 mHome_PageLayout15Fragment;
	
	/**
	 * Guard for showOrHideTabBar: false while a slide is running, so a second call in that time is
	 * ignored.
	 */
	protected boolean animationFinished = true;
	/**
	 * Starts true; showOrHideTabBar flips it before acting, so the first toggle leaves the bar
	 * shown.
	 */
	public boolean hideTabBar = true;
	private ArrayList<LinearLayout> mTabLinearLayoutList;

	public AppsHttpRequest request;

	protected List<AppsFragmentInfo> fragmentList = new ArrayList<>();
	/**
	 * -1 until the first select(); select() uses it to skip pausing a tab when none was shown
	 * before.
	 */
	private int previousIndex = -1;
	private int currentIndex = 0;
	/**
	 * Set once tabs 0 to 3 have been selected; select() resumes a tab's container only on a later
	 * visit. Tab 4 has no flag, so it is never resumed here.
	 */
	private boolean active1 = false;
	private boolean active2 = false;
	private boolean active3 = false;
	private boolean active4 = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.i("gg", "onCreate");
		
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_page_layout14);
		// Runs before initViews, which reads fragmentList.get(i).getTitle() for each tab label.
		loadFragmentList();
		initViews(savedInstanceState);
		// Comes after initViews because it checks mNormalList's size to decide whether the fifth
		// slot gets a listener.
		initListeners();
		initLayout();
		test();
		getVersion();
		
		Activity activity = lam.getActivity(mHost.getCurrentTabTag());
		AppsFragmentContainerActivity fca = (AppsFragmentContainerActivity)activity;
		// Casting a null Activity yields null without throwing, so the check only guards the field
		// read.
		if (activity != null)
		{
			mHome_PageLayout15Fragment = (Home_PageLayoutBaseLynxkFragment2) fca.rootFragment;
		}

		super.onCreate(savedInstanceState);
	}

	public void initViews(Bundle savedInstanceState)
	{
		// The TabHost needs setup(lam) with a LocalActivityManager that has already had
		// dispatchCreate, because its tabs are started from Intents.
		mHost = (TabHost) super.findViewById(android.R.id.tabhost);
		widget = (TabWidget) super.findViewById(android.R.id.tabs);
		tabLayout = (LinearLayout) super.findViewById(R.id.layout14_tabLayout);
		tabContentLayout = (FrameLayout) super.findViewById(android.R.id.tabcontent);
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		mHost.setup(lam);

		mNormalList = new ArrayList<>();
		mPressList = new ArrayList<>();
		mTabNameImageList = new ArrayList<ImageView>();
		mTabNameTextList = new ArrayList<TextView>();
		mTabLinearLayoutList = new ArrayList<LinearLayout>();
		mTabBgList = new ArrayList<LinearLayout>();

		// 首页
		mHomePage = (LinearLayout) findViewById(R.id.layout14_home_page_layout);
		// mTabBgList, mTabNameImageList and mTabNameTextList are filled in the same slot order
		// (home, two, three, four, more), so one index addresses one slot in each.
		mTabBgList.add(mHomePage);
		mTwoINfor = (LinearLayout) findViewById(R.id.layout14_two_information_layout);
		mTabBgList.add(mTwoINfor);
		mThreeNews = (LinearLayout) findViewById(R.id.layout14_three_information_layout);
		mTabBgList.add(mThreeNews);
		mFourCenter = (LinearLayout) findViewById(R.id.layout14_four_information_layout);
		mTabBgList.add(mFourCenter);

		mMoreInfors = (LinearLayout) findViewById(R.id.layout14_more_information_layout);
		mTabBgList.add(mMoreInfors);

		// 首页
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

		// 首页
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

		List<List<String>> iconsList = AppsDataInfo.getInstance(Home_PageLayout15FragmentActivity.this)
				.getHomePageTabIconsList();
		AppsDataInfo.getInstance(Home_PageLayout15FragmentActivity.this).initTabBar(tabLayout, this);

		// Each iconsList entry holds the normal icon at index 0 and the pressed icon at index 1.
		for (int i = 0; i < iconsList.size(); i++)
		{
			mNormalList.add(initTabButton(iconsList.get(i).get(0)));
			mPressList.add(initTabButton(iconsList.get(i).get(1)));
		}
		String textColor=AppsCommonUtil.getTextColor(AppsDataInfo.getInstance(Home_PageLayout15FragmentActivity.this).getTabBarFont());
		// Needs at most five icon entries and at least as many fragmentList entries as icon
		// entries, or get(i) throws. Color.parseColor throws on a colour string it cannot parse.
		for (int i = 0; i < iconsList.size(); i++)
		{
			setBackground(mTabNameImageList.get(i),initTabButton(iconsList.get(i).get(0)));
			mTabNameTextList.get(i).setText(fragmentList.get(i).getTitle());
			mTabNameTextList.get(i).setTextColor(Color.parseColor(textColor));
		}
		bgBitmap = AppsDataInfo.getInstance(Home_PageLayout15FragmentActivity.this).getHomepageCurrentTabBarBitmap();
		reFreshView(0);
		initTabBarBg(0);
		AppsLog.e("iconsList",""+iconsList);
	}

	/**
	 * Gives only the slot at position the highlight bitmap and clears the background of every
	 * other slot. The loop runs over mNormalList's size, so slots without icons are left alone.
	 */
	private void initTabBarBg(int position)
	{
		for (int i = 0; i < mNormalList.size(); i++)
		{
			if (i != position)
			{
				setBackground(mTabBgList.get(i),null);
			}else
			{
				setBackground(mTabBgList.get(i),bgBitmap);
			}
		}
	}
		// 点击事件刷新状态
	public void reFreshView(int position)
	{
		for (int i = 0; i < mNormalList.size(); i++)
		{
			if (i != position)
			{
				setBackground(mTabNameImageList.get(i),mNormalList.get(i));
			} 
			else
			{
				if(mPressList.size()>i&&mPressList.get(i)!=null){
					setBackground(mTabNameImageList.get(i),mPressList.get(i));
				}
			}
		}
	}

	

	// tabBar点击后改变背景
	@Override
	public void onClick(View arg0)
	{
		super.onClick(arg0);
		// Defaults to 0, so a view that matches no slot acts like the home slot.
		int index=0;
		if (arg0 == mHomePage)
		{
			index=0;

		} else if (arg0 == mTwoINfor)
		{
			index=1;

		} else if (arg0 == mThreeNews)
		{
			index=2;

		} else if (arg0 == mFourCenter)
		{
			index=3;

		}else if (arg0 == mMoreInfors)
		{
			index=4;

		} 
		if (index<fragmentList.size()) {
			AppsFragmentInfo fragmentInfo = fragmentList.get(index);
			// When this returns true the tab does not change; the click was redirected to the
			// member page.
			boolean logout = MainTools.LogOutJumpToMember(this, fragmentInfo);
			if (logout) {
				// 去了会员中心
				return;
			}
		}
		initTabBarBg(index);
		mHost.setCurrentTab(index);
		// Tapping home again also pops the home container back to its root fragment and sets the
		// isFromMore flag to 1 first.
		if(arg0==mHomePage){
			if (mHome_PageLayout15Fragment != null)
			{
				LynxProductListLayoutConditionFragment.isFromMore =1;
				mHome_PageLayout15Fragment.popToRoot();
			}
		}
		
	}
	

	/**
	 * 初始化事件
	 */
	public void initListeners()
	{
		mHost.setOnTabChangedListener(this);
		mHomePage.setOnClickListener(this);
		mTwoINfor.setOnClickListener(this);
		mThreeNews.setOnClickListener(this);
		mFourCenter.setOnClickListener(this);
		// The fifth slot gets a click listener only when five icon pairs exist.
		// mTabLinearLayoutList still receives all five slots, so enabling and disabling in the
		// slide code covers it.
		if (mNormalList.size() >= 5)
		{
			mMoreInfors.setOnClickListener(this);
		}

		mTabLinearLayoutList.add(mHomePage);
		mTabLinearLayoutList.add(mTwoINfor);
		mTabLinearLayoutList.add(mThreeNews);
		mTabLinearLayoutList.add(mFourCenter);
		mTabLinearLayoutList.add(mMoreInfors);

	}
	
	
	public void loadFragmentList()
	{
		fragmentList.clear();
		List<AppsFragmentInfo> fragmentList = AppsDataInfo.getInstance(this).getHomePageTabList();
		this.fragmentList.addAll(fragmentList);
	}

	@Override
	public void initLayout()
	{
		try
		{
			// Clears the existing tabs and hosted activities first, so calling this again rebuilds
			// the tabs rather than adding to them.
			mHost.clearAllTabs();
			lam.removeAllActivities();
			// With no network tab list, the tabs come from the locally loaded fragmentList.
			if (fragmentNetInfoList.size() == 0)
			// 获取默认数据
			{
				for (int i = 0; i < fragmentList.size(); i++)
				{
					AppsFragmentInfo fragmentInfo = fragmentList.get(i);
					Class<?> classTemp = Class.forName("com.quamerio.base.AppsFragmentContainerActivity");
					Intent intent = new Intent(this,classTemp);
					intent.putExtra("fragment", fragmentInfo.getClassName());
					intent.putExtra("customizedTabId", fragmentInfo.getCustomizeTabId());
					intent.putExtra("sysTabName", fragmentInfo.getSysTabName());
					intent.putExtra("homePage", fragmentInfo.getHomePage());
					intent.putExtra("title", fragmentInfo.getTitle());

					intent.putExtra("index", fragmentInfo.getIndex());
					// Tab tags are the loop index as a string; showTab and onTabChanged compare
					// against these tags.
					mHost.addTab(mHost.newTabSpec(i + "").setIndicator(i + "").setContent(intent));
				}

			} else
			{
				for (int i = 0; i < fragmentNetInfoList.size(); i++)
				{
					AppsFragmentInfo fragmentInfo = fragmentNetInfoList.get(i);
					Class<?> classTemp = Class.forName("com.quamerio.base.AppsFragmentContainerActivity");
					Intent intent = new Intent(this,classTemp);
					intent.putExtra("fragment", fragmentInfo.getClassName());
					intent.putExtra("customizedTabId", fragmentInfo.getCustomizeTabId());
					intent.putExtra("sysTabName", fragmentInfo.getSysTabName());
					intent.putExtra("homePage", fragmentInfo.getHomePage());
					intent.putExtra("title", fragmentInfo.getTitle());
					intent.putExtra("index", fragmentInfo.getIndex());

					// Only the tab whose system name is "More" receives the overflow tab list, for
					// its own page.
					if ("More".equals(fragmentInfo.getSysTabName()))
					{
						intent.putParcelableArrayListExtra("fragmentList",fragmentNetMoreList);
					}
					mHost.addTab(mHost.newTabSpec(i + "").setIndicator(i + "").setContent(intent));

				}
			}
			reFreshView(0);
			initTabBarBg(0);
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public void showTab(String tabId)
	{
		int padding = 0;
		// Tag "0" forces hideTabBar to true, so showOrHideTabBar(false) flips it to false and lays
		// the bar out shown at once. Each known tag sets a 49dp content margin that clears the
		// bar; any other tag sets 0.
		if (tabId.equals("0"))
		{
			padding = 49;
			hideTabBar = true;
			showOrHideTabBar(!hideTabBar);
		} else if (tabId.equals("1"))
		{
			padding = 49;
		} else if (tabId.equals("2"))
		{
			padding = 49;
		} else if (tabId.equals("3"))
		{
			padding = 49;
		} else if (tabId.equals("4"))
		{
			padding = 49;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
		layoutParams.bottomMargin = AppsPxUtil.dip2px(this, padding);
		tabContentLayout.setLayoutParams(layoutParams);

	}
	
	public void showTabOnline(String tabId)
	{
		// Same tag-"0" reset as showTab. The layout params are applied again unchanged and no
		// margin is set.
		if (tabId.equals("0"))
		{
			hideTabBar = true;
			showOrHideTabBar(!hideTabBar);
		} else if (tabId.equals("1"))
		{
		} 
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
		tabContentLayout.setLayoutParams(layoutParams);

	}
	

	public void showOrHideTabBar(boolean bShow)
	{
		Log.i("gg", "showOrHideTabBar---animated" + bShow);
		// Drops the call while a slide is still running.
		if (!animationFinished)
		{
			return;
		}
		animationFinished = false;
		// Acts as a toggle: the new state is the opposite of the current one, and bShow only
		// chooses animated or immediate.
		this.hideTabBar = !this.hideTabBar;
		if (bShow)
		{
			TranslateAnimation animation;
			// A hide slides the bar down 49dp; a show slides it up by 49dp from its hidden margin
			// of -49dp. onAnimationEnd then sets the final margin.
			if (hideTabBar)
			{
				animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,AppsPxUtil.dip2px(this, 49f));
			} else
			{
				animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,AppsPxUtil.dip2px(this, -49.0f));
			}
			animation.setAnimationListener(this);
			animation.setFillEnabled(true);

			animation.setDuration(200);
			tabLayout.startAnimation(animation);
			for (LinearLayout linearLayout : this.mTabLinearLayoutList)
			{
				linearLayout.setEnabled(!hideTabBar);

			}
		} else
		{
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
			// Immediate case: shown gives the bar margin 0 and content margin 49dp; hidden gives
			// the bar -49dp and the content 0.
			layoutParams.bottomMargin = AppsPxUtil.dip2px(this,!hideTabBar?0:-49.0f);

			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
			layoutParams2.bottomMargin = AppsPxUtil.dip2px(this,hideTabBar?0:49.0f);
			tabContentLayout.setLayoutParams(layoutParams2);

			tabLayout.setLayoutParams(layoutParams);

			animationFinished = true;
			for (LinearLayout linearLayout : this.mTabLinearLayoutList)
			{
				linearLayout.setEnabled(!hideTabBar);
			}

		}
	}

	/**
	 * Shows the bar without animation and without changing hideTabBar. Setting animationFinished
	 * to true also lifts the slide guard.
	 */
	public void showTabBar()
	{
		for (LinearLayout linearLayout : this.mTabLinearLayoutList)
		{
			linearLayout.setEnabled(true);
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
		layoutParams.bottomMargin = AppsPxUtil.dip2px(this, 0.0f);
		tabLayout.setLayoutParams(layoutParams);

		animationFinished = true;

	}

	/**
	 * Animates using the current hideTabBar without toggling it and without checking the slide
	 * guard.
	 */
	public void hideTabBar()
	{
		TranslateAnimation animation;
		if (hideTabBar)
		{
			animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,AppsPxUtil.dip2px(this, 49f));
		} else
		{
			animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,AppsPxUtil.dip2px(this, -49.0f));
		}
		animation.setAnimationListener(this);
		animation.setFillEnabled(true);
		animation.setDuration(200);
		tabLayout.startAnimation(animation);
	}
	

	/**
	 * Each touch reported by the fragment toggles the bar with a slide.
	 */
	public void homePageLayout15DidTouch(Home_PageLayout15Fragment sender)
	{
		this.showOrHideTabBar(true);
	}

	public void select(int index)
	{
		currentIndex = index;
		// On every select after the first, the tab still current is paused before switching; the
		// cast assumes its activity exists.
		if (previousIndex != -1)
		{
			Activity activity = lam.getActivity(mHost.getCurrentTabTag());
			AppsFragmentContainerActivity fca = (AppsFragmentContainerActivity) activity;
			fca.onContainerPause();
		}
		mHost.setCurrentTab(currentIndex);
		previousIndex = currentIndex;

		boolean activeCurrent = false;
		// Index 4 matches no branch, so it is never resumed and never marked active.
		if (currentIndex == 0)
		{
			activeCurrent = active1;
		} else if (currentIndex == 1)
		{
			activeCurrent = active2;
		} else if (currentIndex == 2)
		{
			activeCurrent = active3;
		} else if (currentIndex == 3)
		{
			activeCurrent = active4;
		}
		if (activeCurrent)
		{
			Activity activity = lam.getActivity(mHost.getCurrentTabTag());
			AppsFragmentContainerActivity fca = (AppsFragmentContainerActivity) activity;
			fca.onContainerResume();

		}
		if (currentIndex == 0)
		{
			active1 = true;
		} else if (currentIndex == 1)
		{
			active2 = true;
		} else if (currentIndex == 2)
		{
			active3 = true;
		} else if (currentIndex == 3)
		{
			active4 = true;
		}
	}

	@Override
	public void onAnimationEnd(Animation arg0)
	{
		// Re-enables all slots whatever direction the slide went, then puts the bar at its final
		// margin: -49dp when hidden, 0 when shown.
		for (LinearLayout linearLayout : this.mTabLinearLayoutList)
		{
			linearLayout.setEnabled(true);
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
		layoutParams.bottomMargin = AppsPxUtil.dip2px(this, hideTabBar?-49.0f:0.0f);
		tabLayout.setLayoutParams(layoutParams);

		
		animationFinished = true;

	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	/**
	 * Like showTabBar but also sets the 49dp content margin. It leaves animationFinished
	 * unchanged.
	 */
	public void showTabBar_TM()
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
		layoutParams.bottomMargin = AppsPxUtil.dip2px(this, 0.0f);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tabContentLayout.getLayoutParams();
		layoutParams2.bottomMargin = AppsPxUtil.dip2px(this, 49.0f);
		tabContentLayout.setLayoutParams(layoutParams2);

		tabLayout.setLayoutParams(layoutParams);
		
		for (LinearLayout linearLayout : this.mTabLinearLayoutList)
		{
			linearLayout.setEnabled(true);
		}
	}
	
	
	@Override
	public void onTabChanged(String arg0)
	{
		showTab(arg0);	
		// The first tab change also calls select(0), which starts the pause/resume tracking.
		if(previousIndex==-1){
			select(0);
		}
	}
	
	@Override
	public void onDestroy()
	{
		
		// Removes the slot icon backgrounds and drops the lists before the base class tears down.
		if (mTabNameImageList != null && mTabNameImageList.size() > 0)
		{
			//回收图片
			for (int i = 0; i < mTabNameImageList.size(); i++)
			{
				ImageView mImageView = mTabNameImageList.get(i);
				mImageView.setBackgroundDrawable(null);
			}
			mTabNameImageList.clear();
			mTabNameImageList = null;
		}
		if (mTabNameTextList != null && mTabNameTextList.size() > 0)
		{
			mTabNameTextList.clear();
			mTabNameTextList = null;
		}
		super.onDestroy();
	}

	
	// 有待跳转的标签时直接跳转
	@Override
	public void onResume()
	{
		// A tab id left in MainTools is a pending jump; it is handled before the base resume.
		String tabID = MainTools.tabID;
		if (!TextUtils.isEmpty(tabID))
		{
			MainTools.ToFlexiFormList = true;
			sendDirectFromTabHost(tabID);
		}
		super.onResume();
	};
	
	@Override
	public void sendDirectFromTabHost(final String tabID)
	{
		final List<AppsFragmentInfo> mFragmentNetInfoList = AppsDataInfo.getInstance(this).getAllTabWithMoreList();
		boolean isMore = AppsDataInfo.getInstance(this).hasMore();
		// Searches every tab, including those under "More", for a matching custom tab id;
		// MainTools.tabID is cleared afterwards even when nothing matches.
		for (int j = 0; j < mFragmentNetInfoList.size(); j++)
		{
			AppsFragmentInfo fragmentInfo = mFragmentNetInfoList.get(j);
			if (fragmentInfo.getCustomizeTabId().equals(tabID))
			{
				// Entries past the fifth live under the More slot, so slot 4 is highlighted for
				// them.
				if (j >= 5)
				{
					reFreshView(4);
					initTabBarBg(4);
				}else{
					reFreshView(j);
					initTabBarBg(j);
				}
				
				// 默认数据适配
				final int i = isMore ? (j > 4 ? 4 : j) : j;
				showTab(i + "");
				showTabBar();
				select(i);
				// Read after select(i), so this is the activity of the tab just switched to.
				final Activity indexActivity = lam.getActivity(mHost.getCurrentTabTag());
				final int position = j;
				if (AppsDataInfo.getInstance(this).getHomePageLayout().equals("layout14"))
				{
					// After 500 ms the container is popped to its root. For a position of 5 or
					// more, its root is treated as the More fragment and asked to open the target
					// tab.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							AppsFragmentContainerActivity fca = (AppsFragmentContainerActivity) indexActivity;
							fca.rootFragment.popToRoot();
							if (position >= 5)
							{
								AppsMoreFragment apf = (AppsMoreFragment) fca.rootFragment;
								apf.sendDirect(tabID, true);
							}
						}
					}, 500);

				} else
				{
					// 延迟进入
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							AppsFragmentContainerActivity fca = (AppsFragmentContainerActivity) indexActivity;
							fca.rootFragment.popToRoot();
							if (position >= 5)
							{
								AppsMoreFragment apf = (AppsMoreFragment) fca.rootFragment;
								apf.sendDirect(tabID, true);
							}
						}
					}, 500);
				}

				break;
			}
		}
		MainTools.tabID = null;
	}

}
