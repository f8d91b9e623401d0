/*
 * Fills each shop row with the branch name, address, phone and thumbnail from a ShopNameListBean,
 * and opens the shop detail fragment when a row is tapped. Rows are reused through a Holder kept
 * in the view's tag.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.ShopNameListBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;

import java.util.List;

public class Home_PageLayoutLynxShopListAdapter extends AppsMyBaseAdapter<ShopNameListBean> {

	public Home_PageLayoutLynxShopListAdapter(List<ShopNameListBean> listObject, Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listener opens the shop for this position.
		final ShopNameListBean bean = listObject.get(position);
		Holder mHolder;
		// Inflates and looks up the child views only when there is no recycled row; otherwise it
		// reuses the cached Holder.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_page_layout15_shop_item, null);
			mHolder.img = (ImageView) convertView.findViewById(R.id.layout15_img_icon);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.layout15_tv_name);
			mHolder.tv_address = (TextView) convertView.findViewById(R.id.layout15_tv_address);
			mHolder.tv_phone = (TextView) convertView.findViewById(R.id.layout15_tv_phone);
			mHolder.line= convertView.findViewById(R.id.line);
			mHolder.line_2= convertView.findViewById(R.id.line_2);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// The listener is replaced on each bind, so a recycled row opens its current shop and not
		// the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Home_PageLayaoutBaseLynxFragmentShopDetail shop_detail = new Home_PageLayaoutBaseLynxFragmentShopDetail();
				Bundle bundle = new Bundle();
				// The detail fragment gets the shop id under "Id" and the branch name under
				// "title".
				bundle.putSerializable("Id", bean.getId());
				bundle.putString("title", bean.getBranchName());
				shop_detail.setArguments(bundle);
				((AppsFragmentActivity)mContext).rootFragment.navigationFragment.pushNext(shop_detail,true);
				
			}
		});
		
		mHolder.tv_name.setText(bean.getBranchName());
		mHolder.tv_address.setText(bean.getAddress());
		mHolder.tv_phone.setText(bean.getTel());
			if (bean != null && !TextUtils.isEmpty(bean.getAdvertisingImage())) {
			// Passes 200 and 130 to MainTools.dealImageURL to build the thumbnail address before
			// loading it.
			String myimageUrl = MainTools.dealImageURL(bean.getAdvertisingImage(),200,130);
			AppsImageLoader.imageload(mContext, mHolder.img, myimageUrl);

		} else {
			// Sets the placeholder explicitly, so a recycled row does not keep the previous shop's
			// image.
			mHolder.img.setImageResource(R.drawable.aboutmerchant_thumbg);
		}
			
			// The last row shows line_2 in place of line; for 5 shops, only position 4 does. Both
			// views are set on each bind because recycled rows keep their old visibility.
			if(position==listObject.size()-1){
				mHolder.line.setVisibility(View.GONE);
				mHolder.line_2.setVisibility(View.VISIBLE);
			}else{
				mHolder.line.setVisibility(View.VISIBLE);
				mHolder.line_2.setVisibility(View.GONE);
			}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once for each inflated row.
	 */
	class Holder {
		private ImageView img;
		private TextView tv_name;
		private TextView tv_address;
		private TextView tv_phone;
		private View line,line_2;
	}
}
