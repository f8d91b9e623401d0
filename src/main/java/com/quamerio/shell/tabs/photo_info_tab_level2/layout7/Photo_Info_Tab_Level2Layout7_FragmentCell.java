/*
 * Rows of layout7 detail lists are PageInfo items drawn by the shared vertical list adapter with
 * the layout7 cell layout. The fragment arguments also get show_price set to true. The activity
 * captured in onAttach is the adapter's context, so getListViewAdapter only gets a usable context
 * once the fragment is attached.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout7;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutBase_VListViewAdapter;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutDetailBaseFragmentt;

import java.util.List;

public class Photo_Info_Tab_Level2Layout7_FragmentCell extends Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<PageInfo> {

	private FragmentActivity mContext;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (FragmentActivity)activity;
	}
	
	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapter(
			List<PageInfo> objects) {
		return new Photo_Info_Tab_Level2LayoutBase_VListViewAdapter(mContext, R.layout.adapter_tabs_photo_info_tab_level2_layout7_cell, objects);
	}
	
	@Override
	protected void onPutArguments(Bundle args) {
		args.putBoolean("show_price", true);
	}

}
