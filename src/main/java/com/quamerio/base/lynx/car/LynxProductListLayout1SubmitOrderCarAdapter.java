/*
 * Binds a list of ShoppingCart items to order-summary rows that show title, price, quantity,
 * optional colour and size, and a picture. Every row uses one layout. Its views are cached in a
 * ViewHolder set as the row's tag, so recycled rows are refilled rather than inflated again. The
 * list can be swapped with SetFmItemList and dropped with release.
 */
package com.quamerio.base.lynx.car;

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
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.guoxuelian.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LynxProductListLayout1SubmitOrderCarAdapter extends
		AppsMyBaseAdapter<ShoppingCart> {
	HashMap<String, Bitmap> lmapBitmap = new HashMap<String, Bitmap>();
	private Resources mResources;
	private AppsImageLoader imageLoader = new AppsImageLoader();

	public LynxProductListLayout1SubmitOrderCarAdapter(
			List<ShoppingCart> listObject, Context mContext) {
		super(listObject, mContext);
		mResources = mContext.getResources();
	}

	/**
	 * Stores the given list itself, not a copy, and refreshes the ListView.
	 */
	public void SetFmItemList(ArrayList<ShoppingCart> ShoppingCartList) {
		this.listObject = ShoppingCartList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listObject.size();
	}

	@Override
	public ShoppingCart getItem(int position) {
		return listObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as its ID, so IDs shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_base_lynx_car_submitorder_view, null);

			mViewHolder.txtitle = (TextView) convertView
					.findViewById(R.id.macrocar_layout1_cart_show_text);
			mViewHolder.txprices = (TextView) convertView
					.findViewById(R.id.macro_layout1_cart_show_price);
			mViewHolder.txnum = (TextView) convertView
					.findViewById(R.id.macro_layout1_cartl_category_tvcount);
			mViewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.micror_layout1_cart_image_view);

			mViewHolder.tv_color = (TextView) convertView
					.findViewById(R.id.macrocar_layout1_cart_show_color);
			mViewHolder.tv_size = (TextView) convertView
					.findViewById(R.id.macrocar_layout1_cart_show_size);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are filled only when the position lies inside a non-empty list; otherwise the view
		// is returned as it came.
		if (listObject != null && listObject.size() > 0
				&& position <= listObject.size() - 1) {
			ShoppingCart item = listObject.get(position);
			if (item != null) {

				mViewHolder.txtitle.setText(item.getTitle());
				// Always two decimals; for example, a price of 12.5 shows as ¥12.50.
				DecimalFormat dFormat = new DecimalFormat("0.00");
				mViewHolder.txprices.setText("¥"+dFormat.format(item.getPrice()));
				mViewHolder.txnum.setText(String.valueOf(item.getAmount()));

				String imgUrl = null;
				// Colour and size are each shown only with a non-empty value, as the label from
				// string resources, a space, and the value.
				if (!TextUtils.isEmpty(item.getColors())) {
					mViewHolder.tv_color.setVisibility(View.VISIBLE);
					mViewHolder.tv_color.setText(mResources
							.getString(R.string.color) + " " + item.getColors());
				} else {
					// A color or size view is hidden when the item has no value and shown again
					// when a later item in a recycled row has one.
					mViewHolder.tv_color.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(item.getSizes())) {
					mViewHolder.tv_size.setVisibility(View.VISIBLE);
					mViewHolder.tv_size.setText(mResources
							.getString(R.string.size) + " " + item.getSizes());
				} else {
					mViewHolder.tv_size.setVisibility(View.GONE);
				}

				// imgUrl stays null when the item has no image URL, and Glide is still called with
				// it, so the request for this ImageView replaces the one left over from the row it
				// showed before.
				if (item.getImageUrl() != null)
					imgUrl = item.getImageUrl();

				Glide.with(mContext).load(imgUrl).thumbnail(0.1f)
						.placeholder(R.drawable.defuilt_img).dontAnimate()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(mViewHolder.mImageView);

			}
		}
		return convertView;
	}

	/**
	 * Holds the row's views, found once when the row is inflated.
	 */
	class ViewHolder {

		public TextView txtitle;
		public TextView txprices;
		public TextView txnum;
		public ImageView mImageView;

		public TextView tv_color;
		public TextView tv_size;
	}

	/**
	 * Empties and drops the list and the context, so release must be the last call made on this
	 * adapter.
	 */
	@Override
	public void release() {
		if (listObject != null) {
			listObject.clear();
			notifyDataSetChanged();
			listObject = null;
		}
		mContext = null;
	}

}
