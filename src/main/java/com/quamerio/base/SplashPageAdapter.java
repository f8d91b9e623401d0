/*
 * PagerAdapter for splash pictures. It keeps its own copy of the address list and makes a fresh
 * ImageView for each page, which Glide fills asynchronously.
 */
package com.quamerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the splash screen: one full-screen picture a page, loaded from its address.
 */
public class SplashPageAdapter extends PagerAdapter {
	private Context context;
	private List<String> imageUrls = new ArrayList<String>();

	public SplashPageAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> imageUrls) {
		// The list is copied rather than kept, so later changes to the caller's list do not reach
		// the pager; null empties it.
		this.imageUrls.clear();
		if (imageUrls != null) {
			this.imageUrls.addAll(imageUrls);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// Center crop fills the whole page and cuts off whatever overflows, instead of leaving
		// bars.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Glide is tied to this context, so the load follows that context's lifecycle.
		Glide.with(context).load(imageUrls.get(position)).into(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
