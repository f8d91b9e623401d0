/*
 * Hands the pager a fixed list of ready-made views: nothing is created or recycled, pages are only
 * attached and detached. A null list counts as zero pages.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages of MidView's icon grid: one view a page, made beforehand.
 */
public class MidViewPagerAdapter extends PagerAdapter {

	private List<View> mViews;

	public MidViewPagerAdapter(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself, so identity is enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mViews.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
