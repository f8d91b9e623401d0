/*
 * Binds each category to a recycled row: the title shows the item name, and an arrow image is read
 * from the app's assets on every bind and set as the image view's background.
 */
package com.quamerio.shell.home_page.base.lynx.information;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

public class Home_PageLayaoutBaseLynxInfiormationListViewCategeryAdapter extends MyBaseAdapter<CategoryVO> {

	public Home_PageLayaoutBaseLynxInfiormationListViewCategeryAdapter(List<CategoryVO> listObject, Context mContext) {
		super(listObject, mContext);
	}

	/**
	 * Deprecation is suppressed for setBackgroundDrawable and the BitmapDrawable(Bitmap)
	 * constructor used below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers no convertView. A reused row is rebound in
		// full, so no earlier title or arrow is left behind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_page_base_lynxiniormation_list_view, null);
		}
		final CategoryVO data = listObject.get(position);
		TextView textView_title = (TextView) convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
		textView_title.setText(data.getItemName());
		
		
		ImageView img_arrow = (ImageView) convertView.findViewById(R.id.imageView1);
		String shareBackground ="assets/projectinfo/www/css/more_base_arrow_img.png";
		Bitmap shareBackgroundBitmap = null;
		// If reading the asset throws IOException, the bitmap stays null, and a BitmapDrawable is
		// still built from it and applied.
		try {
			shareBackgroundBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,shareBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}
		img_arrow.setBackgroundDrawable(new BitmapDrawable(shareBackgroundBitmap));
		
		return convertView;

	}

}
