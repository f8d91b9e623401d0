/*
 * Adapts a list of product categories to a fixed grid of four or eight cells, each showing a round
 * icon and a name. initData trims long lists to at most eight entries, the last being a "more"
 * entry, and getView fills each cell, leaving cells past the list blank. Before loading, the icon
 * URL is rewritten to ask for a 114x114 variant.
 */
package com.quamerio.shell.home_page.base.lynx3.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.model.ProductClass;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

	private DisplayImageOptions options;
	private AppsImageLoader imageLoader = new AppsImageLoader();
	private Context context;
	private LayoutInflater inf;
	private List<ProductClass> informations = new ArrayList<ProductClass>();
	/**
	 * Position of the cell last touched, set by the touch listener added in getView.
	 */
	public int mPosition;

	public GridAdapter(Context context, List<ProductClass> informations) {
		inf = LayoutInflater.from(context);
		// context must be set before initData, which reads the "more" string from it.
		this.context = context;
		initData(informations);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	}

	public GridAdapter() {
	}

	@Override
	public int getCount() {
		// Four cells for up to four entries, else eight. With 5 entries, positions 5 to 7 are
		// blank; initData keeps the list at eight entries or fewer.
		return informations.size() > 4 ? 8 : 4;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inf.inflate(
					R.layout.fragment_home_page_base_infor_view3_item, null);
		}
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event to the normal click and scroll handling.
				mPosition = position;

				return false;
			}
		});
		
		RoundImageView imgIcon = (RoundImageView) convertView
				.findViewById(R.id.homepage16_img_icon);
		TextView txtName = (TextView) convertView
				.findViewById(R.id.homepage16_tv_name);
		// Recycled cells are reset to a white icon and an empty name, so blank slots show no old
		// content.
		imgIcon.setImageDrawable(new ColorDrawable(Color.WHITE));
		txtName.setText("");
		if (informations != null) {
			if (position < informations.size()) {
				ProductClass information = informations.get(position);
				txtName.setText(information.getItemName());
				imgIcon.setImageDrawable(null);
				// Inserts the suffix before the last dot, so "a/b.jpg" becomes "a/b_r114x114.jpg";
				// a URL with no dot is used unchanged.
				String size = String.format("_r%dx%d", 114, 114);
				String imageURl = information.getCategoryPicture();
				int dot = imageURl.lastIndexOf(".");
				String newURL = dot < 0 ? imageURl : imageURl.substring(0, dot)
						+ size
						+ imageURl.substring(dot,
								imageURl.length());
				imgIcon.setTag(new Integer(0));
				imageLoader.synImageRound(context, newURL, 0, imgIcon, true,new AppsImageLoader.ImageCallback() {
					
					@Override
					public void imageLoaded(Object bitmapOrDrawable,
							String imageUrl) {
						
					}
				});
				
			}
		}
		return convertView;
	}

	private void initData(List<ProductClass> informations) {
		// more than 8 items: keep the first 7 and add a "more" entry
		if(informations.size() > 8){
			for (int i = 0; i < 7; i++) {
				this.informations.add(informations.get(i));
			}
			ProductClass productClass = new ProductClass();
			productClass.setItemName(context.getString(R.string.more));
			// The "more" entry takes the picture of the eighth item; with 10 items the result is
			// the first 7 plus this entry, 8 in all.
			productClass.setCategoryPicture(informations.get(7).getCategoryPicture());
			this.informations.add(productClass);
		}else{
			this.informations.addAll(informations);
		}
		
	}

	public void setData(List<ProductClass> informations) {
		// Cleared first because initData only appends.
		this.informations.clear();
		initData(informations);
		notifyDataSetChanged();
	}

}
