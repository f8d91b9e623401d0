/*
 * Shows one photo scaled to fit the screen width and hands touches on it to
 * MulitPointTouchListener. onCreateView reads the url and showTitle arguments and starts
 * LoadImageAsyn. That task shows the loading dialog, then in the background decodes a cached copy
 * under MROOT_DIR if one decodes. Otherwise it downloads the URL with an HTTP GET and saves it
 * there as PNG. Back on the UI thread, the dialog is dismissed and any bitmap is placed through
 * the image matrix.
 */
package com.quamerio.shell.tabs.photo_gallery.layout1;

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
 * root and containerViewId are passed straight to AppsNormalFragment. The detail fragment creates
 * this with container id 0.
 */
public class Photo_GalleryLayout1_Detail_Zoom_Fragment extends
		AppsNormalFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener {
	private ImageView mImageView;
	private FragmentActivity mContext;
	private String url;
	private Bitmap mBitmap;
	protected AppsLoadingDialog loginDialog;
	private int screenW;
	/**
	 * This cache directory on external storage is computed once, when the class loads.
	 */
	public static final String MROOT_DIR = Environment
			.getExternalStorageDirectory() + "/photosShow";
	private String showTitle;

	public Photo_GalleryLayout1_Detail_Zoom_Fragment(AppsRootFragment root,
			int containerViewId) {
		super(root, containerViewId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_layout1_detail_zoom,
				container, false);
		// The default display width is the target width used to scale the image in onPostExecute.
		screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();
		mImageView = (ImageView) view
				.findViewById(R.id.photo_gallery_tab_level1_layout1_zoom_touch_view);
		url = getArguments().getString("url");
		showTitle = getArguments().getString("showTitle");
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mImageView.setOnTouchListener(new MulitPointTouchListener());
		// The task starts only after url, mImageView and loginDialog are set, because it reads all
		// three.
		initViewShow();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(showTitle);
	}

	/**
	 * A new task is made on each call because an AsyncTask instance can be executed only once.
	 */
	public void initViewShow() {
		LoadImageAsyn asyn = new LoadImageAsyn(mImageView);
		asyn.execute(url);

	}

	/***** 加载图片的方法 *********/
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
				String fileName = null;
				if (imageUrl == null) {
					return null;
				}
				// The same options serve both the cache decode and the network decode. They decode
				// at full size (sample size 1) in ARGB_8888.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;
				if (imageUrl == null || imageUrl.length() == 0) {
				} else {
					// The URL hash keeps same-named files from different folders apart.
					int po = imageUrl.lastIndexOf("/");
					fileName = Integer.toHexString(imageUrl.hashCode()) + "_" + imageUrl.substring(po + 1);
				}
				File rootDir = new File(MROOT_DIR);

				// mkdir creates only the last directory level, and its result is not checked.
				if (!rootDir.exists()) {
					rootDir.mkdir();
				}
				File file = new File(rootDir, fileName);
				// 判断SD卡存不存在图片
				if (file.exists()) {
					FileInputStream fs = new FileInputStream(file.getPath());
					Bitmap image = null;
					image = BitmapFactory.decodeStream(fs, null, options);
					fs.close();
					// 判断图片是否损坏
					if (image != null)
						return image;
					else {
						file.delete();
					}

				}
				// 重新从网络获取
				if (!file.exists()) {
					try {
						// An empty file is created before the download. It is written only when
						// the server answers 200.
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);
				HttpResponse response = client.execute(get);
				int code = response.getStatusLine().getStatusCode();
				// Any other status code falls through to return null.
				if (code == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					Bitmap image = null;
					image = BitmapFactory.decodeStream(is, null, options);
					FileOutputStream fos = new FileOutputStream(file);
					// PNG is lossless, so the quality argument 100 has no effect on the saved
					// file.
					image.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
					return image;
				}
			} catch (Exception e) {
				// Any exception yields null, and onPostExecute then only dismisses the dialog.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onCancelLoadingDialog();
			if (result != null) {
				mBitmap = result;
				// Fits the width to the screen and centers vertically. For example, with screenW
				// 720 and an 1440x900 image, scale is 0.5 and the height is 450. In a 1200px view,
				// the offset is (1200-450)/2=375.
				float scale = screenW / (float) result.getWidth();
				img.setImageBitmap(result);
				Matrix matrix = new Matrix();
				// Scaling happens about the origin before the translate, so the vertical offset is
				// in screen pixels. The offset uses integer division.
				matrix.set(img.getImageMatrix());
				int height = (int) (scale * result.getHeight());
				matrix.postScale(scale, scale, 0f, 0f);
				matrix.postTranslate(0, ((img.getHeight() - height) / 2));
				img.setImageMatrix(matrix);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();
	}
}
