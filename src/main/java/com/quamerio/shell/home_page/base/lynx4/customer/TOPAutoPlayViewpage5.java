/*
 * Shows an auto-scrolling advertisement banner. configHW sizes the banner to the screen width at a
 * fixed ratio. showUi rebuilds the pager from the advertisement images in mHomeModel, creating one
 * ImageView per image, and restarts at page 0. A Handler message tagged showType moves the pager
 * one page every 4000 ms and wraps to the first page after the last. Touch down and move cancel
 * the pending tick, and touch up posts a new one. A click opens the URL of the ad shown on the
 * current page, which it finds through mCurrentpage as kept by onPageSelected.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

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
import com.quamerio.shell.home_page.base.lynx3.model.HomeModel;

import java.util.ArrayList;

/**
 * 品牌主页 --自动滚动
 */
public class TOPAutoPlayViewpage5 extends LynxBaseViewLynx3 implements
		ViewPager.OnPageChangeListener,LynxHomeViewPage.LynxHomeViewPageListener {

	/**
	 * The same MATCH_PARENT params are used for the inflated root and for every pager that showUi
	 * adds to the container.
	 */
	LinearLayout.LayoutParams params;
	private View view;
	private Resources mResources;
	private Context mContext;
	private LinearLayout mLinearLayoutViewpage;
	private AppsPageControl mAppsPageControl;
 	private final int PAGE_SHOW = 2;
	private AutoPlayeAdapter mAppsPageShowAdapter;
	private LynxHomeViewPage mAppsHomeViewPage;
	/**
	 * Image strings of the non-null ads in model order. They are paired by index with
	 * AppsImageViewList.
	 */
	private ArrayList<String>listAdvertise;
	private ArrayList<ImageView>AppsImageViewList;
	/**
	 * Checked only when setdapter starts a cycle. The handler itself keeps reposting without
	 * reading it.
	 */
	private boolean isAutoPlay = true;
	private int mCurrentpage	=	0;
	/**
	 * The width and height ratio stored by configHW and passed to the adapter. It stays 0:0 until
	 * configHW is called.
	 */
	private int freWidth =	0;
	private int freHeight =	0;
	
	@SuppressWarnings("deprecation")
	public TOPAutoPlayViewpage5(Context context, AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mContext	=	context;
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise	=	new ArrayList<String>();
		AppsImageViewList	=	new ArrayList<ImageView>();
		// init runs in the constructor, so view and mLinearLayoutViewpage exist before configHW
		// uses them.
		init();
	}

	
	public TOPAutoPlayViewpage5(Context context,AppsRootFragment mmAppsRootFragment) {
		super(context);
		this.mContext	=	context;
		this.mAppsRootFragment = mmAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise	=	new ArrayList<String>();
		AppsImageViewList	=	new ArrayList<ImageView>();
		init();
	}

	@Override
	public void init(){
		
		view =((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.top_autoplayview_2_new, null);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		mLinearLayoutViewpage	=	(LinearLayout) view.findViewById(R.id.top_viewPager);
		mAppsPageControl			=	(AppsPageControl) view.findViewById(R.id.top_pagecontrol);
		
		addView(view, params);
	}
	
	
	/**
	 * Scales the height to the full screen width while keeping fre_width:fre_height; 750x400 on a
	 * 1080 px screen gives 1080 * 400 / 750 = 576 px.
	 */
	public void configHW(int fre_width,int fre_height){
		
			float screenWidth = mContext.getResources().getDisplayMetrics().widthPixels ;
	          ///////////////////////////////////////适应////////////////////////////////////////
			freHeight		=fre_height;
			freWidth	=fre_width;
			// fre_width must be nonzero.
			final int heigh = (int) (fre_height * screenWidth / fre_width);
			
			LinearLayout.LayoutParams  mmpar = new LinearLayout.LayoutParams((int) screenWidth,heigh);
			// The root and the pager container both get the exact screen-width size computed
			// above.
			view.setLayoutParams(mmpar);
			
			RelativeLayout.LayoutParams mmpar1 = new RelativeLayout.LayoutParams((int) screenWidth,heigh);
			mLinearLayoutViewpage.setLayoutParams(mmpar1);
	}
	
	
	/**
	 * 刷新滚动广告
	 */
	public void setdapter(){
		// Any pending tick is removed first, so repeated calls never leave two timers cycling.
		mHandler.removeMessages(showType);
		if(null != mAppsPageShowAdapter){
			mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
			mAppsPageControl.setCurrentPage(0);
			mAppsHomeViewPage.setCurrentItem(0);
			mCurrentpage = 0;
				if (isAutoPlay) {
					mHandler.sendEmptyMessageDelayed(showType, 4000);
				}
		}

	}
	@Override
	public void showUi() {
		if(mHomeModel!=null ){
		if(mAppsHomeViewPage!=null){
			 // The old pager is hidden, its tick is cancelled and it is detached, and a new
			 // LynxHomeViewPage then replaces it.
			 mAppsHomeViewPage.setVisibility(View.GONE);
				mHandler.removeMessages(showType);
			 mAppsHomeViewPage.removeAllViews();
			 mLinearLayoutViewpage.removeView(mAppsHomeViewPage);
			 mAppsHomeViewPage	=	null;
		}
		if(mAppsPageShowAdapter!=null)
			mAppsPageShowAdapter	= null;
			 // The adapter is only created inside the mHomeModel check, so the calls after the
			 // block are skipped until a model has been set at least once.
			 mAppsPageShowAdapter = new AutoPlayeAdapter(mContext,AppsImageViewList,listAdvertise,freWidth,freHeight);
			 mAppsHomeViewPage	=	new LynxHomeViewPage(mContext);
			 mAppsHomeViewPage.setAdapter(mAppsPageShowAdapter);
			 mLinearLayoutViewpage.addView(mAppsHomeViewPage, params);

			mAppsHomeViewPage.SetLynxHomeViewPageListener(this);
			 mAppsHomeViewPage.setOnPageChangeListener(this);
			
		// Rebuilt from the model on each call, skipping null ads.
		listAdvertise.clear();
		if(mHomeModel !=null && mHomeModel.getAdvertisements()!=null && mHomeModel.getAdvertisements().size()>0){
			for(int mm=0;mm<mHomeModel.getAdvertisements().size();mm++){
				if(mHomeModel.getAdvertisements().get(mm)!=null)
				listAdvertise.add(mHomeModel.getAdvertisements().get(mm).getImage());
			}
		}
		
		}
		if(listAdvertise.size()>0){
			AppsImageViewList.clear();
			for (int i = 0; i < listAdvertise.size(); i++) {
				ImageView mAppsImageView	=	new ImageView(mContext);
				// FIT_XY stretches each image to fill its view regardless of the image's own
				// aspect ratio.
				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				AppsImageViewList.add(mAppsImageView);
			}
		}
		if(mAppsPageShowAdapter == null)
			return;
		mAppsPageShowAdapter.setData(AppsImageViewList,listAdvertise,freWidth,freHeight);
		isAutoPlay	=	true;
		// Restarts from page 0 and, while auto-play is on, sends the first tick after the same
		// 4000 ms as later ones.
		setdapter();
		mAppsPageShowAdapter.notifyDataSetChanged();
		AppsLog.i("AutoPlayeAdapter", mAppsPageShowAdapter.getCount()+"|AppsImageViewList"+ AppsImageViewList.size()+"|listAdvertise"+listAdvertise.size());
		
	}
	
	
	public void setIsAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}
	
	/**
	 * Stops the current cycle and keeps setdapter from starting a new one until showUi sets
	 * isAutoPlay back to true.
	 */
	public void releas(){
		mHandler.removeMessages(showType);
		isAutoPlay	=	false;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	private ViewPageSelctListen mViewPageSelctListen;
	
	public void setViewPageSelctListen(ViewPageSelctListen mmViewPageSelctListen){
		this.mViewPageSelctListen	=	mmViewPageSelctListen;
	}
	
	/**
	 * Told of every page change before the indicator is updated.
	 */
	public interface ViewPageSelctListen{
		void onPageSelected(int position);
	}
	
	@Override
	public void onPageSelected(int arg0) {
		if(mViewPageSelctListen!=null){
			mViewPageSelctListen.onPageSelected(arg0);
		}
		// Stored so that the click handler can map the visible page back to its ad.
		mCurrentpage	=	arg0;
		mAppsPageControl.setCurrentPage(mCurrentpage);
	}

	/**
	 * The message code the handler posts to itself and checks for.
	 */
	private int showType = 98;
	/**
	 * The Handler is built with no Looper argument, so it posts to the thread that created the
	 * view. Removing before sending keeps at most one tick pending. With 3 pages the item goes
	 * 0→1→2→0.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == showType) {
					 int  item = mAppsHomeViewPage.getCurrentItem();
					 if (item >= mAppsPageShowAdapter.getCount() - 1) {
						 item = 0;
					 } else {
						 item++;
					 }
					 mAppsHomeViewPage.setCurrentItem(item);
					mAppsPageControl.setCurrentPage(item);
					mHandler.removeMessages(showType);
				mHandler.sendEmptyMessageDelayed(showType, 4000);
			}
		}
	};


	@Override
	public void onTouchEventACTION_DOWN() {
		// Cancels the timer so the page does not change under the user's finger.
		mHandler.removeMessages(showType);
	}


	@Override
	public void onTouchEventACTION_ACTION_UP() {
		// Restarts the cycle a full 4000 ms after the finger is lifted.
		mHandler.sendEmptyMessageDelayed(showType, 4000);

	}


	@Override
	public void onTouchEventACTION_ACTION_MOVE() {
		mHandler.removeMessages(showType);
	}
	
	@Override
	public void onDestroyView(){
		// Removes the pending tick so the handler does not move the pager after the view has been
		// destroyed.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_Click() {
		mHandler.removeMessages(type);
		String url = null;
		if(mHomeModel!=null && mHomeModel.getAdvertisements()!=null && mHomeModel.getAdvertisements().size()>0){
			// Null ads were skipped when the pages were built, so mCurrentpage counts only the
			// non-null ads; the ad on the page is found the same way.
			int page = mCurrentpage;
			for(int i=0;i<mHomeModel.getAdvertisements().size();i++){
				// Because of short-circuiting, page is decremented only for non-null ads. With ads
				// [A, null, B] and mCurrentpage 1, A takes page from 1 to 0, the null is skipped,
				// and B matches. B's URL is used.
				if(mHomeModel.getAdvertisements().get(i)!=null && page-- == 0){
					url	=	mHomeModel.getAdvertisements().get(i).getUrl();
					break;
				}
			}
		}
		// No URL is opened when there is no model or no ad matches the page.
		if(url!=null){
		// 执行title Url跳转
			CommUtils.sendToUrl(mContext, url);
		}
	}
}
