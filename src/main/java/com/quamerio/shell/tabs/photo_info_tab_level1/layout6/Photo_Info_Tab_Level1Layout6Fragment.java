/*
 * Lists photo-and-text items through the shared base list fragment, supplying the layout6 adapter
 * and opening the layout6 detail fragment for a clicked item's id.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout6;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level1.base.Photo_Info_Tab_Level1LayoutBaseFragment;

import java.util.List;

public class Photo_Info_Tab_Level1Layout6Fragment extends Photo_Info_Tab_Level1LayoutBaseFragment<PageInfo>{

	Context mContext;
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		
		// Keeps the activity as the context passed to the adapter.
		mContext = (FragmentActivity) activity;
	}
	
	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapter(List<PageInfo> objects) {
		return new Photo_Info_Tab_Level1Layout6ListViewAdapter(mContext, R.layout.adapter_tabs_photo_info_tab_level1_layout6_cell, objects);
	}

	@Override
	protected void onItemClick(PageInfo dataInfo) {
		
		Bundle arguments = new Bundle();
		// The detail fragment reads this value back under the key "id".
		arguments.putSerializable("id",dataInfo.getId());
		this.onPutArguments(arguments);
		
		// Pushed on top of this list fragment, which is passed as its root fragment.
		Photo_Info_Tab_Level1Layout6DetailFragment detailFragment = new Photo_Info_Tab_Level1Layout6DetailFragment(this,0);
		detailFragment.setArguments(arguments);
		pushNext(detailFragment, true);
	}
}
