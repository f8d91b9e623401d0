package com.quamerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.views.AppsFitnessImageView;

import java.util.List;

/**
 * Pages of the home page carousel: one AppsFitnessImageView a page, from the list the caller fills. A tap on
 * a page goes to the listener with its position.
 */
public class AppsShowHomePageAdapter extends PagerAdapter {

	public interface AppsShowHomePageAdapterListener {
		public void didClick(View view, int position);
	}

	private Context context;
	private List<AppsFitnessImageView> views;
	private AppsShowHomePageAdapterListener listener;

	public AppsShowHomePageAdapter(Context context, List<AppsFitnessImageView> views) {
		this.context = context;
		this.views = views;
	}

	public void setAppsShowImageViewListener(AppsShowHomePageAdapterListener listener) {
		this.listener = listener;
	}

	/** shows the pictures of this list from now on */
	public void setCount(List<AppsFitnessImageView> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.didClick(v, position);
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// the list may have been cleared or refilled, so every page is looked up again
		return POSITION_NONE;
	}
}
