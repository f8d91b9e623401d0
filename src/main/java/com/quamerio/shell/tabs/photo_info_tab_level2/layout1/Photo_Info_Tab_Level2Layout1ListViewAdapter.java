/*
 * Renders each PageInfo row of the photo-info list with its title, brief description and date,
 * reusing a recycled row view when one is given. The description is passed through
 * MainTools.delHTMLTag before display.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Info_Tab_Level2Layout1ListViewAdapter extends
		AppsBaseAdapter<PageInfo> {

	/**
	 * Each constructor only forwards its arguments to AppsBaseAdapter; the list fragment uses this
	 * four-argument form.
	 */
	public Photo_Info_Tab_Level2Layout1ListViewAdapter(Context context,
			int layoutResourceTop,
			int resourceBottom, List<PageInfo> objects) {
		super(context, layoutResourceTop, resourceBottom, objects);

	}

	public Photo_Info_Tab_Level2Layout1ListViewAdapter(Context context,
			int layoutResourceTop, int resourceBottom, List<PageInfo> objects,
			View vTop) {
		super(context, layoutResourceTop, resourceBottom, objects, vTop);

	}

	public Photo_Info_Tab_Level2Layout1ListViewAdapter(Context context,
			int textViewResourceId, List<PageInfo> objects) {
		super(context, textViewResourceId, objects);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A new cell is inflated only when there is no recycled view, and it is not attached to a
		// parent.
		if (view == null) {
			view =LayoutInflater
			.from(context)
			.inflate(

			R.layout.adapter_tabs_photo_info_tab_level2_layout1_cell, null);
		}
		 // position must be within dataSource, the list held by the base adapter.
		 final PageInfo appsImageInfo = dataSource.get(position);
		TextView title = (TextView) view
				.findViewById(R.id.level2_layout1_textview_title);
		title.setText(appsImageInfo.getTitle());
		TextView desc = (TextView) view
				.findViewById(R.id.level2_layout1_textview_desc);
		// Views are recycled, so an empty description clears the previous row's text.
		if(!TextUtils.isEmpty(appsImageInfo.getBriefDescription())){
			desc.setText(MainTools.delHTMLTag(appsImageInfo.getBriefDescription()));
		} else {
			desc.setText("");
		}
		TextView data = (TextView) view
				.findViewById(R.id.level2_layout1_textview_date);
	    // The date is always set, so a recycled row never shows a stale date.
	    data.setText(appsImageInfo.getDate());
		return view;
	}

}
