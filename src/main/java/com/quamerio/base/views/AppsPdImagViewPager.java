/*
 * A ViewPager whose pages are AppsImageView children, built in setDatas one per address. They are
 * handed to an AppsPageShowAdapter that was given the same imageViews list in init. configHW
 * stores a width-to-height shape, which onMeasure turns into an exact height for the width it
 * gets. onInterceptTouchEvent can keep ancestors from taking drags that start on the pictures.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quamerio.base.AppsPageShowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picture pager of the home page: shows one picture a page from a list of picture addresses, at
 * the width it is given and the height of the shape set with configHW.
 */
public class AppsPdImagViewPager extends ViewPager {

	private Context mContext;
	private int configWidth = 0;
	private int configHeight = 0;
	private boolean noParentViewScroll = true;
	/**
	 * The adapter receives this same list in init, and setDatas refills it in place.
	 */
	private ArrayList<AppsImageView> imageViews = new ArrayList<AppsImageView>();
	/**
	 * Passed to every startLoadImage call, so all pages of this pager share one map.
	 */
	private Map<String, Object> imageMap = new HashMap<String, Object>();
	private AppsPageShowAdapter mAdapter;

	public AppsPdImagViewPager(Context context) {
		super(context);
		init(context);
	}

	public AppsPdImagViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mAdapter = new AppsPageShowAdapter(context, imageViews);
		setAdapter(mAdapter);
	}

	/** the shape of the pictures, width to height; the pager keeps it at any width */
	public void configHW(int width, int height) {
		configWidth = width;
		configHeight = height;
		requestLayout();
	}

	/** when true, a drag on the pictures does not scroll the views that hold the pager */
	public void setNoParentViewScroll(boolean noParentViewScroll) {
		this.noParentViewScroll = noParentViewScroll;
	}

	/** shows one page a picture address, from the first page */
	public void setDatas(List<String> urls) {
		imageViews.clear();
		for (int i = 0; urls != null && i < urls.size(); i++) {
			AppsImageView imageView = new AppsImageView(mContext);
			imageView.startLoadImage(urls.get(i), i, true, imageMap);
			imageViews.add(imageView);
		}
		// The adapter is updated with the refilled list before the pager moves to the first page.
		mAdapter.setCount(imageViews);
		setCurrentItem(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// On the first touch, ancestors are asked not to intercept the rest of this gesture. A
		// sideways drag inside a vertical scroller then pages the pictures instead of scrolling
		// the scroller. The request lasts only for the current gesture.
		if (noParentViewScroll && event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (configWidth > 0 && configHeight > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The height follows the width: with configHW(640, 320) and a width of 1080 px, 1080 *
			// 320 / 640 = 540 px exactly. Unless both sizes are above 0, the given height spec is
			// kept.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * configHeight / configWidth, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
