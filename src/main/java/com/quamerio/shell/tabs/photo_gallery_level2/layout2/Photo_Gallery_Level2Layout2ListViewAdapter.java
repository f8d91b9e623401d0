/*
 * When no recycled view comes, the row is inflated from the layout id given to the constructor.
 * The picture and name views are then looked up on every call and filled from the PageChild at
 * that position. No holder is kept, so each row costs two findViewById calls.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.vo.nh.PageChild;
import com.quamerio.guoxuelian.R;

import java.util.List;

/**
 * Rows of the gallery list of the second layout: each gallery's picture and its name.
 */
public class Photo_Gallery_Level2Layout2ListViewAdapter extends AppsBaseAdapter<PageChild> {

	public Photo_Gallery_Level2Layout2ListViewAdapter(Context context, int textViewResourceId,
			List<PageChild> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(textViewResourceId, null);
		}
		PageChild data = dataSource.get(position);
		// Both ids must exist in whichever layout id the constructor received, or the lookups
		// return null.
		ImageView imageView = (ImageView) convertView.findViewById(R.id.photo_gallery_level2_layout2_species_image);
		// The picture is loaded from its URL with 200 and 200 as the loader's size arguments; a
		// recycled row gets its new picture through this same call.
		AppsBitmapUtils.setBitmapWithURL(imageView, data.getCategoryPicture(), 200, 200);
		TextView textView = (TextView) convertView.findViewById(R.id.photo_gallery_level2_layout2_species_name);
		textView.setText(data.getCategory());
		return convertView;
	}
}
