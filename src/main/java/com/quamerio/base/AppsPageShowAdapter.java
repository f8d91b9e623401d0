/*
 * Pager adapter for AppsImageView pages, with paging left to the base adapter and taps sent to
 * this class's listener.
 */
package com.quamerio.base;

import android.content.Context;
import android.view.View;

import com.quamerio.base.views.AppsImageView;

import java.util.List;

/**
 * Pages of a picture carousel: one AppsImageView a page, from the list the caller fills. A tap on
 * a page goes to the listener with its position.
 */
public class AppsPageShowAdapter extends AppsShowPageAdapter {

	public interface AppsImageViewListener {
		public void didClick(View view, int position);
	}

	private AppsImageViewListener listener;

	public AppsPageShowAdapter(Context context, List<AppsImageView> views) {
		super(context, views);
	}

	public void setAppsImageViewListener(AppsImageViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the base hook, so only this listener hears taps, and with none set a tap is
	 * dropped.
	 */
	@Override
	protected void didClick(View view, int position) {
		if (listener != null) {
			listener.didClick(view, position);
		}
	}
}
