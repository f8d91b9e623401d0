/*
 * Renders a list of CategoryChild entries as rows that show only each entry's item name. The base
 * adapter supplies the context and the dataSource list, and getView reads that list by position. A
 * recycled row is reused instead of being inflated again.
 */
package com.quamerio.shell.tabs.photo_info_tab_level3.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.nh.CategoryChild;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Info_Tab_Level3Layout1ListViewAdapter extends AppsBaseAdapter<CategoryChild> {

	public Photo_Info_Tab_Level3Layout1ListViewAdapter(Context context,
			int textViewResourceId, List<CategoryChild> objects) {
		super(context, textViewResourceId, objects);
	}

	public Photo_Info_Tab_Level3Layout1ListViewAdapter(Context context,
			int resource, int textViewResourceId, List<CategoryChild> objects,
			View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public Photo_Info_Tab_Level3Layout1ListViewAdapter(Context context,
			int resource, int textViewResourceId, List<CategoryChild> objects) {
		super(context, resource, textViewResourceId, objects );
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated with a null parent, and only when the list has no row to recycle.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_photo_info_tab_level3_layout1_cell,
					null);
		}
		CategoryChild pictureInfo = dataSource.get(position);
		// The id comes from another package's R class, so the cell layout must contain a view with
		// that id, or setText fails on null.
		TextView title = (TextView) convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
		title.setText(pictureInfo.getItemName());
		return convertView;
	}
}
