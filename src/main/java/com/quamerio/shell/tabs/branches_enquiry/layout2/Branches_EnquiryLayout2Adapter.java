/*
 * Binds each BranchesInfors in the adapter's data list to one row, showing the branch name plus
 * its address and phone, each after a localized label.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Branches_EnquiryLayout2Adapter extends AppsBaseAdapter<BranchesInfors> {

	public Branches_EnquiryLayout2Adapter(Context context,
			int textViewResourceId, List<BranchesInfors> objects) {
		super(context, textViewResourceId, objects);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A row handed back for reuse is only rebound; a new row layout is inflated only when
		// convertView is null.
		if (view==null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_branches_enquiry_layout2_item, null);
		}
		
		BranchesInfors data = dataSource.get(position);
		TextView title = (TextView) view.findViewById(R.id.branches_enquiry_layout2_title);
		title.setText(data.getBranchName());
		
		TextView address =(TextView) view.findViewById(R.id.branches_enquiry_address);
		// The label text comes first and the address is appended directly with no separator, so
		// any spacing must come from the string resource.
		address.setText(getContext().getString(R.string.adress_title)+data.getAddress());
		
		TextView phone = (TextView) view.findViewById(R.id.branches_enquiry_phone);
		phone.setText(getContext().getString(R.string.phone_title)+data.getPhone());
		
		return view;
	}
}
