/*
 * Holds a reference to the caller's list, not a copy, so the caller's changes to it show after
 * notifyDataSetChanged. getCount treats a null list as empty, and getItemId is simply the
 * position. resource, textViewResourceId and view are only stored here for the subclasses.
 */
package com.quamerio.base;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list the caller holds (dataSource); the subclasses draw the rows. The
 * constructors take the same arguments as an ArrayAdapter's, and a view the list shows along with
 * the rows (a header, a footer, an empty or loading view).
 */
public abstract class AppsBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> dataSource;
	protected int resource;
	protected int textViewResourceId;
	protected View view;

	public AppsBaseAdapter(Context context, int textViewResourceId, List<T> objects) {
		this.context = context;
		this.textViewResourceId = textViewResourceId;
		this.dataSource = objects;
	}

	public AppsBaseAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
		// The constructors chain, each adding one field to the shorter one, so resource stays 0
		// and view stays null when they are not given.
		this(context, textViewResourceId, objects);
		this.resource = resource;
	}

	public AppsBaseAdapter(Context context, int resource, int textViewResourceId, List<T> objects,
			View view) {
		this(context, resource, textViewResourceId, objects);
		this.view = view;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return dataSource == null ? 0 : dataSource.size();
	}

	@Override
	public T getItem(int position) {
		// position must be in 0..getCount()-1; the list is read directly.
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
