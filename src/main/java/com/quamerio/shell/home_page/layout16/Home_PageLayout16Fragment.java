/*
 * Builds a home page with two image pagers, four icon rows, three banner images and a horizontal
 * strip of news items. onCreate saves the activity as context and reads the cache flag.
 * onCreateView inflates the layout and finds the views through initView. onResume fills the pagers
 * and the strip each time the page is shown. The loading dialog and the HTTP callbacks share
 * loginDialog, and onDestroy recycles any bitmaps held in imageMap.
 */
package com.quamerio.shell.home_page.layout16;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowHomePageAdapter;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageView;
import com.quamerio.base.views.AppsPdImagViewPager;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ValidFragment is suppressed because the class has a constructor with arguments. The no-argument
 * constructor is kept so the system can re-create the fragment.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout16Fragment extends AppsRootFragment implements
        AppsLoadingDialog.AppsLoadingDialogListener,
        AppsHttpRequest.AppsHttpRequestListener,
        AppsShowHomePageAdapter.AppsShowHomePageAdapterListener {
    private String ServerUrL;
    private Context mContext;
    private ImageView img_icon_first, img_icon_second, img_icon_three,
            img_icon_four;
    private TextView tv_name_first, tv_name_second, tv_name_three,
            tv_name_four;
    AppsHttpRequest request;
    /**
     * Whether cached data is enabled. It is read from local config in onCreate, defaults to false,
     * and is checked by httpRequestDidFinish.
     */
    protected Boolean mOpenCache = false;
    protected AppsLoadingDialog loginDialog;
    ArrayList<AppsPageView> list;
    private static final int DEFAULT_IMAGE = 999;
    private ArrayList<AppsFitnessImageView> AppsImageViewList;
    /**
     * Values are declared as Object, but onDestroy treats each one as a Bitmap to recycle.
     */
    private HashMap<String, Object> imageMap = new HashMap<String, Object>();
    private Resources resources;
    private AppsPdImagViewPager viewPager_bottom;
    AppsPdImagViewPager mPdImagViewPager;
    private LinearLayout homepage15_liner_1, homepage15_liner_2,
            homepage15_liner_3, homepage15_liner_4;
    private AppsShowHomePageAdapter mAppsShowPageAdapter;
    private Home_PageLayout16FragmentGalleryAdapter mGalleryAdapter;
    private ImageView img_ad_a, img_ad_b, img_ad_c;
    private HorizontalScrollView homepage15_hscrool_ad;
    String url;

    private AppsEmptyView aAppsEmptyView;

    private String customizedTabId;


    public Home_PageLayout16Fragment() {
        super();
    }

    public Home_PageLayout16Fragment(AppsFragmentActivity context,
                                    int layoutResID) {
        super(context, layoutResID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        list = new ArrayList<AppsPageView>();
        resources = getActivity().getResources();
        AppsImageViewList = new ArrayList<AppsFitnessImageView>();
        // mContext is already set here because onCreate runs before onCreateView in the fragment
        // lifecycle.
        mAppsShowPageAdapter = new AppsShowHomePageAdapter(mContext,
                AppsImageViewList);
        mAppsShowPageAdapter.setAppsShowImageViewListener(this);
        View view1 = inflater.inflate(R.layout.fragment_home_page_layout16,
                container, false);
        customizedTabId = fragmentInfo.getCustomizeTabId();
        ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
        initView(view1);
        initListener();
        return view1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The stored value is cast to Boolean, so the config entry must hold a boolean. false is
        // the fallback when no entry exists.
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
                "cache.data", "OpenCache", false,
                2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both pagers get the same list: eight copies of one fixed image address, rebuilt on every
        // resume.
        List<String> imageUrls = new ArrayList<String>();
        List<String> list_grid_news = new ArrayList<String>();
        for (int i = 0; i < 8; i++) {
            list_grid_news.add("");
            imageUrls.add("http://img0.pconline.com.cn/pconline/1304/02/3241362_taobao05.jpg");
        }
        mPdImagViewPager.setDatas(imageUrls);
        viewPager_bottom.setDatas(imageUrls);

        mPdImagViewPager.setNoParentViewScroll(false);
        viewPager_bottom.setNoParentViewScroll(false);

        LinearLayout linear = new LinearLayout(mContext);
        for (int i = 0; i < 8; i++) {
            View v = getActivity().getLayoutInflater().inflate(
                    R.layout.fragment_home_page_layout14_galleryitem_news,
                    null);
            // Each strip item is (screen width - 50) divided by five. For a 720-pixel screen that
            // is (720 - 50) / 5 = 134 pixels wide, at a fixed 198 high.
            int width = (AppsSplashActivity.screenWidth - 50) / 5;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 198);
            params.setMargins(0, 0, 5, 0);
            linear.addView(v, params);
        }
        // A HorizontalScrollView accepts only one direct child and throws on a second. The row
        // built on a later resume is therefore added only while the strip is still empty.
        if (homepage15_hscrool_ad.getChildCount() == 0) {
            homepage15_hscrool_ad.addView(linear);
        }
        super.showNavigationBar(true);
    }

    public void initView(View view) {
        aAppsEmptyView = (AppsEmptyView) view
                .findViewById(R.id.homepage15_emtyView);
        mPdImagViewPager = (AppsPdImagViewPager) view
                .findViewById(R.id.homepage15_viewPager_top);
        viewPager_bottom = (AppsPdImagViewPager) view
                .findViewById(R.id.homepage15_viewPager_bottom);
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
                this);
        mPdImagViewPager.configHW(640, 180);
        viewPager_bottom.configHW(610, 230);
        img_icon_first = (ImageView) view
                .findViewById(R.id.homepage15_img_icon_first);
        img_icon_second = (ImageView) view
                .findViewById(R.id.homepage15_img_icon_second);
        img_icon_three = (ImageView) view
                .findViewById(R.id.homepage15_img_icon_three);
        img_icon_four = (ImageView) view
                .findViewById(R.id.homepage15_img_icon_four);
        img_ad_a = (ImageView) view.findViewById(R.id.homepage15_img_ad_a);
        img_ad_c = (ImageView) view.findViewById(R.id.homepage15_img_ad_c);
        img_ad_b = (ImageView) view.findViewById(R.id.homepage15_img_ad_b);
        tv_name_first = (TextView) view
                .findViewById(R.id.homepage15_tv_name_first);
        tv_name_second = (TextView) view
                .findViewById(R.id.homepage15_tv_name_second);
        tv_name_three = (TextView) view
                .findViewById(R.id.homepage15_tv_name_three);
        tv_name_four = (TextView) view
                .findViewById(R.id.homepage15_tv_name_four);
        homepage15_liner_1 = (LinearLayout) view
                .findViewById(R.id.homepage15_liner_1);
        homepage15_liner_2 = (LinearLayout) view
                .findViewById(R.id.homepage15_liner_2);
        homepage15_liner_3 = (LinearLayout) view
                .findViewById(R.id.homepage15_liner_3);
        homepage15_liner_4 = (LinearLayout) view
                .findViewById(R.id.homepage15_liner_4);
        homepage15_hscrool_ad = (HorizontalScrollView) view
                .findViewById(R.id.homepage15_hscrool_ad);

        // Banners span the screen less 30 pixels, which matches the 15-pixel side margins below.
        // They keep the 610:230 ratio of the bottom pager: on a 640-pixel screen the width is 610
        // and the height is 610 * 230 / 610 = 230.
        int width = AppsSplashActivity.screenWidth - 30;
        int height = width * 230 / 610;

        // Only img_ad_a is set to FIT_XY here; the other two banners keep the scale type from the
        // layout.
        img_ad_a.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // Only the first banner gets a top margin of 8. The other two use 0, so the gap between
        // banners is a single 8-pixel bottom margin.
        params.setMargins(15, 8, 15, 8);
        img_ad_a.setLayoutParams(params);
        // Each view gets its own params object. A shared instance would let a later setMargins
        // change the views already laid out.
        params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(15, 0, 15, 8);
        img_ad_b.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(15, 0, 15, 8);
        img_ad_c.setLayoutParams(params);
    }

    /**
     * 初始化事件监听
     */
    public void initListener() {

    }

    @Override
    public void onDestroy() {
        // The raw Map.Entry cast lets the Object-typed entries be read as Bitmaps. A value that is
        // not a Bitmap fails with ClassCastException when it is assigned to val.
        Iterator<Map.Entry<String, Object>> iter = imageMap.entrySet().iterator();
        while (iter.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) (Map.Entry) iter.next();
            Bitmap val = entry.getValue();
            // Null values are skipped, and isRecycled keeps the same bitmap from being recycled
            // twice.
            if ((val != null) && (!val.isRecycled())) {
                val.recycle();
            }
        }
        super.onDestroy();
    }

    public void initData() {
    }

    @Override
    public void onCancelLoadingDialog() {
        // The null check covers calls that arrive before initView has created the dialog.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        // Failure and success both close the dialog through onCancelLoadingDialog.
        onCancelLoadingDialog();
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action,
                                     String responseData) {
        onCancelLoadingDialog();
        // With caching enabled, an empty response ends handling here, right after the dialog
        // closes.
        if (TextUtils.isEmpty(responseData) && mOpenCache) {
            return;
        }
    }

    @Override
    public void didClick(View view, int position) {

    }
}
