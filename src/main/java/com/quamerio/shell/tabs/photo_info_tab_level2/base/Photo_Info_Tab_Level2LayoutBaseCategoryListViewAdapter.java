/*
 * Shows one row per PhotoInfoTabCategory with the item name and an arrow icon taken from the
 * current skin's assets. A row is inflated only when no recycled view is given. The icon, unlike
 * the background in the item adapters, is read from assets again on every getView call.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.PhotoInfoTabCategory;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

public class Photo_Info_Tab_Level2LayoutBaseCategoryListViewAdapter extends AppsBaseAdapter<PhotoInfoTabCategory>{

	public Photo_Info_Tab_Level2LayoutBaseCategoryListViewAdapter (Context context,
			int textViewResourceId, List<PhotoInfoTabCategory>objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.adapter_tabs_photo_info_tab_level2_base_cell_species, null);
		}
	
		PhotoInfoTabCategory data=dataSource.get(position);
			
			// The title id comes from the com.apps.qr_codescan R class, so the species cell layout
			// needs a view with that id, or setText throws on null.
			TextView textView_title=(TextView)convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
			textView_title.setText(data.getItemName());
			ImageView imageView_img=(ImageView)convertView.findViewById(R.id.imageView1);
			
			Bitmap bitmap = null;
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						context,
						AppsDataInfo.getInstance(getContext()).getSkinPath()
								+ "/images/icon-arrow-01.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// When the read fails, the background is left as it was. A recycled row keeps the icon
			// it already had, and a new row shows none.
			if(bitmap!=null){
				imageView_img.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
			return convertView;
		}

}
