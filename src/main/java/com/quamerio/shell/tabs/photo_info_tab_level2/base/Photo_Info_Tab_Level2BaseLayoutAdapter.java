/*
 * Fills list rows for PageInfo items with a picture, a rating, a name and a price/unit line, using
 * the level2 base cell layout. A row is inflated only when no recycled view is passed. Only then
 * is its background set from the skin's more-bg.png in assets. Recycled rows keep that background
 * and only have their contents rewritten.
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
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

public class Photo_Info_Tab_Level2BaseLayoutAdapter extends AppsBaseAdapter<PageInfo>{

	public Photo_Info_Tab_Level2BaseLayoutAdapter(Context context, int resource,
			int textViewResourceId, List<PageInfo> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public Photo_Info_Tab_Level2BaseLayoutAdapter(Context context, int resource,
			int textViewResourceId, List<PageInfo> objects,View userView) {
		super(context, resource, textViewResourceId, objects,userView);
	}

	public Photo_Info_Tab_Level2BaseLayoutAdapter(Context context, int textViewResourceId,
			List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.adapter_tabs_photo_info_tab_level2_base_cell, null);
			Bitmap bitmap = null;
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						context,
						AppsDataInfo.getInstance(getContext()).getSkinPath()
								+ "/images/more-bg.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
	        // A failed asset read leaves bitmap null, so the new row's background wraps a null
	        // bitmap.
	        convertView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	
		PageInfo data=dataSource.get(position);
			
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
			// Throws if getPicture1 returns null. An empty URL skips loading and clears the
			// row's image.
			if(!data.getPicture1().equals("")){
				// The URL and the sizes 80 and 60 are handed to AppsBitmapUtils.setBitmapWithURL,
				// which puts the loaded image into this recycled view.
				AppsBitmapUtils.setBitmapWithURL(imageView, data.getPicture1(),80,60);
			} else {
				imageView.setBackgroundDrawable(null);
			}
		
			AppsRatingView ratingView= (AppsRatingView) convertView.findViewById(R.id.rating_view);
			ratingView.setRating(data.getRating1());
			
			TextView textViewName= (TextView) convertView.findViewById(R.id.textview_name);
			TextView textViewPrice= (TextView) convertView.findViewById(R.id.textview_price);
			textViewName.setText(data.getTitle());
			// Price and unit are concatenated around a slash, so price "5" with unit "box" reads
			// "5/box". A null value prints as "null".
			textViewPrice.setText(data.getPrice()+"/"+data.getUnit());
			
			return convertView;
		}

}
