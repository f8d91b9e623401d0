/*
 * Shows a banner of advertisement images that moves to the next page every 4000 ms and opens the
 * URL of an advertisement when its page is tapped. showUi rebuilds the pager, the adapter and the
 * image views from mMianBean's advertisements. setdapter then resets everything to page 0 and
 * schedules the first step. Steps run as delayed mHandler messages with the what-code showType,
 * and each step schedules the next one. Touch callbacks from LynxHomeViewPage cancel or resume the
 * steps, while releas and onDestroyView cancel any pending step. onPageSelected keeps mCurrentpage
 * and the page dots in line with the shown page.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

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
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx.view.LynxHomeViewPage;

import java.util.ArrayList;

public class TOPAutoPlayViewpage2 extends LynxBaseView implements ViewPager.OnPageChangeListener,
		LynxHomeViewPage.LynxHomeViewPageListener {

	private final int PAGE_SHOW = 2;

	private View view;

	private LinearLayout mLinearLayoutViewpage;

	private AppsPageControl mAppsPageControl;

	private AutoPlayeAdapter mAppsPageShowAdapter;

	/**
	 * This list and listAdvertise are the same objects handed to every new adapter, with one image
	 * view per image URL.
	 */
	private ArrayList<ImageView> AppsImageViewList;

	private LynxHomeViewPage mAppsHomeViewPage;

	private Context mContext;

	LinearLayout.LayoutParams params;
	private Resources mResources;
	private ArrayList<String> listAdvertise;

	/**
	 * showUi sets this back to true, so a false set by setIsAutoPlay or releas lasts only until
	 * the next showUi.
	 */
	private boolean isAutoPlay = true;

	private ViewPageSelctListen mViewPageSelctListen;

	private int mCurrentpage = 0;
	/**
	 * Source image size given to configHW; both values are passed on to the adapter.
	 */
	private int freWidth = 0;
	private int freHeight = 0;
	/**
	 * The what-code that marks the auto-advance messages in mHandler.
	 */
	private int showType = 98;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == showType) {

				int mCurrentPosition = mAppsHomeViewPage.getCurrentItem();

				// Wraps from the last page back to the first: with 3 pages the order is 0, 1, 2,
				// 0, 1 and so on.
				if (mCurrentPosition >= mAppsPageShowAdapter.getCount() - 1)

					mCurrentPosition = 0;

				else

					mCurrentPosition++;
				mAppsHomeViewPage.setCurrentItem(mCurrentPosition);
				mAppsPageControl.setCurrentPage(mCurrentPosition);
				// Removing before sending leaves exactly one step queued at this point, so the
				// steps cannot pile up.
				mHandler.removeMessages(showType);
				mHandler.sendEmptyMessageDelayed(showType, 4000);

			}
		}
	};

	public TOPAutoPlayViewpage2(Context context, AttributeSet attrs, AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	public TOPAutoPlayViewpage2(Context context, AppsRootFragment mAppsRootFragment) {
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

		view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_autoplayview_2, null);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mLinearLayoutViewpage = (LinearLayout) view.findViewById(R.id.top_viewPager);

		mAppsPageControl = (AppsPageControl) view.findViewById(R.id.top_pagecontrol);
		addView(view, params);

	}

	public void configHW(int width, int height) {
		freHeight = height;
		freWidth = width;
		// Scales the height to the full screen width while keeping the width:height ratio. For
		// example, 750 by 300 on a 1080 px wide screen gives 300 * 1080 / 750 = 432 px, truncated
		// to an int.
		int heigh = (int) ((float) height
				* (float) mContext.getResources().getDisplayMetrics().widthPixels
				/ width);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels,
				heigh);
		view.setLayoutParams(params);

		 // The pager container gets the same size, set as RelativeLayout params.
		 RelativeLayout.LayoutParams params2 = new
		 RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels,
				 heigh);
		 mLinearLayoutViewpage.setLayoutParams(params2);

	}

	public void setdapter() {
		// Cancels any pending step before restarting from page 0; when no adapter exists yet,
		// nothing else happens.
		mHandler.removeMessages(showType);

		if (mAppsPageShowAdapter != null) {
			  

			mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());

			mAppsPageControl.setCurrentPage(0);

			mAppsHomeViewPage.setCurrentItem(0);
			if (isAutoPlay) {
				// The first step from page 0 to 1 waits 4 s like the later ones, so page 0 is
				// shown in full.
				mHandler.sendEmptyMessageDelayed(showType, 4000);
			}

		}

	}

	@Override
	public void showUi() {

		// A non-null bean rebuilds the pager from scratch: the old pager is hidden, its pending
		// step is cancelled, and it is removed from the container before a new one is added.
		if (mMianBean != null) {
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

			// The adapter is built with the two shared lists, which are refilled below; setData
			// hands the same lists over again once they are filled.
			mAppsPageShowAdapter = new AutoPlayeAdapter(mContext, AppsImageViewList, listAdvertise, freWidth, freHeight);

			mAppsHomeViewPage = new LynxHomeViewPage(mContext);

			mAppsHomeViewPage.setAdapter(mAppsPageShowAdapter);

			mLinearLayoutViewpage.addView(mAppsHomeViewPage, params);

			mAppsHomeViewPage.SetLynxHomeViewPageListener(this);

			mAppsHomeViewPage.setOnPageChangeListener(this);

			// Null advertisements are skipped, so listAdvertise can be shorter than the
			// advertisements list.
			listAdvertise.clear();

			if (mMianBean != null && mMianBean.getAdvertisements() != null && mMianBean.getAdvertisements().size() > 0) {
				for (int i = 0; i < mMianBean.getAdvertisements().size(); i++) {
					if (mMianBean.getAdvertisements().get(i) != null)
						listAdvertise.add(mMianBean.getAdvertisements().get(i).getImage());

				}

			}

		}

		// New image views are made only when there are URLs; with none, AppsImageViewList is left
		// as it was.
		if (listAdvertise.size() > 0) {
			AppsImageViewList.clear();

			for (int i = 0; i < listAdvertise.size(); i++) {

				ImageView mAppsImageView = new ImageView(mContext);

				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);

				AppsImageViewList.add(mAppsImageView);

			}
		}

		mAppsPageShowAdapter.setData(AppsImageViewList, listAdvertise, freWidth, freHeight);

		// Autoplay is switched on again on every refresh, and setdapter then schedules the first
		// step.
		isAutoPlay = true;
		setdapter();
		mAppsPageShowAdapter.notifyDataSetChanged();
		AppsLog.i("AutoPlayeAdapter", mAppsPageShowAdapter.getCount() + "|AppsImageViewList" + AppsImageViewList.size()
				+ "|listAdvertise" + listAdvertise.size());

	}

	/**
	 * 
	 * 设置自动循环类型.
	 * 
	 * @param isToAuto
	 */
	public void setIsAutoPlay(boolean isToAuto) {
		isAutoPlay = isToAuto;

	}

	public void releas() {
		mHandler.removeMessages(showType);
		isAutoPlay = false;
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (mViewPageSelctListen != null) {
			mViewPageSelctListen.onPageSelected(position);

		}
		// The click handler uses mCurrentpage to pick the advertisement that was tapped.
		mCurrentpage = position;
		mAppsPageControl.setCurrentPage(mCurrentpage);

	}

	/**
	 * 
	 * Class: ViewPageSelctListen. <br>
	 * 
	 */
	public interface ViewPageSelctListen {

		public void onPageSelected(int position);
	}

	@Override
	public void onTouchEventACTION_DOWN() {
		// Pressing or dragging stops the automatic steps; lifting schedules the next step in 4000
		// ms.
		mHandler.removeMessages(showType);

	}

	@Override
	public void onTouchEventACTION_ACTION_UP() {
		// Schedules without checking isAutoPlay, so a lift after releas starts the stepping again.
		mHandler.sendEmptyMessageDelayed(showType, 4000);

	}

	@Override
	public void onTouchEventACTION_ACTION_MOVE() {
		mHandler.removeMessages(showType);

	}

	@Override
	public void onDestroyView() {
		mHandler.removeMessages(showType);

	}

	@Override
	public void onTouchEventACTION_ACTION_Click() {
		mHandler.removeMessages(type);
		// The URL is read from the advertisements list at mCurrentpage; the tap is ignored when
		// that entry or its URL is null.
		if (mMianBean != null && mMianBean.getAdvertisements() != null && mMianBean.getAdvertisements().size() > 0
				&& mMianBean.getAdvertisements().get(mCurrentpage) != null
				&& mMianBean.getAdvertisements().get(mCurrentpage).getUrl() != null)
			CommUtils.sendToUrl(mContext, mMianBean.getAdvertisements().get(mCurrentpage).getUrl());

	}

	public void setViewPageSelctListen(ViewPageSelctListen mmViewPageSelctListen) {
		mViewPageSelctListen = mmViewPageSelctListen;
	};

}
