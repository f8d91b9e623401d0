/*
 * Shows one picture full size with touch handling on the image view. onCreateView reads the "url"
 * argument and starts LoadImageAsyn, which shows the loading dialog. On a background thread it
 * decodes the picture from a file under MROOT_DIR, or downloads it over HTTP and writes it there
 * as PNG. onPostExecute dismisses the dialog, scales the bitmap to the screen width and centres it
 * vertically through the image matrix.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout1;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Suppresses the lint warning about a fragment constructor with arguments; the fragment is built
 * with new and gets its url through setArguments.
 */
@SuppressLint("ValidFragment")
public class Photo_Gallery_Level2_Layout1_Detail_Zoom_Fragment
		extends
			AppsNormalFragment
		implements
			AppsLoadingDialog.AppsLoadingDialogListener {
	private FragmentActivity mContext;
	/**
	 * Screen width in pixels, the target width when scaling the picture.
	 */
	private int screenW;
	private ImageView mImageView;
	private String url;
	/**
	 * Downloaded pictures are cached here under a hash of their URL and its last path segment.
	 */
	public static final String MROOT_DIR = Environment
			.getExternalStorageDirectory() + "/photosShow";
	protected AppsLoadingDialog loginDialog;
	/**
	 * Holds the last bitmap loaded by the task.
	 */
	private Bitmap mBitmap;

	/**
	 * The show fragment passes itself as root and 0 as id; both go straight to AppsNormalFragment.
	 */
	public Photo_Gallery_Level2_Layout1_Detail_Zoom_Fragment(AppsRootFragment root, int id) {
		super(root, id);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires a FragmentActivity host; onCreateView uses it for the window manager
		// and the dialog.
		mContext = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_tabs_photo_gallery_level2_layout1_zoom, container,
				false);
		screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();
		mImageView = (ImageView)mView.findViewById(R.id.photo_gallery_level2_layout1_zoomview);
		this.url = getArguments().getString("url");
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		mImageView.setOnTouchListener(new MulitPointTouchListener());
		initViewShow();
		return mView;
	}

	/**
	 * init view
	 *
	 */
	public void initViewShow() {
		// Each call starts a new task for the current url.
		LoadImageAsyn asyn = new LoadImageAsyn(mImageView);
		asyn.execute(url);
	}

	/**
	 * async load image ,high size
	 *
	 */
	public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background load starts.
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
			}
			super.onPreExecute();
		}

		ImageView img;

		public LoadImageAsyn(ImageView img) {
			this.img = img;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				String imageUrl = params[0];
				if (imageUrl == null) {
					return null;
				}
				// Full-size decode: inSampleSize 1 keeps every pixel, and ARGB_8888 uses 4 bytes
				// per pixel.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;
				File rootDir = null;
				String fileName = null;
				if (imageUrl != null && imageUrl.length() != 0) {
					// The URL hash keeps same-named files from different folders apart.
					fileName = Integer.toHexString(imageUrl.hashCode()) + "_"
							+ imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
				}
				rootDir = new File(MROOT_DIR);
				if (!rootDir.exists()) {
					// mkdir creates only the last directory, not any missing parents.
					rootDir.mkdir();
				}
				File file = new File(rootDir, fileName);
				if (file.exists()) {
					FileInputStream fs = new FileInputStream(file.getPath());
					Bitmap image = BitmapFactory.decodeStream(fs, null, options);
					fs.close();
					// A cached file that does not decode is deleted, so the picture is downloaded
					// again.
					if (image != null) {
						return image;
					} else {
						file.delete();
					}
				}
				if (!file.exists()) {
					try {
						// If the download then fails, this empty file stays behind; the next load
						// fails to decode it, deletes it and downloads again.
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);
				HttpResponse response = client.execute(get);
				// Only status 200 is decoded and saved; any other status ends in null.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					Bitmap image = BitmapFactory.decodeStream(is, null, options);
					FileOutputStream fos = new FileOutputStream(file);
					// Always stored as PNG, whatever the source format; the PNG encoder ignores
					// the quality value 100.
					image.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
					return image;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onCancelLoadingDialog();
			if (result != null) {
				mBitmap = result;
				// Example: a 1080-pixel screen and a 540x400 bitmap give scale 2.0 and a scaled
				// height of 800. In a view 1800 high, padding is 500, which centres the picture
				// vertically.
				float scale = (float) screenW / result.getWidth();
				img.setImageBitmap(result);
				Matrix matrix = new Matrix();
				// Starts from the view's current matrix, scales around the top-left corner, then
				// shifts down by padding.
				matrix.set(img.getImageMatrix());
				int height = (int) (result.getHeight() * scale);
				int padding = (img.getHeight() - height) / 2;
				matrix.postScale(scale, scale, 0, 0);
				matrix.postTranslate(0, padding);
				img.setImageMatrix(matrix);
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
	public void onDestroy() {
		super.onDestroy();
	}
}
