/*
 * Shows a list of district entities as rows with each district's name. Each row view is built once
 * per position and kept in a map; convertView is not reused. release empties the list and drops
 * the context, and setCount swaps in a new list and redraws.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.nh.AppsDocDistrictsENtity;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LynxAbout_MerchantLayout1DistrictsAdapter extends AppsMyBaseAdapter<AppsDocDistrictsENtity> {
	
	public LynxAbout_MerchantLayout1DistrictsAdapter(
			List<AppsDocDistrictsENtity> listObject, Context mContext) {
		super(listObject, mContext);
	}

	class ViewHolder {
		public TextView tx1;
		ImageView mSelectImage;
	}

	/**
	 * Maps each list position to the row built for it. No entry is removed here, so a position is
	 * inflated only once, even after setCount replaces the data. Later calls rebind only the text.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		View view;
		if (lmap.get(position) == null) {
			mViewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tabs_lynxinabout_merchant_layout1_district_view, null);
			mViewHolder.tx1 = (TextView) view
					.findViewById(R.id.districts_textview_title);
			mViewHolder.mSelectImage = (ImageView) view
					.findViewById(R.id.districts_selectimage);
			lmap.put(position, view);
			view.setTag(mViewHolder);

		} else {
			view = lmap.get(position);
			mViewHolder = (ViewHolder) view.getTag();
		}
		mViewHolder.tx1.setText(listObject.get(position).getDistrictsName());
		return view;
	}

	@Override
	public int getCount() {
		return listObject.size();
	}

	@Override
	public AppsDocDistrictsENtity getItem(int position) {
		return listObject.get(position);
	}


	@Override
	public void release() {
		super.release();
		// After release, getCount and getView must not run until setCount supplies a new list,
		// because both read listObject without a null check.
		if (listObject != null) {
			listObject.clear();
			notifyDataSetChanged();
			listObject = null;
		}
		mContext = null;
	}

	@Override
	public void setCount(ArrayList<AppsDocDistrictsENtity> myList) {
		listObject = myList;
		notifyDataSetChanged();
	}

}
