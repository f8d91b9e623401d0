/*
 * Grid adapter that shows six fixed share targets, each a label with an icon. The item count and
 * the rows come only from the adapter's own two parallel lists, not from the list passed to the
 * base class. hideWXShare drops the first two targets from both lists and refreshes the grid.
 */
package com.quamerio.base.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DialogGridAdapter_product extends AppsMyBaseAdapter<String> {
	/**
	 * Labels are parallel to the icons in img: entry i of arr goes with entry i of img. getView
	 * indexes both lists with the same position, so they must stay the same length.
	 */
	private List<String> arr = new ArrayList<String>();
	private List<Integer> img = new ArrayList<Integer>();

	public DialogGridAdapter_product(List<String> listObject, Context mContext,
			GridView listView) {
		super(listObject, mContext, listView);
		arr.add("微信");
		arr.add("朋友圈");
		arr.add("新浪微博");
		arr.add("短信");
		arr.add("腾讯微博");
		arr.add("邮件");

		img.add(R.drawable.weixin_yuan);
		img.add(R.drawable.friendship);
		img.add(R.drawable.weibo);
		img.add(R.drawable.message);
		img.add(R.drawable.icon_tentnet_weibo);
		img.add(R.drawable.icon_share_email1);
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	/**
	 * Caches the item's child views in the convertView tag, so recycled rows skip findViewById.
	 */
	class Holder {
		private ImageView img;
		private TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_gridview_item, null);
			mHolder = new Holder();
			mHolder.img = (ImageView) convertView.findViewById(R.id.dialog_img);
			mHolder.name = (TextView) convertView
					.findViewById(R.id.dialog_tv_name);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		mHolder.img.setBackgroundResource(img.get(position));
		mHolder.name.setText(arr.get(position));
		return convertView;
	}

	/**
	 * Removes index 0 twice, which drops the first two labels and their icons together. A second
	 * call removes the next two. With fewer than two entries left, remove throws
	 * IndexOutOfBoundsException.
	 */
	public void hideWXShare() {
		arr.remove(0);
		arr.remove(0);
		img.remove(0);
		img.remove(0);
		notifyDataSetChanged();
	}

}
