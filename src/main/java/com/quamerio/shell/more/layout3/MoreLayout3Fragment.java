/*
 * Hosts a local hybrid HTML "my center" page in a refreshable web view and turns clicks from that
 * page, which arrive through JSBridge, into native navigation: more-tab entries, web pages, the
 * cart, member screens, avatar upload and logout. When the user is logged in, onCreate and every
 * onResume post a getMember request; httpRequestDidFinish parses the reply into mMemberVo and
 * pushes the name and portrait back into the page through JavaScript. Avatar changes go from the
 * camera or gallery result to Save.upImagePath, then to PostPhotoTask, which shrinks large files,
 * uploads them and posts the returned URL to the member-update endpoint. The HTTP callbacks tell
 * requests apart only by comparing URLs, and state such as Save paths, URLupload and
 * isUploadTooMany is shared between the main thread and background work. onCreate must run before
 * onCreateView, because mContext and the server URLs are set there.
 */
package com.quamerio.shell.more.layout3;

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
import com.quamerio.guoxuelian.event.RegisterSuccessEvent;
import com.quamerio.guoxuelian.event.UpdateUserInfoEvent;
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
 * Implements the list-click, click, HTTP and loading-dialog listener interfaces, so one instance
 * receives all of these callbacks, and the HTTP ones are routed by URL string equality.
 */
@SuppressLint("ValidFragment")
public class MoreLayout3Fragment extends AppsMoreFragment implements AdapterView.OnItemClickListener, View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {
    /**
     * MIME filter given to the gallery intent so that only images can be picked.
     */
    private final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Compared directly with requestCode in onActivityResult for the gallery branch; selectPic
     * builds its code as the unique tag times ten plus two.
     */
    private final int PHOTOGET = 2;
    /**
     * Set in onCreate to an app-named "photos" folder under external storage; takePhoto creates it
     * on demand and writes camera shots there.
     */
    private String MROOT_DIR = null;
    private String MROOT_DIR_BG = null;
    /**
     * Compared with requestCode for the camera branch; takePhoto builds its code as the unique tag
     * times ten plus one.
     */
    private final int PHOTOGRAPH = 1;
    /**
     * Message "what" value for mHandler; it shares the number 1 with PHOTOGRAPH, but the two are
     * never compared with each other.
     */
    private final int REFRESHVIEW = 1;
    /**
     * Compared with resultCode; Activity.RESULT_CANCELED is 0, so a cancelled camera or gallery
     * activity makes onActivityResult return at once.
     */
    private int NONE = 0;

    /**
     * Size threshold in bytes: PostPhotoTask downsamples any image file larger than this before
     * uploading it.
     */
    private final int MAX_IMAGEDATA_LEN = 500000;
    /**
     * File name handed to AppsImageFactory.renameBitmap for the compressed copy of an oversized
     * image.
     */
    private final String tempPath = "xinpu_temp.jpg";
    /**
     * Image URL returned by the upload server. postPhotofile sets it on the background thread,
     * onPostExecute sends it to the member-update request, and the destUrl reply applies it and
     * then clears it.
     */
    private String URLupload = null;
    /**
     * Raised by postPhotofile when the server reports the upload limit; onPostExecute reads it to
     * pick the error text and then resets it.
     */
    private boolean isUploadTooMany = false;

    /**
     * Kept across onCreateView calls, so the web view and its loaded page survive when the
     * fragment's view is detached and attached again.
     */
    private View view;
    private Activity mContext;
    private Resources resources;
    /**
     * Member login endpoint, built in onCreate; httpRequestDidFail compares against it to show the
     * login-failed toast.
     */
    String url;
    AppsHttpRequest request;
    /**
     * Server base address read in onCreate; initData depends on it being set first.
     */
    private String ServerUrL;
    /**
     * getMember endpoint, rebuilt on every initData call; the member-data branch of
     * httpRequestDidFinish matches on it.
     */
    private String UserURL;
    private AppsHttpRequest Userrequest;
    private String mUserPhoneLogin;
    private String mPasswordLogin;
    /**
     * Member-update endpoint. postPeoPleImageData posts to it, and httpRequestDidFinish matches it
     * to handle the avatar-save reply.
     */
    String destUrl;
    /**
     * name, imgurl and information cache what was last sent to the page; information is name and
     * imgurl joined by a comma, and loginOut resets all three to empty.
     */
    private String name = "";
    private String imgurl = "";
    private String information = "";

    /**
     * Maps a list position, as a string, to the fragment pushed for it, so direct() can bring that
     * fragment forward instead of pushing a new one.
     */
    private Map<String, AppsFragment> fragmentMap = new HashMap<String, AppsFragment>();

    /**
     * Entries from the more-tab list with the member-layout entry removed; see getDataSource.
     */
    private ArrayList<AppsFragmentInfo> dataSource = new ArrayList<>();
    public int itemHeight = 0;
    protected List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();
    /**
     * Tab list taken from the hosting activity's intent and filtered in initView. Whenever it is
     * non-null and non-empty, every position or title lookup uses it instead of dataSource.
     */
    public List<AppsFragmentInfo> fragmentNetMoreList;
    private AppsToastView mToastView;
    protected AppsLoadingDialog loginDialog;
    /**
     * Null until a getMember reply parses, and again after logout; several page actions send the
     * user to login while it is null.
     */
    private MicroMallMemberVo mMemberVo;
    private RefreshWebView mWebView;
    private VZHBWebViewCtrl mWebViewUtil;
    /**
     * Set on every resume and cleared by the first UpdateUserInfoEvent after that, so only one
     * such event per resume refreshes the page.
     */
    private boolean isResumed;
    private String webUrl;
    private String appid;

