/*
 * Binds news items of type SQPageInfo to list rows, one row per entry of the inherited listObject.
 * getView inflates a row layout or reuses the given one, finds its title, description and image
 * views, sets the item's title and brief description, and loads picture1 through Glide. By the end
 * of getView the row's tag holds the data item, not the holder.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;

/**
 * 新闻列表适配器
 * 
 */
public class MemberLayout1_ColletNewsAdapter extends AppsMyBaseAdapter<SQPageInfo> {
	/**
	 * Holds the item bound by the most recent getView call; each call overwrites it and reads it
	 * only within that call.
	 */
	private SQPageInfo SQNewInfoList;
	private AppsImageLoader imageLoader = new AppsImageLoader();

	public MemberLayout1_ColletNewsAdapter(ArrayList<SQPageInfo> listObject,
			Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tabs__member_layout1_news_cell_list_view,
					null);
			// The title id comes from the com.apps.qr_codescan R class, while the other two come
			// from this app's R.
			viewHolder.title_txt = (TextView) convertView
					.findViewById(com.apps.qr_codescan.R.id.textview_title);

			viewHolder.content_txt = (TextView) convertView
					.findViewById(R.id.textview_desc);
			viewHolder.imageview = (ImageView) convertView
					.findViewById(R.id.imageView1);

			convertView.setTag(viewHolder);
		} else {
			// the tag holds the data item, so the views are looked up again
			viewHolder.title_txt = (TextView) convertView
					.findViewById(com.apps.qr_codescan.R.id.textview_title);

			viewHolder.content_txt = (TextView) convertView
					.findViewById(R.id.textview_desc);
			viewHolder.imageview = (ImageView) convertView
					.findViewById(R.id.imageView1);
		}

		SQNewInfoList = listObject.get(position);

		if (SQNewInfoList != null) {
			viewHolder.title_txt.setText(SQNewInfoList.getTitle());

			viewHolder.content_txt
					.setText(SQNewInfoList.getBriefDescription());

			convertView.setTag(SQNewInfoList);

			// A null or empty picture URL skips loading; the row's image and any pending load are
			// cleared instead.
			if (SQNewInfoList.getPicture1() != null
					&& !SQNewInfoList.getPicture1().equals("")) {
				// Glide first shows a thumbnail at 0.1 of full size, uses the default image as
				// placeholder, skips the fade animation and caches both source and resized images
				// on disk.
				Glide.with(mContext).load(SQNewInfoList.getPicture1()).thumbnail(0.1f).placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.imageview);
				
			} else { 
				viewHolder.imageview.setBackgroundDrawable(null);
				Glide.with(mContext).load((String) null).into(viewHolder.imageview);
			}

		}

		return convertView;
	}

	public class ViewHolder {
		TextView title_txt;
		ImageView imageview;
		TextView content_txt;
	}
}
