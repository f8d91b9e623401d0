/*
 * Shows one image from the "url" argument scaled to the screen width. A loading dialog is shown
 * while it loads. An AsyncTask first looks for a cached file under the photosShow folder on
 * external storage, named from the URL. On a miss it downloads the image with HttpClient, decodes
 * it and writes it back as PNG. onPostExecute fits the bitmap to the screen width with an image
 * matrix, centres it vertically and closes the dialog.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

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
 * 缩放图片
 */
@SuppressLint("ValidFragment")
public class LynxAbout_MerchantLayout1_Zoom_Fragment extends AppsNormalFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener {

	private ImageView mImageView;


	private FragmentActivity mContext;
	

	/**
	 * Screen width in pixels, the target width used in onPostExecute.
	 */
	private int screenW; //屏幕宽度
	
	protected AppsLoadingDialog loginDialog; //加载框
	
    private Bitmap mBitmap;
	
    /**
     * Worked out once when the class loads, from the external storage directory at that time.
     */
    public static final String MROOT_DIR = Environment.getExternalStorageDirectory()+"/photosShow"; // 图片缓存的文件夹

	private String url; //传递过来的图片地址
	private String showTitle;


	public LynxAbout_MerchantLayout1_Zoom_Fragment(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_layout1_detail_zoom, container, false);
		mContext = this.getActivity();
		
		screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();		

		mImageView = (ImageView) view
				.findViewById(R.id.photo_gallery_tab_level1_layout3_zoom_touch_view);		
			
		url = getArguments().getString("url");
		showTitle = getArguments().getString("showTitle");
		
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);

		mImageView.setOnTouchListener(new MulitPointTouchListener());
		
		// Starts a new load each time the view is created.
		initViewShow();

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		setTitle(showTitle);
	}
	
	/**
	 * 加载大图
	 */
	public void initViewShow() {
		LoadImageAsyn loadImgAsyn=new LoadImageAsyn(mImageView);
		loadImgAsyn.execute(url);
		
		
	}	
	
	

	public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap>{
		
		ImageView img;
		public LoadImageAsyn(ImageView img) {
			super();
			this.img = img;
		}
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is up for the whole load.
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
			}
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				String imageUrl = params[0];
				if (imageUrl == null)
					return null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				
				// Decodes at full size (sample size 1) and 4 bytes per pixel, so a 1000x800 image
				// takes about 3.2 MB.
				options.inJustDecodeBounds = false;						
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;
				String fileName = null;
				if (imageUrl == null || imageUrl.length() == 0)					
					fileName = null;				
				else				
					fileName = Integer.toHexString(imageUrl.hashCode()) + "_" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);					
				
				File dir = new File(MROOT_DIR);
			    if (!dir.exists()) {
			        // mkdir creates only the last folder, not missing parents.
			        dir.mkdir();
			    }
    
				File file = new File(dir, fileName);
				// On a cache hit the file is decoded; if that gives null, the file is deleted and
				// the image is downloaded again.
				if (file.exists()) {
					FileInputStream fs = new FileInputStream(file.getPath());
					Bitmap image = BitmapFactory.decodeStream(fs, null, options);
					fs.close();
					if (image != null) {
						return image;
					}
					file.delete();
				}
				// Creates an empty file before the download that will fill it.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				
				HttpClient client = new DefaultHttpClient();				
				HttpGet get = new HttpGet(params[0]);
				HttpResponse response = client.execute(get);
				// Only status 200 is decoded; any other status gives null, so no image is shown.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					Bitmap image = BitmapFactory.decodeStream(is, null, options);
					FileOutputStream fos = new FileOutputStream(file);
					// Always stored as PNG (the quality value has no effect for PNG), whatever the
					// original format or file name.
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
			// Dismissed whether or not a bitmap arrived.
			onCancelLoadingDialog();
			if(result!=null){
				mBitmap = result;
				// Scale fits the width: screen 1080 and image 540 wide gives 2.0, so a 400-high
				// image becomes 800 high and is moved down by (view height - 800) / 2.
				float scale = (float) screenW / result.getWidth();
				img.setImageBitmap(result);
				Matrix matrix = new Matrix();
				matrix.set(img.getImageMatrix());
				int height=(int)(result.getHeight()*scale);
				matrix.postScale(scale, scale, 0, 0);
				matrix.postTranslate(0,(img.getHeight()-height)/2);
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
