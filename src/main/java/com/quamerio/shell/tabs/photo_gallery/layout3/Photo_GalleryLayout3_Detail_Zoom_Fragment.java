/*
 * Shows one photo at full screen width with multi-touch zoom. onCreateView reads the "url" and
 * "showTitle" arguments and starts LoadImageAsyn, which gets the bitmap off the main thread from a
 * file in a directory on external storage, or otherwise downloads it and writes it there as PNG.
 * The loading dialog is shown in onPreExecute and dismissed in onPostExecute, which scales the
 * image to the screen width and centres it vertically; onResume sets the title.
 */
package com.quamerio.shell.tabs.photo_gallery.layout3;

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

@SuppressLint("ValidFragment")
public class Photo_GalleryLayout3_Detail_Zoom_Fragment extends AppsNormalFragment
        implements  AppsLoadingDialog.AppsLoadingDialogListener {

	/**
	 * Local image cache directory; created with a single mkdir the first time an image is loaded.
	 */
	public static final String MROOT_DIR = Environment.getExternalStorageDirectory()
			+  "/photosShow"; 
	private FragmentActivity mContext;
	private ImageView mImageView;
	private Bitmap mBitmap;
	/**
	 * Screen width in pixels, captured before loading so onPostExecute can compute the scale.
	 */
	private int screenW;
	private String url;
	protected AppsLoadingDialog loginDialog;
    private String showTitle;
	@Override
	public void onAttach(Activity activity) {
		 super.onAttach(activity);
		mContext=(FragmentActivity) activity;
	}

	public Photo_GalleryLayout3_Detail_Zoom_Fragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_layout3_detail_zoom,
				container, false);
		screenW=mContext.getWindowManager().getDefaultDisplay().getWidth();
		mImageView=(ImageView) view.findViewById(R.id.photo_gallery_tab_level1_layout3_zoom_touch_view);
		url=getArguments().getString("url");
		showTitle = getArguments().getString("showTitle");
		loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
	
		mImageView.setOnTouchListener(new MulitPointTouchListener());// 给控件添加触碰监听器
		// The load starts every time the view is created, so re-creating it loads again, from the
		// cached file if one is there.
		initViewShow();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(showTitle);

	}
	
	public void initViewShow(){
		LoadImageAsyn loadImageAsyn=new LoadImageAsyn(mImageView);
		loadImageAsyn.execute(url);
	}
	// Loads the image from the local cache directory, or downloads and caches it
	public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap>{

		ImageView img;
		public LoadImageAsyn(ImageView img) {
			this.img = img;
		}
		@Override
		protected void onPreExecute() {
			if(loginDialog!=null){
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
			}
			super.onPreExecute();
		}

		@SuppressWarnings("unused")
		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				String imageUrl = params[0]; 
				// A null URL yields a null result, which leaves the image view empty.
				if (imageUrl == null) { 
					return null;
				} 

				BitmapFactory.Options opts = new BitmapFactory.Options();  
				opts.inJustDecodeBounds = false;// 是否只解析图片的信息，true表示只解析不返回bitmap  
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;  
				opts.inPurgeable = true;  
				opts.inInputShareable = true;  
				// Decodes at full resolution in ARGB_8888 with no downsampling.
				opts.inSampleSize = 1; 
				

				String fileName=null;
				
				if (imageUrl!=null&&imageUrl.length()!=0) {
					// The URL hash keeps same-named files from different folders apart.
					fileName=Integer.toHexString(imageUrl.hashCode())+"_"+imageUrl.substring(imageUrl.lastIndexOf("/")+1);
				}
		
				File mRootDir = new File(MROOT_DIR); 

				if (!mRootDir.exists()) { 
					mRootDir.mkdir(); 
				}

				File mImagFile = new File(mRootDir,fileName); 
				if (mImagFile.exists()) { 
					FileInputStream fs = new FileInputStream(mImagFile.getPath());  
					Bitmap map = BitmapFactory.decodeStream(fs, null, opts);  
					fs.close();  
					// A cached file that won't decode is deleted and the image is downloaded
					// again.
					if (map == null) {  
						mImagFile.delete();  
					}else{  
						return map;  
					}  
				}  

				// An empty file is created before downloading; if the download fails, it fails to
				// decode on the next load and is deleted then.
				if (!mImagFile.exists()) { 
					try { 
						mImagFile.createNewFile(); 
					} catch (IOException e) { 
						e.printStackTrace(); 
					} 
				}

				HttpClient client = new DefaultHttpClient(); 
				HttpGet get = new HttpGet(params[0]);  
				HttpResponse response;  
				response = client.execute(get);  
				// Only status 200 is used; any other status returns null.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
					HttpEntity mEntity = response.getEntity();
					InputStream is = mEntity.getContent();  
					Bitmap mBitmap = BitmapFactory.decodeStream(is, null, opts);  
					FileOutputStream out = new FileOutputStream(mImagFile);
					// Always stored as PNG, whatever the source format; the quality value is
					// ignored for PNG.
					mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);  
					out.close(); 
					return mBitmap;  
				}   

			} catch (Exception e) {  
				e.printStackTrace();  
			} 

			return null;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			onCancelLoadingDialog();
			if(result!=null){
				mBitmap=result;
				
		      
				// Example: screen 1080 and image 540x720 give scale 2.0 and height 1440. The image
				// is then shifted by (view height − 1440)/2, which centres it vertically and is
				// negative when the view is shorter.
				float scale =(float)screenW/result.getWidth();
				
				img.setImageBitmap(result);
				Matrix matrix = new Matrix();
						
				matrix.set(img.getImageMatrix());
				
				 int height=(int) (result.getHeight()*scale);
				// Scales about the origin first, then translates, so the shift is applied in
				// screen pixels.
				matrix.postScale(scale, scale, 0, 0);
				matrix.postTranslate(0, (img.getHeight()-height)/2);
				img.setImageMatrix(matrix);
			}

			super.onPostExecute(result);
		}

	}
	/**
	 * Also called by the dialog's listener when the dialog is cancelled.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
}
