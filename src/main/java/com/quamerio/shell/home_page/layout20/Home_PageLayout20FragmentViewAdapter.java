/*
 * Supplies one row per tab to a list view, showing the tab's title, an icon and a fixed arrow
 * image. Titles come from the list passed to the constructor. Each icon comes from AppsDataInfo's
 * getAllTabIconsListNoMore, looked up by the same row position, so title and icon are paired by
 * position alone. The asset images are decoded through AppsImageFactory each time a row is bound.
 */
package com.quamerio.shell.home_page.layout20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

public class Home_PageLayout20FragmentViewAdapter extends BaseAdapter {
	Context context;
	/**
	 * Backing list; getCount, getItem and the row titles all read it.
	 */
	List<AppsFragmentInfo> list;

	public Home_PageLayout20FragmentViewAdapter(Context context,
			List<AppsFragmentInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when offered; a new one is inflated without a parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
	R.layout.adapter_home_page_layout20_cell, null);
		}
		TextView txtContent = (TextView) convertView.findViewById(R.id.homepage20_content);
		try {
			txtContent.setTextColor(Color.BLACK);
		} catch (Exception e) {
		}
		View homepage20_nar = convertView.findViewById(R.id.homepage20_nar);
		ImageView imageIcon = (ImageView) convertView.findViewById(R.id.homepage20_img);
		Bitmap bitmapim1=null;
		try {
			// Position selects the icon entry and its first name builds the asset path, e.g. row 2
			// with name n loads "assets/projectinfo/www/images/icon/" + n. Any exception here
			// skips setting the icon.
			List<String> tabsIcon = AppsDataInfo.getInstance(context).getAllTabIconsListNoMore().get(position);

			String iconName1 = tabsIcon.get(0);
			bitmapim1 = AppsImageFactory.getInstance().getBitmapFromAssets(context,"assets/projectinfo/www/images/icon/" + iconName1);
			imageIcon.setBackgroundDrawable(new BitmapDrawable(bitmapim1));
		} catch (Exception e) {
		}
		Bitmap bitmap = null;
		try {
			// The arrow is decoded again on each bind; on IOException bitmap stays null and is
			// still wrapped in a BitmapDrawable.
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(context, "assets/projectinfo/www/css/more_base_arrow_img.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageView homepage20_jian = (ImageView) convertView.findViewById(R.id.homepage20_jian);
		homepage20_jian.setBackgroundDrawable(new BitmapDrawable(bitmap));
		// Title comes from the constructor's list, not from AppsDataInfo.
		txtContent.setText(list.get(position).getTitle());
		return convertView;
	}
}
