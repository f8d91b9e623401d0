/*
 * Shows a list of image URLs as full-size image cells, one cell per string. SetFmItemList swaps in
 * a new list and triggers a redraw, and getView loads each URL into a freshly built ImageView
 * through Glide.
 */
package com.quamerio.shell.home_page.layout16;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

public class Home_PageLayout16FragmentViewAdapter extends AppsBaseAdapter<String> {
	public Home_PageLayout16FragmentViewAdapter(Context context,
			int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}

	public Home_PageLayout16FragmentViewAdapter(Context context,
			int resource, int textViewResourceId, List objects, View v) {
		super(context, resource, textViewResourceId, objects,v);
	}

	public Home_PageLayout16FragmentViewAdapter(Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}
	

	/**
	 * Stores the given list itself, not a copy, so later changes to it show up on the next redraw;
	 * notifyDataSetChanged makes the parent view request its cells again.
	 */
	public void SetFmItemList(ArrayList<String> InforsList) {
		dataSource = InforsList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every call builds a new ImageView. The Gallery layout params
		// make it fill the parent in both directions.
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER);
		img.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		String imageUrl = dataSource.get(position);
		AppsLog.i("gg", "imageUrl" + imageUrl);
		// Glide shows the placeholder first, then a 0.1-scale thumbnail, then the full image.
		// dontAnimate skips the fade-in, and DiskCacheStrategy.ALL keeps both source and resized
		// data on disk.
		Glide.with(context).load(imageUrl).thumbnail(0.1f)
				.placeholder(R.drawable.defuilt_img).dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(img);

		return img;

	}

}
