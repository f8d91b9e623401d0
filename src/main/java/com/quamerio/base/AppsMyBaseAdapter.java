/*
 * Abstract list adapter base that holds the backing list and a context. It answers count and item
 * queries straight from that list and uses the position itself as the id. Subclasses supply
 * getView. The ListView or GridView reference is only stored here. After release the list is null,
 * so setCount must assign a new list before the adapter is queried again.
 */
package com.quamerio.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class AppsMyBaseAdapter<T> extends BaseAdapter{
	protected List<T> listObject;
	protected Context mContext;
	protected ListView listView;
	protected GridView mGridView;

	public AppsMyBaseAdapter(List<T> list, Context mContext) {
		this.listObject = list;
		this.mContext = mContext;
	}
	
	public AppsMyBaseAdapter(List<T> list, Context mContext, ListView listView) {
		this.listObject = list;
		this.mContext = mContext;
		this.listView = listView;
	}
	
	public AppsMyBaseAdapter(List<T> list, Context mContext, GridView mGridView) {
		this.listObject = list;
		this.mContext = mContext;
		this.mGridView = mGridView;
	}

	/**
	 * The context is null here, so subclasses built this way cannot rely on mContext.
	 */
	public AppsMyBaseAdapter(ArrayList<T> list) {
		this(list, null);
	}

	public List<T> getlist() {
		return listObject;
	}

	@Override
	public int getCount() {
		return listObject.size();
	}

	@Override
	public T getItem(int position) {
		return listObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	/**
	 * 释放资源
	 */
	public void release(){
		if(listObject != null){
			listObject.clear();
			// Observers are notified while the list is empty but still present, so attached views
			// redraw with zero rows before the reference is dropped.
			notifyDataSetChanged();
			listObject = null;
		}

		mContext = null;
	}
	/**
	 * This stores the caller's list reference instead of copying it, so later edits to that list
	 * appear on the next refresh.
	 */
	public void setCount(ArrayList<T> appsNewsArray) {
		this.listObject = appsNewsArray;
		notifyDataSetChanged();
	}

}
