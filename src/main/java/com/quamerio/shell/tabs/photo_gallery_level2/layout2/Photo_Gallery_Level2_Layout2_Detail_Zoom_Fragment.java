/*
 * Shows one picture at full screen width with multi-touch handling, loading it off the UI thread.
 * onCreateView reads the screen width, the "url" argument and the image view, creates the loading
 * dialog, then starts LoadImageAsyn. The task shares mContext, screenW and loginDialog with the
 * fragment, so these must be set before initViewShow runs. In the background it reuses a copy
 * stored under MROOT_DIR or downloads the picture and stores it there. On the UI thread it scales
 * the bitmap to the screen width and centres it vertically.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout2;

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
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.MulitPointTouchListener;
import com.quamerio.guoxuelian.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The constructor passes root and rsId to the base class; the lint suppression covers a fragment
 * that has no public no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class Photo_Gallery_Level2_Layout2_Detail_Zoom_Fragment extends AppsNormalFragment
		implements AppsLoadingDialog.AppsLoadingDialogListener {

	private FragmentActivity mContext;
	private String url;
	private ImageView mImageView;
	private Bitmap mBitmap;
	protected AppsLoadingDialog loginDialog;
	/**
	 * Width of the default display in pixels, read in onCreateView; onPostExecute divides it by
	 * the bitmap width to get the scale factor.
	 */
	private int screenW;

	public Photo_Gallery_Level2_Layout2_Detail_Zoom_Fragment(
			AppsRootFragment root, int rsId) {
		super(root, rsId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_level2_layout2_detailzoom,
				container, false);
		mContext = this.getActivity();

		screenW = mContext.getWindowManager().getDefaultDisplay()
				.getWidth();
		mImageView = (ImageView) view
				.findViewById(R.id.photo_gallery_level2_layout2_zoomview);
		// The caller must put a "url" string in the arguments; the gallery fragment does this in
		// didClick.
		url = this.getArguments().getString("url");

		// Created before initViewShow because the task's onPreExecute shows this dialog.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mImageView.setOnTouchListener(new MulitPointTouchListener());
		initViewShow();
		return view;
	}

	public void initViewShow() {
		LoadImageAsyn loadImageAsyn = new LoadImageAsyn(mImageView);
		loadImageAsyn.execute(url);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * Downloaded images are cached here, one file per URL, keyed by a hash of the URL and the text
	 * after its last "/".
	 */
	public static final String MROOT_DIR = Environment
			.getExternalStorageDirectory() + "/photosShow";

	/**
	 * A non-static inner class, so it reads the enclosing fragment's loginDialog, mContext and
	 * screenW.
	 */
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
				String imageUrl = params[0];
				// A null URL yields a null result, and onPostExecute then only dismisses the
				// dialog.
				if (imageUrl == null) {
					return null;
				}

				// Decodes at full size (sample size 1) in ARGB_8888, so nothing is downscaled
				// before display.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;

				// Example: a URL ending in "/a/pic.jpg" gives the hex of its hashCode plus
				// "_pic.jpg".
				String fileName = null;
				// The URL hash keeps same-named files from different folders apart.
				if (imageUrl != null && imageUrl.length() != 0)
					fileName = Integer.toHexString(imageUrl.hashCode()) + "_"
							+ imageUrl.substring(imageUrl.lastIndexOf("/") + 1);

				File file2 = new File(MROOT_DIR);
				// mkdir creates only the last directory level under external storage.
				if (!file2.exists())
					file2.mkdir();

				File file = new File(file2, fileName);

				// A stored file that no longer decodes (null bitmap) is deleted so that it is
				// downloaded again below.
				if (file.exists()) {
					FileInputStream fs = new FileInputStream(file.getPath());
					Bitmap image = BitmapFactory.decodeStream(fs, null, options);
					fs.close();

					if (image != null) {
						return image;
					} else {
						file.delete();
					}
				}
				// An empty placeholder file is created before downloading; if the download fails
				// it decodes to null on the next run and is deleted there.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(params[0]);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				// Only status 200 is decoded; any other status falls through to the null return.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					InputStream inputStream = httpEntity.getContent();
					Bitmap image = BitmapFactory.decodeStream(inputStream, null,
							options);

					FileOutputStream fos = new FileOutputStream(file);
					// The picture is stored as PNG whatever the URL's extension says; the quality
					// value has no effect for PNG.
					image.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
					return image;
				}

			} catch (Exception e) {
				// Any I/O or HTTP error ends the task with a null result.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The dialog is dismissed whether or not a bitmap arrived.
			onCancelLoadingDialog();
			if (result != null) {
				mBitmap = result;
				// Example: screen 1080 wide, bitmap 540x800 gives ratio 2.0 and a scaled height of
				// 1600.
				float ratio = (float) screenW / result.getWidth();

				img.setImageBitmap(result);
				Matrix matrix = new Matrix();
				matrix.set(img.getImageMatrix());
				int height = (int) (result.getHeight() * ratio);
				// Scaling about the origin keeps the left edge at x = 0, so the scaled width
				// equals the screen width.
				matrix.postScale(ratio, ratio, 0, 0);
				// Integer division centres the picture; with a view 1920 high and a scaled height
				// of 1600 the offset is 160, and a picture taller than the view gets a negative
				// offset.
				matrix.postTranslate(0,
						(img.getHeight() - height) / 2);
				img.setImageMatrix(matrix);
			}
			super.onPostExecute(result);
		}

	}
}
