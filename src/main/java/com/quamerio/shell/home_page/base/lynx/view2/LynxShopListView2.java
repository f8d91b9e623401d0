/*
 * Shows up to five branch entries from the bean held by the base class in an expanding list, and a
 * "more" button that opens the merchant list screen. init builds the views once from either
 * constructor. Each showUi call copies a capped slice of mMianBean's branch list into arrayList
 * and hands that slice to the adapter. setmMianBean only passes the bean up to the base class. The
 * "more" tap checks the product class list before it pushes the merchant fragment.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsExpansListView;
import com.quamerio.base.vo.MianBean;
import com.quamerio.base.vo.ShopNameListBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Class: LynxShopListView2. <br>
 *  
 */
public class LynxShopListView2 extends LynxBaseView implements View.OnClickListener {
	/**
	 * Kept for the adapter and for building the merchant fragment's info when "more" is tapped.
	 */
	private Context context;
	private View view;
	private AppsExpansListView listview;

	private Home_PageLayoutLynxShopListAdapter adapter;

	private Button btn_more;
	private ArrayList<ShopNameListBean> arrayList;

	/**
	 * 
	 * Instantiates a new lynx shop list view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param mAppsRootFragment
	 *            the m apps root fragment
	 */
	public LynxShopListView2(Context context, AttributeSet attrs, AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;

		this.context = context;

		init();
	}

	/**
	 * 
	 * Instantiates a new lynx shop list view.
	 * 
	 * @param context
	 *            the context
	 * @param mAppsRootFragment
	 *            the m apps root fragment
	 */
	public LynxShopListView2(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		this.context = context;
		init();
	}

	@Override
	public void init() {
		view = ((LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_home_page_base_shop_list_view2, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// more按钮
		btn_more = (Button) view.findViewById(R.id.home_shop_btn_more);

		listview = (AppsExpansListView) view.findViewById(R.id.home_shop_list_listview);

		// Created once here; showUi clears and refills this same list on every call.
		arrayList = new ArrayList<ShopNameListBean>();

		addView(view, params);

		btn_more.setOnClickListener(this);

		// 设置是否允许加载更多
		listview.setPullLoadEnable(false);

	}

	@Override
	public void showUi() {
		// Clearing first means that a missing or empty branch list leaves the adapter with an
		// empty list instead of the previous entries.
		arrayList.clear();
		// The adapter is built on the first call only and reused after that; its starting data is
		// replaced by setCount below.
		if (adapter == null) {

			adapter = new Home_PageLayoutLynxShopListAdapter(mMianBean != null ? mMianBean.getBranchInfoList() : null, context);
		}
		if (mMianBean != null && mMianBean.getBranchInfoList() != null && mMianBean.getBranchInfoList().size() > 0) {
			List<ShopNameListBean> shopItemList = mMianBean.getBranchInfoList();
			// The whole list is skipped when its first entry is null or has an empty id; later
			// entries are copied without that check.
			if (shopItemList.get(0) != null && !TextUtils.isEmpty(shopItemList.get(0).getId())) {
				int i = 0;
				int count = mMianBean.getBranchInfoList().size();
				// Caps the copy at five entries: 3 branches copies all 3, and 8 branches copies
				// only the first 5.
				if (mMianBean.getBranchInfoList().size() <= 5) {
					count = mMianBean.getBranchInfoList().size();
				} else {
					count = 5;
				}
				while (i < count) {
					arrayList.add(mMianBean.getBranchInfoList().get(i));
					i++;
				}
			}
		}
		adapter.setCount(arrayList);
		listview.setAdapter(adapter);
	}

	/**
	 * 
	 * Sets the m mian bean.
	 * 
	 * @param mMianBean
	 *            the new m mian bean
	 */
	public void setmMianBean(MianBean mMianBean) {
		super.setmMianBean(mMianBean);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 首页list更多
		case R.id.home_shop_btn_more:
			// The tap does nothing unless the bean has a non-empty product class list whose first
			// entry has a non-null code; that code itself is not passed to the fragment.
			if (mMianBean != null && mMianBean.getProductClass() != null && mMianBean.getProductClass().size() > 0
					&& mMianBean.getProductClass().get(0) != null && mMianBean.getProductClass().get(0).getCode() != null) {
				LynxAbout_MerchantLayout1Fragment mFragment_product = new LynxAbout_MerchantLayout1Fragment();
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product, true);
				// fragmentInfo is set after pushNext, on the instance that has already been
				// pushed.
				mFragment_product.fragmentInfo = MainTools.getLynxShopNameListFragmentInfo(context);
			}

			break;

		default:
			break;
		}

	}
}
