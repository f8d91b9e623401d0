/*
 * Binds each PageInfo to a layout-4 list row: picture through Glide, rating, rating label, title,
 * price and a currency/unit label. A convertView passed in is reused instead of inflating a new
 * row.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Info_Tab_Level1Layout4ListViewAdapter extends
		AppsBaseAdapter<PageInfo> {

	private AppsImageLoader imageLoader=new AppsImageLoader();
	
	public Photo_Info_Tab_Level1Layout4ListViewAdapter(Context context,
			int layoutResourceId, int textViewResourceId,
			List<PageInfo> objects, View header) {
		super(context, layoutResourceId, textViewResourceId, objects, header);
	}

	public Photo_Info_Tab_Level1Layout4ListViewAdapter(Context context,
			int layoutResourceId, int textViewResourceId,
			List<PageInfo> objects) {
		super(context, layoutResourceId, textViewResourceId, objects);
	}

	public Photo_Info_Tab_Level1Layout4ListViewAdapter(Context context,
			int textViewResourceId, List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// Recycled rows keep their old rating and label when the new item lacks them, since
		// those are only set conditionally; a row with no picture has its image reset below.
		if (view == null) {
			// Inflated with no parent, so the cell's root layout parameters are not applied from
			// the list.
			view = LayoutInflater
					.from(context)
					.inflate(
							R.layout.adapter_tabs_photo_info_tab_level1_layout4_cell,
							null);

		}

		PageInfo data = dataSource.get(position);

		final ImageView imageView = (ImageView) view
				.findViewById(R.id.imageView1);
		// 异步加载图片
		if (!data.getPicture1().equals("")) {

			Glide.with(context)//
					.load(data.getPicture1())
					.thumbnail(0.1f)
					.placeholder(R.drawable.defuilt_img)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(imageView);

		} else {
			// Cancels any pending Glide load from the row's previous item, so it cannot replace
			// the default image set next.
			Glide.clear(imageView);
			imageView.setImageResource(R.drawable.defuilt_img);
		}

		AppsRatingView ratingView=(AppsRatingView) view.findViewById(R.id.rating_view);
		// Here the rating is a char, and '\0' means the item has none.
		if (data.getRating1()!='\0') {
			ratingView.setRating(data.getRating1());
		}
		
		// The title id comes from the com.apps.qr_codescan R class, not the app's own R.
		TextView textViewName = (TextView) view.findViewById(com.apps.qr_codescan.R.id.textview_title);
		TextView textViewPrice = (TextView) view.findViewById(R.id.textview_price);
		// textViewlable is bound to textview_unit and shows the rating label; textViewUnit is
		// bound to textview_curreny and shows the currency and unit.
		TextView textViewlable = (TextView) view.findViewById(R.id.textview_unit);
		TextView textViewUnit = (TextView) view.findViewById(R.id.textview_curreny);
		
		if (!TextUtils.isEmpty(data.getRating1Lable())) {
			// A colon is appended, so a label "Taste" is shown as "Taste:".
			textViewlable.setText(data.getRating1Lable()+":");
		}
		textViewName.setText(data.getTitle());
		textViewPrice.setText(data.getPrice());
		try {
			
			if (!TextUtils.isEmpty(data.getUnit())) {

				// Shows, for example, a currency and unit as "currency/unit". Any exception leaves
				// the recycled row's previous text in place.
				textViewUnit.setText(MainTools.filterCurrency(data.getCurrency(), context) + "/" + AppsCommonUtil.filterUnit(data.getUnit().toString()));

			} else {

				textViewUnit.setText(MainTools.filterCurrency(data.getCurrency(), context));
			}
		} catch (Exception e) {
		}
		return view;
	}

}
