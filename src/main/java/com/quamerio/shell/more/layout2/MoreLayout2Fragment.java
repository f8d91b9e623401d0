/*
 * Hosts the member-center screen as a local HTML page in a RefreshWebView and feeds it the
 * logged-in member's data through a VZHBWebViewCtrl and JavaScript calls. The web page's login
 * flag comes from the URL query, and the member record is fetched by initData;
 * httpRequestDidFinish routes each reply by its URL (member fetch, member update or login) and
 * pushes name and avatar back into the page. The avatar flow runs picker or camera, then
 * onActivityResult, a worker thread, mHandler, PostPhotoTask (shrink and multipart upload), and
 * finally postPeoPleImageData to store the new URL on the member. Shared state passes between
 * these steps through the static Save paths and the URLupload and isUploadTooMany fields. Items
 * from the "more" tab list are opened as child fragments and cached by position.
 */
package com.quamerio.shell.more.layout2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.RefreshWebView;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.VZHBWebViewCtrl;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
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
import com.quamerio.guoxuelian.event.RegisterSuccessEvent;
import com.quamerio.guoxuelian.event.UpdateUserInfoEvent;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_ChangePassword;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多页面布局2，以 H5 页面展示个人中心
 */
@SuppressLint("ValidFragment")
public class MoreLayout2Fragment extends AppsMoreFragment implements  AdapterView.OnItemClickListener,
        View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener,AppsLoadingDialog.AppsLoadingDialogListener {

	private static final String TAG = MoreLayout2Fragment.class.getSimpleName();
    /**
     * Server base address read in onCreate; every endpoint URL below is built from it.
     */
    private String ServerUrL;
    /**
     * Login endpoint; httpRequestDidFinish treats any reply that is neither UserURL nor destUrl as
     * a login reply, and httpRequestDidFail matches this to show the login-failure toast.
     */
    String url;
	/**
	 * Entries from the "more" tab list with the member-center class removed; refilled by
	 * getDataSource on each call.
	 */
	private ArrayList<AppsFragmentInfo> dataSource = new ArrayList<AppsFragmentInfo>();
    AppsHttpRequest request;
	/**
	 * Tab list passed in through the hosting activity's intent; when non-empty it takes precedence
	 * over dataSource in select and direct, after initView has filtered four fixed titles out of
	 * it.
	 */
	public List<AppsFragmentInfo> fragmentNetMoreList;
  	private String appid;
	private String hbCallBack;

	private Activity mContext;
	/**
	 * Fragments already pushed, keyed by the list position as a string, so direct can reactivate
	 * one instead of pushing a duplicate.
	 */
	private Map<String, AppsFragment> fragmentMap = new HashMap<String, AppsFragment>();
	public int itemHeight = 0;
	/**
	 * Copy of the home-page tab list, rebuilt in onCreate by clearing then adding.
	 */
	protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
	boolean isClickRigister;
	/**
	 * Loading dialog created in onCreateView; dismissed by onCancelLoadingDialog, which checks for
	 * null because replies may arrive before the view exists.
	 */
	protected AppsLoadingDialog loginDialog;
	private RefreshWebView mWebView;

	private AppsToastView mToastView;
	/**
	 * Member-update endpoint; used by postPeoPleImageData and matched in httpRequestDidFinish to
	 * handle the update reply.
	 */
	String destUrl;

	
	/**
	 * Member record parsed from the member-fetch reply; null means no member data is loaded, and
	 * several click handlers send the user to login in that case.
	 */
	private MicroMallMemberVo mMemberVo;

	private VZHBWebViewCtrl mWebViewUtil;
	

	
	/**
	 * Lets onResume skip didAppear on the first resume, since the page has just been loaded by
	 * initView.
	 */
	private boolean firstOpen=true;
	private Resources resources;
	private String webUrl;
	private String mUserPhoneLogin;
	private String mPasswordLogin;
	
	/**
	 * Set by onActivityResult and cleared at the end of onResume, so returning from the picker or
	 * camera does not reload the member data or call didAppear.
	 */
	private boolean isSelectPic=false;
	private final String IMAGE_UNSPECIFIED = "image/*";
	// 相册
	private final int PHOTOGET = 2;
	/**
	 * Folder for camera shots, built in onCreate from external storage, the package name and a
	 * photos subfolder.
	 */
	private String MROOT_DIR = null;
	private String MROOT_DIR_BG = null;
	/** 拍照 */
	private final int PHOTOGRAPH = 1;
	/** 刷新页面 */
	private final int REFRESHVIEW = 1;
	/**
	 * Result code compared in onActivityResult; zero equals Activity.RESULT_CANCELED, so a
	 * cancelled picker or camera returns early.
	 */
	private int NONE = 0;
	/** 图片最大字节数 */
	private final int MAX_IMAGEDATA_LEN = 500000;
	/** 图片的临时存储路径 */
	private final String tempPath = "xinpu_temp.jpg";
	/**
	 * URL of the uploaded avatar; set in postPhotofile on the worker thread and read afterwards on
	 * the main thread in onPostExecute and in the member-update reply, then cleared.
	 */
	private String URLupload = null;
	/**
	 * Set by postPhotofile when the server rejects with its too-many message, read and reset in
	 * onPostExecute to choose the failure text.
	 */
	private boolean isUploadTooMany = false;
	private String name = "";
	/**
	 * Avatar URL last sent to the page; showUserInformation keeps the old value when the member
	 * record has no portrait.
	 */
	private String imgurl = "";
	private String information = "";
	private final String WEBURL_HOST = "file:///android_asset/HybridH5/myCenter1.html";

	/**
	 * 构建MoreFragment对象
	 * @param activity AppsFragmentActivity对象
	 * @param containerId 此Fragment所在容器的id
	 */
	public MoreLayout2Fragment(AppsFragmentActivity activity, int containerId) {
		// Passes the host activity and container to AppsMoreFragment; setting navigationFragment
		// to this makes later pushNext calls stack onto this fragment.
		super(activity, containerId);
		
        navigationFragment = this;
      
	}

	/**
	 * No-argument constructor, needed when the system recreates the fragment; it leaves
	 * navigationFragment as the superclass sets it.
	 */
	public MoreLayout2Fragment() {
		super();
	}

    /**
     * Kept across onCreateView calls so the WebView and its loaded page survive being detached and
     * reattached.
     */
    private View view;

    /**
     * Creates and initialises the view only once; on later calls it detaches the cached view from
     * its old parent first, since a view with a parent cannot be added to the new container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses mContext, which onCreate sets before the system calls onCreateView.
        resources= mContext.getResources();

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_more_layout2, container, false);
            initView(view);

        } else {
            if (view.getParent() != null) {
                ViewGroup viewGroup=(ViewGroup) view.getParent();
                viewGroup.removeView(view);
            }
        }
        // A new loading dialog is built on each call, tied to the current context, while the view
        // itself is reused.
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
        return view;
    }

    /**
     * Registers for events, resolves the context and endpoint URLs, and starts the member fetch
     * when already logged in; mContext must be set first because getDataSource and the path
     * building both read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		firstOpen=true;
		mContext = getActivity();
		Log.v("MoreLayout2Fragment", "onCreate: getActivity="+getActivity());
		MROOT_DIR = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ mContext.getPackageName()
				+ File.separator
				+ "photos";
        getDataSource();

        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_");
		stringBuffer.append("memberLogin.action");
		url = stringBuffer.toString();
		
		destUrl = AppsDataInfo
				.getInstance(mContext).getServer() + "/wc_mg/tabs_updateMember.action";
        
        fragmentList.clear();
        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
        fragmentList.addAll(list);
        // The member fetch needs ServerUrL, which is assigned just above, so this call has to stay
        // after it.
        if(MainTools.isLogin(mContext)){
			initData();

		}
		
        // Read here and filtered later in initView, which runs from onCreateView after onCreate.
        fragmentNetMoreList = mContext.getIntent().getParcelableArrayListExtra("fragmentList");
		// The controller is created in initView, so this runs only when it already exists.
		if (mWebViewUtil!=null){
			mWebViewUtil.setDataSource(dataSource);
		}
	}
	@Override
	public void onStop() {
		if (mWebViewUtil!=null)
			mWebViewUtil.didDisappear();
		super.onStop();
	}
	/**
	 * Refreshes the page on return unless the return is from the picker or camera, which
	 * isSelectPic marks.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		super.setTitle(fragmentInfo.getTitle());
		if (firstOpen) {
			firstOpen = false;
		}else{
			// On the first resume firstOpen is simply cleared; on later resumes the page is told
			// it reappeared, unless a picture was just chosen.
			if (mWebViewUtil!=null)
			if (!isSelectPic){
				mWebViewUtil.didAppear();
			}
		}
        /*登录成功之后,刷新此页面*/
		if(MainTools.isLogin(mContext)){
			if(!isSelectPic){
				initData();
			}
		}
		isSelectPic=false;
		// Arms onUpdateUserInfoEvent so only the first such event after this resume calls
		// didAppear.
		isResumed = true;
		
	}
	/**
	 * Unregisters the EventBus subscription made in onCreate so no events reach a destroyed
	 * fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Registration success: reload the user info into the web controller and notify the page;
	 * assumes initView has already created mWebViewUtil.
	 */
	@Subscribe
	public void onRegisterSuccessEvent(RegisterSuccessEvent event) {
		Log.d("MoreLayout2Fragment", "onRegisterSuccessEvent: ");
		mWebViewUtil.updateUserInfo();
		mWebViewUtil.didAppear();
	}
	private boolean isResumed ;
	/**
	 * Calls didAppear at most once per resume, using the isResumed flag set in onResume.
	 */
	@Subscribe
	public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
		if (isResumed){
			mWebViewUtil.didAppear();
			isResumed = false;
		}
	}
	/**
	 * Binds the WebView, loads the local member page and prepares the toast; the login state is
	 * passed as a query flag, e.g. logged in gives
	 * "...?appId=<id>&isAppPublish=true&isAppLogin=true".
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void initView(View view) {
		mWebView = (RefreshWebView) view.findViewById(com.apps.qr_codescan.R.id.webview);
		mWebViewUtil = new VZHBWebViewCtrl(this, mContext, mWebView);
		appid = AppsProjectInfo
				.getInstance(getActivity()).appID;
		if (MainTools.isLogin(mContext)){
			webUrl = WEBURL_HOST+"?appId="+appid+"&isAppPublish=true&isAppLogin=true";
		}else {
			webUrl = WEBURL_HOST+"?appId="+appid+"&isAppPublish=true&isAppLogin=false";
		}
		mWebView.loadUrl(webUrl);
		this.mToastView = new AppsToastView(mContext);
		this.mToastView.setDuration(Toast.LENGTH_LONG);
		// 显示到屏幕中央
		this.mToastView.setGravity(Gravity.CENTER, 0, 0);
		// Second refresh of dataSource, so the list matches the current "more" tabs when the view
		// is built.
		getDataSource();
		

		// Keeps every entry except four fixed titles, then replaces the intent list with the
		// filtered copy; with no such titles the list is unchanged.
		if(fragmentNetMoreList!=null&&fragmentNetMoreList.size()>0){
			List<AppsFragmentInfo> MoreList = new ArrayList<AppsFragmentInfo>();
			for(int i=0;i<fragmentNetMoreList.size();i++){
				if(!fragmentNetMoreList.get(i).getTitle().equals("PC配置")&&
						!fragmentNetMoreList.get(i).getTitle().equals("应用描述")&&
						!fragmentNetMoreList.get(i).getTitle().equals("信息中心")&&
						!fragmentNetMoreList.get(i).getTitle().equals("会员中心") ){
					MoreList.add(fragmentNetMoreList.get(i));
				}
			}
			fragmentNetMoreList.clear();
			fragmentNetMoreList=MoreList;
		}
	}
	
	
	/**
	 * Opens the entry whose title equals the given one; does nothing when no entry matches.
	 */
	public void select(String title) {
		int position = -1;
		// Searches the intent list when it has entries, otherwise dataSource, the same choice the
		// lookup below makes, so the index found fits the list read.
		List<AppsFragmentInfo> titleList = (fragmentNetMoreList==null||fragmentNetMoreList.size() == 0) ? dataSource : fragmentNetMoreList;
		for(int i=0;i<titleList.size();i++){
			if(title.equals((titleList.get(i).getTitle()))){
				position = i;
				break;
			}
		}
		if (position < 0) {
			return;
		}
		
		
		AppsFragmentInfo info = null;
		if (fragmentNetMoreList==null||fragmentNetMoreList.size() == 0) {
			info = dataSource.get(position);
		} else {
			info = fragmentNetMoreList.get(position);
		}
		String className = info.getClassName();// 要显示的页面
		Log.v("className",className);
		
		Bundle bundle = new Bundle();
		bundle.putString("fragment", info.getClassName());
		bundle.putString("customizedTabId", info.getCustomizeTabId());
		bundle.putString("sysTabName", info.getSysTabName());
		bundle.putString("homePage", info.getHomePage());
		bundle.putString("title", info.getTitle()); 
		bundle.putInt("index", 0);
		// Form entries get an extra flag so the pushed page opens on its list.
		if(info.getSysTabName().equals("Flexi-Form")){
			bundle.putString("jumptoList", "jumptoList");
		}
		
		// When MainTools decides the entry needs a login and redirects, nothing is pushed.
		if(info!=null&&MainTools.LogOutJumpToMember(mContext, info)){
			return;
		}
		// Pushes a new fragment every time and overwrites any cached one at this position.
		AppsFragment fragment = super.pushMore(className, true, bundle);
		fragmentMap.put(position + "", fragment);
		
	}
	
	/**
	 * 初始化一级tab数据源
	 */
	public void getDataSource() {
		dataSource.clear();
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(mContext).getMoreTabList();
		Log.v("AppsFragmentInfo0000000",""+list.size());
		boolean isHasMemberCenter = false;
		int index = 0;
		// If the class appears more than once, index keeps the last match, so only that one is
		// removed.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getClassName().equals("com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment")) {
				index = i;
				isHasMemberCenter = true;
			}
		}
		if (isHasMemberCenter) {
			list.remove(index);
		}
		dataSource.addAll(list);

	}

	
	/**
	 * Posts the member fetch; UserURL is set before posting so httpRequestDidFinish and
	 * httpRequestDidFail can recognise the reply by its action URL.
	 */
	public void initData(){
			// The request object is created once and reused for later fetches.
			if ( Userrequest == null) {
				Userrequest = new AppsHttpRequest(mContext);
			}
			Map<String,String> request_param =new HashMap<String,String>();
			// Empty when MainTools finds no about-merchant tab, in which case an empty id is sent.
			String customizeTabId = "";
			if(MainTools.getAboutMerchantFragmentInfo(mContext)!=null)
				customizeTabId =MainTools.getAboutMerchantFragmentInfo(mContext).getCustomizeTabId();
	        request_param.put("customizetabId",customizeTabId);
	        Log.d("zxw","login CustomizeTabId()"+fragmentInfo.getCustomizeTabId());
	        request_param.put("jsoncallback", "vzmappcallback");

            // Member id saved by the login branch of httpRequestDidFinish; may be null before any
            // login.
            String memberId = (String) AppsLocalConfig.readConfig(mContext,
                     "MicroMallloginFile", "memberId", null,
                     5);
            request_param.put("memberId", memberId);
             StringBuffer stringBuffer = new StringBuffer();
             stringBuffer.append(ServerUrL);
             stringBuffer.append("/");
             stringBuffer.append("wc_mg");
             stringBuffer.append("/");
             stringBuffer.append("tabs_getMember.action");
             UserURL = stringBuffer.toString();

			Userrequest.post(this, UserURL, request_param);

      }


	/**
	 * List taps delegate to select(int) with the tapped position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		select(position);
	}
	


	/**
	 * Opens the entry at the position in the intent list, or in dataSource when that list is
	 * empty; the position must be in range for the chosen list.
	 */
	@Override
	public void select(int position) {
		AppsFragmentInfo info = null;
		if (fragmentNetMoreList==null||fragmentNetMoreList.size() == 0) {
			info = dataSource.get(position);
		} else {
			info = fragmentNetMoreList.get(position);
		}
		String className = info.getClassName();// 要显示的页面

		Bundle bundle = new Bundle();
		bundle.putString("fragment", info.getClassName());
		bundle.putString("customizedTabId", info.getCustomizeTabId());
		bundle.putString("sysTabName", info.getSysTabName());
		bundle.putString("homePage", info.getHomePage());
		bundle.putString("title", info.getTitle()); 
		bundle.putInt("index", 0);
		if(info.getSysTabName().equals("Flexi-Form")){
					bundle.putString("jumptoList", "jumptoList");
				}
		
		if(info!=null&&MainTools.LogOutJumpToMember(mContext, info)){
			return;
		}
		AppsFragment fragment = super.pushMore(className, true, bundle);
		fragmentMap.put(position + "", fragment);
		
	}

	/**
	 * Like select but reuses the fragment cached at this position, calling selfShouldBeActive on
	 * it, and pushes a new one only when none is cached; it does not run the login redirect check.
	 */
	public void direct(int position) {
		AppsFragmentInfo info = null;
		if (fragmentNetMoreList==null||fragmentNetMoreList.size() == 0) {
			info = dataSource.get(position);
		} else {
			info = fragmentNetMoreList.get(position);
		}
		String className = info.getClassName();// 要显示的页面

		Bundle bundle = new Bundle();
		bundle.putString("fragment", info.getClassName());
		bundle.putString("customizedTabId", info.getCustomizeTabId());
		bundle.putString("sysTabName", info.getSysTabName());
		bundle.putString("homePage", info.getHomePage());
		bundle.putString("title", info.getTitle()); 
		bundle.putInt("index", 0);
		if(info.getSysTabName().equals("Flexi-Form")){
					bundle.putString("jumptoList", "jumptoList");
				}
		AppsFragment fragment = fragmentMap.get(position + "");
		if(fragment!=null){
			fragment.selfShouldBeActive();
		}else{
			fragment = super.pushMore(className, true, bundle);
			fragmentMap.put(position + "", fragment);
		}
	}
	
	/**
	 * Finds the dataSource entry with the given custom tab id and opens it after a 200 ms delay,
	 * through select when shouldDirect is true and through direct otherwise; an unknown id does
	 * nothing.
	 */
	@Override
	public void sendDirect(String tabID, boolean shouldDirect) {
		if(shouldDirect){
			for(int i=0;i<dataSource.size();i++){
				AppsFragmentInfo info = dataSource.get(i);
				if(info.getCustomizeTabId().equals(tabID)){
					final int index=i;
					// The Handler is created on the calling thread, so that thread needs a Looper;
					// the delayed runnable then runs there.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							select(index);
						}
					}, 200);
					break;
					
				}
			}
		}else{
			for(int i=0;i<dataSource.size();i++){
				AppsFragmentInfo info = dataSource.get(i);
				if(info.getCustomizeTabId().equals(tabID)){
					final int index=i;
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							direct(index);
						}
					}, 200);
					break;
				}
			}
		}
	}


	/**
	 * 打开指定的链接
	 * @param link 要打开的链接
	 */
	public void OpenUrl(String link){
		Intent it = new Intent();  
        it.setAction(Intent.ACTION_VIEW);  
        Uri content_url = Uri.parse(link);  
        it.setData(content_url);  
        startActivity(it);
	}
	@Override
	public void onClick(View v) {
	}

	/**
	 * Returns to the cart page if it is already in the current navigation stack, otherwise pushes
	 * a new one.
	 */
	private void goToCar() {
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		AppsFragment mAppsFragment = activity.GetCurrentFragment();

		// A negative level means the cart fragment is not in the stack.
		int mpoplevel = mAppsFragment.navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
		if (mpoplevel < 0) {
			AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();

			fragmentInfo.setCustomizeTabId(mAppsFragment.fragmentInfo.getCustomizeTabId());
			fragmentInfo.setSysTabName(mAppsFragment.fragmentInfo.getSysTabName());
			fragmentInfo.setLayout(mAppsFragment.fragmentInfo.getLayout());
			LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(mAppsFragment.navigationFragment,
					0);
			mAppsFragment.navigationFragment.pushNext(detail, true);
			// fragmentInfo is set after pushNext, so the new fragment must not read it before it
			// is first shown.
			detail.fragmentInfo = fragmentInfo;
		} else {
			mAppsFragment.navigationFragment.pop(mpoplevel);
		}
	}
	// 注销登录
	private void loginOut() {

		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 2);
		appsDialogView.show();
		appsDialogView.setDialogMessage(mContext.getResources().getString(R.string.is_logout));
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

			@SuppressLint("NewApi")
			@Override
			public void DialogLeftBTOnClick() {
				appsDialogView.DialogCancel();
				MainTools.setLogin(false, mContext);
				AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "IsLogin", MainTools.isLogin(mContext),
						2, true);

				AppsLocalConfig.saveConfig(mContext,
						"MicroMallloginFile", "savemUsername", "", 5, true);

				// Assumes a member record is loaded; it is dropped right after so the click
				// handlers treat the user as logged out.
				mMemberVo.setHeadPortrait("");
				mMemberVo = null;
				name = "";
				imgurl = "";
				information = "";
				//调用 js	
				mWebView.post(new Runnable() {

					@Override
					public void run() {
						if (Build.VERSION.SDK_INT < 18) {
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
	 * Shows the membership-benefit page with the member's score rule; without member data, sends
	 * the user to log in.
	 */
	private void memberGoodClick() {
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

	/** 申请加入 */
	private void applyJoinClick() {
		if (mMemberVo != null) {
			if (TextUtils.isEmpty(mMemberVo.getJoinphone())) {
				Toast.makeText(mContext, "电话号码为空", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMemberVo.getJoinphone()));
				mContext.startActivity(intent);
			}
		} else {
			MainTools.LoginMember(mContext);
		}

	}


	/**
	 * Opens the user-information page with this fragment's tab id, system tab name and layout
	 * copied into a new info object; does nothing without member data.
	 */
	private void memberInformationClick() {
		if(mMemberVo!=null){
			AppsFragmentInfo fragmentInfo_m = new AppsFragmentInfo();
			fragmentInfo_m.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			fragmentInfo_m.setSysTabName(fragmentInfo.getSysTabName());
			fragmentInfo_m.setLayout(fragmentInfo.getLayout());
			MemberLayout1Fragment_UserInformation Userdetail = new MemberLayout1Fragment_UserInformation();
			navigationFragment.pushNext(Userdetail, true);
			Userdetail.fragmentInfo = fragmentInfo_m;
		}
	}



	/**
	 * Offers album or camera in a two-item dialog; the album branch uses ACTION_GET_CONTENT below
	 * API 19 and ACTION_PICK on the media store from 19 on.
	 */
	private void selectPic() {
		 final AppsItemsDialogView mAppsItemsDialogViewBg = new AppsItemsDialogView(mContext);
		 mAppsItemsDialogViewBg.show();
		 mAppsItemsDialogViewBg.setDialogItems1Message(mContext.getResources().getString(R.string.albums));
		 mAppsItemsDialogViewBg.setDialogItems2Message(mContext.getResources().getString(R.string.camera));
		 mAppsItemsDialogViewBg.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {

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
		if (Build.VERSION.SDK_INT < 19) {
			albumintent = new Intent(Intent.ACTION_GET_CONTENT);
			albumintent.setType(IMAGE_UNSPECIFIED);
		} else {
			albumintent = new Intent(Intent.ACTION_PICK, null);
			albumintent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);
		}
		  // Request code packs this fragment's unique tag with the action; for tag "3" it is
		  // 3*10+2 = 32. getUniqueTag must return digits or parseInt throws.
		  int requestCode=Integer.parseInt(getUniqueTag())*10+PHOTOGET;

	        // Starts from the parent activity when the activity is nested, so the result is
	        // delivered to the outer activity.
	        if(getActivity().getParent()==null){
	        	getActivity().startActivityForResult(albumintent, requestCode);
	        }else{
	        	getActivity().getParent().startActivityForResult(albumintent, requestCode);
	        }

		 }
		 });
		
	}

	/**
	 * Starts the camera writing to a new file under MROOT_DIR; the file path is kept in
	 * Save.photoPhoto so the result handler can find the shot after the camera returns.
	 */
	protected void takePhoto() {
		



		if (!AppsPhotoUtils.isHasSdcard()) {
			Toast.makeText(mContext, R.string.no_sdcard,
					Toast.LENGTH_LONG).show();
		} else {

			try {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
                // Creates the photos folder on first use, since the camera cannot write into a
                // missing directory.
                File f = new File(MROOT_DIR);
                if (!f.exists()) {
                    f.mkdirs();
                }
                File file = new File(f,PhotoUtils.createPhotoName());
                Save.photoPhoto = file.getAbsolutePath();

               Uri  mPhotoUri = Uri.fromFile(file);

				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);

              // Same packing as the album code, e.g. tag "3" gives 3*10+1 = 31.
              int requestCode=Integer.parseInt(getUniqueTag())*10+PHOTOGRAPH;

              if(mContext.getParent()==null){
              	mContext.startActivityForResult(intent,requestCode);
              }else{
              	mContext.getParent().startActivityForResult(intent,requestCode);
              }
			} catch (Exception e) {
				e.printStackTrace();
			}




		}

	}

	
	
	
	
	
    private String UserURL;

    /**
     * Routes each reply by its action URL: member fetch, member update, and everything else as a
     * login reply. Empty replies are ignored apart from dismissing the loading dialog.
     */
    @Override
    @SuppressLint("WrongConstant")
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
                                     String responseData) {
		
		onCancelLoadingDialog();
		if (!TextUtils.isEmpty(responseData)){
			// UserURL is null until initData runs, and equals returns false for null, so this
			// branch needs a prior member fetch.
			if(action.equals(UserURL)){
				JSONObject mJsonObject = MainTools
						.subStringToJSONObject(responseData);
				Log.i("ggmorlayout2","UserURL---responseData"+responseData);
				try {
					// Both point totals are optional; each is stored only when present.
					if(mJsonObject!=null&&mJsonObject.has("bPoints")){
						String bPoints_ = mJsonObject.getString("bPoints");
						MainTools.setBPoints(bPoints_);
					}

					if(mJsonObject!=null&&mJsonObject.has("mPoints")){
						String bPoints_ = mJsonObject.getString("mPoints");
						MainTools.setMPoints(bPoints_);
					}
					// The parsed member is also handed to the web controller so page callbacks can
					// read it before the user info is shown.
					mMemberVo = MicroMallMemberVo
							.createFromJSON(mJsonObject);
					mWebViewUtil.setMemberVo(mMemberVo);
					showUserInformation();

				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else if(action.equals(destUrl)){
				Log.v("action2", "-"+action);
				String json = responseData;
				boolean isSuccessfull = false;
				String UserMsg = null;
				if (!TextUtils.isEmpty(json)){
				try {
					// Keeps the text from the first brace and drops the final character, e.g.
					// "cb({\"status\":1})" becomes "{\"status\":1}"; any parse failure counts as
					// unsuccessful.
					json = json.substring(json.indexOf("{"),json.length() - 1);
					JSONObject object = new JSONObject(json);
					isSuccessfull = ((object.getInt("status") == 1) ? true
							: false);
					if (object.has("reason")){
						UserMsg = object.getString("reason");
					}
				} catch (Exception e) {
					isSuccessfull = false;
				}}
				if (isSuccessfull) {
					Toast.makeText(mContext,			
							mContext.getResources().getString(R.string.sumbit_sucess),500).show();
                    // Only when a member is loaded and an uploaded URL is pending: save the
                    // avatar, send it to the page under the controller's callback name, and store
                    // it on the member.
                    if(mMemberVo!=null&&!TextUtils.isEmpty(URLupload)){
         				   AppsLocalConfig.saveConfig(mContext,"MicroMallloginFile", "avatar", URLupload, 5, true);
            				JSONObject eventObject = new JSONObject();
            		        JSONObject resultObject = new JSONObject();
            		        try {
            					eventObject.put("event", mWebViewUtil.getHbcallback());
	        					resultObject.put("data",URLupload);
	        					resultObject.put("msg", "1");
	        					resultObject.put("result", "1");
	        					eventObject.put("result", resultObject);
	        					Log.v("VZHBPickPhoto", eventObject.toString());
	        					mWebViewUtil.pastParamToJs(eventObject.toString());
            		        } catch (JSONException e) {
            		        	e.printStackTrace();
            		        }
						
        					mMemberVo.setHeadPortrait(URLupload);
                    }
                    // Clears the shared upload state so a later selection starts fresh.
                    Save.photoPhoto=null;
                    Save.upImagePath=null;
                    URLupload=null;
				}else{
					// Shows the server's reason when given, otherwise a generic failure message.
					if (!TextUtils.isEmpty(UserMsg)){
						createDialog(UserMsg);
						
					}else{
						createDialog(mContext.getResources().getString(R.string.sumbit_faile));

					}
				}
				
			}
			else{
				// Login reply: drops the first five characters and the last one before parsing,
				// and a JSON error falls to the login-failure toast.
				try {
					String responseData1 = responseData.substring(5,
							responseData.length() - 1);
					JSONObject json = new JSONObject(responseData1);
					int status_code = json.getInt("status");
					String id = "";
					String type = "";
					String activated = "";
					String cardNo = "";
					String invitationCode = "";
					String reason = null;
					String surname = null;
					// Each field is optional; missing ones are stored as empty strings, except
					// reason and surname, which stay null.
					if (json.has("id")) {
						id = json.getString("id");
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
					if (json.has("invitationCode")) {
						invitationCode = json.getString("invitationCode");
					}
					if (json.has("reason")) {
						reason = json.getString("reason");
					}
					if (json.has("surname")) {
						surname = json.getString("surname");
					}
					// Status 1 is a successful login; the member id, card number, names, type and
					// activation are saved under the login config file.
					if (status_code == 1) {
						MainTools.setLogin(true, mContext);

						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "invitationCode", invitationCode, 5,
								true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "cardNo", cardNo, 5, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "memberId", id, 5, true);
						Log.i("cx", "memberId--login" + id);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "loginName", mUserPhoneLogin, 5, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "savemUsername", surname, 5, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "password", mPasswordLogin, 5, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "IsLogin", MainTools
										.isLogin(mContext), 2, true);

						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "type", type, 5, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "activated", activated, 5, true);
						mToastView.setToastTitle(resources.getString(R.string.login_success));
						mToastView.setToastTextView(true);
						mToastView.show();

						// Hides the navigation bar when the stored flag is set; a missing flag
						// defaults to false.
						if ((Boolean) SharedPreferencesUtils.getDataToSp(mContext,
								"iosOnekeyHidden", false)) {
							super.showNavigationBar(false);
						}
						
						onCancelLoadingDialog();
						// Fetches the member right after login so the page shows the new user.
						initData();
					} else if (!TextUtils.isEmpty(reason)) {
						mToastView.setToastTitle(reason);
						mToastView.setToastTextView(false);
						mToastView.show();
					} else {
						mToastView.setToastTitle(resources.getString(R.string.login_faile));
						mToastView.setToastTextView(false);
						mToastView.show();
					}
				} catch (JSONException e) {
					mToastView.setToastTitle(resources.getString(R.string.login_faile));
					mToastView.setToastTextView(false);
					mToastView.show();
					e.printStackTrace();
				}}}
	}
		
	

	/**
	 * Member-fetch request, created once by initData.
	 */
	private AppsHttpRequest Userrequest;
	@SuppressLint("NewApi")
	private void showUserInformation(){
		if (mMemberVo != null) {
			// An empty portrait keeps the previous imgurl rather than clearing it.
			if (mMemberVo != null && !TextUtils.isEmpty(mMemberVo.getHeadPortrait())) {
					imgurl = mMemberVo.getHeadPortrait();
			}
			if (mMemberVo != null) {
				name = mMemberVo.getSurname();
				information = name+","+ imgurl;
				//调用 js	
				if (Build.VERSION.SDK_INT < 18) {
					mWebView.loadUrl("javascript:updateUserInfoInAndroid("+toJsStringLiteral(information)+")");

				} else {
					mWebView.evaluateJavascript("javascript:updateUserInfoInAndroid("+toJsStringLiteral(information)+")", null);

				}
			}
		}
	}

	private static String toJsStringLiteral(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025");
	}

	/**
	 * A failed member fetch is silent; a failed login shows the login-failure toast; any other
	 * failure, such as the member update, shows the submit-failure dialog.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if(!action.equals(UserURL)){
			if(action.equals(url)){
				mToastView.setToastTitle(resources.getString(R.string.login_faile));
				mToastView.setToastTextView(false);
				mToastView.show();
				
			}else{
				createDialog(mContext.getResources().getString(R.string.sumbit_faile));
				
			}
	}
	
}

	/**
	 * Also called at the start of every reply, so the dialog closes whatever the outcome.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (null != loginDialog) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Runs on the thread that built the fragment; the album worker thread sends the chosen path
	 * here so the upload task starts from the main thread, as AsyncTask requires.
	 */
	@SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {

            case REFRESHVIEW:
                final String myTempPath = (String) msg.obj;
                // An empty path starts nothing.
                if (!TextUtils.isEmpty(myTempPath)) {
                    Save.upImagePath = myTempPath;
                    if (!TextUtils.isEmpty(Save.upImagePath)) {
                        AppsLog.v(TAG,"handleMessage: 准备执行上传图片任务..." );
                        PostPhotoTask photoTask = new PostPhotoTask(mContext);
                        photoTask.execute();
                    }
                }
                break;
            }

        }
    };
    /**
     * Shows the loading dialog, shrinks the picture when it is large, uploads it, and on success
     * passes the URL to the page and on to the member update.
     */
    public class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
        public final Context context;

        public PostPhotoTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            AppsLog.v(TAG, "onPreExecute: 正在提交数据");
            // Assumes loginDialog exists, which onCreateView guarantees once the view has been
            // built.
            loginDialog.show(AppsCommonUtil.getString(context,
                    R.string.sumbiting));
            super.onPreExecute();
        }

        /**
         * Returns false on any exception; the upload result is the value of postPhotofile on the
         * possibly replaced path.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            AppsLog.v(TAG, "doInBackground: 子线程开始提交数据...");
            Boolean result = false;
            try {
                if (!TextUtils.isEmpty(Save.upImagePath)) {

                    File file = new File(Save.upImagePath);
                    // Files at or under 500000 bytes are uploaded as they are.
                    if (file.exists() && file.length() > MAX_IMAGEDATA_LEN) {
                        Bitmap bitmap;
                        // Ratio of the limit to the file size, e.g. 2,000,000 bytes gives 0.25, so
                        // 2.5 < 5 and 5 is passed; 800,000 bytes gives 0.625, so 6.25 and 2 is
                        // passed.
                        float scale = MAX_IMAGEDATA_LEN
                                / (file.length() * 1.0f);
                        if (scale * 10 < 5) {
                            bitmap = AppsPhotoUtils.readPictureFromSDK(
                                    Save.upImagePath, 5);
                        } else {
                            bitmap = AppsPhotoUtils.readPictureFromSDK(
                                    Save.upImagePath, 2);
                        }
                        // The decoded bitmap is written under tempPath using the same scale, and
                        // the returned path replaces the original for upload.
                        String compressedPath = AppsImageFactory
                                .renameBitmap(bitmap, tempPath, scale);
                        // Recycled at once because only the written file is needed from here.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }

                        Save.upImagePath = compressedPath;
                        AppsLog.v(TAG,"imagePath="+ compressedPath);
                    }
                }
                result = postPhotofile(Save.upImagePath);

            } catch (Exception e) {
                AppsLog.v(TAG,"doInBackground: " + Log.getStackTraceString(e));
            }
            return result;
        }

        /**
         * Runs on the main thread after doInBackground, so URLupload and isUploadTooMany set by
         * postPhotofile are visible here.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            Boolean isUpSuccess = false;
            if (result != null) {
                isUpSuccess = result;
                AppsLog.v(TAG,"onPostExecute: 上传图片结果 result=" + result);
                // Saves the avatar URL, notifies the page with a fixed event name, then posts the
                // member update, whose reply arrives in the destUrl branch of
                // httpRequestDidFinish.
                if (isUpSuccess) {

    				AppsLocalConfig.saveConfig(mContext,
    						"MicroMallloginFile", "avatar", URLupload, 5, true);
    				JSONObject eventObject = new JSONObject();
    		        JSONObject resultObject = new JSONObject();
    		        try {
    		        	resultObject.put("data", URLupload);
    		        	resultObject.put("msg", "1");
    		        	resultObject.put("result", "1");
    		        	eventObject.put("event", "VZHBPickPhoto");
    					eventObject.put("result", resultObject);
                        AppsLog.v(TAG,"onPostExecute: Android调用JS , 参数=" + eventObject);
    		        	mWebViewUtil.pastParamToJs(eventObject.toString());
                        onCancelLoadingDialog();
                        isSelectPic=false;
                        postPeoPleImageData(null, URLupload);
    		        } catch (JSONException e) {
                        Log.v(TAG,"onPostExecute: " + Log.getStackTraceString(e));
    		        }
                } else {
                    // Failure clears URLupload so the member-update branch will not treat it as
                    // pending.
                    AppsLog.v(TAG,"onPostExecute: 上传图片失败" );
                    onCancelLoadingDialog();
                    URLupload = null;
                    String msg;
                    if (isUploadTooMany) {
                        isUploadTooMany = false;
                        msg = mContext.getResources().getString(
                                R.string.upload_too_many);
                    } else {
                        msg = mContext.getResources().getString(
                                R.string.upload_image_faile);
                    }
                    final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
                    appsDialogView.show();
                    appsDialogView.setDialogMessage(msg);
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

	/**
	 * Marks a picture return so onResume skips its refresh, then handles camera and album results;
	 * any exception shows an operation-failed dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.v("MoreLayout2Fragment","onActivityResult: ");
        isSelectPic=true;

        try {
            if(resultCode ==  NONE)

                return;

            // Camera result: the shot is the file that takePhoto recorded in Save.photoPhoto, and
            // a missing path shows an error dialog.
            if (requestCode== PHOTOGRAPH) {

                if (resultCode == Activity.RESULT_OK) {
                    Save.upImagePath=null;
                    if(TextUtils.isEmpty(Save.photoPhoto)){
                        final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
                        appsDialogView.show();
                        appsDialogView.setDialogMessage(R.string.operation_faile);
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
                    File file= new File(Save.photoPhoto);
                        // The shot is uploaded as it is; PostPhotoTask shrinks it first if it is
                        // over the byte limit.
                        Save.upImagePath = Save.photoPhoto;
                        if (!TextUtils.isEmpty(Save.upImagePath)) {
                            PostPhotoTask photoTask = new PostPhotoTask(mContext);
                            photoTask.execute();
                        }

                }
            }

            // Album result: trims the URI path to start at a storage marker, then resolves the
            // real file path off the main thread.
            if (requestCode == PHOTOGET) {
                if (data == null) {
                    Toast.makeText(mContext, "data null", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                Save.upImagePath=null;
                Uri uri = data.getData();
                // E.g. "/raw//storage/emulated/0/a.jpg" becomes "/storage/emulated/0/a.jpg"; a
                // path with neither marker is left as it is.
                String finalPath = uri.getPath();
                if (finalPath.contains("/storage")) {
                    finalPath = finalPath.substring(finalPath.indexOf("/storage"));
                }
                if (finalPath.contains("/external")) {
                    finalPath = finalPath.substring(finalPath.indexOf("/external"));
                }
                final String finalPath1 = finalPath;
                AppsLog.v(TAG,"onActivityResult: 图片在设备中的路径:" + finalPath1);
                // Path resolution may query the media store, so it runs on a separate thread and
                // hands the result to mHandler.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // 文件路径以/external和/storage开头的直接通过文件路径并转化为绝对路径
                            if (finalPath1.startsWith("/external")
                                    || finalPath1.startsWith("/storage")) {
                                Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext,
                                        uri);
                            } else if ("file".equals(uri.getScheme())) {
                                Save.photoPhoto = finalPath1;
                            } else if ("content".equals(uri.getScheme())) {
                                Save.photoPhoto = getRealPathFromURI(uri);
                            } else {
                                Save.photoPhoto = null;
                            }
                            // Only jpg, png or webp paths go on to upload.
                            if ((!TextUtils.isEmpty(Save.photoPhoto) && Save.photoPhoto
                                    .endsWith("jpg"))
                                    || Save.photoPhoto.endsWith("png")
                                    || Save.photoPhoto.endsWith("webp")
                            ) {
                                Message message = new Message();
                                message.obj = Save.photoPhoto;
                                message.what = REFRESHVIEW;
                                mHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }

            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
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
    /**
     * 从uri中获取图片的存储路径
     */
    private String getRealPathFromURI(Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getActivity(), contentUri, proj,
                null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }





	  /**
	   * Asks for a garbage collection before the default low-memory handling.
	   */
	  @Override
	    public void onLowMemory() {
	        try {
	            System.gc();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        super.onLowMemory();
	    }

	/**
	 * Sends appId, token and the file as a multipart POST to the image-upload endpoint, reads the
	 * whole reply, and returns true only for a true status with a non-empty url. Runs on the
	 * PostPhotoTask worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private boolean postPhotofile(String imagePath) {
        try {
            if (TextUtils.isEmpty(imagePath)) {
                AppsLog.v(TAG, "图片路径为空");
                return false;
            }
            File file = new File(imagePath);
            if (!file.exists()) {
                AppsLog.v(TAG, "路径: " + imagePath + "的文件不存在");
                return false;
            }
            StringBuilder sb = new StringBuilder();

            // Token saved under the token config file; may be null when none was saved.
            String token = (String) AppsLocalConfig.readConfig(mContext,
                    "tokenFile", "token", null,
                    5);
            // A local destUrl for the upload endpoint; the field destUrl stays the member-update
            // URL.
            String destUrl = AppsDataInfo.getInstance(mContext)
                    .getServer()
                    + "/wc_mg/imageUpload_uploadImage.action";

            AppsLog.v(TAG, "postPhotofile: destUrl=" + destUrl);
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("appId", new StringBody(
                    AppsProjectInfo.getInstance(mContext).appID));
            entity.addPart("token", new StringBody(token));
            entity.addPart("file", new FileBody(file));
            HttpPost post = new HttpPost(destUrl);
            post.setEntity(entity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(post);
            HttpEntity httpEntity = httpResponse.getEntity();
            InputStream is = httpEntity.getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String json = sb.toString();
            // 判断提交的结果
            AppsLog.v(TAG, "postPhotofile: 上传图片的响应结果=" + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // Cleared before parsing so a reply without a url leaves no old value.
                URLupload = null;
                boolean isSuccess = jsonObject
                        .getBoolean("status");
                if (jsonObject.has("url")) {
                    URLupload = jsonObject.getString("url");
                }
                // getString throws when msg is missing, which ends up in the catch and returns
                // false.
                String msg = jsonObject.getString("msg");

                // The server's too-many message sets the flag that onPostExecute turns into its
                // own error text.
                if (!isSuccess && !TextUtils.isEmpty(msg)
                        && msg.equals("image upload too many")) {
                    isUploadTooMany = true;
                    return false;
                }
                return isSuccess && !TextUtils.isEmpty(URLupload);
            }
            return false;
        } catch (Exception e) {
            AppsLog.v(TAG, "postPhotofile: "
                    + Log.getStackTraceString(e));
            return false;
        }
    }


	/**
	 * 提交数据
	 *
	 */
	private boolean postPeoPleImageData(String surname,String imagepath) {
		Map<String,String> request_param =new HashMap<String,String>();

		request_param.put("jsoncallback", "?");

		if (!TextUtils.isEmpty(imagepath)) {
			request_param.put("headPortrait", ""+imagepath);
		}
		if (!TextUtils.isEmpty(surname)){
			request_param.put("surname", ""+surname);
		}
		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null,
				5);
		request_param.put("memberId", memberId);
		try{
			// Shows the loading dialog unless the upload step already shows it.
			if (!loginDialog.isShowing())
				loginDialog.show(AppsCommonUtil.getString(mContext,R.string.sumbiting));
			// A new request object per update, unlike the reused member-fetch request.
			AppsHttpRequest request = new AppsHttpRequest(mContext);
			request.post(this, destUrl,request_param);
		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}
	/**
	 * One-button message dialog; only DialogOneButton closes it, and the other callbacks do
	 * nothing.
	 */
	private void createDialog(String message) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
		
		appsDialogView.show();
		appsDialogView.setDialogMessage(
				message);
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

	/**
	 * Opens the change-password page; does nothing without member data.
	 */
	private void resetPsd() {
		if(mMemberVo!=null){
			MemberLayout1Fragment_ChangePassword detail = new MemberLayout1Fragment_ChangePassword();
			navigationFragment.pushNext(detail, true);
		}
	}


	/**
	 * Pushes a hybrid web page for the user's group orders, passing its address as the url
	 * argument.
	 */
	private void my_pintuan(){
		String url="http://www.mall.example/HybridH5/myGroup.html";
		Bundle bundle = new Bundle();
		bundle.putSerializable("url",url);
		VZHBWebView webView=new VZHBWebView();
		webView.setArguments(bundle);
		navigationFragment.pushNext(webView,true);
	}
	/**
	 * Same as my_pintuan but for the coupon page.
	 */
	private void my_coupon(){
		String url="http://www.mall.example/HybridH5/myCoupon.html";
		Bundle bundle = new Bundle();
		bundle.putSerializable("url",url);
		VZHBWebView webView=new VZHBWebView();
		webView.setArguments(bundle);
		navigationFragment.pushNext(webView,true);
	}
}
