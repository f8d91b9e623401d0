/*
 * A BaseView that inflates base_match_image, attaches it to fill itself, and keeps a reference to
 * the AppsImageView inside it. Both constructors store the context before init, which needs it to
 * get the layout inflater.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quamerio.guoxuelian.R;

public class AppsMatchImageView extends BaseView {

	/**
	 * Built once at class load from the external storage directory plus a fixed folder name.
	 */
	public static final String ROOT_DIR = Environment
			.getExternalStorageDirectory() + "/zhangxin";
	private Context mContext;
	private View view;
	private String url;
	private AppsImageView imageView;
	private Bitmap mBitmap;

	public AppsMatchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public AppsMatchImageView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the layout root's own layout_ attributes are not applied, so the
		// params built below decide its size.
		view = inflater.inflate(R.layout.base_match_image, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		addView(view, params);
		// The cast fails if that id does not name an AppsImageView in the layout.
		imageView = (AppsImageView) view
				.findViewById(R.id.apps_match_image_view);
	}
}
