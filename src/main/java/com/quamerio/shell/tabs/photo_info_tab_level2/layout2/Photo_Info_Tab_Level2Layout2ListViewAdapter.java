/*
 * Binds each PageInfo to a list row showing its picture, title and brief description. Rows are
 * inflated from the cellsp layout only when no convertView is supplied; recycled rows are filled
 * again with the data for the new position.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Info_Tab_Level2Layout2ListViewAdapter extends
		AppsBaseAdapter<PageInfo> {

	public Photo_Info_Tab_Level2Layout2ListViewAdapter(Context context,
			int resource, int textViewResourceId, List<PageInfo> objects) {
		super(context, resource, textViewResourceId, objects);
	}
	
	public Photo_Info_Tab_Level2Layout2ListViewAdapter(Context context,
			int resource, int textViewResourceId, List<PageInfo> objects,View MError) {
		super(context, resource, textViewResourceId, objects, MError);
	}


	public Photo_Info_Tab_Level2Layout2ListViewAdapter(Context context,
			int textViewResourceId, List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reusing convertView avoids inflating a new row on every scroll; every field below is
		// reset, so no old data remains.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level2_layout2_cellsp, null);
		}
		
		// dataSource comes from AppsBaseAdapter, and position must be within its size.
		PageInfo data = dataSource.get(position);
		
		ImageView imageView = (ImageView)convertView.findViewById(R.id.level2_layout2_imageView);
		
		// The picture is loaded only when its URL is non-empty; a null picture value throws. A
		// reused row with no picture has its image cleared.
		if(!data.getPicture1().equals("")){
			// The picture is requested at 160 by 120.
			AppsBitmapUtils.setBitmapWithURL(imageView, data.getPicture1(),160,120);
		}else{
			imageView.setBackgroundDrawable(null);
		}
		
		TextView textViewName = (TextView) convertView.findViewById(R.id.level2_layout2_textview_name);
		TextView textViewdescription = (TextView) convertView.findViewById(R.id.level2_layout2_textview_description);
		
		textViewName.setText(data.getTitle());
		textViewdescription.setText(data.getBriefDescription());
		
		return convertView;
	}

}
