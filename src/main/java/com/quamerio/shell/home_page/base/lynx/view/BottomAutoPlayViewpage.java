/*
 * Shows up to five advertising images from the inherited mMianBean branch list as an
 * auto-advancing banner, with a page indicator and a caption holding the current branch name.
 * configHW stores the design width and height and sizes the pager container. showUi then rebuilds
 * the pager and its AutoPlayeAdapter, refills the shared URL and ImageView lists, and calls
 * setAdapter, which restores the page and starts the timer. A Handler message coded by showType
 * advances one page every 4000 ms and reposts itself; touch down, move and click cancel it, and
 * touch up restarts it. A click opens the merchant detail fragment for the current page's branch.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.ShopNameListBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1DetailFragment;

import java.util.ArrayList;

public class BottomAutoPlayViewpage extends LynxBaseView implements
		ViewPager.OnPageChangeListener, LynxHomeViewPage.LynxHomeViewPageListener {
	private LinearLayout mLinearLayoutViewpage;
	private Context mContext;
	private View view;
	private LinearLayout.LayoutParams params;
	private Resources mResources;
	private LynxHomeViewPage mAppsHomeViewPage;
	private AutoPlayeAdapter mAppsPageShowAdapter;
	private final int PAGE_SHOW = 2;
	private AppsPageControl mAppsPageControl;
	private ArrayList<String> listAdvertise;
	private ArrayList<ImageView> AppsImageViewList;
	private boolean isAutoPlay = true;
	private TextView viewPager_tv_bottom;
	private int mCurrentpage = 0;
	private int freWidth = 0;
	private int freHeight = 0;
	/**
	 * Message code used for every post and removal of the auto-advance tick.
	 */
	private int showType = 99;

	public BottomAutoPlayViewpage(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	public BottomAutoPlayViewpage(Context context,
			AppsRootFragment mAppsRootFragment) {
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
		view = mLayoutInflater.inflate(R.layout.autoplayview, null);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLinearLayoutViewpage = (LinearLayout) view
				.findViewById(R.id.bttom_viewPager);
		mAppsPageControl = (AppsPageControl) view.findViewById(R.id.pagecontrol);
		
		viewPager_tv_bottom = (TextView)view.findViewById(R.id.homepage15_viewPager_tv_bottom);
		addView(view, params);

	}

	public void configHW(int width, int height) {
		freHeight = height;
		freWidth = width;
		// Keeps the design aspect ratio at full screen width, and the float cast avoids integer
		// truncation: a 750 by 300 design on a 1080 px screen gives 300 * 1080 / 750 = 432 px.
		int heigh = (int) ((float) height * mContext.getResources()
				.getDisplayMetrics().widthPixels / width);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		mLinearLayoutViewpage.setLayoutParams(params);

	}

	public void setAdapter() {
		// Drops any pending tick first so repeated calls never leave two tick chains advancing the
		// pager at once.
		mHandler.removeMessages(showType);

		if (mAppsPageShowAdapter != null) {
			// A refresh may bring fewer pages than the page the user was on.
			if (mCurrentpage >= mAppsPageShowAdapter.getCount()) {
				mCurrentpage = 0;
			}
			mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
			mAppsPageControl.setCurrentPage(mCurrentpage);
			mAppsHomeViewPage.setCurrentItem(mCurrentpage);
			if (isAutoPlay) {
				mHandler.sendEmptyMessageDelayed(showType, 4000);
			}
		}
	}

	/**
	 * 更新主界面的信息
	 */
	@Override
	public void showUi() {
		if (mMianBean != null) {
			// Each refresh discards the old pager and adapter and builds new ones, so pager state
			// is not carried across data sets.
			if (mAppsHomeViewPage != null) {
				mHandler.removeMessages(showType);
				mAppsHomeViewPage.removeAllViews();
				mLinearLayoutViewpage.removeView(mAppsHomeViewPage);
				mAppsHomeViewPage = null;
			}

			if (mAppsPageShowAdapter != null) {
				mAppsPageShowAdapter = null;
			}

			// The adapter holds these same list objects, so clearing and refilling them below
			// changes what it pages.
			mAppsPageShowAdapter = new AutoPlayeAdapter(mContext,
					AppsImageViewList, listAdvertise, freWidth, freHeight);
			mAppsHomeViewPage = new LynxHomeViewPage(mContext);
			mAppsHomeViewPage.setAdapter(mAppsPageShowAdapter);
			mLinearLayoutViewpage.addView(mAppsHomeViewPage,
					params);
			mAppsHomeViewPage.SetLynxHomeViewPageListener(this);
			mAppsHomeViewPage.setOnPageChangeListener(this);
			
			if (mMianBean != null && mMianBean.getBranchInfoList() != null
					&& mMianBean.getBranchInfoList().size() > 0) {

				// at most five advertising pages
				int size = 0;
				if (mMianBean.getBranchInfoList().size() <= 5) {
					size = mMianBean.getBranchInfoList().size();
				} else {
					size = 5;
				}

				listAdvertise.clear();
				// Null branches are skipped, so with eight branches where the second is null, the
				// first five give four URLs; branchAtPage maps pages to branches the same way.
				for (int i = 0; i < size; i++) {
					if (mMianBean.getBranchInfoList().get(i) != null) {
						listAdvertise.add(mMianBean.getBranchInfoList().get(i)
								.getAdvertisingImage());
					}
				}

			}
		}

		if (listAdvertise.size() > 0) {
			AppsImageViewList.clear();
			for (int i = 0; i < listAdvertise.size(); i++) {
				// One fresh view per URL; FIT_XY stretches each image to fill its page regardless
				// of aspect.
				ImageView mAppsImageView = new ImageView(mContext);
				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				AppsImageViewList.add(mAppsImageView);
			}

		}

		// The adapter is still null only if no call so far has had mMianBean set.
		if (mAppsPageShowAdapter == null) {
			return;
		}
		mAppsPageShowAdapter.setData(AppsImageViewList, listAdvertise, freWidth, freHeight);
		// Any earlier setIsAutoPlay(false) is overridden on each refresh.
		isAutoPlay = true;
		setAdapter();
		   if(mAppsPageShowAdapter.getCount() != 0){
		    	// onPageSelected does not fire for the page the new pager opens on, so its branch
		    	// name is set here.
		    	if(mMianBean != null&&mMianBean.getBranchInfoList() != null&&mMianBean.getBranchInfoList().size() > 0 && branchAtPage(mCurrentpage) != null){
		    		viewPager_tv_bottom
					.setText(branchAtPage(mCurrentpage).getBranchName());
		    		
		    	}
		    }
	}

	public void setIsAutoPlay(boolean isToAuto) {
		isAutoPlay = isToAuto;
	}

	public void releas() {

		mHandler.removeMessages(showType);
	}

	/**
	 * Created without a looper argument, so it runs on the thread that builds the view, normally
	 * the UI thread.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == showType) {
				int myCurrentPosition = mAppsHomeViewPage.getCurrentItem();
				// Wraps to the first page after the last: with four pages, index 3 goes to 0 and
				// index 1 goes to 2. The tick then reposts itself until removed.
				if (myCurrentPosition >= (mAppsPageShowAdapter.getCount() - 1)) {
					myCurrentPosition = 0;
				} else {
					myCurrentPosition++;
				}
				mAppsPageControl.setCurrentPage(myCurrentPosition);
				mAppsHomeViewPage.setCurrentItem(myCurrentPosition);
				sendEmptyMessageDelayed(showType, 4000);
			}
		}

	};

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		mCurrentpage = position;
		
		// Compares against the raw branch count, while branchAtPage counts only non-null entries,
		// so the null check below still matters.
		if(mMianBean == null||mMianBean.getBranchInfoList() == null||mMianBean.getBranchInfoList().size() <= position){
			return;
		}
		if(branchAtPage(position)!=null){
			viewPager_tv_bottom
					.setText(branchAtPage(position).getBranchName());
			}
		mAppsPageControl.setCurrentPage(mCurrentpage);
	}

	// Pages skip null branch entries, so page n is the n-th non-null branch.
	private ShopNameListBean branchAtPage(int page) {
		for (int i = 0; i < mMianBean.getBranchInfoList().size(); i++) {
			// page-- tests before decrementing and only runs for non-null entries: for [A, null,
			// B] and page 1, A decrements page to 0, null is skipped by short-circuit, and B
			// matches.
			if (mMianBean.getBranchInfoList().get(i) != null && page-- == 0) {
				return mMianBean.getBranchInfoList().get(i);
			}
		}
		return null;
	}

	@Override
	public void onTouchEventACTION_DOWN() {
		// Holding a finger on the banner stops auto-advance; touch up schedules the next tick 4000
		// ms later.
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
		// Removing the pending tick ends the self-reposting chain so it stops driving the pager
		// after the view is destroyed.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_Click() {
		mHandler.removeMessages(showType);
		
		// Returns unless the current page maps to a non-null branch with a non-null id.
		if(mMianBean == null||mMianBean.getBranchInfoList() == null||mMianBean.getBranchInfoList().size() <= 0||mMianBean.getBranchInfoList().size() <= mCurrentpage||branchAtPage(mCurrentpage)==null||branchAtPage(mCurrentpage).getId() == null){
			return;
		}
		
		LynxAbout_MerchantLayout1DetailFragment mainFragment = new LynxAbout_MerchantLayout1DetailFragment();
		 
		Bundle bundle = new Bundle();
		// The detail fragment receives the branch id under Id and its name under title, and is
		// pushed through the root fragment's navigation.
		bundle.putSerializable("Id", branchAtPage(mCurrentpage).getId());
		bundle.putString("title", branchAtPage(mCurrentpage).getBranchName());
		mainFragment.setArguments(bundle);
		mAppsRootFragment.navigationFragment.pushNext(mainFragment, true);
	}

}
