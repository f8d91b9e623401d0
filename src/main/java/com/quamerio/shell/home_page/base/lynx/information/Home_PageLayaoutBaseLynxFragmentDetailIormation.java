/*
 * Shows one information article on a detail page. Each resume posts the article id to the
 * photo-info endpoint and renders the returned title, HTML body, date, comment count and read
 * count. It then fetches the first page of comments into an inline list. Both requests share one
 * loading dialog; onCancelLoadingDialog, called at the start of every response callback, dismisses
 * it and cancels both requests. When a response is empty or fails, cached copies of earlier
 * responses are read back if the cache.data OpenCache setting is on; otherwise an empty or
 * no-network view is shown. The bottom bar opens the comment list, toggles the collected state and
 * broadcasts it, or starts a share.
 */
package com.quamerio.shell.home_page.base.lynx.information;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.SQCollectDao;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsHttpRequest.AppsHttpRequestListener;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsImageLoader.ImageCallback;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsDialogView.DialogBtClickinterfaceListen;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsLoadingDialog.AppsLoadingDialogListener;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.WXShareBean.WXShareComplete;
import com.quamerio.base.vo.nh.AppsCommentInfors;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.guoxuelian.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进单层泛资讯详情页
 */
@SuppressLint("ValidFragment")
public class Home_PageLayaoutBaseLynxFragmentDetailIormation extends AppsNormalFragment implements AppsLoadingDialogListener, AppsHttpRequestListener, OnClickListener {

    /**
     * Activity captured in onCreate; every later method uses it for resources, config reads,
     * requests and broadcasts, so none of them can run before onCreate.
     */
    private FragmentActivity mContext;
    /**
     * Loading dialog shared by the detail request, the comment request and sharing; this fragment
     * is passed as its listener, whose onCancelLoadingDialog dismisses it and cancels both
     * requests.
     */
    protected AppsLoadingDialog loginDialog;
    /**
     * Article id sent as tabContentId and photoInfoTabId, used alone as the detail cache key and
     * as part of the comment cache key.
     */
    public String id;
    /**
     * Server base read from AppsDataInfo in onCreate; both endpoint URLs below are built from it.
     */
    private String ServerUrL;
    // 数据模块
    private ScrollView mScrollView;
    private TextView showMainTitle;
    private WebView mWebView;
    private TextView mShowData;
    private Intent intent;
    public String title;
    private ImageView mCollectImage;
    private RelativeLayout mRelativeLayoutComment, mRelativeLayoutCollect, RelativeLayoutShare;
    private AppsEmptyView mAppsEmptyView;
    /**
     * Comment count label; clicking it opens the full comment list, the same as the comment
     * button.
     */
    private TextView tvGraded;
    /**
     * Page title from the inforName argument, or empty, in which case onResume falls back to a
     * string resource.
     */
    private String title2;
    private ShareUtils shareUtils;
    DatabaseHelper mDatabaseHelper;

    // 添加缓存数据
    private String mUrL;
    private String commentUrl;
    /**
     * Parsed article; it is only replaced, never cleared, so a later empty or failed response
     * keeps showing it instead of falling back to the cache.
     */
    private SQPageInfo mInfors;

    // 添加最新评论
    private LinearLayout latestCommentLayout, latestCommentGapLineLayout;
    /**
     * Parsed comment page; cache fallbacks for comments only run while this is null.
     */
    private AppsCommentInfors mAppsCommentInfors;

    private Dialog share_dialog;
    private TextView showReadTimes;


    /**
     * Leaves id null; it is public and must be set before onResume, because initData sends it with
     * every request.
     */
    public Home_PageLayaoutBaseLynxFragmentDetailIormation() {
    }

    public Home_PageLayaoutBaseLynxFragmentDetailIormation(AppsRootFragment root, int containerId) {
        super(root, containerId);
    }

    /**
     * Used when the article id is known at creation time.
     */
    public Home_PageLayaoutBaseLynxFragmentDetailIormation(AppsRootFragment root, int containerId, String id) {
        super(root, containerId);
        this.id = id;
    }

