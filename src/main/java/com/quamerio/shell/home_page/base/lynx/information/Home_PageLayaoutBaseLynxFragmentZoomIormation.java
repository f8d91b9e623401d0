/*
 * Shows one image at full screen width in a touch-handled view, and pops itself when the loading
 * dialog's back callback fires. onCreateView reads "url" and "title" from the arguments and starts
 * LoadImageAsyn. That task looks for the bitmap in the AppsImageLoader cache, then in a file under
 * MROOT_DIR, and finally downloads it over HTTP. On success the bitmap is scaled to the screen
 * width, centred vertically and saved back through AppsImageLoader. It is also kept in mBitmap so
 * that onLowMemory and onDestroy can recycle it.
 */
package com.quamerio.shell.home_page.base.lynx.information;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.MulitPointTouchListener;
import com.quamerio.guoxuelian.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("ValidFragment")
public class Home_PageLayaoutBaseLynxFragmentZoomIormation extends
		AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener,
		AppsLoadingDialog.AppsLoadingDialogBackInterfaceListen {

	private FragmentActivity mContext;
	private int screenW;
	/**
	 * Built once when the class loads, from the external storage root followed by "/photosShow".
	 */
	public static final String MROOT_DIR = Environment
			.getExternalStorageDirectory() + "/photosShow";
	private Bitmap mBitmap;
	protected AppsLoadingDialog loginDialog;

	private ImageView mImageView;
	private String url;
	private String showTitle;

	@Override
	public void onLowMemory() {
		onCancelLoadingDialog();
		mImageView.setVisibility(View.GONE);
		mImageView.setBackgroundDrawable(null);
		// The bitmap is recycled only if it is not already recycled, and mBitmap is nulled so the
		// same check in onDestroy skips it.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		super.onLowMemory();
	}

	/**
	 * Lint's check for fragments without a usable no-argument constructor is suppressed here. This
	 * constructor passes the root navigation fragment and a container id to the base class.
	 */
	@SuppressLint("ValidFragment")
	public Home_PageLayaoutBaseLynxFragmentZoomIormation(
			AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_home_page_base_lynxiniormation_zoom,
				container, false);
		mContext = getActivity();
		// The width in pixels of the default display is read once per view creation and used as
		// the target width in refreshImage.
		screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕宽度
		mImageView = (ImageView) view.findViewById(R.id.sq_base_zoom_touch_view);
		url = getArguments().getString("url");
		// A null title leaves the current title untouched in onResume, while an empty string
		// clears it.
		showTitle = getArguments().getString("title");
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		loginDialog.setAppsLoadingDialogBackInterfaceListen(this);
		mImageView.setOnTouchListener(new MulitPointTouchListener());
		initViewShow();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (showTitle != null) {
			setTitle(showTitle);
		}
	}

	public void initViewShow() {
		LoadImageAsyn asyn = new LoadImageAsyn(mImageView);
		asyn.execute(url);
	}

	public void refreshImage(ImageView img, Bitmap result, boolean flag) {
		// Fits the image to the screen width and centres it vertically. With screenW 1080 and a
		// 540 x 400 bitmap, scale is 2.0 and the scaled height is 800. In a view 1800 px high, the
		// image then moves down (1800 - 800) / 2 = 500 px.
		float scale = (float) screenW / result.getWidth();
		img.setImageBitmap(result);
		Matrix matrix = new Matrix();
		// The view's current matrix is the starting point, so the scale and offset are applied
		// after it.
		matrix.set(img.getImageMatrix());
		int height = (int) (result.getHeight() * scale);
		matrix.postScale(scale, scale, 0, 0);
		matrix.postTranslate(0, (img.getHeight() - height) / 2);
		img.setImageMatrix(matrix);

	}

	public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap> {
		ImageView img;

		public LoadImageAsyn(ImageView img) {
			this.img = img;
		}

		@Override
		protected void onPreExecute() {
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext,
						R.string.str_loading));
			}
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				// initViewShow passes the url field, so params[0] and url hold the same string
				// here. A null URL ends the task with no image.
				if (params[0] == null) {
					return null;
				}
				Bitmap bitmap = AppsImageLoader.getImageFromLocal(mContext,
						url);
				if (bitmap != null) {
					return bitmap;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				// A sample size of 1 decodes the image at full resolution.
				options.inSampleSize = 1;
				// An empty URL leaves fileName null. new File(rootDir, null) then throws
				// NullPointerException, and the outer catch turns that into a null result.
				String fileName = null;
				if (params[0] != null && params[0].length() != 0) {
					// The file name is a hash of the URL and its last path segment.
					fileName = Integer.toHexString(params[0].hashCode()) + "_"
							+ params[0].substring(params[0].lastIndexOf("/") + 1);
				}
				File rootDir = new File(MROOT_DIR);
				// mkdir creates only this last directory, which sits directly under the external
				// storage root.
				if (!rootDir.exists()) {
					rootDir.mkdir();
				}
				File file = new File(rootDir, fileName);
				InputStream is;
				HttpEntity entity;
				try {
					if (file.exists()) {

						FileInputStream fs = new FileInputStream(file.getPath());
						Bitmap image = BitmapFactory.decodeStream(fs, null,
								options);
						fs.close();
						return image;
					} else {
						// 抓取网络图片
						HttpClient client = new DefaultHttpClient();
						HttpGet get = new HttpGet(params[0]);
						HttpResponse response = client.execute(get);
						// Any status other than 200 falls through to the null return, as do
						// exceptions and an OutOfMemoryError during decoding.
						if (response.getStatusLine().getStatusCode() == 200) {
							entity = response.getEntity();
							is = entity.getContent();
							Bitmap image = BitmapFactory.decodeStream(is, null,
									options);

							return image;
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The dialog is dismissed whether or not a bitmap came back, so a failed load leaves
			// an empty view with no spinner.
			onCancelLoadingDialog();
			if (result != null) {
				mBitmap = result;
				refreshImage(img, result, false);
				// Saving under the same url lets the next opening of this image return early from
				// getImageFromLocal.
				AppsImageLoader.saveImageToLocal(mContext, mBitmap, url);
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		onCancelLoadingDialog();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		onCancelLoadingDialog();
		mImageView.setVisibility(View.GONE);
		mImageView.setBackgroundDrawable(null);
		mImageView = null;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	@Override
	public void callBack() {
		// The loading dialog's back action leaves this screen by popping it from the navigation
		// stack.
		navigationFragment.pop();

	}
}
