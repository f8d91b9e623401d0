/*
 * Shows a paged list of comments for one item and lets the user post a text comment with an
 * optional image. The comment list is requested by onRefresh and onLoadMore, and the response
 * comes back in httpRequestDidFinish, which tells a list response from a post response by
 * comparing the action URL with CommentURL. processPhotoInfoTabList merges each page into the list
 * shared with the adapter. An image is picked or shot, then uploaded on a background thread by
 * PostPhotoTask. The returned URL is kept in URLupload and sent with the next comment. A
 * reverse-geocode lookup fills city, which goes out as the comment's address.
 */
package com.quamerio.shell.home_page.base.lynx.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsHttpRequest.AppsHttpRequestListener;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsDialogView.DialogBtClickinterfaceListen;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.views.AppsItemsDialogView.DialogItemsBtClickinterfaceListen;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsLoadingDialog.AppsLoadingDialogListener;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.AppsRefreshListView.AppsRefreshListViewListener;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.AppsCommentInfors;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.guoxuelian.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment has a constructor that takes arguments, which lint flags because the framework
 * rebuilds fragments through the no-argument constructor. Any state a recreated instance needs
 * must therefore come from getArguments(), as title and id do in onCreateView.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayaoutBaseLynxFragmentCommentIormation extends AppsNormalFragment implements AppsHttpRequestListener, AppsLoadingDialogListener, OnClickListener, AppsRefreshListViewListener {
	public Home_PageLayaoutBaseLynxFragmentCommentIormation(){}
	public Home_PageLayaoutBaseLynxFragmentCommentIormation(AppsRootFragment parentFragment, int containerViewId) {
		super(parentFragment, containerViewId);
	}

	/**
	 * Holds the preview of the attached image. It shows a 60x60 server thumbnail after an upload
	 * succeeds, and goes back to the chat icon after a failed upload or a successful post.
	 */
	private AppsFitnessImageView mAppsFitnessImageView;

	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * PHOTOGET and PHOTOGRAPH are the low decimal digit of the request codes built in onClick and
	 * takePhoto.
	 */
	private final int PHOTOGET = 2;
	/**
	 * Set in onCreate to the external storage root plus the package name; takePhoto creates this
	 * folder and writes camera shots into it.
	 */
	private String MROOT_DIR = null;
	private final int PHOTOGRAPH = 1;

	/**
	 * lat and lon come from local config with a default of "0"; destUrl is the comment-post
	 * endpoint built in onCreateView.
	 */
	String lon, lat, destUrl;
	/**
	 * Starts as the "unknown" string resource and is replaced by MyMKSearchListener once reverse
	 * geocoding answers. postData sends it as the address.
	 */
	private String city;
	/**
	 * Compared with the activity result code; 0 is the platform's RESULT_CANCELED, so a cancelled
	 * pick or shot is ignored.
	 */
	private int NONE = 0;
	private FragmentActivity mContext;
	private RelativeLayout mSendBT, mSendImage;
	/**
	 * True once the loaded rows reach the server's total count; onLoadMore stops asking for pages
	 * while it is set.
	 */
	protected boolean isLastPage = false;
	private String ServerUrL, CommentURL, id, title, mUrL;

	AppsHttpRequest request = null;
	/**
	 * 1-based page number of the most recent list request; onLoadMore increments it before
	 * requesting the next page.
	 */
	private int current = 1;
	/**
	 * The same list object is handed to the adapter in onCreate, so changing it here and then
	 * calling notifyDataSetChanged or setCount is what updates the screen.
	 */
	private ArrayList<CommentVO> AppsCommentInforsList;
	protected AppsRefreshListView m_vListView;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * The last parsed page. Non-null means data has loaded at least once; onResume and the failure
	 * paths use that to skip a reload or the cache fallback.
	 */
	private AppsCommentInfors mAppsCommentInfors;

	private EditText mSendEditTextView;
	/**
	 * loginDialog covers the image upload and psostloginDialog covers the comment post; both are
	 * dismissed in every request callback.
	 */
	protected AppsLoadingDialog loginDialog,psostloginDialog;

	private TextView tvSubmit;
	/**
	 * Set on the background thread by postPhotofile when the server says too many images were
	 * uploaded, then read and reset in onPostExecute to pick the error text.
	 */
	private boolean isUploadTooMany = false;// 上传是不是太多
	private Home_PageLayaoutBaseLynxCommentIormationAdapter mSQPhoto_Info_Tab_Level1Layout1CommentListViewAdapter;
	private MKSearch mSearch;
	private Resources resources;
	private MyMKSearchListener mMyMKSearchListener;
	private final int REFRESHVIEW = 1;
	/**
	 * MAX_IMAGEDATA_LEN and tempPath hold the same 500000-byte threshold and temp file name that
	 * PostPhotoTask writes inline.
	 */
	private final int MAX_IMAGEDATA_LEN = 500000;
	private final String tempPath = "xinpu_temp.jpg";
	/**
	 * A REFRESHVIEW message carries a file path in obj, and a non-empty path starts an image
	 * upload.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESHVIEW) {
				String myTempPath = (String) msg.obj;
				if (!TextUtils.isEmpty(myTempPath)) {
					// PostPhotoTask takes no path argument and reads the image path from the
					// shared Save.upImagePath, so the path must be stored there before the task
					// starts.
					Save.upImagePath = myTempPath;
					if (!TextUtils.isEmpty(Save.upImagePath)) {
						PostPhotoTask photoTask = new PostPhotoTask(
								mContext);
						photoTask.execute();
					}
				}
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this.getActivity();
		// Needs the activity, so it is computed here rather than in the field initializer;
		// takePhoto depends on it being set.
		MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + mContext.getPackageName();
		AppsCommentInforsList = new ArrayList<CommentVO>();
		// The adapter is created here and not in onCreateView, because onCreateView writes its
		// title and initView attaches it to the list.
		mSQPhoto_Info_Tab_Level1Layout1CommentListViewAdapter = new Home_PageLayaoutBaseLynxCommentIormationAdapter(AppsCommentInforsList,mContext);
		lat = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
				"UserLocationLatitude", "0", 5);
		lon = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
				"UserLocationLongitude", "0", 5);
		resources=mContext.getResources();
		AppsMapApplication app=(AppsMapApplication) mContext.getApplicationContext();
		// The map manager lives on the application object and is created once; later fragments
		// reuse it so MKSearch.init gets an initialised manager.
		if(app.mBMapManager == null){
		app.mBMapManager = new BMapManager(mContext);
		/**
		 * 如果BMapManager没有初始化则初始化BMapManager
		 */
		app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new AppsMapApplication.MyGeneralListener());
		}
		city=resources.getString(R.string.unknow);
		mSearch = new MKSearch();
		mMyMKSearchListener=new MyMKSearchListener();
		mSearch.init(app.mBMapManager, mMyMKSearchListener);
		// Reverse geocoding runs only when both stored coordinates are known. GeoPoint takes
		// integer micro-degrees: for example "30.5" times 1e6 gives 30500000. With the "0"
		// defaults, city keeps the unknown text.
		if (!lat.equals("0") && !lon.equals("0")) {
			mSearch.reverseGeocode(new GeoPoint((int) (Float
					.valueOf(lat) * 1e6), (int) (Float
					.valueOf(lon) * 1e6)));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Two cases here. If a page was already parsed, the existing rows and paging state are
		// re-applied with no network call. Otherwise page 1 is requested.
		setTitle(mContext.getResources().getString(R.string.comment_detail_title));
		if (null != mAppsCommentInfors) {
			if (AppsCommentInforsList != null && AppsCommentInforsList.size() > 0) {
				mSQPhoto_Info_Tab_Level1Layout1CommentListViewAdapter.setCount(AppsCommentInforsList);
			}
			setViewIsVisible(mAppsCommentInfors);
		}

		else {
			onRefresh();
		}
	}

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_home_page_base_lynxiniormation_comment, container,
				false);
		// Both title and id must be present in the arguments. id is sent as photoInfoTabId in
		// every list request and every post.
		title=(String)this.getArguments().get("title");
		mSQPhoto_Info_Tab_Level1Layout1CommentListViewAdapter.title = title;
		id=(String)this.getArguments().get("id");
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		psostloginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		initView(view);
		// CommentURL is server + "/wc_mg/tabs_getCommentList.action". It is also the action string
		// that httpRequestDidFinish matches, so list responses are told apart from post responses
		// by this exact URL.
		StringBuffer sB=new StringBuffer();
		sB.append(ServerUrL);
		sB.append("/");
		sB.append("wc_mg");
		sB.append("/");
		sB.append("tabs_getCommentList.action");
		CommentURL=sB.toString();
		StringBuffer stringBuffer=new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_addCommentCheckShield.action");
		destUrl=stringBuffer.toString();
		return view;
	}

	public void initView(View view) {
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyView);
		mSendBT = (RelativeLayout) view
				.findViewById(R.id.level2_comment_sendButton);
		mSendImage = (RelativeLayout) view
				.findViewById(R.id.level2_comment_sendimageButton);
		m_vListView = (AppsRefreshListView) view
				.findViewById(R.id.level2_comment_listView);

		mSendBT.setOnClickListener(this);
		mSendImage.setOnClickListener(this);
		m_vListView.setPullLoadEnable(true);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(mSQPhoto_Info_Tab_Level1Layout1CommentListViewAdapter);
		mSendEditTextView = (EditText) view
				.findViewById(R.id.level2_comment_sendText);
		mAppsFitnessImageView = (AppsFitnessImageView) view
				.findViewById(R.id.take_photo_image);
	}

	public void onCancelLoadingDialog() {
		if (null != loginDialog) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Sends the comment, the resolved city and, if present, the URL of an uploaded image. memberId
	 * and token are read from local config with a null default. The reply is handled in
	 * httpRequestDidFinish's non-list branch, which re-enables the send button.
	 */
	private boolean postData(String Content, String city, String pic) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("photoInfoTabId", id);
		params.put("comment", Content);
		params.put("address", city);
		if(!TextUtils.isEmpty(pic)){
		params.put("pic",pic);
		}
		String memberId = (String) AppsLocalConfig.readConfig(
				mContext, "MicroMallloginFile",
				"memberId", null, 5);
		params.put("memberId",memberId);
		String token = (String) AppsLocalConfig.readConfig(mContext,
				"tokenFile",
				"token", null, 5);
		params.put("token",token);
		if(null!=psostloginDialog){
			psostloginDialog.show(AppsCommonUtil.getString(mContext, R.string.sumbiting));
		}
		new AppsHttpRequest(mContext).post(this, destUrl, params);
		Log.i("cx","destUrl"+destUrl);
		Log.i("cx","params"+params.keySet());
		return true;
	}

	/**
	 * Switches between the list and the empty view only from the row count. With no rows,
	 * hasNetworkFlag picks the "no comments" text (true) or the no-network state (false).
	 */
	public void refreshView(boolean hasNetworkFlag) {
		if (AppsCommentInforsList != null && AppsCommentInforsList.size() == 0) {
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if(hasNetworkFlag){
				mAppsEmptyView.setEmptyContentShow(getResources().getString(R.string.sqphoto_info_base_no_comment_title));
			}
			else{
				mAppsEmptyView.setNotNetShow();
			}

		} else {
			m_vListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
		}
	}

	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Both dialogs are dismissed whichever request finished, since this callback serves both
		// the list and the post.
		onCancelLoadingDialog();
		if(null!=psostloginDialog){
			psostloginDialog.dismiss();
		}
		if (TextUtils.isEmpty(responseData)) {
			// An empty reply falls back to the cached first page only if nothing has loaded yet;
			// otherwise the rows on screen are kept.
			if (null == mAppsCommentInfors)
				DealCacheView(true);
			return;
		}
		if (action.equals(CommentURL)) {
			m_vListView.stopLoadMore();
			m_vListView.stopRefresh();
			try {
				// If parsing throws, mAppsCommentInfors keeps its previous value, so the last good
				// page is processed again.
				JSONObject jsonObject = MainTools
						.subStringToJSONObject(responseData);
				mAppsCommentInfors = AppsCommentInfors
						.createFromJSON(jsonObject);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (null != mAppsCommentInfors) {
				processPhotoInfoTabList(mAppsCommentInfors);

				// cache
				if (mAppsCommentInfors.getCurrent() == 1) {
					boolean mOpenCache = (Boolean) AppsLocalConfig.readConfig(
							mContext, "cache.data", "OpenCache", false, 2);
					if (mOpenCache) {
						String tabId=this.fragmentInfo.getCustomizeTabId();
						AppsCacheManager.defaultManager().saveAndClear(mContext,
								CommentURL,tabId+":"+id, responseData, 1);
					}
				}
			}
			refreshView(true);
			return;
		}
		
		else {
			boolean isSuccessfull = false;
			String reason = null;
			if (!TextUtils.isEmpty(responseData)) {
				try {
					// The reply is cut from its first "{" so any prefix before the JSON is
					// ignored. With no "{" at all, substring(-1) throws and the catch marks the
					// post as failed.
					String s = responseData.substring(
							responseData.indexOf("{"), responseData.length());
					JSONObject object = new JSONObject(s);
					if (object.has("status")) {
						// Only status 1 counts as success; the "result" text becomes the toast
						// shown on failure.
						isSuccessfull = object.getInt("status") == 1;
					}
					if (object.has("result")) {
						reason = object.getString("result");
					}
				} catch (Exception e) {
					isSuccessfull = false;
				}
			}
			if (isSuccessfull) {
				mAppsFitnessImageView.setAppsFitnessImageViewImagebackgroudNull();
				mAppsFitnessImageView.setBackgroundResource(R.drawable.online_chat_tabs_layout1_icon_chat);
				mSendBT.setEnabled(true);
				mSendEditTextView.setText("");
				Toast.makeText(mContext,
						mContext.getResources().getString(R.string.comment_success),
						500).show();
				// Clearing the upload path and URLupload keeps the next comment from carrying the
				// same image. onRefresh then reloads page 1 so the new comment appears.
				Save.upImagePath = null;
				URLupload=null;
				onRefresh();
				Intent intent = new Intent();  
		        // Sends a broadcast whose action is the package name plus ":reloadDetailListData:"
		        // and the tab id, so a receiver registered for that tab can reload its detail
		        // list.
		        intent.setAction(mContext.getPackageName()+" :reloadDetailListData:"+this.fragmentInfo.getCustomizeTabId());  
		        mContext.sendBroadcast(intent); 
			} else {
				mSendBT.setEnabled(true);
				if (TextUtils.isEmpty(reason)) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.comment_false), 500).show();
				} else {
					Toast.makeText(mContext, reason, 500).show();
				}
			}
		}
	}

	/**
	 * Returns null when caching is switched off or nothing is stored under the tabId:id key.
	 */
	public AppsCommentInfors ReadCacheData() {
		boolean mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, 2);
		AppsCommentInfors vo = null;
		String tabId=this.fragmentInfo.getCustomizeTabId();
		if (mOpenCache) {
			vo = AppsCacheManager.defaultManager()
					.ReadAppsCommentInforsfromDetailCache(mContext,
							CommentURL,tabId+":"+id);
		}
		return vo;
	}

	/**
	 * processPhotoInfoTabList ignores a null argument, so with no cache the view falls straight
	 * through to the empty-state choice in refreshView.
	 */
	public void DealCacheView(boolean flag) {
		boolean mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, 2);
		if (mOpenCache) {
			AppsCommentInfors mAppsCommentInfors = ReadCacheData();
			processPhotoInfoTabList(mAppsCommentInfors);
		}
		refreshView(flag);
	}

	/**
	 * Page 1 replaces all rows and any other page appends, so a pull-to-refresh resets the list
	 * while load-more grows it. The paging state is then recomputed from the server's total.
	 */
	protected void processPhotoInfoTabList(
			AppsCommentInfors mAppsCommentInfors) {
		if (mAppsCommentInfors == null) {
			return;
		}
		if (mAppsCommentInfors.getCurrent() == 1) {
			AppsCommentInforsList.clear();
			mSQPhoto_Info_Tab_Level1Layout1CommentListViewAdapter
					.notifyDataSetChanged();
			if (mAppsCommentInfors.getPageList() != null
					&& mAppsCommentInfors.getPageList().size() > 0) {
				AppsCommentInforsList.addAll(mAppsCommentInfors.getPageList());
				
				if (AppsCommentInforsList != null && AppsCommentInforsList.size() > 0) {
					mSQPhoto_Info_Tab_Level1Layout1CommentListViewAdapter.setCount(AppsCommentInforsList);
				}
			}
			mSQPhoto_Info_Tab_Level1Layout1CommentListViewAdapter
						.notifyDataSetChanged();
		} else {
			if (mAppsCommentInfors.getPageList() != null
					&& mAppsCommentInfors.getPageList().size() > 0) {
				AppsCommentInforsList.addAll(mAppsCommentInfors
						.getPageList());
				if (AppsCommentInforsList != null && AppsCommentInforsList.size() > 0) {
					mSQPhoto_Info_Tab_Level1Layout1CommentListViewAdapter.setCount(AppsCommentInforsList);
				}
			}
		}
		setViewIsVisible(mAppsCommentInfors);
	}

	private void setViewIsVisible(AppsCommentInfors mAppsCommentInfors) {
		// Compares loaded rows with the server's total count. For example, 20 rows of 35 keeps
		// load-more on; 35 of 35 marks the last page.
		if (AppsCommentInforsList != null
				&& AppsCommentInforsList.size() < mAppsCommentInfors
						.getCount()) {
			isLastPage = false;
			m_vListView.setIsLastPage(isLastPage);
			m_vListView.setPullLoadEnable(true);
		} else {
			isLastPage = true;
			m_vListView.setIsLastPage(isLastPage);
		}
		if (AppsCommentInforsList != null && AppsCommentInforsList.size() > 0) {
			m_vListView.setVisibility(View.VISIBLE);
		} else {
			m_vListView.setVisibility(View.GONE);
		}
	}

	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if(null!=psostloginDialog){
			psostloginDialog.dismiss();
		}
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		if (null == mAppsCommentInfors)
			DealCacheView(false);
		// Only a failed post re-enables the send button. A failed list request just stops the
		// refresh and load-more animations and shows the offline empty state.
		if(action.equals(destUrl)){
			mSendBT.setEnabled(true);
		}
		refreshView(false);
	}

	public void onDestroyView() {
		// The edit text's window token is still valid here, so the keyboard is hidden before super
		// tears the views down.
		AppsCommonUtil.hideKeyboard(mContext, mSendEditTextView.getWindowToken());
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	public void onClick(View v) {
		if (v == mSendBT) {
			// When LoginMember returns true, nothing is sent and the button stays enabled.
			if(MainTools.LoginMember(mContext)){
			return;
			}
			// The button stays disabled until the post's reply or failure callback re-enables it,
			// which blocks duplicate posts. The empty-text path re-enables it at once.
			mSendBT.setEnabled(false);
			String comment = mSendEditTextView.getText().toString();
			if (TextUtils.isEmpty(comment)) {
				createDialog(getResources().getString(R.string.comment_can_not_be_empty));
				mSendBT.setEnabled(true);
				return;
			}
			if (!TextUtils.isEmpty(comment)) {
				String mUrl=null;
				if (URLupload != null) {
					mUrl=URLupload;
				}
				postData(comment, city,mUrl);
			}
		} else {
			final AppsItemsDialogView mAppsItemsDialogView=new AppsItemsDialogView(mContext);
			mAppsItemsDialogView.setCancellable(true);
			mAppsItemsDialogView.show();
			mAppsItemsDialogView.setDialogItems1Message(mContext.getResources().getString(R.string.albums));
			mAppsItemsDialogView.setDialogItems2Message(mContext.getResources().getString(R.string.camera));
			mAppsItemsDialogView.setDialogItemsBtClickinterfaceListen(new DialogItemsBtClickinterfaceListen() {
				
				@Override
				public void callBack() {
					mAppsItemsDialogView.cancel();
				}

				@Override
				public void DialogItems2OnClick() {
					mAppsItemsDialogView.cancel();
					takePhoto();
				}
				
				@Override
				public void DialogItems1OnClick() {
					mAppsItemsDialogView.cancel();
					Intent albumintent;
					// Before API 19, a GET_CONTENT intent filtered to images is used; from 19 on,
					// the app picks straight from the external image store.
					if (Build.VERSION.SDK_INT < 19) {
						albumintent = new Intent(Intent.ACTION_GET_CONTENT);
						albumintent.setType(IMAGE_UNSPECIFIED);
					} else {
						albumintent = new Intent(Intent.ACTION_PICK, null);
						albumintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
					}
					// The request code encodes the fragment's numeric tag in the tens and above
					// and the source in the last digit. For example, tag "3" with PHOTOGET gives
					// 32.
					int code = Integer.parseInt(getUniqueTag()) * 10 + PHOTOGET;
					// When the activity is hosted inside a parent activity, the parent must start
					// the request, so the result is delivered through the parent.
					if (getActivity().getParent() == null) {
						getActivity().startActivityForResult(albumintent, code);
					} else {
						getActivity().getParent().startActivityForResult(albumintent, code);
					}
				}
			});
		}
	}

	private void takePhoto() {
		if (!AppsPhotoUtils.isHasSdcard()) {
			Toast.makeText(this.mContext, R.string.no_sdcard, Toast.LENGTH_LONG)
					.show();
			return;
		}
		try {
			File dir = new File(MROOT_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(dir, MainTools.createPhotoName());
			// The camera writes to the EXTRA_OUTPUT file and returns no path. The path is
			// therefore saved in Save.photoPhoto before launch and read back in onActivityResult.
			Save.photoPhoto = f.getAbsolutePath();
			Uri u = Uri.fromFile(f);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			// Same encoding for the camera: tag "3" with PHOTOGRAPH gives 31.
			int code = Integer.parseInt(getUniqueTag()) * 10 + PHOTOGRAPH;
			if (mContext.getParent() == null) {
				mContext.startActivityForResult(intent, code);
			} else {
				mContext.getParent().startActivityForResult(intent, code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
		// A cancelled camera or album result (code 0) leaves any earlier attachment untouched.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOGRAPH) {
			// On success the saved camera path becomes the upload path and PostPhotoTask starts.
			// If no path was saved, an "operation failed" dialog is shown instead.
			if (resultCode == FragmentActivity.RESULT_OK) {
			Save.upImagePath = null;
			if (TextUtils.isEmpty(Save.photoPhoto)) {
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.operation_faile);
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView
						.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
							public void DialogRightBTOnClick() {

							}

							public void DialogLeftBTOnClick() {

							}

							public void callBack() {

							}

							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
							}
						});
				return;
			} else {
				File mFile = new File(Save.photoPhoto);
				Save.upImagePath = Save.photoPhoto;
			}
			if (!TextUtils.isEmpty(Save.upImagePath)) {// 上传评论图片
				PostPhotoTask photoTask = new PostPhotoTask(mContext);
				photoTask.execute();
			}
			}
		}
		if (requestCode == PHOTOGET) {
			if (data == null) {
				Toast.makeText(mContext, "data null",  Toast.LENGTH_LONG)
						.show();
				return;
			}
			Save.upImagePath = null;
			Uri uri = data.getData();
			String path = uri.getPath();
			// Paths under "/external" or "/storage" are resolved to a file path through
			// getRealFilePath; any other URI path is used as it stands.
			if (path.startsWith("/external")||path.startsWith("/storage")) {
				Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext, uri);
			} else {
				Save.photoPhoto = uri.getPath();
			}
			// The extension test is case-sensitive. For example, "a.jpg" passes and "a.JPG" is
			// rejected with a toast.
			if(TextUtils.isEmpty(Save.photoPhoto)||!(Save.photoPhoto.endsWith("jpg")||Save.photoPhoto.endsWith("png")||Save.photoPhoto.endsWith("webp"))){
				 Toast.makeText(getActivity(), "请选择图片", Toast.LENGTH_LONG).show();
				 return;
			}
			if (TextUtils.isEmpty(Save.photoPhoto)) {
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.operation_faile);
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView
						.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
							public void DialogRightBTOnClick() {

							}

							public void DialogLeftBTOnClick() {

							}

							public void callBack() {

							}

							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
							}
						});
				return;
			} else {
				File mFile = new File(Save.photoPhoto);
				Save.upImagePath = Save.photoPhoto;
			}
			if (!TextUtils.isEmpty(Save.upImagePath)) {// 上传评论图片
				PostPhotoTask photoTask = new PostPhotoTask(mContext);
				photoTask.execute();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}catch(Exception ex){
		ex.printStackTrace();
		final AppsDialogView appsDialogView = new AppsDialogView(
				mContext, 1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(R.string.operation_faile);
		appsDialogView
		.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
			public void DialogRightBTOnClick() {

			}

			public void DialogLeftBTOnClick() {

			}

			public void callBack() {

			}

			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}
		});
	}
	} 

	/**
	 * Runs on PostPhotoTask's background thread and blocks on a multipart POST carrying appId,
	 * token and, if the file exists, the file. A missing file still posts the other parts. It
	 * returns the server's boolean status, or false on an empty path or an error.
	 */
	private boolean postPhotofile(String imagePath) {
		boolean isSubmitted = false;
		String token = (String) AppsLocalConfig.readConfig(mContext,
				"tokenFile",
				"token", null, 5);
		StringBuffer sb = new StringBuffer();
		String  destUrl=AppsDataInfo.getInstance(mContext).getServer()+"/wc_mg/imageUpload_uploadImage.action";
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("appId", new StringBody(AppsProjectInfo
					.getInstance(mContext).appID));
			entity.addPart("token", new StringBody(token));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			if (TextUtils.isEmpty(imagePath)) {
				return isSubmitted;
			}
			File file = new File(imagePath);
			FileBody fileupload = null;
			if (file.exists()) {
				fileupload = new FileBody(file);
				entity.addPart("file", fileupload);
			}
			HttpPost post = new HttpPost(destUrl);
			post.setEntity(entity);
			HttpClient client = new DefaultHttpClient();
			// 执行请求
			HttpResponse httpResponse = client.execute(post);
			// 读取响应内容
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			// All response lines are joined without separators before JSON parsing.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String json = sb.toString();
			if (!TextUtils.isEmpty(json)) {
				JSONObject object = new JSONObject(json);
				// URLupload is cleared first so a reply without "url" leaves no stale URL behind.
				// isSubmitted is set before "msg" is read, so a missing "msg" throws only after
				// the status is already recorded.
				URLupload = null;
				boolean isSuccess = object.getBoolean("status");
				if (object.has("url")) {
					URLupload = object.getString("url");
				}
				isSubmitted = isSuccess;
				String msg=object.getString("msg");
				if (!isSuccess&&!TextUtils.isEmpty(msg)&&msg.equals("image upload too many"))
					isUploadTooMany = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSubmitted;
	}

	private void createDialog(String message) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView
				.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
					public void DialogRightBTOnClick() {

					}

					public void DialogLeftBTOnClick() {

					}

					public void callBack() {

					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialogCancel();
					}
				});
	}
	@Override
	public void onRefresh() {
		onRefresh(1);
	}

	/**
	 * Also serves load-more with the page number. The list reply arrives in httpRequestDidFinish
	 * under the CommentURL action.
	 */
	protected void onRefresh(int current) {
		this.current = current;
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("photoInfoTabId", id);
		params.put("current", "" + current);
		params.put("jsoncallback", "vzmappcallback");
		request.post(this, CommentURL,params);
	}

	@Override
	public void onLoadMore() {
		// After the last page, the pull gesture does nothing and current stays unchanged.
		if (!isLastPage) {
			current++;
			onRefresh(current);
		}
	}
	/**
	 * URL of the last successfully uploaded image. It is attached as "pic" to the next comment and
	 * cleared after a successful post or a failed upload.
	 */
	private String URLupload=null;
	class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {

		public final Context context;

		/**
		 * Built on the UI thread, so disabling the image button here blocks a second upload until
		 * onPostExecute enables it again.
		 */
		public PostPhotoTask(Context context) {
			this.context = context;
			mSendImage.setEnabled(false);
		}

		protected void onPreExecute() {
			if(null!=loginDialog){
				loginDialog.show(AppsCommonUtil
								.getString(mContext, R.string.sumbiting));
			}
			super.onPreExecute();
		}

		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			try {
				if (!TextUtils.isEmpty(Save.upImagePath)) {
					File file = new File(Save.upImagePath);
					if (file.exists()) {
						// Files over 500000 bytes are read in reduced form and re-saved at the
						// ratio 500000/size. Above 1000000 bytes the ratio is below 0.5 and
						// readPictureFromSDK gets 5; otherwise it gets 2. For example, 2000000
						// bytes gives 0.25 and 5, while 800000 gives 0.625 and 2.
						if (file.length() > 500000) {
							// 根据缩放系数缩放图片
							float cutTio = 500000f / (file.length() * 1.0F);
							Bitmap uploadBitmap;
							if (cutTio * 10 < 5.0) {
								uploadBitmap = AppsPhotoUtils.readPictureFromSDK(
										Save.upImagePath, 5);
							} else {
								uploadBitmap = AppsPhotoUtils.readPictureFromSDK(
										Save.upImagePath, 2);
							}
							String compressedPath = AppsImageFactory
									.renameBitmap(uploadBitmap, "xinpu_temp.jpg",
											cutTio);
							// The compressed file replaces the shared path, so postPhotofile
							// uploads the smaller copy.
							Save.upImagePath = compressedPath;
							if (uploadBitmap != null
									&& !uploadBitmap.isRecycled()) {
								uploadBitmap.recycle();
							}
							AppsLog.e("imagePath", compressedPath + " |");
						}
					}
				}
				result = postPhotofile(Save.upImagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(Boolean result) {
			boolean isUpSuccess = false;
			onCancelLoadingDialog();
			if (result != null) {
				isUpSuccess = result.booleanValue();
				if (isUpSuccess) {

					mAppsFitnessImageView.setAppsFitnessImageViewImagebackgroudNull();
					mAppsFitnessImageView.setBackgroundDrawable(null);
					// Builds the thumbnail URL by inserting "_r60x60" before the last dot, so
					// "pic/123.jpg" becomes "pic/123_r60x60.jpg". It is drawn into a 30dp square.
					String size=String.format("_r%dx%d", 60, 60);
					String imageURl=URLupload;
					String newURL=imageURl.substring(0,imageURl.lastIndexOf("."))+size+imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
					mAppsFitnessImageView.startLoadImage(newURL, 
							0, true, new int[]{AppsPxUtil.dip2px(mContext, 30),AppsPxUtil.dip2px(mContext, 30)});
					mSendImage.setEnabled(true);
				} else {
					onCancelLoadingDialog();
					mSendImage.setEnabled(true);
					URLupload=null;
					mAppsFitnessImageView.setBackgroundDrawable(null);
					mAppsFitnessImageView.setBackgroundResource(R.drawable.online_chat_tabs_layout1_icon_chat);
					String msg;	
					// The flag is reset once read, so a later ordinary failure shows the generic
					// upload error.
					if (isUploadTooMany){
						isUploadTooMany = false;
						msg = mContext.getResources().getString(R.string.upload_too_many);
					}
					else{
						msg = mContext.getResources().getString(R.string.upload_image_faile);
					}
					final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
					appsDialogView.show();
					appsDialogView.setDialogMessage(msg);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {
								public void DialogRightBTOnClick() {

								}

								public void DialogLeftBTOnClick() {

								}

								public void callBack() {

								}

								@Override
								public void DialogOneButton() {
									appsDialogView.DialogCancel();
								}
							});
			}
		}else {
			// A null result still re-enables the image button so the user can try again.
			mSendImage.setEnabled(true);
		}
		super.onPostExecute(result);
	}
}
	/**
	 * Only the address callback matters: it takes the city from the reverse-geocode address
	 * components, and the other search callbacks do nothing.
	 */
	public class MyMKSearchListener implements MKSearchListener{

		public void onGetAddrResult(MKAddrInfo result, int iError) {
			// A null result leaves city at its previous value, at first the unknown text.
			if (result == null) {
				return;
			}
			MKGeocoderAddressComponent components=result.addressComponents;
			city=components.city;
		}

		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			
		}

		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
			
		}

		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			
		}

		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
			
		}

		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			
		}

		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
			
		}

		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
			
		}
		
	}
}
