/*
 * Adapter for the category grid, laid out three to a row. getCount rounds the item count up to a
 * multiple of three. Positions past the real data become invisible cells that keep their space.
 * Each real cell shows a square picture loaded with Glide and the category name. Views are reused
 * through a ViewHolder stored in the view's tag.
 */
package com.quamerio.base.lynx.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.util.List;

/*********
 * 产品目录适配器
 */
public class LynxProductListLayoutSortAdapter extends
		MyBaseAdapter<ProductCategoryBean> implements
		AppsShowPageAdapter.AppsShowImageViewListener {
	private AppsImageLoader imageLoader;
	
	@SuppressLint("UseSparseArrays")
	@Override
	public int getCount() {
		// Seven categories give 7 % 3 = 1, so 7 + 2 = 9 cells; six give 6; a null or empty list
		// gives 0.
		if (listObject != null && listObject.size() > 0) {
			if (listObject.size()%3 == 0) {
				return listObject.size();
			}else{
				//补全不足3的位置个数
				return listObject.size()+(3-listObject.size()%3);
			}
		}
		return 0;
	}

	public LynxProductListLayoutSortAdapter(
			List<ProductCategoryBean> listObject, Context mContext) {
		super(listObject, mContext);
		imageLoader = new AppsImageLoader();
	}

	public void AddViewInCustomViewAbove() {

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view without a ViewHolder tag is inflated again instead of being cast.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(
					R.layout.adapter_home_page_base_lynx_product_sort, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.lynx_product_sort_img);
			viewHolder.tv = (TextView) convertView
					.findViewById(R.id.lynx_product_sort_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(
						R.layout.adapter_home_page_base_lynx_product_sort, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.lynx_product_sort_img);
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.lynx_product_sort_tv);
				convertView.setTag(viewHolder);
			}
		}
		// Three square cells share three quarters of the screen width less 30 px. With a width of
		// 1080: 1080/4*3 = 810, 810 - 30 = 780, 780/3 = 260 px.
		int indexWidth = (AppsSplashActivity.screenWidth/4*3 - 30) / 3;
		viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(
				indexWidth, indexWidth));

		// Visibility is set in both branches because a recycled view may come from either kind of
		// cell.
		if (position < listObject.size()) {
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.tv.setVisibility(View.VISIBLE);
			final ProductCategoryBean data = listObject.get(position);
			// 图片
            Glide.with(mContext)
            .load(data.getCategoryPicture())
            .thumbnail(0.10f)
            .placeholder(R.drawable.defuilt_img)
            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.imageView);
            
			viewHolder.tv.setText(data.getItemName());

		} else {
			// INVISIBLE rather than GONE, so the padding cells keep the last row's width even.
			viewHolder.imageView.setVisibility(View.INVISIBLE);
			viewHolder.tv.setVisibility(View.INVISIBLE);
		}

		return convertView;

	}

	/**
	 * Holds the two child views so that reused rows skip findViewById.
	 */
	private static final class ViewHolder {
		ImageView imageView;
		TextView tv;
	}

	@Override
	public void didClick(View view, int index) {
		
	}

}
