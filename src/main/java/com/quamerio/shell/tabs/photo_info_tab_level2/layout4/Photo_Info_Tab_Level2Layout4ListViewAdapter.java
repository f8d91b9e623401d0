/*
 * Fills the layout-4 list cells from PageInfo items, inflating a new cell or reusing convertView.
 * Each cell shows a picture loaded at 160×120, a rating when it is non-zero, an optional "label:"
 * text, the title, the price, and a currency or currency/unit text.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout4;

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

public class Photo_Info_Tab_Level2Layout4ListViewAdapter extends
		AppsBaseAdapter<PageInfo> {

	public Photo_Info_Tab_Level2Layout4ListViewAdapter(Context context,
			int resource, int textViewResourceId, List<PageInfo> objects) {
		super(context, resource, textViewResourceId, objects);

	}

	public Photo_Info_Tab_Level2Layout4ListViewAdapter(Context context,
			int resource, int textViewResourceId, List<PageInfo> objects,
			View emptyView) {
		super(context, resource, textViewResourceId, objects, emptyView);

	}

	public Photo_Info_Tab_Level2Layout4ListViewAdapter(Context context,
			int textViewResourceId, List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Reuses convertView when the list offers one and inflates the cell layout otherwise.
		if (convertView == null) {
			view = LayoutInflater
					.from(context)
					.inflate(
							R.layout.adapter_tabs_photo_info_tab_level2_layout4_cell,
							null);
		} else {
			view = convertView;
		}
		PageInfo data = dataSource.get(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);

		// Equals "" throws if getPicture1 is null. A reused cell with no picture has its image
		// cleared.
		if (!data.getPicture1().equals("")) {
			AppsBitmapUtils.setBitmapWithURL(imageView, data.getPicture1(),
					160, 120);
		} else {
			imageView.setBackgroundDrawable(null);
		}
		AppsRatingView ratingview = (AppsRatingView) view
				.findViewById(R.id.rating_view);
		
		// setRating is only called for a non-zero rating.
		if(data.getRating1() != 0)
			ratingview.setRating(data.getRating1());
		
		TextView textViewName = (TextView) view
				.findViewById(com.apps.qr_codescan.R.id.textview_title);
		TextView textViewPrice = (TextView) view
				.findViewById(R.id.textview_price);
		TextView textViewlable = (TextView) view
				.findViewById(R.id.textview_unit);
		TextView textViewUnit = (TextView) view
				.findViewById(R.id.textview_curreny);
		// Writes "label:" when a label exists and clears the text otherwise.
		if (!TextUtils.isEmpty(data.getRating1Lable())) {
			textViewlable.setText(data.getRating1Lable() + ":");
		} else {
			textViewlable.setText("");
		}
		textViewName.setText(data.getTitle());

		textViewPrice.setText(data.getPrice());
		try {
			// Built the same way as in the detail page: currency, "/" and unit, or only currency
			// when there is no unit. Any exception leaves the old text.
			if (!TextUtils.isEmpty(data.getUnit())) {
				textViewUnit.setText(MainTools.filterCurrency(
						data.getCurrency(), context)
						+ "/"
						+ AppsCommonUtil.filterUnit(data.getUnit().toString()));
			} else {
				textViewUnit.setText(MainTools.filterCurrency(
						data.getCurrency(), context));
			}
		} catch (Exception e) {

		}
		return view;
	}
}
