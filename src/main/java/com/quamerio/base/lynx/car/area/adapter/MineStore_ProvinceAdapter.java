/*
 * Turns a list of ProvinceInfo items into single-TextView rows showing each province's name,
 * recycling a row through the holder in its tag and resetting its 44 dp height, full-screen width,
 * left padding and text on every call.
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
import com.quamerio.base.vo.mode.ProvinceInfo;

import java.util.List;

@SuppressLint("ValidFragment")
public class MineStore_ProvinceAdapter extends AppsMyBaseAdapter<ProvinceInfo> {
	List<ProvinceInfo> listObject;
	ListView listView;
	Context mContext;
	public MineStore_ProvinceAdapter(List<ProvinceInfo> listObject, Context mContext, ListView listView) {
		super(listObject, mContext, listView);
		this.listObject = listObject;
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holder is a local class of getView; the cast when reusing a row works because each call
		// refers to this same class.
		class Holder {
			private TextView name;
		}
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
		// position must lie within listObject, since List.get throws otherwise.
		mHolder.name.setText(listObject.get(position).getProvinceName());
		return convertView;
	}
}
