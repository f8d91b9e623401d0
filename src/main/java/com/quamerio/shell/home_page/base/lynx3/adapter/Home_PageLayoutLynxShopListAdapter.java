/*
 * Binds branch (shop) records to list rows that show a picture, name, address and phone, and
 * reuses row views through a Holder kept in the view tag. Tapping a row opens the shop detail
 * fragment for that branch, passing its id and name. The last row shows a different divider from
 * the others.
 */
package com.quamerio.shell.home_page.base.lynx3.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.home_page.base.lynx3.model.RecommendBranchInfoList;

import java.util.List;

public class Home_PageLayoutLynxShopListAdapter extends
		AppsMyBaseAdapter<RecommendBranchInfoList> {

	public Home_PageLayoutLynxShopListAdapter(
			List<RecommendBranchInfoList> listObject, Context mContext) {
		super(listObject, mContext);

	}

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so that the click listener, created anew on each bind, opens the branch this row
		// shows now rather than the one a recycled view showed before.
		final RecommendBranchInfoList bean = listObject.get(position);

		Holder mHolder;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_home_page_layout16_shop_item, null);
			mHolder.img = (ImageView) convertView
					.findViewById(R.id.layout15_img_icon);
			mHolder.tv_name = (TextView) convertView
					.findViewById(R.id.layout15_tv_name);
			mHolder.tv_address = (TextView) convertView
					.findViewById(R.id.layout15_tv_address);
			mHolder.tv_phone = (TextView) convertView
					.findViewById(R.id.layout15_tv_phone);
			mHolder.line =  convertView.findViewById(R.id.line);
			mHolder.line_2 =  convertView.findViewById(R.id.line_2);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The detail fragment gets the branch id under "Id" and its name under "title".
				Home_PageLayaoutBaseLynxFragmentShopDetail shop_detail = new Home_PageLayaoutBaseLynxFragmentShopDetail();
				Bundle bundle = new Bundle();
				bundle.putSerializable("Id", bean.getId());
				bundle.putString("title", bean.getBranchName());
				// mContext must be an AppsFragmentActivity, since the fragment is pushed onto that
				// activity's navigation stack.
				shop_detail.setArguments(bundle);
				((AppsFragmentActivity) mContext).rootFragment.navigationFragment
						.pushNext(shop_detail, true);
			}
		});
		mHolder.tv_name.setText(bean.getBranchName());
		// Address and phone are shown after fixed Chinese labels for each.
		mHolder.tv_address.setText("地址："+bean.getAddress());
		mHolder.tv_phone.setText("电话："+bean.getTel());
		// Shows the placeholder, then a thumbnail at a tenth of the size, then the full picture.
		// dontAnimate stops a fade when a recycled row gets a new image, and DiskCacheStrategy.ALL
		// keeps every version on disk.
		Glide.with(mContext)
		.load(bean.getPic1())
		.thumbnail(0.1f)
		.placeholder(R.drawable.defuilt_img)
		.dontAnimate()
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.into(mHolder.img);
		
		// Both dividers are set on every bind because rows are recycled. Only position
		// listObject.size()-1 shows line_2; with 3 rows, that is row 2.
		if(position ==  listObject.size()-1){
			mHolder.line.setVisibility(View.GONE);
			mHolder.line_2.setVisibility(View.VISIBLE);
		}else {
			mHolder.line.setVisibility(View.VISIBLE);
			mHolder.line_2.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Holds the child views, looked up once per inflated row and reused through the view tag.
	 */
	class Holder {
		private ImageView img;
		private TextView tv_name, tv_address, tv_phone;
		private View line;
		private View line_2;
	}

}
