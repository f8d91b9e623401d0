/*
 * A category grid section: it inflates a GridView and fills a GridAdapter from HomeModel's product
 * classes, and hides itself when there are none. Taps are not handled in onItemClick but in
 * onInterceptTouchEvent on ACTION_UP, using the adapter's mPosition. Cell 7 opens the full
 * category sort page when there are more than eight classes; otherwise a cell inside the list
 * opens the product list for that class.
 */
package com.quamerio.shell.home_page.base.lynx3;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.shell.home_page.base.lynx3.adapter.GridAdapter;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.ProductClass;

import java.util.List;

public class LynxInfoView3 extends LynxBaseViewLynx3 implements
		AdapterView.OnItemClickListener {
	private GridView mLynxGridView;
	private GridAdapter adapter;
	private Context mContext;

	public LynxInfoView3(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		this.mContext = context;
		init();
	}

	public LynxInfoView3(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		this.mContext = context;
		init();
	}

	@Override
	public void init() {
		// Inflated with no parent, so explicit match_parent params are given when adding it.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_home_page_base_info_view3, null);
		mLynxGridView = (GridView) view.findViewById(R.id.grid_product);
		mLynxGridView.setOnItemClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		addView(view, params);
	}		

	@Override
	public void showUi() { 
		if (mHomeModel != null) {
			List<ProductClass> mList =  mHomeModel.getProductClass();
			if(mList != null && mList.size() > 0) { 
				setVisibility(View.VISIBLE);
				List<ProductClass> informations = mHomeModel.getProductClass();
				if (informations == null) {
					mLynxGridView.setVisibility(View.GONE);
				} else {
					mLynxGridView.setVisibility(View.VISIBLE);
				}
				
				// The adapter is created once, and later calls only swap its data.
				if(adapter == null) {
					adapter = new GridAdapter(mContext, informations);
					mLynxGridView.setAdapter(adapter);
				} else {
					adapter.setData(informations);
				}
				setFocusableInTouchMode(true);
			} else {
				// An empty list hides the whole section; a null model leaves visibility as it was.
				setVisibility(View.GONE);
			}
		}
	} 

	/**
	 * Left empty; taps are handled in onInterceptTouchEvent.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
 
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		setFocusableInTouchMode(true);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// adapter is set only after showUi has run with a non-empty class list, so touches
			// before that would fail here.
			int position = adapter.mPosition;
	        List<ProductClass> productClasses = mHomeModel.getProductClass(); 
			// Index 7, the eighth cell, acts as the entry to all categories only when there are
			// more than eight classes. With 12 classes, tapping it opens the sort page; with
			// exactly 8, it opens class 7.
			if(position == 7 && productClasses.size() > 8){
		       	/** 跳到分类页面 */ 
			 	MainTools.ISFromRootProductList = false;
			 	Log.v("1111111111", "LynxInfoView3");
			 	LynxProductListLayoutSortFragment mFragment_more = new LynxProductListLayoutSortFragment();
			 	Bundle bundle_more = new Bundle();
			 	// The tab id comes from MainTools's product-list fragment info, and fromPage marks
			 	// the home page as the origin.
			 	bundle_more.putString("customizeTabId", MainTools.getLynxProductListFragmentInfo(mMainActivity).getCustomizeTabId());
			 	bundle_more.putString("fromPage", "Home");
			 	mFragment_more.setArguments(bundle_more);
			 	mAppsRootFragment.navigationFragment.pushNext(mFragment_more, true);
			 	return super.onInterceptTouchEvent(ev);
		
			}
			if(position < 7 && position > productClasses.size()){
				return super.onInterceptTouchEvent(ev);
			}
			// The bounds check stops a position past the end of the list from indexing it.
			if(position < productClasses.size()){
				ProductClass productClass = productClasses.get(position); 
				Home_PageBaseLynxProductsListFragment  home_PageBaseLynxProductsListFragment  = new Home_PageBaseLynxProductsListFragment ();
				
				Bundle bundle =  new Bundle();
				bundle.putString("customizeTabId", productClass.getId());
				bundle.putString("REGUST_TYPEs", "1");  //点击进入商品列表页面
				bundle.putString("categoryCode", productClass.getCode());//当前选中的categoryCode
				bundle.putString("bigCategoryName",productClass.getItemName());  //当前分类名称
				home_PageBaseLynxProductsListFragment.setArguments(bundle);
				mAppsRootFragment.navigationFragment.pushNext(home_PageBaseLynxProductsListFragment, true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;

		default:
			break;
		} 
		
	
		// Defers to the superclass, so the touch still reaches the grid.
		return super.onInterceptTouchEvent(ev);
	}

}
