/*
 * Loads one photo, whose URL and title arrive as arguments, off the main thread and shows it in an
 * ImageView with a multi-touch listener. onCreateView reads the arguments and starts
 * LoadImageAsyn, whose background step decodes the stored copy or downloads, decodes and saves the
 * image. onPostExecute then scales it to the screen width and centres it vertically. The loading
 * dialog spans the task, shown in onPreExecute and dismissed in onPostExecute.
 */
package com.quamerio.shell.tabs.photo_gallery.layout2;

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
 * Full-screen view of one photo with multi-touch zoom. The image is kept as a file under
 * MROOT_DIR, named by a hash of its URL and the URL's last path segment.
 */
public class Photo_GalleryLayout2_Detail_Zoom_Fragment extends AppsNormalFragment implements
        AppsLoadingDialog.AppsLoadingDialogListener {

    /**
     * Resolved once when the class loads, from the external storage directory.
     */
    public static final String MROOT_DIR = Environment.getExternalStorageDirectory() + "/photosShow";

    /**
     * The detail fragment passes itself and container id 0.
     */
    public Photo_GalleryLayout2_Detail_Zoom_Fragment(AppsRootFragment fragment, int containerID) {
        super(fragment, containerID);
    }

    private FragmentActivity mContext;
    private int screenW;
    private String url;
    private Bitmap mBitmap;
    private ImageView mImageView;
    protected  AppsLoadingDialog loginDialog;
    private String showTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout2_detail_zoom, container, false);
        // Display width in pixels, used in onPostExecute to scale the image to fill the width.
        screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();
        mImageView = (ImageView) view.findViewById(R.id.photo_gallery_tab_level1_layout2_zoom_touch_view);
        url = getArguments().getString("url");
        showTitle=getArguments().getString("showTitle");
        loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        mImageView.setOnTouchListener(new MulitPointTouchListener());
        initViewShow();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(showTitle);
    }

    public void initViewShow() {
        // A new task per call, since an AsyncTask instance can execute only once.
        LoadImageAsyn asyn = new LoadImageAsyn(mImageView);
        asyn.execute(url);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog!=null) {
            loginDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap> {
        ImageView img;

        public LoadImageAsyn(ImageView img) {
            this.img = img;
        }

        @Override
        protected void onPreExecute() {
            if (loginDialog!=null) {
                loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
            }
            super.onPreExecute();
        }

        @Override
		protected Bitmap doInBackground(String... params) {
			try {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				String imageUrl = params[0];
				String fileName = null;
				FileOutputStream fos = null;
				// Returning null leaves the image view empty after onPostExecute.
				if (imageUrl == null) {
					return null;
				}
				// Full size (sample size 1) at 4 bytes per pixel in ARGB_8888, so a 1000×800 photo
				// takes about 3.2 MB.
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;
				if (imageUrl != null && imageUrl.length() != 0) {
					// The URL hash keeps same-named files from different folders apart.
					fileName = Integer.toHexString(imageUrl.hashCode()) + "_"
							+ imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
				}

				final File rootDir = new File(MROOT_DIR);
				if (!rootDir.exists()) {
					// mkdir creates only this last folder, not missing parents.
					rootDir.mkdir();
				}
				final File file = new File(rootDir, fileName);
				
				// Use the cached copy when it decodes; otherwise drop it and download again
				if (file.exists()) {
					final FileInputStream fs = new FileInputStream(file.getPath());
					final Bitmap image = BitmapFactory.decodeStream(fs, null,
							options);
					fs.close();
					if (image != null) {
						return image;
					} else {
						file.delete();
					}
				}
				// The empty file made here stays if the download below fails; the next run then
				// fails to decode it, deletes it and downloads again.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				final HttpClient client = new DefaultHttpClient();
				final HttpGet get = new HttpGet(params[0]);
				final HttpResponse response = client.execute(get);
				// Any other status code falls through to return null.
				if (response.getStatusLine().getStatusCode() == 200) {
					final HttpEntity entity = response.getEntity();
					final InputStream is = entity.getContent();
					final Bitmap image = BitmapFactory.decodeStream(is, null,
							options);
					fos = new FileOutputStream(file);
					// The copy is always written as PNG whatever the source format; PNG is
					// lossless, so the quality value 100 has no effect.
					image.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
					return image;
				}

			} catch (final Exception e) {
				e.printStackTrace();
			}
			return null;
		}

        @Override
        protected void onPostExecute(Bitmap result) {        	
        	onCancelLoadingDialog();
            if (result != null) {
                mBitmap = result;
                // Example: screenW 1080 and a 540×400 bitmap give scale 2.0 and a drawn height of
                // 800; scaling about the origin keeps the left edge at 0, and the shift is (view
                // height − 800) / 2 in integer pixels.
                float scale = screenW / (float) result.getWidth();
                img.setImageBitmap(result);
                Matrix matrix = new Matrix();
                // Starts from the matrix the view holds after setImageBitmap, then applies scale
                // and then shift, so the shift is not itself scaled.
                matrix.set(img.getImageMatrix());
                int height = (int) (result.getHeight() * scale);
                matrix.postScale(scale, scale, 0, 0);
                matrix.postTranslate(0, ((img.getHeight() - height) / 2));
                img.setImageMatrix(matrix);
            }
            super.onPostExecute(result);
        }

    }
}
