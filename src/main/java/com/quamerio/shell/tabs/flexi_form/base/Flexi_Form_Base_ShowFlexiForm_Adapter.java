/*
 * Binds each stored form message to a list row by splitting the message body on the "#^*+#"
 * separator into shop, name, phone, an optional description and an optional image that Glide
 * loads. The row's date and its replied or not-replied label come from the message's send time and
 * status.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsDateUtil;
import com.quamerio.guoxuelian.R;

import java.util.List;

/**
 * 弹性表单消息显示列表适配器
 */
@SuppressLint("ResourceAsColor") 
public class Flexi_Form_Base_ShowFlexiForm_Adapter extends MyBaseAdapter<NotificationMessage>{
	
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片下载时的显示

	public Flexi_Form_Base_ShowFlexiForm_Adapter(List<NotificationMessage> listObject,
			Context mContext) {
		super(listObject, mContext);

	}
	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when a row above is removed.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			
		// Recycled rows have their image and text cleared before the length checks, because those
		// views are only set inside them.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tabs_flexi_form_base_showfrom_item, null);
		}
		
			ImageView img = (ImageView)convertView.findViewById(R.id.img);
			
			
			TextView shop = (TextView)convertView.findViewById(R.id.shop);
			TextView name = (TextView)convertView.findViewById(R.id.name);
			TextView phone = (TextView)convertView.findViewById(R.id.phone);
			TextView content = (TextView)convertView.findViewById(R.id.content);
			
			
			// 消息内容按分隔符拆分为各字段
			String []contents=listObject.get(position).getBody().split("\\#\\^\\*\\+\\#");
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<contents.length;i++){
				if(i==(contents.length-1)){
					sb.append(contents[i]);
				}else{
					sb.append(contents[i]);
					sb.append("\\");
				}
			}
			// The first three fields are read without a length check, so each body must split into
			// at least three parts.
			shop.setText(contents[0]);
			name.setText(contents[1]);
			phone.setText(contents[2]);
			content.setText("");
			Glide.clear(img);
			img.setImageDrawable(null);
			// With four fields the last one is either description text, recognised by containing
			// "描述", or an image entry.
			if(contents.length==4){
				if(contents[3].contains("描述")){
					content.setText(contents[3]);
				}else{
					 // Drops a 5-character prefix from the field and trims the rest to get the
					 // address Glide loads; a 10% thumbnail and the placeholder show until the
					 // full image arrives.
					 Glide.with(mContext).load(contents[3].substring(5,contents[3].length()).trim()).thumbnail(0.1f)
	                 .placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
					
				}
				
			}else if(contents.length==5){

				// With five fields the fourth is always text and the fifth is the image entry,
				// handled as in the four-field case.
				content.setText(contents[3]);
				Glide.with(mContext).load(contents[4].substring(5,contents[4].length()).trim()).thumbnail(0.1f)
                .placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
			}
		
		
		TextView txtDate= (TextView) convertView.findViewById(R.id.flexi_showForm_item_base_date);// 时间戳
		// sendDate is stored as a long and formatted into display text here.
		txtDate.setText(AppsDateUtil.getLongFromString(listObject.get(position).getSendDate()));
		TextView txtisComing=(TextView)convertView.findViewById(R.id.flexi_showForm_item_bae_iscoming);// 响应状态
		// Status 10 shows the replied label in green; any other value shows the not-replied label
		// in red.
		if(listObject.get(position).getStatus()==10){
			txtisComing.setText(mContext.getResources().getString(R.string.respone));
			txtisComing.setTextColor(Color.parseColor("#2d9c0c"));
		}else{
			txtisComing.setTextColor(Color.parseColor("#FF0000"));
			txtisComing.setText(mContext.getResources().getString(R.string.no_reply));
		}
		
		return convertView;
	}




}
