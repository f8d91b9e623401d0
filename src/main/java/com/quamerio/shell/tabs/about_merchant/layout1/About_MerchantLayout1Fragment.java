/*
 * Shows a merchant's name, HTML description and first picture in one tab, fetched by a POST to the
 * server and optionally cached. onCreateView wraps the inflated layout in a pull-to-refresh scroll
 * view and returns that wrapper. Pulling down, or resuming with no data, calls initData, whose
 * answer arrives in httpRequestDidFinish or httpRequestDidFail. Both callbacks close the loading
 * dialog and end the refresh, then either render companyInfors through processData or show the
 * empty view. When mOpenCache is set, parsed responses are saved, and the cache is read back when
 * a response is empty or the request fails.
 */
package com.quamerio.shell.tabs.about_merchant.layout1;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPullToRefreshBase;
import com.quamerio.base.views.AppsPullToRefreshScrollView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class About_MerchantLayout1Fragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener{
	private TextView mCompanyName;
	private AppsLoadingDialog loginDialog;
	private Context mContext;
	private Resources resources;
	public View popView;
	public WebView webView;
	private CompanyInfors companyInfors;
	private AppsHttpRequest request;
	private String ServerUrL;
	private LinearLayout mLinearLayoutContent;
	private AppsPullToRefreshScrollView mScrollView;
	private AppsEmptyView mAppsEmptyView;
	private AppsImageView mImageViewIcon;
	/**
	 * Passed to every startReSizeLoadImage call for the header picture.
	 */
	private HashMap<String, Object> imageMap =new HashMap<String, Object>();
	private TextView mPostCode;
	/**
	 * Set by initData and used with the tab id as the cache key. ReadCacheData therefore looks up
	 * the URL of the most recent request.
	 */
	private String mUrl;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_about_merchant_layout1, container, false);
		mContext = getActivity();
		// Cache switch read from local config "cache.data", defaulting to false when the entry is
		// absent.
		mOpenCache=(Boolean)AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		mLinearLayoutContent=(LinearLayout)view.findViewById(R.id.content_linear);
		mCompanyName=(TextView)view.findViewById(R.id.company_name);
		webView=(WebView)view.findViewById(R.id.company_despretion);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mAppsEmptyView = (AppsEmptyView)view.findViewById(R.id.about_merchant_layout1_emptyview);
		// Sized to the screen dimensions recorded by AppsSplashActivity, so the empty view fills
		// the page when the content is hidden.
		mAppsEmptyView.getLayoutParams().height=AppsSplashActivity.screenHeight;
		mAppsEmptyView.getLayoutParams().width=AppsSplashActivity.screenWidth;
		mScrollView = new AppsPullToRefreshScrollView(mContext,1);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mScrollView.setLayoutParams(p);
        // The inflated layout goes inside the refreshable ScrollView, and the wrapper, not view,
        // is returned, so the pull gesture covers the whole page. Fill-viewport stretches short
        // content to full height.
        ScrollView mChildScrollView = mScrollView.getRefreshableView();
        mChildScrollView.setFillViewport(true);
        mChildScrollView.addView(view);
        mScrollView.setOnRefreshListener(new AppsPullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
			}
		});
		loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		mImageViewIcon=(AppsImageView)view.findViewById(R.id.company_imageView);
		// The picture height comes from fitScreenWidth with the ratio 1024/480, about 2.13.
		int height = AppsCommonUtil.fitScreenWidth(mContext, (float)1024/(float)480);
		mImageViewIcon.getLayoutParams().height=height;
		resources = mContext.getResources();
		return mScrollView;
	}
	
	@Override
	public void onResume() {
		// companyInfors survives while this fragment instance lives, so returning to the tab
		// redraws it without a new request. Only a state with no data triggers a fetch.
		if(companyInfors==null){
			initData();
		}else{
			mLinearLayoutContent.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
		}
		super.onResume();
	}
	
	
	/**
	 * One AppsHttpRequest is reused for every load. The URL is the server address followed by
	 * "/wc_mg/tabs_getAboutMerchant.action", so a server "S" gives
	 * "S/wc_mg/tabs_getAboutMerchant.action".
	 */
	private void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getAboutMerchant.action");
		mUrl = stringBuffer.toString();
		// Both request callbacks dismiss this dialog through onCancelLoadingDialog.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public String getTabId() {
		return fragmentInfo.getCustomizeTabId();
	}
	
	protected void processData() {
		// When nothing is loaded yet, loginDialog is replaced by a new dialog and nothing is
		// drawn.
		if(companyInfors==null){
			loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		}
		if (companyInfors != null) {
			if(TextUtils.isEmpty(companyInfors.getName())){
				mCompanyName.setText("");
			}else{
				mCompanyName.setText(companyInfors.getName());
			}
			
			// The description is rendered as UTF-8 HTML with no base URL.
			webView.loadDataWithBaseURL(null, companyInfors.getDetailDescription(), "text/html", "utf-8", null);
			if(companyInfors!=null&&companyInfors.getPicArry() != null && companyInfors.getPicArry().size() > 0){
				mImageViewIcon.startReSizeLoadImage(companyInfors.getPicArry().get(0), 0,true,imageMap);
			}
		}
	}
	
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
	}
	protected Boolean mOpenCache=false;
	//读缓存
	public CompanyInfors ReadCacheData(){
			CompanyInfors companyInforso = null;
			// Returns null without touching the cache manager when caching is off.
			if(mOpenCache){
			companyInforso = AppsCacheManager.defaultManager().ReadCompanyInforAboutMerchantCache(mContext,mUrl,fragmentInfo.getCustomizeTabId());
			}
		    return companyInforso;
	}
	//缓存的View处理
	public void DealCacheView(boolean isHasNetWork){
		// With caching off, nothing on screen changes. A cached entry replaces companyInfors and
		// is drawn. When nothing is cached, the no-network view shows even if isHasNetWork is
		// true.
		if(mOpenCache){
			CompanyInfors myCompanyInforso = ReadCacheData();
			if(myCompanyInforso!=null){
				companyInfors = myCompanyInforso;
				if(companyInfors!=null){
					if(companyInfors.getPicArry() != null && companyInfors.getPicArry().size() > 0){
						mImageViewIcon.startReSizeLoadImage(companyInfors.getPicArry().get(0), 0,true,imageMap);
					}
					mLinearLayoutContent.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					processData();
				}else{
					mLinearLayoutContent.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					if(isHasNetWork){
						mAppsEmptyView.setEmptyContentShow();
					}else{
						mAppsEmptyView.setNotNetShow();
					}
				}
			}else{
				mLinearLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		mScrollView.onRefreshComplete();
		// An empty body leaves the choice to the cache. With caching off, the screen keeps its
		// current state apart from the closed dialog and refresh.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		}
		if (responseData != null) {
			try {
				// If parsing throws or yields null, companyInfors keeps its earlier value, so data
				// from a previous load stays on screen rather than the empty view.
				JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
				if(mJsonObject!=null){
					if(mOpenCache){
					// The save runs before createFromJSON, so a response is cached even if
					// building CompanyInfors from it then throws.
					AppsCacheManager.defaultManager().saveAndClear(mContext,mUrl, fragmentInfo.getCustomizeTabId(),responseData, 1);
					}
					companyInfors = CompanyInfors.createFromJSON(mJsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(companyInfors!=null){
					mLinearLayoutContent.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					processData();
			}else{
				mLinearLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// On failure the cache decides what shows. Without caching, the no-network view shows
		// directly.
		onCancelLoadingDialog();
		mScrollView.onRefreshComplete();
		if(mOpenCache){
			DealCacheView(false);
		}else{
			mLinearLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setNotNetShow();
		}
	}
	
}
