/*
 * Turns each PageInfo into a list row that shows only its title. The three constructors just
 * forward to AppsBaseAdapter, and getView reads items from the inherited dataSource list, reusing
 * recycled rows.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

/**  
 * 
 * file name：Photo_Info_Tab_LevelLayout1ListViewAdapter.java 
 */
public class Photo_Info_Tab_LevelLayout1ListViewAdapter extends AppsBaseAdapter<PageInfo>{

	public Photo_Info_Tab_LevelLayout1ListViewAdapter(Context context,
			int textViewResourceId, List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}

	public Photo_Info_Tab_LevelLayout1ListViewAdapter(Context context,
			int resource, int textViewResourceId, List<PageInfo> objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public Photo_Info_Tab_LevelLayout1ListViewAdapter(Context context,
			int resource, int textViewResourceId, List<PageInfo> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; a new cell is inflated only when convertView is null.
		if(convertView == null){
			// Always inflates the layout1 cell, whatever layout id a constructor was given.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level1_layout1_cell, null);
		}
		// position indexes the inherited dataSource list directly.
		PageInfo data = dataSource.get(position);
		// The title view id comes from com.apps.qr_codescan.R, so the cell layout must contain a
		// view with that id or this lookup returns null.
		TextView textView = (TextView)convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
		textView.setText(data.getTitle());
		return convertView;
	}

}
