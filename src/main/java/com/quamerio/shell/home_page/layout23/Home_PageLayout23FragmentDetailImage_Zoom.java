/*
 * Shows one image in a touch-zoomable ImageView, scaled to the screen width. The image URL comes
 * from the "mHomaPageArrays" argument. onCreateView reads the argument and the screen width,
 * creates the loading dialog, and starts LoadImageAsyn. On a background thread, that task reads
 * the bitmap from a file cache on external storage, or else downloads it over HTTP and caches it.
 * Back on the UI thread, it dismisses the dialog and applies a matrix that fits the image to the
 * width and centres it vertically.
 */
package com.quamerio.shell.home_page.layout23;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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

@SuppressLint("ValidFragment")
public class Home_PageLayout23FragmentDetailImage_Zoom extends
		AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener {
	protected AppsLoadingDialog loginDialog;
	private ImageView mImageView;
	private Context mContext;
	private String url;
	private int screenW;
	/**
	 * Cache directory for downloaded images; the path is fixed when the class loads.
	 */
	public static final String MROOT_DIR = Environment
			.getExternalStorageDirectory() + "/photosShow";
	/**
	 * Set only when a load succeeds.
	 */
	private Bitmap mBitmap;

	@SuppressLint("ValidFragment")
	public Home_PageLayout23FragmentDetailImage_Zoom(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_home_page_layout23_zoom, container, false);
		mContext = getActivity();
		// The width must be read before initViewShow, because onPostExecute divides by it to get
		// the scale.
		screenW = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		mImageView = (ImageView) view.findViewById(R.id.homepage23_zoomview);
		url = getArguments().getString("mHomaPageArrays");
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mImageView.setOnTouchListener(new MulitPointTouchListener());
		initViewShow();
		return view;
	}

	@Override
	public void onCancelLoadingDialog() {

		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	public void initViewShow() {
		// Each call makes a new task, since an AsyncTask instance can be executed only once.
		LoadImageAsyn asyn = new LoadImageAsyn(mImageView);
		asyn.execute(url);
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
				String imageUrl = params[0];

				// A null URL yields a null bitmap, so onPostExecute only dismisses the dialog.
				if (imageUrl == null) {
					return null;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;
				String fileName = null;
				// The cache name is the hex hash of the whole URL plus its last path segment, for
				// example hex(hash) + "_b.png" for ".../a/b.png". The hash keeps same-named files
				// from different paths apart. An empty URL leaves fileName null, the File
				// constructor below then throws, and the outer catch returns null.
				if (imageUrl != null && imageUrl.length() != 0) {
					fileName = Integer.toHexString(imageUrl.hashCode()) + "_"
							+ imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
				}

				File file2 = new File(MROOT_DIR);
				if (!file2.exists()) {
					// mkdir creates only the last directory level.
					file2.mkdir();
				}
				File file = new File(file2, fileName);
				Bitmap image;
				// A cached file that fails to decode is deleted, so the download below runs
				// instead.
				if (file.exists()) {
					// 读取本地缓存的图片，读取失败则删除缓存文件
					FileInputStream fs = new FileInputStream(file.getPath());
					image = BitmapFactory.decodeStream(fs, null, options);
					fs.close();
					if (image == null) {
						file.delete();
					} else {
						return image;
					}
				}
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();// 在子线程内
					}
				}
				// 加载高清大图的输入流
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(params[0]);

				HttpResponse response = client.execute(get);

				// Only status 200 is decoded; any other status falls through to the null return.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					image = BitmapFactory.decodeStream(is, null, options);

					FileOutputStream fos = new FileOutputStream(file);
					// The decoded bitmap is re-encoded as PNG whatever the source format, so the
					// cache holds PNG data under the original file name.
					image.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();

					return image;
				}
			} catch (Exception e) {
				// Any failure, including a decode that returns null, ends in a null result.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			onCancelLoadingDialog();

			if (result != null) {
				mBitmap = result;
				// Worked example: screenW 1080 and a 540x800 bitmap give scale 2.0 and a scaled
				// height of 1600.
				float scale = (float) screenW / (float) result.getWidth();
				img.setImageBitmap(result);
				Matrix matrix = new Matrix();
				matrix.set(img.getImageMatrix());
				int height = (int) (result.getHeight() * scale);
				// Scaling about the origin comes before the translate, so the offset is in screen
				// pixels. In a 1200-pixel-high view the offset is (1200-1600)/2 = -200, so the
				// image overflows equally at top and bottom.
				matrix.postScale(scale, scale, 0, 0);
				matrix.postTranslate(0, (img.getHeight() - height) / 2);
				img.setImageMatrix(matrix);// 将图片按照这个比例平均缩放
			}
			super.onPostExecute(result);
		}
	}
}
