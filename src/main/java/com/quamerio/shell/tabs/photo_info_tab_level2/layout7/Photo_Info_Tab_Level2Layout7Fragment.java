/*
 * Opens the detail list for a tapped category: the tapped row's category code is paired with the
 * customize tab id from fragmentInfo to build a layout7 info-list fragment, which is pushed next.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout7;

import android.view.View;
import android.widget.AdapterView;

import com.quamerio.base.AppsFragment;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutBaseFragment;

public class Photo_Info_Tab_Level2Layout7Fragment extends Photo_Info_Tab_Level2LayoutBaseFragment {


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		// The position indexes m_aCategorys directly, so the clicked row must line up with the
		// category list at that same index.
		AppsFragment fragment = new Photo_Info_Tab_Level2Layout7InfoListFragment(getCustomizeTabId(),m_aCategorys.get(position).getCode());
		pushNext(fragment, true);

    }

	@Override
	protected String getCustomizeTabId() {
		return this.fragmentInfo.getCustomizeTabId();
	}
	@Override
	public void onLoadMore() {

	}

}
