/*
 * Shows the home page sections as list rows. Each section view is itself the row and is returned
 * as-is, and convertView is never used. A section redraws its content only when it holds a bean
 * and its refresh flag is set. The flag is then cleared, so later calls while scrolling return the
 * view unchanged.
 */
package com.quamerio.shell.home_page.base.lynx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;

import java.util.List;

/**
 * 首页 适配器
 */
public class LynxHome_PageLayoutBaseAdpter extends
		AppsMyBaseAdapter<LynxBaseView> {

	public LynxHome_PageLayoutBaseAdpter(List<LynxBaseView> listObject,
			Context mContext) {
		super(listObject, mContext);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = listObject.get(position);

		// With no bean yet, the section is still returned as a row, just without a redraw.
		if (listObject.get(position).getmMianBean() != null
				&& listObject.get(position).isRefresh()) {
			if (listObject.get(position).isRefresh()) {
				listObject.get(position).showUi();
			}
			listObject.get(position).setRefresh(false);
		}
		return view;

	}

}
