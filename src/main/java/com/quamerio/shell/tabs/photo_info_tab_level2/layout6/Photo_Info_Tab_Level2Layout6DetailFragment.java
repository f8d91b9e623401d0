/*
 * Shows one photo-info entry, fetched by its id. onCreateView reads the offline-cache switch and
 * the "id" argument and finds the views. initData then posts a request to the server's
 * tabs_getPhotoInfoTab.action endpoint while a loading dialog shows. httpRequestDidFinish parses
 * the reply into mInfors, and refreshView fills the title, description, HTML body, picture and the
 * call and link buttons. Failed requests and empty replies go to DealCacheView, which shows a
 * cached copy or an empty view. The call, link and share actions all read mInfors, so they do
 * something only after it has been filled.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout6;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.nh.PageInfors;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own listener for the HTTP callbacks, the loading-dialog cancel, taps on mTel
 * and mMap, and the host activity's share button.
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout6DetailFragment extends AppsNormalFragment implements AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener,View.OnClickListener,AppsFragmentActivity.ShareBtClicktListener{

	AppsHttpRequest request;
	private PageInfors mInfors;
	private WebView mWebView;
	/**
	 * Sent as tabContentId and used with mUrL as the cache key. The list fragment sets it
	 * directly, and onCreateView overwrites it from the "id" argument.
	 */
	String id;
	private String ServerUrL;
	/**
	 * Built in initData. It also keys cache reads and writes, so ReadCacheData gives a useful
	 * result only after initData has run.
	 */
	private String mUrL;
	private ImageView mImageView;
	private ScrollView mScrollView;
	private Button mTel,mMap;
	private TextView mTitle,mDes;
	private FragmentActivity mContext;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Created in onCreateView with this fragment as its listener, so cancelling it calls
	 * onCancelLoadingDialog. The share flow reuses it.
	 */
	protected AppsLoadingDialog loginDialog; 
	private Dialog share_dialog;
	public Photo_Info_Tab_Level2Layout6DetailFragment() {
		super();
	}
	@SuppressLint("ValidFragment")
	public Photo_Info_Tab_Level2Layout6DetailFragment(AppsRootFragment parent,
			int containerId) {
		super(parent, containerId);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a FragmentActivity, or this cast throws ClassCastException.
		mContext=(FragmentActivity) activity;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Defaults to false and is replaced from local config in onCreateView. It decides whether
	 * replies are saved to the cache and whether cached entries are read back.
	 */
	protected Boolean mOpenCache=false;
	private ShareUtils shareUtils=ShareUtils.getInstance();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_layout6_detail, container, false);
		
		// Read before initData, so the first reply is already saved when caching is on.
		mOpenCache=(Boolean)AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);
		
		// Needs an arguments bundle whose "id" value, if present, is a String; a value of any
		// other type makes the cast throw.
		id = (String) getArguments().get("id");
		
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog,this);
		
		// Views are found before the request starts, because the reply callbacks write to them.
		initView(v);
		
		initData();
		return v;
	}

	/**
	 * Button backgrounds come from the skin's asset folder. If an asset fails to load, the
	 * IOException is printed and the button gets a BitmapDrawable holding a null bitmap.
	 */
	public void initView(View v) {
		mAppsEmptyView=(AppsEmptyView) v.findViewById(R.id.level2_layout6_detail_empty);
		mWebView = (WebView) v.findViewById(R.id.level2_layout6_myshow_description);
		mImageView=(ImageView) v.findViewById(R.id.level2_layout6_imageView1);
		mTitle=(TextView) v.findViewById(R.id.level2_layout6_detail_textview_title);
		mDes=(TextView) v.findViewById(R.id.level2_layout6_detail_textview_desc);
		mTel=(Button) v.findViewById(R.id.level2_layout6_detail_tel);
		mMap=(Button) v.findViewById(R.id.level2_layout6_detail_map);
		mScrollView=(ScrollView) v.findViewById(R.id.level2_layout6_detail_scrollview);
		
		mTel.setOnClickListener(this);
		mMap.setOnClickListener(this);
		
		//tel btn
		Bitmap telBitmap = null;
		try {
			telBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, AppsDataInfo.getInstance(mContext).getSkinPath()
							+ "/images/btn-tel.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		mTel.setBackgroundDrawable(new BitmapDrawable(telBitmap));
		//map btn
		Bitmap mapBitmap = null;
		try {
			mapBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, AppsDataInfo.getInstance(mContext).getSkinPath()
							+ "/images/network.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMap.setBackgroundDrawable(new BitmapDrawable(mapBitmap));
		

	}

	protected void initData() {
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", id);

		// For a server value S, the request goes to S/wc_mg/tabs_getPhotoInfoTab.action with
		// parameters tabContentId, jsoncallback and hasBar.
		params.put("jsoncallback",
				"vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));

		StringBuffer sf = new StringBuffer();
		sf.append(ServerUrL);
		sf.append("/");
		sf.append("wc_mg");
		sf.append("/");
		sf.append("tabs_getPhotoInfoTab.action");
		mUrL = sf.toString();
		if(loginDialog!=null)
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		// The reply arrives in httpRequestDidFinish, or in httpRequestDidFail on failure.
		request.post(this, mUrL, params);
	}
	

	@Override
	public void onDestroyView() {
		// Hides the share button that onCreateView made visible.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
	}
    
    
    /**
     * Reads mInfors on its first line, so callers must set it first. The map button's visibility
     * is set twice, and the later block near the end decides its final state. For example, an
     * empty URL ends with the button GONE and the description's right margin at dip2px(50); a
     * non-empty URL ends with the button VISIBLE and the margin at dip2px(80). INVISIBLE on the
     * tel button keeps its space in the layout.
     */
    public void refreshView(){
    	String briefDes=mInfors.getBriefDescription();
		//set tel visible
    	if(mInfors != null && ! TextUtils.isEmpty(mInfors.getPhone())){
    		mTel.setVisibility(View.VISIBLE);
    	}else{
    		mTel.setVisibility(View.INVISIBLE);
    	}
    	//set map visible
    	if(mInfors != null && ! TextUtils.isEmpty(mInfors.getURL())){
    		mMap.setVisibility(View.VISIBLE);
    	}else{
    		mMap.setVisibility(View.INVISIBLE);
    	}
    	//get and filter brifeDesc
    	@SuppressWarnings("unused")
		String filterBriefDes=MainTools.delHTMLTag(AppsCommonUtil.filterHtmlEncoding(briefDes));
    	
    	//webView
        mWebView.loadDataWithBaseURL("", mInfors.getDetailDescription(), "text/html", "UTF-8" ,"");
    	
    	//title
    	mTitle.setText(mInfors.getTitle());
    	
    	//description
    	mDes.setText(AppsCommonUtil.filterHtmlEncoding(MainTools.delHTMLTag(mInfors.getBriefDescription())));
    	//image 160x120
    	AppsBitmapUtils.setBitmapWithURL(mImageView, mInfors.getPicture1(), 160, 120);
		
    	// Assumes mDes sits inside a LinearLayout; otherwise this cast throws ClassCastException.
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDes.getLayoutParams();
		if (AppsCommonUtil.stringIsEmpty(mInfors.getURL())) {
			mMap.setVisibility(View.GONE);
			params.rightMargin = AppsPxUtil.dip2px(mContext,50);
			
		} else {
			mMap.setVisibility(View.VISIBLE);
			params.rightMargin = AppsPxUtil.dip2px(mContext,80);
			
		}
		mDes.setLayoutParams(params);
		
		
		
    }
    public PageInfors ReadCacheData(){
		PageInfors vo =null;
		if(mOpenCache)//本地数据只能在开启了离线缓存之后，才能调用
			vo = AppsCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(mContext, mUrL, id);
		return vo;
	}
    /**
     * Fallback used when no usable reply arrives. With caching on and an entry found, the cached
     * entry is shown. Otherwise the scroll view is hidden and the empty view shows either "empty
     * content" (isHasNetWork true, used when the reply was empty) or "no network" (false, used
     * when the request failed).
     */
    public void DealCacheView(boolean isHasNetWork){
		if(mOpenCache){
			PageInfors vo =ReadCacheData();
			if(vo != null){
				mInfors =vo;
				if(mInfors!=null){
					if(!TextUtils.isEmpty(mInfors.getSharePic())){
						// The callback ignores the image; the call only starts loading the share
						// picture through imageLoader.
						imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null, new AppsImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
									
								}
						}, true);
					}
					refreshView();
				}
			}else{
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
				if(isHasNetWork){
					mAppsEmptyView.setEmptyContentShow();
				}else{
					mAppsEmptyView.setNotNetShow();
				}
			}
		}else{
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			if(isHasNetWork){
				mAppsEmptyView.setEmptyContentShow();
			}else{
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest httpRequest, String action,
			String data) {
		// The dialog is closed before anything else, so it is gone on every path, the empty-reply
		// path included.
		onCancelLoadingDialog();
		
		if(TextUtils.isEmpty(data)){
			DealCacheView(true);
			return;
		}
		try {
			try {
				// A null result leaves mInfors unchanged. JSONException and NullPointerException
				// are printed and swallowed, so a malformed reply ends up at the mInfors check
				// below.
				JSONObject json = MainTools.subStringToJSONObject(data);
				if (json != null) {
					if(mOpenCache){
						// The raw reply string is stored under (mUrL, id) before it is parsed.
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrL, id, data, 1);
					}
					mInfors = PageInfors.createFromJSON(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if (mInfors != null) {
			if(!TextUtils.isEmpty(mInfors.getPicture1())){
				imageLoader.loadBitmap(mContext, mInfors.getPicture1(), null, new AppsImageLoader.ImageCallback() {
					
					@Override
					public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
						
					}
				}, true);
			}
			refreshView();
		}else{
			// Unlike an empty reply, an unparsable reply does not try the cache; it goes straight
			// to the empty-content view.
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest httpRequest, String action) {
		onCancelLoadingDialog();
		// Passes false, so with no cached entry the user sees the no-network view.
		DealCacheView(false);
	}
	@Override
	public void onClick(View v) {
		// Each branch acts only when mInfors has a non-empty value in the field it needs.
		// Exceptions from startActivity, such as a missing handler, are dropped, so the tap just
		// does nothing.
		switch (v.getId()) {
		case R.id.level2_layout6_detail_tel:
			try {
				if (mInfors != null && !TextUtils.isEmpty(mInfors.getPhone())) {
					// ACTION_CALL places the call directly rather than opening the dialer, and
					// Android requires the CALL_PHONE permission for it.
					Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mInfors.getPhone()));
					mContext.startActivity(it);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.level2_layout6_detail_map:
			Log.i("gg", "mInfors.getURL()"+(mInfors != null ? mInfors.getURL() : null));
			try {
				if (mInfors != null && !TextUtils.isEmpty(mInfors.getURL())) {
					if(!mInfors.getURL().contains("http://") && !mInfors.getURL().contains("https://")){
						StringBuffer sb=new StringBuffer();
						sb.append("http://");
						sb.append(mInfors.getURL());
						mInfors.URL=sb.toString();
					}
					
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(mInfors.getURL());
					intent.setData(content_url);
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
			}
			break;
		}
	}
	@Override
	public void appsShareBtClickt(Button mShareBt) {		
		
		// Does nothing until mInfors is set. The app name is the title, the entry title is the
		// content and the share link is the URL, with no image.
		if (mInfors != null) {
			initShareParams(getString(
					com.apps.qr_codescan.R.string.app_name), mInfors.getTitle(),mInfors.getShareLink(), null);
		} 
	}
	
	private void initShareParams(final String title,final String content,final String url,final String imgUrl) {
		// The dialog shown here is dismissed in showShareDialog, which runs from the WXShareBean
		// completion callback.
		loginDialog.show();
		WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {

			@Override
			public void onWXShareComplete() {
				showShareDialog(title, content,
						url,imgUrl, true);
			}
		});
	}
	
	public void showShareDialog(final String title, String content,
			String url,String imgUrl, boolean showThird) {
		
		loginDialog.dismiss();
		// Passes only the title, content and URL on to MainTools.share.
		MainTools.share(mContext, title, content, url);

	}
}
