/*
 * Supplies Gallery cells: each call reuses or inflates one cell layout and sizes its root
 * LinearLayout to a fixed-height cell one fifth of the adjusted screen width. getView looks up the
 * cell's children once and keeps them in a Holder stored in the view's tag, so recycled cells skip
 * the lookups. It writes no text or image into those children. SetFmItemList swaps in a new list
 * and triggers a redraw.
 */
package com.quamerio.shell.home_page.base.lynx;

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

public class Home_PageLayoutBaseLynxGalleryAdapter extends AppsBaseAdapter {

	public Home_PageLayoutBaseLynxGalleryAdapter(Context context,
			int textViewResourceId, List<?> objects) {
		super(context, textViewResourceId, objects);
	}

	public Home_PageLayoutBaseLynxGalleryAdapter(Context context, int resource,
			int textViewResourceId, List<?> objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public Home_PageLayoutBaseLynxGalleryAdapter(Context context, int resource,
			int textViewResourceId, List<?> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	/**
	 * Points the base adapter's dataSource field at the given list and notifies observers, so the
	 * Gallery asks for its cells again.
	 */
	public void SetFmItemList(ArrayList<String> InforsList) {
		this.dataSource = InforsList;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// A null convertView means the Gallery has no cell to recycle, so the child lookups run
		// only for newly inflated cells.
		if (null == convertView) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_home_page_layout14_galleryitem_news, null);
			mHolder.liner = (LinearLayout) convertView
					.findViewById(R.id.liner);
			mHolder.img = (ImageView) convertView
					.findViewById(R.id.img_icon);
			mHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			mHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// Integer division, for example a screenWidth of 1080 gives (1080 - 50) / 5 = 206.
		int width = (AppsSplashActivity.screenWidth - 50) / 5;
		// Runs for new and recycled cells alike, so every cell gets the same width and height of
		// 198.
		mHolder.liner.setLayoutParams(new Gallery.LayoutParams(width, 198));
		return convertView;
	}

	class Holder {
		private LinearLayout liner;
		private ImageView img;
		private TextView tv_name,tv_price;
	}

}
