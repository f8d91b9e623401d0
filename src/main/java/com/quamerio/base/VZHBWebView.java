/*
 * Shows a web page in a fragment and lets that page ask for a photo, which the fragment crops,
 * uploads and hands back to the page. The URL comes from the fragment arguments, and a bundled
 * HybridH5 page is rewritten to an asset path. A VZHBWebViewCtrl drives the RefreshWebView and
 * calls onPickPhoto, which stores the page's callback name in hbCallBack. The photo flow runs in
 * order: album or camera, then a square crop, then a JPEG in the external cache. That JPEG is
 * posted as multipart on a background thread, and mHandler sends the returned url to the page
 * under hbCallBack. initView must run before onResume, onStop and onDestroy, since they use the
 * controller and web view it creates.
 */
package com.quamerio.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.vo.AppInfo;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class VZHBWebView extends AppsRootFragment implements VZHBWebViewCtrl.OnPickPhotoListener{

	private RefreshWebView mWebView;
	/**
	 * Created in initView and used from every lifecycle callback and from mHandler, so it must
	 * exist before the first resume.
	 */
	private VZHBWebViewCtrl vzhbWebViewCtrl;

	/**
	 * Only the last digit of the launched code; the launch methods add the unique tag times ten,
	 * and onActivityResult matches these bare values.
	 */
	private final int REQUEST_CODE_CAMERA = 5;    /**请求码_相机*/
	private final int REQUEST_CODE_ALBUM = 6;     /**请求码_相册*/
	private final int REQUEST_CODE_CROP = 7;      /**请求码_裁剪*/
	private String url = "";
	/**
	 * Set in onStop when an order page is showing; the next onCreateView then goes back instead of
	 * returning a view.
	 */
	private boolean back = false;
	/**
	 * Never changed in this class, so every HybridH5 URL is served from the bundled assets.
	 */
	private boolean isLocal = true;
	private boolean firstOpen = true; //第一次打开
	/**
	 * Written by onPickPhoto before the dialog opens and read by mHandler when the upload answers,
	 * so a second request before the upload ends replaces it.
	 */
	private String hbCallBack; //H5回调函数
	/**
	 * Must stay set from the camera launch until its result, since the camera result carries no
	 * data.
	 */
	private File tempFile; //相机拍摄的临时文件

	public AppInfo appInfo;

	private View rootView;

	private static final int WHAT_UPLOAD_PHOTO = 11;

	private boolean isOnResume;

	private IWXAPI iwxapi;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT_UPLOAD_PHOTO){
				try {
					// A body that is not JSON is only logged, and one without "url" is ignored, so
					// the page gets no callback when the upload fails.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					if (jsonObject.has("url")){
						String url = jsonObject.getString("url");
						// Builds {"event": hbCallBack, "result": {"data": url, "msg": "1",
						// "result": "1"}} for the controller to pass to the page.
						JSONObject jsonObjectParam = new JSONObject();
						JSONObject jsonObjectP = new JSONObject();
						jsonObjectP.put("data", url);
						jsonObjectP.put("msg", "1");
						jsonObjectP.put("result", "1");
						jsonObjectParam.put("event", hbCallBack);
						jsonObjectParam.put("result",jsonObjectP);
						vzhbWebViewCtrl.pastParamToJs(jsonObjectParam.toString()); //传递
					}
				} catch (JSONException e) {
					Log.v("VZHBWebView", Log.getStackTraceString(e));
				}
			}
		}
	};

	boolean first = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("VZHBWebView","onCreate: ");
		// Reset on each creation so the first onResume skips didAppear.
		firstOpen = true;
		mContext = this.getActivity();
		iwxapi = WXAPIFactory.createWXAPI(mContext,"YOUR_WECHAT_APP_ID",false);
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");
		// Requires arguments holding "url" as a String or null.
		url = (String) getArguments().get("url");
		if(!TextUtils.isEmpty(url)){
			if(url.contains("HybridH5")){
				if(isLocal){
					String[] array = url.split("HybridH5/");
					url = "file:///android_asset/HybridH5/"+array[1];
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Leaves the order page right away rather than showing it again.
		if (back) {
			getActivity().onBackPressed();
			return null;
		}
		// The view is inflated once and reused, so the loaded page survives view recreation. It is
		// detached from its old parent because a view can have only one parent.
		if (rootView == null){
			rootView = inflater.inflate(R.layout.vzhb_webview, container, false);
			initView(rootView);
		}
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first resume follows creation, so didAppear is only sent on later returns to the
		// fragment.
		if (firstOpen){
			firstOpen = false;
		}else {
			if (vzhbWebViewCtrl != null) vzhbWebViewCtrl.didAppear();
		}
		// Sets the title on every resume, including the first.
		setTitle(vzhbWebViewCtrl.getTitle());
		isOnResume = true;
	}
	
	@Override
	public void onStop() {
		if (vzhbWebViewCtrl != null) vzhbWebViewCtrl.didDisappear();
		// Marks an order page so returning to this fragment goes straight back.
		if (mWebView.getUrl() != null && mWebView.getUrl().contains("order.html")){
			back = true;
		}
		super.onStop();
	}
	
	@SuppressLint("NewApi")
	public void initView(View view){
		// setWebContentsDebuggingEnabled exists only from KITKAT on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		
		mWebView = (RefreshWebView)view.findViewById(R.id.webView);
		vzhbWebViewCtrl = new VZHBWebViewCtrl(this, mContext, mWebView);
		// The listener is set before loading, so a page request can reach onPickPhoto as soon as
		// the page runs.
		vzhbWebViewCtrl.setOnPickPhotoListener(this);
		mWebView.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		vzhbWebViewCtrl.unregisterBroadcast();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			switch (requestCode){
				case REQUEST_CODE_CAMERA:
					if (resultCode == Activity.RESULT_OK){
						// The photo was written to tempFile through EXTRA_OUTPUT, so its file URI
						// goes to the cropper.
						Uri uri = Uri.fromFile(tempFile);
						cropPhoto(uri);
					}
					break;
				case REQUEST_CODE_ALBUM:
					if (resultCode == Activity.RESULT_OK && data != null){
						// The picker returns the chosen image's URI in the result data.
						Uri uri = data.getData();
						cropPhoto(uri);
					}
					break;
				case REQUEST_CODE_CROP:
					if (resultCode == Activity.RESULT_OK && data != null){
						Bitmap bitmap = null;
						Bundle extras = data.getExtras();
						if (extras !=  null){
							// Because the crop asked for return-data, the cropped bitmap arrives
							// in the extras under "data".
							bitmap = extras.getParcelable("data");
						}
						// If the upload folder can't be made, the method stops and the page gets
						// no answer.
						File dir = new File(getActivity().getExternalCacheDir() + "/UploadImage");
						if (!dir.exists()){
							boolean mkdir = dir.mkdir();
							if (!mkdir){
								return;
							}
						}
						File file = new File(dir, System.currentTimeMillis() + ".jpg");
						FileOutputStream fos = new FileOutputStream(file);
						if (bitmap != null){
							//Bitmap资源转文件资源
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.flush();
							fos.close();
							String tokenStr = (String) AppsLocalConfig.readConfig(mContext,
									"tokenFile", "token", null, 5);
							String server = AppsDataInfo.getInstance(mContext).getServer();
							String serviceName = "/wc_mg/imageUpload_uploadImage.action";
							final String destUrl = server + serviceName;
							String appID = AppsProjectInfo.getInstance(mContext).appID;
							MultipartEntity multipartEntity = new MultipartEntity();
							multipartEntity.addPart("appId",new StringBody(appID)); //添加Part
							multipartEntity.addPart("token",new StringBody(tokenStr));
							multipartEntity.addPart("file",new FileBody(file));
							final HttpPost post = new HttpPost(destUrl);
							post.setEntity(multipartEntity);
							// Network calls may not run on the main thread, so the post runs here
							// and its reply returns through mHandler.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										HttpClient httpClient = new DefaultHttpClient();
										HttpResponse httpResponse = httpClient.execute(post);
										InputStream content = httpResponse.getEntity().getContent();
										StringBuilder builder = new StringBuilder();
										BufferedReader br = new BufferedReader(new InputStreamReader(content));
										String line;
										// Lines are joined without separators, which leaves a JSON
										// body intact.
										while((line = br.readLine())!=null){
											builder.append(line);
										}
										String jsonStr = builder.toString();
										Log.e("VZHBWebView", "run: json=" + jsonStr );
										Message obtain = Message.obtain();
										obtain.obj = jsonStr;
										obtain.what = WHAT_UPLOAD_PHOTO;
										mHandler.sendMessage(obtain);
									} catch (Exception e) {
										Log.v("VZHBWebView", Log.getStackTraceString(e));
									}
								}
							}).start();
						}
					}
					break;
			}
		} catch (Exception e) {
			// File and upload setup errors from any branch end up logged here.
			Log.v("VZHBWebView", Log.getStackTraceString(e));
		}
	}

	@Override
	public void onPickPhoto(String hbCallBack) {
		this.hbCallBack = hbCallBack; //H5注册的回调方法
		// Posts the dialog to the UI thread, so this listener may be called from any thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AppsItemsDialogView appsItemsDialogView = new AppsItemsDialogView(
						getActivity());
				appsItemsDialogView.show();
				appsItemsDialogView.setDialogItems1Message(getActivity().getResources()
						.getString(R.string.albums));
				appsItemsDialogView.setDialogItems2Message(getActivity().getResources()
						.getString(R.string.camera));
				appsItemsDialogView
						.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {
							@Override
							public void callBack() {
								appsItemsDialogView.dismiss();
							}
							@Override
							public void DialogItems1OnClick() {
								appsItemsDialogView.dismiss();
								getPictureFromAlbum();
							}

							@Override
							public void DialogItems2OnClick() {
								appsItemsDialogView.dismiss();
								pickPhotoFromCamera();
							}
						});
			}
		});

	}

	/**
	 * 从摄像头拍摄图片
	 */
	private void pickPhotoFromCamera(){
		try {
			//创建一个临时文件用于作为拍摄图片的存储
			tempFile = File.createTempFile("" + System.currentTimeMillis(), ".jpg",new File(
					Environment.getExternalStorageDirectory().getPath()));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

		// Request codes combine the unique tag with the local code, e.g. tag "3" and camera give
		// 35; the tag must parse as an integer, and the launch goes through the parent activity
		// where there is one.
		int requestCode = Integer.parseInt(this.getUniqueTag()) * 10 + REQUEST_CODE_CAMERA;
		Activity parentActivity = getActivity().getParent() != null ? getActivity().getParent() : getActivity();
		parentActivity.startActivityForResult(intent,requestCode);
	}

	/**
	 * 从相册选择图片
	 */
	private void getPictureFromAlbum(){
		// Lets the user pick any image type from the gallery.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		int requestCode = Integer.parseInt(this.getUniqueTag()) * 10 + REQUEST_CODE_ALBUM;

		Activity parentActivity = getActivity().getParent() != null ? getActivity().getParent() : getActivity();
		parentActivity.startActivityForResult(intent,requestCode);
	}

	private void cropPhoto(Uri uri){
		// Asks for a 1:1 crop scaled to 400 by 400 that comes back as a bitmap in the result. The
		// grant flags let the cropper use the given URI.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置裁剪图片宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("return-data", true);

		int requestCode = Integer.parseInt(this.getUniqueTag()) * 10 + REQUEST_CODE_CROP;

		Activity parentActivity = getActivity().getParent() != null ? getActivity().getParent() : getActivity();
		parentActivity.startActivityForResult(intent,requestCode);
	}
}
