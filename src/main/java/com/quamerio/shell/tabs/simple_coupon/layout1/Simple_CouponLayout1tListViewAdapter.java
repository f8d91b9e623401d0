/*
 * Adapts a list of coupons into rows that show a picture, a title and an end date. Three
 * constructors only forward to AppsBaseAdapter, whose context and dataSource fields getView reads.
 * The row layout is fixed in getView rather than taken from a constructor argument.
 */
package com.quamerio.shell.tabs.simple_coupon.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.vo.SimpleCouponVO;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Simple_CouponLayout1tListViewAdapter extends AppsBaseAdapter<SimpleCouponVO>{

	public Simple_CouponLayout1tListViewAdapter(Context context, int resource,
			int textViewResourceId, List<SimpleCouponVO> objects, View loadingView) {
		super(context, resource, textViewResourceId, objects, loadingView);
	}

	public Simple_CouponLayout1tListViewAdapter(Context context, int resource,
			int textViewResourceId, List<SimpleCouponVO> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public Simple_CouponLayout1tListViewAdapter(Context context, 
			int textViewResourceId, List<SimpleCouponVO> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; a new one is inflated only when none is given, with no parent
		// attached.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_simple_coupon_layout1_cell, null);
		}
		SimpleCouponVO data=dataSource.get(position);
		ImageView imageview=(ImageView)convertView.findViewById(R.id.imageview);
		// A null item returns the row without rebinding, so a recycled row keeps the previous
		// item's picture and text.
		if(data==null){
         return convertView;
		}
		// A picture URL is loaded at 160 by 120. A null or empty URL instead clears the image
		// view's background.
		if(data.getPicture1()!=null&&!data.getPicture1().equals("")){
				AppsBitmapUtils.setBitmapWithURL(imageview,
						 data.getPicture1(), 160,
						 120);
		}else{
			imageview.setBackgroundDrawable(null);
		}
		TextView textViewTitle=(TextView)convertView.findViewById(R.id.textview_title);
		textViewTitle.setText(data.getTitle());

		TextView textViewValid=(TextView)convertView.findViewById(R.id.textview_date);
		textViewValid.setText(data.getCouponEndDate());
		
		return convertView;
	}

}