    public MoreLayout3Fragment() {
    }

    /**
     * Registers itself as the navigation fragment, so pushNext and pushMore calls made on it stack
     * screens in this container.
     */
    public MoreLayout3Fragment(AppsFragmentActivity activity, int containerId) {
        super(activity, containerId);
        super.navigationFragment = this;

    }

    /**
     * mContext comes from onCreate, which runs before this. A cached view is detached from its old
     * parent before it is returned, because Android throws IllegalStateException when a view that
     * already has a parent is added again. A new loading dialog is created on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resources = mContext.getResources();
        Log.v("-------------", "onCreateView");
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_more_layout2, container, false);
            initView(view);
        } else {
            if (null != view.getParent()) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        return view;
    }

    /**
     * The order of steps matters: mContext is set before MROOT_DIR and getDataSource use it, and
     * ServerUrL is set before initData builds UserURL from it. fragmentNetMoreList is read here so
     * that initView, which runs later inside onCreateView, can filter it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy; the two @Subscribe methods below receive
        // events only while the fragment is registered.
        EventBus.getDefault().register(this);
        Log.v("-------------", "onCreate");
        // The first onResume comes right after initView loads the page, so that resume skips
        // didAppear and only later resumes call it.
        firstOpen = true;
        mContext = this.getActivity();
        MROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mContext.getPackageName() + File.separator + "photos";
        // dataSource is filled again in initView; each call clears it first, so calling it twice
        // leaves no duplicates.
        getDataSource();

        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_").append("memberLogin.action");
        url = stringBuffer.toString();
        destUrl = AppsDataInfo.getInstance(mContext).getServer()
                + "/wc_mg/tabs_updateMember.action";

        fragmentList.clear();
        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
        fragmentList.addAll(list);
        if (MainTools.isLogin(mContext)) {
            initData();
        }
        // getParcelableArrayListExtra returns null when the extra is absent, and every reader of
        // fragmentNetMoreList treats null the same as empty.
        fragmentNetMoreList = mContext.getIntent().getParcelableArrayListExtra("fragmentList");
        // mWebViewUtil is only created by initView, which runs after this method, so this branch
        // applies only when the controller already exists.
        if (mWebViewUtil != null) {
            mWebViewUtil.setDataSource(dataSource);
        }
    }

    /**
     * Tells the web-view controller the page is hidden; onResume calls didAppear on it again
     * later.
     */
    @Override
    public void onStop() {
        if (mWebViewUtil != null) {
            mWebViewUtil.didDisappear();
        }
        super.onStop();
    }


    boolean isClickRigister;
    private boolean firstOpen = true;

    /**
     * Sets the title from fragmentInfo, signals didAppear on every resume but the first, and
     * refetches member data each time the user is logged in, so the page shows changes made on
     * other screens.
     */
    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        super.setTitle(this.fragmentInfo.getTitle());
        Log.v("-------------", "onResume");
        if (firstOpen) {
            firstOpen = false;
        } else {
            if (mWebViewUtil != null) {
                mWebViewUtil.didAppear();
            }
        }
        if (MainTools.isLogin(mContext)) {
            initData();
        }
        isResumed = true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the controller's user info and redisplays the page after registration. It
     * dereferences mWebViewUtil, so initView must already have run.
     */
    @Subscribe
    public void onRegisterSuccessEvent(RegisterSuccessEvent event) {
        Log.d("MoreLayout2Fragment", "onRegisterSuccessEvent: ");
        mWebViewUtil.updateUserInfo();
        mWebViewUtil.didAppear();
    }

