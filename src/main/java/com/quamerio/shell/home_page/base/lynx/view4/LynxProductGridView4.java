/*
 * Shows the home model's product list in a two-column RecyclerView and opens a product detail web
 * page when an item is tapped. The constructor passes a row count to init, which gives the block a
 * fixed height for that many rows. showUi copies the current products into dataList and hands it
 * to Product_item_adapter, which reports taps back through onItemClick.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.vo.MianBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.ProductList;

import java.util.ArrayList;
import java.util.List;

public class LynxProductGridView4 extends LynxBaseViewLynx3 implements
		Product_item_adapter.OnItemClickListener{
	private View view;
	private Context context;
	private Product_item_adapter adapter;
	private RecyclerView productRecyclerView;
	private AppsRootFragment mAppsRootFragment;
	private List<ProductList> dataList;
	public  LynxProductGridView4(Context context, AppsRootFragment mAppsRootFragment,int productHeight){
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		this.context=context;
		init(productHeight);
	}




	public void init(int productHeight) {
		adapter = new Product_item_adapter(context);
		adapter.setOnItemClickListener(this);
		view = ((LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_home_page_base_product_list_view4,null);
		productRecyclerView= (RecyclerView) view.findViewById(R.id.product_recycleview);
		productRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
		productRecyclerView.setAdapter(adapter);
		// Each row takes 255dp, plus 36dp extra
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppsPxUtil.dip2px(context,(productHeight*255+36)));
		addView(view,layoutParams);
		dataList=new ArrayList<>();
	}



	public void showUi() {
			// The list is cleared first, so a missing or empty product list leaves the adapter
			// with no items while the view is GONE.
			dataList.clear();
			 if (mHomeModel!=null&&mHomeModel.getProductList()!=null &&mHomeModel.getProductList().size()>0) {
			view.setVisibility(View.VISIBLE);
			dataList.addAll(mHomeModel.getProductList());
		}else{
			view.setVisibility(View.GONE);
		}
			adapter.setCount(dataList);
	}

	public void setmMianBean(MianBean mMianBean) {
		super.setmMianBean(mMianBean);
	}
	@Override
	public void onItemClick(View view, int position) {
		// The tapped position indexes the model's list directly; this matches the adapter's order
		// because showUi copies dataList from that list. A null item or an item without an id does
		// nothing.
		if (mHomeModel != null && mHomeModel.getProductList() != null && mHomeModel.getProductList().size() > 0) {
			if (mHomeModel.getProductList().get(position) != null) {
				if (mHomeModel.getProductList().get(position).getId() != null) {
					String productId = mHomeModel.getProductList().get(position).getId();
					String url = "http://www.store.example/HybridH5/productDetail.html?productId=" + productId;
					Bundle bundle = new Bundle();
					bundle.putSerializable("url", url);
					VZHBWebView webViewFragment = new VZHBWebView();
					webViewFragment.setArguments(bundle);
					mAppsRootFragment.navigationFragment.pushNext(webViewFragment, true);
				}
			}
		}
	}

	@Override
	public void onItemLongClick(View view, int position) {

	}
}
