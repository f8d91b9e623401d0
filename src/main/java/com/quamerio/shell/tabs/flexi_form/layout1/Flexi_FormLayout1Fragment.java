package com.quamerio.shell.tabs.flexi_form.layout1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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

//is  flexiform  info  list
@SuppressLint("ValidFragment")
public class Flexi_FormLayout1Fragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,View.OnClickListener,AppsFragmentActivity.ShareBtFlexiClicktListener { 
	/**
	 * Set from getActivity in onCreate; SendTodirect casts it to AppsFragmentContainerActivity, so
	 * the host activity must be of that type when a jump to the list is requested.
	 */
	private FragmentActivity mContext;
	/**
	 * Server base address from AppsDataInfo; both endpoints are built as this value followed by
	 * /wc_mg/ and the action name.
	 */
	private String ServerUrL;
	/**
	 * URL of the form fetch. Besides addressing the request, it is what httpRequestDidFinish and
	 * httpRequestDidFail compare the action against to tell a fetch reply from a submit reply.
	 */
	private String mUrl;
	private ScrollView mScrollView; 
	/**
	 * Sent as the customizeTabId parameter of the fetch, so it selects which form the server
	 * returns.
	 */
	private String customizeTabId;
	/**
	 * The loading dialog currently in use; fetch, submit and photo upload each replace it with a
	 * new instance, and onCancelLoadingDialog dismisses whichever one this field holds at that
	 * moment.
	 */
	private AppsLoadingDialog loginDialog;
	/**
	 * Request codes checked in onActivityResult: PHOTOGRAPH takes the path from Save.photoPhoto,
	 * PHOTOGET takes it from the returned intent's URI.
	 */
	public static final int NONE = 0;
	public static final int PHOTOGRAPH = 1;// 拍照
	public static final int PHOTOGET = 2;// 从文件中获取照
	private Button mSubmitBt;
	private AppsHttpRequest request;
	private LinearLayout mLayoutContent;
	private LinearLayout mLinearLayoutIntraContent;
	/**
	 * One view per drawn field, in mFlexiFormList order. Save.CameraViewPosition is an index into
	 * this list, so its order must match the order in which DrawAutoView adds views.
	 */
	private ArrayList<AppsFlexiFormBaseView> AppsFlexiFormBaseViewList;
	/**
	 * Field definitions parsed from the cache or the fetch reply and reordered with intro_button
	 * items first; postData walks it to build the key and value lists.
	 */
	private ArrayList<FlexiForm> mFlexiFormList;
	LinearLayout.LayoutParams params;
	/**
	 * Only used in onResume, as the view that carries the pre-draw listener.
	 */
	private LinearLayout mLinearLayoutGone;
	private LinearLayout mLinearLayoutBT;
	private Resources resources;
	/**
	 * Preview bitmap of the most recent photo; PostPhotoTask may replace it with the downsampled
	 * copy, and shows it on the camera view after a successful upload.
	 */
	public  Bitmap mSuccessShowBitmap; 
	private final int REFRESHVIEW=1;  
	/**
	 * Field id to submitted value, filled by onClick and read by postData; emptied after a
	 * successful submit or when a field fails validation.
	 */
	HashMap<String, String>lmap=new HashMap<String, String>();
	/**
	 * Files larger than 500,000 bytes are downsampled before upload; for example a 1,250,000-byte
	 * photo gives a scale of 0.4.
	 */
	private final int MAX_IMAGEDATA_LEN=500*1000;
	/**
	 * File name handed to AppsImageFactory.renameBitmap for the compressed copy; the local
	 * tempPath in onActivityResult is a different variable.
	 */
	private final String tempPath="xinpu_temp.jpg";
	/**
	 * Underscore-joined camera image values gathered by onClick, passed to postData and reset
	 * after a successful submit.
	 */
	private String UpToServerImage=null; 
	/**
	 * Set true in onResume and cleared by the first pre-draw, so AdjustSubmitBtPosition runs once
	 * after each resume no matter how often the view redraws.
	 */
	private boolean isScrooto=false;   //for srcoolow to photo  position
	/**
	 * Copy of fragmentInfo's flexiformlist value; a non-empty value makes SendTodirect go straight
	 * to the list.
	 */
	private String jumptoList=null;    //for listview data can add  directly
	/**
	 * Default text put into numeral fields when IsFromBranch is false, and into text fields whose
	 * label matches the flexi_form_shop string.
	 */
	private String branchName;	//for change current location to branch name when  input value is empty 
	public boolean isIsFromBranch() {
		return IsFromBranch;
	}
	public void setIsFromBranch(boolean isFromBranch) {
		IsFromBranch = isFromBranch;
	}
	private int layouttype=1;  // layout1
	/**
	 * One {label, value} pair per submitted value, built alongside lmap; after a successful submit
	 * the pairs become the body of the stored NotificationMessage.
	 */
	private ArrayList<String[]>DataList=new ArrayList<String[]>();
	/**
	 * Field id to the input saved by SavemDefaultlmap. DrawAutoView restores a non-empty entry and
	 * then sets it to null, so each saved value is put back only once.
	 */
	HashMap<String, String>mDefaultlmap=new HashMap<String, String>();
	/**
	 * True when onCreateView drew the form from the cache. In that case no loading dialog is
	 * shown, and the fetch reply only refreshes the cache instead of redrawing.
	 */
	private boolean hasCachedData=false;
	private boolean IsFromBranch=false;
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	/**
	 * Set by postPhotofile on the background thread when the server's msg is "image upload too
	 * many"; onPostExecute reads it to choose the failure message and resets it.
	 */
	private boolean isUploadTooMany=false; 
	//restarts the photo upload with the path given in msg.obj
	private final Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only REFRESHVIEW is handled; it assumes Save.CameraViewPosition points at a camera
			// view in the current list.
			if (msg.what==REFRESHVIEW) {
				int pos=Save.CameraViewPosition;
				AppsFlexiFormCameraView mAppsFlexiFormCameraView=(AppsFlexiFormCameraView) AppsFlexiFormBaseViewList.get(pos);
				String myTempPath=(String) msg.obj;
				// An empty path leaves Save.upImagePath as it was, so the task then uploads
				// whatever path is already stored there.
				if (!TextUtils.isEmpty(myTempPath)) {
					mAppsFlexiFormCameraView.UpToServerimage=myTempPath;
					Save.upImagePath=myTempPath;
				}
				// A new task per message, since an AsyncTask instance can be executed only once.
				PostPhotoTask postPhotoTask=new PostPhotoTask(mContext);
				postPhotoTask.execute();
			}
		}
	};
	public Flexi_FormLayout1Fragment() {
		super();
	} 

	public Flexi_FormLayout1Fragment(AppsFragmentActivity context,int fragmentId) {
		super(context,fragmentId);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fetch URL is built here, before super.onCreate: for a server value S it reads
		// S/wc_mg/tabs_getFlexiForm.action. fragmentInfo must already be set when this runs, since
		// the tab id is read from it.
		mContext = getActivity();
		StringBuffer   stringBuffer=new StringBuffer();
		params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
		AppsFlexiFormBaseViewList=new	ArrayList<AppsFlexiFormBaseView>();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getFlexiForm.action");
		mUrl=stringBuffer.toString();
		customizeTabId=	fragmentInfo.getCustomizeTabId();
		super.onCreate(savedInstanceState);

	}
	/**
	 * Checks first for a pending jump to the list, then registers a pre-draw listener on
	 * mLinearLayoutGone; the listener returns true, so drawing always goes ahead.
	 */
	@Override
	public void onResume() {
		//only  ome to come here ,directly go to duibg list
          SendTodirect();
      	final	ViewTreeObserver vto = mLinearLayoutGone.getViewTreeObserver(); 
      	isScrooto=true;
       vto.addOnPreDrawListener(new  ViewTreeObserver.OnPreDrawListener(){ 
       
			@Override     
			public boolean onPreDraw() {  
				if(isScrooto){ 
					// AdjustSubmitBtPosition has an empty body here; a subclass overriding it
					// receives this call and the one in onCreateView.
					AdjustSubmitBtPosition(layouttype);
					isScrooto=false;
				} 
				return true;      
			}     
		});  
		super.onResume();
	}
	//here  you can decide  which  layout to use
	public void AdjustSubmitBtPosition(int layout) {
		
	}
	//see if comefrom list can directly go to doing list
	public void SendTodirect() { 
		// Reads and immediately clears fragmentInfo's flexiformlist, so a given value triggers the
		// jump only once; if the read throws, the trace is printed and jumptoList keeps its
		// earlier value.
		try {
			jumptoList=fragmentInfo.getFlexiformlist();
			fragmentInfo.setFlexiformlist(null);
		} catch (Exception e) { 
			e.printStackTrace();
		} 
		if (!TextUtils.isEmpty(jumptoList)) {
			jumptoList=null;
			fragmentInfo.setFlexiformlist(null);  
			AppsFragmentContainerActivity mAppsFragmentContainerActivity =  (AppsFragmentContainerActivity) mContext;
			// When the list fragment is already current, it is refreshed in place by calling its
			// onResume with MainTools.isRefresh set; otherwise a new list fragment is pushed with
			// this tab's title and id.
			AppsFragment previousFragment=mAppsFragmentContainerActivity.GetCurrentFragment();
			if (previousFragment instanceof Flexi_Form_BaseShowFlexiForm_Fragment) {
				MainTools.isRefresh=true;
				previousFragment.onResume();
			}else {
				  //add to backstack for after  finishd  can see thisflexi info
				MainTools.isRefresh=true;
				Bundle bundle = new Bundle();
				bundle.putString("title",fragmentInfo.getTitle());
				bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
				Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment = new Flexi_Form_BaseShowFlexiForm_Fragment();
				 pushNext(mFlexi_FormLayout1_Show_Fragment, true);
				mFlexi_FormLayout1_Show_Fragment.setArguments(bundle);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	         Bundle savedInstanceState) {
		loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_view, container, false);
		mFlexiFormList=new ArrayList<FlexiForm>();
		// onCreateView can run again for the same fragment instance while the view list created in
		// onCreate survives, so the list is emptied before views are drawn again.
		AppsFlexiFormBaseViewList.clear();
		resources=mContext.getResources();
		mLayoutContent=(LinearLayout) view.findViewById(R.id.flexi_form_layout1_content); 
		mLinearLayoutIntraContent=(LinearLayout) view.findViewById(R.id.flexi_form_layout1_intr_content);
		// The intro_button container starts GONE; DrawAutoView still adds intro_button views and
		// dividers to it.
		mLinearLayoutIntraContent.setVisibility(View.GONE);
		mScrollView=(ScrollView) view.findViewById(R.id.flexi_form_level1_scrollview);
		mLinearLayoutGone=(LinearLayout) view.findViewById(R.id.flexi_form_gone);
		mLinearLayoutBT=(LinearLayout) view.findViewById(R.id.flexi_form_bT);
		mSubmitBt=(Button) view.findViewById(R.id.flexi_form_mysumbit);
		mSubmitBt.setOnClickListener(this);
		String submitBackgroundPath;
		submitBackgroundPath="assets/projectinfo/www/css/skin-"+AppsDataInfo.getInstance(mContext).getHomePageSkin()+"/images/form-btn-bg-02.png";
	    AdjustSubmitBtPosition(layouttype);
		// Reads the form cached by httpRequestDidFinish under the same URL and tab id; mUrl must
		// already have been set by onCreate.
		mFlexiFormList = AppsCacheManager.defaultManager().ReadFlexiFormInfoDetailfromDetailCache(mContext,mUrl,fragmentInfo.getCustomizeTabId());
		// Tag 1 on the share button marks its form-list state; onDestroyView sets it back to 0 and
		// restores the default background.
		appsFragmentgetShareBt().setTag(1);
		//set share  bt background to  info list statue
        appsFragmentsetShareBtVisiable();
     	   appsFragmentgetShareBt().setBackgroundResource(R.drawable.flexi_info_list);
         appsFragmentsetShareBtFlexiClicktListener(this);
		// With cached data the form is drawn at once; initDataView still runs below, so the cache
		// gets refreshed from the server.
		if (mFlexiFormList!=null&&mFlexiFormList.size()>0) { 
		 hasCachedData=true;
		//change the data sort	
		 AddAppsFlexiFormIntroButtonViewTogether();
	     DrawAutoView();
		}else {
			hasCachedData=false;
		}
		initDataView();  	
		return view;
	}
	
	public void initDataView() {
		// The request object is created once and reused; each call posts the tab id and a
		// jsoncallback name, and mUrl is rebuilt with the same value it got in onCreate.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId",customizeTabId);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getFlexiForm.action");
		mUrl = stringBuffer.toString();
		// The dialog is shown only when nothing was drawn from the cache, and only after
		// onCreateView has set loginDialog.
		if(!hasCachedData){
			if (loginDialog!=null) { 
			loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
			}
		}
		request.post(this, mUrl, params);
}
	/**
	 * Looks up the camera view at Save.CameraViewPosition before checking the result, so that
	 * index must point at a camera view in AppsFlexiFormBaseViewList. Both branches record the
	 * image path in the view and in Save.upImagePath, decode a preview and start PostPhotoTask.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//vcheck which view super
		int pos=Save.CameraViewPosition;
		final AppsFlexiFormCameraView mAppsFlexiFormCameraView=(AppsFlexiFormCameraView) AppsFlexiFormBaseViewList.get(pos);
		
		// The camera or picker was closed without a picture.
		if (resultCode == Activity.RESULT_CANCELED) { 
			return;
		}
		if (requestCode == PHOTOGRAPH) { 
				if (resultCode == Activity.RESULT_OK) { 
				// The previous upload path is dropped and the preview goes back to the placeholder
				// before the new image is checked, so a failure below leaves no old photo showing.
				Save.upImagePath=null; 
				mAppsFlexiFormCameraView.mShowImage.setBackgroundResource(R.drawable.zhanweipic);
				//clean  former photo   no setptr
				if (mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()) { 
					mAppsFlexiFormCameraView.mShowBitmap.isRecycled(); 
					mAppsFlexiFormCameraView.mShowBitmap=null;
				} 
				// For PHOTOGRAPH the path is read from Save.photoPhoto, which has to be set before
				// the camera is launched; an empty value shows the operation_faile dialog and
				// nothing is uploaded.
				if (TextUtils.isEmpty(Save.photoPhoto)) {
					final AppsDialogView appsDialogView=new AppsDialogView(mContext, 1);
					appsDialogView.show();
					appsDialogView.setDialogMessage(R.string.operation_faile);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						
						public void DialogRightBTOnClick() {
							
						}

						@Override
						public void DialogOneButton() {  
							 appsDialogView.DialogCancel();
							 
						}
						public void DialogLeftBTOnClick() {
							
						}
						@Override
						public void callBack() {
						}
						
					});
				return;
					}
				File file=new File(Save.photoPhoto);
				mAppsFlexiFormCameraView.UpToServerimage= Save.photoPhoto;
				Save.upImagePath= Save.photoPhoto;
				mSuccessShowBitmap = AppsPhotoUtils.readPictureFromSDK(Save.photoPhoto, 10);//scale1/10
				mAppsFlexiFormCameraView.mShowBitmap=mSuccessShowBitmap; 
				// The task reads the path from Save.upImagePath, set just above, not from this
				// view.
				PostPhotoTask postPhotoTask=new PostPhotoTask(mContext); 
				postPhotoTask.execute();
			}
		}
		if (requestCode == PHOTOGET) {
			// A picker that returns no intent gets a toast and no upload.
			if (data==null) {
				Toast.makeText(mContext, "data null", Toast.LENGTH_LONG).show();
				return;
			}
			mAppsFlexiFormCameraView.mShowImage.setBackgroundResource(R.drawable.zhanweipic);
			//clean  former photo   no setptr
			if (mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()) { 
				mAppsFlexiFormCameraView.mShowBitmap.isRecycled(); 
				mAppsFlexiFormCameraView.mShowBitmap=null;
			} 
			//clear last photo
			Save.upImagePath=null;
			// 读取uri所在的图片
			Uri uri = data.getData();
			// Paths under /external or /storage are resolved to a real file path through
			// AppsCommonUtil.getRealFilePath; any other path, such as /sdcard/a.jpg, is used as it
			// stands.
			String tempPath=uri.getPath();
			if (tempPath.startsWith("/external")||tempPath.startsWith("/storage")) {
				Save.photoPhoto= AppsCommonUtil.getRealFilePath(mContext,uri);		
			}else {
				Save.photoPhoto= uri.getPath();
			}
		  // Only names ending in jpg, png or webp pass; for example a.jpeg fails because it ends
		  // in jpeg. A rejected pick shows a toast and returns without uploading.
		  if (TextUtils.isEmpty(Save.photoPhoto)||!(Save.photoPhoto.endsWith("jpg")||Save.photoPhoto.endsWith("png")||Save.photoPhoto.endsWith("webp"))) {
			Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_LONG).show();
			return;
		}
			if (mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()) { 
				mAppsFlexiFormCameraView.mShowBitmap.isRecycled(); 
				mAppsFlexiFormCameraView.mShowBitmap=null;
			}
			 
		if (TextUtils.isEmpty(Save.photoPhoto)) {
			final AppsDialogView appsDialogView=new AppsDialogView(mContext, 1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.operation_faile);
			appsDialogView.setDialogLeftButText(R.string.sure);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
				
				public void DialogRightBTOnClick() {
					
				}

				@Override
				public void DialogOneButton() { 
					 appsDialogView.DialogCancel();
				}
				public void DialogLeftBTOnClick() {
					
				}
				@Override
				public void callBack() {
				}
				
			});
		return;
			}
		File file=new File(Save.photoPhoto);
			  mAppsFlexiFormCameraView.UpToServerimage= Save.photoPhoto;
			  Save.upImagePath= Save.photoPhoto;
			mSuccessShowBitmap = AppsPhotoUtils.readPictureFromSDK(Save.photoPhoto, 10);//scale1/10
			  mAppsFlexiFormCameraView.mShowBitmap=mSuccessShowBitmap; 
			PostPhotoTask postPhotoTask=new PostPhotoTask(mContext); 
			postPhotoTask.execute();
			// Unlike the PHOTOGRAPH branch, this one passes the result on to
			// super.onActivityResult after starting the upload.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	 /**
	  * Called by the loading dialog on cancel and internally on every reply; it only dismisses the
	  * dialog held in loginDialog.
	  */
	 @Override
		public void onCancelLoadingDialog() {
			if (loginDialog != null) {
				loginDialog.dismiss();
			}

		} 
	/**
	 * Receives both kinds of reply. The fetch reply is always cached but drawn only when there was
	 * no cache; any other action is treated as the submit reply and parsed for isSuccess and id.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,String responseData) {
		 onCancelLoadingDialog();
		// An empty reply of either kind is ignored once the dialog is closed; no message is shown.
		if (TextUtils.isEmpty(responseData)) { 
			return;
		}
		// == compares references, so this branch is taken only when the request hands back the
		// same String object stored in mUrl; a different but equal string falls through to the
		// submit branch.
		if (mUrl==action) {
			if (responseData!=null) {
				mSubmitBt.setVisibility(View.VISIBLE);
				// The raw reply is cached before parsing, so the next onCreateView draws from it
				// even when hasCachedData keeps this reply from being drawn now.
				AppsCacheManager.defaultManager().saveAndClear(mContext,mUrl, fragmentInfo.getCustomizeTabId(),responseData, 1);
				if(!hasCachedData){
				try {
			     // If parsing throws, mFlexiFormList keeps the empty list from onCreateView and
			     // the scroll view is hidden below.
			     JSONArray jsonArray=	MainTools.subStringToJSONArray(responseData);
			     mFlexiFormList=FlexiForm.createFromJSON(jsonArray);
				} catch (Exception e) { 
					 
					e.printStackTrace();
				}
				if (mFlexiFormList!=null&&mFlexiFormList.size()>0) { 
					AddAppsFlexiFormIntroButtonViewTogether();
					DrawAutoView();
				}else {
					mScrollView.setVisibility(View.GONE);
				}
				} 
			}
			
		}else {
			boolean  isSuccessfull=false;
			String mSaveid = null;
			String tempResponseData=responseData; 
			if (!TextUtils.isEmpty(tempResponseData)) {
				// Keeps from the first "{" and drops the last character, which strips a JSONP
				// style wrapper such as callback({...}). A reply without "{" makes indexOf return
				// -1 and substring throws, which counts as failure.
				try { 
					tempResponseData=tempResponseData.substring(tempResponseData.indexOf("{"), tempResponseData.length()-1);
					JSONObject mJSONObject=new JSONObject(tempResponseData);
					// A missing isSuccess key throws and counts as failure; id is optional, so a
					// success without it stores the message with a null key.
					isSuccessfull=mJSONObject.getInt("isSuccess")==1?true:false;
					if (mJSONObject.has("id")) {
						 mSaveid=mJSONObject.getString("id");
					}
				} catch (Exception e) { 
					isSuccessfull=false;
				}
			}
			if (isSuccessfull) {
			         //add to database if sumbitd locally
				NotificationMessage m=new NotificationMessage();
				// Type 3 and setIncoming(false) store the record as an outgoing message for this
				// tab.
				m.setmKey(mSaveid);
					m.setTabID(fragmentInfo.getCustomizeTabId());
					m.setmType(3);
				  m.setIncoming(false);
				
			
				// The body joins the rows as label:value with #^*+# between rows and none after
				// the last; rows {Size, L} and {Qty, 3} give "Size:L#^*+#Qty:3". No record is
				// stored when DataList is empty.
				if (DataList!=null&&DataList.size()>0) {
					StringBuffer  sb=new StringBuffer();
					Iterator<Map.Entry<String, String>> entries = lmap.entrySet().iterator();  
					for(int i=0;i<DataList.size();i++){
						if (i==DataList.size()-1) {
							sb.append(DataList.get(i)[0]);	
							sb.append(":");
						sb.append(DataList.get(i)[1]);
						}else {
							sb.append(DataList.get(i)[0]);	
							sb.append(":");
							sb.append(DataList.get(i)[1]);
							sb.append("#^*+#"); 
						}  
					}
					 m.setmKey(mSaveid);
					 m.setSendDate(new Date().getTime());
					m.setBody(sb.toString());
					MessageDB.getInstance(mContext).putMessage(m);
				}  
				lmap.clear();
				DataList.clear();
				final AppsDialogView appsDialogView=new AppsDialogView(mContext, 1);
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.sumbit_sucess);
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					
					public void DialogRightBTOnClick() {
						
					}

					@Override
					public void DialogOneButton() { 
						 appsDialogView.DialogCancel();
						 
					}
					public void DialogLeftBTOnClick() {
						
					}
					@Override
					public void callBack() {
					}
					
				});
			// Every view, intro views included, is asked to empty its input after a successful
			// submit.
			for(int i=0;i<AppsFlexiFormBaseViewList.size();i++){
				AppsFlexiFormBaseView	mAppsFlexiFormBaseView= AppsFlexiFormBaseViewList.get(i);
				mAppsFlexiFormBaseView.SetInputValueEmpty(); //for empty
				}
			//clean sumbited data if  success
				if (mSuccessShowBitmap!=null&&!mSuccessShowBitmap.isRecycled()) {
					mSuccessShowBitmap.isRecycled();
					mSuccessShowBitmap=null;
				}
				// The shared photo state is cleared too, so the next submit and the next camera
				// result don't pick up this upload's URL or path.
				Save.backToServer=null;
				Save.photoPhoto=null;
				Save.upImagePath=null;
				mSubmitBt.setEnabled(true);
				UpToServerImage=null;
	
			}else {
			   // On failure lmap and DataList stay as collected; the next submit clears DataList
			   // at its start and overwrites lmap entries by field id.
			   final 	AppsDialogView appsDialogView=new AppsDialogView(mContext, 1);
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.sumbit_faile);
				appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					
					public void DialogRightBTOnClick() {
						
					}

					@Override
					public void DialogOneButton() { 
						 appsDialogView.DialogCancel();
						 
					}
					public void DialogLeftBTOnClick() {
						
					}
					@Override
					public void callBack() {
					}
					
				});
				mSubmitBt.setEnabled(true);
			}
		}
		
	
	}
	//make the  intro_button in still
	public void AddAppsFlexiFormIntroButtonViewTogether() {
		// Stable split: intro_button items first, everything else after, each group in its
		// original order. For [text A, intro_button B, date C, intro_button D] the result is [B,
		// D, A, C]. The list is changed in place, so this runs before DrawAutoView and before
		// postData walks the list.
		if (mFlexiFormList!=null&&mFlexiFormList.size()>0) { 
			    ArrayList<FlexiForm> intro_buttonFlexiFormList=new ArrayList<FlexiForm>();
			    ArrayList<FlexiForm> mtempFlexiFormList=new ArrayList<FlexiForm>();
			    mtempFlexiFormList.addAll(mFlexiFormList);
			    for(FlexiForm item:mFlexiFormList){
			    if(item.getInputType().equals("intro_button")){
			    	intro_buttonFlexiFormList.add(item);
			    	}
			    	} 
			    mFlexiFormList.clear();
			    if(intro_buttonFlexiFormList.size()>0){
			    mFlexiFormList.addAll(intro_buttonFlexiFormList);
			    } 
			    //then add the remaining items after the intro buttons
			    for(FlexiForm item:mtempFlexiFormList){
			     if (!item.getInputType().equals("intro_button")) {
			    	   mFlexiFormList.add(item);
				}
			     	} 
		}
	}
//save  the data when menu btn  clicked,when list user can  see their vale in textview, when you call DrawAutoView()  must call this method
	public void SavemDefaultlmap() {
		// Stores each view's SaveInputValue under its field id, overwriting older entries; views
		// without a FlexiForm are skipped.
		if (AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size()>0) { 
			for(int i=0;i<AppsFlexiFormBaseViewList.size();i++){
				AppsFlexiFormBaseView	mAppsFlexiFormBaseView= AppsFlexiFormBaseViewList.get(i);
				if(mAppsFlexiFormBaseView.mFlexiForm!=null){
				String key= mAppsFlexiFormBaseView.mFlexiForm.getId(); 
				mDefaultlmap.put(key, mAppsFlexiFormBaseView.SaveInputValue());
				} 
			  }
		}
	}
	/**
	 * Builds one view per definition, chosen by input type, and appends it to
	 * AppsFlexiFormBaseViewList in list order; types not matched below get no view and so take no
	 * part in submit.
	 */
	public void DrawAutoView() {
		//reflash , if tab data changed 
		if (mFlexiFormList==null||mFlexiFormList.size()<=0) {
			return;
		} 
		mSubmitBt.setVisibility(View.VISIBLE);
		AppsFlexiFormBaseViewList.clear();
     for(int i=0;i<mFlexiFormList.size();i++){
    	 FlexiForm item= mFlexiFormList.get(i);
    	String inputType=item.getInputType();
    	if (inputType.equals("intro_button")) { 
    		AppsFlexiFormIntroButtonView  mAppsFlexiFormIntroButtonView=new AppsFlexiFormIntroButtonView(mContext);
    		mAppsFlexiFormIntroButtonView.initView(layouttype);
    		mAppsFlexiFormIntroButtonView.SetFlexiFormValue(item);
    		mLinearLayoutIntraContent.addView(mAppsFlexiFormIntroButtonView,params);
    		AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroButtonView);
    	
			// Decides whether a 1-pixel lightGray divider follows this intro button: none when i+1
			// is below size-1 and the next item isn't an intro button. For [B, D, A, C] with B and
			// D intro buttons, i=0 has 1<3 but D is an intro button, so a divider follows B; i=1
			// has 2<3 and A isn't, so none follows D.
			if ((i+1<mFlexiFormList.size()-1)&&!mFlexiFormList.get(i+1).getInputType().equals("intro_button")) { 
			}else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				LinearLayout mLinearLayout=new LinearLayout(mContext);
				mLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightGray));
				params.height=1;
				mLinearLayoutIntraContent.addView(mLinearLayout,params);
			}
		}else if(inputType.equals("intro_form")){
			Log.v("gg", "intro_form-i:"+i);
		 AppsFlexiFormIntorTextView mAppsFlexiFormIntorTextView = new AppsFlexiFormIntorTextView(mContext);
		 mAppsFlexiFormIntorTextView.initView(layouttype);
		 mAppsFlexiFormIntorTextView.SetFlexiFormValue(item);
		 mLayoutContent.addView(mAppsFlexiFormIntorTextView, params);
		 AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntorTextView);
		}else if(inputType.equals("numeral")){
			AppsFlexFormNumeralView mAppsFlexFormNumeralView=new AppsFlexFormNumeralView(mContext);
			mAppsFlexFormNumeralView.initView(layouttype); 
				  // branchName is set before SetFlexiFormValue and a saved mDefaultlmap value is
				  // applied last, so a restored value wins over the branch name.
				  if (!IsFromBranch) {
					  mAppsFlexFormNumeralView.SetSaveInputValue(branchName);
						  }
				mAppsFlexFormNumeralView.SetFlexiFormValue(item);
				String value=mDefaultlmap.get(item.getId());
				if (!TextUtils.isEmpty(value)) {
					mAppsFlexFormNumeralView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
					// Setting the entry to null means a later redraw falls back to the field's own
					// value instead of restoring the same input again.
					mDefaultlmap.put(item.getId(), null);
			 } 
			mLayoutContent.addView(mAppsFlexFormNumeralView,params);
			AppsFlexiFormBaseViewList.add(mAppsFlexFormNumeralView);
		}else if(inputType.equals("text")){
		   AppsFlexiFormSinEdit mAppsFlexiFormSinEdit=new AppsFlexiFormSinEdit(mContext);
		   mAppsFlexiFormSinEdit.initView(layouttype);
		   // The label is trimmed and compared without case against the flexi_form_shop string; a
		   // match presets branchName.
		   if (item.getInputLabel().trim().equalsIgnoreCase(getResources().getString(R.string.flexi_form_shop))) {
			   mAppsFlexiFormSinEdit.SetSaveInputValue(branchName);
		}
		   mAppsFlexiFormSinEdit.SetFlexiFormValue(item); 
		   String value= mDefaultlmap.get(item.getId());
		   if (!TextUtils.isEmpty(value)) {
			   mAppsFlexiFormSinEdit.SetSaveInputValue(mDefaultlmap.get(item.getId()));
			   mDefaultlmap.put(item.getId(), null);
			   }
		   mLayoutContent.addView(mAppsFlexiFormSinEdit, params); 
		   AppsFlexiFormBaseViewList.add(mAppsFlexiFormSinEdit);
		}else if(inputType.equals("date")){
			Log.v("gg", "date-i:"+i);
			final AppsFlexiFormDateView mAppsFlexiFormDateView=new AppsFlexiFormDateView(mContext); 
			mAppsFlexiFormDateView.initView(layouttype);
			mAppsFlexiFormDateView.SetFlexiFormValue(item); 
			String value= mDefaultlmap.get(item.getId());
			   if (!TextUtils.isEmpty(value)) {
				   mAppsFlexiFormDateView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
				   mDefaultlmap.put(item.getId(), null);
			   }
			mLayoutContent.addView(mAppsFlexiFormDateView, params);
			AppsFlexiFormBaseViewList.add(mAppsFlexiFormDateView);
		}else if(inputType.endsWith("time")){
			Log.v("gg", "time-i:"+i);
			AppsFlexiFormTimeView mAppsFlexiFormTimeView=new AppsFlexiFormTimeView(mContext); 
			mAppsFlexiFormTimeView.initView(layouttype);
			mAppsFlexiFormTimeView.SetFlexiFormValue(item); 
			String value= mDefaultlmap.get(item.getId());
			   if (!TextUtils.isEmpty(value)) {
				   mAppsFlexiFormTimeView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
				   mDefaultlmap.put(item.getId(), null);
			   }
			mLayoutContent.addView(mAppsFlexiFormTimeView, params);
			AppsFlexiFormBaseViewList.add(mAppsFlexiFormTimeView);
		}else if(inputType.equals("checkbox")){
			Log.v("gg", "cb-i:"+i);
			final AppsFlexiFormCheckBoxView mAppsFlexiFormCheckBoxView=new AppsFlexiFormCheckBoxView(mContext); 
			mAppsFlexiFormCheckBoxView.initView(layouttype);
			mAppsFlexiFormCheckBoxView.SetFlexiFormValue(item); 
			// Option boxes are built after SetFlexiFormValue and before a saved value is restored;
			// the radio branch follows the same order with AddRadioView.
			mAppsFlexiFormCheckBoxView.AddCheckBoxViews();
			String value= mDefaultlmap.get(item.getId());
			   if (!TextUtils.isEmpty(value)) {
				   mAppsFlexiFormCheckBoxView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
				   mDefaultlmap.put(item.getId(), null);
			   }
			 mLayoutContent.addView(mAppsFlexiFormCheckBoxView, params);
			 AppsFlexiFormBaseViewList.add(mAppsFlexiFormCheckBoxView);
		}else if(inputType.equals("radio")){
			Log.v("gg", "radio-i:"+i);
			AppsFlexiFormRadioView  mAppsFlexiFormIntroView=new AppsFlexiFormRadioView(mContext);
			mAppsFlexiFormIntroView.initView(layouttype);
			mAppsFlexiFormIntroView.SetFlexiFormValue(item); 
			mAppsFlexiFormIntroView.AddRadioView();
			String value= mDefaultlmap.get(item.getId());
			   if (!TextUtils.isEmpty(value)) {
				   mAppsFlexiFormIntroView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
				   mDefaultlmap.put(item.getId(), null);
			   }
			 mLayoutContent.addView(mAppsFlexiFormIntroView, params);
			 AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroView);
		}
		else if(inputType.equals("textarea")){
			Log.v("gg", "textarea-i:"+i);
			AppsFlexiFormIntroTextareaView  mAppsFlexiFormIntroTextareaView=new AppsFlexiFormIntroTextareaView(mContext);
			mAppsFlexiFormIntroTextareaView.initView(layouttype);
			mAppsFlexiFormIntroTextareaView.SetFlexiFormValue(item); 
			String value= mDefaultlmap.get(item.getId());
			   if (!TextUtils.isEmpty(value)) {
				   mAppsFlexiFormIntroTextareaView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
				   mDefaultlmap.put(item.getId(), null);
			   }
			 mLayoutContent.addView(mAppsFlexiFormIntroTextareaView, params);
			 AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroTextareaView);
		}else if(inputType.equals("camera")){
			Log.v("gg", "camera-i:"+i);
			AppsFlexiFormCameraView  mAppsFlexiFormCameraView=new AppsFlexiFormCameraView(mContext);
			mAppsFlexiFormCameraView.initView(layouttype);
			mAppsFlexiFormCameraView.SetFlexiFormValue(item); 	
			String value= mDefaultlmap.get(item.getId());
			   if (!TextUtils.isEmpty(value)) {
				   mAppsFlexiFormCameraView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
				   mDefaultlmap.put(item.getId(), null);
			   }
			    mLayoutContent.addView(mAppsFlexiFormCameraView, params);
			    AppsFlexiFormBaseViewList.add(mAppsFlexiFormCameraView);
			    // The view learns its own index, size minus one right after it is added;
			    // onActivityResult, mHandler and PostPhotoTask look camera views up by index
			    // through Save.CameraViewPosition, so that index must match this one.
			    mAppsFlexiFormCameraView.setUniqueTagAndViewAtPosition(getUniqueTag(),AppsFlexiFormBaseViewList.size()-1);
		}else if(inputType.equals("email")){
			Log.v("gg", "eee:"+i);
			AppsFlexiFormIntroEmailView  mAppsFlexiFormIntroEmailView=new AppsFlexiFormIntroEmailView(mContext);
			mAppsFlexiFormIntroEmailView.initView(layouttype);
			mAppsFlexiFormIntroEmailView.SetFlexiFormValue(item); 
			String value= mDefaultlmap.get(item.getId());
			   if (!TextUtils.isEmpty(value)) {
				   mAppsFlexiFormIntroEmailView.SetSaveInputValue(mDefaultlmap.get(item.getId()));
				   mDefaultlmap.put(item.getId(), null);
			   }
			 mLayoutContent.addView(mAppsFlexiFormIntroEmailView, params);
			 AppsFlexiFormBaseViewList.add(mAppsFlexiFormIntroEmailView);
		}
     }
	
	}
	
	
	/**
	 * A failed fetch hides the scroll view, even when a cached form is already drawn; any other
	 * failed action is taken as a failed submit and shows the sumbit_faile dialog. The same
	 * reference comparison as in httpRequestDidFinish decides which.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		 onCancelLoadingDialog();
		if (action==mUrl) {
			mScrollView.setVisibility(View.GONE);
		}else {
			final AppsDialogView appsDialogView= new AppsDialogView(mContext, 1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.sumbit_faile);
			appsDialogView.setDialogLeftButText(R.string.sure);
			appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
				
				public void DialogRightBTOnClick() {
					
				}

				@Override
				public void DialogOneButton() { 
					 appsDialogView.DialogCancel();
					 
				}
				public void DialogLeftBTOnClick() {
					
				}
				@Override
				public void callBack() {
				}
				
			});
		}
	}

	/**
	 * Walks the field views in order. Camera values are joined with "_", so two cameras holding u1
	 * and u2 give u1_u2. Each valid view's upload values go into lmap and DataList; the first
	 * invalid view stops the walk, clears both, shows that view's own message, and nothing is
	 * posted.
	 */
	@Override
	public void onClick(View v) {
		if (v==mSubmitBt) {
			if (AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size()>0) {
			    DataList.clear();
			    StringBuffer sb=new StringBuffer();
				for(int i=0;i<AppsFlexiFormBaseViewList.size();i++){
					AppsFlexiFormBaseView	mAppsFlexiFormBaseView= AppsFlexiFormBaseViewList.get(i);
					if (mAppsFlexiFormBaseView instanceof AppsFlexiFormCameraView) {
						final	AppsFlexiFormCameraView	mAppsFlexiFormCameraView=	(AppsFlexiFormCameraView) mAppsFlexiFormBaseView;
						final	String imagURl=	mAppsFlexiFormCameraView.UpToServerimage;
						if (TextUtils.isEmpty(sb.toString())) {
							sb.append(imagURl);
						}else {
							sb.append("_"); 
							sb.append(imagURl);
						}
					}
					if(mAppsFlexiFormBaseView.isValidInput()){
						Map<String,String>tempMap=mAppsFlexiFormBaseView.GetUpLoadValues();
						if (tempMap!=null&&tempMap.size()>0) { 
							Iterator<Map.Entry<String, String>> iter = tempMap.entrySet().iterator(); 
							while (iter.hasNext()) { 
								Map.Entry<String, String> entry = iter.next();								 
								lmap.put(entry.getKey(), entry.getValue());
								String inputLabel="";
								// The label is found by matching the value's key against field
								// ids; a key that matches no field gets an empty label.
								for (int j = 0; j < mFlexiFormList.size(); j++) { 
									if (entry.getKey().equals(mFlexiFormList.get(j).getId())) {
										inputLabel=mFlexiFormList.get(j).getInputLabel();
										break;
									}
								} 
								String[]	str={inputLabel, entry.getValue()};
								// DataList is cleared at the start of each submit, on a
								// successful reply or an invalid field, so a retry does not
								// append the same rows twice.
								DataList.add(str);
							}  
						} 
					}else {
						lmap.clear();
						DataList.clear();
						//for not clickt, if your list spare this code
						mSubmitBt.setClickable(true);
						String title=mAppsFlexiFormBaseView.GetisValidInputTitle(); 
						final AppsDialogView appsDialogView=	new AppsDialogView(mContext, 1);
						appsDialogView.show();
						appsDialogView.setDialogLeftButText(R.string.sure);
						appsDialogView.setDialogMessage(title);
						appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
							
							public void DialogRightBTOnClick() {
								
							}

							@Override
							public void DialogOneButton() { 
								 appsDialogView.DialogCancel();
								 
							}
							public void DialogLeftBTOnClick() {
								
							}
							@Override
							public void callBack() {
							}
							
						});
					return;
					} 
				}
				//post to server
				UpToServerImage=sb.toString();
				// postData reads the values from the lmap field itself.
				postData(UpToServerImage,lmap);
			}
		} 
	}
	// upload the photo   single
	private boolean postPhotofile(String imagePath) {
		// Runs on PostPhotoTask's background thread. Sends a multipart POST with appId, token and
		// the file to wc_mg/imageUpload_uploadImage.action and returns the server's status; any
		// exception is printed and leaves the result as it stands.
		boolean isSubmitted=false;
		String token =(String) AppsLocalConfig.readConfig(mContext, "tokenFile", "token", null, 5);
		StringBuffer  sb=new StringBuffer();
		String destUrl=AppsDataInfo.getInstance(mContext).getServer()+"/wc_mg/imageUpload_uploadImage.action";
		MultipartEntity entity=new MultipartEntity(); 
		try {
			// If building a text part throws, the trace is printed and the request goes out
			// without it.
			entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(mContext).appID));
			entity.addPart("token", new StringBody(token));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
		  // An empty path returns false before any network call.
		  if (TextUtils.isEmpty(imagePath)) {
			return isSubmitted;
		}	
		  File file=new File(imagePath);
		  // A path that doesn't exist still sends the request, only without the file part.
		  if (file.exists()) { 
			  FileBody fileupload= new FileBody(file);
			  entity.addPart("file",fileupload);
		}
			HttpPost  post=new HttpPost(destUrl);
			post.setEntity(entity);
			HttpClient client=new DefaultHttpClient();
			HttpResponse httpResponse=client.execute(post);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			BufferedReader br = new BufferedReader(
					new InputStreamReader(is));
			String line = "";
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String json=sb.toString();
			if (!TextUtils.isEmpty(json)) { 
				JSONObject object=new JSONObject(json);
				String URLupload=null;
				// The reply must be JSON with a boolean status; url is optional, and its value,
				// null when absent, replaces Save.backToServer whether or not the upload
				// succeeded.
				boolean isSuccess=object.getBoolean("status");
				if (object.has("url")) {
					URLupload=object.getString("url");
				}
				//back to server save here when success
				Save.backToServer=URLupload;
				// The result is recorded before msg is read, so a reply without msg still returns
				// its status even though getString then throws.
				isSubmitted=isSuccess;
				String msg=object.getString("msg");
				if (!isSuccess) {
					if (!TextUtils.isEmpty(msg)) {
						if (msg.equals("image upload too many")) {
						isUploadTooMany=true;		
						}
					}
				}
			} 
		} catch (Exception e) { 
			e.printStackTrace();
		} 
		return isSubmitted;
	}
	//this  can   post String key=" aaaa,aaa "; String value=" d,,adf "; photo request as a  parameter, imageURL
	private	boolean postData(String imageURl,Map<String, String>uplmap){
		// Builds fieldKey and fieldValue from mFlexiFormList, skipping intro_button and intro_form
		// items; labels and values are URL-encoded as UTF-8, so a comma inside them can't split an
		// entry, and an empty value is sent as a single space. For [intro_form X, text Name = "a
		// b", date D empty] this gives fieldKey Name,D and fieldValue "a+b, ". The reply reaches
		// httpRequestDidFinish under this URL, not mUrl.
		StringBuffer   stringBuffer=new StringBuffer();
		StringBuffer  stringKey=new StringBuffer();
		StringBuffer   stringValue=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_saveFlexiForm.action");
		String destUrl= stringBuffer.toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId",fragmentInfo.getCustomizeTabId());
		String mToken= (String) AppsLocalConfig.readConfig(mContext, "tokenFile", "token",null ,5);
		params.put("token", mToken);
		params.put("projectId",AppsProjectInfo.getInstance(mContext).getAppID());
		// Every non-final entry is followed by a comma in both lists and the entry at the final
		// index has none; if the final item is an intro item, the lists end with a comma, as [text
		// A, intro_form X] gives "A,".
		for(int   j=0;j<mFlexiFormList.size();j++){
			if (mFlexiFormList.get(j).getInputType().equals("intro_button")||mFlexiFormList.get(j).getInputType().equals("intro_form")) {	
			   }else {
			   try {
				   if (j==mFlexiFormList.size()-1) {
						if (mFlexiFormList.get(j).getInputType().equals("intro_button")||mFlexiFormList.get(j).getInputType().equals("intro_form")) {	
						   }else {
							   String keys=URLEncoder.encode(mFlexiFormList.get(j).getInputLabel(), "utf8");
							   stringKey.append(keys);
							   String values=	lmap.get(mFlexiFormList.get(j).getId());
							   if (TextUtils.isEmpty(values)) {
								   stringValue.append(" ");
							   }else {
								   values=URLEncoder.encode(values, "utf8");
								   stringValue.append(values);
							  }
						   }
					}else {
						String keys=URLEncoder.encode(mFlexiFormList.get(j).getInputLabel(), "utf8");
						stringKey.append(keys);
						stringKey.append(",");
						String values=	lmap.get(mFlexiFormList.get(j).getId());
						// Here j is never an intro item, so isLastInputView(j) returns true at its
						// first step and the comma is always appended.
						boolean islast=isLastInputView(j);
						if (TextUtils.isEmpty(values)) {
							   if (islast) {
								  stringValue.append(" ");
								  stringValue.append(",");
							}else {
								stringValue.append(" ");
							}
						   }else {
							   values=URLEncoder.encode(values, "utf8");
							   if (islast) {
								   stringValue.append(values);
								   stringValue.append(",");
							}else {
								stringValue.append(values);
							}
						} 
					} 
				} catch (UnsupportedEncodingException e) { 
					e.printStackTrace();
				} 
		}
			  // These puts sit inside the loop and overwrite each other with the growing strings;
			  // the last pass leaves the full lists, and an empty form list sends neither
			  // parameter.
			  params.put("fieldKey", stringKey.toString());	
			  params.put("fieldValue", stringValue.toString());	
		}
		try {  
		// A new "submitting" dialog replaces the old one only when the current dialog isn't
		// showing.
		if (!loginDialog.isShowing()) {
			loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.sumbiting));
			} 
			AppsHttpRequest request=new AppsHttpRequest(mContext);
			request.post(Flexi_FormLayout1Fragment.this,destUrl,params);
	} catch (Exception e) { 
		
		e.printStackTrace();
	} 
		// Always returns true; exceptions while posting are only printed.
		return true;
	}
	//this get is the lastInputViewisn't button or  introform;
	public boolean isLastInputView(int j){
		// Returns true if index j or any later index holds an item that is neither intro_button
		// nor intro_form, and false if only intro items remain; for types [text, intro_form], j=0
		// gives true and j=1 gives false. A j at or past the end gives true.
		boolean islast=true;
		for(int i=j;i<mFlexiFormList.size();i++){
			if (mFlexiFormList.get(i).getInputType().equals("intro_button")||mFlexiFormList.get(i).getInputType().equals("intro_form")) {
				islast=false;
			}else {
				islast=true;
				break;
			}
		}
		return islast;
	}
  //now when  you move out of same page , you can set  is hidden directly can  improve 
	public void HideAllViewKeyboard(){
		// Asks each field view to hide its keyboard; onDestroyView calls it as the page goes away.
		if (AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size()>0) {
			for(int i=0;i<AppsFlexiFormBaseViewList.size();i++){
				AppsFlexiFormBaseView	mAppsFlexiFormBaseView= AppsFlexiFormBaseViewList.get(i);
				mAppsFlexiFormBaseView.HideKeyboard();
				}
			}
	}
	/**
	 * Undoes what onCreateView did to the shared share button: hides it, sets the tag back to 0
	 * and, if the asset loads, restores the default background. flexiformlist is cleared as well,
	 * so a stale value can't trigger SendTodirect later.
	 */
	@Override
	public void onDestroyView() { 
		   //reset the share bt state when leaving this page
			jumptoList=null;
			fragmentInfo.setFlexiformlist(null);
			appsFragmentsetShareBtINVISIBLE();
          	appsFragmentgetShareBt().setTag(0);
      	String shareBackground="assets/projectinfo/www/css/btn-layout-share.png";
          Bitmap shareBackgroundBitmap = null;
		try {
			shareBackgroundBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, shareBackground);
		} catch (IOException e) { 
			e.printStackTrace();
		}
        if (shareBackgroundBitmap!=null) {
			appsFragmentgetShareBt().setBackgroundDrawable(new BitmapDrawable(shareBackgroundBitmap));
			}
		HideAllViewKeyboard();
		super.onDestroyView();
	}

	/**
	 * Called for share-button taps while this form is shown. Current inputs are saved into
	 * mDefaultlmap first, so a later DrawAutoView can restore them; then the list fragment is
	 * pushed with this tab's title and id.
	 */
	@Override
	public void appsFlexFormBtClickt(Button mShareBt) {
		SavemDefaultlmap();
			Bundle bundle = new Bundle();
			bundle.putString("title",fragmentInfo.getTitle());
			bundle.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
			Log.v("111111customizeTabId",fragmentInfo.getCustomizeTabId());
			Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment = new Flexi_Form_BaseShowFlexiForm_Fragment();
			 pushNext(mFlexi_FormLayout1_Show_Fragment, true);
			mFlexi_FormLayout1_Show_Fragment.setArguments(bundle);
	}							                 	 


	
		 /**
		  * Maps the configured language to a type for MainTools.changeLanguage: "zh_cn" gives 0
		  * and anything else gives 1.
		  */
		 private  void changeLanguage() {
				String language=AppsDataInfo.getInstance(mContext).getLanguage();
				int lType=language.equals("zh_cn")?0:1;
				Log.v("gg1", "lType:"+lType);
				MainTools.changeLanguage(mContext, lType);
		}

		/**
		 * Uploads the image at Save.upImagePath off the UI thread: onPreExecute shows the dialog,
		 * doInBackground shrinks large files and calls postPhotofile, and onPostExecute updates
		 * the camera view at Save.CameraViewPosition.
		 */
		class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
			public final Context context;

			public PostPhotoTask(Context context) {
				this.context = context;
			}

			@Override
			protected void onPreExecute() {
			// The language is applied before the dialog's text is looked up.
			changeLanguage();
				loginDialog = new AppsLoadingDialog(mContext,
						R.style.LoadingDialog, Flexi_FormLayout1Fragment.this);
				loginDialog.show(AppsCommonUtil.getString(context,R.string.sumbiting_photo));
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) { 
				Boolean result=false;
				Bitmap mtempBitmap = null;
				try {
					//if it's larger than 500KB, should compressed
					if (!TextUtils.isEmpty(Save.upImagePath)) {
						File file = new File(Save.upImagePath);
						if (file.exists()&&file.length()>MAX_IMAGEDATA_LEN) {
							// scale is 500,000 divided by the file size, and ten times it,
							// truncated, picks the decode factor. A 2,000,000-byte file gives
							// scale 0.25 and 2, so it is read at factor 5; an 800,000-byte file
							// gives 0.625 and 6, so it is read at factor 1. renameBitmap then
							// writes the bitmap to tempPath with that scale, and Save.upImagePath
							// points at the new file.
							float scale=MAX_IMAGEDATA_LEN*1.0f/(file.length()*1.0f);
							if (mtempBitmap!=null&& !mtempBitmap.isRecycled()) { 
								mtempBitmap.isRecycled(); 
							} 
							int denominator = (int) (10*scale);
							if (denominator<5) {
								mtempBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath,5);
							}else {
								mtempBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath,1);
								
							} 
							// The decoded bitmap also becomes the preview shown after a successful
							// upload, replacing the one set in onActivityResult.
							mSuccessShowBitmap=mtempBitmap;
							String compressedPath= AppsImageFactory.renameBitmap(mtempBitmap, tempPath, scale);
							Save.upImagePath=compressedPath;
							AppsLog.e("imagePath", Save.upImagePath+" "+"|");
						}
					} 
					// Files within the limit are uploaded as they are; an exception before this
					// call leaves the result false.
					result = postPhotofile(Save.upImagePath); 
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
		
			} 
			@Override
			protected void onPostExecute(Boolean result) { 
				onCancelLoadingDialog(); 
				Boolean isUpSuccess=false;
				if (result!=null) {
					 isUpSuccess=result;
					 //important  this postion 
					int pos=Save.CameraViewPosition;
					AppsFlexiFormCameraView mAppsFlexiFormCameraView=(AppsFlexiFormCameraView) AppsFlexiFormBaseViewList.get(pos);
							if(isUpSuccess){
								if (AppsFlexiFormBaseViewList!=null&&AppsFlexiFormBaseViewList.size()>0) {
									mAppsFlexiFormCameraView.UpToServerimage=Save.backToServer;
									Save.upImagePath=null;
								    mAppsFlexiFormCameraView.mShowImage.setBackgroundDrawable(new BitmapDrawable(mSuccessShowBitmap));
								}
							}else{
								//if upfaile clean caches 
								Save.upImagePath=null; 
								Save.backToServer=null; 
								mAppsFlexiFormCameraView.UpToServerimage=null;
								mAppsFlexiFormCameraView.mShowImage.setBackgroundResource(R.drawable.zhanweipic);
								if (mAppsFlexiFormCameraView.mShowBitmap!=null&&!mAppsFlexiFormCameraView.mShowBitmap.isRecycled()) { 
									mAppsFlexiFormCameraView.mShowBitmap.isRecycled(); 
									mAppsFlexiFormCameraView.mShowBitmap=null;
								} 
								String msg;
								// The flag is reset here, so a later, different failure shows the
								// plain message.
								if (isUploadTooMany) {
									isUploadTooMany=false;
									msg=mContext.getResources().getString(R.string.upload_too_many); 
								}else {
									msg=mContext.getResources().getString(R.string.sumbit_faile);
								}
								final AppsDialogView appsDialogView=new AppsDialogView(mContext, 1);
								appsDialogView.show();
								appsDialogView.setDialogMessage(msg);
								appsDialogView.setDialogLeftButText(R.string.sure);
								appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
									
									public void DialogRightBTOnClick() {
										
									}

									@Override
									public void DialogOneButton() { 
										 appsDialogView.DialogCancel();
										 
									}
									public void DialogLeftBTOnClick() {
										
									}
									@Override
									public void callBack() {
									}
									
								});
						}
				} 
				super.onPostExecute(result);

			} 
		}

}
