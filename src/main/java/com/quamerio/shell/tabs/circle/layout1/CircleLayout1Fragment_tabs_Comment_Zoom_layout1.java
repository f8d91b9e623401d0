/*
 * Shows one image, whose URL and title come from the fragment arguments, in a view that takes
 * multi-touch input. An AsyncTask decodes the image off the UI thread. It reads a file in the
 * photosShow folder whose name is derived from the URL if that file exists, and otherwise decodes
 * the HTTP response body. A loading dialog is shown while the task runs. When it finishes, the
 * bitmap is scaled to the screen width and centred vertically. The bitmap is kept in mBitmap so
 * onLowMemory and onDestroy can recycle it.
 */
package com.quamerio.shell.tabs.circle.layout1;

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
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CircleLayout1Fragment_tabs_Comment_Zoom_layout1 extends
		AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener,
		AppsLoadingDialog.AppsLoadingDialogBackInterfaceListen{

	public CircleLayout1Fragment_tabs_Comment_Zoom_layout1(
			AppsRootFragment rootFragment, int level) {
		super(rootFragment, level);
	}

	private int screenW;
	private String url;
	private String showTitle;
	private FragmentActivity mContext;
	private ImageView mImageView;
	/**
	 * Computed once, when the class loads, from the external storage root.
	 */
	public static final String MROOT_DIR = (Environment.getExternalStorageDirectory() + "/photosShow");
	private Bitmap mBitmap;


		/**
		 * Created in onCreateView and shared by the task's callbacks and onCancelLoadingDialog.
		 */
		protected AppsLoadingDialog loginDialog;


		@Override
		public void onLowMemory() {

			onCancelLoadingDialog();
			// The view is hidden before the bitmap is recycled, because drawing a recycled bitmap
			// fails at draw time.
			mImageView.setVisibility(View.GONE);
			mImageView.setBackgroundDrawable(null);
			if(mBitmap!= null && !mBitmap.isRecycled())
			{
				mBitmap.recycle();
			    mBitmap = null;
			}


		    super.onLowMemory();
		}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_comment_zoom, container, false);
		mContext = getActivity();
		// Screen width in pixels, which onPostExecute divides by the bitmap width to get the fit
		// scale.
		screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();
		
		mImageView = (ImageView) view.findViewById(R.id.circle_zoom_touch_view);
		// A missing url makes the task return null, so the dialog closes and no image is set.
		url = getArguments().getString("url");
		showTitle = getArguments().getString("showTitle");
		
         loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		loginDialog.setAppsLoadingDialogBackInterfaceListen(this);
	    mImageView.setOnTouchListener(new MulitPointTouchListener());
		// Runs on every view creation, so a recreated view loads the image again.
		initViewShow();
		
		return view;
	}


	@Override
	public void onResume() {

		super.onResume();
		setTitle(showTitle);
	}
	public void initViewShow(){
		
		  LoadImageAsyn asyn = new LoadImageAsyn(mImageView);  
		    asyn.execute(new String[] { url });  
	}
	
    public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap> {  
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
        @Override  
        protected Bitmap doInBackground(String... urls) {  
            try {  
                String url = urls[0];  
                
                if( url == null){
                    return null;
                }
  
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The image is decoded at full size with 4 bytes per pixel, so a 2000x1500 image
                // needs about 12,000,000 bytes, which is why OutOfMemoryError is caught below.
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inSampleSize = 1;
                
                String temp=null;
    			if(url != null && url.length() != 0){
    				
    				// The url hash keeps same-named files from different folders apart.
    				temp = Integer.toHexString(url.hashCode()) + "_" + url.substring(url.lastIndexOf("/")+ 1);
    			}
    			if(!new File(MROOT_DIR).exists())
    			{
    				new File(MROOT_DIR).mkdir();
    			}
    			// For an empty url, temp stays null and this constructor throws
    			// NullPointerException, which the outer catch turns into a null result.
    			File cf = new File(MROOT_DIR, temp);
    			try {
    				// use the cached copy when present, otherwise download
    				if(cf.exists())
    				{
    					FileInputStream fs=new FileInputStream(cf.getPath());
    					Bitmap image = BitmapFactory.decodeStream(fs, null ,options);
    					fs.close();
    					return image;
    				}else{
    					HttpClient client = new DefaultHttpClient();
    					HttpGet get = new HttpGet(urls[0]);
    					HttpResponse response = client.execute(get);
    					// Any status other than 200 falls through to the final return null.
    					if (response.getStatusLine().getStatusCode() == 200) {
    						HttpEntity entity = response.getEntity();
    						InputStream is = entity.getContent();
    						return BitmapFactory.decodeStream(is,null,options);
    					}
    				}
    				
    			} catch (OutOfMemoryError  e) {
    				e.printStackTrace();
    			}
            } catch (Exception e) {  
                e.printStackTrace();  
            }

            return null;  
        }  
  
        @Override  
        protected void onPostExecute(Bitmap result) {
        	
			if(loginDialog!=null){
				onCancelLoadingDialog();
			}
			if(result != null){
				mBitmap = result;
				// fit the image to the screen width and centre it vertically
		        float scale =  (float)screenW/result.getWidth();
		        img.setImageBitmap(result);
			    
			    Matrix matrix = new Matrix();
			    // The scale and translation are applied on top of the view's current matrix rather
			    // than replacing it.
			    matrix.set(img.getImageMatrix());

			    int height =(int)(result.getHeight()*scale);
			    matrix.postScale(scale, scale, 0,  0);
			    matrix.postTranslate( 0 ,   (img.getHeight()- height)/2);  
			    img.setImageMatrix(matrix);

			}

            super.onPostExecute(result);  
        }  
        
  
    }

    
		@Override
		public void onCancelLoadingDialog() {

			// Called from onPostExecute, onLowMemory, onDestroyView and onDestroy, so it must
			// tolerate a dialog that is already closed.
			if(loginDialog!=null){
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
			// After this, mImageView is null, so any later code that uses the view would throw.
			onCancelLoadingDialog();
			mImageView.setVisibility(View.GONE);
			mImageView.setBackgroundDrawable(null);
			mImageView = null;
			if(mBitmap!= null && !mBitmap.isRecycled())
			{
				mBitmap.recycle();
			    mBitmap = null;
			}
		}


		@Override
		public void callBack() {

			// Reached through the listener registered on the dialog in onCreateView; it pops this
			// screen off the navigation stack.
			navigationFragment.pop();
		}


}
