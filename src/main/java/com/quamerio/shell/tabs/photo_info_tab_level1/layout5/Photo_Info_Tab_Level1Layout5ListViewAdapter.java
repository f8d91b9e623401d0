/*
 * Fills each list cell with an item's picture, loaded by Glide, and its title, taking items from
 * the base adapter's dataSource by position.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Info_Tab_Level1Layout5ListViewAdapter extends AppsBaseAdapter<PageInfo> {
	private AppsImageLoader imageLoader = new AppsImageLoader();

	public Photo_Info_Tab_Level1Layout5ListViewAdapter(Context context,
			int textViewResourceId, List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; the cell layout is inflated only when none is given.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level1_layout5_cell, null);//获取单元格布局作为convertView
		}
		// The position comes from the list view and must lie within dataSource.
		PageInfo mPageInfo = dataSource.get(position);//从数据源中获取当前位置的数据

		/**
		 * 根据数据，对cell中的组件设置显示数据
		 */
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);

        // Shows a thumbnail at a tenth of full size first, with the placeholder until then and no
        // fade animation, and keeps both source and resized images in the disk cache.
        Glide.with(context)
                .load(mPageInfo.getPicture1())
                .thumbnail(0.1f)
                .placeholder(R.drawable.defuilt_img)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

		// The title view is looked up through another module's R class, so the cell layout must
		// hold a view with that id.
		TextView mTextViewTitle=(TextView)convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
		mTextViewTitle.setText(mPageInfo.getTitle());
        return convertView;
	}
}
