/*
 * Displays a single picture full-screen with touch handling from MulitPointTouchListener. The
 * picture URL and title come from the arguments. An AsyncTask loads the bitmap while a loading
 * dialog is shown. It first decodes a file in MROOT_DIR named from the URL's hash and last path
 * segment, and otherwise downloads the picture over HTTP GET and saves it there as PNG. The result
 * is scaled to the screen width and centred vertically.
 */
package com.quamerio.shell.tabs.photo_gallery.layout6;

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

/**
 * 缩放图片类
 */
@SuppressLint("ValidFragment")
public class Photo_GalleryLayout6_Detail_Zoom_Fragment extends AppsNormalFragment implements AppsLoadingDialog.AppsLoadingDialogListener{
    /**
     * Set in onAttach; supplies the screen width and the dialog's context.
     */
    private FragmentActivity mContext;
    protected AppsLoadingDialog loginDialog;
    /**
     * Downloaded pictures are stored here under a hash of their URL and its last path segment.
     */
    public final static String MROOT_DIR = Environment.getExternalStorageDirectory() + "/photosShow";
    private ImageView mImageView;
    /**
     * Keeps the last bitmap shown by onPostExecute.
     */
    private Bitmap mBitmap;
    private String url;
    /**
     * Display width measured in onCreateView; every loaded picture is scaled to exactly this
     * width.
     */
    private int screenW;
    private String showTitle;

    /**
     * Takes constructor arguments, so the class suppresses the ValidFragment lint check; the
     * system cannot re-create it from a saved state through this constructor.
     */
    public Photo_GalleryLayout6_Detail_Zoom_Fragment(AppsRootFragment main_father, int type) {
        super(main_father, type);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout6_detail_zoom, container, false);
        screenW = mContext.getWindowManager().getDefaultDisplay().getWidth();
        mImageView = (ImageView) view.findViewById(R.id.photo_gallery_tab_level1_layout6_zoom_touch_view);
        url = getArguments().getString("url");
        showTitle=getArguments().getString("showTitle");
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
        mImageView.setOnTouchListener(new MulitPointTouchListener());
        // Must run after mImageView and url are set above, since the task captures the view and
        // reads the URL.
        initViewShow();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(showTitle);
    }
    public void initViewShow() {
        LoadImageAsyn mLoadImageAsyn = new LoadImageAsyn(mImageView);
        mLoadImageAsyn.execute(new String[]{url});

    }

    @Override
    public void onCancelLoadingDialog() {
    	if(loginDialog!=null)
    		loginDialog.dismiss();
    }

    /**
     * img is the view given at construction, and it gets the result on the UI thread.
     */
    public class LoadImageAsyn extends AsyncTask<String, Void, Bitmap> {
        ImageView img;

        public LoadImageAsyn(ImageView img) {
            this.img = img;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before loading starts; onPostExecute dismisses it on every
            // outcome, including failure.
            if (loginDialog != null) loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                // A null URL yields a null bitmap, so nothing is drawn and only the dialog is
                // dismissed.
                String u = params[0];
                if (u == null) {
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inSampleSize = 1;
                // For a URL ending in "/pic1.jpg" the name is the hex hashCode of the whole URL
                // followed by "_pic1.jpg", so two URLs with the same file name still map to
                // different files unless their hashes collide.
                String imageName=(u == null || u.length() == 0) ? null : Integer.toHexString(u.hashCode()) + "_" + u.substring(u.lastIndexOf("/") + 1);

                File rootDirFile = new File(MROOT_DIR);
                if (!rootDirFile.exists()) {
                    // mkdir creates only the last directory, so external storage itself must
                    // already exist.
                    rootDirFile.mkdir();
                }
                File file = new File(rootDirFile, imageName);
                /**
                 *判断本地图片是否存在
                 */
                if (file.exists()) {
                    FileInputStream fs = new FileInputStream(file.getPath());
                    Bitmap bitmap = BitmapFactory.decodeStream(fs, null, options);
                    fs.close();
                    if (bitmap != null) {
                        return bitmap;
                    } else {//解析出错
                        // A cached file that does not decode, such as an empty or partial one, is
                        // deleted so the download below replaces it.
                        file.delete();
                    }
                }
                // The empty file is created before downloading. If the download then fails it
                // stays empty, decodes to null on the next open and gets deleted there.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(
                        params[0]);
                HttpResponse response = httpClient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                // Any status other than 200 falls through to return null.
                if (statusCode == 200) {
                    HttpEntity httpEntity = response.getEntity();
                    InputStream is = httpEntity.getContent();
                    Bitmap myBitmap = BitmapFactory.decodeStream(is, null, options);
                    //写入SD卡
                    FileOutputStream saveFile = new FileOutputStream(file);
                    // Always re-encoded as PNG, whatever the source format and the extension in
                    // the file name; for PNG the quality value 100 has no effect.
                    myBitmap.compress(Bitmap.CompressFormat.PNG, 100, saveFile);
                    saveFile.close();
                    return myBitmap;
                }
            } catch (Exception e) {
                // Any exception, including a failed decode of the download, ends in a null result.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onCancelLoadingDialog();
            if (result != null) {
                mBitmap = result;
                // Example: screenW 1080 and a 540 x 400 bitmap give scale 2.0 and a scaled height
                // of 800, and the image is shifted down by (img.getHeight() - 800) / 2, computed
                // in integer arithmetic.
                float scale = screenW / (float) result.getWidth();
                //居中显示
                img.setImageBitmap(result);
                Matrix matrix = new Matrix();
                matrix.set(img.getImageMatrix());
                int height = (int) (scale * result.getHeight());
                matrix.postScale(scale, scale, 0F, 0F);
                matrix.postTranslate(0F, (img.getHeight() - height) / 2);
                img.setImageMatrix(matrix);
            }
            super.onPostExecute(result);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
