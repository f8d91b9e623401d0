/*
 * Activity that shows the image whose Uri arrives as the Intent data. onCreate sets up the title
 * bar, a translucent nav bar and a back button that closes the screen, then wires a single tap to
 * toggle the nav bar. Last it calls initViewShow, which loads the file through ImageLoader.
 * initViewShow then scales the view's matrix so the image fills the screen width and shifts it
 * toward the vertical centre.
 */
package com.quamerio.base.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.MulitPointTouchListener;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class OpenPhotoActivity extends Activity implements
		AppsLoadingDialog.AppsLoadingDialogListener {

	private ImageViewTouch mImageView;
	private Uri mUri;
	private Bitmap mBitmap;
	private MulitPointTouchListener mTouchListener;
	private String photoPath;
	private LinearLayout mTitleRelativeLayout;
	private Context mContext;
	private LinearLayout navBar;
	private Resources resources;
	private String Content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, so this runs first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_message_center_base_photo_viewer);
		this.mContext = this;
		resources = mContext.getResources();
		this.mTitleRelativeLayout = (LinearLayout) this
				.findViewById(R.id.mbase_show_title_relativelayout);
		MainTools.initTabBar(mTitleRelativeLayout, this.mContext);
		this.navBar = (LinearLayout) findViewById(R.id.navbar);
		// Alpha is out of 255, so 60 leaves the bar mostly transparent.
		navBar.getBackground().setAlpha(60);
		ImageView backButton = (ImageView) findViewById(R.id.back_but);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mImageView = (ImageViewTouch) findViewById(R.id.openfile_view);

		mUri = getIntent().getData();
		// Stored on the field; initViewShow resolves the path again itself.
		photoPath = AppsCommonUtil.getRealFilePath(mContext, mUri);
		mImageView.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
			@Override
			public void onSingleTapConfirmed() {
				navBar.setVisibility(navBar.isShown() ? View.GONE
						: View.VISIBLE);
			}
		});
		initViewShow();
	}

	public void initViewShow() {
		String path = AppsCommonUtil.getRealFilePath(mContext, mUri);
		ImageLoader.getInstance().displayImage("file://" + path,
				mImageView);

		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		// Only reads the image size into option
		BitmapFactory.decodeFile(path, option);
		int outHeight = option.outHeight;
		int outWidth = option.outWidth;
		// The image is fitted to the screen width. For example, a screen 1080 wide and an image
		// 540×800 give scale 2.0 and a drawn height of 1600.
		float scale = (float) AppsSplashActivity.screenWidth
				/ (float) outWidth;
		Matrix matrix = new Matrix();
		matrix.set(mImageView.getImageMatrix());
		int height = (int) (outHeight * scale);
		matrix.postScale(scale, scale, 0, 0);
		// Shifts down by half of (view height − scaled height); the shift is negative when the
		// scaled image is taller than the view.
		matrix.postTranslate(0, (mImageView.getHeight() - height) / 2);
		mImageView.setImageMatrix(matrix);
	}

	/**
	 * Does nothing when the loading dialog is cancelled.
	 */
	@Override
	public void onCancelLoadingDialog() {

	}


}
