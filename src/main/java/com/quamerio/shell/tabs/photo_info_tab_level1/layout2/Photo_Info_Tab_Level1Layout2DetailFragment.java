/*
 * Shows one photo-info detail page in the layout2 style: it posts the item id from its arguments
 * to the server, then fills a title, a date and a WebView from the parsed reply. When the reply is
 * blank or the request fails, it shows a cached copy or an empty view instead. onCreate prepares
 * the context, loading dialog, server base and cache flag, onCreateView binds the views and starts
 * the request, and the HTTP callbacks close the dialog and choose what to render. mInfors feeds
 * both the views and the share button.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 
 * file name：Photo_Info_Tab_Level1Layout2DetailFragment.java 
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level1Layout2DetailFragment extends AppsNormalFragment implements
AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsFragmentActivity.ShareBtClicktListener {

	private FragmentActivity mContext;
	AppsHttpRequest request;
	private WebView mWebView;
	/**
	 * Item id read from the "id" argument; it is sent as tabContentId and also keys the cached
	 * reply.
	 */
	String id;
	private ScrollView mScrollView;
	private AppsEmptyView mAppsEmptyView;
	private String ServerUrL;
	protected AppsLoadingDialog loginDialog;
	/**
	 * Built in initData and reused as the cache key for saving and reading, so the cache is only
	 * consulted after initData has run.
	 */
	private String mUrL;
	/**
	 * Read once in onCreate; when false, nothing is saved to or read from the cache.
	 */
	protected Boolean mOpenCache = false;
	/**
	 * Page data from the latest reply or cache read, shared by refreshView and the share button.
	 */
	private PageInfors mInfors;
	private TextView showMainTitle;
	/**
	 * Shows the page date, filled only by refreshView.
	 */
	private TextView mShowData;
	private ShareUtils shareUtils = ShareUtils.getInstance();
	private Dialog share_dialog;
	public Photo_Info_Tab_Level1Layout2DetailFragment(){
		
	}
	public Photo_Info_Tab_Level1Layout2DetailFragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = this.getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// Reads the OpenCache entry of the cache.data config, defaulting to false, and casts it to
		// Boolean.
		mOpenCache = (Boolean)AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_info_tab_level1_layout2_detail_view,
				container, false);
		// Shows the shared share button and makes this fragment its click listener until
		// onDestroyView hides it.
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);
		// The list fragment's onItemClick stores the tapped item's id under this key.
		id = (String) this.getArguments().get("id");
		// Views are bound before the request starts, because both request callbacks render through
		// them.
		initView(view);
		initData();
		return view;
	}

	public void initView(View view) {
		mShowData = (TextView)view.findViewById(R.id.level1_layout2_textview_data);
		mScrollView = (ScrollView) view
				.findViewById(R.id.level1_layout2_detail_scrollview);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.level1_layout2_detail_empty);
        showMainTitle = (TextView) view.findViewById(R.id.level1_layout2_textview_title);
        mWebView = (WebView)view.findViewById(R.id.level1_layout2_myshow_description);
	}
	// 发送请求
	protected void initData() {
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", id);
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTab.action");
		// For a server base S this gives S + "/wc_mg/tabs_getPhotoInfoTab.action".
		mUrL = stringBuffer.toString();
		if (null != loginDialog) {
			// Either request callback closes this dialog through onCancelLoadingDialog.
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
	    request.post(this, mUrL, params);
	}
	@Override
	public void onCancelLoadingDialog() {
		if (null != loginDialog) {
			loginDialog.dismiss();
		}
	}
	// 刷新界面
	public void refreshView() {
		// Needs mInfors non-null and the views already bound; both callers check mInfors first.
		showMainTitle.setText(mInfors.getTitle());
		mWebView.loadDataWithBaseURL("", mInfors.getDetailDescription(), "text/html", "UTF-8", "");
		// Differs from the layout1 page only in also showing the date.
		mShowData.setText(mInfors.getDate());
	}
	// 处理请求结果，无数据时读取缓存
		public void httpRequestDidFinish(AppsHttpRequest request, String action,
				String responseData) {
			onCancelLoadingDialog();
			// A blank body is treated as a reply with no content, so the fallback gets true and
			// picks the empty-content message over the no-network one.
			if(TextUtils.isEmpty(responseData)){
				DealCacheView(true);
				return ;
			}
			JSONObject jsonObject;
			try {
				jsonObject = MainTools.subStringToJSONObject(responseData);
				// Caching stores the raw reply string and happens only once subStringToJSONObject
				// has returned without throwing.
				if (mOpenCache) {
					//缓存数据
					AppsCacheManager.defaultManager().saveAndClear(mContext, mUrL, id, responseData, 1);
				}
			if (null != jsonObject) {
				// On a JSONException the trace is printed and mInfors keeps its earlier value.
				mInfors = PageInfors.createFromJSON(jsonObject);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(null != mInfors){
				if(!TextUtils.isEmpty(mInfors.getSharePic())){
					// Requests the share picture with an empty callback; nothing here displays the
					// loaded image.
					imageLoader.loadBitmap(mContext,mInfors.getSharePic(), null,new AppsImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Object bitmapOrDrawable,String imageUrl) {
						}
					},true);
				}
				refreshView();
			} else {
				// Reached when no page data exists after parsing; the cache is not tried here.
				mScrollView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}

		@Override
		public void httpRequestDidFail(AppsHttpRequest request, String action) {
			onCancelLoadingDialog();
			// false selects the no-network message when nothing cached can be shown.
			DealCacheView(false);	
		}
		@Override
		public void onDestroyView() {
			// Hides the share button that onCreateView made visible.
			appsFragmentsetShareBtINVISIBLE();
			super.onDestroyView();
		}
		/**
		 * Gives null when caching is off or nothing is stored under mUrL and id.
		 */
		public PageInfors ReadCacheData(){
			PageInfors vo = null;
			if (mOpenCache) {
				vo = AppsCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(mContext, mUrL,id);
			}
			return vo;
		}
		//缓存视图
		public  void DealCacheView(boolean isHasNetWork){
			// Example: caching off and isHasNetWork true gives a visible empty view showing
			// setEmptyContentShow and a hidden scroll view.
			if (mOpenCache) {
				PageInfors vo = ReadCacheData();
				if (vo != null) {
					// A cached page replaces mInfors, so later shares use the cached title and
					// link.
					mInfors = vo;
					if(null != mInfors){
						if(!TextUtils.isEmpty(mInfors.getSharePic())){
							imageLoader.loadBitmap(mContext,mInfors.getSharePic(), null,new AppsImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Object bitmapOrDrawable,String imageUrl) {
								}
							},true);
						}
						refreshView();
					}
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mScrollView.setVisibility(View.GONE);
					if (isHasNetWork) {
						mAppsEmptyView.setEmptyContentShow();
					}else{
						mAppsEmptyView.setNotNetShow();
					}
				}
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
				if (isHasNetWork) {
					mAppsEmptyView.setEmptyContentShow();
				}else{
					mAppsEmptyView.setNotNetShow();
				}
			}
		}
		
		@Override
		public void appsShareBtClickt(Button mShareBt) {
			//WX
			if(null!=mInfors){
				// Shares the app name as title, the page title as content and the share link as
				// URL, with no image URL.
				initShareParams(getString(com.apps.qr_codescan.R.string.app_name),mInfors.getTitle(),
						mInfors.getShareLink(),null);
			}
		}
		
		//分享初始化参数
		private void initShareParams(final String title,final String content ,
				final String url ,final String imgUrl){
			// Stays visible until createWXShareBean reports completion and showShareDialog
			// dismisses it.
			loginDialog.show();
			WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
				@Override
				public void onWXShareComplete() {
					showShareDialog(title, content, url, imgUrl, true);
				}
			});
		}
		public void showShareDialog(String title, String content, String url,
				String imgUrl, boolean isShareWX) {	
			loginDialog.dismiss();
			// Hands title, content and url to MainTools.share once the dialog is closed.
			MainTools.share(mContext, title, content, url);
		}
}
