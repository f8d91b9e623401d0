/*
 * Runs a member-center screen whose body is a local HTML page in a RefreshWebView. The page calls
 * back into JSBridge, which maps menu ids to native pages pushed on navigationFragment, to the
 * member login, to logout, or to avatar selection. Profile data comes from the request that
 * initData starts; httpRequestDidFinish routes every reply by its action URL and pushes the name
 * and avatar into the page. An avatar change runs in a fixed order: selectPic or takePhoto starts
 * an activity, onActivityResult stores the file path in the shared Save fields, PostPhotoTask
 * shrinks and uploads the file, and postPeoPleImageData saves the returned URL on the member. The
 * tab list used by select, direct and sendDirect is fragmentNetMoreList when it is non-empty and
 * dataSource otherwise.
 */
package com.quamerio.shell.more.layout1;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.RefreshWebView;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.VZHBWebViewCtrl;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1MyPostsFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.utilities.SharedPreferencesUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsToastView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.MicroMallMemberVo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseShowFlexiForm_Fragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_ChangePassword;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_Collet;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_UserInformation;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_VipApplyJoinDetail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ValidFragment is suppressed because the class declares a constructor with arguments alongside
 * the no-argument one.
 */
@SuppressLint("ValidFragment")
public class MoreLayout1Fragment extends AppsMoreFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener {
	/**
	 * Context
	 */
	private Activity mContext;
    /**
     * Shows the myCenter1 page; updateLogin and updateUserInfoInAndroid are sent to the page
     * through this view.
     */
    private 	RefreshWebView mWebView;
    /**
     * Built in initView around mWebView; it receives the member object after each profile load and
     * didAppear/didDisappear calls as the screen shows and hides.
     */
    private 	VZHBWebViewCtrl mWebViewUtil;
	/**
	 * 数据源
	 */
	private ArrayList<AppsFragmentInfo> dataSource = new ArrayList<AppsFragmentInfo>();
	/**
	 * pages
	 */
	private Map<String, AppsFragment> fragmentMap = new HashMap<String, AppsFragment>();

	public int itemHeight = 0;
	/**
	 * Resources
	 */
	private Resources resources;

	/**
	 * fragmentInfo list
	 */
	protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
    private AppsToastView mToastView;

	// 主view
	private View view;
	/**
	 * True until the first onResume, which lets that resume skip didAppear because the page has
	 * only just loaded.
	 */
	private boolean firstOpen=true;

	/**
	 * Sets navigationFragment to this fragment, so pushNext calls made through navigationFragment
	 * in this class stack pages on this fragment.
	 */
	public MoreLayout1Fragment(AppsFragmentActivity activity, int containerId) {
		super(activity, containerId);
		navigationFragment = this;
	}

	/**
	 * 构造函数
	 */
	public MoreLayout1Fragment() {

	}

	/**
	 * mContext is set in onCreate, which the fragment lifecycle always runs before onCreateView,
	 * so it is non-null here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		resources = mContext.getResources();
		Log.v("-------------", "onCreateView");
        // The inflated view is kept across onCreateView calls so the page is not reloaded; a
        // reused view is first removed from its old parent because a View can have only one parent
        // and adding it again throws IllegalStateException.
        if (view == null) {
		view = inflater.inflate(R.layout.fragment_more_layout2, container, false);
		initView(view);
        } else {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
        // A new loading dialog is made on every onCreateView; PostPhotoTask and
        // postPeoPleImageData show it and onCancelLoadingDialog dismisses it.
        loginDialog = new AppsLoadingDialog(
                mContext, R.style.LoadingDialog, this);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("-------------", "onCreate");
	    // Reset on every create so the next first onResume again skips didAppear.
	    firstOpen=true;
		mContext = getActivity();
		// Camera captures go to the external storage root, then the package name, then photos;
		// takePhoto creates the directory when needed.
		MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + mContext.getPackageName() + File.separator
				+ "photos";
		getDataSource();

        // ServerUrL must be set before initData, which builds UserURL from it; it is read here
        // before the login check below can call initData.
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

        // url is the login endpoint; httpRequestDidFail matches it to show the login-failed toast,
        // while httpRequestDidFinish treats any reply that is neither UserURL nor destUrl as a
        // login reply.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_");
        stringBuffer.append("memberLogin.action");
        url = stringBuffer.toString();
        // Member update endpoint used by postPeoPleImageData; its reply is handled by the destUrl
        // branch of httpRequestDidFinish.
        destUrl = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/tabs_updateMember.action";
        fragmentList.clear();

        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity())
                .getHomePageTabList();
        fragmentList.addAll(list);

        if (MainTools.isLogin(mContext)) {
            initData();
        }
		// 获取传值
		fragmentNetMoreList = mContext.getIntent().getParcelableArrayListExtra(
				"fragmentList");
        // fragmentNetMoreList is read from the intent above and filtered later in initView, which
        // runs from onCreateView after this; it is null when the intent has no such extra. The
        // controller call is skipped while initView has not yet built it.
        if(mWebViewUtil!=null){
            mWebViewUtil.setDataSource(dataSource);
        }
	}

    /**
     * Paired with didAppear in onResume so the page is told when the screen leaves view.
     */
    @Override
    public void onStop() {
        if(mWebViewUtil!=null){
            mWebViewUtil.didDisappear();
        }
        super.onStop();
    }

    /**
     * fragmentInfo must be set by the time the fragment resumes, since its title becomes the
     * navigation title.
     */
    @SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();

