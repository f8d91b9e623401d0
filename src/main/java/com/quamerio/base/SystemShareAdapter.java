/*
 * Shows a list of ResolveInfo entries as grid items, each with the app's icon and label loaded
 * through the PackageManager. Inflated dialog_gridview_item views are reused through a Holder
 * stored in each view's tag.
 */
package com.quamerio.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

import java.util.List;

public class SystemShareAdapter extends AppsMyBaseAdapter<ResolveInfo> {

	List<ResolveInfo> list;
	Context context;

	public SystemShareAdapter(List<ResolveInfo> list, Context mContext) {
		super(list, mContext);
		this.list = list;
		this.context = mContext;
	}

	@Override
	public int getCount() {
		// Counts the list given to the constructor, which is the same list passed to the
		// superclass.
		return list.size();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// New rows inflate the item layout and cache their views in a Holder tag, while recycled
		// rows read the holder back. Icon and label are rebound for the current position either
		// way.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gridview_item, null);
			mHolder = new Holder();

			mHolder.img = (ImageView) convertView.findViewById(R.id.dialog_img);
			mHolder.name = (TextView) convertView.findViewById(R.id.dialog_tv_name);

			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		PackageManager pManager = context.getPackageManager();
		ResolveInfo appInfo = list.get(position);
		// The icon is set as the ImageView's background, not as its image content.
		mHolder.img.setBackground(appInfo.loadIcon(pManager));
		mHolder.name.setText(appInfo.loadLabel(pManager).toString());
		Log.v("-----packagename-----", appInfo.activityInfo.packageName);
		return convertView;
	}

	class Holder {
		private ImageView img;
		private TextView name;
	}

}
