/*
 * Turns a list of CitysInfo items into rows, each a bare TextView created in code that shows the
 * item's city name. getView reuses a recycled row through the Holder stored in its tag, then
 * resets size, gravity, padding and text on every call, so a reused row carries nothing over from
 * its earlier position.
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
import com.quamerio.base.vo.mode.CitysInfo;

import java.util.List;

@SuppressLint("ValidFragment")
public class MineStore_CityAdapter extends AppsMyBaseAdapter<CitysInfo> {
	List<CitysInfo> listObject;
	ListView listView;
	Context mContext;
	public MineStore_CityAdapter(List<CitysInfo> listObject, Context mContext, ListView listView) {
		super(listObject, mContext, listView);
		this.listObject = listObject;
		this.mContext = mContext;
	}
	/**
	 * The row view itself is the holder's only view, so name and convertView are the same object.
	 */
	class Holder {
		private TextView name;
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
		// Every row spans the full screen width in pixels and is 44 dp tall, converted to pixels
		// by AppsPxUtil.
		AbsListView.LayoutParams params= new AbsListView.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels,
				AppsPxUtil.dip2px(mContext, 44));
		mHolder.name.setLayoutParams(params);
		mHolder.name.setGravity(Gravity.CENTER_VERTICAL);
		mHolder.name.setPadding(AppsPxUtil.dip2px(mContext, 8), 0, 0, 0);
		// position must lie within listObject, since List.get throws otherwise.
		mHolder.name.setText(listObject.get(position).getCityName());
		return convertView;
	}
}
