/*
 * Category level of layout 6: tapping a category opens its entry list. The row position indexes
 * m_aCategorys, and the tab id plus that category's code build the list fragment. onLoadMore does
 * nothing.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout6;

import android.view.View;
import android.widget.AdapterView;

import com.quamerio.base.AppsFragment;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutBaseFragment;

public class Photo_Info_Tab_Level2Layout6Fragment extends Photo_Info_Tab_Level2LayoutBaseFragment {
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		AppsFragment fragment=new Photo_Info_Tab_Level2Layout6InfoListFragment(getCustomizeTabId(),m_aCategorys.get(position).getCode());
       	pushNext(fragment, true);
	}
	@Override
	protected String getCustomizeTabId(){
		return fragmentInfo.getCustomizeTabId();
	}
	@Override
	public void onLoadMore() {
	}
}
