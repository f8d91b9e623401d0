/*
 * Home page carousel adapter over AppsFitnessImageView pages. The base adapter attaches the pages,
 * and this class redirects taps.
 */
package com.quamerio.base;

import android.content.Context;
import android.view.View;

import com.quamerio.base.views.AppsFitnessImageView;

import java.util.List;

/**
 * Pages of the home page carousel: one AppsFitnessImageView a page, from the list the caller fills. A tap on
 * a page goes to the listener with its position.
 */
public class AppsShowHomePageAdapter extends AppsShowPageAdapter {

	public interface AppsShowHomePageAdapterListener {
		public void didClick(View view, int position);
	}

	private AppsShowHomePageAdapterListener listener;

	public AppsShowHomePageAdapter(Context context, List<AppsFitnessImageView> views) {
		super(context, views);
	}

	/**
	 * Named like the base setter but takes this class's listener type, so it overloads rather than
	 * overrides it. Only this listener hears taps, because didClick below no longer calls the base
	 * one.
	 */
	public void setAppsShowImageViewListener(AppsShowHomePageAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	protected void didClick(View view, int position) {
		if (listener != null) {
			listener.didClick(view, position);
		}
	}
}
