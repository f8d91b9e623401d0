/*
 * Adapter that shows each AppsFragmentInfo as a row of the More list. The item's title goes into
 * the row's text view, and an arrow image loaded from the current skin's asset folder becomes the
 * background of the row's image view. Rows are inflated from a single cell layout when the list
 * has none to recycle.
 */
package com.quamerio.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

public class AppsMoreFragmentViewAdapter extends AppsBaseAdapter<AppsFragmentInfo> {
    public AppsMoreFragmentViewAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
    }
    
    public AppsMoreFragmentViewAdapter(Context context, int resource, int textViewResourceId, List objects, View view) {
        super(context, resource, textViewResourceId, objects, view);
    }

	public AppsMoreFragmentViewAdapter(Context context, int resource, int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list passes no recycled view. A reused row keeps
		// whatever arrow background it had before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_base_more_cell, null);
		}
		AppsFragmentInfo appsFragmentInfo = dataSource.get(position);
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(appsFragmentInfo.getTitle());
		ImageView imageView_img = (ImageView) convertView.findViewById(R.id.imageView1);
		Bitmap arrowBitmap = null;
		try {
			// The asset path is the skin folder from AppsDataInfo plus a fixed file name. A
			// missing or unreadable asset throws IOException, which is printed and leaves the
			// bitmap null.
			arrowBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(context, AppsDataInfo.getInstance(getContext()).getSkinPath() + "/images/more_base_arrow_img.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If no bitmap was loaded, the image view's background is left as it was, so a recycled
		// row may still show its earlier arrow.
		if (arrowBitmap != null) {
			BitmapDrawable bitmapDrawable = new BitmapDrawable(arrowBitmap);
			imageView_img.setBackgroundDrawable(bitmapDrawable);
		}
		return convertView;
	}
}
