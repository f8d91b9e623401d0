/*
 * Shows one photo scaled to the screen width, with a multi-touch listener on the image.
 * onCreateView reads the url and showTitle arguments and starts LoadImageAsyn. In the background,
 * the task decodes a copy saved under MROOT_DIR when one exists and decodes. Otherwise it
 * downloads the image with an HTTP GET, decodes it and writes a PNG copy. On the main thread it
 * dismisses the loading dialog and fits the bitmap to the view.
 */
package com.quamerio.shell.tabs.photo_gallery.layout5;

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

public class Photo_GalleryLayout5_Detail_Zoom_Fragment extends AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener {
    private ImageView mImageView;
    private String url;
    private FragmentActivity mContext;
    private Bitmap mBitmap;
    /**
     * Cache folder on external storage; file names come from a hash of the URL and its last path
     * segment.
     */
    public static final String MROOT_DIR= Environment.getExternalStorageDirectory()+"/photosShow";

    protected AppsLoadingDialog loginDialog; // 加载对话框

    private String showTitle;
    /**
     * Display width, read in onCreateView; the bitmap is scaled to fill it.
     */
    private int screenW;

    /**
     * root and containerId go straight to AppsNormalFragment; the show fragment passes itself and
     * 0.
     */
    public Photo_GalleryLayout5_Detail_Zoom_Fragment(AppsRootFragment root, int containerId) {
        super(root, containerId);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (FragmentActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout5_detail_zoom, container, false);
        screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();
        mImageView = (ImageView)view.findViewById(R.id.photo_gallery_tab_level1_layout5_zoom_touch_view);
        url = getArguments().getString("url");
        showTitle = getArguments().getString("showTitle");
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        mImageView.setOnTouchListener(new MulitPointTouchListener());
        initViewShow();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The title is the gallery title passed in by the show fragment.
        setTitle(showTitle);

    }

    public void initViewShow(){
        LoadImageAsyn asyn = new LoadImageAsyn(mImageView);
        asyn.execute(url);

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
     * Bound to one ImageView; takes the URL as its only parameter and yields the decoded bitmap,
     * or null on a missing URL, a non-200 status or any exception.
     */
    public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap>{
        ImageView img;

        public LoadImageAsyn(ImageView img){
            this.img = img;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the load starts; onPostExecute dismisses it whether
            // or not a bitmap came back.
            if(loginDialog!=null){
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

                // Decodes at full size in 32-bit ARGB, with sample size 1 and no bounds-only pass.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // 可以不设置
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inSampleSize = 1;
                String fileName = null;
                if(imageUrl != null && imageUrl.length() != 0){
                    // E.g. a URL ending in "/b.jpg" gives the hex of the URL's hashCode, an
                    // underscore, then "b.jpg".
                    fileName = Integer.toHexString(imageUrl.hashCode()) + "_" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                }
                File dir = new File(MROOT_DIR);
                if(!dir.exists()){
                    // mkdir creates only the last directory level, and its result is not checked.
                    dir.mkdir();
                }
                File file = new File(dir, fileName);
                // A saved copy is used only if it decodes; otherwise it is deleted and the image
                // is downloaded again.
                if(file.exists()){
                    FileInputStream fs = new FileInputStream(file.getPath());
                    Bitmap image = BitmapFactory.decodeStream(fs, null, options);
                    fs.close();
                    if(image != null){
                        return image;
                    }
                    file.delete();
                }
                if(!file.exists()){
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(params[0]);
                HttpResponse response = client.execute(get);

                // Only status 200 is decoded and saved; any other status falls through to null.
                if(response.getStatusLine().getStatusCode() == 200){
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();
                    Bitmap image = BitmapFactory.decodeStream(is, null, options);
                    FileOutputStream fos = new FileOutputStream(file);
                    // The copy is always written as PNG under the source's own file name, whatever
                    // the source format.
                    image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    return image;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            onCancelLoadingDialog();
            if(result != null){

                mBitmap = result;
                // E.g. screenW 1080 and a 540 by 800 bitmap give scale 2.0 and height 1600; the
                // image is then shifted by (view height - 1600) / 2, which is negative when it is
                // taller than the view.
                float scale = (float)screenW/(float)result.getWidth();
                img.setImageBitmap(result);
                Matrix matrix = new Matrix();
                // Starts from the view's current matrix, then scales from the top-left corner
                // before centering vertically.
                matrix.set(img.getImageMatrix());
                int height =(int) (result.getHeight()*scale);
                matrix.postScale(scale, scale, 0, 0);
                matrix.postTranslate(0, (img.getHeight()-height)/2);
                img.setImageMatrix(matrix);
            }
            super.onPostExecute(result);
        }
    }

}
