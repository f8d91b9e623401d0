package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.nh.AppsDocProENtity;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明：分店地址	一分类省
 */
public class LynxAbout_MerchantLayout1ProAdapter extends AppsMyBaseAdapter<AppsDocProENtity>  {

	/**
	 * Viewholder
	 */
	class ViewHolder {
		/**
		* 名字
		*/
		public TextView tx1;
		
		/**
		 * Shown only for the selected row; the fragment toggles it between VISIBLE and INVISIBLE.
		 */
		ImageView mSelectImage;
	}

	// Rows are cached per position and reused instead of convertView
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();


	/**
	 * The adapter keeps the caller's list reference, so the fragment's later changes to that list
	 * appear after a notify call.
	 */
	public LynxAbout_MerchantLayout1ProAdapter(List<AppsDocProENtity> listObject,
			Context mContext) {
		super(listObject, mContext);
	}

	/**
	 * One row is inflated per position and kept in lmap. convertView is ignored, so each position
	 * always returns the same View instance. Callers rely on this to restyle a row from outside
	 * the list.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			view = LayoutInflater
					.from(mContext)
					.inflate(
							R.layout.adapter_tabs_lynxinabout_merchant_layout1_pro,
							null);

			holder.tx1 = (TextView) view.findViewById(R.id.pro_textview_title);
			
			holder.mSelectImage = (ImageView) view.findViewById(R.id.pro_selectimage);

			// Cached for the adapter's lifetime. Entries are never removed, so a position keeps
			// its old row after the list is refilled; only the text is rebound below.
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		// Rebinding on every call keeps a cached row's text in step with the current list at that
		// position.
		holder.tx1.setText(listObject.get(position).getProvinceName());
		return view;
	}

	@Override
	public int getCount() {
		return listObject.size();
	}

	@Override
	public void setCount(ArrayList<AppsDocProENtity> myList) {
		// This swaps the reference, not the contents; passing the list the adapter already holds
		// just refreshes it.
		listObject = myList;
		notifyDataSetChanged();
	}

	@Override
	public AppsDocProENtity getItem(int position) {
		return listObject.get(position);
	}

	@Override
	public void release() {
		super.release();
		if (listObject != null) {
			listObject.clear();
			notifyDataSetChanged();
			listObject = null;
		}
		mContext = null;
	}

}
