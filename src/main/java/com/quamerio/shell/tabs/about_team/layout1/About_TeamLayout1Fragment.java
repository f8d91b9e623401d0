/*
 * Concrete team layout that renders members with About_TeamListViewAdapter and its layout1 cell.
 * Tapping a row does nothing, because onItemClick is overridden empty.
 */
package com.quamerio.shell.tabs.about_team.layout1;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.Pagination;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.about_team.base.AboutTeamLayoutBaseFragment;

import java.util.List;

public class About_TeamLayout1Fragment
		extends
			AboutTeamLayoutBaseFragment<Pagination.AboutTeamVO> {
	@Override
	protected AppsBaseAdapter<Pagination.AboutTeamVO> getListViewAdapter(
			List<Pagination.AboutTeamVO> list) {
		return new About_TeamListViewAdapter(mContext,
				R.layout.adapter_tabs_about_team_layout1_cell, list);
	}

	protected void onItemClick(Pagination.AboutTeamVO dataInfo) {

	}
}
