/*
 * Detail-list fragment whose rows use the priced cell layout, and which puts a show_price flag
 * into the bundle that the detail fragment later reads to show price and rating.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

/**
 *
 *二级模板增加价格的模板
 */
public class Photo_Info_Tab_Level2Layout_FragmentCell extends
	Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<PageInfo> {

	Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity kept here is the context given to each list adapter.
		mContext = (FragmentActivity) activity;
	}

	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapter(List<PageInfo> objects) {
		return new Photo_Info_Tab_Level2BaseLayoutAdapter(mContext,
				R.layout.adapter_tabs_photo_info_tab_level2_base_cell_sp,
				objects);
	}

	@Override
	protected void onPutArguments(Bundle bundle) {
		// Photo_Info_Tab_Level2_LayoutDetailFragment reads this key to show its price and rating
		// block.
		bundle.putBoolean("show_price", true);
	}
}
