/*
 * Shows the bean's products in a horizontal scroller and advances it on a timer. showUi copies the
 * product list, builds the adapter and sets isStartScroll. A pre-draw listener then scrolls to the
 * current item's offset and starts a handler loop. In that loop, message 101 calls ScollToNext and
 * re-posts itself every 2000 ms. Touching the scroller pauses the loop, and lifting the finger
 * restarts it after 2000 ms. onDestroyView cancels it. Tapping a product opens a web page for that
 * product's id.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.views.AppsHomeHorizontalscrollview;
import com.quamerio.base.vo.ProductInfoBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.LynxHome_PageLayoutProductBaseAdpter;

import java.util.ArrayList;

public class LynxProductView extends LynxBaseView implements View.OnClickListener, AppsHomeHorizontalscrollview.AppsHomeHorizontalscrollviewListener , LynxHome_PageLayoutProductBaseAdpter.LynxHome_PageLayoutProductBaseAdpterListener  {
	private View view;
	/**
	 * Copy of the bean's product list, taken in showUi. ScollToNext uses its size for wrapping,
	 * while didClick indexes the bean's own list.
	 */
	private ArrayList<ProductInfoBean> ProductInfoBeanList;
	private LynxHome_PageLayoutProductBaseAdpter mLynxHome_PageLayoutProductBaseAdpter;
	private Resources mResources;
	public AppsHomeHorizontalscrollview mHorizontalScrollView;
	public LynxLayout mAppsLayout;
	/**
	 * Set by showUi and cleared by the pre-draw listener after its first scroll, so each showUi
	 * starts the loop once.
	 */
	private boolean isStartScroll = false;
	/**
	 * Index of the item the scroller is on. The scroll offset is read from the adapter's
	 * lmaplength at this index.
	 */
	private int currentPosition = 0;
	/**
	 * Passed through to the adapter. It stays false in the constructors that do not take it.
	 */
	private boolean isTextNameCenter;
	
	public LynxProductView(Context context, AttributeSet attrs, AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mMainActivity.getResources();
		ProductInfoBeanList = new ArrayList<ProductInfoBean>();
		init();
	}

	public LynxProductView(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mMainActivity.getResources();
		ProductInfoBeanList = new ArrayList<ProductInfoBean>();
		init();
	}
	public LynxProductView(Context context, AppsRootFragment mAppsRootFragment, boolean isTextNameCenter) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mMainActivity.getResources();
		ProductInfoBeanList = new ArrayList<ProductInfoBean>();
		this.isTextNameCenter = isTextNameCenter;
		init();
	}
	
	
	@Override
	public void showUi() {
		
		if (mMianBean != null) {
			
			if (mMianBean.getProductList() != null && mMianBean.getProductList().size() > 0) {
				mHorizontalScrollView.setVisibility(View.VISIBLE);
				// A fresh adapter is built on every call. currentPosition is reset to 0 so the
				// next pre-draw scrolls back to the first item.
				ProductInfoBeanList.clear();
				ProductInfoBeanList.addAll(mMianBean.getProductList());
				mLynxHome_PageLayoutProductBaseAdpter = new LynxHome_PageLayoutProductBaseAdpter(
						ProductInfoBeanList, mMainActivity,isTextNameCenter);
				mLynxHome_PageLayoutProductBaseAdpter.setLynxHome_PageLayoutProductBaseAdpterListener(this);
				mAppsLayout.setAdapter(mLynxHome_PageLayoutProductBaseAdpter);
				currentPosition = 0;
				isStartScroll = true;
			} else {
				mHorizontalScrollView.setVisibility(View.GONE);
			}
		}
	}
	
	public LynxLayout getAppsLayout(){
		return mAppsLayout;
	}
	
	public void ScollToNext(int position)
	{
		// With a single product, the position stays 0 and no scroll is made.
		if (ProductInfoBeanList.size() == 1) {
			currentPosition = 0;
			return;
		}
		// The cycle goes from 0 to 1, wraps from the last index to 0, and otherwise steps by one;
		// three products visit 0, 1, 2, 0. If an index is outside lmaplength, width stays 0 and
		// the scroller goes to the start. An empty list matches no branch.
		if (position == 0 && ProductInfoBeanList.size()>0) {
			currentPosition = 1;
			int width = 0;
			if(mLynxHome_PageLayoutProductBaseAdpter !=null &&mLynxHome_PageLayoutProductBaseAdpter.lmaplength!=null && !TextUtils.isEmpty(""+currentPosition) && currentPosition < mLynxHome_PageLayoutProductBaseAdpter.lmaplength.size())
				width =  mLynxHome_PageLayoutProductBaseAdpter.lmaplength
					.get(currentPosition);
			ScrollTo(width);
		}else if (ProductInfoBeanList.size()>0 && position == ProductInfoBeanList.size() - 1) {
			currentPosition = 0;
			int width = 0;
			if(mLynxHome_PageLayoutProductBaseAdpter !=null && mLynxHome_PageLayoutProductBaseAdpter.lmaplength!=null && !TextUtils.isEmpty(""+currentPosition) && currentPosition < mLynxHome_PageLayoutProductBaseAdpter.lmaplength.size())
			 width =  mLynxHome_PageLayoutProductBaseAdpter.lmaplength
					.get(currentPosition);
			ScrollTo(width);
		}else if (ProductInfoBeanList.size() > 0) {
			// This increments currentPosition rather than using position+1. The handler passes
			// currentPosition in, so the two agree on that path.
			currentPosition ++;
			int width = 0;
			if(mLynxHome_PageLayoutProductBaseAdpter != null &&mLynxHome_PageLayoutProductBaseAdpter.lmaplength != null &&!TextUtils.isEmpty(""+currentPosition) && currentPosition < mLynxHome_PageLayoutProductBaseAdpter.lmaplength.size())
			{	
				 width = mLynxHome_PageLayoutProductBaseAdpter.lmaplength
						.get(currentPosition);
			}
			ScrollTo(width);
		}
	}
	
	@Override
	public void init() {
		LayoutInflater inflater = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.base_lynx_layout_view, null);
		
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		mHorizontalScrollView = (AppsHomeHorizontalscrollview)view.findViewById(R.id.horzonscrollview);
		mHorizontalScrollView.SetAppsHomeHorizontalscrollviewListener(this );
		mAppsLayout = (LynxLayout)view.findViewById(R.id.appslayout_view);

		
		this.addView(view,mLayoutParams);
		
		final ViewTreeObserver vto = view.getViewTreeObserver();
		// Runs before every draw but acts only while isStartScroll is set. Returning true lets the
		// draw proceed.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onPreDraw() {
				
				// Only showUi fills the product list, and it creates the adapter at the same time.
				// So a non-empty list means the adapter exists.
				if (ProductInfoBeanList.size() > 0 && mLynxHome_PageLayoutProductBaseAdpter.lmaplength.size()>0
						&& isStartScroll) {
					int width =  mLynxHome_PageLayoutProductBaseAdpter.lmaplength
							.get(currentPosition);
					ScrollTo(width);
					// Removing any pending 101 before sending keeps a single loop running, even if
					// showUi is called again while one is active.
					mHandler.removeMessages(101);
					mHandler.sendEmptyMessage(101);
					isStartScroll = false;
				}
				return true;
			}
		});
	}
	 // Auto-scrolls to the next product every 2 seconds while message 101 is pending
	 private final Handler mHandler=new Handler() {
         @Override
         public void handleMessage(Message msg) {
             if(msg.what==101) {
             	ScollToNext(
						 	currentPosition
        			);
             	 // Re-posting after each step keeps the loop alive until some caller removes
             	 // message 101.
             	 mHandler.sendEmptyMessageDelayed(101, 2000);
             }
         }
 };
	 
	 public void ScrollTo(int width)
	 {
		 mHorizontalScrollView.smoothScrollTo(width, 0);
	 }
	

	@Override
	public void onClick(View v) {
		int id  = v.getId();
		switch (id) {
		default:
			break;
		}
		
	}

	@Override
	public void onDestroyView() {
		mHandler.removeMessages(101);
	}

	@Override
	public void onTouchEventACTION_DOWN() {
		mHandler.removeMessages(101);
	}

	@Override
	public void onTouchEventACTION_ACTION_UP() {
		// The restart is delayed by 2000 ms, so the first automatic step comes two seconds after
		// release.
		mHandler.removeMessages(101);
		mHandler.sendEmptyMessageDelayed(101, 2000);
	}

	@Override
	public void onTouchEventACTION_ACTION_MOVE() {
		mHandler.removeMessages(101);
	}

	@Override
	public void onTouchEventACTION_ACTION_Click() {
		mHandler.removeMessages(101);
	}

	@Override
	public void didClick(View view, int b) {
		// b indexes the bean's current product list. The product id is appended as a query
		// parameter to a product-detail page address, and that page opens in a VZHBWebView pushed
		// onto the fragment's navigation.
		String productId = (mMianBean.getProductList()).get(b).getId();
		String url = "http://www.store-host.example/HybridH5/productDetail.html?productId="+productId;
				Bundle bundle = new Bundle();
				bundle.putSerializable("url", url);
				VZHBWebView webViewFragment = new VZHBWebView();
				webViewFragment.setArguments(bundle);
			mAppsRootFragment.navigationFragment.pushNext(webViewFragment, true);
	}


	
}
