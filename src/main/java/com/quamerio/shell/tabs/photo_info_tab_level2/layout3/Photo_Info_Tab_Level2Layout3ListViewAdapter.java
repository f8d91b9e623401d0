package com.quamerio.shell.tabs.photo_info_tab_level2.layout3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Info_Tab_Level2Layout3ListViewAdapter extends AppsBaseAdapter<PageInfo> {

	public Photo_Info_Tab_Level2Layout3ListViewAdapter(
			Context context,
			int resource,
			int textViewResourceId,
			List<PageInfo> objects) {
		super(context, resource, textViewResourceId, objects);

	}

	public Photo_Info_Tab_Level2Layout3ListViewAdapter(Context context,
																										 int resource, int textViewResourceId,
																										 List<PageInfo> object, View view) {
		super(context, resource, textViewResourceId, object, view);
	}

	public Photo_Info_Tab_Level2Layout3ListViewAdapter(Context context,
			int textViewResourceId, List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level2_layout3_list_cell, null);
		}
		PageInfo vo = dataSource.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.leve2_layout3_imageView1);
		if (!vo.getPicture1().equals("")) {
			AppsBitmapUtils.setBitmapWithURL(imageView,
					vo.getPicture1(), 160, 120);
		} else {
			imageView.setBackgroundDrawable(null);
		}
		AppsRatingView ratingView = (AppsRatingView) convertView.findViewById(R.id.rating_view);
		if (vo.getRating1()!='\u0000') {
			ratingView.setRating(vo.getRating1());
		}
		TextView textViewName = (TextView) convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
		TextView textViewPrice = (TextView) convertView.findViewById(R.id.textview_price);
		TextView textViewlable = (TextView) convertView.findViewById(R.id.textview_unit);
		TextView textViewUnit = (TextView) convertView.findViewById(R.id.textview_curreny);
		if(!TextUtils.isEmpty(vo.getRating1Lable()))
			textViewlable.setText(vo.getRating1Lable()+":");
		else
			textViewlable.setText("");
		textViewName.setText(vo.getTitle());
		textViewPrice.setText(vo.getPrice());
		try {


			if (!TextUtils.isEmpty(vo.getUnit())) {
				textViewUnit.setText(MainTools.filterCurrency(vo.getCurrency(), context) + "/" +AppsCommonUtil.filterUnit(vo.getUnit().toString()));
			}else
				textViewUnit.setText(MainTools.filterCurrency(vo.getCurrency(), context));
		} catch (Exception e) {
		}
		return convertView;
	}

}
