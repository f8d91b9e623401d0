/*
 * Binds AppsFragmentInfo items to rows holding a title, a left icon and a right arrow, and reports
 * row taps through a listener. When fragmentNetMoreList is non-empty, each icon is fetched from
 * the item's icon URL with Glide. Otherwise rows come from the constructor's listObject, and icons
 * are read from bundled assets named in AppsDataInfo's icon list at the same position. A
 * ViewHolder kept in each row's tag saves repeated view lookups. The listener is read at tap time,
 * so it can be set before or after the rows are drawn.
 */
package com.quamerio.shell.more.layout2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

/**
 * @ClassName: MoreLayout2FragmentViewAdapter
 */
public class MoreLayout2FragmentViewAdapter extends AppsMyBaseAdapter<AppsFragmentInfo> {
	private boolean isScrooto = true;

	/**
	 * Takes priority over listObject whenever isExistNet() is true, both for getCount and for
	 * getView.
	 */
	private List<AppsFragmentInfo> fragmentNetMoreList;

	/**
	 * The list is handed to the base adapter, which exposes it as listObject for the fallback
	 * rows.
	 */
	public MoreLayout2FragmentViewAdapter(List<AppsFragmentInfo> listObject, Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public int getCount() {
		if (isExistNet()) {
			return fragmentNetMoreList.size();
		} else {
			return super.getCount();
		}
	}

	/**
	 * Holds the view most recently bound from listObject; binding a row from the network list
	 * leaves it unchanged.
	 */
	private View myView;

	/**
	 * Shared across calls and overwritten on every getView, so it refers to the current row only
	 * for the duration of one call.
	 */
	private ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_more_layout2, null);
			// A new row gets its holder stored as the tag, so the else branch can read it back
			// when that view is recycled.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppsFragmentInfo info = null;
		if (isExistNet()) {
			info = fragmentNetMoreList.get(position);

			// Glide first shows the placeholder, then a tenth-size thumbnail, then the full image.
			// It skips the fade-in and caches both the source and the resized result on disk.
			Glide.with(mContext).load(info.getIconURL())
					.thumbnail(0.1f).placeholder(R.drawable.defuilt_img)
					.dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgIcon);
			// 文字
			holder.txtName.setText(info.getTitle());

		} else {
			myView = convertView;
			info = listObject.get(position);

			holder.txtName.setText(info.getTitle());
			// Icon names are matched to rows by position; a row without an entry, with a null
			// entry or with an empty entry has the recycled view's icon cleared.
			if (position < AppsDataInfo.getInstance(mContext).getAllMoreIconsList().size()
					&& AppsDataInfo.getInstance(mContext).getAllMoreIconsList().get(position) != null
					&& AppsDataInfo.getInstance(mContext).getAllMoreIconsList().get(position).size() > 0) {
				// Only the first name in each position's entry is used, even when the entry holds
				// more.
				String iconName = AppsDataInfo.getInstance(mContext).getAllMoreIconsList().get(position).get(0);

				Bitmap bitmap_img = null;
				try {
					bitmap_img = AppsImageFactory.getInstance()
							.getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" + iconName);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// If the asset read failed, bitmap_img is null and is still wrapped and set, so no
				// earlier icon survives on a recycled row.
				holder.imgIcon.setBackgroundDrawable(new BitmapDrawable(bitmap_img));
			} else {
				holder.imgIcon.setBackgroundDrawable(null);
			}
		}
		// A new listener is attached on every bind, so the captured position always matches the
		// data now shown in this view.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a registered listener, a tap does nothing.
				if (mMoreLayout2FragmentViewAdapterListener != null) {
					mMoreLayout2FragmentViewAdapterListener.didClick(v, position);
				}

			}
		});

		// 右侧背景图片
		String shareBackground = "assets/projectinfo/www/css/more_base_arrow_img.png";
		Bitmap shareBackgroundBitmap = null;
		try {
			shareBackgroundBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, shareBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The arrow is read from assets on each bind; nothing here keeps it between rows.
		holder.imgRight.setBackgroundDrawable(new BitmapDrawable(shareBackgroundBitmap));

		return convertView;
	}

	private MoreLayout2FragmentViewAdapterListener mMoreLayout2FragmentViewAdapterListener;

	public void setMoreLayout2FragmentViewAdapterListener(MoreLayout2FragmentViewAdapterListener mMoreLayout2FragmentViewAdapterListener) {
		this.mMoreLayout2FragmentViewAdapterListener = mMoreLayout2FragmentViewAdapterListener;
	}

	/**
	 * Receives the tapped row view and its position in whichever list is active at the time.
	 */
	public interface MoreLayout2FragmentViewAdapterListener {

		public abstract void didClick(View view, int position);
	}

	class ViewHolder {

		public TextView txtName;

		public ImageView imgIcon;

		public ImageView imgRight;

		public ViewHolder(View convertView) {
			txtName = (TextView) convertView.findViewById(R.id.tv_layout2);
			imgIcon = (ImageView) convertView.findViewById(R.id.more_img_left_layout2);
			imgRight = (ImageView) convertView.findViewById(R.id.more_img_right_layout2);
		}
	}

	public List<AppsFragmentInfo> getFragmentNetMoreList() {
		return fragmentNetMoreList;
	}

	public void setFragmentNetMoreList(List<AppsFragmentInfo> fragmentNetMoreList) {
		this.fragmentNetMoreList = fragmentNetMoreList;
	}

	/**
	 * True only for a non-null list with at least one item; this single test drives both getCount
	 * and getView.
	 */
	public boolean isExistNet() {
		if (fragmentNetMoreList != null && fragmentNetMoreList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
