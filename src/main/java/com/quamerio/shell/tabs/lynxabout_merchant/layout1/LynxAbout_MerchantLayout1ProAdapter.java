/*
 * Reuses the city adapter's row building. For each position it is asked for, it grows the
 * inherited listObject with blank city entries until that position exists, writes the province
 * name into that entry, lets the parent build the row, then gives the row's title and select-image
 * views province ids. getCount comes from the province list, so the inherited list only ever holds
 * as many entries as positions requested.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.vo.nh.AppsDocCityENtity;
import com.quamerio.base.vo.nh.AppsDocProENtity;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：分店地址	一分类省
 * The city list's adapter showing the provinces: a row is the city row of its position, fed with
 * a city entry of the province's name, and carries the ids the province page looks up. It keeps
 * the caller's province list, so the page's later changes to that list appear after a notify call.
 */
public class LynxAbout_MerchantLayout1ProAdapter extends LynxAbout_MerchantLayout1CityAdapter {

	private List<AppsDocProENtity> pros;

	public LynxAbout_MerchantLayout1ProAdapter(List<AppsDocProENtity> listObject,
			Context mContext) {
		super(new ArrayList<AppsDocCityENtity>(), mContext);
		pros = listObject;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list grows lazily: asking for position 3 on an empty list adds four blank entries, 0
		// through 3.
		while (listObject.size() <= position) {
			listObject.add(new AppsDocCityENtity());
		}
		listObject.get(position).setCityName(pros.get(position).getProvinceName());
		View view = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) view.getTag();
		// These ids replace whatever the parent set on the reused row views.
		holder.tx1.setId(R.id.pro_textview_title);
		holder.mSelectImage.setId(R.id.pro_selectimage);
		return view;
	}

	@Override
	public int getCount() {
		return pros.size();
	}

	/** The province list shown from now on (the page passes the one it keeps). */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void setCount(ArrayList myList) {
		// The given list itself is kept, not a copy. The inherited city entries stay as they are
		// and are renamed as rows are drawn again.
		pros = myList;
		notifyDataSetChanged();
	}
}
