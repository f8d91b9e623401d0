/*
 * Adapter that turns a list of City entries into rows showing each cityName, building each row
 * view once per position and keeping it in lmap.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.AppsProEntity;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityAdapter extends AppsMyBaseAdapter<AppsProEntity.City> {
	/**
	 * Row cache keyed by list position; nothing here clears it, so after setCount a position keeps
	 * its old view and only its text changes.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	
	public CityAdapter(List<AppsProEntity.City> listObject, Context mContext) {
		super(listObject, mContext);
	}

	class ViewHolder {
		public TextView tx1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

			// The convertView offered by the list is ignored; a position seen before gets back the
			// exact view made for it, with its holder from the tag.
			if (lmap.get(position) == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_branches_enquiry_base_city, null);
				holder.tx1 = (TextView) convertView.findViewById(R.id.city_textview_title);
				lmap.put(position, convertView);
				convertView.setTag(holder);
			} else {
				convertView = lmap.get(position);
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tx1.setText(listObject.get(position).cityName);

		return convertView;
	}

	public int getCount() {

		return listObject.size();
	}

	public AppsProEntity.City getItem(int position) {

		return listObject.get(position);
	}

	/**
	 * Empties and drops the list and the context; getCount and getItem read listObject, so the
	 * adapter must not be queried after this.
	 */
	public void release() {
		super.release();
		if (listObject != null) {
			listObject.clear();
			notifyDataSetChanged();
			listObject = null;
		}
		mContext = null;
	}
	public void setCount(ArrayList<AppsProEntity.City> myList) {
		this.listObject = myList;
		notifyDataSetChanged();
	}
}
