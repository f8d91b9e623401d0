/*
 * Renders a server-defined form with one input view per field, sends the collected answers back to
 * the server, and uploads photos for camera fields. onCreate builds the form-fetch URL.
 * onCreateView draws the form at once from the cache when one exists, then always requests a fresh
 * copy, and httpRequestDidFinish tells the fetch reply from the save reply by comparing the action
 * with mUrl. On submit, onClick validates each view in AppsFlexiFormBaseViewList and fills lmap
 * and DataList, and postData encodes them into fieldKey and fieldValue. Photos go from
 * onActivityResult, directly or through mHandler, into PostPhotoTask and postPhotofile, which
 * share state through the static Save fields. onCreate must run before onCreateView, because
 * mContext, ServerUrL and the view list are first set there.
 */
package com.quamerio.shell.tabs.flexi_form.layout2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexFormNumeralView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormBaseView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormCameraView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormCheckBoxView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormDateView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntorTextView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroEmailView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroTextareaView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormRadioView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormSinEdit;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormTimeView;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseShowFlexiForm_Fragment;
import com.quamerio.shell.tabs.flexi_form.base.view.AppsFlexiFormIntroButtonView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Flexi form fragment shown with layout type 2.
 *
 */

public class Flexi_FormLayout2Fragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,View.OnClickListener ,AppsFragmentActivity.ShareBtFlexiClicktListener
{
	private Resources resources;
	private LinearLayout mLayoutContent,mLinearLayoutIntraContent;
	LinearLayout.LayoutParams params;
	/**
	 * ServerUrL is the server base; mUrl is the form-fetch URL, and the response callbacks compare
	 * the returned action with it to tell the form fetch from a form save.
	 */
	private String ServerUrL,mUrl;
	private AppsHttpRequest request;
	private ArrayList<FlexiForm> mFlexiFormList;
	/**
	 * Views in the order DrawAutoView created them; the photo callbacks index into this list with
	 * Save.CameraViewPosition, so the order must stay the drawing order.
	 */
	private ArrayList<AppsFlexiFormBaseView> AppsFlexiFormBaseViewList;
	private Button mSubmitBt;
	private AppsLoadingDialog loginDialog;
	private ScrollView mScrollView;
	/**
	 * Their measured widths drive AdjustSubmitBtPosition: mLinearLayoutBT's width for layout 1,
	 * mLinearLayoutGone's width for centring in layout 2.
	 */
	private LinearLayout mLinearLayoutGone,mLinearLayoutBT;
	/**
	 * Message code sent by the gallery thread so that the upload task is started from the main
	 * thread.
	 */
	private final int REFRESHVIEW = 1;
	/**
	 * Filled in onClick from each view's GetUpLoadValues; postData reads it by field id, and it is
	 * emptied after a successful save or a failed validation.
	 */
	HashMap<String, String> lmap = new HashMap<String, String>();//the HashMap <A,B>; A is id, B is values
	/**
	 * Upload files larger than this many bytes are re-read and rewritten by PostPhotoTask before
	 * they are sent.
	 */
	private final int MAX_IMAGEDATA_LEN = 500000;//500kb
	/**
	 * File name handed to AppsImageFactory.renameBitmap when a large photo is rewritten before
	 * upload.
	 */
	private final String tempPath = "xinpu_temp.jpg";
	private String  UpToServerImage = null;
	/**
	 * Bitmap shown in the camera view once an upload succeeds; it is set by the camera path, by
	 * the gallery thread or by the resize step.
	 */
	public Bitmap mSuccessShowBitmap;
	public static final int PHOTOGRAPH = 1;// 拍照
	public static final int PHOTOGET = 2;//选择相册
	/**
	 * Compared with resultCode in onActivityResult; it equals Activity.RESULT_CANCELED (0), so
	 * cancelled picks are ignored.
	 */
	public static final int NONE = 0;
	/**
	 * One-shot flag so that the pre-draw listener repositions the submit button only on the first
	 * draw after a resume.
	 */
	private boolean isScrooto = false;
	private String jumptoList = null;
	/**
	 * Passed to every field view's initView and used by onResume to centre the submit button.
	 */
	private int layouttype = 2;
	/**
	 * Pairs of [field label, value] in submit order; they become the body of the message stored
	 * after a successful save.
	 */
	private ArrayList<String[]> DataList = new ArrayList<String[]>(); 
	/**
	 * Snapshot of the inputs taken before leaving for the list page; DrawAutoView writes each
	 * value back once, then sets the entry to null.
	 */
	HashMap<String, String> mDefaultlmap = new HashMap<String, String>();//开始默认的数据Map<String, String> 第一个为ID，第二个为用户有的数据
	private FragmentActivity mContext;
	/**
	 * True when the form was drawn from the cache; the fetch reply then only refreshes the cache
	 * and does not redraw.
	 */
	private boolean hasCachedData = false;
	private boolean isUploadTooMany = false;
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		// getActivity is non-null here because onCreate follows onAttach; every later call uses
		// this stored context.
		mContext = getActivity();
		StringBuffer stringBuffer = new StringBuffer();
		// Shared match-parent params used when most field views are added; checkbox and radio
		// views are added without them.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		//Save the AppsFlexiFormBaseView to list 
		AppsFlexiFormBaseViewList  = new ArrayList<AppsFlexiFormBaseView>();
		//prepare server Url path name 
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// For a server base S the result is S/wc_mg/tabs_getFlexiForm.action, which is also the
		// key for the cached form.
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getFlexiForm.action");
		mUrl = stringBuffer.toString();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Runs first so that a pending jump to the list page happens before this form repositions
		// anything.
		SendTodirect();
		// Widths are still zero before layout, so the centring waits for the first pre-draw; each
		// resume registers one more listener, but the flag lets only the first draw act.
		ViewTreeObserver vto = mLinearLayoutGone.getViewTreeObserver();
		isScrooto = true;
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			public boolean onPreDraw() {
				if(isScrooto){
					AdjustSubmitBtPosition(layouttype);
					isScrooto = false;
				}
				return true;
			}
		});
		super.onResume();
	}

   /***
	* Prepare to init the main view 
	*/
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		
		// Created up front so that onCancelLoadingDialog and the isShowing check in postData
		// always have a dialog to work on.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_view, container, false);
		mFlexiFormList = new ArrayList<FlexiForm>();
		//clear the list original inert 
		AppsFlexiFormBaseViewList.clear();
		resources = mContext.getResources();
		mLayoutContent = (LinearLayout)view.findViewById(R.id.flexi_form_layout1_content);
		mLinearLayoutIntraContent = (LinearLayout)view.findViewById(R.id.flexi_form_layout1_intr_content);
		mLinearLayoutIntraContent.setVisibility(View.GONE);
		mScrollView = (ScrollView)view.findViewById(R.id.flexi_form_level1_scrollview);
		mLinearLayoutGone = (LinearLayout)view.findViewById(R.id.flexi_form_gone);
		mLinearLayoutBT = (LinearLayout)view.findViewById(R.id.flexi_form_bT);
		mSubmitBt = (Button)view.findViewById(R.id.flexi_form_mysumbit);
		mSubmitBt.setOnClickListener(this);
		// The skin name from AppsDataInfo picks the folder of the button background inside the
		// assets.
		String submitBg = "assets/projectinfo/www/css/skin-" + AppsDataInfo.getInstance(mContext).getHomePageSkin() + "/images/form-btn-bg-02.png";
		Bitmap submitBgBitmap = null;
		try {
			// When the asset read throws, submitBgBitmap stays null and the button still gets a
			// drawable built from it.
			submitBgBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, submitBg);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mSubmitBt.setBackgroundDrawable(new BitmapDrawable(submitBgBitmap));
		// Called before layout, so the margin becomes mLinearLayoutBT's current width; onResume
		// later recentres the button for layout 2.
		AdjustSubmitBtPosition(1);
		// Cache lookup keyed by the fetch URL and the tab id; a non-empty result lets the form
		// show before the network reply arrives.
		mFlexiFormList = AppsCacheManager.defaultManager().ReadFlexiFormInfoDetailfromDetailCache(mContext, mUrl, fragmentInfo.getCustomizeTabId());
		
	    // The share button carries tag 1 while this fragment is shown; onDestroyView sets it back
	    // to 0 and restores the usual background.
	    appsFragmentgetShareBt().setTag(1);
		appsFragmentsetShareBtVisiable();
		//set the background 
		appsFragmentgetShareBt().setBackgroundResource(R.drawable.flexi_info_list);
		// Routes share-button clicks to appsFlexFormBtClickt, which opens the list of submitted
		// forms.
		appsFragmentsetShareBtFlexiClicktListener(this);
		if(mFlexiFormList!=null&&mFlexiFormList.size()>0){
			hasCachedData = true;
			//sort with the header type
			AddAppsFlexiFormIntroButtonViewTogether();
			DrawAutoView();
		}else{
			hasCachedData = false;
		}
		// The fetch is sent even when the cache was drawn, so the cache is refreshed for the next
		// visit.
		initDataView();
		return view;
	}
	/**
	 * Layout 1 sets the left margin to mLinearLayoutBT's width; layout 2 centres the button, e.g.
	 * a 720-wide container and a 200-wide button give (720-200)/2 = 260. Any other value leaves
	 * the margin unchanged.
	 */
	public void AdjustSubmitBtPosition(int layout){
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSubmitBt.getLayoutParams();
		if(layout == 1){
			params.leftMargin = mLinearLayoutBT.getWidth();
		}else if(layout == 2){
			params.leftMargin = (mLinearLayoutGone.getWidth() - mSubmitBt.getWidth()) / 2;
		}
		mSubmitBt.setLayoutParams(params);
	}
	/**
	 * Jump to the Next Fragment use to baseflexiform fragment.event flexible
	 */
	public void SendTodirect(){
		// The flag is read and cleared in one step, so a requested jump is taken only once even if
		// onResume runs again.
		try {
			jumptoList = fragmentInfo.getFlexiformlist();
			fragmentInfo.setFlexiformlist(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(jumptoList)){
			jumptoList = null;
			fragmentInfo.setFlexiformlist(null);
			AppsFragmentContainerActivity activity = (AppsFragmentContainerActivity) mContext;
			AppsFragment appsFragment = activity.GetCurrentFragment();
			// When the list page is already on top, its onResume is run again with
			// MainTools.isRefresh set; otherwise a new list page gets the title and tab id and is
			// pushed.
			if(appsFragment instanceof Flexi_Form_BaseShowFlexiForm_Fragment){
				MainTools.isRefresh = true;
				appsFragment.onResume();
			}else{
				MainTools.isRefresh = true;
				Bundle bundle = new Bundle();
	    		bundle.putString("title", fragmentInfo.getTitle());
	    		bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
		    	Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment = new Flexi_Form_BaseShowFlexiForm_Fragment();
		        pushNext(mFlexi_FormLayout1_Show_Fragment, true);
		        mFlexi_FormLayout1_Show_Fragment.setArguments(bundle);
			}
		}
	}
	/**
	 * Prepare send the HttpRequest to server for build all data flexi Form information 
	 */
	public void initDataView() { 
		// One request object is kept for form fetches; each save uses its own new AppsHttpRequest.
		if(request==null){
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params  = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		// With this callback name the server wraps its reply in vzmappcallback(...); the save
		// branch of httpRequestDidFinish strips that wrapper.
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getFlexiForm.action");
		// mUrl is assigned again just before the post, and the action reported back is matched
		// against it to route the reply.
		mUrl = stringBuffer.toString();
		// The loading dialog appears only on a first load; with cached data the refresh runs
		// without it.
		if(!hasCachedData){
			loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}
	
	/**from photo album selec photo or from camera begin revice the photo 
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Index of the camera view that started the pick; the cast assumes that slot in
		// AppsFlexiFormBaseViewList holds a camera view.
		int position = Save.CameraViewPosition;
		AppsFlexiFormCameraView mAppsFlexiFormCameraView = (AppsFlexiFormCameraView) AppsFlexiFormBaseViewList.get(position); 
		if (resultCode != NONE){
			// Camera path: Save.photoPhoto holds the capture file; an empty path shows a failure
			// dialog, otherwise the photo is shown at a 1/10 sample and uploaded.
			if (requestCode == PHOTOGRAPH) {
				if (resultCode == Activity.RESULT_OK) {
					Save.upImagePath=null;
					mAppsFlexiFormCameraView.mShowImage.setBackgroundResource(R.drawable.no_img);
					if(mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()){
						mAppsFlexiFormCameraView.mShowBitmap.isRecycled();
						mAppsFlexiFormCameraView.mShowBitmap = null;
					}
					// An empty capture path means there is nothing to upload, so only the error
					// dialog is shown and no task starts.
					if(TextUtils.isEmpty(Save.photoPhoto)){
						AppsDialogView appsDialogView = new AppsDialogView(mContext, 1); 
						appsDialogView.show();
						appsDialogView.setDialogLeftButText(R.string.sure);
						appsDialogView.setDialogMessage(R.string.operation_faile);
						appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
							public void DialogRightBTOnClick() {}
							public void DialogLeftBTOnClick() {}
							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
							}
							@Override
							public void callBack() {}
						});
					}else{
						File temfile = new File(Save.photoPhoto);
						mAppsFlexiFormCameraView.UpToServerimage = Save.photoPhoto;
						Save.upImagePath = Save.photoPhoto ;
						// A sample factor of 10 keeps the preview small; the upload reads the file
						// again at a size chosen by PostPhotoTask.
						mSuccessShowBitmap = AppsPhotoUtils.readPictureFromSDK(Save.photoPhoto, 10);
						mAppsFlexiFormCameraView.mShowBitmap = mSuccessShowBitmap;
						PostPhotoTask photoTask = new PostPhotoTask(mContext);
						photoTask.execute();
					}
				}
			}
			// Gallery path: the returned URI is resolved to a file path on a worker thread,
			// decoded, and handed to mHandler for upload.
			if(requestCode == PHOTOGET){
				if(data == null){
					Toast.makeText(mContext, "data null", Toast.LENGTH_LONG).show();
				}else{
					mAppsFlexiFormCameraView.mShowImage.setBackgroundResource(R.drawable.no_img);
					if(mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()){
						mAppsFlexiFormCameraView.mShowBitmap.isRecycled();
						mAppsFlexiFormCameraView.mShowBitmap = null;
					}
					Save.upImagePath = null; 
					Uri uri = data.getData();
					new Thread() {
						public void run() {
							try {
								// The "_data" column of the media provider holds the file path;
								// only paths ending in jpg, png or webp go on.
								String[] proj = { "_data"};
								Cursor actualimagecursor = mContext.managedQuery(uri, proj, null, null,null);
								if(actualimagecursor!=null){
									ContentResolver cr  = mContext.getContentResolver();
									int columnIndex = actualimagecursor.getColumnIndexOrThrow("_data");
									actualimagecursor.moveToFirst();
									String path = actualimagecursor.getString(columnIndex);
									if(path.endsWith("jpg")||path.endsWith("png")||path.endsWith("webp")){
										BitmapFactory.Options options = new BitmapFactory.Options();
										options.inJustDecodeBounds = false;
										options.inPreferredConfig = Bitmap.Config.ARGB_8888;
										options.inPurgeable = true;
										options.inInputShareable = true;
										// inSampleSize 10 decodes every 10th pixel in each
										// direction, e.g. a 4000x3000 image becomes 400x300 for
										// the preview.
										options.inSampleSize = 10;
										InputStream bfin;
										bfin = cr.openInputStream(uri);
										Bitmap mTempShowBitmap = BitmapFactory.decodeStream(bfin, null,options);
										bfin.close();
										mSuccessShowBitmap = mTempShowBitmap ;
										if(mTempShowBitmap!=null){
											mAppsFlexiFormCameraView.mShowBitmap = mTempShowBitmap;
											// The path goes through mHandler because the AsyncTask
											// has to be started on the main thread; any exception
											// in this thread ends it without a message.
											Message message = new Message();
											message.obj = path;
								    		message.what = REFRESHVIEW;
								    		mHandler.sendMessage(message);
										}
									}
								}
							}catch(Exception e){
							}
						}
					}.start();
					super.onActivityResult(requestCode, resultCode , data );
				}
			}
		}
	}
	
	private final Handler mHandler = new Handler() {
		
		// Runs on the main thread: records the picked path in the camera view and in
		// Save.upImagePath, then starts the upload.
		public void handleMessage(Message msg) {
			if(msg.what == REFRESHVIEW){
				int position = Save.CameraViewPosition;
				AppsFlexiFormCameraView mAppsFlexiFormCameraView = (AppsFlexiFormCameraView) AppsFlexiFormBaseViewList.get(position);
				String myTempPath = (String)msg.obj;
				if(!TextUtils.isEmpty(myTempPath)){
					mAppsFlexiFormCameraView.UpToServerimage = myTempPath;
					Save.upImagePath = myTempPath;
				}
				PostPhotoTask photoTask = new PostPhotoTask(mContext);
				photoTask.execute();
			}
		};
	};
	
	/**
	 * Uploads Save.upImagePath in the background, rewriting it first when it is too large, and
	 * updates the camera view at Save.CameraViewPosition with the outcome.
	 */
	class PostPhotoTask extends AsyncTask<Void, Void, Boolean>
	  {
	    public final Context context;

	    public PostPhotoTask(Context context)
	    {
	      this.context = context;
	    }

	    @Override
	    protected void onPreExecute()
	    {
	    	// The app language is applied before the localized "submitting photo" text is loaded.
	    	changeLanguage();
	    	loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, Flexi_FormLayout2Fragment.this);
			loginDialog.show(AppsCommonUtil.getString(context, R.string.sumbiting_photo));
	      super.onPreExecute();
	    }

	    @Override
	    protected Boolean doInBackground(Void[] params)
	    {
	    	Boolean result = false;
	    	try{
		    	if(!TextUtils.isEmpty(Save.upImagePath)){
		    		File file = new File(Save.upImagePath);
		    		// Rewriting is triggered above 500000 bytes; files at or below that size are
		    		// sent as they are.
		    		if(file.exists()&&file.length()>MAX_IMAGEDATA_LEN){
		    			// Ratio of the limit to the file size, e.g. a 2,000,000-byte file gives
		    			// 0.25.
		    			float scale = MAX_IMAGEDATA_LEN / (file.length()*1.0f);
		    			//recycyle the before file
		    			Bitmap mtempBitmap = null;
		    			if(mtempBitmap!=null&&!mtempBitmap.isRecycled()){
		    				mtempBitmap.isRecycled();
		    				mtempBitmap = null;
		    			}
		    			Bitmap uploadBitmap;
		    			// 10 x scale below 5 picks a read factor of 5: 0.25 gives 2.5, so factor
		    			// 5; an 800,000-byte file gives 0.625 and 6.25, so factor 1.
		    			if((10.0f*scale)<5.0f){
		    				uploadBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath,5);
		    			}else{
		    				uploadBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath,1);
		    			}
		    			mtempBitmap = uploadBitmap;
		    			mSuccessShowBitmap = mtempBitmap;
		    			// The bitmap is written to the temp file with the same scale, and that new
		    			// path replaces the upload path.
		    			String compressedPath = AppsImageFactory.renameBitmap(uploadBitmap, tempPath, scale);
		    			Save.upImagePath = compressedPath;
		    			AppsLog.e("imagePath",Save.upImagePath + " |");
		    		}
		    	}
		    	// An empty path makes postPhotofile return false, and the failure branch of
		    	// onPostExecute runs.
		    	result =  postPhotofile(Save.upImagePath);
	    	}catch (Exception e) {
	    		e.printStackTrace();
			}
	      return result;
	    }

	    @Override
	    protected void onPostExecute(Boolean isUpSuccess)
	    {
	      onCancelLoadingDialog();
	      // On success the camera view's UpToServerimage takes the URL returned by the server,
	      // which onClick later joins into the image list.
	      if(isUpSuccess!=null){
	    	  isUpSuccess = isUpSuccess.booleanValue();
	    	  int position = Save.CameraViewPosition;
	    	  AppsFlexiFormCameraView mAppsFlexiFormCameraView = (AppsFlexiFormCameraView) AppsFlexiFormBaseViewList.get(position);
	    	  if (isUpSuccess) {
	    		  if(AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size()>0){
			    		  mAppsFlexiFormCameraView.UpToServerimage = Save.backToServer;
						  Save.upImagePath = null;
						  mAppsFlexiFormCameraView.mShowImage.setBackgroundDrawable(new BitmapDrawable(mSuccessShowBitmap));
		    	     }   
	    	  } else {
					// On failure every piece of photo state is cleared, so the camera field is
					// empty again and the next submit sends no stale URL.
					Save.upImagePath = null;
					Save.backToServer = null;
					mAppsFlexiFormCameraView.UpToServerimage = null;
					mAppsFlexiFormCameraView.mShowImage.setBackgroundResource(R.drawable.no_img);
					if(mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()){
						mAppsFlexiFormCameraView.mShowBitmap.isRecycled();
						mAppsFlexiFormCameraView.mShowBitmap = null;
					}
					String msg = null;
					// isUploadTooMany is set by postPhotofile when the server message is "image upload
					// too many". It is reset here, so the special message is shown only once.
					if(isUploadTooMany){
						isUploadTooMany = false;
						msg = mContext.getResources().getString(R.string.upload_too_many);
					}else{
						msg = mContext.getResources().getString(R.string.sumbit_faile);
					}
					final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1); 	//dialog
					appsDialogView.show();
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogMessage(msg);
					appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						
						@Override
						public void DialogRightBTOnClick() {
						}
						
						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();
						}
						@Override
						public void callBack() {}
						@Override
						public void DialogLeftBTOnClick() {}
					});
	    	  }
	      }
	      super.onPostExecute(isUpSuccess);
	    }
	  }	
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog != null){
			loginDialog.dismiss();
		}
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request,String action, String responseData) {
		onCancelLoadingDialog();
		// An empty reply is ignored for both the fetch and the save: no dialog is shown and the
		// form stays as it is.
		if(TextUtils.isEmpty(responseData)){
			return;
		}
		if(mUrl == action){
			if(responseData!=null ){
				//set the submit visible
				mSubmitBt.setVisibility(View.VISIBLE);
				// The fresh reply always replaces the cache; when the cached form is already
				// drawn, the method stops here so the screen is not rebuilt.
				AppsCacheManager.defaultManager().saveAndClear(mContext,mUrl, fragmentInfo.getCustomizeTabId(), responseData, 1);
				if(hasCachedData){
					return;
				}
				try {
					// The wrapped reply is turned into a JSON array and then into the field list;
					// a parse error leaves the list as it was.
					JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
					mFlexiFormList = FlexiForm.createFromJSON(jsonArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(mFlexiFormList!=null&&mFlexiFormList.size()>0){
					AddAppsFlexiFormIntroButtonViewTogether();
					DrawAutoView();
				}else{
					// No fields means nothing to fill in, so the whole scroll area is hidden.
					mScrollView.setVisibility(View.GONE);
					return;
				}
			}
		}else{
			String json = responseData;
		    boolean  isSuccessfull = false;
		    String mSaveid = null;
			if(TextUtils.isEmpty(json)){
				isSuccessfull = false;
			}else{
				// The response is JSONP wrapped as vzmappcallback({...}). The text is cut from the
				// first "{" up to, but not including, the last character, which drops the closing
				// parenthesis. Without a "{" this throws, which counts as failure.
				JSONObject object;
				try {
					json = json.substring(json.indexOf("{"), json.length()-1);
					object = new JSONObject(json);
					// isSuccess equal to 1 means saved; "id", when present, becomes the key of the
					// stored message.
					int isSuccess = object.getInt("isSuccess");
					if(object.has("id")){
						mSaveid = object.getString("id");
						
					}
					isSuccessfull = (isSuccess == 1)?true:false;
				} catch (Exception e) {
					isSuccessfull = false;
				}
			}
			if(isSuccessfull){
				// A successful save is also written to the local message store as type 3 and not
				// incoming, so the submitted answers can be listed later.
				NotificationMessage m = new NotificationMessage();
				m.setmKey(mSaveid);
				m.setTabID(fragmentInfo.getCustomizeTabId());
				m.setmType(3);
				m.setIncoming(false);
				if(DataList!=null&&DataList.size()>0){
					// The body joins label:value pairs with "#^*+#", e.g. [A,x] and [B,y] give
					// "A:x#^*+#B:y"; with no pairs no message is stored.
					StringBuffer sb = new StringBuffer();
					lmap.entrySet().iterator();
					for(int i = 0 ; i < DataList.size() ; i++){
						if(i != DataList.size()-1){
							sb.append(DataList.get(i)[0]);
							sb.append(":");
							sb.append(DataList.get(i)[1]);
							sb.append("#^*+#");
						}else{
							sb.append(DataList.get(i)[0]);
							sb.append(":");
							sb.append(DataList.get(i)[1]);
						}
					}
					m.setmKey(mSaveid);
					m.setSendDate(new Date().getTime());
					m.setBody(sb.toString());
					//push message db
					MessageDB.getInstance(mContext).putMessage(m);
				}
				// After success both collections are emptied so that the next submit starts from
				// nothing.
				lmap.clear();
				DataList.clear();
				final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1); 	//dialog
				appsDialogView.show();
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView.setDialogMessage(R.string.sumbit_sucess);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogRightBTOnClick() {
					}
					@Override
					public void DialogOneButton() {
						appsDialogView.DialogCancel();
					}
					@Override
					public void callBack() {}
					@Override
					public void DialogLeftBTOnClick() {}
				});
				
				// Every field view is reset to empty after a successful save.
				for(int i = 0 ; i < AppsFlexiFormBaseViewList.size(); i++){
					AppsFlexiFormBaseView  mAppsFlexiFormBaseView = AppsFlexiFormBaseViewList.get(i);
					mAppsFlexiFormBaseView.SetInputValueEmpty();
				}
				if(mSuccessShowBitmap!=null&&!mSuccessShowBitmap.isRecycled()){
					mSuccessShowBitmap.isRecycled();
					mSuccessShowBitmap = null;
				}
				// The shared Save photo state is cleared so that the next form starts without the
				// previous photo.
				Save.backToServer = null;
				Save.photoPhoto = null;
				Save.upImagePath = null;
				// The button is enabled again on both outcomes so that the user can submit once
				// more.
				mSubmitBt.setEnabled(true);
				UpToServerImage = null;
			}else{
				// Dialog type 2 is used for the failure notice and no left-button text is set for
				// it.
				final AppsDialogView appsDialogView = new AppsDialogView(mContext, 2); 	//dialog
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.sumbit_faile);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					
					@Override
					public void DialogRightBTOnClick() {
						
					}
					
					@Override
					public void DialogOneButton() {
						appsDialogView.DialogCancel();
					}
					@Override
					public void callBack() {}
					@Override
					public void DialogLeftBTOnClick() {}
				});
				mSubmitBt.setEnabled(true); 
			}
		}
	}
	/**
	 * Moves all intro_button items to the front of the list, keeping their order
	 */
	public void AddAppsFlexiFormIntroButtonViewTogether(){
		// Stable split: e.g. [text, intro_button A, date, intro_button B] becomes [A, B, text,
		// date]. DrawAutoView relies on the intro buttons coming first, because it puts them in
		// their own container and checks the next item when drawing separators.
		if(mFlexiFormList!=null&&mFlexiFormList.size()>0){
			ArrayList<FlexiForm> intro_buttonFlexiFormList = new ArrayList<FlexiForm>();
			ArrayList<FlexiForm> mtempFlexiFormList = new ArrayList<FlexiForm>();
			mtempFlexiFormList.addAll(mFlexiFormList);
			for(FlexiForm item : mFlexiFormList){
				if(item.getInputType().equals("intro_button")){
					intro_buttonFlexiFormList.add(item);
				}
			}
			mFlexiFormList.clear();
			if(intro_buttonFlexiFormList.size()>0){
				mFlexiFormList.addAll(intro_buttonFlexiFormList);
			}
			for(FlexiForm item : mtempFlexiFormList){
				if(!item.getInputType().equals("intro_button")){
					mFlexiFormList.add(item);
				}
			}
		}
	}
	/** Save the user default values in mDefaultlmap
	 */
	public void SavemDefaultlmap(){
		// Keys each view's SaveInputValue by its field id; called before the list page is pushed,
		// so a redraw on return can fill the fields in again.
		if(AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size()>0){
			for(int i = 0 ; i < AppsFlexiFormBaseViewList.size() ; i++){
				AppsFlexiFormBaseView mAppsFlexiFormBaseView = AppsFlexiFormBaseViewList.get(i);
				if(mAppsFlexiFormBaseView.mFlexiForm!=null){
					String key = mAppsFlexiFormBaseView.mFlexiForm.getId();
					mDefaultlmap.put(key, mAppsFlexiFormBaseView.SaveInputValue());
				}
			}
		}
	}
	
	/**
	 * Auto draw view with the defirent type with defirent view 
	 */
	public void DrawAutoView(){
		// Each field type picks a view class; intro buttons go into mLinearLayoutIntraContent, all
		// other fields into mLayoutContent, and fields of any unlisted type are skipped.
		if(mFlexiFormList!=null&&mFlexiFormList.size()>0){
			mSubmitBt.setVisibility(View.VISIBLE);
			AppsFlexiFormBaseViewList.clear();
			FlexiForm item;
			String inputType;
			for(int i = 0 ; i < mFlexiFormList.size(); i++){
				item = mFlexiFormList.get(i);
				inputType = item.getInputType();
				if(inputType.equals("intro_button")){
					Log.v("gg", "intro_button-i:"+i);
					mLinearLayoutIntraContent.setVisibility(View.VISIBLE);
					AppsFlexiFormIntroButtonView mAppsFlexiFormIntroButtonView = new AppsFlexiFormIntroButtonView(mContext);
					mAppsFlexiFormIntroButtonView.initView(layouttype);
					mAppsFlexiFormIntroButtonView.SetFlexiFormValue(item);
					mLinearLayoutIntraContent.addView(mAppsFlexiFormIntroButtonView,params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroButtonView);
					// A 1-pixel light-grey line is added when the next item is also an intro
					// button or when i+1 >= size-1; the latter test also keeps get(i+1) from
					// running past the end when i is the last index.
					if((i+1)>=(mFlexiFormList.size()-1)||mFlexiFormList.get(i+1).getInputType().equals("intro_button")){
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
						LinearLayout mLinearLayout = new LinearLayout(mContext);
						mLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightGray));
						params.height = 1 ;
						mLinearLayoutIntraContent.addView(mLinearLayout,params);
					}
					continue; 
				}else if(inputType.equals("intro_form")){
					AppsFlexiFormIntorTextView mAppsFlexiFormIntorTextView = new AppsFlexiFormIntorTextView(mContext);
					mAppsFlexiFormIntorTextView.initView(layouttype);
					mAppsFlexiFormIntorTextView.SetFlexiFormValue(item);
					mLayoutContent.addView(mAppsFlexiFormIntorTextView,params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntorTextView);
				}else if(inputType.equals("numeral")){
					AppsFlexFormNumeralView mAppsFlexFormNumeralView = new AppsFlexFormNumeralView(mContext);
					mAppsFlexFormNumeralView.initView(layouttype);
					mAppsFlexFormNumeralView.SetFlexiFormValue(item);
					// A value saved before leaving for the list page is written back, then set to
					// null so it is restored only once.
					String value = mDefaultlmap.get(item.getId()); 
					if(!TextUtils.isEmpty(value)){//说明有数据
						mAppsFlexFormNumeralView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexFormNumeralView,params);
					AppsFlexiFormBaseViewList.add(mAppsFlexFormNumeralView);
				}else if(inputType.equals("text")){
					/**
					 * The parament for the AppsFlexiFormSinEdit
					 */
					AppsFlexiFormSinEdit mAppsFlexiFormSinEdit = new AppsFlexiFormSinEdit(mContext);
					mAppsFlexiFormSinEdit.initView(layouttype);
					mAppsFlexiFormSinEdit.SetFlexiFormValue(item);
					String value = mDefaultlmap.get(item.getId()); 
					if(!TextUtils.isEmpty(value)){//说明有数据
						mAppsFlexiFormSinEdit.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormSinEdit,params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormSinEdit);
				}else if(inputType.equals("date")){
					Log.v("gg", "date-i:"+i);
					AppsFlexiFormDateView mAppsFlexiFormDateView = new AppsFlexiFormDateView(mContext);
					mAppsFlexiFormDateView.initView(layouttype);
					mAppsFlexiFormDateView.SetFlexiFormValue(item);
					String value = mDefaultlmap.get(item.getId()); 
					if(!TextUtils.isEmpty(value)){//说明有数据
						mAppsFlexiFormDateView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormDateView,params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormDateView);
				}else if(inputType.endsWith("time")){
					Log.v("gg", "time-i:"+i);
					AppsFlexiFormTimeView mAppsFlexiFormTimeView = new AppsFlexiFormTimeView(mContext);
					mAppsFlexiFormTimeView.initView(layouttype);
					mAppsFlexiFormTimeView.SetFlexiFormValue(item);
					String value = mDefaultlmap.get(item.getId()); 
					if(!TextUtils.isEmpty(value)){//说明有数据
						mAppsFlexiFormTimeView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormTimeView,params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormTimeView);
				}else if(inputType.equals("checkbox")){
					Log.v("gg", "cb-i:"+i);
					AppsFlexiFormCheckBoxView mAppsFlexiFormCheckBoxView = new AppsFlexiFormCheckBoxView (mContext);
					mAppsFlexiFormCheckBoxView.initView(layouttype);
					mAppsFlexiFormCheckBoxView.SetFlexiFormValue(item);
					mAppsFlexiFormCheckBoxView.AddCheckBoxViews();
					String value = mDefaultlmap.get(item.getId()); 
					if(!TextUtils.isEmpty(value)){//说明有数据
						mAppsFlexiFormCheckBoxView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					// Added without the shared params, so this view gets the container's default
					// layout params.
					mLayoutContent.addView(mAppsFlexiFormCheckBoxView);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormCheckBoxView);
				}else if(inputType.equals("radio")){
					Log.v("gg", "radio-i:"+i);
					AppsFlexiFormRadioView mAppsFlexiFormIntroView = new AppsFlexiFormRadioView(mContext);
					mAppsFlexiFormIntroView.initView(layouttype);
					mAppsFlexiFormIntroView.SetFlexiFormValue(item);
					mAppsFlexiFormIntroView.AddRadioView();
					String value = mDefaultlmap.get(item.getId()); 
					if(!TextUtils.isEmpty(value)){//说明有数据
						mAppsFlexiFormIntroView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormIntroView);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroView);
				}else if (inputType.equals("textarea")) {
					Log.v("gg", "textarea-i:"+i);
					AppsFlexiFormIntroTextareaView mAppsFlexiFormIntroTextareaView = new AppsFlexiFormIntroTextareaView(mContext);
					mAppsFlexiFormIntroTextareaView.initView(layouttype);
					mAppsFlexiFormIntroTextareaView.SetFlexiFormValue(item);
					String value = mDefaultlmap.get(item.getId()); 
					if(!TextUtils.isEmpty(value)){//说明有数据
						mAppsFlexiFormIntroTextareaView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormIntroTextareaView,params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroTextareaView);
				}else if (inputType.equals("camera")) {
					Log.v("gg", "camera-i:"+i);
					AppsFlexiFormCameraView mAppsFlexiFormCameraView = new AppsFlexiFormCameraView(mContext);
					mAppsFlexiFormCameraView.initView(layouttype);
					mAppsFlexiFormCameraView.SetFlexiFormValue(item);
					String value = mDefaultlmap.get(item.getId()); 
					if(!TextUtils.isEmpty(value)){//说明有数据
						mAppsFlexiFormCameraView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormCameraView,params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormCameraView);
					// The camera view receives the fragment's unique tag and its index in the
					// list; the photo callbacks find it again by Save.CameraViewPosition in this
					// same list.
					mAppsFlexiFormCameraView.setUniqueTagAndViewAtPosition(getUniqueTag(), AppsFlexiFormBaseViewList.size()-1);
				}else if(inputType.equals("email")){
					Log.v("gg", "eee:"+i);
					AppsFlexiFormIntroEmailView mAppsFlexiFormIntroEmailView = new AppsFlexiFormIntroEmailView(mContext) ;
					mAppsFlexiFormIntroEmailView.initView(layouttype);
					mAppsFlexiFormIntroEmailView.SetFlexiFormValue(item);
					String value = mDefaultlmap.get(item.getId()); 
					if(!TextUtils.isEmpty(value)){//说明有数据
						mAppsFlexiFormIntroEmailView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
						mDefaultlmap.put(item.getId(), null);
					}
					mLayoutContent.addView(mAppsFlexiFormIntroEmailView,params);
					AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroEmailView);
				}
			}
		}
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request,String action) {
		onCancelLoadingDialog();
		// A failed form fetch hides the form; any other failed request is a submit and gets a
		// failure dialog.
		if(action == mUrl){
			mScrollView.setVisibility(View.GONE);
		}else{
			final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1); 	//dialog
			appsDialogView.show();
			appsDialogView.setDialogLeftButText(R.string.sure);
			appsDialogView.setDialogMessage(R.string.sumbit_faile);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
				
				@Override
				public void DialogRightBTOnClick() {
					
				}
				@Override
				public void DialogOneButton() {
					appsDialogView.DialogCancel();
				}
				@Override
				public void callBack() {}
				@Override
				public void DialogLeftBTOnClick() {}
			});
		}
	}
	public void onClick(View v){
		// Nothing is sent unless the click came from the submit button and at least one field view
		// exists.
		if(v == mSubmitBt && AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size() > 0){
			String imageURL;
			DataList.clear();
			StringBuffer sb = new StringBuffer();
			for(int i = 0 ; i < AppsFlexiFormBaseViewList.size() ; i++){
				AppsFlexiFormBaseView  appsFlexiFormBaseView = AppsFlexiFormBaseViewList.get(i);
				if(appsFlexiFormBaseView instanceof AppsFlexiFormCameraView){
					AppsFlexiFormCameraView mAppsFlexiFormCameraView = (AppsFlexiFormCameraView) appsFlexiFormBaseView;
					// Image URLs of all camera fields are joined with "_", e.g. two cameras with
					// u1 and u2 give "u1_u2".
					imageURL  = mAppsFlexiFormCameraView.UpToServerimage; 
					if(TextUtils.isEmpty(sb.toString())){ 
						sb.append(imageURL);
					}else{
						sb.append("_"); 
						sb.append(imageURL);
					}
				}
				// Valid views add their id-to-value pairs to lmap and, with the label of the
				// matching field (or "" if none matches), to DataList.
				if(appsFlexiFormBaseView.isValidInput()){
					Map<String, String> tempMap = appsFlexiFormBaseView.GetUpLoadValues();
					if(tempMap!=null&&tempMap.size()>0){
						Iterator<java.util.Map.Entry<String, String>> iter = tempMap.entrySet().iterator();
						while(iter.hasNext()){			//获取key-value集合中的元素项
							java.util.Map.Entry<String, String> entry = iter.next();
							//Get the key and value.
							lmap.put(entry.getKey(), entry.getValue());
							String inputLabel = "";
							for(int j = 0 ;j < mFlexiFormList.size(); j++){
								if(entry.getKey().equals(mFlexiFormList.get(j).getId())){
									inputLabel = mFlexiFormList.get(j).getInputLabel();
									break;
								}
							}
							String [] str = new String[2];
							str[0] = inputLabel;
							str[1] = entry.getValue();
							DataList.add(str);
						}
					}
				}else{
					// The first invalid field stops the submit: the collected values are dropped
					// and that field's message is shown, so nothing is posted.
					lmap.clear();
					DataList.clear();
					mSubmitBt.setClickable(true);
					String title = appsFlexiFormBaseView.GetisValidInputTitle();
					final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1); 	//dialog
					appsDialogView.show();
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogMessage(title);
					appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@Override
						public void DialogRightBTOnClick() {
						}
						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();
						}
						@Override
						public void callBack() {}
						@Override
						public void DialogLeftBTOnClick() {}
					});
					return;
				}
			}
			// The joined image string is kept and passed along with lmap to postData.
			UpToServerImage = sb.toString();
			postData(UpToServerImage,lmap);
		}
	}
	private  boolean postPhotofile(String imagePath){
		boolean isSubmitted = false ;
		// The stored login token and the app id go with the file as text parts of the multipart
		// request.
		String token = (String) AppsLocalConfig.readConfig(mContext, "tokenFile",
		        "token", null, 5);
		StringBuffer sb = new StringBuffer();	
		String destUrl = AppsDataInfo.getInstance(mContext).getServer() +"/wc_mg/imageUpload_uploadImage.action";
		MultipartEntity entity =  new MultipartEntity();
		HttpPost post;
		HttpClient httpClient;
		HttpResponse httpResponse;
		HttpEntity httpEntity;
		InputStream is;
		BufferedReader br;
		String line;
		try {
			entity.addPart("appId",new StringBody(AppsProjectInfo.getInstance(mContext).appID));
			entity.addPart("token",new StringBody(token));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try{
			// An empty path returns false before any network call; a path whose file does not
			// exist still sends the request, without a file part.
			if(TextUtils.isEmpty(imagePath)){
				return isSubmitted;
			}
			File file = new File(imagePath);
			if(file.exists()){
				FileBody fileupload = new FileBody(file); 
				entity.addPart("file",fileupload);
			}
			post = new HttpPost(destUrl);
			post.setEntity(entity);
			httpClient = new DefaultHttpClient();
			httpResponse = httpClient.execute(post);
			httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();
			br = new BufferedReader(new InputStreamReader(is));
			// The whole reply is read into one string before it is parsed as JSON.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String json = sb.toString();
			if(!TextUtils.isEmpty(json)){
				JSONObject object = new JSONObject(json);
				String URLupload = null;
				// "status" gives the result and "url" the server location, stored in
				// Save.backToServer even when it is null.
				boolean isSuccess = object.getBoolean("status");
				if(object.has("url")){
					URLupload = object.getString("url");
				}
				Save.backToServer = URLupload;
				isSubmitted = isSuccess;
				// isSubmitted is set before "msg" is read, so a reply without "msg" throws here
				// yet still returns the status already taken.
				String msg = object.getString("msg");
				if (!isSubmitted && !TextUtils.isEmpty(msg) && msg.equals("image upload too many")) {
				  isUploadTooMany = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isSubmitted;
	}
	private boolean postData(String imageURl, Map<String, String> uplmap){
		StringBuffer stringBuffer = new StringBuffer();
		StringBuffer stringKey = new StringBuffer();
		StringBuffer stringValue = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_saveFlexiForm.action");
		String destUrl = stringBuffer.toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		String mToken  = (String)AppsLocalConfig.readConfig(mContext, "tokenFile",
		        "token", null, 5);
		params.put("token", mToken);									//加入token验证
		params.put("projectId", AppsProjectInfo.getInstance(mContext).getAppID());
		// Only real input fields are sent; intro_button and intro_form entries are skipped, and
		// labels and values are URL-encoded as UTF-8.
		for(int j = 0 ; j < mFlexiFormList.size() ; j++){
			if(!mFlexiFormList.get(j).getInputType().equals("intro_button")&&!mFlexiFormList.get(j).getInputType().equals("intro_form")){
				try {
					// The last index gets no trailing comma; e.g. [text A="x", date B empty] gives
					// fieldKey "A,B" and fieldValue "x, ", because an empty value is sent as a
					// single space.
					if(j == mFlexiFormList.size()-1){
						if(!mFlexiFormList.get(j).getInputType().equals("intro_button")&&!mFlexiFormList.get(j).getInputType().equals("intro_form")){
							String keys = URLEncoder.encode(mFlexiFormList.get(j).getInputLabel(), "utf8");
							stringKey.append(keys);
							String values = lmap.get(mFlexiFormList.get(j).getId());
							if(TextUtils.isEmpty(values)){
								stringValue.append(" ");
							}else{
								values = URLEncoder.encode(values, "utf8");
								stringValue.append(values);
							}
						}
					}else{
						String keys = URLEncoder.encode(mFlexiFormList.get(j).getInputLabel(), "utf8");
						stringKey.append(keys);
						stringKey.append(",");
						boolean islast;
						String values = lmap.get(mFlexiFormList.get(j).getId());
						// isLastInputView starting at a non-intro index returns true at once, so
						// in practice each earlier value is followed by a comma.
						islast = isLastInputView(j);
						if(TextUtils.isEmpty(values)){
							if(islast){
								stringValue.append(" ");
								stringValue.append(",");
							}else{
								stringValue.append(" ");
							}
						}else{
							values = URLEncoder.encode(values, "utf8");
							if(islast){
								stringValue.append(values);
								stringValue.append(",");
							}else{
								stringValue.append(values);
							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Both params are rewritten on each pass; after the last pass they hold the complete
			// strings.
			params.put("fieldKey", stringKey.toString());
			params.put("fieldValue", stringValue.toString());
		}
		try {
			// A new loading dialog is shown only if none is open, so a dialog that is already
			// showing is not stacked.
			if(!loginDialog.isShowing()){
				loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
				loginDialog.show( AppsCommonUtil.getString(mContext, R.string.sumbiting));
			}
			// The reply comes back to httpRequestDidFinish with this save URL as the action, which
			// sends it to the save branch.
			new AppsHttpRequest(mContext).post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
    /**
     * Checks whether an input field (not intro_button or intro_form) exists at or after position j
     * @param j the position of mFlexiFormList
     * @return true if such an input field is found
     */
    public boolean isLastInputView(int j){
    	// Also returns true when j is at or beyond the list size, because the loop then never
    	// runs.
    	boolean islast = true;
    	for(int i = j ; i < mFlexiFormList.size(); i++){
			if(mFlexiFormList.get(i).getInputType().equals("intro_button")||mFlexiFormList.get(i).getInputType().equals("intro_form")){
				islast = false;
			}else{
				islast = true;
				break;
			}
		}
		return islast;
    }
    /**
     * Hide show all subviews  Keyboard  
     */
    public void HideAllViewKeyboard(){
    	// Called from onDestroyView so that no soft keyboard stays open after the form is gone.
    	if(AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size()>0){
    		for(int i = 0 ; i < AppsFlexiFormBaseViewList.size(); i++){
    			AppsFlexiFormBaseView appsFlexiFormBaseView = AppsFlexiFormBaseViewList.get(i);
    			appsFlexiFormBaseView.HideKeyboard();
    		}
    	}
    }
	public void onDestroyView() {
		// Clears any pending jump so that a later resume does not push the list page.
		jumptoList = null;
		fragmentInfo.setFlexiformlist(null);
		appsFragmentsetShareBtINVISIBLE();
		appsFragmentgetShareBt().setTag(0);
		Bitmap shareBackgroundBitmap = null;
		String shareBackground = "assets/projectinfo/www/css/btn-layout-share.png";
		try {
			shareBackgroundBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, shareBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The usual share background is restored only if the asset loads; otherwise the form's
		// background stays on the button.
		if(shareBackgroundBitmap != null){
			appsFragmentgetShareBt().setBackgroundDrawable(new BitmapDrawable(shareBackgroundBitmap));
		}
		HideAllViewKeyboard();
		super.onDestroyView();
	}
	public void appsFlexFormBtClickt(Button mShareBt) {
		// The inputs are saved first, so that DrawAutoView can restore them when the form is drawn
		// again after returning.
		SavemDefaultlmap();
		Bundle bundle = new Bundle();
		bundle.putString("title", fragmentInfo.getTitle());
		bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
		Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment = new Flexi_Form_BaseShowFlexiForm_Fragment();
        pushNext(mFlexi_FormLayout1_Show_Fragment, true);
        mFlexi_FormLayout1_Show_Fragment.setArguments(bundle);
	}
	/**
	 * Applies the app's configured language to the context
	 */
	private void changeLanguage(){
		// "zh_cn" selects type 0 and any other language type 1; MainTools.changeLanguage applies
		// it to the context before localized text is read.
		int lType = 0;
		String language = AppsDataInfo.getInstance(mContext).getLanguage();
		if (language.equals("zh_cn")) {
			lType = 0;
		} else {
			lType = 1;
		}
		Log.v("gg2","lType:"+lType);
		// 切换国际化语言
		MainTools.changeLanguage(mContext, lType);
	}
}
