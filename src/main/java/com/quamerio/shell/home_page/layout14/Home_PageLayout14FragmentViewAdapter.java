/*
 * Supplies image views for a Gallery from a list of URL strings: position 0 always shows a fixed
 * icon read from the app's assets, and every other position loads its URL with Glide.
 */
package com.quamerio.shell.home_page.layout14;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

public class Home_PageLayout14FragmentViewAdapter extends AppsBaseAdapter<String> {

	public Home_PageLayout14FragmentViewAdapter(Context context, int resource,
			int textViewResourceId, List objects, View emptyView) {
		super(context, resource, textViewResourceId, objects, emptyView);
	}

	public Home_PageLayout14FragmentViewAdapter(Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public Home_PageLayout14FragmentViewAdapter(Context context,
			int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap bitmap = null;
		String url;

		// Each call builds a new ImageView and never reuses convertView; the view fills its
		// Gallery cell and shows the image centered without scaling.
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER);
		img.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.FILL_PARENT));
		// Position 0 ignores its dataSource entry; if the asset read throws, the stack trace is
		// printed and the background is built from a null bitmap.
		if (position == 0) {
			try {
				bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
						context, "assets/projectinfo/www/images/icon/" + "icon-0003.png");
			} catch (IOException e) {
				e.printStackTrace();
			}

			img.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			url = dataSource.get(position);
			// Glide shows a tenth-size thumbnail first and the placeholder until the image loads,
			// skips the fade, and keeps both original and transformed images in its disk cache.
			Glide.with(context).load(url).thumbnail(0.1f)
					.placeholder(R.drawable.defuilt_img).dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
		}
		return img;

	}
}
