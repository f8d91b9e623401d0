/*
 * Builds every child at once from the adapter, with no recycling, so it suits short lists. It
 * never registers with the adapter, so data changes show only when setAdapter is called again.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * The row of LynxProductView's horizontal strip: one child a position of its adapter, side by
 * side, inside the strip's scroll view.
 */
public class LynxLayout extends LinearLayout {

	private BaseAdapter mAdapter;

	public LynxLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public LynxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Drops the old children and adds a view of each of the adapter's positions. */
	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// No convert view is passed, so the adapter builds a fresh view for every position.
			View item = adapter.getView(i, null, this);
			// A view still attached to another parent is detached first, because addView throws on
			// a view that already has one.
			if (item.getParent() != null) {
				((ViewGroup) item.getParent()).removeView(item);
			}
			addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	public BaseAdapter getAdapter() {
		return mAdapter;
	}
}
