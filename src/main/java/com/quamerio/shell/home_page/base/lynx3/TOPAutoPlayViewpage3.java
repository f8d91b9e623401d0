/*
 * Shows advertisement images in a pager that turns by itself, with a page-dot control under it.
 * showUi rebuilds the pager and adapter from the advertisements of mHomeModel, skipping null
 * entries, then setdapter goes back to the first page and queues the first tick. Each tick of
 * mHandler moves one page on and queues the next, while touches on the pager cancel and requeue
 * the ticks. A click opens the link of the advertisement on the page last selected. configHW
 * should run before showUi, since the adapter is given the size it records.
 */
package com.quamerio.shell.home_page.base.lynx3;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.MianAdTopBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.view.AutoPlayeAdapter;
import com.quamerio.shell.home_page.base.lynx.view.LynxHomeViewPage;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;

import java.util.ArrayList;

public class TOPAutoPlayViewpage3 extends LynxBaseViewLynx3 implements
		ViewPager.OnPageChangeListener, LynxHomeViewPage.LynxHomeViewPageListener {
	private Context mContext;

	private AutoPlayeAdapter mAppsPageShowAdapter;
	private LynxHomeViewPage mAppsHomeViewPage;
	private AppsPageControl mAppsPageControl;
	private final int PAGE_SHOW = 2;
	/**
	 * Read only by setdapter before it queues the first tick; showUi sets it back to true, and
	 * releas clears it.
	 */
	private boolean isAutoPlay = true;
	/**
	 * Index of the page last reported by onPageSelected, or 0 after setdapter; the click handler
	 * maps it back to an advertisement.
	 */
	private int mCurrentpage = 0;
	/**
	 * Image URLs of the non-null advertisements, in their order, rebuilt by showUi and passed to
	 * the adapter.
	 */
	private ArrayList<String> listAdvertise;
	private Resources mResources;

	private LinearLayout mLinearLayoutViewpage;

	LinearLayout.LayoutParams params;
	private View view;
	/**
	 * One ImageView per entry of listAdvertise, passed to the adapter along with it.
	 */
	private ArrayList<ImageView> AppsImageViewList;
	public TOPAutoPlayViewpage3(Context context, AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	public TOPAutoPlayViewpage3(Context context,AppsRootFragment mAppsRootFragment) {
		super(context);
		mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	@Override
	public void init() {
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the MATCH_PARENT params built below are applied when the
		// view is added; the same params are reused for each pager that showUi creates.
		view = mLayoutInflater.inflate(R.layout.top_autoplayview_2, null);
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mLinearLayoutViewpage = (LinearLayout) view
				.findViewById(R.id.top_viewPager);
		mAppsPageControl = (AppsPageControl) view
				.findViewById(R.id.top_pagecontrol);
		addView(view, params);
	}

	/**
	 * Source size of the banner images, recorded by configHW and passed to the adapter; both stay
	 * 0 until configHW runs.
	 */
	private int freWidth = 0, freHeight = 0;

	/**
	 * @param dynamicWidth
	 *            the source dynamicWidth
	 * @param dynamicHeight
	 *            the source dynamicHeight
	 */
	public void configHW(int dynamicWidth, int dynamicHeight) {
		freHeight = dynamicHeight;
		freWidth = dynamicWidth;
		// Scales the source height to the screen width to keep the aspect ratio: a 750x300 source
		// on a 1080-pixel-wide screen gives 300*1080/750 = 432. dynamicWidth must not be zero.
		int heigh = (int) (((float) dynamicHeight * mContext.getResources()
				.getDisplayMetrics().widthPixels) / dynamicWidth);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		view.setLayoutParams(mLayoutParams);
		RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels, heigh);

		mLinearLayoutViewpage.setLayoutParams(LayoutParams);
	}

	/**
	 * resets the page control to the first page and restarts auto play
	 */
	public void setdapter() {
		// Drops any pending tick first, so repeated calls leave at most one queued; with no
		// adapter yet, nothing is queued again.
		mHandler.removeMessages(showType);
		if (mAppsPageShowAdapter != null) {
			mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
			mAppsPageControl.setCurrentPage(0);
			mAppsHomeViewPage.setCurrentItem(0);
			mCurrentpage = 0;
			if (isAutoPlay)
				mHandler.sendEmptyMessageDelayed(showType, 4000);
		}
	}

	/**
	 * The message code that mHandler treats as an auto-play tick.
	 */
	private int showType = 98;
	private int mCurrentPosition;

	@Override
	public void showUi() {
		if (mHomeModel != null) {
			// The old pager is torn down and its pending tick dropped before a new one is built,
			// since a tick reads mAppsHomeViewPage and the adapter.
			if (mAppsHomeViewPage != null) {
				mAppsHomeViewPage.setVisibility(View.GONE);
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

			// listAdvertise is refilled after the adapter is created, and setData below hands the
			// refreshed lists to it. Null advertisements are skipped, so a page index can differ
			// from its advertisement index.
			listAdvertise.clear();
			if (mHomeModel != null && mHomeModel.getAdvertisements() != null
					&& mHomeModel.getAdvertisements().size() > 0) {
				for (int i = 0; i < mHomeModel.getAdvertisements().size(); i++) {
					if (mHomeModel.getAdvertisements().get(i) != null) {
						listAdvertise.add(mHomeModel.getAdvertisements().get(
								i).getImage());
					}
				}
			}
		}
		// The ImageViews are rebuilt only when there is at least one image; with none, those from
		// the previous call are kept.
		if (listAdvertise.size() > 0) {
			AppsImageViewList.clear();
			for (int i = 0; i < listAdvertise.size(); i++) {
				ImageView mAppsImageView = new ImageView(mContext);
				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				
				AppsImageViewList.add(mAppsImageView);
			}
		}
		mAppsPageShowAdapter.setData(AppsImageViewList, listAdvertise, freWidth, freHeight);
		// Auto play is turned back on at every refresh, overriding an earlier setIsAutoPlay(false)
		// or releas.
		isAutoPlay = true;
		setdapter();
		mAppsPageShowAdapter.notifyDataSetChanged();
		AppsLog.i("AutoPlayeAdapter",mAppsPageShowAdapter.getCount()+"|AppsImageViewList"+AppsImageViewList.size()+"|listAdvertise"+listAdvertise.size());
	}

	// advances to the next page every 4 seconds, wrapping to the first
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == showType) {
				// Example with 3 pages: from item 2, which equals count-1, the next page is 0;
				// from item 1 it is 2.
				mCurrentPosition = mAppsHomeViewPage.getCurrentItem();
				if (mCurrentPosition >= mAppsPageShowAdapter.getCount() - 1) {
					mCurrentPosition = 0;
				} else {
					mCurrentPosition += 1;
				}
				mAppsHomeViewPage.setCurrentItem(mCurrentPosition);
				mAppsPageControl.setCurrentPage(mCurrentPosition);
				// Removing before resending keeps a single pending tick, even if a touch queued
				// another.
				mHandler.removeMessages(showType);
				mHandler.sendEmptyMessageDelayed(showType, 4000);
			}
		}

	};

	/**
	 * Only setdapter reads this flag, and showUi sets it back to true before calling setdapter; a
	 * tick already queued still runs.
	 */
	public void setIsAutoPlay(boolean isToAuto) {
		isAutoPlay = isToAuto;
	}

	/**
	 * Stops the pending tick and keeps setdapter from queuing a new one until showUi turns auto
	 * play back on.
	 */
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
	public void onPageSelected(int arg0) {
		// The outside listener is told first; then the index is stored for the click handler and
		// shown on the page control.
		if (mViewPageSelctListen != null)
			mViewPageSelctListen.onPageSelected(arg0);
		mCurrentpage = arg0;
		mAppsPageControl.setCurrentPage(mCurrentpage);

	}

	@Override
	public void onTouchEventACTION_DOWN() {
		// Pressing pauses the turning; ACTION_UP queues the next tick 4 seconds later.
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
		// Drops the pending tick so the handler no longer moves the pager once the view is gone.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_Click() {
		mHandler.removeMessages(type);
		// Opens the link of the advertisement on the current page. Null entries were skipped
		// when the pages were built, so the page is mapped back to its advertisement the same
		// way. Nothing happens when there is none or its URL is null.
		MianAdTopBean ad = null;
		if (mHomeModel != null && mHomeModel.getAdvertisements() != null) {
			int page = mCurrentpage;
			for (int i = 0; i < mHomeModel.getAdvertisements().size(); i++) {
				// Example: advertisements [A, null, B] with mCurrentpage 1. At A, page goes from 1
				// to 0 without a match; the null entry fails the first test, so page-- does not
				// run; at B, page is 0, so B is chosen.
				if (mHomeModel.getAdvertisements().get(i) != null && page-- == 0) {
					ad = mHomeModel.getAdvertisements().get(i);
					break;
				}
			}
		}
		if (ad != null && ad.getUrl() != null)
			CommUtils.sendToUrl(mContext, ad.getUrl());
	}

	public void setViewPageSelctListen(ViewPageSelctListen mmViewPageSelctListen) {
		mViewPageSelctListen = mmViewPageSelctListen;
	}

	private ViewPageSelctListen mViewPageSelctListen;

	/**
	 * Lets outside code learn each page the pager selects, whether by a swipe or by a tick.
	 */
	public interface ViewPageSelctListen {
		public void onPageSelected(int arg0);
	}
}
