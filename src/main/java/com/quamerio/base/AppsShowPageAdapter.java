/*
 * PagerAdapter that shows views the caller has already made instead of creating them.
 * instantiateItem attaches the list's view for a position and destroyItem detaches it. Each page's
 * click listener calls the overridable didClick with that position, which subclasses redirect to
 * listeners of their own.
 */
package com.quamerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a picture pager: one view a page, taken from the list the caller fills. A tap on a page
 * goes to the listener with its position.
 */
public class AppsShowPageAdapter extends PagerAdapter {

	public interface AppsShowImageViewListener {
		public void didClick(View view, int position);
	}

	private Context context;
	private List<? extends View> views;
	private AppsShowImageViewListener listener;

	public AppsShowPageAdapter(Context context, List<? extends View> views) {
		this.context = context;
		this.views = views;
	}

	public void setAppsShowImageViewListener(AppsShowImageViewListener listener) {
		this.listener = listener;
	}

	/** shows the pages of this list from now on */
	public void setCount(List<? extends View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity is enough because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		// A view can have only one parent, and addView throws if it still has one, so a view left
		// attached elsewhere is detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				didClick(v, position);
			}
		});
		container.addView(view);
		return view;
	}

	/** hands a tap on a page to the listener that the caller set; the other pagers hand it to theirs */
	protected void didClick(View view, int position) {
		if (listener != null) {
			listener.didClick(view, position);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// the list may have been replaced, so every page is looked up again
		return POSITION_NONE;
	}
}
