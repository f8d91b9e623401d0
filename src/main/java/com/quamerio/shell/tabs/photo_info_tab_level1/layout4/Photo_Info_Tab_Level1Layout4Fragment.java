/*
 * Supplies the list screen for layout 4 of the photo-info tab. The base class handles the list and
 * its data; this class provides the row adapter. On an item click it pushes a detail fragment that
 * carries the item id and a flag to show price fields.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout4;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level1.base.Photo_Info_Tab_Level1LayoutBaseFragment;

import java.util.List;

public class Photo_Info_Tab_Level1Layout4Fragment
		extends
		Photo_Info_Tab_Level1LayoutBaseFragment<PageInfo> {
	
	Context mContext;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mContext=(FragmentActivity) activity;
	}

	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapter(List<PageInfo> objects) {

		return new Photo_Info_Tab_Level1Layout4ListViewAdapter(
				getActivity(),
				R.layout.adapter_tabs_photo_info_tab_level1_layout4_cell,
				objects);
	}

	@Override
	protected void onItemClick(PageInfo dataInfo) {

		Bundle b = new Bundle();
		// The detail fragment casts this value back to String, so getId must return a String here.
		b.putSerializable("id", dataInfo.getId());

		// Adds "show_price" to the same bundle before the detail fragment receives it.
		onPutArguments(b);
		Photo_Info_Tab_Level1Layout4DetailFragment navigationTabColumnDetailFragment = new Photo_Info_Tab_Level1Layout4DetailFragment(
				this, 0);
		navigationTabColumnDetailFragment.setArguments(b);
		// The new fragment is created with this fragment as its root and 0 as its id.
		pushNext(navigationTabColumnDetailFragment, true);

	}

	@Override
	protected void onPutArguments(Bundle bundle) {
		// 说明在该layout模板下需要显示价格相关项目
		bundle.putBoolean("show_price", true);
	}

}
