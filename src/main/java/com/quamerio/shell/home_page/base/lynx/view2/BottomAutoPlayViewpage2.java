/*
 * Shows up to five advertisement images from the bound MianBean in a view pager that turns its own
 * pages every four seconds and, when tapped, opens a product detail web page. configHW sizes the
 * pager container to the screen width while keeping the given aspect ratio. showUi rebuilds the
 * pager, adapter and image lists from the bean, then setAdapter goes back to page 0 and schedules
 * the first tick. Each Handler message with code showType moves one page forward, wrapping to 0,
 * and posts the next one; touch, destroy and releas remove the pending message to pause play.
 * onPageSelected keeps mCurrentpage and the dots in step, so a click finds the product on screen.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.quamerio.base.vo.MianBean;
import com.quamerio.base.vo.ProductInfoBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.view.AutoPlayeAdapter;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx.view.LynxHomeViewPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 此view适用于要求底部的图片仅仅用于展示的情况
 * 此View特点为:底部不显示名字的自动循环播放
 * 
 * */
public class BottomAutoPlayViewpage2 extends LynxBaseView implements ViewPager.OnPageChangeListener,LynxHomeViewPage.LynxHomeViewPageListener{

	private final int PAGE_SHOW = 2; // 显示数据条数
	private Context mContext;
	private View	view;
	private LinearLayout mLinearLayoutViewpage;
	private LynxHomeViewPage mAppsHomeViewPage;
	private AppsPageControl mAppsPageControl;		//  点图片
	private AutoPlayeAdapter mAppsPageShowAdapter;
	private LinearLayout.LayoutParams params;
	private boolean isAutoPlay= true;
	private int mCurrentpage=0;
	/**
	 * Design width and height passed to the adapter, set by configHW; both stay 0 until it is
	 * called.
	 */
	private int freWidth =0;
	private int freHeight =0;
	/**
	 * Message code that marks auto-play ticks, so they can be removed without touching other
	 * messages.
	 */
	private  int showType = 99;
	private Resources mResources;    //获取图片等信息 
	/**
	 * Image URLs of the advertised products, in the order they are shown; the adapter reads this
	 * same list.
	 */
	private ArrayList<String> listAdvertise;		//imageView 的地址
	private ArrayList<ImageView> AppsImageViewList;	//imageView

	private TextView viewPager_tv_bottom;
	public BottomAutoPlayViewpage2(Context context, AttributeSet attrs,	AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		mContext = context;
		this.mAppsRootFragment=mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}
	public BottomAutoPlayViewpage2(Context context,AppsRootFragment mAppsRootFragment) {
		super(context);
		mContext = context;
		this.mAppsRootFragment=mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	





	@Override
	public void init() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		view = layoutInflater.inflate(R.layout.autoplayview, null);
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		mLinearLayoutViewpage = (LinearLayout) view.findViewById(R.id.bttom_viewPager);
		TextView tv =((TextView)view.findViewById(R.id.homepage15_viewPager_tv_bottom));
		tv.setVisibility(View.INVISIBLE);
		mAppsPageControl = (AppsPageControl) view.findViewById(R.id.pagecontrol);
		//添加图片名字
		viewPager_tv_bottom= (TextView) view.findViewById(R.id.homepage15_viewPager_tv_bottom);

		
		RelativeLayout.LayoutParams params_bottom  = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	params_bottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		params_bottom.bottomMargin=8;
		mAppsPageControl.setLayoutParams(params_bottom);
		
		
		addView(view, params);

	}

	public void configHW(int width,int height)
	{
		// Height is scaled by screen width over design width, e.g. 750x300 on a 1080 px screen
		// gives 300*1080/750 = 432. The float cast keeps the fraction until the final truncation.
		freHeight =height;
		freWidth= width;
		//按比例缩放
		int heigh = (int)((float)height*mContext.getResources().getDisplayMetrics().widthPixels/width);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		mLinearLayoutViewpage.setLayoutParams(params);
	}
	
	
	
	/**
	 * 设置图片adapter 并显示idex的第一张图片
	 * */
	public void setAdapter() {
		// Clears any pending tick first, so calling this again does not leave two timers running.
		mHandler.removeMessages(showType);
		if (mAppsPageShowAdapter != null) {
			// The dot count follows the adapter's page count, which is set from listAdvertise in
			// showUi.
			mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
			mAppsPageControl.setCurrentPage(0);
			mAppsHomeViewPage.setCurrentItem(0);
			mCurrentpage = 0;
			if(isAutoPlay){
				// Every tick, the first too, comes 4 seconds after the last, so page 0 is shown in
				// full.
				mHandler.sendEmptyMessageDelayed(showType, 4 * 1000);
			}
		}
	}

	
	
