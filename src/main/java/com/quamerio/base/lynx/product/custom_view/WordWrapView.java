/*
 * onMeasure and onLayout run the same row-breaking walk over the children, so the measured height
 * matches where the children are placed. onLayout relies on the child sizes measured in onMeasure.
 */
package com.quamerio.base.lynx.product.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 文字自动换行: lays its children (the attribute values) left to right and starts a new row
 * when the next one does not fit.
 */
public class WordWrapView extends ViewGroup {

	private static final int PADDING_HOR = 10;
	private static final int PADDING_VERTICAL = 5;
	private static final int SIDE_MARGIN = 10;
	private static final int TEXT_MARGIN = 10;

	public WordWrapView(Context context) {
		super(context);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no width limit everything fits on one row, and the final x becomes the measured
			// width.
			width = Integer.MAX_VALUE;
		}
		int x = SIDE_MARGIN;
		int y = 0;
		int rowHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Every measure pass overwrites each child's padding with these fixed values.
			child.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The x > SIDE_MARGIN test keeps a child wider than the row on a row of its own
			// instead of wrapping again. With width 200 and child widths 80, 80 and 80, the first
			// two are placed at x 10 and 100, then 190 + 80 + 10 > 200 moves the third to x 10 of
			// the next row.
			if (x > SIDE_MARGIN && x + w + SIDE_MARGIN > width) {
				x = SIDE_MARGIN;
				y += rowHeight + TEXT_MARGIN;
				rowHeight = 0;
			}
			x += w + TEXT_MARGIN;
			rowHeight = Math.max(rowHeight, h);
		}
		// Adds one TEXT_MARGIN below the last row; no children give height 0.
		int height = count == 0 ? 0 : y + rowHeight + TEXT_MARGIN;
		setMeasuredDimension(width == Integer.MAX_VALUE ? x : width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int x = SIDE_MARGIN;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > SIDE_MARGIN && x + w + SIDE_MARGIN > width) {
				x = SIDE_MARGIN;
				y += rowHeight + TEXT_MARGIN;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + TEXT_MARGIN;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
