/*
 * Pages a list of ImageViews in a ViewPager, pairing the view at each index with the image URL at
 * the same index in a second list. instantiateItem either loads the URL into the view at a reduced
 * size or sets a default drawable when the URL is empty. It then adds the view to the pager and
 * returns the view itself as the page key, which isViewFromObject matches by identity; destroyItem
 * removes it again.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;

public class AutoPlayeAdapter extends PagerAdapter{
	private Context mContext;
	private ArrayList<ImageView> list;
	private ArrayList<String> list_url;
	private int width = 0;
	private int height = 0;
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public AutoPlayeAdapter(Context mContext,ArrayList<ImageView> list,
			ArrayList<String> list_url,int width,int height){
		this.list = list;
		this.list_url = list_url;
		this.width = width;
		this.height = height;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Skips removal for positions beyond the current list, which can happen after setData or
		// release shrinks it.
		if (list != null && position <= list.size() - 1) {
			((ViewPager) container).removeView(list.get(position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AppsLog.i("instantiateItem-----------list_url", list_url.size() + "|"
				+ list.size());
		if (!TextUtils.isEmpty(list_url.get(position))) {
			AppsLog.i("instantiateItem-----------", "ViewPager图片已经加载");
			// Requests two thirds of the stored size, multiplying before dividing so integer math
			// keeps precision: width 750 and height 300 ask for 500 by 200.
			String myimageUrl = MainTools.dealImageURL(list_url.get(position), width*2/3, height*2/3);
			AppsImageLoader.imageload(mContext, list.get(position),myimageUrl);
		} else {
			list.get(position).setImageResource(R.drawable.defuilt_img);

		}
		((ViewPager) container).addView(list.get(position));
		return list.get(position);
	}

	public void setData(ArrayList<ImageView> list,
			ArrayList<String> list_url,int width,int height){
		this.list = list;
		this.list_url = list_url;
		this.width = width;
		this.height = height;
		this.notifyDataSetChanged();
	}
	
	public void release(){
		if(list != null){
			// The list is emptied and the pager notified before the reference is dropped, because
			// the notification makes the pager call getCount, which reads list.size().
			list.clear();
			this.notifyDataSetChanged();
			list = null;
		}
		mContext = null;
	}
}
