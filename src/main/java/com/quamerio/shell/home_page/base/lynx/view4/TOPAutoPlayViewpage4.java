/*
 * Runs the home page's top banner: a pager of advertisement images that advances by itself every
 * four seconds and opens an ad's URL when tapped. showUi rebuilds the pager and its adapter from
 * the home model's advertisements. setdapter then rewinds to the first page and schedules the
 * first tick on mHandler. Each tick moves one page forward, wrapping to the start, and schedules
 * the next. Touch down and move cancel the pending tick, touch up schedules a new one, and releas
 * stops auto-play until showUi runs again; configHW sizes the banner from the image dimensions and
 * the screen width.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.view.AutoPlayeAdapter;
import com.quamerio.shell.home_page.base.lynx.view.LynxHomeViewPage;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;

import java.util.ArrayList;

/**
 * 首页自动播放的View
 * 
 */
public class TOPAutoPlayViewpage4 extends LynxBaseViewLynx3 implements
		ViewPager.OnPageChangeListener, LynxHomeViewPage.LynxHomeViewPageListener {
	/**
	 * 首页自动播放的viewPage
	 */
	private LynxHomeViewPage mAppsHomeViewPage;
	/**
	 * viewpage的适配器
	 */
	private AutoPlayeAdapter mAppsPageShowAdapter;
	/**
	 * 容纳该自动播放的View的布局
	 */
	private LinearLayout mLinearLayoutViewpage;
	/**
	 * 显示 viewPage当前页指标
	 */
	private AppsPageControl mAppsPageControl;
	private final int PAGE_SHOW = 2;
	/**
	 * 是否自动播放
	 */
	private boolean isAutoPlay = true;
	/**
	 * 布局参数
	 */
	LinearLayout.LayoutParams params;
	private Context mContext;
	private Resources mResources;
	private View view;
	/**
	 * 当前第几页
	 */
	private int mCurrentpage = 0;
	private ViewPageSelctListen mViewPageSelctListen;
	private ArrayList<String> listAdvertise;
	/**
	 * One ImageView per advertisement URL, in the same order as listAdvertise; both lists are
	 * handed to the adapter.
	 */
	private ArrayList<ImageView> AppsImageViewList;
	/**
	 * 数据里面的每个图片的宽度
	 */
	private int freWidth = 0;
	/**
	 * 数据里面的每个图片的高度
	 */
	private int freHeight = 0;

	public TOPAutoPlayViewpage4(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;

		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	public TOPAutoPlayViewpage4(Context context,
			AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;

		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	@Override
	public void init() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.top_autoplayview_2, null);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		mLinearLayoutViewpage = (LinearLayout) view
				.findViewById(R.id.top_viewPager);
		mAppsPageControl = (AppsPageControl) view
				.findViewById(R.id.top_pagecontrol);
		addView(view, params);
	}

	public void configHW(int width, int height) {
		freHeight = height;
		freWidth = width;
		// Keeps the image's aspect ratio at full screen width: a 750x300 image on a
		// 1080-pixel-wide screen gives 300 * 1080 / 750 = 432 pixels high. The division is done in
		// float, so a width of 0 yields infinity rather than an exception.
		int heigh = (int) ((float) height * mContext.getResources()
				.getDisplayMetrics().widthPixels / width);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels,
				heigh);
		view.setLayoutParams(params);
		// The pager container gets the same size as the outer view, set with RelativeLayout params
		// to match its parent in the inflated layout.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels,
				heigh);
		mLinearLayoutViewpage.setLayoutParams(params2);
	}

	/**
	 * Message code of the auto-advance tick. handleMessage tests the literal 98, so the two values
	 * must stay equal.
	 */
	private int showType = 98;
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 98) {
				int max = mAppsHomeViewPage.getCurrentItem();
				// Wraps to the first page after the last: with 3 pages, page 2 goes to 0. An empty
				// adapter also lands on 0.
				if (max >= mAppsPageShowAdapter.getCount() - 1) {
					max = 0;
				} else {
					max++;
				}
				mAppsHomeViewPage.setCurrentItem(max);
				mAppsPageControl.setCurrentPage(max);
				// Clearing any pending tick before sending the next keeps one timer chain running
				// instead of two.
				mHandler.removeMessages(showType);
				mHandler.sendEmptyMessageDelayed(showType, 4000);
			}
		}
	};

	public void setdapter() {
		mHandler.removeMessages(showType);
		// Without an adapter, nothing is reset or scheduled.
		if (mAppsPageShowAdapter != null) {
			mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
			mAppsPageControl.setCurrentPage(0);
			mAppsHomeViewPage.setCurrentItem(0);
			mCurrentpage = 0;
			// Rewinding also resets mCurrentpage, which the click handler uses as the ad index.
			if (isAutoPlay) {
				mHandler.sendEmptyMessageDelayed(showType, 4000);
			}
		}
	}

	@Override
	public void showUi() {
		if (mHomeModel != null) {
			if (mAppsHomeViewPage != null) {
				// The old pager is hidden, emptied and detached, and its pending tick is
				// cancelled, before a fresh pager and adapter are built. The new adapter starts
				// with the shared lists, and setData below passes them again once they are filled.
				mAppsHomeViewPage.setVisibility(GONE);
				mHandler.removeMessages(showType);
				mAppsHomeViewPage.removeAllViews();
				mLinearLayoutViewpage.removeView(mAppsHomeViewPage);
				mAppsHomeViewPage = null;
			}
			if (mAppsPageShowAdapter != null) {
				mAppsPageShowAdapter = null;
			}
			mAppsPageShowAdapter = new AutoPlayeAdapter(mContext,
					AppsImageViewList, listAdvertise, freWidth, freHeight);
			mAppsHomeViewPage = new LynxHomeViewPage(mContext);
			mAppsHomeViewPage.setAdapter(mAppsPageShowAdapter);
			mLinearLayoutViewpage.addView(mAppsHomeViewPage, params);
			mAppsHomeViewPage.SetLynxHomeViewPageListener(this);
			mAppsHomeViewPage.setOnPageChangeListener(this);

			listAdvertise.clear();
			if (this.mHomeModel != null) {
				if (mHomeModel.getAdvertisements() != null
						&& mHomeModel.getAdvertisements().size() > 0) {
					for (int i = 0; i < mHomeModel.getAdvertisements().size(); i++) {
						// Null ads are skipped, so listAdvertise can hold fewer entries than the
						// model's list.
						if (mHomeModel.getAdvertisements().get(i) != null) {
							listAdvertise
									.add(mHomeModel.getAdvertisements().get(i)
											.getImage());
						}
					}
				}
			}
		}
		if (listAdvertise.size() > 0) {
			AppsImageViewList.clear();
			for (int i = 0; i < listAdvertise.size(); i++) {
				ImageView mAppsImageView = new ImageView(mContext);
				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				AppsImageViewList.add(mAppsImageView);
			}
		}
		mAppsPageShowAdapter.setData(AppsImageViewList, listAdvertise,
				freWidth, freHeight);
		// Auto-play is switched back on here, so a setIsAutoPlay(false) or releas made before
		// showUi does not survive it.
		isAutoPlay = true;
		setdapter();
		mAppsPageShowAdapter.notifyDataSetChanged();
		AppsLog.i("AutoPlayeAdapter", mAppsPageShowAdapter.getCount()
				+ "|AppsImageViewList" + AppsImageViewList.size()
				+ "|listAdvertise" + listAdvertise.size());
	}

	public void setIsAutoPlay(boolean isToAuto) {
		isAutoPlay = isToAuto;
	}

	public void releas() {
		mHandler.removeMessages(showType);
		isAutoPlay = false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		if (mViewPageSelctListen != null) {
			mViewPageSelctListen.onPageSelected(index);
		}
		// Remembers the page so that a later tap opens the matching ad.
		mCurrentpage = index;
		mAppsPageControl.setCurrentPage(mCurrentpage);
	}

	@Override
	public void onTouchEventACTION_DOWN() {
		// A finger on the banner stops auto-advance; lifting it schedules the next tick 4000 ms
		// later.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_UP() {
		mHandler.sendEmptyMessageDelayed(showType, 4000);
	}

	@Override
	public void onTouchEventACTION_ACTION_MOVE() {
		mHandler.removeMessages(showType);
	}

	@Override
	public void onDestroyView() {
		// Cancels the pending tick so the handler stops moving the pager once the view is torn
		// down.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_Click() {
		mHandler.removeMessages(type);
		
		if (mHomeModel != null) {
			// mCurrentpage is used as the index unchecked. setdapter resets it to 0 whenever the
			// pager is rebuilt, so it stays within the ad list.
			if (mHomeModel.getAdvertisements() != null
					&& mHomeModel.getAdvertisements().size() > 0&&
					mHomeModel.getAdvertisements().get(mCurrentpage) != null&&
					mHomeModel.getAdvertisements().get(mCurrentpage).getUrl() != null) {
				CommUtils.sendToUrl( mContext,mHomeModel.getAdvertisements().get(mCurrentpage).getUrl());
			}
		}
	}

	public static interface ViewPageSelctListen {
		public void onPageSelected(int index);
	}

	public void setViewPageSelctListen(ViewPageSelctListen mmViewPageSelctListen) {
		this.mViewPageSelctListen = mmViewPageSelctListen;
	}

}
