/*
 * Category screen of the layout5 photo-info tab: tapping a row opens
 * Photo_Info_Tab_Level2Layout5InfoListFragment for that category's code, under the tab id taken
 * from fragmentInfo. onLoadMore is empty, so this list is not paged here.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout5;

import android.view.View;
import android.widget.AdapterView;

import com.quamerio.base.AppsFragment;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutBaseFragment;

public class Photo_Info_Tab_Level2Layout5Fragment extends
		Photo_Info_Tab_Level2LayoutBaseFragment {

	@Override
	protected String getCustomizeTabId() {
		return fragmentInfo.getCustomizeTabId();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		AppsFragment fragment = new Photo_Info_Tab_Level2Layout5InfoListFragment(
				getCustomizeTabId(), m_aCategorys.get(position).getCode());
		pushNext(fragment, true);
	}

}
