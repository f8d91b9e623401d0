/*
 * List fragment whose rows are drawn by Photo_Info_Tab_Level2Layout5ListViewAdapter with the cell
 * layout. The activity kept in onAttach is what the adapter is built with, so getListViewAdapter
 * relies on onAttach having run first.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout5;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutDetailBaseFragmentt;

import java.util.List;

public class Photo_Info_Tab_Level2Layout5Fragment_cell extends
		Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<PageInfo> {
	private FragmentActivity mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (FragmentActivity) activity;
	}

	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapter(
			List<PageInfo> objects) {
		return new Photo_Info_Tab_Level2Layout5ListViewAdapter(mContext,
				R.layout.adapter_tabs_photo_info_tab_level2_layout5_cell,
				objects);
	}

}
