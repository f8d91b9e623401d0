/*
 * Lists photo-info items through the base list fragment and opens a layout2 detail page for the
 * tapped item. onAttach keeps the activity, getListViewAdapter builds the row adapter with it and
 * the layout2 cell layout, and onItemClick hands the item's id to the detail fragment in a Bundle.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level1.base.Photo_Info_Tab_Level1LayoutBaseFragment;

import java.util.List;

/**  
 * 
 * file name：Photo_Info_Tab_Level1Layout2Fragment.java 
 */
public class Photo_Info_Tab_Level1Layout2Fragment extends Photo_Info_Tab_Level1LayoutBaseFragment<PageInfo>{

	private FragmentActivity mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The adapter is built with this activity, so it must be set before getListViewAdapter is
		// called.
		mContext = (FragmentActivity) activity;
	}

	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapter(
			List<PageInfo> objects) {
		// The activity stored in onAttach becomes the adapter's context.
		return new Photo_Info_Tab_Level1Layout2ListViewAdapter(
				mContext,
				R.layout.adapter_tabs_photo_info_tab_level1_layout2_cell,
				objects);
	}

	@Override
	protected void onItemClick(PageInfo dataInfo) {
		Bundle bundle = new Bundle();
		// The layout2 detail fragment reads this back under the same "id" key and casts it to
		// String.
		bundle.putSerializable("id", dataInfo.getId());
		this.onPutArguments(bundle);
		// This fragment is passed as the root with container id 0, and the detail fragment is
		// pushed once the bundle is attached.
		Photo_Info_Tab_Level1Layout2DetailFragment detail = new Photo_Info_Tab_Level1Layout2DetailFragment(
				this, 0);
		detail.setArguments(bundle);
		this.pushNext(detail, true);
	}

}
