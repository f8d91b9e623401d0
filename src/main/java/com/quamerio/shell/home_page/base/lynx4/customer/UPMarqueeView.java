/*
 * The constructor sets the flip interval and the slide animations once. setViews then replaces the
 * rows, wires each row's tap to the listener and starts the flipper's timer. The listener is read
 * only when a tap happens, so it can be set before or after setViews.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * TouTiaoView's news ticker: shows its rows one at a time, each moving up out of sight as the
 * next comes in from below, every few seconds; a tapped row goes to the listener with its
 * position.
 */
public class UPMarqueeView extends ViewFlipper {

	public interface OnItemClickListener {
		void onItemClick(int position, View view);
	}

	/**
	 * A new row comes every 3000 ms, and each slide lasts 500 ms.
	 */
	private static final int INTERVAL = 3000;
	private static final int DURATION = 500;
	private OnItemClickListener onItemClickListener;

	public UPMarqueeView(Context context) {
		super(context);
		init();
	}

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFlipInterval(INTERVAL);
		// The incoming row starts one of its own heights below (y 1) and ends in place (y 0).
		TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		in.setDuration(DURATION);
		// The outgoing row moves from its place to one height above (y -1), so both rows travel
		// together as one upward scroll.
		TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		out.setDuration(DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	/** Shows these rows (replacing the old ones) and starts flipping when there are two or more. */
	public void setViews(final List<View> views) {
		// Stopping first keeps the timer from flipping while the children are removed and added
		// again.
		stopFlipping();
		removeAllViews();
		if (views == null) {
			return;
		}
		for (int i = 0; i < views.size(); i++) {
			// The position is captured per row, so the listener gets the index in the given list;
			// for example, the third row reports 2.
			final int position = i;
			final View view = views.get(i);
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(position, view);
					}
				}
			});
			addView(view);
		}
		// A single row is shown without flipping, and an empty list shows nothing.
		if (views.size() > 1) {
			startFlipping();
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
