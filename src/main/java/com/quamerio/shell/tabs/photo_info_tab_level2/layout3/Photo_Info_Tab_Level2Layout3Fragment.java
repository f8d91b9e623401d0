/*
 * Lists the photo categories of a tab. Tapping a row opens an info list for that category's code
 * under the same customize-tab id. Load-more does nothing.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout3;

import android.view.View;
import android.widget.AdapterView;

import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutBaseFragment;

public class Photo_Info_Tab_Level2Layout3Fragment extends Photo_Info_Tab_Level2LayoutBaseFragment
{



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{

		// The row position indexes m_aCategorys, the base class's category list.
		Photo_Info_Tab_Level2Layout3InfoListFragment fragment = new Photo_Info_Tab_Level2Layout3InfoListFragment(getCustomizeTabId(), m_aCategorys.get(position).getCode());
		pushNext(fragment, true);

	}



	@Override
	protected String getCustomizeTabId() 
	{
		return fragmentInfo.getCustomizeTabId();
	}

	@Override
	public void onLoadMore()
	{

	}

}