    //添加缓存数据 start
    protected Boolean mOpenCache = false;
    /**
     * Set to true when refreshView finds the article already collected or a collect succeeds.
     */
    boolean isExist = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first: the dialog, server URL, config reads and receiver registration below
        // all need the activity.
        mContext = getActivity();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

        // Read once here. The detail cache paths use this copy, while the comment callback,
        // ReadCommentCacheData and DealCommentCacheView read the setting again each time.
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);

        // Detail endpoint. It is also the URL part of the detail cache key, so the save in
        // httpRequestDidFinish and the read in ReadCacheData must use this same string.
        mUrL = new StringBuffer().append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_getPhotoInfoTab.action").toString();
        // Comment endpoint, also the URL part of the comment cache key.
        commentUrl = new StringBuffer().append(ServerUrL).append("/").append("wc_mg").append("/").append("tabs_getCommentList.action").toString();

        title2 = getArguments() != null && getArguments().getString("inforName") != null ? getArguments().getString("inforName") : "";

        // Registered before super.onCreate, so fragmentInfo must already be set (by the
        // constructor or base class) or the action string throws; registerBroadcastReceiver
        // swallows that exception and the receiver is simply not registered.
        registerBroadcastReceiver(true);

        super.onCreate(savedInstanceState);

        shareUtils = ShareUtils.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_page_base_lynxiniormation_detail_view, container, false);

        initView(view);


        return view;
    }

    public void initView(View view) {
        // 数据模块
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.sq_level1_layout1_detail_empty);
        mScrollView = (ScrollView) view.findViewById(R.id.sq_level1_layout1_detail_scrollview);
        showMainTitle = (TextView) view.findViewById(R.id.sq_level1_layout1_textview_title);
        mShowData = (TextView) view.findViewById(R.id.sq_level1_layout1_textview_data);
        mWebView = (WebView) view.findViewById(R.id.sq_level1_layout1_myshow_description);
        // Hidden until refreshView loads the HTML body into it.
        mWebView.setVisibility(View.GONE); // 默认为隐藏
        tvGraded = (TextView) view.findViewById(R.id.sq_level1_layout1_textview_comment);
        tvGraded.setOnClickListener(this);
        RelativeLayoutShare = (RelativeLayout) view.findViewById(R.id.zixu_share);
        mRelativeLayoutComment = (RelativeLayout) view.findViewById(R.id.zixu_comment);
        mRelativeLayoutCollect = (RelativeLayout) view.findViewById(R.id.zixu_collect);
        // All three bar buttons and the comment label are routed to this fragment's onClick
        // switch.
        RelativeLayoutShare.setOnClickListener(this);
        mRelativeLayoutComment.setOnClickListener(this);
        mRelativeLayoutCollect.setOnClickListener(this);
        mCollectImage = (ImageView) view.findViewById(R.id.collect_image);

        // 最新评论
        latestCommentLayout = (LinearLayout) view.findViewById(R.id.latestCommentLayout);
        latestCommentGapLineLayout = (LinearLayout) view.findViewById(R.id.latestCommentGapLineLayout);

        // 添加浏览数
        showReadTimes = (TextView) view.findViewById(R.id.sq_level1_layout1_textview_read_time);
    }

    /**
     * Kept as a field so onCancelLoadingDialog can cancel it; initData replaces it with a new
     * instance on every call.
     */
    AppsHttpRequest request;

    /**
     * Called from each onResume, so returning to this page always reloads the article. The
     * response arrives in this fragment's httpRequestDidFinish or httpRequestDidFail.
     */
    public void initData() {

        request = new AppsHttpRequest(mContext);

        Map<String, String> params = new HashMap<String, String>();
        params.put("tabContentId", id);
        params.put("jsoncallback", "vzmappcallback");
        params.put("hasBar", MainTools.getHasBar(mContext));
        params.put("type", "1");

        //开始加载
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }

        request.post(this, mUrL, params);
    }

    /**
     * Created once and reused for every comment load, unlike the detail request.
     */
    AppsHttpRequest commentRequest;

    /**
     * 显示评论列表
     */
    public void initCommentList() {
        if (commentRequest == null) {
            commentRequest = new AppsHttpRequest(mContext);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("photoInfoTabId", id);
        // Only the first page is requested here; the full list is reached through toCommentList.
        params.put("current", "1");
        params.put("jsoncallback", "vzmappcallback");
        params.put("hasbar", MainTools.getHasBar(mContext));
        params.put("type", "1");

        //开始加载
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }

        // Has its own listener instead of this fragment, so comment responses never reach
        // httpRequestDidFinish or httpRequestDidFail.
        commentRequest.post(
                new AppsHttpRequestListener() {

                    @Override
                    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
                        onCancelLoadingDialog();

                        // On an empty body, cached comments are used only if none are shown yet.
                        if (TextUtils.isEmpty(responseData)) {
                            if (mAppsCommentInfors == null) {
                                DealCommentCacheView();
                            }
                            return;
                        }

                        // If parsing throws, mAppsCommentInfors keeps its earlier value; when that
                        // value is non-null, the raw response is still cached below and the older
                        // comments are redrawn.
                        try {
                            JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
                            mAppsCommentInfors = AppsCommentInfors.createFromJSON(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (mAppsCommentInfors != null) {
                            boolean mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
                            if (mOpenCache) {
                                String tabId = fragmentInfo.getCustomizeTabId();
                                // Key "tabId:id" must match the one in ReadCommentCacheData or
                                // cached comments are never found.
                                AppsCacheManager.defaultManager().saveAndClear(mContext, commentUrl, tabId + ":" + id, responseData, 1);
                            }

                            refreshCommentView();
                        }
                    }

                    @Override
                    public void httpRequestDidFail(
                            AppsHttpRequest request, String action) {
                        onCancelLoadingDialog();
                        if (mAppsCommentInfors == null) {
                            //数据为空 处理缓存数据
                            DealCommentCacheView();
                        }
                    }

                }, commentUrl, params);
    }

    @SuppressLint("NewApi")
    public void refreshCommentView() {
        // Clearing first keeps repeated loads and cache fallbacks from stacking duplicate rows.
        latestCommentLayout.removeAllViews();
        if (mAppsCommentInfors != null && mAppsCommentInfors.getPageList() != null) {
            List<CommentVO> cVoList = mAppsCommentInfors.getPageList();
            // One full-width row per comment, each built by the comment cell class from its
            // CommentVO.
            for (int i = 0; i < cVoList.size(); i++) {
                CommentVO cVo = cVoList.get(i);
                Home_PageLayaoutBaseLynxFragmentCommentListViewIormation cell = new Home_PageLayaoutBaseLynxFragmentCommentListViewIormation();
                View cellView = cell.getView(mContext, cVo);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                latestCommentLayout.addView(cellView, params);
            }

            // The view-all button is added only when at least one comment exists, so an empty page
            // leaves the section blank.
            if (mAppsCommentInfors.getPageList().size() > 0) {
                Button button = new Button(mContext);
                button.setPadding(0, 0, 0, 0);
                button.setBackground(mContext.getResources().getDrawable(R.drawable.backgroud_no_solid_red));
                button.setText("查看全部评论");
                button.setTextColor(0xFFFF3000);
                button.setTextSize(14);
                button.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        AppsPxUtil.dip2px(mContext, 150f), AppsPxUtil.dip2px(mContext, 30f));
                params.gravity = Gravity.CENTER;
                params.bottomMargin = (AppsPxUtil.dip2px(mContext, 5f));
                params.topMargin = (AppsPxUtil.dip2px(mContext, 20f));
                latestCommentLayout.addView(button, params);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toCommentList();
                    }
                });
            }

        }

        // The gap line follows the same rule as the button: visible only for a non-empty comment
        // list.
        if (mAppsCommentInfors != null && mAppsCommentInfors.getPageList() != null && mAppsCommentInfors.getPageList().size() > 0) {
            latestCommentGapLineLayout.setVisibility(View.VISIBLE);
        } else {
            latestCommentGapLineLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCancelLoadingDialog() {
        // Cancels both requests, not only the one whose callback called it. A comment load that
        // httpRequestDidFinish starts afterwards is begun after this call, so it is not cancelled.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        if (request != null) {
            request.cancelRequest();
        }

        if (commentRequest != null) {
            commentRequest.cancelRequest();
        }

    }

    public void refreshView() {
        // mInfors is dereferenced here before the null check below, so callers must pass a loaded
        // article; both callers check it first.
        showMainTitle.setText(mInfors.getTitle());
        // Renders the description as HTML in the WebView, encoded as UTF-8.
        mWebView.loadDataWithBaseURL("", mInfors.getDetailDescription(), "text/html", "UTF-8", "");
        mShowData.setText(mInfors.getDate());
        tvGraded.setText("评论数 : " + mInfors.getCommentNum());

        mWebView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        mAppsEmptyView.setVisibility(View.GONE);


        // The collected state is looked up by article id on each refresh, so a change made
        // elsewhere shows after the next load.
        if (mInfors != null) {
            boolean isCollect = SQCollectDao.defaultDao().isCollected(mContext, mInfors.getId());
            if (isCollect) {
                isExist = true;
                mCollectImage.setBackgroundResource(R.drawable.sq_collected);
            } else {
                mCollectImage.setBackgroundResource(R.drawable.sq_collect);
            }
        }


    }

    /**
     * Sets shouldReload when the tab-specific reload action arrives; that action is the package
     * name, " :reloadDetailListData:" and the customize tab id.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context c, Intent i) {
            String action = i.getAction();

            // Must equal the action registered in registerBroadcastReceiver; a mismatch in either
            // spot means the broadcast is ignored.
            if (action.equals(mContext.getPackageName() + " :reloadDetailListData:" + fragmentInfo.getCustomizeTabId())) {
                shouldReload = true;
            }
        }
    };

    private boolean shouldReload = false;


    @Override
    public void onDestroy() {
        // Unregistering a receiver that never registered throws; registerBroadcastReceiver catches
        // that.
        registerBroadcastReceiver(false);
        super.onDestroy();
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        // Dismisses the dialog and cancels both requests before the body is handled.
        onCancelLoadingDialog();

        // On an empty body, the cache is consulted only if nothing is shown yet; true selects the
        // empty-content message rather than the no-network one.
        if (TextUtils.isEmpty(responseData)) {
            if (mInfors == null) {
                //数据为空 处理缓存数据
                DealCacheView(true);
            }
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = MainTools.subStringToJSONObject(responseData);
            // The raw response string is cached under the detail URL and id. This happens once
            // subStringToJSONObject returns without throwing, even if it returns null.
            if (mOpenCache) {
                AppsCacheManager.defaultManager().saveAndClear(mContext, mUrL, id, responseData, 1);
            }

            if (jsonObject != null) {
                // A null jsonObject or a thrown exception leaves mInfors as it was, possibly still
                // the previous article.
                mInfors = SQPageInfo.createSQPageInfoFromJSON(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mInfors != null) {
            // Starts loading the share picture with an empty callback; only a file cached on disk
            // matters later, to getShareDesContent and getSharePicLocalPath.
            if (!TextUtils.isEmpty(mInfors.getSharePic())) {
                imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null, new ImageCallback() {
                    @Override
                    public void imageLoaded(Object bitmapOrDrawable, String imageUrl) {
                    }
                }, true);
            }
            refreshView();

            // Comments are requested only after an article is shown, chaining the second request
            // onto the first.
            initCommentList();
        } else {
            // No article at all, neither new nor earlier: the empty-content state is shown.
            mScrollView.setVisibility(View.GONE);
            mAppsEmptyView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setEmptyContentShow();

        }


        if (jsonObject != null) {
            // optInt gives 0 when readingTimes is missing, and the label is set even when no
            // article could be built.
            showReadTimes.setText("浏览数 : " + jsonObject.optInt("readingTimes"));
        }

    }

    @Override
    public void onResume() {
        // Reloads on every resume, before super.onResume; shouldReload is cleared because the
        // reload happens whether or not the broadcast arrived.
        initData();
        shouldReload = false;
        super.onResume();
        if (TextUtils.isEmpty(title2)) {
            this.setTitle(mContext.getResources().getString(R.string.lynx_collect_zixu));
        } else {

            this.setTitle(title2);
        }


    }

    /**
     * Builds the share text from the title, a space, the plain-text description and the
     * share_content template, trimming the description to fit a length budget. It returns an empty
     * string when there is no article or no description.
     */
    public String getShareDesContent() {
        if (mInfors != null) {
            String desc = mInfors.getDetailDescription();
            if (!TextUtils.isEmpty(desc)) {
                // Strips tags and then HTML encodings, so the budget counts visible text.
                desc = AppsCommonUtil.filterHtmlEncoding(AppsCommonUtil.filterHtmlTag(desc));
                String title = mInfors.getTitle();

                String extra = mContext.getResources().getString(R.string.share_content);

                int totalCount = 140; // 分享内容限制

                File file = null;
                if (!TextUtils.isEmpty(mInfors.getSharePic())) {
                    String storagePath = AppsImageFactory.getInstance().getStoragePath(mContext, mContext.getPackageName() + "/cachedImages");
                    // The cached file name is the image loader's name for the share picture URL,
                    // the same rule used in getSharePicLocalPath.
                    file = new File(storagePath + "/" + AppsImageLoader.getLocalFileName(mInfors.getSharePic()));
                }
                if (file != null && file.exists()) {
                    // A cached share picture lowers the budget from 140 to 110. For example, when
                    // the title and template count 40, this leaves 70 for the description instead
                    // of 100.
                    totalCount = 110;
                }

                // replaceAll takes a regex; the parentheses only group, so each literal XXX in the
                // template becomes the app name in double quotes.
                String s = extra.replaceAll("(XXX)", "\"" + AppsProjectInfo.getInstance(mContext).getAppName() + "\"");

                // count goes negative when the title and template exceed the budget; the Math.max
                // below then keeps none of the description.
                int count = totalCount - (AppsCommonUtil.getWordCount(title + " " + s));
                if (desc.length() > count) {
                    // Keeps count minus 6 characters to leave room for the six-dot ellipsis, e.g.
                    // 100 gives 94 kept plus "......"; below 6 nothing of it is kept.
                    desc = desc.substring(0, Math.max(count - 6, 0));
                    desc = title + " " + desc + "......" + s;
                } else {
                    // Short enough: the description is kept whole with no ellipsis.
                    desc = title + " " + desc + s;
                }

                return desc;
            }
        }
        return "";
    }

    public Bitmap getSharePic() {
        Bitmap bm = null;
        if (mInfors != null) {


            if (!TextUtils.isEmpty(mInfors.getSharePic())) {
            }


        }
        return bm;
    }

    /**
     * Returns the cached share picture's path only if that file exists, else null. The file name
     * is AppsImageLoader's local name for the picture URL.
     */
    public String getSharePicLocalPath() {

        if (mInfors != null && !TextUtils.isEmpty(mInfors.getSharePic())) {
            String storagePath = AppsImageFactory.getInstance().getStoragePath(mContext, mContext.getPackageName() + "/cachedImages");
            File file = new File(storagePath + "/" + AppsImageLoader.getLocalFileName(mInfors.getSharePic()));
            if (file.exists()) {
                return file.getPath();
            }
        }


        return null;
    }


    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        // The empty state is shown first; DealCacheView(false) then replaces it with cached data
        // or switches the message to no-network.
        if (mInfors == null) {
            mScrollView.setVisibility(View.GONE);
            mAppsEmptyView.setVisibility(View.VISIBLE);

            mAppsEmptyView.setEmptyContentShow();

            //数据为空 处理缓存数据
            DealCacheView(false);
        }

        // The comment cache is tried here as well, because a failed detail request never starts
        // initCommentList.
        if (mAppsCommentInfors == null) {
            //数据为空 处理缓存数据
            DealCommentCacheView();
        }
    }

    /**
     * Returns null when caching is off or nothing is stored for this URL and id.
     */
    public SQPageInfo ReadCacheData() {

        SQPageInfo vo = null;
        if (mOpenCache) {
            //读取进单层缓存数据
            vo = AppsCacheManager.defaultManager().ReadSQPhotoInfoDetailfromDetailCache(mContext, mUrL, id);
        }

        return vo;
    }

    /**
     * Reads the config again instead of using the field, and keys by customize tab id and article
     * id to match the save in the comment callback.
     */
    public AppsCommentInfors ReadCommentCacheData() {
        boolean mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
        AppsCommentInfors vo = null;
        String tabId = fragmentInfo.getCustomizeTabId();
        if (mOpenCache) {
            vo = AppsCacheManager.defaultManager().ReadAppsCommentInforsfromDetailCache(mContext, commentUrl, tabId + ":" + id);
        }

        return vo;
    }


    //处理缓存
    public void DealCommentCacheView() {

        boolean mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
        if (mOpenCache) {
            // May set mAppsCommentInfors to null when nothing is cached; refreshCommentView then
            // clears the section and hides the gap line.
            mAppsCommentInfors = ReadCommentCacheData();
            refreshCommentView();
        }


    }

    //处理缓存
    public void DealCacheView(boolean isHasNetWork) {


        // isHasNetWork matters only when nothing can be shown: true gives the empty-content
        // message, false the no-network one.
        if (mOpenCache) {
            SQPageInfo vo = ReadCacheData();

            if (vo != null) {
                // The cached article replaces mInfors and is rendered like a fresh one, but no
                // comment request is started from here.
                mInfors = vo;
                if (mInfors != null) {
                    if (!TextUtils.isEmpty(mInfors.getSharePic())) {
                        imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null, new ImageCallback() {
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
                    mAppsEmptyView.setEmptyContentShow(); //没有数据，但是有网络时
                } else {
                    mAppsEmptyView.setNotNetShow(); // 没有数据，也没有网络
                }
            }
        } else {
            // With caching off, the same empty state appears as for a cache miss.
            mAppsEmptyView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            if (isHasNetWork) {
                mAppsEmptyView.setEmptyContentShow(); //没有数据，但是有网络时
            } else {
                mAppsEmptyView.setNotNetShow(); // 没有数据，也没有网络
            }
        }

    }

    /**
     * Pushes the full comment list for this article onto the navigation stack, passing the tab
     * title and the article id.
     */
    public void toCommentList() {
        Bundle bundle = new Bundle();
        bundle.putString("title", fragmentInfo.getTitle());
        bundle.putString("id", id);
        Home_PageLayaoutBaseLynxFragmentCommentIormation mPhoto_Info_Tab_Level2Layout1CommentFragment =
                new Home_PageLayaoutBaseLynxFragmentCommentIormation(navigationFragment, 0);
        mPhoto_Info_Tab_Level2Layout1CommentFragment.setArguments(bundle);
        navigationFragment.pushNext(mPhoto_Info_Tab_Level2Layout1CommentFragment, true);
    }

    /**
     * Sent after each collect or uncollect; the action is lynxInformationCollect followed by the
     * app id, so receivers must build the same string.
     */
    public void SendBroadcast() {
        String circle_action = "lynxInformationCollect" + AppsProjectInfo.getInstance(mContext).appID;
        Intent mIntent = new Intent(circle_action);

        mContext.sendBroadcast(mIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sq_level1_layout1_textview_comment: {
                // 跳转到评论
                toCommentList();
                break;
            }

            case R.id.zixu_share: {
                //分享
                if (mInfors != null) {
                    // Shares with the app name as the title, the article title as the content, the
                    // share link as the URL and no image URL.
                    initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mInfors.getTitle(), mInfors.getShareLink(), null);
                }
                break;
            }
            case R.id.zixu_comment: {
                toCommentList();
                break;
            }
            case R.id.zixu_collect: {
                // Collecting needs a logged-in member; otherwise the login screen opens and
                // nothing is stored.
                if (MainTools.isLogin(mContext)) {
                    //收藏
                    if (mInfors != null) {
                        Map<String, String> entityInfo = new HashMap<String, String>();

                        // The tabId stored with the favourite depends on the home layout. layout16
                        // and layout17 search all tabs for the level-2 photo-info tab; any other
                        // layout uses the news list tab.
                        String homePageLayout = AppsDataInfo.getInstance(mContext).getHomePageLayout();
                        if (homePageLayout.equals("layout16") || homePageLayout.equals("layout17")) {
                            List<AppsFragmentInfo> allTabList = AppsDataInfo.getInstance(mContext).getAllTabList();
                            // The loop has no break, so when several tabs match the last one wins;
                            // when none match, tabId is left out of entityInfo.
                            for (int i = 0; i < allTabList.size(); i++) {
                                AppsFragmentInfo appsFragmentInfo = allTabList.get(i);
                                if (appsFragmentInfo.getSysTabName().trim()
                                        .equalsIgnoreCase("Photo-Info-Tab-Level2") && appsFragmentInfo
                                        .getSysTabNameTag().trim()
                                        .equalsIgnoreCase("LynxPhoto_H_Info_Tab_Level2")) {
                                    entityInfo.put("tabId", appsFragmentInfo.getCustomizeTabId());
                                }
                            }
                        } else {
                            entityInfo.put("tabId"
                                    , MainTools.getLynxNewsListFragmentInfo(mContext).getCustomizeTabId());
                        }

                        entityInfo.put("productId", mInfors.getId());
                        entityInfo.put("picture", mInfors.getPicture1());
                        entityInfo.put("title", mInfors.getTitle());
                        entityInfo.put("briefDescription", mInfors.getBriefDescription());
                        entityInfo.put("detailDescription", mInfors.getDetailDescription());
                        // By the result codes handled below, 1 means collected, 3 means the
                        // collection was removed and 0 means failure; any other value changes
                        // nothing on screen.
                        int collected = SQCollectDao.defaultDao().collect(mContext, entityInfo);
                        AppsLog.e("SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment: == entityInfo : ", entityInfo + " |");

                        if (collected == 1) { // 收藏成功
                            isExist = true;
                            mCollectImage.setBackgroundResource(R.drawable.sq_collected);
                            createDialog(mContext.getResources().getString(R.string.collect_success));
                            SendBroadcast();
                        } else if (collected == 3) { // 取消收藏成功
                            mCollectImage.setBackgroundResource(R.drawable.sq_collect);
                            createDialog(mContext.getResources().getString(R.string.collect_cancel_success));
                            SendBroadcast();
                        } else if (collected == 0) { // 收藏失败
                            createDialog(mContext.getResources().getString(R.string.collect_faile));
                        }
                    }

                } else {
                    MainTools.LoginMember(mContext);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Shows a one-button message dialog whose button only closes it; the other callbacks do
     * nothing.
     */
    private void createDialog(String message) {

        final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
        appsDialogView.show();
        appsDialogView.setDialogSubmitButText(R.string.sure);
        appsDialogView.setDialogMessage(message);
        appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

            @Override
            public void DialogRightBTOnClick() {

            }

            @Override
            public void DialogLeftBTOnClick() {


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
     * true registers the receiver for the tab-specific reload action and false removes it. Any
     * exception is printed and ignored, so a missing fragmentInfo or an unregister without a prior
     * register does not crash.
     */
    public void registerBroadcastReceiver(boolean register) {
        try {
            if (register) {
                IntentFilter myIntentFilter = new IntentFilter();
                myIntentFilter.addAction(mContext.getPackageName() + " :reloadDetailListData:" + fragmentInfo.getCustomizeTabId());
                //注册广播
                mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
            } else {
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //初始化分享参数
    private void initShareParams(final String title, final String content, final String url, final String imgUrl) {
        // Shows the loading dialog while the share bean is prepared; the dialog is dismissed only
        // after the image load completes in showShareDialog.
        loginDialog.show();
        WXShareBean.createWXShareBean(mContext, false, new WXShareComplete() {

            @Override
            public void onWXShareComplete() {
                showShareDialog(title, content, url, imgUrl, true);
            }
        });
    }

    /**
     * 加载分享图片后打开分享
     */
    public void showShareDialog(String title, String content, String url, String imgUrl, boolean isShareWX) {
        // Sharing starts only from onLoadingComplete; the started, failed and cancelled callbacks
        // are empty.
        ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 打开分享
                onCancelLoadingDialog();
                // Shares the title, content and link; the loaded bitmap is not passed on.
                MainTools.share(mContext, title, content, url);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

}
