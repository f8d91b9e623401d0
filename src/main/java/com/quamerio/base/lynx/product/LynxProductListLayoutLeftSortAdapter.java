/*
 * Adapter for the left-hand list of sub-category names. Each call inflates a new row that shows
 * the item name, with a white background on the row whose index equals selecPosition and a
 * transparent one on the others. selectItem only stores the index; the caller has to refresh the
 * list for the highlight to move.
 */
package com.quamerio.base.lynx.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.util.List;

/*********
 * 产品二级目录里面的三级目录的适配器
 * 
 */
public class LynxProductListLayoutLeftSortAdapter extends
		MyBaseAdapter<ProductCategoryBean> implements
		AppsShowPageAdapter.AppsShowImageViewListener {

	/**
	 * Exactly one row per category; listObject must not be null.
	 */
	@SuppressLint("UseSparseArrays")
	public int getCount() {
		return listObject.size();
	}

	public LynxProductListLayoutLeftSortAdapter(
			List<ProductCategoryBean> listObject, Context mContext) {
		super(listObject, mContext);
	}

	public void AddViewInCustomViewAbove() {

	}

	/**
	 * No view reuse: a new row is inflated on every call. img is null-checked but tv is not, so
	 * the layout must contain the text view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_page_base_lynx_product_left_sort,
					null);
			
			
			ImageView img = (ImageView) view
					.findViewById(R.id.lynx_product_sort_img);
			TextView tv = (TextView) view
					.findViewById(R.id.lynx_product_sort_tv);
			int i=(AppsSplashActivity.screenWidth-240)/3;
			// Only the row at selecPosition gets a white background. Every row sets its background
			// explicitly.
			if (selecPosition==position) {
				view.setBackgroundColor(Color.WHITE);
			}else {
				view.setBackgroundColor(Color.TRANSPARENT); 
			}
		 
			if (position < listObject.size()) {
				if (img != null)
					img.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
				ProductCategoryBean data = listObject.get(position);
				tv.setText(data.getItemName());
				
			} else {
				if (img != null)
					img.setVisibility(View.INVISIBLE);
				tv.setVisibility(View.INVISIBLE);
			}
			return view;
		}

	@Override
	public void didClick(View view, int index) {
		
	}
	
	/**
	 * Defaults to 0, so the first row is highlighted until selectItem is called and the list is
	 * refreshed.
	 */
	public int selecPosition=0;
	public void selectItem(int position) { 
		selecPosition=position;
	}
}
