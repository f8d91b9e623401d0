/*
 * Adapter for the second-level category list: it inflates one row per position, keeps it in lmap,
 * and rewrites only the row's title text on every getView. setCount swaps in the caller's list by
 * reference and refreshes, and release empties that list and drops the context.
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

public class LynxAbout_MerchantLayout1TypeSecondListAdapter extends AppsMyBaseAdapter<CategoryVO>{
	
	public LynxAbout_MerchantLayout1TypeSecondListAdapter(List<CategoryVO> listObject, Context context) {
		super(listObject, context);
	}

	
	/**
	 * Holds the title and selection-image views of a row, stored as the row's tag so they are
	 * looked up only once.
	 */
	class ViewHolder {
		public TextView tx1;
	    ImageView mSelectImage;
	}
	/**
	 * Keeps one inflated row per position for the adapter's lifetime. Because of this, convertView
	 * is ignored and rows are never shared between positions.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
     
	@Override
	public int getCount() {
		return listObject.size();
	}
	
	@Override
	public CategoryVO getItem(int position) {
		return listObject.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		
		ViewHolder holder = null;
		
		if (lmap.get(position) == null) {
			holder= new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_lynxinabout_merchant_layout1_type_second_view, null);
			holder.tx1 = (TextView) view.findViewById(R.id.sq_merchant_type_textview_title);
			holder.mSelectImage =(ImageView) view.findViewById(R.id.sq_merchant_type_selectimage);
			lmap.put(position, view);
			view.setTag(holder);
		} else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		
		// The title is set on every call, so a cached row always shows the current list's item at
		// that position.
		holder.tx1.setText(listObject.get(position).getItemName());
		
		return view;
	}
	
	@Override
	public void release() {
		super.release();
		if(listObject!=null){
			// After setCount, listObject is the fragment's own list, so clearing it empties the
			// fragment's list too.
			listObject.clear();
			notifyDataSetChanged();
			listObject=null;
		}
		mContext=null;
	}


	@Override
	public void setCount(ArrayList<CategoryVO> mylistObject) {
		// Stores the reference, not a copy; later in-place changes by the caller show up after the
		// next notifyDataSetChanged.
		this.listObject = mylistObject;	
		this.notifyDataSetChanged();
		
	}
}
