/*
 * Builds in code a horizontal bar: a left arrow, a HorizontalScrollView that takes the remaining
 * width, and a right arrow. The scroll view holds an AppsLayout, which turns every adapter
 * position into a child at once, without recycling. Arrow taps only reach the listener set with
 * SetAppsChooseViewClickListener, and the bar moves nothing by itself. The listener changes the
 * selection and calls ScrollTo with a pixel offset.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerio.guoxuelian.R;

/**
 * A bar to choose a category: a row of the adapter's items that scrolls sideways, between a left
 * and a right arrow. The arrows go to the listener, which moves the selection and scrolls the row
 * with ScrollTo.
 */
public class AppsChooseView extends LinearLayout {

	public interface AppsChooseViewClickListent {
		public void leftImageClick(View btn_left);

		public void RightImageClick(View btn_right);
	}

	/** The row of items: one child a position of its adapter. */
	public static class AppsLayout extends LinearLayout {

		private BaseAdapter mAdapter;

		public AppsLayout(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
		}

		/**
		 * Each call drops the old children and asks the adapter for every view again with a null
		 * convertView. After the adapter's data changes, setAdapter must be called again. A null
		 * adapter leaves the row empty.
		 */
		public void setAdapter(BaseAdapter adapter) {
			mAdapter = adapter;
			removeAllViews();
			if (adapter == null) {
				return;
			}
			for (int i = 0; i < adapter.getCount(); i++) {
				View item = adapter.getView(i, null, this);
				// addView throws IllegalStateException for a view that already has a parent, so a
				// view the adapter hands back from elsewhere is detached first.
				if (item.getParent() != null) {
					((android.view.ViewGroup) item.getParent()).removeView(item);
				}
				addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT));
			}
		}

		public BaseAdapter getAdapter() {
			return mAdapter;
		}
	}

	private ImageView mLeftImage;
	private ImageView mRightImage;
	private HorizontalScrollView mScrollView;
	private AppsLayout mAppsLayout;
	private AppsChooseViewClickListent mListener;

	public AppsChooseView(Context context) {
		super(context);
		init(context);
	}

	public AppsChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mLeftImage = new ImageView(context);
		mLeftImage.setImageResource(R.drawable.choose_view_left);
		// 12 raw pixels on each side, not scaled by density.
		mLeftImage.setPadding(12, 0, 12, 0);
		mScrollView = new HorizontalScrollView(context);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mAppsLayout = new AppsLayout(context);
		mScrollView.addView(mAppsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mRightImage = new ImageView(context);
		mRightImage.setImageResource(R.drawable.choose_view_right);
		mRightImage.setPadding(12, 0, 12, 0);
		addView(mLeftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// Width 0 with weight 1 gives the scroll view whatever the arrows leave, so both arrows
		// stay on screen however long the row is.
		addView(mScrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mRightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		mLeftImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before a listener is set are dropped.
				if (mListener != null) {
					mListener.leftImageClick(v);
				}
			}
		});
		mRightImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.RightImageClick(v);
				}
			}
		});
	}

	public void SetAppsChooseViewClickListener(AppsChooseViewClickListent listener) {
		mListener = listener;
	}

	public AppsLayout getAppsLayout() {
		return mAppsLayout;
	}

	/** Scrolls the row by width pixels (to the left when negative). */
	public void ScrollTo(int width) {
		// smoothScrollBy is relative to the current position: ScrollTo(100) twice moves 200
		// pixels. The scroll view stops at either end.
		mScrollView.smoothScrollBy(width, 0);
	}
}
