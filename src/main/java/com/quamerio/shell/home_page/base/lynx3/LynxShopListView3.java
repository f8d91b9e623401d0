/*
 * Shows up to five recommended branches from the home model in an expandable list with paging
 * turned off, plus a More button that opens a merchant list page. init builds the views and an
 * empty backing list once. Each showUi call clears that list, refills it from mHomeModel and sets
 * the adapter on the list again. The More button acts only when the model's first product class
 * has a non-null code.
 */
package com.quamerio.shell.home_page.base.lynx3;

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
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.adapter.Home_PageLayoutLynxShopListAdapter;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.RecommendBranchInfoList;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1Fragment;

import java.util.ArrayList;
import java.util.List;

public class LynxShopListView3 extends LynxBaseViewLynx3 implements
		View.OnClickListener {

	private AppsExpansListView listview;
	private View view;
	private Button btn_more;
	private Home_PageLayoutLynxShopListAdapter adapter;
	/**
	 * Rows handed to the adapter; the same list is reused and cleared on every showUi call.
	 */
	private ArrayList<RecommendBranchInfoList> arrayList;
	private Context context;

	public LynxShopListView3(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		this.context = context;
		init();
	}

	public LynxShopListView3(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		this.context = context;
		init();
	}

	@Override
	public void init() {
		view = ((LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_home_page_base_shop_list_view3, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		btn_more = (Button) view.findViewById(R.id.home_shop_btn_more);
		listview = (AppsExpansListView) view
				.findViewById(R.id.home_shop_list_listview);
		arrayList = new ArrayList<RecommendBranchInfoList>();
		addView(view, params);
		btn_more.setOnClickListener(this);
		// Turns off load-more, so the list shows only the rows showUi supplies.
		listview.setPullLoadEnable(false);
	}

	@Override
	public void showUi() {
		arrayList.clear();
		// The adapter is created once, on the first showUi, from the model's full list or null.
		// Its rows are then replaced each call through setCount with the trimmed copy.
		if (adapter == null) {
			adapter = new Home_PageLayoutLynxShopListAdapter(
					mHomeModel != null ? mHomeModel.getRecommendBranchInfoList() : null, context);
		}
		if (mHomeModel != null) {
			List<RecommendBranchInfoList> recommendBranchInfoList = mHomeModel
					.getRecommendBranchInfoList();
			if (recommendBranchInfoList != null
					&& recommendBranchInfoList.size() > 0) {

				// Only the first entry is checked. If it is null or has an empty id, no rows are
				// added even when later entries are valid. With eight entries and a valid first
				// one, items 0 to 4 are shown.
				if (recommendBranchInfoList.get(0) != null
						&& !TextUtils.isEmpty(recommendBranchInfoList.get(0)
								.getId())) {
					int size = recommendBranchInfoList.size() > 5 ? 5
							: recommendBranchInfoList.size();
					for (int i = 0; i < size; i++) {
						arrayList.add(recommendBranchInfoList.get(i));
					}
				}
			}
		}
		// Also runs when the model is null, so the list is reset to the current rows, which may be
		// none.
		adapter.setCount(arrayList);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_shop_btn_more) {
			// The product class is only checked here; its code is not passed to the merchant page.
			if (mHomeModel != null && mHomeModel.getProductClass() != null
					&& mHomeModel.getProductClass().size() > 0
					&& mHomeModel.getProductClass().get(0) != null
					&& mHomeModel.getProductClass().get(0).getCode() != null) {
				LynxAbout_MerchantLayout1Fragment mFragment_product = new LynxAbout_MerchantLayout1Fragment();
				mAppsRootFragment.navigationFragment.pushNext(mFragment_product, true);
				mFragment_product.fragmentInfo = MainTools
						.getLynxShopNameListFragmentInfo(context);
			}
		}

	}

}
