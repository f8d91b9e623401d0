/*
 * A form row that shows a label followed by "  :" and an image, and opens a zoom fragment when the
 * image is tapped. Both constructors build the layout through initView. SetContentTitle fills the
 * label and image and stores the path in mURL, which onClick later passes, with the title from
 * setTitle, as the zoom fragment's arguments.
 */
package com.quamerio.shell.tabs.flexi_form.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormBaseView;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseSharedDetail_ZoomImageFragment;

public class AppsFlexiFormDetailTextViewImage extends AppsFlexiFormBaseView implements
		View.OnClickListener {

	private View mView;
	private Context mContext;
	private FlexiForm mFlexiForm;
	private TextView textView1_date;
	private ImageView mImageView;
	private AppsImageLoader imageLoader = new AppsImageLoader();
	public AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();

	public AppsFlexiFormDetailTextViewImage(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public AppsFlexiFormDetailTextViewImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * Inflates the layout without a parent, adds it so it fills this view, and registers this view
	 * as the image's click listener so that onClick receives taps.
	 */
	public void initView() {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout.LayoutParams mLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mFlexiForm = new FlexiForm();

		mView = mInflater.inflate(
				R.layout.fragment_tabs_flexi_form_base_detail_textview_image_view, null);

		textView1_date = (TextView) mView
				.findViewById(R.id.apps_flexiform_txtdetail_textview);
		mImageView = (ImageView) mView
				.findViewById(R.id.apps_flexiform_txtdetail_imge);
		mImageView.setOnClickListener(this);

		this.addView(mView, mLayout);
	}

	/**
	 * 显示标题和图片
	 */
	public void SetContentTitle(String mflexiForm, String mflexi_path) {
		textView1_date.setText(mflexiForm + "  :");
		if (!TextUtils.isEmpty(mflexi_path)) {
			// mURL changes only for a non-empty path, so an empty one keeps any earlier image for
			// taps.
			mURL = mflexi_path;
			mImageView.setTag(0);
			Bitmap mBitmap ;
			// Asks the loader for the image limited to 200 by 200 pixels; the callback ignores the
			// result.
			imageLoader.synLimitedSizeImage(mContext, mflexi_path, 200, 200, 0, mImageView, true,
					new AppsImageLoader.ImageCallback() {
					@Override public void imageLoaded(Object obj, String url) {
					}
			});
			
			// Takes the text after the last slash as a local file name, e.g. "dir/pic.jpg" gives
			// "pic.jpg"; with no slash, lastIndexOf returns -1, so the whole path is used.
			String name = mflexi_path.substring(mflexi_path.lastIndexOf("/") + 1,mflexi_path.length());
			mBitmap = AppsPhotoUtils.readPictureFromSDK(name,1);
			mImageView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
		}
	}

	protected void onPutArguments(Bundle arguments) {
	}

	private String customizeTabId;
	private String mURL;
	private String title;

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void onClick(View view) {
		// Acts only on the image and only once a path is stored; title stays null if setTitle was
		// never called.
		if (view == mImageView && !TextUtils.isEmpty(mURL)) {

			Bundle bundle = new Bundle();

			bundle.putString("url", mURL);
			bundle.putString("title", title);

			onPutArguments(bundle);

			// Throws ClassCastException unless the view was created with an
			// AppsFragmentContainerActivity context.
			AppsFragmentContainerActivity activity = (AppsFragmentContainerActivity) mContext;

			AppsFragment appsFragment = activity.GetCurrentFragment();

			Flexi_Form_BaseSharedDetail_ZoomImageFragment zoomimage = new Flexi_Form_BaseSharedDetail_ZoomImageFragment();

			appsFragment.navigationFragment.pushNext(zoomimage, true);

			zoomimage.setArguments(bundle);

		}
	}
}
