/*
 * Shows up to five branch images as a banner that advances by itself, with the current branch's
 * name as a caption, and opens that branch's shop detail screen when tapped. init inflates the
 * layout once and configHW sizes the banner from the aspect ratio. showUi rebuilds the pager and
 * adapter from the model's branch list, then calls setAdapter to restart at page 0 with a 4000 ms
 * tick loop run by the handler. branchAtPage turns page positions into branches by counting only
 * non-null entries, so the caption and the tap target follow the same entry as the image list.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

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

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.home_page.base.lynx.view.AutoPlayeAdapter;
import com.quamerio.shell.home_page.base.lynx.view.LynxHomeViewPage;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.BranchInfoList;

import java.util.ArrayList;

public class BranchAutoPlayViewpage4 extends LynxBaseViewLynx3 implements ViewPager.OnPageChangeListener,LynxHomeViewPage.LynxHomeViewPageListener{


	/**底部文本框**/
	private TextView viewPager_tv_bottom;
	private LinearLayout mLinearLayoutViewpage;

	/** 自动轮播的ViewPAGER **/
	private LynxHomeViewPage mAppsHomeViewPage;
	/**
	 * Index of the page on screen: set by onPageSelected, reset by setAdapter, and turned into a
	 * branch through branchAtPage when tapped.
	 */
	private int mCurrentpage=0;
	private final int PAGE_SHOW=2;

	/**
	 * Image URLs from the non-null branches among the first five; the adapter reads the same list.
	 */
	private ArrayList<String> listAdvertise;
	/**
	 * One ImageView per URL, rebuilt in showUi.
	 */
	private ArrayList<ImageView> AppsImageViewList;


	/**控制 自动切换和暂停*/
	private boolean isAutoPlay=true;

	/**滑动的适配器**/
	private AutoPlayeAdapter mAppsPageShowAdapter;
	
	private AppsPageControl mAppsPageControl;

	/**
	 * Design size stored by configHW and passed to each new adapter; both stay 0 until configHW is
	 * called.
	 */
	private int freWidth=0;
	private int freHeight=0;

	private Resources mResources;
	private Context mContext;
	private View view;

	/**
	 * MATCH_PARENT params used for the inflated layout and for each new pager added to
	 * mLinearLayoutViewpage.
	 */
	private LinearLayout.LayoutParams params;

	private ViewPageSelctListen mViewPageSelctListen;



	public BranchAutoPlayViewpage4(Context context,AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context,attrs);
		mContext = context;
		this.mAppsRootFragment=mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise =new ArrayList<String>();
		AppsImageViewList =new ArrayList<ImageView>();
		
		init();
	}

	public BranchAutoPlayViewpage4(Context context,AppsRootFragment mAppsRootFragment){
		super(context);
		mContext = context;
		this.mAppsRootFragment=mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise =new ArrayList<String>();
		AppsImageViewList =new ArrayList<ImageView>();
		init();
		
	}


	@Override
	public void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view =inflater.inflate(R.layout.autoplayview_layout17, null);
		params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLinearLayoutViewpage=(LinearLayout) view.findViewById(R.id.bttom_viewPager);
		// This local copy hides the caption at first; showUi makes it visible again once branches
		// exist.
		TextView viewPager_tv_bottom=(TextView) view.findViewById(R.id.homepage15_viewPager_tv_bottom);
		viewPager_tv_bottom.setVisibility(View.INVISIBLE);
		
		mAppsPageControl=(AppsPageControl) view.findViewById(R.id.pagecontrol);
		this.viewPager_tv_bottom=(TextView) view.findViewById(R.id.homepage15_viewPager_tv_bottom);
		// Adds only bottom padding, from AppsPxUtil.dip2px(mContext, 6), and leaves the
		// indicator's layout params as inflated.
		mAppsPageControl.setPadding(0, 0, 0,AppsPxUtil.dip2px(mContext,6));
		addView(view,params);
	}


	public void configHW(int width, int height) {
		freHeight=height;
		freWidth=width;
		// Scales the design height to the screen width. For example, a 750x300 design on a 1080 px
		// wide screen gives 432 px.
		int heigh=(int) (height*(float)mContext.getResources().getDisplayMetrics().widthPixels/width);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		mLinearLayoutViewpage.setLayoutParams(params);
	}

	/**
	 * Each showType message moves to the next page, wrapping to 0 after the last, and posts the
	 * next tick 4000 ms later. With 3 pages, item 2 wraps to 0.
	 */
	private final Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==showType){
				int myCurrentPosition = mAppsHomeViewPage.getCurrentItem();
				if (myCurrentPosition<mAppsPageShowAdapter.getCount()-1) {
					myCurrentPosition++;
				}else {
					myCurrentPosition =0;
				}
				mAppsPageControl.setCurrentPage(myCurrentPosition);
				mAppsHomeViewPage.setCurrentItem(myCurrentPosition);
				mHandler.sendEmptyMessageDelayed(showType, 4000);
			}
		};
	};
	
	/**
	 * The what code shared by every schedule and cancel of the tick message.
	 */
	private int showType=99;
	
	/**
	 * Removes pending ticks before anything else, so this call does not add a second tick. It then
	 * returns the pager and indicator to page 0 and schedules one tick if auto-play is on.
	 */
	public void setAdapter() {
		mHandler.removeMessages(showType);
		if (mAppsPageShowAdapter!=null) {
			mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
			mAppsPageControl.setCurrentPage(0);
			mAppsHomeViewPage.setCurrentItem(0);
			mCurrentpage=0;
			if (isAutoPlay) {
				mHandler.sendEmptyMessageDelayed(showType, 4000);
			}
		}
	}

	/**
	 * Drops the old pager and cancels its ticks, then creates a fresh adapter and LynxHomeViewPage
	 * and wires them to this view's listeners before filling the lists.
	 */
	@Override
	public void showUi() {
		if (mHomeModel!=null) {
			if (mAppsHomeViewPage!=null) {
				mHandler.removeMessages(showType);
				mAppsHomeViewPage.removeAllViews();
				mLinearLayoutViewpage.removeView(mAppsHomeViewPage);
				mAppsHomeViewPage=null;
			}
			if (mAppsPageShowAdapter!=null) {
				mAppsPageShowAdapter=null;
			}
			mAppsPageShowAdapter = new AutoPlayeAdapter(mContext, AppsImageViewList, listAdvertise, freWidth, freHeight);
			mAppsHomeViewPage=new LynxHomeViewPage(mContext);
			mAppsHomeViewPage.setAdapter(mAppsPageShowAdapter);
			mLinearLayoutViewpage.addView(mAppsHomeViewPage,params);
			mAppsHomeViewPage.SetLynxHomeViewPageListener(this);
			mAppsHomeViewPage.setOnPageChangeListener(this);
			
			if (mHomeModel!=null&&
					mHomeModel.getBranchInfoList()!=null&&
					mHomeModel.getBranchInfoList().size()>0) {
				view.setVisibility(View.VISIBLE);
				// Caps the banner at five branches; null entries are skipped, so branchAtPage maps
				// list positions to model indices.
				int size=mHomeModel.getBranchInfoList().size()>5?5:mHomeModel.getBranchInfoList().size();
				listAdvertise.clear();
				for (int i = 0; i < size; i++) {
					if (mHomeModel.getBranchInfoList().get(i)!=null) {
						listAdvertise.add(mHomeModel.getBranchInfoList().get(i).getAdvertisingImage());
					}
				}
			}else {
				view.setVisibility(View.GONE);
			}
			
		}
		// ImageViews are recreated only when there is at least one URL; otherwise the earlier
		// views stay.
		if (listAdvertise.size()>0) {
			AppsImageViewList.clear();
			for (int i = 0; i < listAdvertise.size(); i++) {
				ImageView mAppsImageView = new ImageView(mContext);
				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				AppsImageViewList.add(mAppsImageView);
			}
			
		}
		
		// The adapter was built before the lists were filled, so it gets them again and refreshes.
		mAppsPageShowAdapter.setData(AppsImageViewList, listAdvertise, freWidth, freHeight);
		mAppsPageShowAdapter.notifyDataSetChanged();
		isAutoPlay=true;
		setAdapter();
		// After the restart at page 0, the caption shows the first non-null branch's name to match
		// that page.
		if (mHomeModel!=null&&mHomeModel.getBranchInfoList()!=null&&
				mHomeModel.getBranchInfoList().size()>0) {
			viewPager_tv_bottom.setVisibility(View.VISIBLE);
			BranchInfoList firstBranch = branchAtPage(0);
			viewPager_tv_bottom.setText(firstBranch!=null?firstBranch.getBranchName():null);
		}
	}



	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}


	public void setIsAutoPlay(boolean isToAuto) {
		isAutoPlay=isToAuto;
	}


	/**
	 * Forwards the position to any registered listener and stores it for taps. It updates the
	 * caption only when a branch exists at that position, then moves the indicator.
	 */
	@Override
	public void onPageSelected(int arg0) {
		if(mViewPageSelctListen!=null){
			mViewPageSelctListen.onPageSelected(arg0);
		}
		mCurrentpage=arg0;
		// Maps the page position to the model's branch list, skipping null branch entries.
		BranchInfoList branch = branchAtPage(arg0);
		if (branch!=null) {
			viewPager_tv_bottom.setText(branch.getBranchName());
		}
		mAppsPageControl.setCurrentPage(mCurrentpage);
	}

	/**
	 * Returns the page-th non-null entry of the branch list, or null when there are fewer;
	 * mHomeModel and its list must be non-null. Because of &&, page-- runs only for non-null
	 * entries. For [A, null, B] and page 1: A lowers page to 0, null is skipped, and B matches 0.
	 */
	private BranchInfoList branchAtPage(int page) {
		for (int i = 0; i < mHomeModel.getBranchInfoList().size(); i++) {
			if (mHomeModel.getBranchInfoList().get(i)!=null && page-- == 0) {
				return mHomeModel.getBranchInfoList().get(i);
			}
		}
		return null;
	}


	public void releas() {
		mHandler.removeMessages(showType);
		
	}


	@Override
	public void onTouchEventACTION_DOWN() {
	    mHandler.removeMessages(showType);
		
	}


	/**
	 * Releasing schedules a new tick 4000 ms later, whatever isAutoPlay holds.
	 */
	@Override
	public void onTouchEventACTION_ACTION_UP() {
		mHandler.sendEmptyMessageDelayed(showType, 4000);
		
	}


	/**
	 * Dragging keeps auto-play paused, as a press does.
	 */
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
		mHandler.removeMessages(showType);
		// Every condition is checked before the model entry for mCurrentpage is used, so an
		// out-of-range entry makes the tap do nothing.
		if (mHomeModel!=null&&mHomeModel.getBranchInfoList()!=null&&
					branchAtPage(mCurrentpage)!=null&&
					branchAtPage(mCurrentpage).getId()!=null) {
			// Each branchAtPage call scans the list again; all three return the same entry while
			// the model stays unchanged.
			BranchInfoList branchList = branchAtPage(mCurrentpage);
			Home_PageLayaoutBaseLynxFragmentShopDetail shop_detail = new Home_PageLayaoutBaseLynxFragmentShopDetail();
			Bundle bundle = new Bundle();
			// The shop detail screen receives the branch id under "Id" and its name under "title".
			bundle.putSerializable("Id", branchList.getId());
			bundle.putString("title", branchList.getBranchName());
			shop_detail.setArguments(bundle);
			((AppsFragmentActivity)mContext).rootFragment.navigationFragment.pushNext(shop_detail, true);
		}
		
	}
	
	public void setViewPageSelctListen(ViewPageSelctListen mmViewPageSelctListen){
		this.mViewPageSelctListen=mmViewPageSelctListen;
	}
	
	public interface ViewPageSelctListen{
		void onPageSelected(int position);
	}
	
	

}
