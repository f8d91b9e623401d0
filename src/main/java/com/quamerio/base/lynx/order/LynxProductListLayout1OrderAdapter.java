/*
 * Builds one summary row per order from AppOrderVOChildren, inflating the layout only when no
 * recycled row is offered and keeping its views in a ViewHolder tag. Each pass formats the total
 * and freight to two decimals, shows the order number, takes name, price, quantity, model-name
 * parts and image from the first product only, and maps the numeric status to a string resource. A
 * paid/unpaid label appears only for pay types "0" and "6", and the final check for status 9 runs
 * after the others so its texts win. Positions outside the list return the row untouched.
 */
package com.quamerio.base.lynx.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.AppOrderVOChildren;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.lynxproductlist.layout1.vo.AppProductOrderVO;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class LynxProductListLayout1OrderAdapter extends AppsMyBaseAdapter<AppOrderVOChildren> {

	HashMap<String, Bitmap> lmapBitmap = new HashMap<String, Bitmap>();
	private AppsImageLoader imageLoader = new AppsImageLoader();
	/**
	 * Fetched once in the constructor; getView reads status strings and label colours from it.
	 */
	public Resources mResources;
	public LynxProductListLayout1OrderAdapter(List<AppOrderVOChildren> listObject, Context mContext) {
		super(listObject, mContext);
		mResources = mContext.getResources();
	}

	@SuppressLint("UseValueOf")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(	R.layout.adapter_base_lynx_micromall_layout1_order_view, null);
			mViewHolder.textView_money_Status = (TextView) convertView.findViewById(R.id.micro_mall_layout1_money_stau);
			mViewHolder.textViewTime = (TextView) convertView.findViewById(R.id.micro_mall_layout1_order_time);
			mViewHolder.textViewStatus = (TextView) convertView.findViewById(R.id.micro_mall_layout1_order_stau);
			mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.micro_mall_layout1_order_images);
			mViewHolder.textViewName = (TextView) convertView.findViewById(R.id.micro_mall_layout1_order_name);
			mViewHolder.textViewPrice = (TextView) convertView.findViewById(R.id.micro_mall_layout1_order_price);
			mViewHolder.textViewNum = (TextView) convertView.findViewById(R.id.micro_mall_layout1_order_num);
			mViewHolder.textViewTotalPrice = (TextView) convertView.findViewById(R.id.micro_mall_layout1_order_totalprice);
			mViewHolder.textTransport = (TextView) convertView.findViewById(R.id.transport_price);
			mViewHolder.textDiscribleOne= (TextView) convertView.findViewById(R.id.micro_mall_order_detail_color);
			mViewHolder.textDiscribleTwo= (TextView) convertView.findViewById(R.id.micro_mall_order_detail_size);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// An out-of-range position or empty list skips all binding, so a recycled row keeps its
		// earlier order's contents.
		if (listObject != null && listObject.size() > 0 && position < listObject.size()) {

			AppOrderVOChildren mAppOrderVOChildren = listObject.get(position);
			//文字总价
			DecimalFormat dFormat=new DecimalFormat("0.00");
			mViewHolder.textViewTotalPrice.setText(dFormat.format(mAppOrderVOChildren.getTotalMoney()));
			
			//图片
			String imgUrl=null;
			if (mAppOrderVOChildren != null && mAppOrderVOChildren.getProductOrderVOList()!=null && mAppOrderVOChildren.getProductOrderVOList().size() > 0) {
				if(mAppOrderVOChildren.getProductOrderVOList().get(0)==null){
					
				}else{
					
					// A null model name becomes an empty array, so both description texts are
					// cleared; for "Blue/42/extra" only "Blue" and "42" are shown.
					String[] split = mAppOrderVOChildren.getProductOrderVOList().get(0).getProductModelName() == null ? new String[0] : mAppOrderVOChildren.getProductOrderVOList().get(0).getProductModelName().split("/");
					if(split.length>0){
						mViewHolder.textDiscribleOne.setText(split[0]);
					}else{
						mViewHolder.textDiscribleOne.setText("");
					}
					if(split.length>1){
						mViewHolder.textDiscribleTwo.setText(split[1]);
					}else{
						mViewHolder.textDiscribleTwo.setText("");
					}
					if(mAppOrderVOChildren.getProductOrderVOList().get(0).getProductImageVOList()!=null
							&&mAppOrderVOChildren.getProductOrderVOList().get(0).getProductImageVOList().size()>0
							&&!TextUtils.isEmpty(mAppOrderVOChildren.getProductOrderVOList().get(0).getProductImageVOList().get(0).getImageURL())){
							 imgUrl=mAppOrderVOChildren.getProductOrderVOList().get(0).getProductImageVOList().get(0).getImageURL();
						}
				}
			}
			// Loading even when imgUrl is null means a recycled ImageView does not keep its
			// earlier order's picture; thumbnail(0.1f) first shows a tenth-size version, and ALL
			// caches both the source and the resized result on disk.
			Glide.with(mContext).load(imgUrl).thumbnail(0.1f).placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.mImageView);
		
			//订单号
			mViewHolder.textViewTime.setText("订单号:"+mAppOrderVOChildren.getOrderNO());
			//文字数量
			if (mAppOrderVOChildren != null && mAppOrderVOChildren != null) {
				int totalNum = 0;

				if (mAppOrderVOChildren.getProductOrderVOList()!=null && mAppOrderVOChildren.getProductOrderVOList().size() > 0) {
					for (AppProductOrderVO mAppProductOrderVOitem : mAppOrderVOChildren.getProductOrderVOList()) {
						totalNum += mAppProductOrderVOitem.getAmount();

					}
				}

				// Freight shows with two decimals and no currency sign, unlike the unit price
				// below.
				mViewHolder.textTransport.setText(""+dFormat.format(mAppOrderVOChildren.getTransportCost()));
			}
			//文字名称，金额，
			if (mAppOrderVOChildren != null && mAppOrderVOChildren.getProductOrderVOList()!=null && mAppOrderVOChildren.getProductOrderVOList().size() > 0) {
				AppProductOrderVO mfirstAppProductOrderVO = mAppOrderVOChildren.getProductOrderVOList().get(0);

				if (mfirstAppProductOrderVO != null) {
					
					// A failure in any of these setters is printed and swallowed, so the rest of
					// the row is still bound.
					try {
						mViewHolder.textViewName.setText(mfirstAppProductOrderVO.getProductName());
						// E.g. a price of 25 shows "¥25.00" and an amount of 3 shows "x3".
						mViewHolder.textViewPrice.setText("¥"+dFormat.format(mfirstAppProductOrderVO.getPrice()));
						mViewHolder.textViewNum.setText("x"+String.valueOf(mfirstAppProductOrderVO.getAmount()));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			// The pay status string is parsed as an integer; only 1 counts as paid, and every
			// other value, such as 0 or 2, keeps the unpaid label.
			int paystatus = Integer.parseInt(mAppOrderVOChildren.getPayStatus());
			String payStatusStr = "未支付";
			switch (paystatus) {
			case 1:
				payStatusStr = "已支付";
				break;
			default:
				break;
			}
			//订单状态、
			String  statusStr = null;
			int status = mAppOrderVOChildren.getStatus();
			switch (status) {
			case 1:
				statusStr = mResources.getString(R.string.no_shipping);
				break;
			case 2:
				statusStr = mResources.getString(R.string.dealing);
				break;
			
			case 3:
				statusStr = mResources.getString(R.string.shipped);
				break;
			case 4:
				statusStr = mResources.getString(R.string.received);
				break;

			case 5:
				statusStr = mResources.getString(R.string.quited);
				break;
			default:
				break;
			}

			Log.i("getPayType---position", mAppOrderVOChildren.getPayType()+"--"+position);
			mViewHolder.textViewStatus.setText(statusStr);
			
			// The pay type is trimmed and compared ignoring case, so " 6" qualifies; for any other
			// or empty pay type the label is hidden and takes no space.
			if (mAppOrderVOChildren != null && !TextUtils.isEmpty(mAppOrderVOChildren.getPayType()) &&(mAppOrderVOChildren.getPayType().trim().equalsIgnoreCase("0") || mAppOrderVOChildren.getPayType().trim().equalsIgnoreCase("6"))) {
				mViewHolder.textView_money_Status.setVisibility(View.VISIBLE);
				if(paystatus==1){
					mViewHolder.textView_money_Status.setTextColor(mResources.getColor(R.color.micro_mall_list_staue));
				}else{
					mViewHolder.textView_money_Status.setTextColor(mResources.getColor(R.color.micro_mall_list_date));
				}
				mViewHolder.textView_money_Status.setText(payStatusStr);
			}
			else {
				mViewHolder.textView_money_Status.setVisibility(View.GONE);
			}
			
			// Status 9 with unpaid status shows the fail text, except for pay type "3".
			// A null pay type counts as not "3".
			if(status==9 && (paystatus != 1&& !"3".equals(mAppOrderVOChildren.getPayType()))){//待支付未支付 时
				mViewHolder.textViewStatus.setText(mResources.getString(R.string.fail));
				mViewHolder.textView_money_Status.setText("");
			}
		}
		return convertView;

	}

	/**
	 * Caches the inflated row's views so findViewById runs only when a row is first created.
	 */
	class ViewHolder {
		TextView textViewTime;
		TextView textViewPrice;
		TextView textView_money_Status;
		TextView textViewStatus;
		TextView textViewName;
		TextView textViewNum;
		TextView textViewTotalPrice;
		TextView textTransport;
		ImageView mImageView;
		TextView textDiscribleOne;
		TextView textDiscribleTwo;
		TextView color, size;
	}
}
