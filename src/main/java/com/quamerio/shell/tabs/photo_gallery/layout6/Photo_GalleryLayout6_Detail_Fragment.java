/*
 * Shows one photo gallery as swipeable pages in a ViewPager. When the view is created it either
 * rebuilds the pages from gallery data this fragment already holds or posts customizeTabId and
 * tabContentId to the server, with a loading dialog shown meanwhile. The reply is parsed into
 * mPhotoDetailShowInfor and, when caching is on, stored. An empty reply or a failed request falls
 * back to the cache or to the empty view. Page changes update the counter and selectPosition; the
 * share button uses selectPosition to attach that page's image, and tapping a page opens the zoom
 * fragment for its picture.
 */
package com.quamerio.shell.tabs.photo_gallery.layout6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMatchShowViewPageAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsMatchImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.PhotoDetailShowInfor;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.guoxuelian.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//相册图集 ---
public class Photo_GalleryLayout6_Detail_Fragment extends AppsRootFragment implements
        AppsMatchShowViewPageAdapter.AppsAppsMatchShowViewPageAdapterListener,
        AppsLoadingDialog.AppsLoadingDialogListener, ViewPager.OnPageChangeListener,
        AppsHttpRequest.AppsHttpRequestListener, AppsFragmentActivity.ShareBtClicktListener{
    private ViewPager mViewPager;

    /**
     * Page views for the ViewPager, one per gallery entry, in the same order as the entry list;
     * the adapter is built with this list and is refreshed through setCount once showView has
     * filled it.
     */
    private ArrayList<AppsMatchImageView> AppsImageViewList;
    private AppsMatchShowViewPageAdapter mAppsPageAdapter;
    private Context mContext;
    private Resources resources;
    private PhotoDetailShowInfor mPhotoDetailShowInfor;
    private String ServerUrL;
    private AppsLoadingDialog loginDialog;
    private String tabContentId, customizeTabId;
    private String mUrl;
    private AppsHttpRequest request;

    /**
     * The same map is passed to every page's startReSizeLoadImage call in showView.
     */
    HashMap<String, Object> lmap = new HashMap<String, Object>();
    private AppsEmptyView mAppsEmptyView;
    private TextView textView_desc, textView_title;
    private Button textView_num;
    /**
     * Zero-based index of the last selected page; showView restores it and the share button reads
     * it.
     */
    private int selectPosition = 0;
    /**
     * Decides whether replies are written to the cache and whether the cache is read when loading
     * fails; it is read from local config on each onCreateView.
     */
    protected Boolean mOpenCache = false;
    private Photo_GalleryLayout6_Detail_Zoom_Fragment mZoomShowPhotoGallerylayout6DetailFragment;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout6_detail, container, false);
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);

        // getArguments() must be non-null here; both ids are sent as request parameters and used
        // as cache keys.
        tabContentId = (String) getArguments().get("tabContentId");
        appsFragmentsetShareBtVisiable();
        appsFragmentsetShareBtClicktListener(this);
        customizeTabId = (String) getArguments().get("customizeTabId");
        initView(view);
        return view;
    }

    /**
     * 初始化所有控件
     */
    public void initView(View v) {
        // A fresh list on every view creation means showView, which only appends, never duplicates
        // pages when the view is rebuilt.
        AppsImageViewList = new ArrayList<AppsMatchImageView>();
        mAppsPageAdapter = new AppsMatchShowViewPageAdapter(mContext, AppsImageViewList);
        mAppsPageAdapter.setAppsMatchShowViewPageAdapterListener(this);
        mAppsEmptyView = (AppsEmptyView) v.findViewById(R.id.show_photo_gallery_layout6_detail_emtyView);
        resources = mContext.getResources();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        mViewPager = (ViewPager) v.findViewById(R.id.show_photo_gallery_layout6_detail_image_viewPager);
        mViewPager.setAdapter(mAppsPageAdapter);
        mViewPager.setOnPageChangeListener(this);
        textView_title = (TextView) v.findViewById(R.id.photo_gallery_layout6_title);
        textView_desc = (TextView) v.findViewById(R.id.photo_gallery_layout6_briefDescription);
        textView_num = (Button) v.findViewById(R.id.photo_gallery_layout6_num);
        // Data already loaded by this fragment instance, for example when its view is rebuilt, is
        // shown again without a new request.
        if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
            showView();
        } else {

            initData();
        }
    }

    /**
     * Builds "<server>/wc_mg/tabs_getPhotoGallery.action" into mUrl, which is also the cache key,
     * so ReadCacheData and the cache save only work after this has run. The request object is
     * created once and reused.
     */
    public void initData() {
        if (request == null)
            request = new AppsHttpRequest(mContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", customizeTabId);
        params.put("tabContentId", tabContentId);
        // Asks for a callback-wrapped reply, which is why httpRequestDidFinish passes the raw text
        // through MainTools.subStringToJSONObject instead of parsing it directly.
        params.put("jsoncallback", "vzmappcallback");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getPhotoGallery.action");
        mUrl = stringBuffer.toString();
        if (loginDialog != null)
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        // The reply arrives in httpRequestDidFinish or httpRequestDidFail, and both of them
        // dismiss the dialog.
        request.post(this, mUrl, params);


    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle("");

        if (mPhotoDetailShowInfor != null) {
            mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Adds one page per entry, even when an entry is null or has no picture URL (that page simply
     * loads no image), so page index and entry index stay equal for onPageSelected, sharing and
     * didMatchClick. With 5 entries the counter starts as "1/5". An exception is printed and
     * leaves whatever pages were already added.
     */
    public void showView() {
        if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
            try {
                for (int i = 0; i < mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size(); i++) {
                    AppsMatchImageView mAppsMatchImageView = new AppsMatchImageView(mContext);
                    AppsImageView myimageView = (AppsImageView) mAppsMatchImageView.findViewById(R.id.apps_match_image_view);
                    if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i) != null && !TextUtils.isEmpty(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i).getPictureURL())) {
                        myimageView.startReSizeLoadImage(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(i).getPictureURL(), 0, true, lmap);
                    }
                    AppsImageViewList.add(mAppsMatchImageView);
                }
                if (AppsImageViewList.size() > 0) {
                    mAppsPageAdapter.setCount(AppsImageViewList);
                    textView_num.setText(String.format("%d/%d", 1, mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()));
                    Log.i("gg", "textView_num========" + mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size());

                    // Returns to the page selected before the view was rebuilt, or to page 0 on
                    // the first load.
                    mViewPager.setCurrentItem(selectPosition);
                    textView_title.setText(mPhotoDetailShowInfor.getTitle());
                    textView_desc.setText(mPhotoDetailShowInfor.getBriefDescription());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending auto-advance messages so the handler no longer moves mViewPager after the
        // fragment is destroyed.
        mHandler.removeMessages(SHOW_VIEW);

    }


    @Override
    public void onCancelLoadingDialog() {

        if (loginDialog != null)
            loginDialog.dismiss();

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Converts the zero-based position to a one-based counter, e.g. position 2 of 5 shows "3/5".
     * Title and description are the gallery's own, so they are the same on every page.
     */
    @Override
    public void onPageSelected(int position) {
        Log.i("gg", "onPageSelected--====");
        selectPosition = position;
        textView_num.setText(String.format("%d/%d", position + 1, mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size()));
        Log.i("gg", "textView_num----------" + mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size());
        textView_title.setText(mPhotoDetailShowInfor.getTitle());
        textView_desc.setText(mPhotoDetailShowInfor.getBriefDescription());
    }

    /**
     * Returns null when caching is off; otherwise looks up the entry stored under mUrl and both
     * ids.
     */
    public PhotoDetailShowInfor ReadCacheData() {
        PhotoDetailShowInfor myPhotoDetailShowInfor = null;
        if (mOpenCache) {
            myPhotoDetailShowInfor = AppsCacheManager.defaultManager().ReadPhotoDetailShowInforCacheHasCategorycode(mContext, mUrl, customizeTabId, tabContentId);
        }

        return myPhotoDetailShowInfor;
    }

    /**
     * With caching on, the cached copy replaces mPhotoDetailShowInfor, even when it is null.
     * isHasNetWork picks the message: true shows empty content, false shows no network.
     */
    public void DealCacheView(boolean isHasNetWork) {
        if (mOpenCache) {
            mPhotoDetailShowInfor = ReadCacheData();
        }

        if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
            showView();
        } else {
            mAppsEmptyView.setVisibility(View.VISIBLE);
            if (isHasNetWork) {
                mAppsEmptyView.setEmptyContentShow();
            } else {
                mAppsEmptyView.setNotNetShow();
            }
        }
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        onCancelLoadingDialog();
        // An empty reply means the server answered with nothing, so the cache is tried with the
        // "empty content" message rather than "no network".
        if (TextUtils.isEmpty(responseData)) {
            DealCacheView(true);
            return;
        }

        if (responseData != null) {
            try {
                JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
                if (mJsonObject != null) {
                    // The raw reply is cached only after it has produced a JSON object, so
                    // unparseable text is never stored.
                    if (mOpenCache) {
                        AppsCacheManager.defaultManager().saveAndClearBycategoryId(mContext, mUrl, fragmentInfo.getCustomizeTabId(), responseData, 1, tabContentId);
                    }
                    mPhotoDetailShowInfor = PhotoDetailShowInfor.createFromJSON(mJsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If parsing threw or produced no entries, the previous data (null on a first load)
            // decides the outcome, which usually means the empty-content view.
            if (mPhotoDetailShowInfor != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0) {
                showView();
            } else {
                mAppsEmptyView.setVisibility(View.VISIBLE);

                mAppsEmptyView.setEmptyContentShow();
            }
        }


    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();

        // Without caching there is nothing to fall back on, so the no-network view is shown
        // directly.
        if (mOpenCache) {
            DealCacheView(false);
        } else {
            mAppsEmptyView.setVisibility(View.VISIBLE);

            mAppsEmptyView.setNotNetShow();
        }
    }
    @Override
    public void onDestroyView() {
        // Hides the share button that onCreateView made visible, before the view goes away.
        appsFragmentsetShareBtINVISIBLE();
        super.onDestroyView();
    }
    @Override
    public void appsShareBtClickt(Button mShareBt) {
        if (mPhotoDetailShowInfor != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, mPhotoDetailShowInfor.getTitle());
            intent.putExtra(Intent.EXTRA_TITLE, mPhotoDetailShowInfor.getTitle());
            File imageFile = null;
            // The bound and null checks keep a selectPosition beyond the list, or an entry without
            // a URL, from throwing; the share then goes out without an image.
            if (mPhotoDetailShowInfor.getPhotoGalleryDetailVOList() != null && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() > 0 && selectPosition < mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() && mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(selectPosition) != null && !TextUtils.isEmpty(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(selectPosition).getPictureURL())) {
                String storagePath = AppsImageFactory.getInstance().getStoragePath(mContext, mContext.getPackageName() + "/cachedImages");
                // The cached file is named by the image loader's name for the picture URL, e.g.
                // ".../a/b/pic1.jpg" becomes "<storage>/<hash of the URL>_pic1.jpg".
                imageFile = new File(storagePath + "/" + AppsImageLoader.getLocalFileName(mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(selectPosition).getPictureURL()));
                if (imageFile.exists()) {
                    Uri imageUri = Uri.fromFile(imageFile);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                }
            }
            String s = mPhotoDetailShowInfor.getBriefDescription();
            if (!TextUtils.isEmpty(s)) {
                s = AppsCommonUtil.filterHtmlEncoding(AppsCommonUtil.filterHtmlTag(s));
                String title = mPhotoDetailShowInfor.getTitle();
                //分享文字后缀，包含应用名称
                String myContent = mContext.getResources().getString(R.string.photo_gallery_title_extra_before)
                        + AppsProjectInfo.getInstance(mContext).getAppName()
                        + mContext.getResources().getString(R.string.photo_gallery_title_extra_end);
                // Length budget in getWordCount units: start from 140, take 30 off when an image
                // is attached, then subtract title plus suffix. Example: with an image and a
                // title+suffix count of 40, num = 140 - 30 - 40 = 70, and a longer description is
                // cut with splitString(s, 70 * 2 - 16 = 124).
                int num = 280 / 2;
                if (imageFile != null && imageFile.exists()) {
                    num -= 30;
                }
                int titleLength = AppsCommonUtil.getWordCount(title + myContent);
                num = num - titleLength;
                if (AppsCommonUtil.getWordCount(s) > num) {
                    s = AppsCommonUtil.splitString(s, num * 2 - 16);
                }
                // Final text is "title description......suffix". An empty description is sent
                // unchanged, without title or suffix.
                s = title + " " + s + "......" + myContent;
            }
            intent.putExtra("sms_body", s);
            intent.putExtra(Intent.EXTRA_TEXT, s);
            // NEW_TASK is set because the chooser is started from mContext rather than through the
            // fragment.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(Intent.createChooser(intent, mPhotoDetailShowInfor.getTitle()));
        }
    }

    @Override
    public void didMatchClick(View view, int nPosition) {
        PhotoGalleryDetailVO myPhotoGalleryDetailVO = mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().get(nPosition);
        if (myPhotoGalleryDetailVO != null) {
            mZoomShowPhotoGallerylayout6DetailFragment = new Photo_GalleryLayout6_Detail_Zoom_Fragment(this, 0);
            Bundle mBundle = new Bundle();
            mBundle.putString("url", myPhotoGalleryDetailVO.getPictureURL());
            mBundle.putString("showTitle",mPhotoDetailShowInfor.getTitle());
            mZoomShowPhotoGallerylayout6DetailFragment.setArguments(mBundle);
            pushNext(mZoomShowPhotoGallerylayout6DetailFragment, true);

        }
    }

    /**
     * Each SHOW_VIEW message moves to the next page and posts the next message 3000 ms later. It
     * wraps from the last page to the first: with 4 pictures, current 3 becomes 4, which is
     * greater than 3, so it resets to 0. It stops only when onDestroy removes the queued message.
     */
    private final int SHOW_VIEW = 1;
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == SHOW_VIEW) {
                int myCurrentPosition = 0;
                myCurrentPosition = mViewPager.getCurrentItem();
                myCurrentPosition++;

                if (myCurrentPosition <= 0) {
                    myCurrentPosition = mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1;
                } else if (myCurrentPosition > mPhotoDetailShowInfor.getPhotoGalleryDetailVOList().size() - 1) {
                    myCurrentPosition = 0;
                }
                mViewPager.setCurrentItem(myCurrentPosition);
                mHandler.sendEmptyMessageDelayed(SHOW_VIEW, 3000);

            }
        }
    };
}
