/*
 * Adapter that shows a list of Dis entries as rows, each with its disName, building one view per
 * position and keeping it in lmap for later calls.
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

public class DisAdapter extends AppsMyBaseAdapter<AppsProEntity.Dis> {
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	
	public DisAdapter(List<AppsProEntity.Dis> listObject, Context mContext) {
		super(listObject, mContext);
	}

	class ViewHolder {
		public TextView tx1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

			// convertView is ignored. The first call for a position inflates a row and caches it.
			// Later calls reuse that row and rewrite only its text, even after setCount installs a
			// different list.
			if (lmap.get(position) == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_branches_enquiry_base_dis, null);
				holder.tx1 = (TextView) convertView.findViewById(R.id.dis_textview_title);
				lmap.put(position, convertView);
				convertView.setTag(holder);
			} else {
				convertView = lmap.get(position);
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tx1.setText(listObject.get(position).disName);

		return convertView;
	}

	public int getCount() {

		return listObject.size();
	}

	public AppsProEntity.Dis getItem(int position) {

		return listObject.get(position);
	}

	public void release() {
		super.release();
		if (listObject != null) {
			listObject.clear();
			notifyDataSetChanged();
			listObject = null;
		}
		mContext = null;
	}
	/**
	 * Installs the given list by reference and refreshes the list view; the cached row views stay
	 * tied to their positions.
	 */
	public void setCount(ArrayList<AppsProEntity.Dis> myList) {
		this.listObject = myList;
		notifyDataSetChanged();
	}
}