	@Override
	public void showUi(){
		if(mMianBean != null){
			// 重置 Viewpager
			if (mAppsHomeViewPage != null) {
				// Pending ticks are dropped before the old pager is removed, so the handler does
				// not page a detached view.
				mHandler.removeMessages(showType);
				mAppsHomeViewPage.removeAllViews();
				mLinearLayoutViewpage.removeView(mAppsHomeViewPage);
				mAppsHomeViewPage = null;
				
			}
			// 重置 首頁顯示
			if (mAppsPageShowAdapter != null) {
				mAppsPageShowAdapter=null;
			}
			// 重置 AppsImageViewList
			mAppsPageShowAdapter = new AutoPlayeAdapter(mContext, AppsImageViewList,listAdvertise,freWidth,freHeight);
			mAppsHomeViewPage = new LynxHomeViewPage(mContext);
			mAppsHomeViewPage.setAdapter(mAppsPageShowAdapter);
			mLinearLayoutViewpage.addView(mAppsHomeViewPage, params);
			mAppsHomeViewPage.SetLynxHomeViewPageListener(this);
			mAppsHomeViewPage.setOnPageChangeListener(this);
			
			  // 如果mmMianBean ！=null 并clear all
			if(mMianBean!=null&&mMianBean.getAdvertiseProducts()!=null&&mMianBean.getAdvertiseProducts().size()>0){
				view.setVisibility(View.VISIBLE);
				// At most the first five products are checked, and those with a null entry or
				// empty image are skipped. For example, 7 products whose third has no image give 4
				// URLs.
				int size =(mMianBean.getAdvertiseProducts().size()<=5)?mMianBean.getAdvertiseProducts().size():5;
				listAdvertise.clear();
				for (int i = 0; i < size; i++) {
					if(mMianBean.getAdvertiseProducts().get(i)!=null&&!TextUtils.isEmpty(mMianBean.getAdvertiseProducts().get(i).getAdvertisingImage())){
						listAdvertise.add(mMianBean.getAdvertiseProducts().get(i).getAdvertisingImage());
					}
				}
				
			}else{
				view.setVisibility(View.GONE);
			}
			
		}
		if(listAdvertise.size()>0){
			// One FIT_XY ImageView is made for each URL, so the image list and the URL list always
			// have the same length after this loop.
			AppsImageViewList.clear();
			for (int i = 0; i < listAdvertise.size(); i++) {
				ImageView mAppsImageView = new ImageView(mContext);
				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				AppsImageViewList.add(mAppsImageView);
			}
			
		}
		

		// The adapter made above is given the refreshed lists, and then auto-play is switched back
		// on and restarted from page 0.
		mAppsPageShowAdapter.setData(AppsImageViewList,listAdvertise,freWidth,freHeight);
		mAppsPageShowAdapter.notifyDataSetChanged();
		
		// 重置 setAdapter
		isAutoPlay=true;
		setAdapter();
	}
	
	
	public void setIsAutoPlay(boolean isToAuto){
		isAutoPlay=isToAuto;
	}
	
	public void releas(){
		mHandler.removeMessages(showType);
	}
	
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this view.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		
			
				if (msg.what == showType) {
				
					int myCurrentPosition;
					myCurrentPosition = mAppsHomeViewPage.getCurrentItem();
					// The last page wraps to the first: with 4 pages, page 3 goes to 0, and any
					// other page goes to the next one.
					if (myCurrentPosition >= mAppsPageShowAdapter.getCount() - 1) {
						myCurrentPosition = 0;
					} else {
						myCurrentPosition += 1;
					}
					mAppsPageControl.setCurrentPage(myCurrentPosition);
					mAppsHomeViewPage.setCurrentItem(myCurrentPosition);
				
					// Each tick posts the next one, so play goes on until a removeMessages call
					// stops the chain.
					mHandler.sendEmptyMessageDelayed(showType, 4 * 1000);
				}

		}
	};
	/**
	 * 监听 ，用于设置根据播放的tv的名字
	 * */
	private ViewPageSelctListen mViewPageSelctListen;
	/**
	 * 自动循环View page 官网的的回调
	 *
	 * */
	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionoffset, int positionOffsetPixels) {
		   
	}

	@Override
	public void onPageSelected(int mPage) {
		if(mViewPageSelctListen!=null){
			mViewPageSelctListen.onPageSelected(mPage);
		}
		// The selected index is kept so a click can look up the product shown and the dots match
		// manual swipes.
		mCurrentpage=mPage;
		
		viewPager_tv_bottom.setVisibility(View.GONE);
		
		mAppsPageControl.setCurrentPage(mCurrentpage);
		 
		
	}

	@Override
	public void onTouchEventACTION_DOWN() {
		// Pressing or dragging pauses auto-play, and lifting the finger schedules the next tick 4
		// s later.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_UP() {
		mHandler.sendEmptyMessageDelayed(showType, 4 * 1000);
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
		mHandler.removeMessages(showType);
		// The product at the current index must exist and have an id; getChecked then finds the
		// product whose image matches the URL on screen and returns its id.
		if(mMianBean!=null&&mMianBean.getAdvertiseProducts()!=null&&mMianBean.getAdvertiseProducts().size()>mCurrentpage
				&&mMianBean.getAdvertiseProducts().get(mCurrentpage)!=null&&mMianBean.getAdvertiseProducts().get(mCurrentpage).getId()!=null){
			String checked = getChecked(listAdvertise.get(mCurrentpage));
			String data = "http://www.shop.example/HybridH5/productDetail.html?productId=" + checked;
			// The detail address, with the id added, is passed under the "url" key to a web view
			// fragment that is pushed onto the root fragment's navigation stack.
			Bundle bundle = new Bundle();
			bundle.putSerializable("url", data);
			VZHBWebView webViewFragment = new VZHBWebView();
			webViewFragment.setArguments(bundle);
			mAppsRootFragment.navigationFragment.pushNext(webViewFragment, true);
		}
	}
	public interface ViewPageSelctListen{
		void onPageSelected(int mPage);
	}
	public void setViewPageSelctListen(ViewPageSelctListen mmViewPageSelctListen){
		this.mViewPageSelctListen =mmViewPageSelctListen;
	}
	
	/**
	 * Returns the id of the first product whose advertising image equals str, or null if none
	 * match.
	 */
	private String getChecked(String str){
		List<ProductInfoBean> advertiseProducts = mMianBean.getAdvertiseProducts();
		for (ProductInfoBean productInfoBean : advertiseProducts) {
			if(productInfoBean!=null&&str.equals(productInfoBean.getAdvertisingImage())){
				return productInfoBean.getId();
			}
		}
		return null;
	}
}
