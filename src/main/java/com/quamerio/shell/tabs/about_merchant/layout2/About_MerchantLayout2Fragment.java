/*
 * Shows a merchant's name, address, email, phone, fax and postcode, an HTML description and a
 * first picture, plus a button that calls the merchant's phone. The data comes from a POST to the
 * server, optionally cached. onCreateView wraps the inflated layout in a pull-to-refresh scroll
 * view and returns that wrapper. A pull, or resuming with no data, runs initData, and the answer
 * arrives in httpRequestDidFinish or httpRequestDidFail. Each callback closes the loading dialog,
 * ends the refresh, then renders companyInfors with processData or shows the empty view. When
 * mOpenCache is set, parsed responses are stored, and the cache is read when a response is empty
 * or the request fails.
 */
package com.quamerio.shell.tabs.about_merchant.layout2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class About_MerchantLayout2Fragment extends AppsRootFragment implements
		View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
	private Context mContext;
	private Resources resources;
	public View popView;
	public WebView webView;
	private CompanyInfors companyInfors;
	public int mChooseTab = 2;
	private TextView mCompanyName, mCompanyAddress, mPostCode, mCompanyEmail,
			mCompanyPhone, mCompanyFax;
	private LinearLayout mLinearLayoutContent;
	private AppsLoadingDialog loginDialog;
	private String ServerUrL;
	private AppsHttpRequest request;
	private AppsPullToRefreshScrollView mScrollView;
	private AppsEmptyView mAppsEmptyView;
	private Button mCallBt;
	private AppsImageView mImageViewIcon;
	/**
	 * Passed to each startReSizeLoadImage call for the header picture.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();
	/**
	 * Written by initData and used with the tab id as the cache key, so cache reads use the URL of
	 * the most recent request.
	 */
	private String mUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_about_merchant_layout2, container, false);
		mContext = getActivity();
		// Cache switch from local config "cache.data", false when the entry is absent.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data",
				"OpenCache", false, 2);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.about_merchant_emptyview);
		// Uses screen sizes recorded by AppsSplashActivity so the empty view fills the page when
		// the content is hidden.
		mAppsEmptyView.getLayoutParams().height = AppsSplashActivity.screenHeight;
		mAppsEmptyView.getLayoutParams().width = AppsSplashActivity.screenWidth;
		mScrollView = new AppsPullToRefreshScrollView(mContext, 1);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mScrollView.setLayoutParams(p);
		// The layout sits inside the refreshable ScrollView, and the wrapper is returned, so the
		// pull gesture spans the whole page. Fill-viewport stretches short content.
		ScrollView mChildScrollView = mScrollView.getRefreshableView();
		mChildScrollView.setFillViewport(true);
		mChildScrollView.addView(view);
		mScrollView.setOnRefreshListener(new AppsPullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				initData();
			}
		});
		mLinearLayoutContent = (LinearLayout) view
				.findViewById(R.id.content_linear);
		mCompanyName = (TextView) view.findViewById(R.id.company_name);
		mCompanyAddress = (TextView) view.findViewById(R.id.company_address);
		mCompanyEmail = (TextView) view.findViewById(R.id.company_email);
		mCompanyPhone = (TextView) view.findViewById(R.id.company_phone);
		mCompanyFax = (TextView) view.findViewById(R.id.company_fox);
		mPostCode = (TextView) view.findViewById(R.id.company_postCode);
		webView = (WebView) view.findViewById(R.id.company_despretion);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mImageViewIcon = (AppsImageView) view
				.findViewById(R.id.company_imageView);
		// The picture height is computed by fitScreenWidth from the ratio 1024/480, about 2.13.
		int height = AppsCommonUtil.fitScreenWidth(mContext,
				(float) 1024 / (float) 480);
		mImageViewIcon.getLayoutParams().height = height;
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		mCallBt = (Button) view.findViewById(R.id.call_phone);
		// The button background path depends on the home page skin; skin "3" gives
		// "assets/projectinfo/www/css/skin-3/images/about-btn-tel-01.png". If the read throws, a
		// BitmapDrawable wrapping null is still set.
		String buttonCall="assets/projectinfo/www/css/skin-"+AppsDataInfo.getInstance(mContext).getHomePageSkin()+"/images/"+"about-btn-tel-01.png";
		Bitmap callbitbgBitmap=null;
		try {
			callbitbgBitmap=AppsImageFactory.getInstance().getBitmapFromAssets(mContext, buttonCall);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCallBt.setBackgroundDrawable(new BitmapDrawable(callbitbgBitmap));
		mCallBt.setOnClickListener(this);
		resources = mContext.getResources();
		return mScrollView;
	}

	@Override
	public void onResume() {
		// Data kept from an earlier load is redrawn without a new request. Only an instance with
		// no data fetches.
		if(companyInfors==null){
			initData();
		}else{
			// On resume this toggles mLinearLayoutContent, as every other path does. The scroll
			// wrapper itself stays visible.
			mLinearLayoutContent.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
		}
		super.onResume();
	}

	/**
	 * Reuses one AppsHttpRequest. The URL is the server address plus
	 * "/wc_mg/tabs_getAboutMerchant.action", and the loading dialog is shown until a callback
	 * dismisses it.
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
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Calls only when loaded data has a non-empty phone, built as "tel:" plus the raw phone
		// string. The CALL action places the call rather than opening a dialer. Any exception from
		// startActivity is caught and discarded, so a failed call gives no feedback.
		if (v.getId() == R.id.call_phone) {
			try {
				if (companyInfors != null
						&& !TextUtils.isEmpty(companyInfors.getPhone())) {
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + companyInfors.getPhone()));
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
			}
		}
	}

	protected void processData() {
		// Each text line is its label resource followed by the value. An empty value shows the
		// label alone, so the line stays visible. For example, email "a@b" shows email_title then
		// "a@b".
		if (companyInfors != null) {
			if(TextUtils.isEmpty(companyInfors.getName())){
				mCompanyName.setText("");
			}else{
				mCompanyName.setText(companyInfors.getName());
			}
			
			
			if (TextUtils.isEmpty(companyInfors.getEmail())) {
				mCompanyEmail.setText(""
					+ resources.getString(R.string.email_title));
			} else {
				mCompanyEmail.setText(resources.getString(R.string.email_title)
					+ companyInfors.getEmail());
			}
			if (TextUtils.isEmpty(companyInfors.getFax())) {
				mCompanyFax.setText(""
					+ resources.getString(R.string.fax_title));
			} else {
				mCompanyFax.setText(resources.getString(R.string.fax_title)
					+ companyInfors.getFax());
			}
			if (TextUtils.isEmpty(companyInfors.getAddress())) {
				mCompanyAddress.setText(""
					+ resources.getString(R.string.adress_title));
			} else {
				mCompanyAddress.setText(resources.getString(R.string.adress_title)
					+ companyInfors.getAddress());
			}
			if (TextUtils.isEmpty(companyInfors.getPhone())) {
				mCompanyPhone.setText(""
					+ resources.getString(R.string.company_phone_title));
			} else {
				mCompanyPhone.setText(resources.getString(R.string.company_phone_title)
					+ companyInfors.getPhone());
			}
			
			if (TextUtils.isEmpty(companyInfors.getPostCode())) {
				mPostCode.setText(""
					+ resources.getString(R.string.postcode_title));
				
			} else {
				mPostCode.setText(resources.getString(R.string.postcode_title) + companyInfors.getPostCode());
				
			}
			
			// The description is rendered as UTF-8 HTML with no base URL.
			webView.loadDataWithBaseURL(null, companyInfors.getDetailDescription(), "text/html", "utf-8", null);
			// Only the first picture URL is loaded.
			if(companyInfors!=null&&companyInfors.getPicArry() != null && companyInfors.getPicArry().size() > 0){
				mImageViewIcon.startReSizeLoadImage(companyInfors.getPicArry().get(0), 0, true,imageMap);
			}
		}
	}

	public CompanyInfors ReadCacheData() {
		// Returns null without touching the cache manager when caching is off.
		CompanyInfors companyInforso = null;
		if (mOpenCache) {
			companyInforso = AppsCacheManager.defaultManager().ReadCompanyInforAboutMerchantCache(mContext,mUrl,fragmentInfo.getCustomizeTabId());
		}
		return companyInforso;
	}
    protected Boolean mOpenCache=false;
	/**
	 * With caching off, nothing on screen changes. A cached entry replaces companyInfors. When
	 * nothing is cached, the current companyInfors is kept and redrawn if present. Only when
	 * neither exists does the empty view show: the empty-content state with a network, or the
	 * no-network state without one.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			CompanyInfors myCompanyInforso = ReadCacheData();
			if (myCompanyInforso != null) {
				companyInfors = myCompanyInforso;
			}
			if (companyInfors != null) {
				if (companyInfors.getPicArry() != null&& companyInfors.getPicArry().size() > 0) {
					mImageViewIcon.startReSizeLoadImage(companyInfors.getPicArry().get(0),0, true,imageMap);
				}
				mLinearLayoutContent.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				processData();
			} else {
				mLinearLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				if (isHasNetWork) {
					mAppsEmptyView.setEmptyContentShow();
				} else {
					mAppsEmptyView.setNotNetShow();
				}
			}
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		mScrollView.onRefreshComplete();
		// An empty body defers to DealCacheView. With caching off, only the dialog and refresh
		// state change.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		}
		if (responseData != null) {
			try {
				// If parsing throws or yields null, companyInfors keeps its earlier value, so
				// older data stays drawn instead of the empty view.
				JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
				if (mJsonObject != null) {
					if (mOpenCache) {
						// The response is stored only once it parses into JSON. It is keyed by URL
						// plus tab id, the same key ReadCacheData reads.
						AppsCacheManager.defaultManager().saveAndClear(mContext,mUrl,fragmentInfo.getCustomizeTabId(),responseData,1);
					}
					// The cache save above runs first, so a stored response remains even if
					// createFromJSON throws.
					companyInfors = CompanyInfors.createFromJSON(mJsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (companyInfors != null) {
				mLinearLayoutContent.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				processData();
			} else {
				mLinearLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// On failure, the cache decides what shows. Without caching, the no-network view appears
		// directly.
		onCancelLoadingDialog();
		mScrollView.onRefreshComplete();
		if (mOpenCache) {
			DealCacheView(false);
		}else{
			mLinearLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setNotNetShow();
		}
	}
}
