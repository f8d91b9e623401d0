/*
 * Builds rows with the holder pattern. A new row inflates the layout and stores its three text
 * views in a ViewHolder tag; a recycled row takes them back from the tag. Every call rewrites all
 * three texts from the cart entry at that position, so no text from a row's earlier use survives.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.guoxuelian.R;

import java.util.List;

/**
 * 不可售商品列表: one row per cart entry that can't be sold (off the shelf, out of stock), with its
 * name, model and the reason the server gave.
 */
public class OffShalfAdapter extends AppsMyBaseAdapter<ShoppingCart> {

	public OffShalfAdapter(List<ShoppingCart> list, Context mContext) {
		super(list, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated with no parent, so the root layout parameters from the row
			// layout are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_base_lynx_offshelf_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.offshelf_product_name);
			holder.model = (TextView) convertView.findViewById(R.id.offshelf_product_model);
			holder.reason = (TextView) convertView.findViewById(R.id.offshelf_product_reason);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShoppingCart cart = listObject.get(position);
		holder.name.setText(cart.getProductName());
		// A missing model or reason is set to empty text, so a recycled row never keeps the
		// previous entry's text.
		holder.model.setText(TextUtils.isEmpty(cart.getModelName()) ? "" : cart.getModelName());
		holder.reason.setText(TextUtils.isEmpty(cart.getReason()) ? "" : cart.getReason());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView model;
		TextView reason;
	}
}