        super.setTitle(fragmentInfo.getTitle());
        Log.v("-------------", "onResume");
        if(firstOpen){
            firstOpen=false;
        }else{
            if(mWebViewUtil!=null){
                mWebViewUtil.didAppear();
            }
        }
        // Reloads the profile on every resume while logged in, so edits made in pushed member
        // pages show on return.
        if (MainTools.isLogin(mContext)) {
            initData();
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化view
	 * @param view
	 */
	@SuppressLint({"NewApi", "SetJavaScriptEnabled", "WrongConstant"})
	public void initView(View view) {
		// 得到控件
		mWebView = (RefreshWebView) view.findViewById(com.apps.qr_codescan.R.id.webview);
		// Created once per inflated view; onCreate, onResume, onStop and httpRequestDidFinish all
		// check or use it.
		mWebViewUtil=new VZHBWebViewCtrl(this,mContext, mWebView);
		appid= AppsProjectInfo.getInstance(getActivity()).appID;
		Log.v("appid2", appid);
		// The login state is fixed into the page URL when it loads; later changes reach the page
		// through updateLogin and updateUserInfoInAndroid instead of a reload.
		if(MainTools.isLogin(mContext)){
		webUrl = "file:///android_asset/HybridH5/myCenter1.html?appId="+appid+"&isAppPublish=true&isAppLogin=true";
		}
		else{
			webUrl = "file:///android_asset/HybridH5/myCenter1.html?appId="+appid+"&isAppPublish=true&isAppLogin=false";	
		}
		mWebView.loadUrl(webUrl);

        // Short centered toast reused for the login success and failure messages.
        mToastView = new AppsToastView(mContext);
        mToastView.setDuration(500);
        mToastView.setGravity(Gravity.CENTER, 0, 0);

			// Refreshes dataSource again so it matches the current More tab list each time a view
			// is inflated.
			getDataSource();
			// Drops entries whose title matches one of four fixed titles and replaces
			// fragmentNetMoreList with the rest in their original order; entries titled X, 会员中心, Y
			// leave X, Y. A null or empty list is left as it is.
			if(fragmentNetMoreList!=null&&fragmentNetMoreList.size()>0){
			 List<AppsFragmentInfo> MoreList=new ArrayList<AppsFragmentInfo>();
			 for (int i = 0; i < fragmentNetMoreList.size(); i++) {
				 Log.v("-----------", fragmentNetMoreList.get(i).getClassName());
				 Log.v("-----------", fragmentNetMoreList.get(i).getTitle());
				 if(!(fragmentNetMoreList.get(i).getTitle().equals("PC配置")||
					fragmentNetMoreList.get(i).getTitle().equals("应用描述")||
					fragmentNetMoreList.get(i).getTitle().equals("信息中心")||
					fragmentNetMoreList.get(i).getTitle().equals("会员中心"))){
				 MoreList.add(fragmentNetMoreList.get(i));
				 }
			 }
			  fragmentNetMoreList.clear();
			  fragmentNetMoreList = MoreList;
			
			}
	}
    /**
     * Finds the first tab whose title equals the given one, in the same list select(int) uses; an
     * unmatched title does nothing. It then builds the same arguments as select(int), returns
     * early when MainTools.LogOutJumpToMember returns true, pushes a new page and stores it in
     * fragmentMap under the position as text, such as "2".
     */
    public void select(String title) {
        int selectPosition=-1;
        List<AppsFragmentInfo> titleList = (fragmentNetMoreList != null && fragmentNetMoreList.size() != 0) ? fragmentNetMoreList : dataSource;
        for (int i = 0; i < titleList.size(); i++) {
            if (title.equals(titleList.get(i).getTitle())) {
                selectPosition=i;
                break;
            }
        }
        if (selectPosition < 0) {
            return;
        }
        AppsFragmentInfo info = null;
        if (fragmentNetMoreList != null && fragmentNetMoreList.size() != 0) {
            info = fragmentNetMoreList.get(selectPosition);
        } else {
            info = dataSource.get(selectPosition);
        }
        String className = info.getClassName();
        Log.v("className", className);
        Bundle b = new Bundle();
        b.putString("fragment", info.getClassName());
        b.putString("customizedTabId", info.getCustomizeTabId());
        b.putString("sysTabName", info.getSysTabName());
        b.putString("homePage", info.getHomePage());
        b.putString("title", info.getTitle());
        b.putInt("index", 0);
        // Flexi-Form tabs get an extra jumptoList flag in their arguments.
        if (info.getSysTabName().equals("Flexi-Form")) {
            b.putString("jumptoList", "jumptoList");
        }
        if (info != null && MainTools.LogOutJumpToMember(mContext, info)) {
            return;
        }
        // Always pushes a fresh page and overwrites any fragment stored for this position; only
        // direct reuses the stored one.
        AppsFragment f = super.pushMore(className, true, b);
        fragmentMap.put("" + selectPosition, f);
    }
		/**
		 * Member update endpoint; the local variable of the same name in postPhotofile holds the
		 * image upload endpoint instead.
		 */
		String destUrl;
	    boolean isClickRigister;
	    String url;
	    AppsHttpRequest request;
	    /**
	     * Tab list from the launching intent, filtered in initView; when non-empty it takes
	     * priority over dataSource for every position and title lookup.
	     */
	    public List<AppsFragmentInfo> fragmentNetMoreList;
	//得到数据源
	public void getDataSource() {
		// Rebuilds dataSource from the More tab list minus the member tab. The loop keeps the
		// index of the last entry whose class name is the member fragment, so only that entry is
		// removed: for [A, Member, B] position ends at 1 and dataSource becomes [A, B]. With no
		// match hasMember stays false and nothing is removed.
		dataSource.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(mContext)
				.getMoreTabList();
		int position=0;
		boolean hasMember=false;
		Log.v("AppsFragmentInfo0000000", ""+list.size());
		for(int i=0;i<list.size();i++){
			Log.v("AppsFragmentInfo33333", ""+list.get(i).getTitle());
			if(list.get(i).getClassName().equals("com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment")){
				position=i;
				hasMember=true;
				Log.v("AppsFragmentInfo11111", "tttttttttttttttttt");
			}
		}
		if(hasMember){
		list.remove(position);
		}
		dataSource.addAll(list);
	}
	// 登录个人信息
	private AppsHttpRequest Userrequest;
	/**
	 * Requests the logged-in member's profile: customizetabId is the about-merchant tab id or
	 * empty when there is none, and memberId comes from the MicroMallloginFile config. The reply
	 * reaches httpRequestDidFinish under action UserURL; the request object is made once and
	 * reused.
	 */
	public void initData() {
		/** 获取个人信息 */
		if (Userrequest == null) {
			Userrequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();

		String customizetabIdMember = "";
		if (MainTools.getAboutMerchantFragmentInfo(mContext) != null) {
			customizetabIdMember = MainTools.getAboutMerchantFragmentInfo(mContext)
					.getCustomizeTabId();
		}
		params.put("customizetabId", customizetabIdMember);

		Log.d("zxw", "login CustomizeTabId()" + fragmentInfo.getCustomizeTabId());
		// A callback name is sent with the request; httpRequestDidFinish gets the JSON out of the
		// reply with MainTools.subStringToJSONObject.
		params.put("jsoncallback", "vzmappcallback");

		String memberId = (String) AppsLocalConfig
				.readConfig(mContext, "MicroMallloginFile", "memberId", null,
						5);

		params.put("memberId", memberId);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getMember.action");
		UserURL = stringBuffer.toString();

		Userrequest.post(this, UserURL, params);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		select(position);
	}

	/**
	 * Opens the tab at position in fragmentNetMoreList if non-empty, else in dataSource; a
	 * position outside the list throws IndexOutOfBoundsException. A new page is pushed every time
	 * and stored in fragmentMap.
	 */
	@Override
	public void select(int position) {
		AppsFragmentInfo info = null;
		if (fragmentNetMoreList != null && fragmentNetMoreList.size() != 0) {
			info = fragmentNetMoreList.get(position);
		} else {
			info = dataSource.get(position);
		}
		String className = info.getClassName();
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", 0);

		if (info.getSysTabName().equals("Flexi-Form")) {
			b.putString("jumptoList", "jumptoList");
		}
		if (info != null && MainTools.LogOutJumpToMember(mContext, info)) {
			return;
		}
		AppsFragment f = super.pushMore(className, true, b);
		fragmentMap.put("" + position, f);
	}
	/**
	 * Like select(int), but reuses the page stored in fragmentMap for this position by calling
	 * selfShouldBeActive and pushes only when none is stored; it has no LogOutJumpToMember check.
	 */
	public void direct(int position) {
		AppsFragmentInfo info = null;
		if (fragmentNetMoreList != null && fragmentNetMoreList.size() != 0) {
			info = fragmentNetMoreList.get(position);
		} else {
			info = dataSource.get(position);
		}
		String className = info.getClassName();
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", 0);

		if (info.getSysTabName().equals("Flexi-Form")) {
			b.putString("jumptoList", "jumptoList");
		}
		AppsFragment f = fragmentMap.get("" + position);
		if (f != null) {
			f.selfShouldBeActive();
		} else {
			f = super.pushMore(className, true, b);
			fragmentMap.put("" + position, f);
		}
	}

	/**
	 * 直接发送到商品
	 * 
	 * @param tabID
	 * @param shouldDirect
	 *            true-select； false-direct
	 */
	@Override
	public void sendDirect(String tabID, boolean shouldDirect) {
		// Finds the first tab whose customize tab id equals tabID and opens it 200 ms later with
		// select when shouldDirect is true or direct when false; an unknown id does nothing. new
		// Handler() binds to the calling thread's Looper, so the caller must be on a thread that
		// has one.
		List<AppsFragmentInfo> tabList = (fragmentNetMoreList != null && fragmentNetMoreList.size() != 0) ? fragmentNetMoreList : dataSource;
		if (shouldDirect) {
			AppsFragmentInfo info = null;
			for (int i = 0; i < tabList.size(); i++) {
				info = tabList.get(i);
				if (info.getCustomizeTabId().equals(tabID)) {
					final int index = i;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							select(index);
						}
					}, 200);
					break;
				}
			}
		} else {
			AppsFragmentInfo info = null;
			for (int i = 0; i < tabList.size(); i++) {
				info = tabList.get(i);
				if (info.getCustomizeTabId().equals(tabID)) {
					final int index = i;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							direct(index);
						}
					}, 200);
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

	}
	/**
	 * Hands the link to an activity that handles ACTION_VIEW for it; startActivity throws
	 * ActivityNotFoundException when none does.
	 */
	public void OpenUrl(String link) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");    
		Uri content_url = Uri.parse(link);   
		intent.setData(content_url);  
		startActivity(intent);
	}
	// 打开购物车界面
	private void goToCar() {
		// The cart page goes on the navigation stack of the activity's current fragment, not
		// necessarily this one.
		AppsFragmentActivity activity = (AppsFragmentActivity)mContext;
		AppsFragment mAppsFragment = activity.GetCurrentFragment();
		// fragmentIsExist gives a negative value when no cart page is on the stack; otherwise that
		// value is passed to pop to go back to the existing cart instead of stacking a second one.
		int mpoplevel = mAppsFragment.navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
		if (mpoplevel < 0) {
			// 复制当前页面的fragmentInfo
			AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
			// The new cart info carries only the current page's customize tab id, system tab name
			// and layout.
			fragmentInfo.setCustomizeTabId(mAppsFragment.fragmentInfo.getCustomizeTabId());
			fragmentInfo.setSysTabName(mAppsFragment.fragmentInfo.getSysTabName());
			fragmentInfo.setLayout(mAppsFragment.fragmentInfo.getLayout());
			LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(mAppsFragment.navigationFragment, 0);
			mAppsFragment.navigationFragment.pushNext(detail, true);
			detail.fragmentInfo = fragmentInfo;
		} else {
			mAppsFragment.navigationFragment.pop(mpoplevel);
		}

	}

	/**
	 * Methods marked JavascriptInterface are callable from the page's JavaScript; WebView calls
	 * them on its own background thread, not the main thread.
	 */
	public class JSBridge {
		/**
		 * Parses message as JSON with an id field and runs the matching native action on the UI
		 * thread; a missing id or invalid JSON throws JSONException, which is only logged, and
		 * unknown ids do nothing. Most actions first check the login state and open the member
		 * login when logged out.
		 */
		@JavascriptInterface
		public void topMemuMessage(final String message) {
			mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			JSONObject info;
			try {
				info = new JSONObject(message);
				String id = info.getString("id");
				Log.v("id", id);
				if (id != null) {
					if (id.equals("my_cart")) {
						goToCar();
					} else if (id.equals("myorder")) {
						if (!MainTools.isLogin(mContext)) {
							MainTools.LoginMember(mContext);
						} else {
						String url = "http://www.mall-host.example/HybridH5/myOrder.html";
						// The page address is passed to VZHBWebView under the url argument key.
						Bundle bundle = new Bundle();
						bundle.putSerializable("url", url);
						VZHBWebView webViewFragment = new VZHBWebView();
						webViewFragment.setArguments(bundle);
						navigationFragment.pushNext(webViewFragment, true);
						}
					} else if (id.equals("my_group")) {
						if (!MainTools.isLogin(mContext)) {
							MainTools.LoginMember(mContext);
						} else {
						my_pintuan();
						}
					} else if (id.equals("my_coupon")) {
						if (!MainTools.isLogin(mContext)) {
							MainTools.LoginMember(mContext);
						} else {
						my_coupon();
						}
					} else if (id.equals("menber_my")) {
						memberGoodClick();
					} else if (id.equals("apply_join")) {
						Log.v("apply_join", "222222222222");
						applyJoinClick();
					} else if (id.equals("my_coustom")) {
						// Uses the customize tab id of the first Flexi_FormLayout1Fragment entry
						// in fragmentNetMoreList; with no such entry, or a null list, an empty id
						// is passed.
						if (MainTools.isLogin(mContext)) {
							String mycusId="";
							for(int i=0;fragmentNetMoreList!=null&&i<fragmentNetMoreList.size();i++){
								if(fragmentNetMoreList.get(i).getClassName().equals("com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment")){
									mycusId=fragmentNetMoreList.get(i).getCustomizeTabId();
									break;
								}
								}
							Bundle bundle = new Bundle();
							bundle.putString("title", "定制服务");
							bundle.putString("customizeTabId", mycusId);
							Flexi_Form_BaseShowFlexiForm_Fragment mFlexi_FormLayout1_Show_Fragment = new Flexi_Form_BaseShowFlexiForm_Fragment();
							pushNext(mFlexi_FormLayout1_Show_Fragment, true);
							mFlexi_FormLayout1_Show_Fragment.setArguments(bundle);
							
						} else {
							MainTools.LoginMember(mContext);
						}
					} else if (id.equals("my_supply")) {
						if (!MainTools.isLogin(mContext)) {
							MainTools.LoginMember(mContext);
						} else {
							// The posts page gets a new info object with this fragment's customize
							// tab id, title, system tab name and layout.
							LynxPhoto_Info_Post_TabLayout1MyPostsFragment sqmypublish = new LynxPhoto_Info_Post_TabLayout1MyPostsFragment();
							AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
							fragmentInfo.setCustomizeTabId(MoreLayout1Fragment.this.fragmentInfo.getCustomizeTabId());
							fragmentInfo.setTitle(MoreLayout1Fragment.this.fragmentInfo.getTitle());
							fragmentInfo.setSysTabName(MoreLayout1Fragment.this.fragmentInfo.getSysTabName());
							fragmentInfo.setLayout(MoreLayout1Fragment.this.fragmentInfo.getLayout());
							MoreLayout1Fragment.this.navigationFragment.pushNext(sqmypublish, true);
							sqmypublish.fragmentInfo = fragmentInfo;
						}
					} else if (id.equals("bind_phone")) {
						if (!MainTools.isLogin(mContext)) {
							MainTools.LoginMember(mContext);
						} else {
						resetPsd();
					}
				}
					else if (id.equals("collect_my")) {
						
						if (!MainTools.isLogin(mContext)) {
							MainTools.LoginMember(mContext);
						}else{
						// The favorites page gets this fragment's customize tab id, system tab
						// name and layout, without the title.
						AppsFragmentInfo fragmentInfo_c = new AppsFragmentInfo();
						fragmentInfo_c.setCustomizeTabId(MoreLayout1Fragment.this.fragmentInfo.getCustomizeTabId());
						fragmentInfo_c.setSysTabName(MoreLayout1Fragment.this.fragmentInfo.getSysTabName());
						fragmentInfo_c.setLayout(MoreLayout1Fragment.this.fragmentInfo.getLayout());
						MemberLayout1Fragment_Collet collet = new MemberLayout1Fragment_Collet();
						navigationFragment.pushNext(collet, true);
						collet.fragmentInfo = fragmentInfo_c;
						}
					}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			});
			}
		/**
		 * Opens a tab by the tabTitle field of the JSON message through select(String); unlike
		 * topMemuMessage it does not post to the UI thread first.
		 */
		@JavascriptInterface
		public void myFunctionMessage(String message) {
			JSONObject info;
			try {
				info = new JSONObject(message);
				String tabTitle = info.getString("tabTitle");
				MoreLayout1Fragment.this.select(tabTitle);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		/**
		 * Opens the profile page when logged in, or the member login otherwise.
		 */
		@JavascriptInterface
		public void loginClick(){
			if (!MainTools.isLogin(mContext)) {
				MainTools.LoginMember(mContext);
					} else {
				memberInformationClick();
					}
		}
		/**
		 * Opens the album or camera chooser when logged in, or the member login otherwise.
		 */
		@JavascriptInterface
		public void avatarClick(){
			if (!MainTools.isLogin(mContext)) {
				MainTools.LoginMember(mContext);
					} else {
				selectPic();
					}
		}
		@JavascriptInterface
		public void logoutClick(){
			loginOut();
		}

		
	}
	
	 /**
	  * Asks for confirmation; only the left button logs out. Logout clears the login flag, saves
	  * the new IsLogin value and an empty saved username, drops the cached member and the name and
	  * avatar strings, then tells the page through updateLogin('0').
	  */
	 private void loginOut() {
			final AppsDialogView appsDialogView = new AppsDialogView(mContext,
					2);
			appsDialogView.show();
			appsDialogView.setDialogMessage(mContext.getResources().getString(
					R.string.is_logout));
			appsDialogView.setDialogLeftButText(R.string.sure);
			appsDialogView.setDialogRightButText(R.string.quit);
			appsDialogView
					.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@SuppressLint("NewApi")
						@Override
						public void DialogLeftBTOnClick() {
							appsDialogView.DialogCancel();
							MainTools.setLogin(false, mContext);
							// isLogin is read back after setLogin(false), so the stored IsLogin is
							// the state just set.
							AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
									"IsLogin",
									MainTools.isLogin(mContext),
									2,
									true);
							AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
									"savemUsername", "",
									5, true);
							if (mMemberVo != null) {
								mMemberVo.setHeadPortrait("");
							}
							mMemberVo = null;
							name = "";
							imgurl = "";
							information = "";
                            // Posted to the web view so the script runs on its thread;
                            // evaluateJavascript exists only from API 19, so older versions load a
                            // javascript: URL instead.
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (Build.VERSION.SDK_INT < 19) {
                                        mWebView.loadUrl("javascript:updateLogin('0')");
                                    } else {
                                        mWebView.evaluateJavascript("javascript:updateLogin('0')", null);

                                    }
                                }
                            });

						}

						@Override
						public void DialogRightBTOnClick() {
							appsDialogView.DialogCancel();

						}

						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();

						}

						@Override
						public void callBack() {
							appsDialogView.DialogCancel();

						}
					});
		}
	 /**
	  * Opens the VIP join detail page with the member's score rule under the mMemberVo key; before
	  * a profile has loaded it opens the member login.
	  */
	 private void memberGoodClick(){
		if (mMemberVo != null) {
			MemberLayout1Fragment_VipApplyJoinDetail vipApplyJoinDetail = new MemberLayout1Fragment_VipApplyJoinDetail();
			Bundle bundle = new Bundle();
			bundle.putString("mMemberVo", mMemberVo.getScoreRule());
			vipApplyJoinDetail.setArguments(bundle);
			navigationFragment.pushNext(vipApplyJoinDetail, true);

		} else {
			MainTools.LoginMember(mContext);		
		}
	}
	 /**
	  * Calls the member's join phone with ACTION_CALL, which dials at once and needs the
	  * CALL_PHONE permission; an empty number shows a toast, and with no loaded profile the member
	  * login opens.
	  */
	 private void applyJoinClick(){
		if (mMemberVo != null) {
			  if(TextUtils.isEmpty(mMemberVo.getJoinphone())){
				Toast.makeText(mContext, "电话号码为空",Toast.LENGTH_SHORT).show();
				Log.v("applyJoinClick", "没进来了");				
			}
			else{
				Log.v("applyJoinClick", "进来了");
				Intent intent = new Intent("android.intent.action.CALL",   
						  Uri.parse("tel:"+mMemberVo.getJoinphone()));  
						  mContext.startActivity(intent);
			}			

		} else {
			MainTools.LoginMember(mContext);		
		}
	}
	 /**
	  * Does nothing until a profile has loaded into mMemberVo.
	  */
	 private void memberInformationClick(){
		if (mMemberVo != null) {
			AppsFragmentInfo fragmentInfo_m = new AppsFragmentInfo();
			fragmentInfo_m.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			fragmentInfo_m.setSysTabName(fragmentInfo.getSysTabName());
			fragmentInfo_m.setLayout(fragmentInfo.getLayout());
			MemberLayout1Fragment_UserInformation Userdetail = new MemberLayout1Fragment_UserInformation();
			navigationFragment.pushNext(Userdetail, true);
			Userdetail.fragmentInfo = fragmentInfo_m;
		}		
	}
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * PHOTOGET and PHOTOGRAPH are the last digit of the request codes built as the numeric unique
	 * tag times 10 plus the constant.
	 */
	private final int PHOTOGET = 2;
	private String MROOT_DIR = null;
	private String MROOT_DIR_BG = null;
	private final int PHOTOGRAPH = 1;
	/**
	 * Message what value for mHandler; it shares the value 1 with PHOTOGRAPH but is used only for
	 * handler messages.
	 */
	private final int REFRESHVIEW = 1;
	/**
	 * 0 is the value of Activity.RESULT_CANCELED, so onActivityResult returns early when a pick or
	 * capture is cancelled.
	 */
	private int NONE = 0;
	private String ServerUrL;
	private String UserURL;
	protected AppsLoadingDialog loginDialog;
	/**
	 * Size in bytes above which PostPhotoTask shrinks an image before upload.
	 */
	private final int MAX_IMAGEDATA_LEN = 500000;// 图片最大值
	/**
	 * File name passed to AppsImageFactory.renameBitmap for the shrunk copy.
	 */
	private final String tempPath = "xinpu_temp.jpg";
	private String webUrl;
	/**
	 * Image URL returned by the upload: set in postPhotofile, sent by postPeoPleImageData, and
	 * cleared after the update succeeds or the upload fails.
	 */
	private String URLupload = null;
	/**
	 * Set on the background thread by postPhotofile when the server reports too many uploads, then
	 * read and reset in onPostExecute to choose the message.
	 */
	private boolean isUploadTooMany = false;
	/**
	 * Name, avatar URL and their comma-joined form last sent to the page; logout clears all three.
	 */
	private String name="";
	private String imgurl="";
	private String information="";
	private String appid;
	private final String WEBURL_HOST = "file:///android_asset/HybridH5/myCenter1.html";

	// 选择图片
	private void selectPic() {
		// Shows a two-item chooser: the first item opens the album picker, the second the camera
		// through takePhoto.
		final AppsItemsDialogView mAppsItemsDialogViewBg = new AppsItemsDialogView(
				mContext);
		mAppsItemsDialogViewBg.show();
		mAppsItemsDialogViewBg.setDialogItems1Message(mContext.getResources()
				.getString(R.string.albums));
		mAppsItemsDialogViewBg.setDialogItems2Message(mContext.getResources()
				.getString(R.string.camera));
		mAppsItemsDialogViewBg
				.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {

					@Override
					public void callBack() {
						mAppsItemsDialogViewBg.cancel();
					}

					@Override
					public void DialogItems2OnClick() {
						mAppsItemsDialogViewBg.cancel();
						takePhoto();
					}

					@Override
					public void DialogItems1OnClick() {
						mAppsItemsDialogViewBg.cancel();
						Intent albumintent;
						// Below API 19 any image is requested with ACTION_GET_CONTENT; from API 19
						// ACTION_PICK is pointed at the MediaStore external images.
						if (Build.VERSION.SDK_INT < 19) {
							albumintent = new Intent(
									Intent.ACTION_GET_CONTENT);
							albumintent.setType("image/*");
						} else {
							albumintent = new Intent(Intent.ACTION_PICK, null);
							albumintent
									.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
						}
						// The request code packs the fragment's unique tag with 2: a tag of "3"
						// gives 32. A non-numeric tag makes parseInt throw NumberFormatException.
						int requestCode = Integer.parseInt(
								MoreLayout1Fragment.this.getUniqueTag()) * 10 + 2;
						// When the activity is nested in a parent activity, the parent starts the
						// picker so that it receives the result.
						if (MoreLayout1Fragment.this.getActivity().getParent() == null) {
							MoreLayout1Fragment.this.getActivity()
									.startActivityForResult(albumintent,
											requestCode);
						} else {
							MoreLayout1Fragment.this.getActivity().getParent()
									.startActivityForResult(albumintent,
											requestCode);
						}

					}
				});

	}

	/**
	 * Starts the camera writing to a new file in MROOT_DIR; with no SD card it shows a toast and
	 * stops, and any exception is only logged.
	 */
	protected void takePhoto() {
		if (AppsPhotoUtils.isHasSdcard() == false) {
			Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_LONG)
					.show();
			return;
		}
		try {

			File dir = new File(MROOT_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(dir, PhotoUtils.createPhotoName());
			// The camera result carries no path, so the file path is kept in Save.photoPhoto for
			// onActivityResult to read back.
			Save.photoPhoto = f.getAbsolutePath();
			Uri u = Uri.fromFile(f);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			// Request code is the numeric unique tag times 10 plus PHOTOGRAPH; a tag of "3" gives
			// 31.
			int requestCode = Integer.parseInt(getUniqueTag()) * 10
					+ PHOTOGRAPH;
			if (mContext.getParent() == null) {
				mContext.startActivityForResult(intent, requestCode);
			} else {
				mContext.getParent().startActivityForResult(intent, requestCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes each reply by the action URL it was posted to: UserURL is the profile, destUrl the
	 * member update, and any other URL is read as a login reply. The loading dialog is dismissed
	 * first and an empty reply is ignored.
	 */
	@SuppressLint({ "HandlerLeak", "WrongConstant" })
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		// initData
		if (action.equals(UserURL)) {
			// If createFromJSON throws, the error is logged and mMemberVo keeps its previous
			// value, which is then shown.
			JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
			Log.i("ggmorlayout2", "UserURL---responseData" + responseData);

			try {
				mMemberVo = MicroMallMemberVo.createFromJSON(mJsonObject);
				mWebViewUtil.setMemberVo(mMemberVo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mMemberVo != null) {
				showUserInformation();
			}

		} else if (  action.equals(destUrl)) {
				boolean isSuccessfull = false;
				String reason = null;
				if (!TextUtils.isEmpty(responseData)) {
					String json = responseData;
					// The reply is cut from its first '{' up to but not including its last
					// character; with no '{' indexOf gives -1, substring throws, and the update
					// counts as failed.
					int index = json.indexOf("{");
					try {
						json = json.substring(index, json.length() - 1);// 取到json部分
						JSONObject oi = new JSONObject(json);
						isSuccessfull = (oi.getInt("status") == 1);
						if (oi.has("reason")) {
							reason = oi.getString("reason");
						}
					} catch (Exception e) {
						isSuccessfull = false;
					}
				}
				// On success the uploaded URL becomes the member's head portrait and is shown, and
				// the Save paths and URLupload are cleared for the next upload; on failure the
				// server's reason, or a generic message, is shown.
				if (isSuccessfull) {
				Toast.makeText(mContext, mContext.getResources()
				.getString(R.string.sumbit_sucess), 500).show();
					if (mMemberVo != null) {
						if (!TextUtils.isEmpty(URLupload)) {
							mMemberVo.setHeadPortrait(URLupload);
							showUserInformation();
						}
					}
					Save.photoPhoto = null;
					Save.upImagePath = null;
					URLupload = null;
				} else {
					if (!TextUtils.isEmpty(reason)) {
						createDialog(reason);
					} else {
						createDialog(mContext.getResources()
								.getString(R.string.sumbit_faile));
					}
				}
		}
		else {
			// 获取memberid
			String memberId = null;
			String type = null;
			String activated = null;
			String cardNo =null;
			try {
				// Drops the first five characters and the last one to reach the JSON body; a
				// shorter or differently shaped reply throws and shows the login-failed toast.
				String responseData1 = responseData.substring(5,
						responseData.length() - 1);
				JSONObject json = new JSONObject(responseData1);
				int status = json.getInt("status");
				if (json.has("id")) {
					memberId = json.getString("id");
				}

				if (json.has("type")) {
					type = json.getString("type");
				}
				if (json.has("activated")) {
					activated = json.getString("activated");
				}
				if (json.has("cardNo")) {
					cardNo = json.getString("cardNo");
				}
   
				String reason = null;
				if (json.has("reason")) {
					reason = json.getString("reason");
				}

				String mUsername = null;
				if (json.has("surname")) {
					mUsername = json.getString("surname");
				}

				// status 1 means logged in: the flag and the card number, id, login name, surname,
				// password, type and activated values are saved under MicroMallloginFile, then
				// initData fetches the profile.
				if (status == 1) {
					MainTools.setLogin(true, mContext);
					AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
							"cardNo", cardNo,
							5, true);
					
					AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
							"memberId", memberId,
							5, true);
					Log.i("cx", "memberId--login" + memberId);
					AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
							"loginName", mUserPhoneLogin,
							5, true);
					AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
							"savemUsername", mUsername, 5,
							true);

					AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
							"password", mPasswordLogin,
							5, true);

					AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
							"IsLogin", MainTools.isLogin(mContext),
							2, true);

					AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
							"type", type,
							5, true);
					AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
							"activated", activated,
							5, true);
					mToastView.setToastTitle(resources
							.getString(R.string.login_success));
					mToastView.setToastTextView(true);
					mToastView.show();
					// When the iosOnekeyHidden preference is true the navigation bar is hidden
					// after login.
					Boolean isHidden = (Boolean) SharedPreferencesUtils
							.getDataToSp(mContext, "iosOnekeyHidden", false);
					if (isHidden) {
						super.showNavigationBar(false);

					}
					onCancelLoadingDialog();
					initData();

				} else {
					if (!TextUtils.isEmpty(reason)) {
						mToastView.setToastTitle(reason);
						mToastView.setToastTextView(false);
						mToastView.show();
					} else {
						mToastView.setToastTitle(resources
								.getString(R.string.login_faile));
						mToastView.setToastTextView(false);
						mToastView.show();
					}
				}
			} catch (JSONException e) {
				mToastView.setToastTitle(resources
						.getString(R.string.login_faile));
				mToastView.setToastTextView(false);
				mToastView.show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends name and avatar to the page as one text, name,imgurl, through updateUserInfoInAndroid;
	 * imgurl keeps its last value when the member has no head portrait.
	 */
	private void showUserInformation(){
		if (mMemberVo != null) {
		if (mMemberVo != null) {
			if (!TextUtils.isEmpty(mMemberVo.getHeadPortrait())) {
				imgurl=mMemberVo
						.getHeadPortrait();

			}
		}
			if (mMemberVo != null) {
			    // 获取姓名
				name=mMemberVo.getSurname();
				// Backslashes are doubled first so the backslashes added before quotes and line
				// breaks are not doubled again; O'Neil is sent as O\'Neil.
				information=name+","+imgurl;
				// 转义后放入JS字符串字面量
				String jsInformation = information.replace("\\", "\\\\").replace("'", "\\'")
						.replace("\n", "\\n").replace("\r", "\\r");
                if (Build.VERSION.SDK_INT < 19) {
                    mWebView.loadUrl("javascript:updateUserInfoInAndroid('" + jsInformation + "')");
                } else {
                    mWebView.evaluateJavascript("javascript:updateUserInfoInAndroid('" + jsInformation + "')", null);

                }

			}
		}
	}
	/**
	 * A failed profile fetch is ignored, a failed login shows the login-failed toast, and any
	 * other failed request, such as the member update, shows the submit-failed dialog.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if (action.equals(UserURL)) {

		} else {
			if (action.equals(url)) {
				// 登陆失败
				mToastView.setToastTitle(resources
						.getString(R.string.login_faile));
				mToastView.setToastTextView(false);
				mToastView.show();
			} else {
				createDialog(mContext.getResources().getString(
						R.string.sumbit_faile));
			}
		}

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();

		}

	}

	/**
	 * result
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result with a stored path starts PostPhotoTask directly; an album result is
		// turned into a file path on a worker thread and handed to mHandler. Any exception shows
		// the operation-failed dialog.
		try {
			if (resultCode == NONE)
				return;
			// 拍照
			if (requestCode == PHOTOGRAPH
					&& resultCode == Activity.RESULT_OK) {
				Save.upImagePath = null;
				// Save.photoPhoto was set by takePhoto before the camera started; when it is empty
				// the capture cannot be found and a failure dialog is shown instead.
				if (!TextUtils.isEmpty(Save.photoPhoto)) {
					File file1 = new File(Save.photoPhoto);
					Save.upImagePath = Save.photoPhoto;
					if (!TextUtils.isEmpty(Save.upImagePath)) {
						PostPhotoTask photoTask = new PostPhotoTask(mContext);
						photoTask.execute();
					}
				}else{
					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, 1);
					appsDialogView.show();
					appsDialogView
							.setDialogMessage(R.string.operation_faile);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
								@Override
								public void DialogLeftBTOnClick() {

								}

								@Override
								public void DialogRightBTOnClick() {
								}

								@Override
								public void DialogOneButton() {
									appsDialogView.DialogCancel();
								}

								@Override
								public void callBack() {
								}
							});
					return;
				}
			}
			if (requestCode == PHOTOGET) {
				if (data == null) {
					Toast.makeText(mContext, "data null", Toast.LENGTH_LONG)
							.show();
					return;
				}
				Save.upImagePath = null;
				Uri uri = data.getData();
				// Paths under /external or /storage are turned into a file path by
				// AppsCommonUtil.getRealFilePath; other URIs use their path as is.
				final String path = uri.getPath();// /external/images/media/291899
				Thread mThread = new Thread() {
					@Override
					public void run() {
						// content://media/external/images/media/4727
						try {
							// /external/images/media/49677
							if (path.startsWith("/external")|| path.startsWith("/storage")) {
								Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext, uri);
							} else {
								Save.photoPhoto  = uri.getPath();
							}

							// Only paths ending in jpg, png or webp are passed on for upload.
							if (!TextUtils.isEmpty(Save.photoPhoto )
									&& Save.photoPhoto .endsWith("jpg")
									|| Save.photoPhoto .endsWith("png")
									|| Save.photoPhoto .endsWith("webp")) {
								Message message = new Message();
								message.obj = Save.photoPhoto ;
								message.what = REFRESHVIEW;
								// The worker posts to mHandler so PostPhotoTask is made and
								// executed on the main thread.
								mHandler.sendMessage(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				mThread.start();
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			final AppsDialogView appsDialogView = new AppsDialogView(mContext,
					1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.operation_faile);
			appsDialogView
					.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
						@Override
						public void DialogLeftBTOnClick() {

						}

						@Override
						public void DialogRightBTOnClick() {
						}

						@Override
						public void DialogOneButton() {
							appsDialogView.DialogCancel();
						}

						@Override
						public void callBack() {
						}
					});
		}
	}

	@Override
	public void onLowMemory() {

		try {
			// Requests a garbage collection before passing the low-memory callback on.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onLowMemory();
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructs the fragment.
	 */
	@SuppressLint({ "HandlerLeak" })
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESHVIEW) {
				String myTempPath = (String) msg.obj;
				if (TextUtils.isEmpty(myTempPath)) {
					return;
				}
				Save.upImagePath = myTempPath;
				if (!TextUtils.isEmpty(Save.upImagePath)) {
					PostPhotoTask photoTask = new PostPhotoTask(mContext);
					photoTask.execute();
				}
			}
		}

	};

	/**
	 * POST 完之后解析
	 */
	@SuppressLint("HandlerLeak")
	private boolean postPhotofile(String imagePath) {
		// Uploads the image as multipart form data with appId and the stored token, reads the
		// whole reply and returns its boolean status; it blocks on the network, which is why
		// PostPhotoTask calls it in the background. URLupload gets the reply's url, and exceptions
		// are logged with the status read so far returned.
		boolean isSubmitted = false;
		String token = (String) AppsLocalConfig
				.readConfig(mContext, "tokenFile", "token", null,
						5);

		StringBuffer sb = new StringBuffer();

		// Image upload endpoint, separate from the member update field of the same name.
		String destUrl = AppsDataInfo.getInstance(mContext).getServer() + "/wc_mg/imageUpload_uploadImage.action";
		MultipartEntity entity = new MultipartEntity(); // 创建MultipartEntity对象
		try {
			entity.addPart("appId", new StringBody(
					AppsProjectInfo.getInstance(mContext).appID));
			entity.addPart("token", new StringBody(token));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 图片地址
		try {
			if (TextUtils.isEmpty(imagePath)) {
				return isSubmitted;
			}
			File file = new File(imagePath);
			if (file.exists()) {
				FileBody fileupload = new FileBody(file);
				entity.addPart("file", fileupload);
			}
			HttpPost post = new HttpPost(destUrl); // 创建httppost
			post.setEntity(entity);
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(post);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			String line;

			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			String json = sb.toString();
			if (!TextUtils.isEmpty(json)) {
				JSONObject oi = new JSONObject(json);
				URLupload = null;
				isSubmitted = oi.getBoolean("status");
				if (oi.has("url")) {
					URLupload = oi.getString("url");
				}
				String msg = oi.getString("msg");
				if (!isSubmitted && (!TextUtils.isEmpty(msg))&&(msg.equals("image upload too many"))){
					isUploadTooMany = true;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSubmitted;
	}

	/**
	 * Sends the uploaded image URL and the surname, each left out when empty, with the stored
	 * memberId to destUrl, showing the submitting dialog if it is not already up. The reply is
	 * handled in the destUrl branch of httpRequestDidFinish; the method always returns true and
	 * only logs send errors.
	 */
	private boolean postPeoPleImageData(String surname, String imagepath) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("jsoncallback", "?");

		if (!TextUtils.isEmpty(imagepath)) {
			params.put("headPortrait", imagepath);

		}
		if (!TextUtils.isEmpty(surname)) {
			params.put("surname", surname);

		}

		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null,
				5);
		params.put("memberId", memberId);
		try {
			if (!loginDialog.isShowing()) {
				loginDialog.show(AppsCommonUtil.getString(
						mContext, R.string.sumbiting));
			}
			// 提交
			AppsHttpRequest request = new AppsHttpRequest(mContext);
			request.post(this, destUrl, params);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	private void createDialog(String message) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogLeftBTOnClick() {

					}

					@Override
					public void DialogRightBTOnClick() {
					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialogCancel();
					}

					@Override
					public void callBack() {
					}
				});
	}
	private String mPasswordLogin;
	private String mUserPhoneLogin;
	private MicroMallMemberVo mMemberVo;
	/**
	 * Opens the change-password page, only once a profile has loaded.
	 */
	private void resetPsd() {
		if (mMemberVo != null) {
			MemberLayout1Fragment_ChangePassword detail = new MemberLayout1Fragment_ChangePassword();
			navigationFragment.pushNext(detail, true);
			
		}
	}
	
	/**
	 * Opens the group page in a VZHBWebView with its address under the url argument key.
	 */
	private void my_pintuan() {
		String url="http://www.mall-host.example/HybridH5/myGroup.html";
		Bundle bundle = new Bundle();
		bundle.putSerializable("url", url);
		VZHBWebView webView = new VZHBWebView();
		webView.setArguments(bundle);
		navigationFragment.pushNext(webView, true);
		
	}
	private void my_coupon() {
		String url="http://www.mall-host.example/HybridH5/myCoupon.html";
		Bundle bundle = new Bundle();
		bundle.putSerializable("url", url);
		VZHBWebView webView = new VZHBWebView();
		webView.setArguments(bundle);
		navigationFragment.pushNext(webView, true);
		
	}
	/**
	 * Shrinks a large image, uploads it, and on success starts the member update; it reads the
	 * path from the shared Save.upImagePath rather than from parameters.
	 */
	class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {

		 public final Context context;

		public PostPhotoTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
            // The dialog stays up through the upload and is dismissed when the member update
            // replies, or in onPostExecute on failure.
            loginDialog.show(AppsCommonUtil.getString(
                    context, R.string.sumbiting));
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result =false;
			try {
				if (!TextUtils.isEmpty(Save.upImagePath)) {
					File file = new File(Save.upImagePath);
					if (file.exists() && file.length() > MAX_IMAGEDATA_LEN) {

						// position is ten times the size ratio: a 2,000,000-byte file gives scale
						// 0.25 and position 2.5, so 5 is passed to readPictureFromSDK; an
						// 800,000-byte file gives 0.625 and 6.25, so 2 is passed. The split falls
						// at 1,000,000 bytes.
						float scale = MAX_IMAGEDATA_LEN
								/ (file.length() * 1.0f);
						float position = scale * 10;
						Bitmap uploadBitmap;

						if (position < 5) {

							uploadBitmap = AppsPhotoUtils.readPictureFromSDK(
									Save.upImagePath, 5);
						} else {
							uploadBitmap = AppsPhotoUtils.readPictureFromSDK(
									Save.upImagePath, 2);
						}

						String compressedPath = AppsImageFactory
								.renameBitmap(uploadBitmap, tempPath, scale);
						// The bitmap is recycled once the compressed file exists, and the new path
						// replaces Save.upImagePath for the upload.
						if (uploadBitmap != null && !uploadBitmap.isRecycled()) {
							uploadBitmap.recycle();
						}
						Save.upImagePath = compressedPath;
						AppsLog.e("imagePath", compressedPath + " |");
					}
				}
				result = postPhotofile(Save.upImagePath);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the main thread: success chains into postPeoPleImageData with URLupload;
			// failure dismisses the dialog, clears URLupload and shows the too-many-uploads or the
			// generic upload-failed message.
			if (result != null) {
				Boolean isUpSuccess = result;
				if (isUpSuccess) {// post sucess
					postPeoPleImageData(null, URLupload);

				} else {// faile
					onCancelLoadingDialog();
					URLupload = null;
					String msg;
					if (isUploadTooMany) {
						isUploadTooMany = false;
						msg = mContext.getResources().getString(R.string.upload_too_many);
					} else {
						msg = mContext.getResources().getString(R.string.upload_image_faile);
					}

					final AppsDialogView appsDialogView = new AppsDialogView(
							MoreLayout1Fragment.this.mContext, 1);
					appsDialogView.show();
					appsDialogView
	                        .setDialogMessage(msg);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
								@Override
								public void DialogLeftBTOnClick() {

								}

								@Override
								public void DialogRightBTOnClick() {
								}

								@Override
								public void DialogOneButton() {
									appsDialogView.DialogCancel();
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
