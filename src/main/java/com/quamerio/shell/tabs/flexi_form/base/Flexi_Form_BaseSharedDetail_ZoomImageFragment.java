/*
 * Shows one image at full screen width and lets the user zoom it. The image address comes in the
 * arguments as url, and a background task loads it; the result is scaled to the screen width and
 * centred vertically. The task first looks for a stored file named after the URL in the photosShow
 * folder on external storage; if there is none, it downloads the URL and decodes the response
 * body. A loading dialog is shown in onPreExecute and dismissed in onPostExecute through
 * onCancelLoadingDialog, which is also the listener callback passed to the dialog.
 */
package com.quamerio.shell.tabs.flexi_form.base;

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
import android.view.WindowManager;
import android.widget.ImageView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsLoadingDialog.AppsLoadingDialogListener;
import com.quamerio.base.views.MulitPointTouchListener;
import com.quamerio.guoxuelian.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("ValidFragment")
public class Flexi_Form_BaseSharedDetail_ZoomImageFragment extends AppsNormalFragment
		implements AppsLoadingDialogListener{
	
	
	/**
	 * 所在的Activity
	 */
	private FragmentActivity mContext;
	/**
	 * Display width in pixels, read in onCreateView; the loaded bitmap is scaled so its width
	 * equals this value.
	 */
	private int screenW;
	private String url;
	private ImageView  mImageView;
	private Bitmap mBitmap;
	private String customizeTabId;
	protected AppsLoadingDialog loginDialog;
	private String showTitle ;
	/**
	 * Folder for stored copies, resolved once when the class is loaded.
	 */
	public static final String MROOT_DIR = Environment
			.getExternalStorageDirectory() + "/photosShow";
	
	public Flexi_Form_BaseSharedDetail_ZoomImageFragment(AppsRootFragment fragment, int rootId){
		super(fragment , rootId);
		// This load starts before onCreateView, while url, mImageView and loginDialog are still
		// null. Its doInBackground therefore returns null at once, and no dialog is shown.
		this.initViewShow();
	}

	public Flexi_Form_BaseSharedDetail_ZoomImageFragment(){
		super();
		this.initViewShow();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_shareddetail_zoomimagefragment,
				container, false);
		mContext = getActivity();
		WindowManager manager = mContext.getWindowManager();
		screenW = manager.getDefaultDisplay().getWidth();
		mImageView = (ImageView) view.findViewById(R.id.flexiform_detail_zoom_image_base);
		
		//获取参数
		url = getArguments().getString("url");
		customizeTabId=getArguments().getString("customizeTabId");
		
		loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog, this);

		mImageView.setOnTouchListener(new MulitPointTouchListener());
		// Started after url, mImageView and loginDialog are set, so this is the load that fills
		// the view.
		initViewShow();
		return view;
	}

	public void initViewShow(){
		// The task keeps the ImageView it is given, so a task created in a constructor holds null.
		LoadImageAsyn asyn = new LoadImageAsyn(mImageView);
		asyn.execute(new String[]{url});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle( (String) getArguments().get("title"));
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
				String imageUrl=params[0];
				if (imageUrl==null) {
					return null;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes the full pixels at full size (sample size 1) in ARGB_8888.
				options.inJustDecodeBounds = false;

		        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		        options.inPurgeable = true;        
		        options.inInputShareable = true;
		        options.inSampleSize = 1;
		        
		        String fileName=null;
				if (imageUrl != null && imageUrl.length() != 0){

					// The URL hash keeps same-named files from different folders apart.
					fileName = Integer.toHexString(imageUrl.hashCode()) + "_" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
				}
				
				// mkdir creates only the last folder level and fails quietly if the parent is
				// missing.
				File file = new File(MROOT_DIR);
				if (!file.exists()) {
					file.mkdir();
				}

				File catchFile = new File(file, fileName);
				
				if (catchFile.exists()){//已经保存过
					// A copy stored under the derived name is decoded directly, without any
					// network access.
					FileInputStream fs  = new FileInputStream(catchFile.getPath());
					Bitmap bitmap = BitmapFactory.decodeStream(fs, null, options);
					fs.close();
					return bitmap;
				}else{
				
				HttpClient client = new DefaultHttpClient();
				HttpGet url = new HttpGet(params[0]);

				// Only a 200 response is decoded; any other status falls through to the null
				// return below.
				HttpResponse res = client.execute(url);
				if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = res.getEntity();
					InputStream is = entity.getContent();
				    return BitmapFactory.decodeStream(is, null, options);
				}
				}
			} catch (Exception e) {
				// Any failure while reading, downloading or decoding ends in a null result, which
				// onPostExecute treats as nothing to show.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The dialog is dismissed before the result is checked, so it also closes when loading
			// failed.
			onCancelLoadingDialog();
			if (result != null) {
				mBitmap = result;
	            //初始化图片放缩的倍数
	            float wr = (float) screenW / mBitmap.getWidth();
	            img.setImageBitmap(mBitmap);//设置图片			
	            Matrix matrix = new Matrix();
	            // Starts from the view's current matrix, then scales from the top-left corner
	            // before shifting down.
	            matrix.set(img.getImageMatrix());
	            
				// Example: a 1080-wide screen and a 540x800 bitmap give wr 2.0 and height 1600. In
				// a 1920-high view the offset is (1920-1600)/2 = 160, which centres the image; a
				// taller scaled image gives a negative offset.
				int height = (int) (mBitmap.getHeight() * wr);
				matrix.postScale(wr, wr, 0, 0);
	            matrix.postTranslate(0, (img.getHeight()-height)/2);
	            img.setImageMatrix(matrix);
			}
			
			super.onPostExecute(result);
		}
		
		
		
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
}