    /**
     * Calls didAppear only when a resume has happened since the last such event, so a burst of
     * update events triggers one refresh.
     */
    @Subscribe
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        Log.d("MoreLayout2Fragment", "onUpdateUserInfoEvent: ");
        if (isResumed) {
            mWebViewUtil.didAppear();
            isResumed = false;
        }
    }

    /**
     * The isAppLogin query value reflects the login state when the view is created; later logins
     * or logouts do not reload the page and instead reach it through JavaScript calls. The web
     * view's id comes from another module's R class.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled", "WrongConstant"})
    public void initView(View view) {
        mWebView = (RefreshWebView) view.findViewById(com.apps.qr_codescan.R.id.webview);
        mWebViewUtil = new VZHBWebViewCtrl(this, mContext, mWebView);
        appid = AppsProjectInfo.getInstance(getActivity()).appID;
        Log.v("appid2", appid);
        if (MainTools.isLogin(mContext)) {
            webUrl = WEBURL_HOST + "?appId=" + appid + "&isAppPublish=true&isAppLogin=true";
        } else {
            webUrl = WEBURL_HOST + "?appId=" + appid + "&isAppPublish=true&isAppLogin=false";
        }
        mWebView.loadUrl(webUrl);
        mToastView = new AppsToastView(mContext);
        mToastView.setDuration(500);
        mToastView.setGravity(Gravity.CENTER, 0, 0);
        getDataSource();
        // Drops the entries with any of four fixed titles and keeps the rest in order. Example:
        // titles [A, one of the four, B] become [A, B], so B is now at position 1 and select(int)
        // and direct() index this filtered list.
        if (null != fragmentNetMoreList && fragmentNetMoreList.size() > 0) {
            List<AppsFragmentInfo> MoreList = new ArrayList<>();
            for (int i = 0; i < fragmentNetMoreList.size(); i++) {
                Log.v("-----------", fragmentNetMoreList.get(i).getClassName());
                Log.v("-----------", fragmentNetMoreList.get(i).getTitle());
                if (fragmentNetMoreList.get(i).getTitle().equals("PC配置")) {

                } else if (fragmentNetMoreList.get(i).getTitle().equals("应用描述")) {

                } else if (fragmentNetMoreList.get(i).getTitle().equals("信息中心")) {

                } else if (fragmentNetMoreList.get(i).getTitle().equals("会员中心")) {

                } else {
                    MoreList.add(fragmentNetMoreList.get(i));
                }
            }
            // The old list object is emptied before the field is pointed at the filtered copy.
            fragmentNetMoreList.clear();
            fragmentNetMoreList = MoreList;
        }
    }


    private final String WEBURL_HOST = "file:///android_asset/HybridH5/myCenter1.html";

    /**
     * Called from the page with a tab title. It takes the first entry whose title equals it, from
     * fragmentNetMoreList when that is non-empty and from dataSource otherwise, and does nothing
     * when there is no match. title must be non-null, since equals is called on it.
     */
    public void select(String title) {
        int selectPosition = -1;
        List<AppsFragmentInfo> titleList = (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) ? dataSource : fragmentNetMoreList;
        for (int i = 0; i < titleList.size(); i++) {
            if (title.equals(titleList.get(i).getTitle())) {
                selectPosition = i;
                break;
            }
        }
        if (selectPosition < 0) {
            return;
        }
        AppsFragmentInfo info;
        if (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) {
            info = dataSource.get(selectPosition);
        } else {
            info = fragmentNetMoreList.get(selectPosition);
        }
        String className = info.getClassName();
        Log.v("className", className);
        Bundle b = new Bundle();
        // These bundle keys are what the pushed fragment reads to set itself up; Flexi-Form
        // entries also get jumptoList so that they open on their list view.
        b.putString("fragment", info.getClassName());
        b.putString("customizedTabId", info.getCustomizeTabId());
        b.putString("sysTabName", info.getSysTabName());
        b.putString("homePage", info.getHomePage());
        b.putString("title", info.getTitle());
        b.putInt("index", 0);
        if (info.getSysTabName().equals("Flexi-Form")) {
            b.putString("jumptoList", "jumptoList");
        }
        if (null != info) {
            // When MainTools.LogOutJumpToMember returns true, the method returns without pushing
            // anything.
            boolean LogOutJumpToMember = MainTools.LogOutJumpToMember(mContext, info);
            if (LogOutJumpToMember) {
                return;
            }
        }
        // The pushed fragment is stored under its position, so a later direct() call for the same
        // position reuses it.
        AppsFragment f = super.pushMore(className, true, b);
        fragmentMap.put("" + selectPosition, f);
    }

    /**
     * Rebuilds dataSource from the more-tab list without the member-layout entry. Example: [X,
     * Member, Y] finds the member at index 1, removes it and leaves [X, Y]. If that class appears
     * more than once, only the last match is removed. The removal is made on the list returned by
     * getMoreTabList before it is copied.
     */
    public void getDataSource() {
        dataSource.clear();
        List<AppsFragmentInfo> list = AppsDataInfo.getInstance(mContext).getMoreTabList();
        int position = 0;
        boolean hasMember = false;
        Log.v("AppsFragmentInfo0000000", "" + list.size());
        for (int i = 0; i < list.size(); i++) {
            Log.v("AppsFragmentInfo33333", "" + list.get(i).getTitle());
            if (list.get(i).getClassName().equals("com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment")) {
                position = i;
                hasMember = true;
                Log.v("AppsFragmentInfo11111", "tttttttttttttttttt");
            }
        }
        if (hasMember) {
            list.remove(position);
        }
        dataSource.addAll(list);
    }


    /**
     * Posts the member lookup; the reply comes back through httpRequestDidFinish in the UserURL
     * branch. The request object is created once and reused. memberId comes from the saved login
     * config and is null if none was stored.
     */
    public void initData() {
        if (null == Userrequest) {
            Userrequest = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        String customizetabIdMember;
        // customizetabId comes from the about-merchant tab when one exists; otherwise an empty
        // string is sent.
        if (MainTools.getAboutMerchantFragmentInfo(mContext) != null) {
            customizetabIdMember = MainTools.getAboutMerchantFragmentInfo(mContext).getCustomizeTabId();
        } else {
            customizetabIdMember = "";
        }
        params.put("customizetabId", customizetabIdMember);
        Log.d("zxw", "login CustomizeTabId()" + fragmentInfo.getCustomizeTabId());
        params.put("jsoncallback", "vzmappcallback");
        String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, 5);
        params.put("memberId", memberId);

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_").append("getMember.action");
        UserURL = stringBuffer.toString();
        Userrequest.post(this, UserURL, params);
    }

    /**
     * Delegates to select(int), so the adapter position must match the active list
     * (fragmentNetMoreList if it is non-empty, else dataSource).
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long arg3) {
        select(position);
    }

    /**
     * Always pushes a new fragment for the position and overwrites any earlier one in fragmentMap.
     * A position outside the active list throws IndexOutOfBoundsException.
     */
    @Override
    public void select(int position) {
        AppsFragmentInfo info;
        if (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) {
            info = dataSource.get(position);
        } else {
            info = fragmentNetMoreList.get(position);
        }
        String className = info.getClassName();
        Bundle b = new Bundle();
        //jumptoList跳转，向b中赋值
        b.putString("fragment", info.getClassName());
        b.putString("customizedTabId", info.getCustomizeTabId());
        b.putString("sysTabName", info.getSysTabName());
        b.putString("homePage", info.getHomePage());
        b.putString("title", info.getTitle());
        b.putInt("index", 0);
        if (info.getSysTabName().equals("Flexi-Form")) {
            b.putString("jumptoList", "jumptoList");
        }
        if (null != info) {
            boolean LogOutJumpToMember = MainTools.LogOutJumpToMember(mContext, info);
            if (LogOutJumpToMember) {
                return;
            }
        }
        AppsFragment f = super.pushMore(className, true, b);
        fragmentMap.put("" + position, f);
    }

    /**
     * Same bundle as select(int), but it reuses a fragment already pushed for this position by
     * calling selfShouldBeActive, and it skips the LogOutJumpToMember check.
     */
    public void direct(int position) {
        AppsFragmentInfo info;
        if (fragmentNetMoreList == null || fragmentNetMoreList.size() == 0) {
            info = dataSource.get(position);
        } else {
            info = fragmentNetMoreList.get(position);
        }
        String className = info.getClassName();
        Bundle b = new Bundle();
        //jumptoList跳转，向b中赋值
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
     * Looks up the first dataSource entry whose customize tab id equals tabID and, after 200 ms,
     * calls select (push fresh) or direct (reuse) with its index. new Handler() binds to the
     * calling thread's Looper, so that thread needs one. If nothing matches, nothing happens.
     */
    @Override
    public void sendDirect(final String tabID, final boolean shouldDirect) {
        if (shouldDirect) {
            for (int i = 0; i < dataSource.size(); i++) {
                AppsFragmentInfo info = dataSource.get(i);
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
            for (int i = 0; i < dataSource.size(); i++) {
                AppsFragmentInfo info = dataSource.get(i);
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

    /**
     * Opens the link with ACTION_VIEW; startActivity throws ActivityNotFoundException when no app
     * on the device handles the URI.
     */
    public void OpenUrl(String link) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(link);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Works on the navigation stack of the activity's current fragment, not necessarily this one.
     * A negative fragmentIsExist result means no cart is on the stack, so a new cart fragment is
     * pushed with that fragment's tab info; otherwise the stack is popped back to the existing
     * cart.
     */
    private void goToCar() {
        // 打开购物车
        AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
        AppsFragment mAppsFragment = activity.GetCurrentFragment();
        int mpoplevel = mAppsFragment.navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
        if (mpoplevel < 0) {
            AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
            fragmentInfo.setCustomizeTabId(mAppsFragment.fragmentInfo
                    .getCustomizeTabId());
            fragmentInfo.setSysTabName(mAppsFragment.fragmentInfo
                    .getSysTabName());
            fragmentInfo.setLayout(mAppsFragment.fragmentInfo.getLayout());
            LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(mAppsFragment.navigationFragment, 0);
            mAppsFragment.navigationFragment.pushNext(detail, true);
            // fragmentInfo is assigned after pushNext, so the cart fragment must not need it
            // during the push itself.
            detail.fragmentInfo = fragmentInfo;

        } else {
            mAppsFragment.navigationFragment.pop(mpoplevel);
        }
    }


    /**
     * Asks for confirmation first. Only the left button logs out: it clears the login flag and
     * saved user name, drops the member data and cached page text, then tells the page
     * updateLogin('0').
     */
    private void loginOut() {
        final AppsDialogView appsDialogView = new AppsDialogView(mContext, 2);
        appsDialogView.show();
        appsDialogView.setDialogMessage(mContext.getResources().getString(
                R.string.is_logout));
        appsDialogView.setDialogLeftButText(R.string.sure);
        appsDialogView.setDialogRightButText(R.string.quit);
        appsDialogView
                .setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

                    public void DialogOneButton() {
                        appsDialogView.DialogCancel();
                    }

                    public void DialogRightBTOnClick() {
                        appsDialogView.DialogCancel();
                    }

                    @SuppressLint("NewApi")
                    public void DialogLeftBTOnClick() {
                        appsDialogView.DialogCancel();
                        MainTools.setLogin(false, mContext);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
                                "IsLogin", MainTools.isLogin(mContext), 2, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile",
                                "savemUsername", "", 5, true);
                        if (mMemberVo != null) {
                            mMemberVo.setHeadPortrait("");
                        }
                        mMemberVo = null;
                        name = "";
                        imgurl = "";
                        information = "";
                        // Posted to the web view's queue so the JavaScript call runs on the UI
                        // thread. evaluateJavascript exists only from API 19 (KITKAT), so older
                        // devices use a javascript: URL through loadUrl.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT
                                        < Build.VERSION_CODES.KITKAT) {
                                    mWebView.loadUrl("javascript:updateLogin('0')");
                                } else {
                                    mWebView.evaluateJavascript("javascript:updateLogin('0')", null);
                                }
                            }
                        });
                    }

                    @Override
                    public void callBack() {
                        appsDialogView.DialogCancel();
                    }
                });
    }

    /**
     * Passes the member's score-rule text to the VIP detail screen; without member data it opens
     * login.
     */
    private void memberGoodClick() {
        if (null != mMemberVo) {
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
     * ACTION_CALL dials straight away and needs the CALL_PHONE permission. An empty join phone
     * shows a toast, and missing member data opens login.
     */
    private void applyJoinClick() {
        if (null != mMemberVo) {
            if (TextUtils.isEmpty(mMemberVo.getJoinphone())) {
                Toast.makeText(mContext, "电话号码为空", Toast.LENGTH_SHORT).show();
                Log.v("applyJoinClick", "没进来了");
            } else {
                Log.v("applyJoinClick", "进来了");
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMemberVo.getJoinphone()));
                mContext.startActivity(intent);
            }
        } else {
            MainTools.LoginMember(mContext);
        }

    }

    /**
     * Unlike the other member actions, this does nothing at all while mMemberVo is null, even
     * though the page treats the user as logged in.
     */
    private void memberInformationClick() {
        if (null != mMemberVo) {
            AppsFragmentInfo fragmentInfo_m = new AppsFragmentInfo();
            fragmentInfo_m.setCustomizeTabId(fragmentInfo
                    .getCustomizeTabId());
            fragmentInfo_m.setSysTabName(fragmentInfo
                    .getSysTabName());
            fragmentInfo_m.setLayout(fragmentInfo.getLayout());
            MemberLayout1Fragment_UserInformation Userdetail = new MemberLayout1Fragment_UserInformation();
            navigationFragment.pushNext(Userdetail, true);
            Userdetail.fragmentInfo = fragmentInfo_m;
        }
    }

    /**
     * Item 2 starts the camera and item 1 the gallery. Below API 19 the gallery uses
     * ACTION_GET_CONTENT, and from API 19 it uses ACTION_PICK on MediaStore images. The request
     * code is tag times ten plus two, for example tag "7" gives 72, and parseInt throws if the tag
     * is not numeric.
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
                    albumintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                }
                int requestCode = Integer.parseInt(getUniqueTag()) * 10 + 2;
                // When the activity is nested in a parent, the parent has to start the request for
                // the result to come back through it.
                if (getActivity().getParent() == null) {
                    getActivity().startActivityForResult(albumintent, requestCode);
                } else {
                    getActivity().getParent().startActivityForResult(albumintent, requestCode);
                }
            }
        });
    }

    /**
     * The output path is saved in the static Save.photoPhoto before the camera starts, so
     * onActivityResult can find the file afterwards, even if this fragment's fields are lost
     * meanwhile. Any exception while preparing the intent is only printed.
     */
    protected void takePhoto() {
        if (!AppsPhotoUtils.isHasSdcard()) {
            Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_LONG).show();
        } else {
            try {
                File dir = new File(MROOT_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(dir, PhotoUtils.createPhotoName());
                Save.photoPhoto = f.getAbsolutePath();
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                // Camera request code is tag times ten plus one; for example, tag "7" gives 71.
                int requestCode = Integer.parseInt(getUniqueTag())
                        * 10 + 1;
                if (mContext.getParent() == null) {
                    mContext.startActivityForResult(intent, requestCode);
                } else {
                    mContext.getParent().startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The loading dialog is dismissed first in every case. Replies are then routed by URL: the
     * member lookup, the member update after an avatar upload, and anything else, which is treated
     * as a login reply. An empty body is ignored.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void httpRequestDidFinish(AppsHttpRequest request, String url, String responseData) {
        onCancelLoadingDialog();
        if (!TextUtils.isEmpty(responseData)) {
            if (url.equals(UserURL)) {
                JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
                Log.i("ggmorlayout2", "UserURL---responseData" + responseData);
                try {
                    // A parse failure leaves mMemberVo at its previous value, so the page may be
                    // refreshed with older member data.
                    mMemberVo = MicroMallMemberVo.createFromJSON(mJsonObject);
                    mWebViewUtil.setMemberVo(mMemberVo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != mMemberVo) {
                    showUserInformation();
                }
            } else if (url.equals(destUrl)) {
                boolean isSuccess = false;
                String msgString = null;
                if (!TextUtils.isEmpty(responseData)) {
                    String json = responseData;
                    try {
                        // Strips a JSONP wrapper by keeping everything from the first brace up to,
                        // but not including, the last character; for example, cb({"status":1})
                        // becomes {"status":1}. A missing brace makes indexOf return -1, substring
                        // throws, and the catch counts it as failure.
                        json = json.substring(json.indexOf("{"), json.length() - 1);
                        JSONObject object = new JSONObject(json);
                        int status = object.getInt("status");
                        if (status == 1) {
                            isSuccess = true;
                        }
                        if (object.has("reason")) {
                            msgString = object.getString("reason");
                        }
                    } catch (Exception e) {
                        isSuccess = false;
                    }
                }
                if (isSuccess) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sumbit_sucess), 500).show();
                    // Only on success is the new portrait URL applied and shown; the static image
                    // paths and URLupload are then cleared so that a later upload starts from
                    // nothing.
                    if (mMemberVo != null && !TextUtils.isEmpty(URLupload)) {
                        mMemberVo.setHeadPortrait(URLupload);
                        showUserInformation();
                    }
                    Save.photoPhoto = null;
                    Save.upImagePath = null;
                    URLupload = null;
                } else {
                    // The server's reason is shown when there is one; otherwise a generic
                    // submit-failed message.
                    if (!TextUtils.isEmpty(msgString))
                        createDialog(msgString);
                    else {
                        createDialog(mContext.getResources().getString(R.string.sumbit_faile));
                    }
                }
            } else {
                String memberId = null;
                String type = null;
                String activated = null;
                String cardNo = null;
                try {
                    // Removes the first five characters and the last one, so a reply like five
                    // wrapper characters, then the JSON, then one closing character parses as bare
                    // JSON.
                    responseData = responseData.substring(5, responseData.length() - 1);
                    JSONObject json = new JSONObject(responseData);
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
                    String msgString = null;
                    if (json.has("reason")) {
                        msgString = json.getString("reason");
                    }
                    String mUsername = null;
                    if (json.has("surname")) {
                        mUsername = json.getString("surname");
                    }
                    // Status 1 means success: the login flag and member fields are saved to the
                    // MicroMallloginFile config, and initData then fetches the full member record
                    // for the page.
                    if (status == 1) {
                        MainTools.setLogin(true, mContext);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "cardNo", cardNo, 5, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "memberId", memberId, 5, true);
                        Log.i("cx", "memberId--login" + memberId);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "loginName", mUserPhoneLogin, 5, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "savemUsername", mUsername, 5, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "password", mPasswordLogin, 5, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "IsLogin", MainTools.isLogin(mContext), 2, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "type", type, 5, true);
                        AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "activated", activated, 5, true);
                        mToastView.setToastTitle(resources.getString(R.string.login_success));
                        mToastView.setToastTextView(true);
                        mToastView.show();
                        // getDataToSp returns an Object that is cast to Boolean, with false as the
                        // default when the key is absent.
                        Boolean isShowNavigationBar = (Boolean) SharedPreferencesUtils.getDataToSp(mContext, "iosOnekeyHidden", false);
                        if (isShowNavigationBar) {
                            super.showNavigationBar(false);
                        }
                        onCancelLoadingDialog();
                        initData();
                    } else {
                        if (!TextUtils.isEmpty(msgString)) {
                            mToastView.setToastTitle(msgString);
                            mToastView.setToastTextView(false);
                            mToastView.show();
                        } else {
                            mToastView.setToastTitle(resources.getString(R.string.login_faile));
                            mToastView.setToastTextView(false);
                            mToastView.show();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed login JSON is shown as a normal login failure.
                    mToastView.setToastTitle(resources.getString(R.string.login_faile));
                    mToastView.setToastTextView(false);
                    mToastView.show();
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void showUserInformation() {
        if (mMemberVo != null) {
            if (mMemberVo != null && !TextUtils.isEmpty(mMemberVo.getHeadPortrait())) {
                imgurl = mMemberVo.getHeadPortrait();
            }
            if (mMemberVo != null) {
                name = mMemberVo.getSurname();
                information = name + "," + imgurl;
                String jsInformation = escapeJavaScriptString(information);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl("javascript:updateUserInfoInAndroid('" + jsInformation + "')");
                } else {
                    mWebView.evaluateJavascript("javascript:updateUserInfoInAndroid('" + jsInformation + "')", null);
                }
            }
        }
    }

    private static String escapeJavaScriptString(String value) {
        StringBuilder sb = new StringBuilder(value.length() * 2);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Failures of the member lookup are silent. A failed login request shows a toast, and any
     * other failure, such as the member update, shows a dialog.
     */
    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String url) {
        onCancelLoadingDialog();
        if (!url.equals(UserURL)) {
            if (url.equals(this.url)) {
                mToastView.setToastTitle(resources.getString(R.string.login_faile));
                mToastView.setToastTextView(false);
                mToastView.show();
            } else {
                createDialog(mContext.getResources().getString(R.string.sumbit_faile));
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
     * Returns at once on a cancelled result. The camera branch relies on the path takePhoto saved;
     * the gallery branch resolves the picked URI on a worker thread and hands the path to
     * mHandler. Any exception in these steps shows an operation-failed dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == NONE) {
                return;
            }
            if (requestCode == PHOTOGRAPH) {
                if (resultCode == Activity.RESULT_OK) {
                    Save.upImagePath = null;
                    // Save.photoPhoto is empty when takePhoto never set it, so there is no file to
                    // upload and a failure dialog is shown.
                    if (TextUtils.isEmpty(Save.photoPhoto)) {
                        final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
                        appsDialogView.show();
                        appsDialogView.setDialogMessage(R.string.operation_faile);
                        appsDialogView.setDialogLeftButText(R.string.sure);
                        appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

                            public void DialogOneButton() {
                                appsDialogView.DialogCancel();
                            }

                            public void DialogRightBTOnClick() {

                            }

                            public void DialogLeftBTOnClick() {

                            }

                            @Override
                            public void callBack() {

                            }
                        });
                        return;
                    }
                    File file = new File(Save.photoPhoto);
                    // The upload path is taken from the camera path, and PostPhotoTask reads it
                    // from Save.upImagePath.
                    Save.upImagePath = Save.photoPhoto;
                    if (!TextUtils.isEmpty(Save.upImagePath)) {
                        PostPhotoTask photoTask = new PostPhotoTask(mContext);
                        photoTask.execute();
                    }
                }
            }
            if (requestCode == PHOTOGET) {
                if (data == null) {
                    Toast.makeText(mContext, "data null", Toast.LENGTH_LONG).show();
                    return;
                }
                Save.upImagePath = null;
                final Uri uri = data.getData();
                String path = uri.getPath();
                // Resolving a content URI to a file path can query the content resolver, so it
                // runs off the main thread, and the result reaches the UI only through mHandler.
                new Thread() {

                    public void run() {
                        try {
                            if (path.startsWith("/external") || path.startsWith("/storage")) {
                                Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext, uri);
                            } else {
                                Save.photoPhoto = uri.getPath();
                            }
                            if (!TextUtils.isEmpty(Save.photoPhoto) && Save.photoPhoto.endsWith("jpg") || Save.photoPhoto.endsWith("png") || Save.photoPhoto.endsWith("webp")) {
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
        } catch (Exception ex) {
            ex.printStackTrace();
            final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
            appsDialogView.show();
            appsDialogView.setDialogMessage(R.string.operation_faile);
            appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

                public void DialogOneButton() {
                    appsDialogView.DialogCancel();
                }

                public void DialogRightBTOnClick() {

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
     * Asks for garbage collection before the base class handles low memory.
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

    // Uploads the picked gallery image once its real file path is resolved
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        // Runs on the Looper of the thread that built the fragment. It only reacts to REFRESHVIEW
        // messages carrying a non-empty path, which it stores as the upload path before starting
        // PostPhotoTask.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESHVIEW) {
                String myTempPath = (String) msg.obj;
                if (!TextUtils.isEmpty(myTempPath)) {
                    Save.upImagePath = myTempPath;
                    if (!TextUtils.isEmpty(Save.upImagePath)) {
                        PostPhotoTask photoTask = new PostPhotoTask(mContext);
                        photoTask.execute();
                    }
                }
            }
        }
    };

    /**
     * Called from PostPhotoTask's background thread, since it blocks on network I/O. An empty path
     * returns false without any request. The file part is added only when the file exists. The
     * local destUrl is the image-upload endpoint and hides the member-update field of the same
     * name.
     */
    @SuppressLint("HandlerLeak")
    private boolean postPhotofile(String imagePath) {
        Boolean isSubmitted = false;
        String token = (String) AppsLocalConfig.readConfig(mContext, "tokenFile", "token", null, 5);
        StringBuffer sb = new StringBuffer();
        String destUrl = AppsDataInfo.getInstance(mContext).getServer()
                + "/wc_mg/imageUpload_uploadImage.action";
        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(mContext).appID));
            entity.addPart("token", new StringBody(token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputStream is = null;
        try {
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                if (file.exists()) {
                    FileBody fileupload = new FileBody(file);
                    entity.addPart("file", fileupload);
                }
            } else {
                return isSubmitted;
            }
            HttpPost post = new HttpPost(destUrl);
            post.setEntity(entity);
            HttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(post);
            final HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String json = sb.toString();
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                // URLupload is cleared before the reply is read, so a reply without "url" leaves
                // it null.
                URLupload = null;
                isSubmitted = object.getBoolean("status");
                if (object.has("url")) {
                    URLupload = object.getString("url");
                }
                // getString throws when "msg" is absent. Because isSubmitted is assigned first, a
                // reply with status true and no msg still returns true through the catch.
                String msg = object.getString("msg");
                if (!isSubmitted) {
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.equals("image upload too many")) {
                            isUploadTooMany = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSubmitted;
    }

    /**
     * Sends the new portrait URL, and the surname when given, to the member-update endpoint,
     * showing the submit dialog if it is not already open. It always returns true; the real
     * outcome arrives in httpRequestDidFinish's destUrl branch. memberId comes from the saved
     * login config.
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
        String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, 5);
        params.put("memberId", memberId);
        try {
            if (!loginDialog.isShowing()) {
                loginDialog.show(AppsCommonUtil.getString(mContext, R.string.sumbiting));
            }
            AppsHttpRequest request = new AppsHttpRequest(mContext);
            request.post(this, destUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Single-button message dialog; only DialogOneButton closes it, and the other callbacks are
     * left empty.
     */
    private void createDialog(String message) {
        final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
        appsDialogView.show();
        appsDialogView.setDialogMessage(message);
        appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

            public void DialogOneButton() {
                appsDialogView.DialogCancel();
            }

            public void DialogRightBTOnClick() {

            }

            public void DialogLeftBTOnClick() {

            }

            @Override
            public void callBack() {

            }
        });
    }

    /**
     * Inner task that reads the fragment's loginDialog, URLupload and isUploadTooMany as well as
     * the static Save paths. It shows the dialog on the main thread, compresses and uploads in the
     * background, and then either chains the member update or reports the failure.
     */
    class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
        public final Context context;

        public PostPhotoTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The dialog stays open after a successful upload and is dismissed only when the
            // member-update reply or failure arrives.
            loginDialog.show(AppsCommonUtil.getString(context, R.string.sumbiting));
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = false;
            String compressedPath;
            float scale;
            Bitmap uploadBitmap;
            try {
                if (!TextUtils.isEmpty(Save.upImagePath)) {
                    File file = new File(Save.upImagePath);
                    if (file.exists() &&
                            file.length() > MAX_IMAGEDATA_LEN) {
                        // Scale is the threshold divided by the file size. Example: a
                        // 2,000,000-byte file gives 0.25, and since 2.5 is below 5 it is read with
                        // factor 5; an 800,000-byte file gives 0.625, 6.25, so factor 2. Files at
                        // or below 500,000 bytes are uploaded unchanged.
                        scale = MAX_IMAGEDATA_LEN / (file.length() * 1.0f);
                        if (scale * 10 < 5) {
                            uploadBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath, 5);
                        } else {
                            uploadBitmap = AppsPhotoUtils.readPictureFromSDK(Save.upImagePath, 2);
                        }
                        compressedPath = AppsImageFactory.renameBitmap(uploadBitmap, tempPath, scale);
                        if (uploadBitmap != null && !uploadBitmap.isRecycled()) {
                            uploadBitmap.recycle();
                        }
                        // Later steps read the compressed copy's path instead of the original
                        // file.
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
            // On success the returned URL is saved to the member record. On failure URLupload is
            // cleared and the message depends on whether the server reported its upload limit,
            // after which the flag is reset.
            Boolean isUpSuccess = false;
            String msg;
            if (null != result) {
                isUpSuccess = result.booleanValue();
                if (isUpSuccess) {
                    postPeoPleImageData(null, URLupload);
                } else {
                    onCancelLoadingDialog();
                    URLupload = null;
                    if (isUploadTooMany) {
                        isUploadTooMany = false;
                        msg = mContext.getResources().getString(R.string.upload_too_many);
                    } else {
                        msg = mContext.getResources().getString(R.string.upload_image_faile);
                    }
                    final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
                    appsDialogView.show();
                    appsDialogView.setDialogMessage(msg);
                    appsDialogView.setDialogLeftButText(R.string.sure);
                    appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                        public void DialogOneButton() {
                            appsDialogView.DialogCancel();
                        }

                        public void DialogRightBTOnClick() {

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

    /**
     * 重置密码
     */
    private void resetPsd() {
        // Opens the change-password screen only while member data is loaded; otherwise it does
        // nothing.
        if (null != mMemberVo) {
            MemberLayout1Fragment_ChangePassword detail = new MemberLayout1Fragment_ChangePassword();
            navigationFragment.pushNext(detail, true);

        }
    }

    /**
     * Pushes a web-view fragment that reads its page address from the "url" argument; my_coupon
     * below works the same way with a different page.
     */
    private void my_pintuan() {
        String url = "http://www.shop-host.example/HybridH5/myGroup.html";
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        VZHBWebView webView = new VZHBWebView();
        webView.setArguments(bundle);
        navigationFragment.pushNext(webView, true);
    }

    private void my_coupon() {
        String url = "http://www.shop-host.example/HybridH5/myCoupon.html";
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        VZHBWebView webView = new VZHBWebView();
        webView.setArguments(bundle);
        navigationFragment.pushNext(webView, true);
    }

    public class JSBridge {

        /**
         * Parses {"id": ...} and hops to the UI thread before touching fragments. Most ids open
         * login when the user is logged out; unknown ids are ignored, and a missing "id" raises a
         * JSONException that is caught and printed.
         */
        @JavascriptInterface
        public void topMemuMessage(final String message) {
            mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String id = jsonObject.getString("id");
                Log.v("id", id);
                if (id != null) {
                    if (id.equals("myorder")) {
                        if (!MainTools.isLogin(mContext)) {
                            MainTools.LoginMember(mContext);
                        } else {
                            String url = "http://www.shop-host.example/HybridH5/myOrder.html";
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("url", url);
                            VZHBWebView webViewFragment = new VZHBWebView();
                            webViewFragment.setArguments(bundle);
                            navigationFragment.pushNext(webViewFragment,true);
                        }
                    } else if (id.equals("my_cart")) {
                        goToCar();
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
                        // Uses the customize tab id of the first layout1 Flexi-Form entry in
                        // fragmentNetMoreList, or an empty string when there is none. The
                        // arguments are set after pushNext, so the pushed fragment must read them
                        // only after being pushed.
                        if (MainTools.isLogin(mContext)) {
                            String mycusId = "";
                            for (int i = 0; fragmentNetMoreList != null && i < fragmentNetMoreList.size(); i++) {
                                if (fragmentNetMoreList.get(i).getClassName().equals("com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment")) {
                                    mycusId = fragmentNetMoreList.get(i).getCustomizeTabId();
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
                            LynxPhoto_Info_Post_TabLayout1MyPostsFragment sqmypublish = new LynxPhoto_Info_Post_TabLayout1MyPostsFragment();
                            // The "my posts" screen gets a copy of this fragment's tab id, title,
                            // system tab name and layout.
                            AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
                            fragmentInfo.setCustomizeTabId(MoreLayout3Fragment.this.fragmentInfo.getCustomizeTabId());
                            fragmentInfo.setTitle(MoreLayout3Fragment.this.fragmentInfo.getTitle());
                            fragmentInfo.setSysTabName(MoreLayout3Fragment.this.fragmentInfo.getSysTabName());
                            fragmentInfo.setLayout(MoreLayout3Fragment.this.fragmentInfo.getLayout());
                            navigationFragment.pushNext(sqmypublish, true);
                            sqmypublish.fragmentInfo = fragmentInfo;
                        }
                    } else if (id.equals("bind_phone")) {
                        if (!MainTools.isLogin(mContext)) {
                            MainTools.LoginMember(mContext);
                        } else {
                            resetPsd();
                        }
                    } else if (id.equals("collect_my")) {
                        if (!MainTools.isLogin(mContext)) {
                            MainTools.LoginMember(mContext);
                        } else {
                            AppsFragmentInfo fragmentInfo_c = new AppsFragmentInfo();
                            fragmentInfo_c.setCustomizeTabId(fragmentInfo
                                    .getCustomizeTabId());
                            fragmentInfo_c.setSysTabName(fragmentInfo
                                    .getSysTabName());
                            fragmentInfo_c.setLayout(fragmentInfo.getLayout());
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
         * Reads "tabTitle" and calls select(String) directly on the bridge thread, without
         * switching to the UI thread as topMemuMessage does.
         */
        @JavascriptInterface
        public void myFunctionMessage(String message) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String id = jsonObject.getString("tabTitle");
                select(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Logged-out users are sent to login; logged-in users get the user-information screen,
         * which opens only once member data has loaded.
         */
        @JavascriptInterface
        public void loginClick() {
            if (!MainTools.isLogin(mContext)) {
                MainTools.LoginMember(mContext);
            } else {
                memberInformationClick();
            }
        }

        /**
         * The avatar picker is offered only to logged-in users; others are sent to login.
         */
        @JavascriptInterface
        public void avatarClick() {
            if (!MainTools.isLogin(mContext)) {
                MainTools.LoginMember(mContext);
            } else {
                selectPic();
            }
        }

        /**
         * Shows the logout confirmation whether or not the user is currently logged in.
         */
        @JavascriptInterface
        public void logoutClick() {
            loginOut();
        }
    }
}
