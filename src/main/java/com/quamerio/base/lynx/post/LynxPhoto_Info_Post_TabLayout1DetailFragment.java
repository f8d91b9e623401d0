/*
 * Shows the detail of one photo-info post. On first resume it posts the content id to the
 * post-detail endpoint, parses the reply into mInfors and renders it, then asks the member
 * endpoint for the publisher and shows their name. When the OpenCache config flag is on, each raw
 * reply is saved under its URL and key and read back if a request fails. Clicks place a phone
 * call, open the publisher's shop, toggle the collect state with broadcasts, or open the publish
 * screen. The share button builds share text and hands it to MainTools.share. onCreate must build
 * both URLs before onResume runs initData, and initView must bind the views before refreshView.
 */
package com.quamerio.base.lynx.post;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.database.SQCollectDao;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.nh.MemberVo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Photo Info 帖子详情
 */
@SuppressLint("ValidFragment")
public class LynxPhoto_Info_Post_TabLayout1DetailFragment extends AppsNormalFragment implements
        AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener, View.OnClickListener,
        AppsFragmentActivity.ShareBtClicktListener {

    /**
     * Set from getActivity() in onCreate; every resource, DAO and request call here goes through
     * it.
     */
    private FragmentActivity mContext;

    private ScrollView mScrollView;

    private AppsEmptyView mAppsEmptyView;

    /**
     * Base server address that both endpoint URLs below are built on.
     */
    private String ServerUrL;

    private WebView mWebView;
    private AppsImageView mImageView;
    private TextView mTitle;
    private TextView mTime;

    // true表示已经被收藏,false为没有被收藏
    boolean isExist = false;
    private TextView mTel;
    private TextView mCollect;
    private TextView mPublish, mPublishInfor;
    /**
     * Post-detail endpoint. It is also the action value the HTTP callbacks compare against and the
     * cache key for the post reply.
     */
    private String mUrL;
    /**
     * Member endpoint, used the same way as mUrL for the publisher request and its cache entry.
     */
    private String UserURL;
    /**
     * Loaded post; null until a reply parses or a cached copy is read. onResume uses it to choose
     * between re-rendering and fetching.
     */
    private SQPageInfo mInfors;
    /**
     * Publisher of the post, filled from the member reply or its cached copy.
     */
    private MemberVo mMemberVo;

    /**
     * Sent as customizetabId in the detail request. The member request uses the inherited
     * fragmentInfo id instead.
     */
    private String customizeTabId;

    /**
     * Shared by both requests; initMemberData reuses it and creates one only if initData has not
     * run.
     */
    AppsHttpRequest request;
    protected AppsLoadingDialog loginDialog;
    /**
     * Read once in onCreate with a default of false. It gates both saving replies and reading them
     * back on failure.
     */
    protected Boolean mOpenCache = false;

    /**
     * Only its emptiness matters. A non-empty value makes the title the sq_Posts string; otherwise
     * the post fragment info title is used.
     */
    private String title;
    /**
     * Content id sent as tabContentId and used as the cache key. Only the three-argument
     * constructor sets it.
     */
    public String id;
    /**
     * Height given to the picture in initView; it also forms the height part of the sized image
     * URL in refreshView.
     */
    int height;
    private ShareUtils shareUtils;
    private Dialog share_dialog;


    @SuppressLint("ValidFragment")
    public LynxPhoto_Info_Post_TabLayout1DetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public LynxPhoto_Info_Post_TabLayout1DetailFragment(AppsRootFragment root, int containerId) {
        super(root, containerId);
    }

    @SuppressLint("ValidFragment")
    public LynxPhoto_Info_Post_TabLayout1DetailFragment(AppsRootFragment root, int containerId, String id) {
        super(root, containerId);
        this.id = id;
    }

    // 这里是跳转回来之后，刷新Collect ICON
    @Override
    public void onResume() {
        // A post that is already loaded is just re-rendered. The member is fetched only when it is
        // missing and the post names one; with no post yet, the whole detail is requested.
        if (mInfors != null) {
            refreshView();
            if (mMemberVo != null) {
                refreshCompanyOrPersonViewUI();
            } else {
                if (!TextUtils.isEmpty(mInfors.getMemberId())) {
                    initMemberData();
                }
            }
        } else {
            initData();
        }

        super.onResume();
        // The title is chosen after super.onResume(), so it overrides whatever the base class sets
        // there.
        if (!TextUtils.isEmpty(title)) {
            super.setTitle(mContext.getResources().getString(R.string.sq_Posts));
        } else {
            super.setTitle(MainTools.getPostFragmentInfo(mContext).getTitle());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mContext must be set first, because the config read, the server lookup and the dialog
        // below all need it.
        mContext = getActivity();
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache",
                false, 2);

        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        // Builds the detail URL as server + "/wc_mg/tabs_getPhotoInfoTab.action"; a server "S"
        // gives "S/wc_mg/tabs_getPhotoInfoTab.action".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getPhotoInfoTab.action");
        mUrL = stringBuffer.toString();

        StringBuffer stringBuffer1 = new StringBuffer();
        stringBuffer1.append(ServerUrL);
        stringBuffer1.append("/");
        stringBuffer1.append("wc_mg");
        stringBuffer1.append("/");
        stringBuffer1.append("tabs_getMember.action");
        UserURL = stringBuffer1.toString();
        // Taken from the Lynx GQ list fragment info rather than from this fragment's own
        // fragmentInfo.
        customizeTabId = MainTools.getLynxGQListFragmentInfo(mContext).getCustomizeTabId();
        // Without arguments, title stays null and onResume falls back to the post fragment info
        // title.
        if (getArguments() != null)
            title = getArguments().getString("title");
        super.onCreate(savedInstanceState);

        // 分享相关
        shareUtils = ShareUtils.getInstance();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_lynx_post_tab_info_view_detail, container, false);
        // Shows the shared share button and routes its clicks to appsShareBtClickt; onDestroyView
        // hides it again.
        appsFragmentsetShareBtVisiable();
        appsFragmentsetShareBtClicktListener(this);

        // Re-reads the server and replaces the loading dialog made in onCreate, so later show and
        // dismiss calls use this newer instance.
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);

        StringBuffer stringBuffer = new StringBuffer();

        initView(view);

        return view;
    }

    public void initView(View view) {

        mScrollView = (ScrollView) view.findViewById(R.id.sq_scrollview);
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.sq_detail_empty);
        mWebView = (WebView) view.findViewById(R.id.sq_description);
        mWebView.setBackgroundColor(Color.WHITE);
        // Starts hidden; refreshView shows it only when the post has a description.
        mWebView.setVisibility(View.GONE);
        mImageView = (AppsImageView) view.findViewById(R.id.sq_description_image);
        // Height comes from the screen width through the helper with a 1.3333 ratio, then is
        // written straight into the layout params before the first layout.
        height = AppsCommonUtil.fitScreenWidth(mContext, 1.3333333333333333f);
        mImageView.getLayoutParams().height = height;

        mTitle = (TextView) view.findViewById(R.id.sq_description_title);
        mTel = (TextView) view.findViewById(R.id.sq_phone);
        mCollect = (TextView) view.findViewById(R.id.sq_collect);


        mTel.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        // 发布人那一栏
        mPublish = (TextView) view.findViewById(R.id.sq_publish);
        mPublish.setOnClickListener(this);

        mTime = (TextView) view.findViewById(R.id.sq_time);
        
        mPublishInfor = (TextView) view.findViewById(R.id.pushlish_infor);
        mPublishInfor.setOnClickListener(this);

    }

    /**
     * Sends the detail request. The reply arrives in httpRequestDidFinish and a failure in
     * httpRequestDidFail, both matched by comparing the action with mUrL.
     */
    protected void initData() {

        request = new AppsHttpRequest(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("tabContentId", id);
        params.put("jsoncallback", "vzmappcallback");
        params.put("customizetabId", customizeTabId);
        params.put("hasBar", MainTools.getHasBar(mContext));
        StringBuffer stringBuffer = new StringBuffer();
        // Shown before posting; both callbacks dismiss it through onCancelLoadingDialog.
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        request.post(this, mUrL, params);
    }

    /**
     * Precondition: mInfors is non-null and has a member id, since its getMemberId() is read
     * without a check.
     */
    private void initMemberData() {

        if (request == null)
            request = new AppsHttpRequest(mContext);
        Map<String, String> params = new HashMap<String, String>();
        // Uses the inherited fragmentInfo, which must have been assigned before this runs.
        params.put("customizetabId", fragmentInfo.getCustomizeTabId());
        params.put("jsoncallback", "vzmappcallback");
        params.put("memberId", mInfors.getMemberId());
        StringBuffer stringBuffer = new StringBuffer();
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        request.post(this, UserURL, params);
        Log.i("cx", "UserURL######-----" + UserURL);
        Log.i("cx", "params#####------------" + params);
    }

    @Override
    public void onDestroyView() {
        appsFragmentsetShareBtINVISIBLE();
        super.onDestroyView();
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Renders mInfors into the views bound by initView. Both must be non-null before this is
     * called.
     */
    public void refreshView() {

        // The collect icon follows the local DAO state for this post id, so it can change after
        // returning from the collect list.
        if (SQCollectDao.defaultDao().isCollected(mContext,mInfors.getId())) {
            isExist = true;
            mCollect.setBackgroundResource(R.drawable.gongqiu_collect);
        } else {
            mCollect.setBackgroundResource(R.drawable.gongqiu_uncollect);
        }

        String Desc = mInfors.getDetailDescription();

        if (!TextUtils.isEmpty(Desc)) {
            Desc = MainTools.delHTMLTag(AppsCommonUtil.filterHtmlEncoding(Desc));
            // The WebView gets the raw HTML description with an empty base URL.
            mWebView.loadDataWithBaseURL("", mInfors.getDetailDescription(), "text/html", "UTF-8", "");

            mWebView.setVisibility(View.VISIBLE);

        }
        mTitle.setText(mInfors.getTitle());

        mTime.setText(mInfors.getCreateDate());

        if (!TextUtils.isEmpty(mInfors.getPicture1())) {
            mImageView.setVisibility(View.VISIBLE);

            // 按屏幕宽度和图片高度请求对应尺寸的图片
            String size = String.format("_r%dx%d",
                    AppsSplashActivity.screenWidth, height);
            String imageURl = mInfors.getPicture1();
            String newURL = imageURl.substring(0, imageURl.lastIndexOf(".")) + size
                    + imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());

            mImageView.startLoadImage(newURL, 0, true);

        } else {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when caching is off or nothing is stored for this URL and id.
     */
    public SQPageInfo ReadCacheData() {
        SQPageInfo vo = null;
        if (mOpenCache) {
            vo = AppsCacheManager.defaultManager().ReadSQPhotoInfoDetailfromDetailCache(mContext,
                    mUrL, id);
        }
        return vo;
    }

    /**
     * Fallback after a failed detail request. It renders a cached post if one exists; otherwise it
     * hides the content and shows the empty view, with isHasNetWork choosing between the
     * empty-content and no-network messages.
     */
    public void DealCacheView(boolean isHasNetWork) {

        if (mOpenCache) {

            SQPageInfo vo = ReadCacheData();
            if (vo != null) {
                mInfors = vo;

                if (mInfors != null) {
                    if (!TextUtils.isEmpty(mInfors.getSharePic())) {
                        // The callback is empty, so this call matters only for whatever the loader
                        // stores for the share picture.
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

    /**
     * When caching is on, this needs mInfors to be non-null, because the member id is the cache
     * key.
     */
    public MemberVo ReadMemberVoCacheData() {
        MemberVo vo = null;
        if (mOpenCache) {
            vo = AppsCacheManager.defaultManager().ReadMemberVoCache(mContext, UserURL,

                    mInfors.getMemberId());
        }
        return vo;
    }

    /**
     * A cache miss keeps any member already loaded, and the publisher line is refreshed whenever
     * one is present.
     */
    public void DealMemberVoCacheView() {
        if (mOpenCache) {

            MemberVo vo = ReadMemberVoCacheData();
            if (vo != null) {
                mMemberVo = vo;
            }
        }
        if (mMemberVo != null) {
            refreshCompanyOrPersonViewUI();
        }
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        // The dialog is dismissed before the empty check, so an empty reply just ends loading and
        // leaves the views unchanged.
        onCancelLoadingDialog();
        if (TextUtils.isEmpty(responseData)) {
            return;
        }
        if (action.equals(mUrL)) {
            try {
                // The raw reply is cached before parsing, so it is stored even if parsing later
                // fails.
                if (mOpenCache) {
                    AppsCacheManager.defaultManager().saveAndClear(mContext, mUrL,
                            id, responseData, 1);
                }
                JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
                if (jsonObject != null) {
                    // If the reply yields no JSON object, mInfors keeps its previous value; on a
                    // first load that is null and leads to the empty view below.
                    mInfors = SQPageInfo.createSQPageInfoFromJSON(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (mInfors != null) {
                // 获取分享图片
                if (!TextUtils.isEmpty(mInfors.getPicture1())) {
                    // The share helpers look for this picture's file under the cachedImages folder
                    // by its local file name, so it is loaded here with an empty callback.
                    imageLoader.loadBitmap(mContext, mInfors.getPicture1(), null, new AppsImageLoader.ImageCallback() {

                        @Override
                        public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {

                        }
                    }, true);
                }

                refreshView();
                // The member request follows the post, so the publisher name always appears after
                // the post body.
                if (!TextUtils.isEmpty(mInfors.getMemberId())) {
                    initMemberData();
                }
            } else {
                mScrollView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setEmptyContentShow();
            }
        } else if (action.equals(UserURL)) {
            JSONObject jsonObject = null;
            // Any parse exception is caught and printed, and the reply is still cached below even
            // when no JSON object results.
            try {
                jsonObject = MainTools.subStringToJSONObject(responseData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mOpenCache) {
                // mInfors must be set here, because the member request is only sent after a post
                // loaded.
                AppsCacheManager.defaultManager().saveAndClear(mContext, UserURL,
                        mInfors.getMemberId(), responseData, 1);
            }
            if (jsonObject != null) {
                mMemberVo = MemberVo.createFromJSON(jsonObject);
                if (mMemberVo != null) {
                    refreshCompanyOrPersonViewUI();
                }
            }
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        if (action.equals(mUrL)) {
            Log.v("\u8a55\u8ad6\u8a73\u60c511111111111111", "---------");
            // With caching on, the cached post is tried and a miss shows the no-network message,
            // because false is passed.
            if (mOpenCache) {
                DealCacheView(false);
            } else {
                mScrollView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setNotNetShow();
            }
        } else {
            // Member user 分类
            if (mOpenCache) {
                DealMemberVoCacheView();
            }
        }
    }

    /**
     * Only the surname is shown in the publisher line.
     */
    public void refreshCompanyOrPersonViewUI() {
        if (mMemberVo != null) {
            mPublish.setText(mMemberVo.getSurname());

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sq_phone:
                try {
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission on Android.
                    // The resulting exception is caught and only printed.
                    if (mInfors != null && !TextUtils.isEmpty(mInfors.getPhone())) {

                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                + mInfors.getPhone()));
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            case R.id.sq_publish:
                if (mInfors != null) {
                    Bundle bundle = new Bundle();
                    // Opens the publisher's shop detail, passing the post's branch info id under
                    // the key "Id".
                    Home_PageLayaoutBaseLynxFragmentShopDetail mHome_PageLayaoutBaseLynxFragmentShopDetail = new Home_PageLayaoutBaseLynxFragmentShopDetail();
                    mHome_PageLayaoutBaseLynxFragmentShopDetail.setFromSQSupply_Demand(true);
                    bundle.putString("Id", mInfors.getBranchInfoId());
                    mHome_PageLayaoutBaseLynxFragmentShopDetail.setArguments(bundle);
                    navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentShopDetail, true);
                    // fragmentInfo is assigned after pushNext, so the pushed fragment must not
                    // need it during the push itself.
                    mHome_PageLayaoutBaseLynxFragmentShopDetail.fragmentInfo = MainTools
                            .getLynxShopNameListFragmentInfo(mContext);
                }
                break;
            case R.id.sq_collect:

                // Collecting needs a signed-in user; otherwise the member screen opens and nothing
                // is saved.
                if (!MainTools.isLogin(mContext)) {
                    MainTools.JumpToMember(mContext);

                    return;
                }

                if (mInfors != null) {
                    Map<String, String> entityInfo = new HashMap<String, String>();
                    entityInfo.put("tabId", MainTools.getPostFragmentInfo(mContext)
                            .getCustomizeTabId());
                    entityInfo.put("productId", mInfors.getId());
                    entityInfo.put("picture", mInfors.getPicture1());
                    entityInfo.put("title", mInfors.getTitle());
                    entityInfo.put("phone", mInfors.getPhone());
                    entityInfo.put("briefDescription", mInfors.getBriefDescription());
                    entityInfo.put("detailDescription", mInfors.getDetailDescription());

                    // 收藏或取消收藏，返回值表示结果
                    int collected = SQCollectDao.defaultDao().collect(mContext, entityInfo);

                    AppsLog.e("SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment: == entityInfo : ", entityInfo + " |");
                    if (collected == 1) {
                        // 将其状态值改为true
                        isExist = true;
                        mCollect.setBackgroundResource(R.drawable.gongqiu_collect);
                        createDialog(mContext.getResources().getString(R.string.collect_success));

                        Intent intent = new Intent();
                        // The action is the package name followed by " : reloadCollectListData".
                        intent.setAction(mContext.getPackageName() + " : reloadCollectListData");
                        mContext.sendBroadcast(intent);

                    } else if (collected == 3) {
                        mCollect.setBackgroundResource(R.drawable.gongqiu_uncollect);
                        createDialog(mContext.getResources().getString(R.string.collect_cancel_success));

                        SendBroadcast();

                    } else if (collected == 0) {
                        createDialog(mContext.getResources().getString(R.string.collect_faile));
                    }
                }

                break;
            case R.id.pushlish_infor:

                // Publishing also needs a signed-in user.
                if (!MainTools.isLogin(mContext)) {
                    MainTools.JumpToMember(mContext);

                    return;
                }

                // Copies the tab id, title, system tab name and layout of this fragment's info
                // into a new info object for the publish screen.
                AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
                fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
                fragmentInfo.setTitle(this.fragmentInfo.getTitle());
                fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
                fragmentInfo.setLayout(this.fragmentInfo.getLayout());
                LynxPhoto_Info_Post_TabLayout1PulishFragment Sqpulish = new LynxPhoto_Info_Post_TabLayout1PulishFragment(
                        navigationFragment,
                        0);
                navigationFragment.pushNext(Sqpulish, true);
                Sqpulish.fragmentInfo = fragmentInfo;

                break;

            default:
                break;
        }
    }

    public void SendBroadcast() {
        // The action is "lynxPostCollect" plus the app id; an app id of 42 gives
        // "lynxPostCollect42".
        String circle_action = "lynxPostCollect" + AppsProjectInfo.getInstance(mContext).appID;
        Intent mIntent = new Intent(circle_action);

        mContext.sendBroadcast(mIntent);

    }

    /**
     * Builds share text within a length budget. The budget is 140, or 110 when the picture is
     * already cached locally. The room left for desc is the budget minus the word count of title
     * plus extra; for example, 30 used leaves 110, and a longer desc is cut with splitString(desc,
     * 220). The result is title, a space, desc, "......" and extra; with no post it returns an
     * empty string.
     */
    public String getShareDesContent() {
        if (mInfors != null) {
            String desc = mInfors.getDetailDescription();
            String title = mInfors.getTitle();
            if (!TextUtils.isEmpty(desc))
                desc = AppsCommonUtil
                        .filterHtmlEncoding(AppsCommonUtil.filterHtmlTag(desc));

            title = mInfors.getTitle();
            String extra = mContext.getResources().getString(R.string.share_extra) + "\""
                    + AppsProjectInfo.getInstance(mContext).getAppName().toString()
                    + "\"!";
            int totalCount = 140;
            File file = null;
            if (!TextUtils.isEmpty(mInfors.getPicture1())) {
                String storagePath = AppsImageFactory.getInstance().getStoragePath(mContext,
                        mContext.getPackageName() + "/cachedImages");
                file = new File(storagePath + "/"
                        + AppsImageLoader.getLocalFileName(mInfors.getPicture1()));
            }
            if (file != null && file.exists()) {
                totalCount = 110;
            }
            int count = totalCount - AppsCommonUtil.getWordCount(title + extra);
            if (!TextUtils.isEmpty(desc) && AppsCommonUtil.getWordCount(desc) > count)
                desc = AppsCommonUtil.splitString(desc, count * 2);

            return title + " " + desc + "......" + extra;
        }

        return "";
    }

    /**
     * Decodes the locally cached copy of the post picture. It returns null when there is no post,
     * no picture or no cached file.
     */
    public Bitmap getSharePic() {
        if (mInfors != null && !TextUtils.isEmpty(mInfors.getPicture1())) {
            String storagePath = AppsImageFactory.getInstance().getStoragePath(mContext,
                    mContext.getPackageName() + "/cachedImages");
            File file = new File(storagePath + "/"
                    + AppsImageLoader.getLocalFileName(mInfors.getPicture1()));
            if (file.exists()) {
                return AppsImageLoader.loadBitmapFromUrl(file.getPath());
            }
        }
        return null;
    }

    /**
     * Same lookup as getSharePic, but returns the file path instead of decoding it.
     */
    public String getSharePicLocalPath() {
        if (mInfors != null && !TextUtils.isEmpty(mInfors.getPicture1())) {
            String storagePath = AppsImageFactory.getInstance().getStoragePath(mContext,
                    mContext.getPackageName() + "/cachedImages");
            File file = new File(storagePath + "/"
                    + AppsImageLoader.getLocalFileName(mInfors.getPicture1()));
            if (file.exists()) {
                return file.getPath();
            }
        }
        return null;
    }

    @Override
    public void appsShareBtClickt(Button mShareBt) {
        if (mInfors == null) {
            return;
        }
        initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mInfors.getTitle(), mInfors.getShareLink(),
                null);
    }

    private void createDialog(String message) {
        // Only the single button's callback closes the dialog; the other callbacks do nothing.
        final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
        appsDialogView.show();
        appsDialogView.setDialogMessage(message);

        appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

            @Override
            public void DialogRightBTOnClick() {

            }

            @Override
            public void DialogOneButton() {
                appsDialogView.DialogCancel();
            }

            @Override
            public void DialogLeftBTOnClick() {

            }

            @Override
            public void callBack() {

            }
        });
    }

    /**
     * Shows the loading dialog until createWXShareBean reports completion, then dismisses it and
     * opens sharing with the same values.
     */
    private void initShareParams(final String title, final String content, final String url, final String imgUrl) {
        loginDialog.show();
        WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
            @Override
            public void onWXShareComplete() {
                onCancelLoadingDialog();
                showShareDialog(title, content, url, imgUrl, true);
            }
        });
    }

    /**
     * Passes only title, content and url on to MainTools.share.
     */
    public void showShareDialog(String title, String content, String url, String imgUrl, boolean isShareWX) {
        MainTools.share(mContext, title, content, url);
    }


}
