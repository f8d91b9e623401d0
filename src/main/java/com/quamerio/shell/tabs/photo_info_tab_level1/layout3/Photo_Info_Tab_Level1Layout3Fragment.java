/*
 * Lists PageInfo entries with the layout3 adapter and, on a tap, opens a detail fragment for that
 * entry's id.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level1.base.Photo_Info_Tab_Level1LayoutBaseFragment;

import java.util.List;

public class Photo_Info_Tab_Level1Layout3Fragment extends Photo_Info_Tab_Level1LayoutBaseFragment<PageInfo> {

    Context mContext;

    /**
     * mContext is captured here for getListViewAdapter, so the adapter must not be requested
     * before attachment.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (FragmentActivity) activity;
    }

    @Override
    protected AppsBaseAdapter<PageInfo> getListViewAdapter(final List<PageInfo> objects) {
        return new Photo_Info_Tab_Level1Layout3ListViewAdapter(mContext, R.layout.adapter_tabs_photo_info_tab_level1_base_adapterlist, objects);
    }

    @Override
    protected void onItemClick(PageInfo data) {
        // The id goes under "id", which the detail fragment casts back to a String; the same
        // bundle is passed to onPutArguments before being set on the new fragment that pushNext
        // shows.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("id", data.getId());
        onPutArguments(mBundle);
        Photo_Info_Tab_Level1Layout3DetailFragment mPhoto_Info_Tab_Level1Layout3DetailFragment = new Photo_Info_Tab_Level1Layout3DetailFragment(this, 0);
        mPhoto_Info_Tab_Level1Layout3DetailFragment.setArguments(mBundle);
        pushNext(mPhoto_Info_Tab_Level1Layout3DetailFragment, true);
    }

}
