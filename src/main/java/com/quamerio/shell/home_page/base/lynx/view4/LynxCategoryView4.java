/*
 * Shows the home model's product categories in a grid and opens a product list when a cell is
 * released. init inflates the grid layout once. showUi reads the inherited mHomeModel and hides
 * the whole view when there are no categories; otherwise it creates the GridAdapter on the first
 * call and hands it the new list on later calls. Navigation happens in onInterceptTouchEvent on
 * ACTION_UP, which reads the cell index the adapter stored in mPosition and pushes a fragment onto
 * mAppsRootFragment's navigation stack; onItemClick is left empty.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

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

public class LynxCategoryView4 extends LynxBaseViewLynx3 implements AdapterView.OnItemClickListener {
	private Context mContext;
	private GridView mLynxGridView;
	private GridAdapter adapter;
	public LynxCategoryView4(Context context,AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		this.mContext = context;
		init();
	}

	public LynxCategoryView4(Context context, AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context,attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		this.mContext = context;
		init();
	}

	@Override
	public void init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The layout is inflated with no parent, so the MATCH_PARENT params built below decide its
		// size when it is added to this view.
		View view = inflater.inflate(R.layout.fragment_home_page_base_category_view4, null);
		mLynxGridView = (GridView)view.findViewById(R.id.grid_product);
		mLynxGridView.setOnItemClickListener(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(view,param);
	}

	@Override
	public void showUi() {
		if(mHomeModel!=null){
			List<ProductClass> productClass=mHomeModel.getProductClass();
			if(productClass!=null&&productClass.size()>0){
				this.setVisibility(VISIBLE);
				//获取分类信息
				List<ProductClass> informations = mHomeModel.getProductClass();
				if (informations==null) {
					mLynxGridView.setVisibility(View.GONE);
				}else{
					mLynxGridView.setVisibility(View.VISIBLE);
				}

				// The adapter is built once and then reused, so later refreshes swap its data
				// instead of giving the grid a new adapter.
				if (adapter==null) {
					adapter = new GridAdapter(mContext, informations);
					mLynxGridView.setAdapter(adapter);
				}else{
					adapter.setData(informations);
				}
				this.setFocusableInTouchMode(true);
			}else {
				this.setVisibility(GONE);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		setFocusableInTouchMode(true);
		// Only the finger-up event can navigate, and every path returns the superclass result, so
		// the touch still reaches the grid.
		if (ev.getAction()==MotionEvent.ACTION_UP) {
			int position = adapter.mPosition;
			List<ProductClass> productClasses = mHomeModel.getProductClass();
			// When there are more than eight categories, cell index 7 acts as a "more" entry. For
			// example, with 10 categories a tap on the eighth cell opens the sortable product list
			// for the customize tab instead of category 7.
			if (position==7&&productClasses.size()>8){
				MainTools.ISFromRootProductList = false;
				LynxProductListLayoutSortFragment mFragment_more = new LynxProductListLayoutSortFragment();
				Bundle bundle_more = new Bundle();
				bundle_more.putString("customizeTabId",
						MainTools.getLynxProductListFragmentInfo(mMainActivity).getCustomizeTabId());
				bundle_more.putString("fromPage", "Home");
				mFragment_more.setArguments(bundle_more);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_more, true);
				return super.onInterceptTouchEvent(ev);
			}else if(position<7&&position>productClasses.size()){
				return super.onInterceptTouchEvent(ev);
			}else if (position<productClasses.size()){
				ProductClass productClass=productClasses.get(position);
				Home_PageBaseLynxProductsListFragment home_PageBaseLynxProductsListFragment = new Home_PageBaseLynxProductsListFragment();
				Bundle b = new Bundle();
				b.putString("customizeTabId", productClass.getId());
				b.putString("REGUST_TYPEs", "1");
				b.putString("categoryCode", productClass.getCode()); // 产品类别编码
				b.putString("bigCategoryName", productClass.getItemName()); // 产品分类名称
				Log.v("bigCategoryName", productClass.getItemName());
				home_PageBaseLynxProductsListFragment.setArguments(b);

				mAppsRootFragment.navigationFragment.pushNext(
						home_PageBaseLynxProductsListFragment, true);
			}


		}
		return super.onInterceptTouchEvent(ev);
	}
}
