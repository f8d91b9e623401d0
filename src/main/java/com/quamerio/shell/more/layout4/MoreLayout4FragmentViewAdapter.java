/*
 * Binds each list row to an AppsFragmentInfo item, with the title from the item and the icon from
 * a separate per-position icon list in AppsDataInfo, so the two lists are matched by index. The
 * icon is read from the bundled assets by file name and set as the row image's background.
 */
package com.quamerio.shell.more.layout4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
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

public class MoreLayout4FragmentViewAdapter extends AppsBaseAdapter<AppsFragmentInfo>{
	

	/**
	 * Each constructor only forwards its arguments to AppsBaseAdapter. getView reads rows from
	 * dataSource and context, both fields of that base class.
	 */
	public MoreLayout4FragmentViewAdapter(Context context,
			int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}
	
	public MoreLayout4FragmentViewAdapter(Context context, int resource,int textViewResourceId, List objects,View view) {
		super(context, resource, textViewResourceId, objects,view);
	}
	
	public MoreLayout4FragmentViewAdapter(Context context, int resource,int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bitmap bitmap_img = null;
		// A recycled row keeps whatever was set on it before, so every view below must be set on
		// each call, including clearing the icon. Otherwise an icon from an earlier row could
		// show.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_more_layout4, null);
		}
		AppsFragmentInfo info = dataSource.get(position);
		TextView tv_title=(TextView)convertView.findViewById(R.id.tv_more_layout4);
		tv_title.setText(info.getTitle());
		ImageView img_icon=(ImageView) convertView.findViewById(R.id.lv_more_layout4);
		// The size check runs before get(position), and a row with no usable entry in the icon list
		// has the recycled view's background cleared. The null check runs before .size() and
		// so guards it.
		if(position<AppsDataInfo.getInstance(context).getAllMoreIconsList().size()&&AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position)!=null&&((List)AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position)).size()>0){
			// Only the first name in the row's inner list is used. For example, an entry of
			// ["a.png", "b.png"] at this position loads
			// "assets/projectinfo/www/images/icon/a.png".
			String iconName=(String)((List)AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position)).get(0);
			Log.i("iconName", iconName);
			Log.i("gg", "AppsDataInfo.getInstance(context).getAllTabIconsList().get(position).size()"+"**********"+((List)AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position)).size());
			// If the asset read throws IOException, bitmap_img stays null and a BitmapDrawable
			// wrapping null is still set as the background.
			try {
				bitmap_img=AppsImageFactory.getInstance().getBitmapFromAssets(context,"assets/projectinfo/www/images/icon/"+iconName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			img_icon.setBackgroundDrawable(new BitmapDrawable(bitmap_img));
		} else {
			img_icon.setBackgroundDrawable(null);
		}
		return convertView;
	}
}
