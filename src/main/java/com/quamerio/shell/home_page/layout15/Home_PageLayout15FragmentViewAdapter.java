/*
 * Supplies image cells for a Gallery. The data source holds image URL strings, and SetFmItemList
 * swaps in a new list and redraws. getView loads each URL with Glide into a centred ImageView that
 * fills its cell.
 */
package com.quamerio.shell.home_page.layout15;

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

public class Home_PageLayout15FragmentViewAdapter extends AppsBaseAdapter {

	public Home_PageLayout15FragmentViewAdapter(Context context,
			int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}

	public Home_PageLayout15FragmentViewAdapter(Context context,
			int resource, int textViewResourceId, List objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public Home_PageLayout15FragmentViewAdapter(Context context,
			int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}

	/**
	 * Replaces the backing list outright rather than merging into it. notifyDataSetChanged then
	 * makes the Gallery call getView again for the positions it shows.
	 */
	public void SetFmItemList(ArrayList<String> InforsList) {
		dataSource = InforsList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on each call, so nothing from a previous item carries over.
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER);
		img.setLayoutParams(new Gallery.LayoutParams(
		ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		String imageUrl = (String) dataSource.get(position);
		AppsLog.i("gg", "imageUrl" + imageUrl);
		// Glide first shows a copy at a tenth of the size (0.1f) and then the full image.
		// dontAnimate skips the fade from the placeholder, and ALL caches both the source and the
		// decoded image on disk.
		Glide.with(context).load(imageUrl).thumbnail(0.1f).placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(img);

		return img;

	}

}
