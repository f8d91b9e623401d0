/*
 * Each ProductClass row shows its item name next to an arrow image read from the current skin's
 * assets. An existing row view is reused when one is passed in; otherwise adapter_base_more_cell
 * is inflated. The data source must hold ProductClass objects, or the cast in getView fails. The
 * constructors only forward to AppsBaseAdapter.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.model.ProductClass;

import java.io.IOException;
import java.util.List;

public class BusinessAdapter extends AppsBaseAdapter {
	public BusinessAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}

	public BusinessAdapter(Context context, int resource,
			int textViewResourceId, List objects, View view) {
		super(context, resource, textViewResourceId, objects, view);

	}

	public BusinessAdapter(Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// It is inflated with no parent, so layout parameters declared on the cell's root are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_base_more_cell, null);
		}
		ProductClass info = (ProductClass) dataSource.get(position);
		TextView businessListName = (TextView) convertView.findViewById(R.id.textView);
		businessListName.setText(info.getItemName());
		ImageView imageView_img = (ImageView)convertView.findViewById(R.id.imageView1);
		Bitmap tempFileBitmap = null;
		try {
			// The arrow bitmap is read from assets again for every row that gets bound, reused
			// rows included. Its path is the skin path plus /images/more_base_arrow_img.png.
			tempFileBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(context, AppsDataInfo.getInstance(getContext()).getSkinPath()+"/images/more_base_arrow_img.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the read fails, the bitmap stays null and the background is left unchanged, so a
		// reused row keeps whatever background it already had.
		if (tempFileBitmap != null) {
			imageView_img.setBackgroundDrawable(new BitmapDrawable(tempFileBitmap));
		}

		
		return convertView;
	}

}
