/*
 * Loads one photo-info item from the server by its id and shows its title and HTML description,
 * falling back to a local cache or an empty view when no item is available. onCreateView reads the
 * cache flag, the id and the server address, then initData builds the request URL and posts it;
 * the answer comes back in httpRequestDidFinish or httpRequestDidFail. A parsed response is stored
 * in mInfors, saved raw to the cache when caching is on, and drawn by refreshView. An empty
 * response or a failure goes to DealCacheView, which looks the item up in the cache under the same
 * URL and id, so initData must have set mUrL first. The share button uses mInfors and does nothing
 * until an item has loaded.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.nh.PageInfors;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the list fragment creates this class through the
 * two-argument constructor below rather than only the empty one.
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout2DetailFragment extends AppsNormalFragment implements
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsFragmentActivity.ShareBtClicktListener{
	private TextView showMainTitle;
	private WebView mWebView;
	private FragmentActivity mContext;
	private String ServerUrL;
	protected AppsLoadingDialog loginDialog;
	private ScrollView mScrollView;
	private AppsEmptyView mAppsEmptyView;
	private ShareUtils shareUtils;
	private Dialog share_dialog;
	/**
	 * The item on screen; null until a response parses or a cache read succeeds, and read by
	 * refreshView and the share button.
	 */
	private PageInfors mInfors;
	/**
	 * Title taken from the "inforName" argument; when it is empty, onResume shows a default title
	 * string instead.
	 */
	private String title2;
	/**
	 * Request URL built in initData; it is also the cache key, together with id, for both saving
	 * and reading.
	 */
	private String mUrL;
	/**
	 * Defaults to false and is replaced in onCreateView by the value read from local config.
	 */
	protected Boolean mOpenCache = false;
	public Photo_Info_Tab_Level2Layout2DetailFragment() {
		super();
	}
	
	public Photo_Info_Tab_Level2Layout2DetailFragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareUtils = ShareUtils.getInstance();
		// Starting from "" rather than null lets onResume's isEmpty check choose the default title
		// when the argument is absent.
		title2 = "";
		if (getArguments() != null && getArguments().getString("inforName") != null)
			title2 = getArguments().getString("inforName");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		mContext = (FragmentActivity) activity;
	}

	AppsHttpRequest request;

	String id;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_layout2_detail, container, false);
		// Read before initData, because both the cache write in httpRequestDidFinish and
		// ReadCacheData depend on this flag.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);
		// Unlike onCreate, this line needs the arguments to exist and to hold the id as a String
		// under "id", which the list fragment supplies.
		id = (String) getArguments().get("id");
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		initView(view);
		// initView runs before initData because the request callbacks update these views.
		initData();
		return view;
	}


	public void initView(View view) {
		mScrollView = (ScrollView)view.findViewById(R.id.level2_layout2_detail_scrollview);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.level2_layout2_detail_empty);
		showMainTitle = (TextView)view.findViewById(R.id.level2_layout2_textview_title);
		mWebView = (WebView) view.findViewById(R.id.level2_layout2_myshow_description);
	}
	
	/**
	 * With a server value S, the URL becomes "S/wc_mg/tabs_getPhotoInfoTab.action", and the item
	 * id is posted as tabContentId with type "2".
	 */
	protected void initData() {
		
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", id);
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));
		params.put("type", "2");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTab.action");
		mUrL = stringBuffer.toString();
		// The dialog shown here is closed by onCancelLoadingDialog at the start of both request
		// callbacks.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));			
		}
		request.post(this, mUrL, params);
	}
	
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	
	
	/**
	 * Needs mInfors and its detail description to be non-null. Every "<img" gains an inline style
	 * so images shrink to the WebView width, e.g. "<img src='a.jpg'>" becomes "<img
	 * style='max-width:100%;height:auto' src='a.jpg'>".
	 */
	public void refreshView(){
		showMainTitle.setText(mInfors.getTitle());
		String imgTag = "<img";
		String fittedImgTag = "<img style='max-width:100%;height:auto'";
		String detailDescription = mInfors.getDetailDescription().replace(imgTag, fittedImgTag);
		mWebView.loadDataWithBaseURL("", detailDescription, "text/html",
				"UTF-8", "");
		// Zoom is enabled in the settings while the on-screen zoom controls and the built-in zoom
		// controls are both turned off.
		WebSettings settings = mWebView.getSettings();
		settings.setSupportZoom(true);
		settings.setDisplayZoomControls(false);
		settings.setBuiltInZoomControls(false);
	
	}
	
	/**
	 * Returns null when caching is off or no entry matches mUrL and id.
	 */
	public PageInfors ReadCacheData(){
		PageInfors vo = null;
		if (mOpenCache) {
			vo =  AppsCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(mContext, mUrL, id);
		}
		return vo;
	}
	
	/**
	 * isHasNetWork有无网络，无网络就直接显示网络不给力，否则显示数据未更新
	 * @param isHasNetWork
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			PageInfors vo = ReadCacheData();
			if (vo != null) {
				mInfors = vo;
				if (mInfors != null) {
					if (!TextUtils.isEmpty(mInfors.getSharePic())) {
						// The image callback is empty, so this only starts loading the share
						// picture; the item is drawn right away without waiting for it.
						imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null, new AppsImageLoader.ImageCallback() {
							
							@Override
							public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
							}
						}, true);
					}
					refreshView();
				}
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
				if (isHasNetWork) {
					mAppsEmptyView.setEmptyContentShow();
				} else {
					mAppsEmptyView.setNotNetShow();
				}
			}
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
	
	}
	
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,String responseData) {
		// Closing the dialog first makes sure it goes away on every path below.
		onCancelLoadingDialog();
		// An empty body is treated as "network present but no data", so the cache fallback shows
		// the empty-content state if no cached item exists.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		}
		try {
			try {
			    JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
			    if(jsonObject!=null){
			    	// Only a response that parsed to a non-null JSON object is written to the
			    	// cache, so an unreadable body never replaces a cached entry.
			    	if (mOpenCache) {
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrL, id, responseData, 1);
					} 
			    	// If parsing throws, the exception is only printed and mInfors keeps its
			    	// previous value, which is null on a first load.
			    	mInfors = PageInfors.createFromJSON(jsonObject);
			    }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no item, this path shows the empty-content view directly and does not consult the
		// cache, unlike the empty-body path.
		if(mInfors!=null){
			if (!TextUtils.isEmpty(mInfors.getSharePic())) {
				imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null, new AppsImageLoader.ImageCallback() {
					
					@Override
					public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
					}
				}, true);
			}
			refreshView();
		}else{
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}
	
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// A failed request counts as "no network", so a cache miss shows the no-network state.
		DealCacheView(false);
	}
	
	
	
	@Override
	public void onDestroyView() {
		// Hides the share button that onCreateView made visible, so it does not remain shown for
		// the next screen.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	@Override
	public void appsShareBtClickt(Button mShareBt) {
		// Taps before an item has loaded are ignored; the share title comes from a string resource
		// in a different R package.
		if(mInfors!=null)
			initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mInfors.getTitle(), mInfors.getShareLink(), null);
	}
	
	private void initShareParams(final String title, final String content, final String url, final String imgUrl) {
		// The loading dialog stays up while WXShareBean is prepared and is closed in
		// showShareDialog when the completion callback runs.
		loginDialog.show();
		WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
			@Override
			public void onWXShareComplete() {
				showShareDialog(title, content, url, imgUrl, true);
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses title2 when the arguments supplied one; otherwise a fixed string resource.
		if (TextUtils.isEmpty(title2)) {
			setTitle(mContext.getResources().getString(
					R.string.lynx_collect_zixu));
		} else {
			setTitle(title2);
		}
	}

	/**
	 * Closes the dialog opened in initShareParams and passes the title, content and link on to
	 * MainTools.share.
	 */
	public void showShareDialog(String title, String content, String url,
			String imgUrl, boolean isShareWX) {
		loginDialog.dismiss();
		MainTools.share(mContext, title, content, url);
	}
}
