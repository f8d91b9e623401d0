/*
 * Supplies the layout-2 variant of the branch enquiry list by plugging
 * Branches_EnquiryLayout2Adapter into the base module fragment. Tapping an item opens a detail
 * fragment that carries the tapped branch and this list's title.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

import android.os.Bundle;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.branches_enquiry.base.Branches_Enquiry_BaseModuleFragment;

import java.util.List;

public class Branches_EnquiryLayout2Fragment extends Branches_Enquiry_BaseModuleFragment{
	

	/**
	 * Turns paging off by clearing the isLoadMoreEnable flag and disabling the list's
	 * pull-to-load-more together, so the two stay in step.
	 */
	public void setRefreshListViewLoadMoreEnable() {
		isLoadMoreEnable = false ;
		m_vListView.setPullLoadEnable(false);
	}
	
	@Override
	protected void onItemClick(BranchesInfors dataInfo) {

		// The keys "title" and "mShowBranchesInfors" must match the ones the detail fragment reads
		// in onCreateView.
		Bundle b  = new Bundle();
		b.putString("title", fragmentInfo.getTitle());
		b.putSerializable("mShowBranchesInfors", dataInfo);
		Branches_EnquiryLayout2_Detail_Fragment module = new Branches_EnquiryLayout2_Detail_Fragment(navigationFragment, R.id.fragment_content);
		module.setArguments(b);
		pushNext(module, true);
	}
	@Override
	protected AppsBaseAdapter<BranchesInfors> getListViewAdapter(
			List<BranchesInfors> objects) {
		return new Branches_EnquiryLayout2Adapter(mContext, R.layout.adapter_tabs_branches_enquiry_layout2_item, objects);
	}
	

}
