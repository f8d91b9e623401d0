/*
 * Adapter that supplies item views to a Gallery. Each view is inflated once and reused through a
 * Holder kept in its tag. Each call sizes the item's container to one fifth of the screen width,
 * minus 50, at a fixed height, and returns it.
 */
package com.quamerio.shell.home_page.layout15;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout15FragmentGalleryAdapter extends AppsBaseAdapter {
	
	public Home_PageLayout15FragmentGalleryAdapter(Context context, int textViewResourceId,List<?> objects) {
		super(context, textViewResourceId, objects);
	}

	public Home_PageLayout15FragmentGalleryAdapter(Context context,int resource, int textViewResourceId, List<?> objects, View convertView) {
		super(context, resource, textViewResourceId, objects, convertView);
	}

	public Home_PageLayout15FragmentGalleryAdapter(Context context,int resource, int textViewResourceId, List<?> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	/**
	 * Replaces the whole data source with the given list and tells the Gallery to redraw.
	 */
	public void SetFmItemList(ArrayList<String> InforsList) {
		this.dataSource = InforsList;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// A new row inflates the layout and caches its child views in a Holder; a recycled row
		// reads the Holder back from its tag.
		if (convertView == null) { 
			mHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_home_page_layout14_galleryitem_news, null);					
			mHolder.liner = (LinearLayout) convertView.findViewById(R.id.liner);
			mHolder.img = (ImageView) convertView.findViewById(R.id.img_icon);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		// Five items fill the width left after 50 pixels; a 1080-pixel screen gives (1080 - 50) /
		// 5 = 206. Gallery.LayoutParams is used because the parent is a Gallery, and the height is
		// a fixed 198 pixels.
		int width=(AppsSplashActivity.screenWidth-50)/5;
		mHolder.liner.setLayoutParams(new Gallery.LayoutParams(width, 198));

		return convertView;
	}


	/**
	 * Caches the looked-up child views of one item view, so a reused view needs no findViewById
	 * calls.
	 */
	class Holder{
		
		/**
		 * 图片
		 */
		private ImageView img;
		/**
		 * 新闻title
		 */
		private TextView tv_name;
		private TextView tv_price;
		
	
		private LinearLayout liner;
	}

}
