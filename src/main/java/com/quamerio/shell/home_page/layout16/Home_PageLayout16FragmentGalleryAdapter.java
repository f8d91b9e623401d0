/*
 * Adapts a list to a Gallery, inflating one news item layout per item and caching its views in a
 * Holder kept in the view's tag so recycled items skip the lookups. SetFmItemList swaps in a new
 * string list and refreshes, and getView gives every item the same size derived from the screen
 * width.
 */
package com.quamerio.shell.home_page.layout16;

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

public class Home_PageLayout16FragmentGalleryAdapter extends AppsBaseAdapter {

	public Home_PageLayout16FragmentGalleryAdapter(Context context,
			int textViewResourceId, List<?> objects) {
		super(context, textViewResourceId, objects);
	}

	public Home_PageLayout16FragmentGalleryAdapter(Context context, int resource,
			int textViewResourceId, List<?> objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public Home_PageLayout16FragmentGalleryAdapter(Context context, int resource,
			int textViewResourceId, List<?> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	/**
	 * Replaces the data source with the given list and notifies observers so the gallery rebuilds
	 * its items.
	 */
	@SuppressWarnings("unchecked")
	public void SetFmItemList(ArrayList<String> InforsList) {
		dataSource = InforsList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// A null convertView means nothing to recycle: inflate and cache its four views in a
		// Holder; otherwise reuse the Holder stored in the tag.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_home_page_layout14_galleryitem_news, null);
			mHolder.liner = (LinearLayout) convertView
					.findViewById(R.id.liner);
			mHolder.img = (ImageView) convertView.findViewById(R.id.img_icon);
			mHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		// five items share the screen width, less a 50px margin
		int width = (AppsSplashActivity.screenWidth-50)/5;
		// With a 1080px wide screen an item is (1080 - 50) / 5 = 206px wide, integer division
		// dropping any remainder, and always 198px high.
		mHolder.liner.setLayoutParams(new Gallery.LayoutParams(width, 198));
		return convertView;
	}

	class Holder {
		private LinearLayout liner;
		private ImageView img;
		private TextView tv_name;
		private TextView tv_price;
	}

}
