/*
 * Draws each PageInfo row as a picture and a title. The layout given to the constructor is
 * inflated only when no recycled row is passed in. Both views are looked up again on every call.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout5;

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

public class Photo_Info_Tab_Level2Layout5ListViewAdapter extends
		AppsBaseAdapter<PageInfo> {


	public Photo_Info_Tab_Level2Layout5ListViewAdapter(Context context,
			int resource, List<PageInfo> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// The layout given to the constructor is kept as textViewResourceId.
			convertView = inflater
					.inflate(
							textViewResourceId,
							null);
		}
		// position indexes dataSource, the list handed to the constructor.
		PageInfo dataInfo = dataSource.get(position);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView1);
		// The picture is requested at 160 by 120; a row without one is left blank.
		imageView.setBackgroundDrawable(null);
		AppsBitmapUtils.setBitmapWithURL(imageView,dataInfo.getPicture1(),160,120);
		TextView TextView_Title = (TextView) convertView
				.findViewById(R.id.info_tab2_stextview_title);
		// The title is set on every call, so a recycled row never keeps the text of the entry it
		// showed before.
		TextView_Title.setText(dataInfo.getTitle());
		return convertView;
	}
}
