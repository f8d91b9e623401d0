/*
 * Turns forum post items into list rows. getView ignores convertView and instead inflates each
 * position's row once, caching it in lmap by position; a ViewHolder stored as the row's tag keeps
 * its subviews. On every call the row is rebound: the image is reset, text fields are filled only
 * when the item's value is non-empty, and the pinned tag is shown or hidden. The author name is
 * shortened, and the avatar is either the app icon or a picture loaded asynchronously by Glide.
 */
package com.quamerio.shell.tabs.lynxforum.layout1;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.ForumListItem;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;

public class LynxforumLayout1ListAdapter extends AppsMyBaseAdapter<ForumListItem>{

	public LynxforumLayout1ListAdapter(List<ForumListItem> listObject, Context mContext) {
		super(listObject, mContext);
		
	}
	
	/**
	 * Holds one inflated row per list position. Nothing in this class removes entries, so the map
	 * grows with every position ever shown.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder mViewHolder = null;
		View itemView;
		// Whether to inflate depends only on this cache, not on convertView, so a row is built
		// once per position and then reused for that position.
		if (lmap.get(position) == null) {
			mViewHolder = new ViewHolder();
			itemView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tabs_lynxforum_list_view, null);
			mViewHolder.img = (ImageView)itemView.findViewById(R.id.img);
			mViewHolder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			mViewHolder.tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
			mViewHolder.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			mViewHolder.tv_content = (TextView) itemView.findViewById(R.id.tv_content);
			mViewHolder.tv_watch = (TextView) itemView.findViewById(R.id.tv_watch);
			mViewHolder.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
			mViewHolder.tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
			
			lmap.put(position, itemView);
			itemView.setTag(mViewHolder);
		} else{
			itemView = lmap.get(position);
			mViewHolder = (ViewHolder) itemView.getTag();
		}
		// Resets the image before binding so nothing from an earlier bind stays visible while a
		// new picture loads.
		mViewHolder.img.setImageDrawable(null);
		mViewHolder.img.setImageResource(R.drawable.info_default);
		
		AppsProjectInfo info = AppsProjectInfo.getInstance(mContext);
		ForumListItem data = listObject.get(position);
		// Empty fields are skipped rather than cleared, so a reused row keeps whatever text it
		// showed before for that field.
		if(!TextUtils.isEmpty(data.getTitle())){
			mViewHolder.tv_title.setText(data.getTitle());
		}
		if(!TextUtils.isEmpty(data.getContent())){
			
			mViewHolder.tv_content.setText(AppsCommonUtil.filterHtmlTag(AppsCommonUtil.filterHtmlEncoding(data.getContent())));
		}
		if(!TextUtils.isEmpty(data.getReplyCount())){
			mViewHolder.tv_comment_num.setText(data.getReplyCount());
		}
		
		if(!TextUtils.isEmpty(data.getReadingTimes())){
			mViewHolder.tv_watch.setText(data.getReadingTimes());
		}
		if(!TextUtils.isEmpty(data.getCreateDate())){
			mViewHolder.tv_date.setText(data.getCreateDate());
		}
		
		boolean flag = false;
		if(!TextUtils.isEmpty(data.getTop())){
			// Boolean.parseBoolean is true only for "true" in any letter case, so a value such as
			// "1" leaves the tag hidden.
			flag = Boolean.parseBoolean(data.getTop());
		}
		if(flag){
			mViewHolder.tv_tag.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.tv_tag.setVisibility(View.GONE);
		}
		
		if(data.getMember()!=null && !TextUtils.isEmpty(data.getMember().getSurname())){
			String title=data.getMember().getSurname();
			int len=title.length();
			Log.d("lenyy", len+"");
			
			// Names longer than four characters keep their first three plus "...", e.g. "abcdef"
			// (6) becomes "abc..."; a four-character name shows whole.
			if(len>4){
		       String titleAfter=title.substring(0, 3);
			   mViewHolder.tv_name.setText(titleAfter+"...");
		    }else{

			   mViewHolder.tv_name.setText(title);
		    }
			
		 }else if(data.getMember()==null){
			// Posts without a member are attributed to the app's name, shortened by the same rule.
			String title=info.getAppName();
			int len=title.length();
			Log.d("lenyy", len+"");
			if(len>4){
			   String titleAfter=title.substring(0, 3);
			   mViewHolder.tv_name.setText(titleAfter+"...");
			}else{
				mViewHolder.tv_name.setText(title);
			}
		}
		
		// Posts without a member always show the app icon, whatever pic1 holds.
		if(data.getMember() == null){
			mViewHolder.img.setImageResource(R.drawable.icon);
		}else{
			if (!TextUtils.isEmpty(data.getPic1())) {
				String myimageUrl = data.getPic1();
				myimageUrl = MainTools.dealImageURL(myimageUrl, 200, 200);
				try {
					
					new DisplayImageOptions.Builder().cacheInMemory(true)
					.showImageOnFail(R.drawable.info_default)
					.cacheOnDisc(true).build();
					mViewHolder.img.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageLoader.getInstance();
					// Glide loads asynchronously, showing the placeholder and a 10% thumbnail
					// first. It skips the fade animation and caches on disk under
					// DiskCacheStrategy.ALL.
					Glide.with(mContext)
							 .load(myimageUrl)
							 .thumbnail(0.1f)
							 .placeholder(R.drawable.defuilt_img)
							 .dontAnimate()
							 .diskCacheStrategy(DiskCacheStrategy.ALL)
							 .into(mViewHolder.img);  
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else{
				mViewHolder.img.setImageResource(R.drawable.info_default);
			}
		}
				
		
		return itemView;
		
	}
	/**
	 * Attached as the row's tag so a cached row's subviews are read back without calling
	 * findViewById again.
	 */
	class ViewHolder {
		ImageView img;
		TextView tv_name;
		TextView tv_tag;
		TextView tv_title;
		TextView tv_content;
		TextView tv_watch;
		TextView tv_date;
		TextView tv_comment_num;
	}

	

}
