/*
 * Fills rows for the items inside one category with a picture, a rating, the rating's label, a
 * title, a price and a currency/unit line. Rows are inflated only when no recycled view is passed.
 * Every field is rewritten on each call, so recycled rows show the current item.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

/**
 * Each category corresponds to list of items
 */
public class Photo_Info_Tab_Level2LayoutBase_VListViewAdapter extends AppsBaseAdapter<PageInfo>{

	public Photo_Info_Tab_Level2LayoutBase_VListViewAdapter(Context context, int resource,
			int textViewResourceId, List<PageInfo> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public Photo_Info_Tab_Level2LayoutBase_VListViewAdapter(Context context, int resource,
			int textViewResourceId, List<PageInfo> objects,View userView) {
		super(context, resource, textViewResourceId, objects,userView);
	}
 
	public Photo_Info_Tab_Level2LayoutBase_VListViewAdapter(Context context, int textViewResourceId,
			List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}
         
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.adapter_tabs_photo_info_tab_level2_base_list_cell, null);
		}
	
		PageInfo data=dataSource.get(position);
			
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			// Throws if getPicture1 returns null. An empty URL skips loading and clears the image
			// view's background.
			if(!data.getPicture1().equals("")){
				AppsBitmapUtils.setBitmapWithURL(imageView, data.getPicture1(),80,60);
			}else{
				imageView.setBackgroundDrawable(null);
			}
		
			AppsRatingView ratingView= (AppsRatingView) convertView.findViewById(R.id.rating_view);
			ratingView.setRating(data.getRating1());
			
			// The title id is read from the com.apps.qr_codescan R class, so the list cell layout
			// needs a view with that id.
			TextView textViewName= (TextView) convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
			TextView textViewPrice= (TextView) convertView.findViewById(R.id.textview_price);
			TextView textViewlable=(TextView)convertView.findViewById(R.id.textview_unit);
			TextView textViewUnit=(TextView)convertView.findViewById(R.id.textview_curreny);
			// The rating label goes into the view with id textview_unit with a colon added, so
			// label "Taste" shows "Taste:".
			textViewlable.setText(data.getRating1Lable()+":");
			textViewName.setText(data.getTitle());
			textViewPrice.setText(data.getPrice());
			// Currency and unit each pass through a MainTools filter and are then joined with a
			// slash in the view with id textview_curreny.
			textViewUnit.setText(MainTools.filterCurrency(data.getCurrency(),context)
					+"/"+MainTools.filterUnit(data.getUnit(),context));
			
			return convertView;
		}

}
