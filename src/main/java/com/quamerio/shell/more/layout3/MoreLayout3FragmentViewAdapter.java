/*
 * Binds AppsFragmentInfo items to tiles with a title, an icon and a background picked from twelve
 * numbered asset images in turn by position. The tiles come from fragmentNetMoreList when it is
 * non-empty, with icons loaded from each item's URL through Glide. Otherwise they come from the
 * superclass data source, with icons read from bundled assets named in AppsDataInfo's icon list.
 * getCount and getView both test isExistNet, so the count and the contents come from the same
 * list. A ViewHolder kept in each view's tag saves repeated lookups on recycled views.
 */
package com.quamerio.shell.more.layout3;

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
import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

/**
 * @ClassName: MoreLayout3FragmentViewAdapter
 */
public class MoreLayout3FragmentViewAdapter extends AppsBaseAdapter {
	
	/**
	 * When non-empty, replaces the constructor's list for both counting and binding.
	 */
	private List<AppsFragmentInfo> fragmentNetMoreList;

	public MoreLayout3FragmentViewAdapter(Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}

	public MoreLayout3FragmentViewAdapter(Context context, int resource, int textViewResourceId, List objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public MoreLayout3FragmentViewAdapter(Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}
	
	@Override
	public int getCount() {
		// For example, 5 network items give 5 tiles, however many items the base list holds.
		if (isExistNet()) {
			return fragmentNetMoreList.size();
		} else {
			return super.getCount();
		}
	}
	/**
	 * Overwritten on every getView, so it is meaningful only within a single call.
	 */
	private ViewHolder holder;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_more_layout3, null);
            // Stored as the tag so a recycled view can get its holder back without new lookups.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		if (isExistNet()) {
			AppsFragmentInfo info = fragmentNetMoreList.get(position);

			// Shows the placeholder until the image arrives, then a tenth-size thumbnail before
			// the full image, with no fade-in and full disk caching.
			Glide.with(context).load(info.getIconURL())
					.thumbnail(0.1f).placeholder(R.drawable.defuilt_img)
					.dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imgIcon);

			StringBuffer sb = new StringBuffer();
			String mbg = "assets/projectinfo/www/css/more_layout3_icon_bg";
			// The background cycles through twelve images: position 0 gives bg1, 11 gives bg12, 12
			// wraps back to bg1, and 25 gives 25 % 12 = 1, so bg2.
			int selectposition = position % 12;
			sb.append(mbg).append(selectposition + 1).append(".png");
			String shareBackground = sb.toString();
			try {
				// The loaded bitmap becomes linBack's background.
				holder.linBack.setBackgroundDrawable(new BitmapDrawable(
						AppsImageFactory.getInstance().getBitmapFromAssets(context, shareBackground)));
			} catch (IOException e) {
				// The exception is thrown before setBackgroundDrawable runs, so a recycled tile
				// keeps its previous background.
				e.printStackTrace();
			}
			//文字
			holder.txtName.setText(info.getTitle());
			
		} else {
			// The cast assumes the superclass data source holds only AppsFragmentInfo items.
			AppsFragmentInfo info = (AppsFragmentInfo) dataSource.get(position);
			// 文字
			holder.txtName.setText(info.getTitle());

			// 图片
			if (position < AppsDataInfo.getInstance(context).getAllMoreIconsList().size()
					&& AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position) != null
					&& AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).size() > 0) {
				// Only the first name of the position's entry is used.
				String iconName = AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).get(0);
				Bitmap bitmap_img = null;
				try {
					bitmap_img = AppsImageFactory.getInstance()
							.getBitmapFromAssets(context, "assets/projectinfo/www/images/icon/" + iconName);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A failed read leaves bitmap_img null, and the wrapped drawable still replaces
				// any earlier icon.
				holder.imgIcon.setBackgroundDrawable(new BitmapDrawable(bitmap_img));

			} else {
				// Clears the icon left on a recycled tile when this position has no usable icon
				// name.
				holder.imgIcon.setBackgroundDrawable(null);
			}
			// -----------------------背景-----------------------
			StringBuffer sb = new StringBuffer();
			String mbg = "assets/projectinfo/www/css/more_layout3_icon_bg";
			int selectposition = position % 12;
			sb.append(mbg).append(selectposition + 1).append(".png");
			String shareBackground = sb.toString();
			try {
				holder.linBack.setBackgroundDrawable(new BitmapDrawable(
						AppsImageFactory.getInstance().getBitmapFromAssets(context, shareBackground)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

	/**
	 * Caches the three child views of one tile and lives in that view's tag.
	 */
	class ViewHolder {

		public TextView txtName;

		public ImageView imgIcon;

		/**
		 * Looked up here and given the row's cycled background image in getView.
		 */
		public View linBack;

		public ViewHolder(View convertView) {
			txtName = (TextView) convertView.findViewById(R.id.tv_more_layout3);
			imgIcon = (ImageView) convertView.findViewById(R.id.lv_more_layout3);
			linBack = convertView.findViewById(R.id.lin_more_img_layout3);
		}
	}

	public List<AppsFragmentInfo> getFragmentNetMoreList() {
		return fragmentNetMoreList;
	}

	public void setFragmentNetMoreList(List<AppsFragmentInfo> fragmentNetMoreList) {
		this.fragmentNetMoreList = fragmentNetMoreList;
	}
	

	/**
	 * An empty or null list both return false and send binding back to the base data.
	 */
	public boolean isExistNet() {
		if (fragmentNetMoreList != null && fragmentNetMoreList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}
