/*
 * An adapter that renders PageInfo rows with the same cell layout as the SQPageInfo adapter, and
 * that also makes each row open a detail screen. A click packs the item's id and title into a
 * Bundle, builds the detail fragment against the home-page fragment and pushes it through that
 * fragment. The data list is set from outside, and notifyDataSetChanged is not called for you.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4New;
import com.quamerio.shell.tabs.photo_info_tab_level2.layout2.Photo_Info_Tab_Level2Layout2DetailFragment;

import java.util.List;

public class InfomationAdapter2 extends BaseAdapter {

	private Context mContext;
	private ViewHodler holder;
	private List<PageInfo> listInfo;

	/**
	 * The fragment that every row click uses to build and push the detail screen.
	 */
	private Home_PageLayoutBaseLynxkFragment4New homePageFragment; 
	
	public InfomationAdapter2(Context context, Home_PageLayoutBaseLynxkFragment4New homePageFragment) {
		super();
		this.mContext = context;
		this.setHomePageFragment(homePageFragment);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return listInfo == null ? 0 : listInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return listInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and given a holder only when no recycled view is supplied. Otherwise
		// the holder comes back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_page_base_lynxiniormation_cell, null);
			holder = new ViewHodler(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// Declared final so that the click listener below captures this position's item.
		final PageInfo sqPageInfo = (PageInfo) getItem(position);
		Glide.with(mContext).load(sqPageInfo.getPicture1()).thumbnail(0.1f).placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgIcon);
		holder.txtTitle.setText(sqPageInfo.getTitle());
		holder.txtDesc.setText(sqPageInfo.getBriefDescription());
		
		// 创建点击事件 
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The id is stored under "id" as a Serializable and the title under "inforName".
				bundle.putSerializable("id", sqPageInfo.getId());
				bundle.putString("inforName", sqPageInfo.getTitle());
				Photo_Info_Tab_Level2Layout2DetailFragment detail = new Photo_Info_Tab_Level2Layout2DetailFragment(getHomePageFragment(), 0);
				detail.setArguments(bundle);
				// The detail fragment goes through getHomePageFragment at click time, so the
				// fragment must be set by then.
				getHomePageFragment().pushNext(detail, true);
			}
		});
		
		return convertView;
	}

	class ViewHodler {
		ImageView imgIcon;
		TextView txtTitle;
		TextView txtDesc;

		public ViewHodler(View convertView) {
			super();
			imgIcon = (ImageView) convertView.findViewById(R.id.imageView1);
			txtTitle = (TextView) convertView
					.findViewById(com.apps.qr_codescan.R.id.textview_title);
			txtDesc = (TextView) convertView.findViewById(R.id.textview_desc);
		}
	}

	public List<PageInfo> getListInfo() {
		return listInfo;
	}

	public void setListInfo(List<PageInfo> listInfo) {
		// Stores the reference only, with no redraw until the caller notifies the adapter.
		this.listInfo = listInfo;
	}

	public Home_PageLayoutBaseLynxkFragment4New getHomePageFragment() {
		return homePageFragment;
	}

	public void setHomePageFragment(Home_PageLayoutBaseLynxkFragment4New homePageFragment) {
		this.homePageFragment = homePageFragment;
	}
}
