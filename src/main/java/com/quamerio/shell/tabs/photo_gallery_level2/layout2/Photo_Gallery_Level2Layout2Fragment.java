/*
 * Gallery list screen: the base level fragment supplies the list, and this subclass gives it an
 * adapter bound to the species row layout. When an entry is picked, it opens the layout2 detail
 * fragment for that entry's gallery id.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.nh.PageChild;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_gallery_level2.base.Photo_Gallery_Level2_Layout_LevelFragment;

import java.util.List;

public class Photo_Gallery_Level2Layout2Fragment extends Photo_Gallery_Level2_Layout_LevelFragment {
	
	private FragmentActivity mContext;
	
	@Override
	protected AppsBaseAdapter<PageChild> getListViewAdapter(List<PageChild> objects) {
		return new Photo_Gallery_Level2Layout2ListViewAdapter(mContext, R.layout.fragment_tabs_photo_gallery_level2_layout2_species, objects);
	}
	
	@Override
	protected void onItemClick(PageChild dataInfo) {
		Photo_Gallery_Level2_Layout2_Detail_Fragment mPhoto_Gallery_Level2_Layout2_Detail_Fragment=new Photo_Gallery_Level2_Layout2_Detail_Fragment();
		
		Bundle mBundle=new Bundle();		
		// The detail fragment reads this key back with getArguments().get and casts the value to
		// String, so the key name and the String type must both stay in step with it.
		mBundle.putSerializable("photoGalleryId", dataInfo.getPhotoGalleryId());
		
		mPhoto_Gallery_Level2_Layout2_Detail_Fragment.setArguments(mBundle);
		pushNext(mPhoto_Gallery_Level2_Layout2_Detail_Fragment, true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for building the adapter; getListViewAdapter needs onAttach to have run, or the
		// adapter gets a null context.
		mContext = (FragmentActivity) activity;
	}
	
   
}
