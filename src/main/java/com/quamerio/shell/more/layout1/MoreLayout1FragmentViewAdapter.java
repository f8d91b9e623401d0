/*
 * Builds the rows of a "more" list from a shared cell layout. Each row shows an item's title and a
 * right-side arrow image read from the current skin's assets. The rows come from the list passed
 * to setFragmentNetMoreList whenever that list is non-null and non-empty, and otherwise from the
 * data source given to the superclass. getCount and getView both decide through isExistNet, so the
 * row count and the row contents always come from the same list.
 */
package com.quamerio.shell.more.layout1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

/**
 * @ClassName: MoreLayout1FragmentViewAdapter
 */
public class MoreLayout1FragmentViewAdapter extends AppsBaseAdapter {
	
	/**
	 * Alternate row source; once it holds at least one item it replaces the constructor's list for
	 * both counting and binding.
	 */
	private List<AppsFragmentInfo> fragmentNetMoreList;

	public MoreLayout1FragmentViewAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}

	public MoreLayout1FragmentViewAdapter(Context context, int resource, int textViewResourceId, List objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public MoreLayout1FragmentViewAdapter(Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}
	
	@Override
	public int getCount() {
		// Must make the same choice as getView; for example, 3 set items and 10 base items give 3
		// rows, so no position can run past the chosen list.
		if (isExistNet()) {
			return fragmentNetMoreList.size();
		} else {
			return super.getCount();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_base_more_cell, null);
		}
		AppsFragmentInfo info = null;
		if (isExistNet()) {
			info = fragmentNetMoreList.get(position);
		} else {
			// The cast assumes the superclass data source holds only AppsFragmentInfo items.
			info = (AppsFragmentInfo) dataSource.get(position);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(info.getTitle());
		
		// 右侧箭头
		ImageView imageView_img = (ImageView) convertView.findViewById(R.id.imageView1);
		Bitmap bitmap = null;
		try {
			// The path is the skin folder followed by a fixed file name; a failed read is printed
			// and leaves bitmap null.
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(context, AppsDataInfo.getInstance(getContext()).getSkinPath()+"/images/icon-arrow-01.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With no bitmap, a recycled row keeps whatever background it had before.
		if(bitmap!=null){
			imageView_img.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		
		return convertView;
	}

	public void setFragmentNetMoreList(List<AppsFragmentInfo> fragmentNetMoreList) {
		this.fragmentNetMoreList = fragmentNetMoreList;
	}
	

	/**
	 * An empty list counts as absent, so setting an empty list falls back to the base data.
	 */
	public boolean isExistNet() {
		if (fragmentNetMoreList != null && fragmentNetMoreList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
