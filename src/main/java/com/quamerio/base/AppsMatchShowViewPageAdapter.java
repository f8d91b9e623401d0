package com.quamerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.views.AppsMatchImageView;

import java.util.List;

/**
 * Pages of a gallery pager made of AppsMatchImageViews, one picture a page, from the list the
 * caller fills. A tap on a page goes to the listener with its position.
 */
public class AppsMatchShowViewPageAdapter extends PagerAdapter {

	public interface AppsAppsMatchShowViewPageAdapterListener {
		public void didMatchClick(View view, int nPosition);
	}

	private Context mContext;
	private List<AppsMatchImageView> mViews;
	private AppsAppsMatchShowViewPageAdapterListener listener;

	public AppsMatchShowViewPageAdapter(Context context, List<AppsMatchImageView> views) {
		this.mContext = context;
		this.mViews = views;
	}

	public void setAppsMatchShowViewPageAdapterListener(AppsAppsMatchShowViewPageAdapterListener listener) {
		this.listener = listener;
	}

	/** shows the pages of this list from now on */
	public void setCount(List<AppsMatchImageView> views) {
		this.mViews = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = mViews.get(position);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.didMatchClick(v, position);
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
		return POSITION_NONE;
	}
}
