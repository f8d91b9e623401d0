/*
 * Shows up to five advertised product images as a banner that advances by itself and opens a
 * product web page when an image is tapped. init inflates the layout once and configHW sizes the
 * banner from the image's aspect ratio. showUi then rebuilds the pager and adapter from
 * mHomeModel's advertise list and calls setAdapter, which returns to page 0 and schedules the
 * first tick. The handler moves one page every 4000 ms and reschedules itself, while the pager's
 * touch callbacks stop and restart that loop. releas and onDestroyView only cancel pending ticks.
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

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.view.AutoPlayeAdapter;
import com.quamerio.shell.home_page.base.lynx.view.LynxHomeViewPage;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.ProductList;

import java.util.ArrayList;

public class BottomAutoPlayViewpage4 extends LynxBaseViewLynx3 implements ViewPager.OnPageChangeListener,LynxHomeViewPage.LynxHomeViewPageListener{


	/**底部文本框**/
	private TextView viewPager_tv_bottom;
	private LinearLayout mLinearLayoutViewpage;

	/** 自动轮播的ViewPAGER **/
	private LynxHomeViewPage mAppsHomeViewPage;
	/**
	 * Index of the page on screen: set by onPageSelected, reset to 0 by setAdapter, and read by
	 * the tap handler to pick the product.
	 */
	private int mCurrentpage=0;
	private final int PAGE_SHOW=2;

	/**
	 * Image URLs taken from the model, one for each non-null product among the first five; the
	 * adapter reads the same list.
	 */
	private ArrayList<String> listAdvertise;
	/**
	 * One ImageView per URL, rebuilt in showUi and handed to the adapter together with
	 * listAdvertise.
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
	 * MATCH_PARENT params used both to add the inflated layout to this view and to add each new
	 * pager to mLinearLayoutViewpage.
	 */
	private LinearLayout.LayoutParams params;

	private ViewPageSelctListen mViewPageSelctListen;



	public BottomAutoPlayViewpage4(Context context,AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context,attrs);
		mContext = context;
		this.mAppsRootFragment=mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise =new ArrayList<String>();
		AppsImageViewList =new ArrayList<ImageView>();
		
		init();
	}

	public BottomAutoPlayViewpage4(Context context,AppsRootFragment mAppsRootFragment){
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
		// This local copy hides the caption at once; the field is assigned the same view a few
		// lines below.
		TextView viewPager_tv_bottom=(TextView) view.findViewById(R.id.homepage15_viewPager_tv_bottom);
		viewPager_tv_bottom.setVisibility(View.INVISIBLE);
		
		mAppsPageControl=(AppsPageControl) view.findViewById(R.id.pagecontrol);
		this.viewPager_tv_bottom=(TextView) view.findViewById(R.id.homepage15_viewPager_tv_bottom);
		// The indicator is placed at the bottom centre through RelativeLayout params, with a raw 8
		// px bottom margin.
		RelativeLayout.LayoutParams params_bottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_bottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_bottom.bottomMargin = 8;
		mAppsPageControl.setLayoutParams(params_bottom);
		addView(view,params);
	}


	public void configHW(int width, int height) {
		freHeight=height;
		freWidth=width;
		// Scales the design height to the screen width. For example, a 750x300 design on a 1080 px
		// wide screen gives 300*1080/750 = 432 px.
		int heigh=(int) (height*(float)mContext.getResources().getDisplayMetrics().widthPixels/width);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		mLinearLayoutViewpage.setLayoutParams(params);
	}

	/**
	 * Each message whose what equals showType moves to the next page, wrapping to 0 after the
	 * last, and then posts the next tick 4000 ms later. The loop therefore runs until the message
	 * is removed. With 3 pages, item 2 is not below 2, so it wraps to 0.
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
	 * The what code of the tick message; every schedule and cancel in this class uses it.
	 */
	private int showType=99;
	
	/**
	 * Cancels any pending tick first, so this call does not add a second tick. When no adapter
	 * exists yet it does nothing more.
	 */
	public void setAdapter() {
		mHandler.removeMessages(showType);
		if (mAppsPageShowAdapter!=null) {
			mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
			mAppsPageControl.setCurrentPage(0);
			mAppsHomeViewPage.setCurrentItem(0);
			mCurrentpage=0;
			if (isAutoPlay) {
				// The first tick waits 4000 ms like the later ones, so page 0 is shown in full.
				mHandler.sendEmptyMessageDelayed(showType, 4000);
			}
		}
	}

	/**
	 * Drops the old pager and cancels its ticks, then creates a fresh adapter and LynxHomeViewPage
	 * and wires them to this view's listeners before the data is filled in.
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
			
			if (mHomeModel!=null&&mHomeModel.getAdvertiseProducts()!=null&&
					mHomeModel.getAdvertiseProducts().size()>0) {
				view.setVisibility(View.VISIBLE);
				// At most five entries: 7 products give size 5. Null products are skipped, so the
				// list can be shorter than size.
				int size=mHomeModel.getAdvertiseProducts().size()>5?5:mHomeModel.getAdvertiseProducts().size();
				listAdvertise.clear();
				for (int i = 0; i < size; i++) {
					if (mHomeModel.getAdvertiseProducts().get(i)!=null) {
						listAdvertise.add(mHomeModel.getAdvertiseProducts().get(i).getAdvertisingImage());
					}
				}
			}else {
				view.setVisibility(View.GONE);
			}
			
		}
		// ImageViews are recreated only when there is at least one URL; with an empty list the
		// earlier views stay in place.
		if (listAdvertise.size()>0) {
			AppsImageViewList.clear();
			for (int i = 0; i < listAdvertise.size(); i++) {
				ImageView mAppsImageView = new ImageView(mContext);
				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				AppsImageViewList.add(mAppsImageView);
			}
			
		}
		
		// The adapter was built before the lists were filled, so it gets them again here and is
		// told to refresh.
		mAppsPageShowAdapter.setData(AppsImageViewList, listAdvertise, freWidth, freHeight);
		mAppsPageShowAdapter.notifyDataSetChanged();
		isAutoPlay=true;
		setAdapter();
		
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



	public TextView getBottomTextView() {
		return viewPager_tv_bottom;
	}


	/**
	 * Forwards the position to any registered listener, stores it for taps, hides the caption and
	 * moves the indicator.
	 */
	@Override
	public void onPageSelected(int arg0) {
		if(mViewPageSelctListen!=null){
			mViewPageSelctListen.onPageSelected(arg0);
		}
		mCurrentpage=arg0;
		viewPager_tv_bottom.setVisibility(View.GONE);
		mAppsPageControl.setCurrentPage(mCurrentpage);
	}


	public void releas() {
		mHandler.removeMessages(showType);
		
	}


	@Override
	public void onTouchEventACTION_DOWN() {
	    mHandler.removeMessages(showType);
		
	}


	@Override
	public void onTouchEventACTION_ACTION_UP() {
		// Releasing schedules a new tick 4000 ms later, whatever isAutoPlay holds.
		mHandler.sendEmptyMessageDelayed(showType, 4000);
		
	}


	@Override
	public void onTouchEventACTION_ACTION_MOVE() {
		 // Dragging also keeps auto-play paused.
		 mHandler.removeMessages(showType);
	}


	@Override
	public void onDestroyView() {
		 mHandler.removeMessages(showType);
	}


	@Override
	public void onTouchEventACTION_ACTION_Click() {
		// A tap stops auto-play. If mCurrentpage indexes a non-null product that has an id, it
		// pushes a web-view fragment whose url argument points to that product's detail page.
		mHandler.removeMessages(showType);
		if (mHomeModel!=null&&mHomeModel.getAdvertiseProducts()!=null&&
					mHomeModel.getAdvertiseProducts().size()>mCurrentpage&&
					mHomeModel.getAdvertiseProducts().get(mCurrentpage)!=null&&
					mHomeModel.getAdvertiseProducts().get(mCurrentpage).getId()!=null) {
			ProductList productList = mHomeModel.getAdvertiseProducts().get(mCurrentpage);
			String productId=productList.getId();
			String url="http://www.shop.example/HybridH5/productDetail.html?productId="+productId;
			Bundle bundle = new Bundle();
			bundle.putSerializable("url", url);
			VZHBWebView webViewFragment=new VZHBWebView();
			webViewFragment.setArguments(bundle);
			mAppsRootFragment.navigationFragment.pushNext(webViewFragment,true);
		}
		
	}
	
	public void setViewPageSelctListen(ViewPageSelctListen mmViewPageSelctListen){
		this.mViewPageSelctListen=mmViewPageSelctListen;
	}
	
	public interface ViewPageSelctListen{
		void onPageSelected(int position);
	}
	
	

}
