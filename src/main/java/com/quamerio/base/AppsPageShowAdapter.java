package com.quamerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.views.AppsImageView;

import java.util.List;

/**
 * Pages of a picture carousel: one AppsImageView a page, from the list the caller fills. A tap on
 * a page goes to the listener with its position.
 */
public class AppsPageShowAdapter extends PagerAdapter {

	public interface AppsImageViewListener {
		public void didClick(View view, int position);
	}

	private Context context;
	private List<AppsImageView> views;
	private AppsImageViewListener listener;

	public AppsPageShowAdapter(Context context, List<AppsImageView> views) {
		this.context = context;
		this.views = views;
	}

	public void setAppsImageViewListener(AppsImageViewListener listener) {
		this.listener = listener;
	}

	/** shows the pictures of this list from now on */
	public void setCount(List<AppsImageView> views) {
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
