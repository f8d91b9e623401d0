/*
 * Builds one row per order line from OrderDetailListBean, whose price and amount arrive as strings
 * and are parsed here. Each bound row shows the product title, quantity, unit price, a line total
 * of price times amount with freight fixed at 0.00, a colour/size pair and the first product
 * image. The colour and size views are first filled from getColor and getSize, then the model-name
 * block below sets their visibility on every path and usually their text, so that block decides
 * what is finally shown.
 */
package com.quamerio.base.lynx.order;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.OrderDetailListBean;
import com.quamerio.guoxuelian.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class LynxProductListLayout1OrderDatailAdapter extends AppsMyBaseAdapter<OrderDetailListBean> {
	HashMap<String, Bitmap> lmapBitmap = new HashMap<String, Bitmap>();
	private AppsImageLoader imageLoader = new AppsImageLoader();
	private Resources mResources;

	public LynxProductListLayout1OrderDatailAdapter(List<OrderDetailListBean> listObject, Context mContext) {
		super(listObject, mContext);
		mResources = mContext.getResources();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;

		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_base_lynx_order_detail_view, null);

			mViewHolder.mImg = (ImageView) convertView.findViewById(R.id.micro_mall_order_detail_img);
			mViewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.micro_mall_order_detail_Title);
			mViewHolder.textViewPrice = (TextView) convertView.findViewById(R.id.micro_mall_detail_price);
			mViewHolder.textViewNum = (TextView) convertView.findViewById(R.id.micro_mall_detail_num);
			mViewHolder.tv_color = (TextView) convertView.findViewById(R.id.micro_mall_order_detail_color);
			mViewHolder.tv_size = (TextView) convertView.findViewById(R.id.micro_mall_order_detail_size);
			mViewHolder.totalPrice = (TextView) convertView.findViewById(R.id.order_totalprice);
			mViewHolder.trancePrice = (TextView) convertView.findViewById(R.id.transport_price);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Out-of-range positions skip binding and return the row unchanged.
		if (listObject != null && listObject.size() > 0 && position < listObject.size()) {
			OrderDetailListBean item = listObject.get(position);
			//图片
			String imgURL="";
			mViewHolder.textViewTitle.setText(item.getProductName());
			if (!TextUtils.isEmpty(item.getAmount())) {
				mViewHolder.textViewNum.setText("x"+item.getAmount());
			}
			DecimalFormat dFormat=new DecimalFormat("0.00");
			// E.g. price "12.5" and amount "2" give "¥12.50", total "25.00" and freight "0.00". If
			// either number fails to parse, the catch overwrites the price with "¥0" and total and
			// freight are left as they were.
			try {
				mViewHolder.textViewPrice.setText("¥"+dFormat.format(Double.parseDouble(item.getPrice())));
				double quantity = TextUtils.isEmpty(item.getAmount()) ? 1 : Double.parseDouble(item.getAmount());
				mViewHolder.totalPrice.setText(dFormat.format((Double.parseDouble(item.getPrice()) * quantity)));
				mViewHolder.trancePrice.setText(dFormat.format(0));
			} catch (NumberFormatException e) {
				mViewHolder.textViewPrice.setText("¥0");
			
			}
			// These texts last only where the model-name block below does not replace them: colour
			// survives when the model name splits into no parts, and the size view is always
			// hidden or overwritten there.
			if(TextUtils.isEmpty(item.getColor()))
			{
				mViewHolder.tv_color.setVisibility(View.GONE);
			}else {
				mViewHolder.tv_color.setText(mResources.getString(R.string.color)+" "+item.getColor());
			}
			if(TextUtils.isEmpty(item.getSize())){
				mViewHolder.tv_size.setVisibility(View.GONE);
			}else {
				mViewHolder.tv_size.setText(mResources.getString(R.string.size)+" "+item.getSize());
			}


			if(!TextUtils.isEmpty(item.getProductModelName()))
			{
				// A model name like "Red/XL" fills colour then size; with no "/" only colour is
				// set and size is hidden.
				String[] split = item.getProductModelName().split("/");
				if (split.length>0)
				{
					mViewHolder.tv_color.setText(split[0]);
				}
				// Colour is made visible whenever a model name is present, even if an empty
				// getColor hid it above.
				mViewHolder.tv_color.setVisibility(View.VISIBLE);
				if (split.length>1){
					mViewHolder.tv_size.setText(split[1]);
					mViewHolder.tv_size.setVisibility(View.VISIBLE);
				} else {
					mViewHolder.tv_size.setVisibility(View.GONE);
				}
			}
			else{
				mViewHolder.tv_color.setVisibility(View.GONE);
				mViewHolder.tv_size.setVisibility(View.GONE);
			}
			
			if(item.getProductImageVOList()!=null&&item.getProductImageVOList().size()>0&&!TextUtils.isEmpty(item.getProductImageVOList().get(0).getImageURL())){
				 imgURL=item.getProductImageVOList().get(0).getImageURL();
			}
			// thumbnail(0.1f) first shows a tenth-size version and DiskCacheStrategy.ALL keeps
			// both the source and resized images in the disk cache.
			Glide.with(mContext).load(imgURL).thumbnail(0.1f).placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.mImg);
			
		}
		
		return convertView;
	}

	/**
	 * Holds the inflated row's views so lookups happen once per created row.
	 */
	class ViewHolder {
		private ImageView  mImg;
		private TextView textViewTitle, textViewPrice,textViewNum,totalPrice,trancePrice;
		private TextView tv_color, tv_size;
	}

}
