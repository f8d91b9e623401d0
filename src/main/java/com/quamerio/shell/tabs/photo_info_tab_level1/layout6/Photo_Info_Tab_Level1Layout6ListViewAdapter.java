/*
 * Binds PageInfo items to list rows that use two layouts. Position 0 gets a large header cell: its
 * height is set from the screen width and its picture loads through AppsImageView. Every other
 * position gets a compact cell with a title, an HTML-stripped description and a picture loaded by
 * Glide. getView picks the layout from the position and the recycled view's tag, then fills it
 * from dataSource, the list held by AppsBaseAdapter.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout6;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Info_Tab_Level1Layout6ListViewAdapter extends AppsBaseAdapter<PageInfo>{
	
	private AppsImageLoader imageLoader = new AppsImageLoader();
	
	public Photo_Info_Tab_Level1Layout6ListViewAdapter(Context context, int resource,
			int textViewResourceId, List<PageInfo> objects) {
		super(context, resource, textViewResourceId, objects);
		imageLoader=new AppsImageLoader();
	}

	public Photo_Info_Tab_Level1Layout6ListViewAdapter(Context context, int resource,
			int textViewResourceId, List<PageInfo> objects,View userView) {
		super(context, resource, textViewResourceId, objects,userView);
		imageLoader=new AppsImageLoader();
	}

	public Photo_Info_Tab_Level1Layout6ListViewAdapter(Context context, int textViewResourceId,
			List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
		imageLoader=new AppsImageLoader();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean isFirst=false;
		if(position==0){
			isFirst=true;
		}
		
		// The first row uses its own layout (tagged), so recycled views of the other kind are re-inflated
		if(convertView == null||(position!=0&&convertView.getTag() != null)||position==0){
			// Position 0 is inflated anew on every call and never reuses a recycled view. Other
			// rows reuse a convertView only when its tag is null, which marks a compact cell.
			LayoutInflater inflater = LayoutInflater.from(context);
			if(isFirst){
			convertView = inflater.inflate(R.layout.adapter_tabs_photo_info_tab_level1_layout6_cell, null);
			// Tag 1 marks the header layout. A later non-first row that receives this view as
			// convertView inflates a fresh compact cell instead of reusing it.
			convertView.setTag(1);
			}else{
				convertView = inflater.inflate(R.layout.adapter_tabs_photo_info_tab_level1_layout6_cell2, null);
				convertView.setTag(null);
			}
		}
		PageInfo data=dataSource.get(position);
		if(isFirst){
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
		        AbsListView.LayoutParams.MATCH_PARENT,
		        AbsListView.LayoutParams.WRAP_CONTENT);
			View parentView=convertView.findViewById(R.id.parentLayout);
			// The header height comes from AppsCommonUtil.fitScreenWidth with the factor shown. It
			// is applied with full width as the layout params of parentLayout.
			int h=AppsCommonUtil.fitScreenWidth(context, 1.3333334f);
			params.height=h;
			parentView.setLayoutParams(params);
			TextView textView_Title = (TextView) convertView.findViewById(R.id.mbase_frist_textiew);
			textView_Title.setText(data.getTitle());
			
			
			AppsImageView imageView = (AppsImageView) convertView.findViewById(R.id.mbase_frist_imageview);
			imageView.startLoadImage(data.getPicture1(), position, true);
		}else{
			// This id comes from the com.apps.qr_codescan R class, not this app's R. If the
			// compact layout has no view with that id, findViewById returns null and setText
			// throws.
			TextView textView_Title = (TextView) convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
			textView_Title.setText(data.getTitle());
			
			TextView textView_Desc = (TextView) convertView.findViewById(R.id.textview_desc);
			// With an empty description the text view is cleared, so a recycled row does not
			// show the previous item's description.
			if(!TextUtils.isEmpty(data.getBriefDescription())){
				textView_Desc.setText(MainTools.delHTMLTag(data.getBriefDescription()));
			}else{
				textView_Desc.setText("");
			}
			
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			// Glide shows the placeholder while loading and draws a thumbnail at 10% of full size
			// first. It skips the fade-in and caches both source and transformed images on disk.
			// into() replaces any earlier load on this recycled ImageView.
			Glide.with(context)
			.load(data.getPicture1())
			.thumbnail(0.1f)
			.placeholder(R.drawable.defuilt_img)
			.dontAnimate()
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.into(imageView);
		}
		
		return convertView;
	}

}
