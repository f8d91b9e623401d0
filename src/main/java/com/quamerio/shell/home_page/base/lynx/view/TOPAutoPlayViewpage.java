/*
 * Shows advertisement images in a paging banner that steps forward on its own every four seconds
 * and reports page changes to a page control and an optional listener. showUi turns the bound
 * data's advertisement image URLs into one ImageView per image and wraps them in an
 * AutoPlayeAdapter. It passes the adapter to setdapter, which installs it and arms the timer. A
 * Handler does the stepping, wrapping from the last page back to the first. Touch-down and move
 * cancel the pending step, and touch-up re-arms it. mCurrentpage is updated on each page selection
 * and decides which advertisement's URL a click opens.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;

/***
 * Lynx uses this view to show the auto-playing banner.
 *
 */
public class TOPAutoPlayViewpage extends LynxBaseView implements
		ViewPager.OnPageChangeListener, LynxHomeViewPage.LynxHomeViewPageListener {

	private LynxHomeViewPage mAppsHomeViewPage;
	private AppsPageControl mAppsPageControl;
	/**
	 * Each auto-play delay is PAGE_SHOW * 2 * 1000 = 4000 ms.
	 */
	private final int PAGE_SHOW = 2;
	PagerAdapter mPagerAdapter;
	private AutoPlayeAdapter mAppsPageShowAdapter;
	private boolean isAutoPlay = true;// auto play if true
	private int mCurrentpage = 0;
	private int freWidth = 0;
	private int freHeight = 0;
	private View view;
	/**
	 * Message code of the auto-play step messages that the Handler acts on.
	 */
	private int showType = 98;
	private ViewPageSelctListen mViewPageSelctListen;

	public interface ViewPageSelctListen {
		// when view page selct done
		public void onPageSelected(int position);
	}

	public void setViewPageSelctListen(ViewPageSelctListen mmViewPageSelctListen) {
		mViewPageSelctListen = mmViewPageSelctListen;
	}

	private Context mContext;
	private Resources mResources;
	private ArrayList<String> listAdvertise;
	private ArrayList<ImageView> AppsImageViewList;

	@Override
	public void init() {
		view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_autoplayview, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mAppsHomeViewPage = (LynxHomeViewPage) view
				.findViewById(R.id.top_viewPager);
		mAppsHomeViewPage.SetLynxHomeViewPageListener(this);
		mAppsHomeViewPage.setOnPageChangeListener(this);
		mAppsPageControl = (AppsPageControl) view
				.findViewById(R.id.top_pagecontrol);
		addView(view, params);
	}

	/**
	 * Scales the banner to the screen width while keeping the given aspect ratio. For width 750
	 * and height 300 on a 1080-pixel-wide screen, the height is 300 * 1080 / 750 = 432. The raw
	 * width and height are also kept and passed to the adapter built in showUi.
	 */
	public void configHW(int width, int height) {
		this.freHeight = height;
		this.freWidth = width;
		int heigh = (int) (((float) height * mContext.getResources()
				.getDisplayMetrics().widthPixels) / width);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mContext.getResources()
				.getDisplayMetrics().widthPixels, heigh);
		view.setLayoutParams(params);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		mAppsHomeViewPage.setLayoutParams(params2);
	}

	public void setdapter(PagerAdapter myPagerAdapter) {
		// Any pending step is cancelled first, so replacing the adapter does not leave an earlier
		// step queued. A null adapter only cancels.
		mHandler.removeMessages(showType);
		if (myPagerAdapter != null) {
			mPagerAdapter = myPagerAdapter;
			mAppsHomeViewPage.setAdapter(mPagerAdapter);
			mAppsPageControl.setPageSize(mPagerAdapter.getCount());
			mAppsPageControl.setCurrentPage(mCurrentpage);
			mAppsHomeViewPage.setCurrentItem(mCurrentpage);
			mPagerAdapter.notifyDataSetChanged();
			// The first advance waits the same interval as later steps, so the first page is
			// shown in full.
			if (isAutoPlay)
				mHandler.sendEmptyMessageDelayed(showType, PAGE_SHOW * 2 * 1000);
		}
	}
	@Override
	public void showUi() {
		// URLs are rebuilt only when data is bound, and null entries are skipped, so listAdvertise
		// can be shorter than getAdvertisements().
		if (mMianBean != null) {
			listAdvertise.clear();
			if (mMianBean != null
					&& mMianBean.getAdvertisements() != null
					&& mMianBean.getAdvertisements().size() > 0) {
				for (int j = 0; j < mMianBean.getAdvertisements().size(); j++) {
					if (mMianBean.getAdvertisements().get(j) != null) {
						listAdvertise.add(mMianBean.getAdvertisements().get(j).getImage());
					}
				}
			}
		}
		if (listAdvertise.size() > 0) {
			AppsImageViewList.clear();
			// Creates one FIT_XY ImageView per URL, so the adapter's two lists line up by index.
			for (int j = 0; j < listAdvertise.size(); j++) {
				ImageView mAppsImageView = new ImageView(mContext);
				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				AppsImageViewList.add(mAppsImageView);
			}
		}
		mAppsPageShowAdapter = new AutoPlayeAdapter(mContext,
				AppsImageViewList, listAdvertise, freWidth, freHeight);
		// Auto play is switched back on here, so showUi resumes stepping even after releas.
		isAutoPlay = true;
		setdapter(mAppsPageShowAdapter);
	}

	public void setIsAutoPlay(boolean isToAuto) {
		this.isAutoPlay = isToAuto;
	}

	/**
	 * Stops stepping until setIsAutoPlay or showUi turns auto play back on. After that, a later
	 * setdapter arms the timer again.
	 */
	public void releas() {
		if (mHandler != null)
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
		// The listener is told first, then the index is recorded for clicks and for restoring the
		// position in setdapter.
		if (mViewPageSelctListen != null){
			mViewPageSelctListen.onPageSelected(index);
		}
		this.mCurrentpage = index;
		mAppsPageControl.setCurrentPage(mCurrentpage);
	}

	@Override
	public void onTouchEventACTION_DOWN() {
		if (mHandler != null)
			mHandler.removeMessages(showType);

	}

	/**
	 * Lifting the finger re-arms the step a full 4000 ms later, pairing with the cancels on down
	 * and move.
	 */
	@Override
	public void onTouchEventACTION_ACTION_UP() {
		if (mHandler != null)
			mHandler.sendEmptyMessageDelayed(showType, PAGE_SHOW * 2 * 1000);

	}

	@Override
	public void onTouchEventACTION_ACTION_MOVE() {
		if (mHandler != null)
			mHandler.removeMessages(showType);
	}

	// advances the banner to the next page and schedules the following step
	private final Handler mHandler = new Handler() {
		// Steps one page with wrap-around, so with three pages the index goes 0, 1, 2, 0. Removing
		// before re-sending keeps this step from queuing a duplicate of itself.
		public void handleMessage(Message msg) {
			if (msg.what == showType) {
				int mCurrentPosition = mAppsHomeViewPage.getCurrentItem();
				if (mCurrentPosition >= (mPagerAdapter.getCount() - 1)) {
					mCurrentPosition = 0;
				} else {
					++mCurrentPosition;
				}
				mAppsHomeViewPage.setCurrentItem(mCurrentPosition);
				mAppsPageControl.setCurrentPage(mCurrentPosition);

				mHandler.removeMessages(showType);
				mHandler.sendEmptyMessageDelayed(showType, PAGE_SHOW * 2 * 1000);
			}
		};
	};

	public TOPAutoPlayViewpage(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		this.mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	public TOPAutoPlayViewpage(Context context,
			AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		this.mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	/**
	 * Cancels the pending step so the Handler stops moving the pager once onDestroyView is called.
	 */
	@Override
	public void onDestroyView() {
		if (mHandler != null)
			mHandler.removeMessages(showType);
	}
	@Override
	public void onTouchEventACTION_ACTION_Click() {
		mHandler.removeMessages(type);
		// Opens the URL of the advertisement at mCurrentpage only when the data, that entry and
		// its URL are all non-null.
		if (mMianBean != null && mMianBean.getAdvertisements() != null && mMianBean.getAdvertisements().size() > 0 && mMianBean.getAdvertisements().get(mCurrentpage) != null && mMianBean.getAdvertisements().get(mCurrentpage).getUrl() != null) {
			CommUtils.sendToUrl(mContext, mMianBean.getAdvertisements()
					.get(mCurrentpage).getUrl());
		}
	}

}
