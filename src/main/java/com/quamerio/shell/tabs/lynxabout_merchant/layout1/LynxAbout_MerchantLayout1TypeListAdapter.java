/*
 * Adapter listing category names. It keeps one inflated row per position in lmap and reuses that
 * row on later calls instead of convertView. setCount swaps in a new list, and release clears the
 * list and drops the context.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LynxAbout_MerchantLayout1TypeListAdapter extends
		AppsMyBaseAdapter<CategoryVO> {

	public LynxAbout_MerchantLayout1TypeListAdapter(
			List<CategoryVO> listObject, Context context) {
		super(listObject, context);

	}

	/**
	 * Rows cached by position and kept across setCount, so a position gets back its old row and
	 * only its title text is updated.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tabs_lynxinabout_merchant_layout1_type_view, null);
			holder.tx1 = (TextView) view
					.findViewById(R.id.sq_merchant_type_textview_title);
			holder.mSelectImage = (ImageView) view.findViewById(R.id.sq_merchant_type_selectimage);
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		holder.tx1.setText(listObject.get(position).getItemName());
		return view;
	}
	
	
	class ViewHolder {
		public TextView tx1;
		ImageView mSelectImage;
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return listObject.size();
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public CategoryVO getItem(int position) {
		return listObject.get(position);
	}


	@Override
	public void release() {
		super.release();
		if (listObject != null) {
			listObject.clear();
			// 释放之前 调用一下放置，才有效果
			this.notifyDataSetChanged();
			// Cleared and notified before being nulled; after this, getCount and getItem must not
			// be called until setCount supplies a list.
			listObject = null;
		}
		mContext = null;
	}


	@Override
	public void setCount(ArrayList<CategoryVO> myList) {
		 // Takes the caller's list object as the adapter's data rather than a copy.
		 this.listObject = myList;
		 notifyDataSetChanged();
		 
	}	
}
