/*
 * Turns a list of DistrictInfo items into single-TextView rows showing each district's name, built
 * and recycled the same way as the city rows. setData swaps in a new list and calls
 * notifyDataSetChanged so the list view redraws, and getCount reads the same field, so the row
 * count follows whichever list was last set.
 */
package com.quamerio.base.lynx.car.area.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.vo.mode.DistrictInfo;

import java.util.List;

@SuppressLint("ValidFragment")
public class MineStore_DistrictAdapter extends AppsMyBaseAdapter<DistrictInfo> {
	/**
	 * Hides the base adapter's listObject; getCount, getView and setData all use this field, so a
	 * list passed to setData does not reach the base class's own field.
	 */
	List<DistrictInfo> listObject;
	ListView listView;
	Context mContext;
	
	public MineStore_DistrictAdapter(List<DistrictInfo> listObject, Context mContext) {
 		super(listObject, mContext);
		this.listObject = listObject;
		this.mContext = mContext;
	}
	public void setData(List<DistrictInfo> listObject){
		this.listObject=listObject;
		notifyDataSetChanged();
	}
	
	public MineStore_DistrictAdapter(List<DistrictInfo> listObject, Context mContext, ListView listView) {
		super(listObject, mContext, listView);
		this.listObject = listObject;
		this.mContext = mContext;
	}

	class Holder {
		private TextView name;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position.
		return listObject == null ? 0 : listObject.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = new TextView(mContext);
			mHolder = new Holder();
			mHolder.name = (TextView) convertView;
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		AbsListView.LayoutParams params= new AbsListView.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels,
				AppsPxUtil.dip2px(mContext, 44));
		mHolder.name.setLayoutParams(params);
		mHolder.name.setGravity(Gravity.CENTER_VERTICAL);
		mHolder.name.setPadding(AppsPxUtil.dip2px(mContext, 8), 0, 0, 0);
		mHolder.name.setText(listObject.get(position).getDistrictName());
		return convertView;
	}
}
