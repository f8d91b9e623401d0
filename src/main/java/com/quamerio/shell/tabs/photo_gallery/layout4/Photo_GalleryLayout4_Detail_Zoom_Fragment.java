/*
 * Shows a single picture scaled to the screen width, with touch handling from
 * MulitPointTouchListener. onCreateView reads "url" and "showTitle" from the arguments, so they
 * must be set before the fragment is shown. LoadImageAsyn shows the loading dialog, then reads the
 * picture from a file cache under MROOT_DIR or downloads it with HTTP GET and writes it there as
 * PNG. Back on the UI thread it dismisses the dialog and fits the bitmap to the width, centring it
 * vertically.
 */
package com.quamerio.shell.tabs.photo_gallery.layout4;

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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("ValidFragment")
public class Photo_GalleryLayout4_Detail_Zoom_Fragment extends AppsNormalFragment
implements AppsLoadingDialog.AppsLoadingDialogListener {  
  
    /**
     * Local cache folder for downloaded images. Each file is named after a hash of its URL and the
     * URL's last path segment.
     */
    public static final String MROOT_DIR = Environment  
    .getExternalStorageDirectory() + "/photosShow";
	 private FragmentActivity mContext;
	private ImageView mImageView;
	
	private int screenW;
    private Bitmap mBitmap;
	private String url;
	private String showTitle;
	/**
	 * 下载图片时显示的动画
	 */
	protected AppsLoadingDialog loginDialog;

	/**
	 * The root fragment and menu position are handed to AppsNormalFragment; a non-default
	 * constructor is why the ValidFragment lint check is suppressed.
	 */
	@SuppressLint("ValidFragment")
	public Photo_GalleryLayout4_Detail_Zoom_Fragment(AppsRootFragment rootFragment ,
			int menuPosition) {
		super(rootFragment, menuPosition);
	}
    

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (FragmentActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout4_detail_zoom, container,
				false);
		
		// Saved for onPostExecute, which scales the bitmap to this width.
		screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();
		
		mImageView = (ImageView) view.findViewById(R.id.photo_gallery_tab_level1_layout4_zoom_touch_view);
		
	     url = getArguments().getString("url");
	     showTitle = getArguments().getString("showTitle");
	    loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
	     mImageView.setOnTouchListener(new MulitPointTouchListener());
	    initViewShow();
		
		return view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(showTitle);
	}
	public void initViewShow(){

		LoadImageAsyn asynTask = new LoadImageAsyn(mImageView);
	
		asynTask.execute(url);
	}
	
	public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap> {
		
		ImageView img;
		public LoadImageAsyn(ImageView img) {
			this.img = img;
		}
		
		@Override
		protected void onPreExecute() {
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading)); 
			}
			
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				String imageUrl = params[0];
				if(imageUrl == null){
					return null;
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();  
				opts.inJustDecodeBounds = false;  
			
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;  
		        opts.inPurgeable = true;  
		        opts.inInputShareable = true;  

		        opts.inSampleSize = 1;   
		        
		        String fileName = null;
		        if(imageUrl != null && imageUrl.length() != 0){
		        	// Hex of String.hashCode plus the text after the last '/'; for example,
		        	// ".../a/b.jpg" gives "<hex>_b.jpg". Two URLs with equal hash and last segment
		        	// share one file.
		        	fileName = Integer.toHexString(imageUrl.hashCode()) + "_" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		        }
		        
		        File photosDir = new File(MROOT_DIR);  
		            if (!photosDir.exists()) { 
		                // mkdir creates only the last folder, so the storage root must already
		                // exist.
		                photosDir.mkdir();  
		            }  
		        File file = new File(photosDir, fileName);  
		        
		       // A cached file that does not decode is deleted and the picture is downloaded
		       // again.
		       if(file.exists()){  
		        	 FileInputStream fs = new FileInputStream(file.getPath());  
		            Bitmap image = BitmapFactory.decodeStream(fs,null,opts);  
		            fs.close();  
		            if(image != null){
		            	return image;
		            }else {
		            	file.delete();
		            }
		        }  
		        if (!file.exists()) {  
            		try {  
            			// The empty file is created before the download. If the download fails, it
            			// stays empty, fails to decode next time and is deleted by the check
            			// above.
            			file.createNewFile();  
            		} catch (IOException ioe) {  
            			ioe.printStackTrace();
            		} 
	            
		        }
		       
		     // 下载并缓存  
				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(params[0]);
				HttpResponse httpResponse = client.execute(httpGet);
				// Only status 200 is decoded and saved; any other status falls through to return
				// null.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = httpResponse.getEntity();
					InputStream is = entity.getContent();
					Bitmap image = BitmapFactory.decodeStream(is,null,opts);
					FileOutputStream fos = new FileOutputStream(file);
					// PNG is lossless, so the quality value 100 has no effect; the cached file can
					// be larger than the download.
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
			if(result != null){
				mBitmap = result;
				// The width ratio is used for both axes; for example, screenW 1080 and bitmap
				// width 540 give scale 2.0.
				float scale = (float) screenW / mBitmap.getWidth() ;
		
				img.setImageBitmap(result);
				Matrix matrix = new Matrix();
				matrix.set(img.getImageMatrix());
				int height = (int) (mBitmap.getHeight() * scale);
				matrix.postScale(scale, scale, 0, 0);
				// Centres the scaled picture vertically; a view 1920 high and a bitmap 600 high
				// scaled to 1200 give an offset of (1920 - 1200) / 2 = 360.
				matrix.postTranslate(0, (img.getHeight() - height) / 2);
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
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		
	} 
  
}
