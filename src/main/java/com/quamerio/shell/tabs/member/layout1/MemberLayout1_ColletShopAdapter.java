/*
 * Binds store items of type SQPageInfo to list rows that show an image, a title, an address field
 * and a phone number. getView inflates or reuses a row, finds its views, fills in the texts and
 * loads picture1 with Glide, then replaces the row's tag with the data item. Both the view lookup
 * and the binding sit in try blocks that only print a NullPointerException and still return the
 * row.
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
 * 门店列表适配器
 * 
 */
public class MemberLayout1_ColletShopAdapter extends AppsMyBaseAdapter<SQPageInfo> {

	/**
	 * Item bound by the latest getView call, overwritten on every call.
	 */
	private SQPageInfo SQpageinfo;
	private AppsImageLoader imageLoader = new AppsImageLoader();

	public MemberLayout1_ColletShopAdapter(
			ArrayList<SQPageInfo> mPageInfoList, Context mContext) {
		super(mPageInfoList, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		try{
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_tabs_member_layout1_shop_cell_list_view, null);
			
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				viewHolder.address_txt = (TextView) convertView
						.findViewById(R.id.textview_address);
				viewHolder.phone_txt = (TextView) convertView
						.findViewById(R.id.textview_phone);
				
				viewHolder.title_txt = (TextView) convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
				convertView.setTag(viewHolder);
			} 
			else{
				// the tag holds the data item, so the views are looked up again
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				viewHolder.address_txt = (TextView) convertView
						.findViewById(R.id.textview_address);
				viewHolder.phone_txt = (TextView) convertView
						.findViewById(R.id.textview_phone);
				
				viewHolder.title_txt = (TextView) convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
			}
		}
		catch(NullPointerException e){
			e.printStackTrace();
		}

		SQpageinfo = listObject.get(position);
		try{
			if (SQpageinfo != null) {
				viewHolder.address_txt.setText(SQpageinfo.getTitle());
				viewHolder.phone_txt.setText(SQpageinfo.getPhone());
				viewHolder.title_txt.setText(SQpageinfo.getTitle());
				convertView.setTag(SQpageinfo);
				// With no picture the image, any pending load and the background are cleared on a
				// recycled row.
				if(SQpageinfo.getPicture1() != null && !SQpageinfo.getPicture1().equals("")){
					// Same Glide chain as the other adapters: a 0.1 thumbnail, the default
					// placeholder, no fade and full disk caching.
					Glide.with(mContext).load(SQpageinfo.getPicture1()).thumbnail(0.1f).placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.imageView);
				} else {
					viewHolder.imageView.setBackgroundDrawable(null);
					Glide.clear(viewHolder.imageView);
					viewHolder.imageView.setImageDrawable(null);
				}

			}
		}
		catch(NullPointerException e){
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Views of one row, built anew on every getView call.
	 */
	public class ViewHolder {
		ImageView imageView;
		TextView address_txt;
		TextView phone_txt;
		TextView title_txt;

	}
}
