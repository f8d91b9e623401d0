/*
 * A list adapter that shows SQPageInfo entries, each row holding a picture, a title and a short
 * description. The caller supplies the data through setListInfo, and getView recycles rows using a
 * tagged holder.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class InfomationAdapter extends BaseAdapter {

	private Context mContext;
	private ViewHodler holder;
	private List<SQPageInfo> listInfo;

	public InfomationAdapter(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so a null list yields no rows.
		return listInfo == null ? 0 : listInfo.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes the list is set. The list only calls this for positions below getCount.
		return listInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null root, the layout_ attributes on the row's XML root are ignored.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_page_base_lynxiniormation_cell, null);
			holder = new ViewHodler(convertView);
			// The holder is stored in the tag, so recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		SQPageInfo sqPageInfo = (SQPageInfo) getItem(position);
		// Glide first shows a thumbnail at a tenth of full size, with a placeholder until it
		// loads. It has no fade, and disk caching keeps both the source and the resized image.
		Glide.with(mContext).load(sqPageInfo.getPicture1()).thumbnail(0.1f).placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgIcon);
		holder.txtTitle.setText(sqPageInfo.getTitle());
		holder.txtDesc.setText(sqPageInfo.getBriefDescription());
		return convertView;
	}

	class ViewHodler {
		ImageView imgIcon;
		TextView txtTitle;
		TextView txtDesc;

		public ViewHodler(View convertView) {
			super();
			imgIcon = (ImageView) convertView.findViewById(R.id.imageView1);
			txtTitle = (TextView) convertView
					.findViewById(com.apps.qr_codescan.R.id.textview_title);
			txtDesc = (TextView) convertView.findViewById(R.id.textview_desc);
		}
	}

	public List<SQPageInfo> getListInfo() {
		return listInfo;
	}

	public void setListInfo(List<SQPageInfo> listInfo) {
		// Stores the reference only. The caller must call notifyDataSetChanged for the list to
		// redraw.
		this.listInfo = listInfo;
	}
}
