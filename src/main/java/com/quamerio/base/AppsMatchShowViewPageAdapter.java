/*
 * Pager adapter for AppsMatchImageView pages. The base adapter attaches and detaches the pages,
 * and this class only redirects taps to its own listener.
 */
package com.quamerio.base;

import android.content.Context;
import android.view.View;

import com.quamerio.base.views.AppsMatchImageView;

import java.util.List;

/**
 * Pages of a gallery pager made of AppsMatchImageViews, one picture a page, from the list the
 * caller fills. A tap on a page goes to the listener with its position.
 */
public class AppsMatchShowViewPageAdapter extends AppsShowPageAdapter {

	public interface AppsAppsMatchShowViewPageAdapterListener {
		public void didMatchClick(View view, int nPosition);
	}

	private AppsAppsMatchShowViewPageAdapterListener listener;

	public AppsMatchShowViewPageAdapter(Context context, List<AppsMatchImageView> views) {
		super(context, views);
	}

	public void setAppsMatchShowViewPageAdapterListener(AppsAppsMatchShowViewPageAdapterListener listener) {
		this.listener = listener;
	}

	/**
	 * Overrides the base hook, so taps reach only this listener and never one set through the base
	 * setter. With none set, a tap does nothing.
	 */
	@Override
	protected void didClick(View view, int position) {
		if (listener != null) {
			listener.didMatchClick(view, position);
		}
	}
}
