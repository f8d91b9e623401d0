/*
 * A home-page fragment that shows a pull-to-refresh web view and points it at one of two fixed
 * hybrid pages depending on how an HTTP request ends. onCreate sets the activity context, the
 * photo directory, the two server endpoints and the tab lists from app data and the hosting
 * intent. onCreateView then inflates the layout, or reuses the cached one, and builds the web view
 * controller. onResume copies the first home tab into fragmentInfo. The HTTP and dialog callbacks
 * load the page: a matching successful response loads the page chosen by the parsed flag, and a
 * failure or a cancelled dialog loads join.html.
 */
package com.quamerio.shell.home_page.base.lynx4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.RefreshWebView;
import com.quamerio.base.VZHBWebViewCtrl;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsToastView;
import com.quamerio.base.vo.AppInfo;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.MicroMallMemberVo;
import com.quamerio.guoxuelian.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Home_PageLayoutBaseLynxkFragment4 extends AppsRootFragment
		implements AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		View.OnClickListener {


	private static final String TAG = Home_PageLayoutBaseLynxkFragment4.class.getSimpleName();

	private String ServerUrL;
	private String UserURL;

	private MicroMallMemberVo mMemberVo;
	private String mPasswordLogin;
	private String mUserPhoneLogin;
	boolean isClickRegister;

	private View view;
	public AppInfo appInfo;

	private Activity mContext;
	private RefreshWebView mWebView;
	private Resources resources;

	private ArrayList<AppsFragmentInfo> dataSource = new ArrayList<AppsFragmentInfo>();
	protected AppsLoadingDialog loginDialog;

	AppsHttpRequest request;
	private Map<String, AppsFragment> fragmentMap = new HashMap<String, AppsFragment>();

	private VZHBWebViewCtrl mWebViewUtil;
	private AppsToastView mToastView;
	public int itemHeigth = 0;
	protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

	private String customizetabIdMember;

	private AppsHttpRequest Userrequest;
	public ArrayList<AppsFragmentInfo> fragmentNetInfoList;
	public List<AppsFragmentInfo> fragmentNetMoreList;
	public Home_PageLayoutBaseLynxkFragment4() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Relies on mContext, which onCreate assigns; Android runs onCreate before onCreateView,
		// so the context is set by this point.
		resources = mContext.getResources();
		// The root view is kept across calls. When it is reused, it must be detached from its old
		// parent first, because a View can have only one parent and adding it again would throw
		// IllegalStateException.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_more_layout2, container,
					false);
			initView(view);
		} else {
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
		}
		// A fresh dialog is made on every call. Passing this as the listener sends a cancel to
		// onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Photo directory path is built from the external storage root plus the package name, for
		// example "<storage>/com.quamerio.guoxuelian/photos".
		MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ mContext.getPackageName() + File.separator + "photos";

		AppsFragmentInfo appinfo = MainTools.getAboutMerchantFragmentInfo(mContext);
		// When no merchant tab info exists, the id becomes the empty string instead of null.
		if (appinfo != null) {
			customizetabIdMember = MainTools
					.getAboutMerchantFragmentInfo(mContext).getCustomizeTabId();
		}else{
			customizetabIdMember = "";
		}

		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// Both endpoints are the server value with a fixed action path appended.
		url = ServerUrL + "/wc_mg/tabs_memberLogin.action";
		destUrl = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/tabs_updateMember.action";

		// The list is cleared before refilling, so a repeated onCreate does not duplicate the
		// tabs. addAll needs getHomePageTabList to return a non-null list.
		fragmentList.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity())
				.getHomePageTabList();
		fragmentList.addAll(list);
		// Each extra is null if the hosting intent did not supply it.
		fragmentNetInfoList = getActivity().getIntent().getParcelableArrayListExtra("fragmentNetInfoList");

		fragmentNetMoreList = mContext.getIntent().getParcelableArrayListExtra("fragmentList");
	}


	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		// Only the first home tab is used. An empty or null list leaves fragmentInfo unchanged.
		if (fragmentList != null && fragmentList.size() > 0) {
			AppsFragmentInfo info = fragmentList.get(0);
			// fragmentInfo is created once and then updated field by field, so the same object is
			// kept across resumes.
			if(fragmentInfo == null){
				fragmentInfo = new AppsFragmentInfo(info.getCustomizeTabId(), 
						info.getClassName(),
						info.getTitle(), 
						info.getSysTabName(), 
						info.getHomePage());
			}else{
				fragmentInfo.setCustomizeTabId(info.getCustomizeTabId());
				fragmentInfo.setClassName(info.getClassName());
				fragmentInfo.setTitle(info.getTitle());
				fragmentInfo.setSysTabName(info.getSysTabName());
				fragmentInfo.setHomePage(info.getHomePage());
			}
		}
		super.setTitle("首页");
		if (MainTools.isLogin(mContext)) {
			postLogoutEventToJs();
		}
		
	}



	
	private void postLogoutEventToJs() {
		
	}




	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	private String main_url;
	private boolean isBefor=true;
	private final String IMAGE_UNSPECIFIED = "image/*";
	private final int PHOTOGET = 2;
	/**
	 * Stays null until onCreate builds the path.
	 */
	private String MROOT_DIR = null;
	private String MROOT_DIR_BG = null;
	private final int PHOTOGRAPH = 1;
	private final int MAX_IMAGEDATA_LEN = 500000;
	private final String tempPath = "xinpu_temp.jpg";
	private String URLupload = null;
	private boolean isUploadTooMany = false;
	private String name = "";
	private String imgurl = "";
	private String information = "";

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void initView(View view) {
		// The web view id comes from the R class of another module.
		mWebView = ((RefreshWebView) view.findViewById(com.apps.qr_codescan.R.id.webview));
		// This runs only when the root view is first inflated, so each inflated view gets exactly
		// one controller.
		mWebViewUtil = new VZHBWebViewCtrl(navigationFragment, mContext, mWebView);
		webAppShortName = AppsProjectInfo.getInstance(getActivity()).webAppShortName;
	}


	private String webAppShortName;
	private String webUrl;


	/**
	 * ACTION_CALL dials at once without asking the user and needs the CALL_PHONE permission. For
	 * example, phone "123" becomes the URI "tel:123".
	 */
	private void call(String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phone));
		startActivity(intent);
	}

	private final int REFRESHVIEW = 1;
	private int NONE = 0;

	@Override
	public void onClick(View v) {
	}


	String destUrl;
	String url;


	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		
		// TextUtils.isEmpty covers both null and "", so such responses are dropped without
		// touching the web view.
		if (TextUtils.isEmpty(responseData)) {
			return;
		}

		// Only responses whose action matches main_url, ignoring case, are handled here.
		if (action.equalsIgnoreCase(main_url)) {
			try {
				// The "appInfo" field of the parsed object is turned into an AppInfo by fastjson.
				JSONObject json = MainTools.subStringToJSONObject(responseData);
				if (json != null) {
					appInfo = JSON.parseObject(json.optString("appInfo"), AppInfo.class);
					isBefor=appInfo.isIosOnekeyHidden();
					isBefor= true;
					if(isBefor){
						mWebView.loadUrl("http://www.hybrid-host.example/HybridH5/join.html");
					}else {
						mWebView.loadUrl("http://www.hybrid-host.example/HybridH5/");
					}
					Log.v("what the hell","---"+appInfo.isIosOnekeyHidden());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// A failed request falls back to the same join.html page that a cancelled dialog loads.
		mWebView.loadUrl("http://www.hybrid-host.example/HybridH5/join.html");
	}


	@Override
	public void onCancelLoadingDialog() {
		mWebView.loadUrl("http://www.hybrid-host.example/HybridH5/join.html");
	}


}
