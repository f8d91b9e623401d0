/*
 * Lists photo-and-text items, with the base class supplying the list and its clicks. This subclass
 * builds the layout5 adapter, and on a click it opens the layout5 detail fragment with the item's
 * id.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level1.base.Photo_Info_Tab_Level1LayoutBaseFragment;

import java.util.List;

public class Photo_Info_Tab_Level1Layout5Fragment extends Photo_Info_Tab_Level1LayoutBaseFragment<PageInfo>{
	
	Context mContext;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the activity as the context that getListViewAdapter later hands to the adapter.
		mContext = (FragmentActivity) activity;
	}
	
	
	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapter(List<PageInfo> objects) {
		
		return new Photo_Info_Tab_Level1Layout5ListViewAdapter(mContext, R.layout.fragment_tabs_photo_info_tab_level1_layout5_detail_view, objects);
	}

	@Override
	protected void onItemClick(PageInfo dataInfo) {
		
		Bundle arguments = new Bundle();
		// The detail fragment reads this value back under the same "id" key in onCreateView.
		arguments.putSerializable("id",dataInfo.getId());
		this.onPutArguments(arguments);
		
		// This list fragment is passed as the root fragment, and the detail fragment is pushed on
		// top of it.
		Photo_Info_Tab_Level1Layout5DetailFragment photo_Info_Tab_Level1Layout5DetailFragment = new Photo_Info_Tab_Level1Layout5DetailFragment(this,0);
		photo_Info_Tab_Level1Layout5DetailFragment.setArguments(arguments);
		pushNext(photo_Info_Tab_Level1Layout5DetailFragment, true);
	}
}
