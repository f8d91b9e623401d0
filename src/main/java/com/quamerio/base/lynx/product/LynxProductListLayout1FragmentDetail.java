/*
 * Shows one product's detail page and turns its buttons into local cart and collect records.
 * onCreate reads the product id and other arguments and fetches the share link; onResume posts the
 * detail request, and httpRequestDidFinish parses the product, attributes and models, asks for the
 * first model's shipping fee, then calls initShowView and initCommentList to fill the page.
 * onClick dispatches the buttons, and addShopingCar writes ShoppingCart rows through an ORMLite
 * Dao, type 1 for collect and type 2 for cart. The fields dataInfo, productModeList, targetMode
 * and status carry state between these steps, and a cart add needs targetMode set through
 * setTargetMode first.
 */
package com.quamerio.base.lynx.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowPageAdapter;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.lynx.product.custom_view.PropertyView;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppMallDialogView;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.mode.AttributeKeyListBean;
import com.quamerio.base.vo.mode.ProductMode;
import com.quamerio.base.vo.nh.AppsCommentInfors;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentCommentListViewIormation;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.io.File;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情的页面
 *
 */

@SuppressLint("ValidFragment")
public class LynxProductListLayout1FragmentDetail extends AppsNormalFragment
        implements View.OnClickListener, ViewPager.OnPageChangeListener,
        AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
    /**
     * The hosting activity, captured at the start of onCreate; every dialog, request, toast and
     * the database helper use it as their Context, so it must be set before onCreateView runs.
     */
    private FragmentActivity mContext;
    private ViewPager viewPager;
    /**
     * Pages of the image pager, shared by reference with mAppsPageAdapter; initShowView clears it
     * and refills it with at most five images each time it runs.
     */
    private ArrayList<AppsImageView> AppsImageViewList;
    private ScrollView mScrollView;
    private AppsShowPageAdapter mAppsPageAdapter;
    private AppsEmptyView mAppsEmptyView;
    /**
     * Detail request URL, rebuilt by initData on every call as the server address followed by
     * /wc_mg/tabs_getZXProductDetail.action.
     */
    private String mUrL;
    private TextView mShowTitle;
    private TextView mPrice;
    private TextView tv_price_pre;
    private TextView mTextViewUnit;
    private TextView mShoppingCart;
    private TextView tv_sale_count;
    private TextView tv_storage_count;
    private ImageView mTextViewShop;
    private TextView ImmediatelyBuy;
    private TextView mTextViewCollect;
    private TextView mTextViewShare;
    private TextView mTextViewComment;
    private TextView mTextViewBack;
    private LinearLayout latestCommentLayout;
    private LinearLayout latestCommentGapLineLayout;
    private WebView mWebView;
    private TextView title_tv_contaitor_color;
    private TextView title_tv_contaitor_size;
    private TextView detail_tv_color, detail_tv_size, detail_tv_qulity, tv_visit_count;
    private ImageView detail_tv_img;
    private LinearLayout liner_contaitor_color, liner_contaitor_size, liner_contaiter, liner_title;
    private TextView textTransport;//运费显示
    private AppsRatingView mAppsRatingView, mAppsRatingView2;//评论分数
    /**
     * Views shown or hidden per product mode in initShowView: mode 1 hides linearModelTwo, while
     * mode 2 hides relativeModelOne and turns callPhone, imagePhone and txtBuy into dial buttons.
     */
    private View linearModelTwo, relativeModelOne, callPhone, imagePhone, txtBuy;//二模式元素
    private LinearLayout shoppingCostManager;//运费显示
    private View linearProductInfo;//参数是否显示
    private ImageView imgPhone;
    private TextView txtMianyi;
    private View linearBuy;
    private AppsPageControl mAppsPageControl;
    private RelativeLayout relative;
    private RelativeLayout mRelativeLayout;
    private int selectPosition = 0;
    /**
     * Model and attribute picker; initView hands it this fragment, and initShowView gives it the
     * attribute list and the model list on every render.
     */
    private PropertyView propertyView;
    private LinearLayout shopLayout;

    /**
     * Public no-argument constructor, which the Android fragment framework needs to re-create the
     * fragment from saved state.
     */
    public LynxProductListLayout1FragmentDetail() {
        super();
    }

    /**
     * Binds the fragment to the navigation root and container id kept by the base class; the lint
     * suppression covers the non-default constructor.
     */
    @SuppressLint("ValidFragment")
    public LynxProductListLayout1FragmentDetail(AppsRootFragment root, int containerId) {
        super(root, containerId);
    }

    /**
     * Set by the opener; when true the products button pops back to the existing list instead of
     * pushing a new product list fragment.
     */
    public boolean mIsFromProductCerter = false;
    public boolean mIsFromMember = false;
    /**
     * Read only in initView, so it has to be set through setIsFromBranch before the view is
     * created; true hides the shop entry.
     */
    private boolean IsFromBranch = false;

    public boolean isIsFromBranch() {
        return IsFromBranch;
    }

    public void setIsFromBranch(boolean isFromBranch) {
        IsFromBranch = isFromBranch;
    }

    Bitmap bitmapcollect;
    DatabaseHelper mDatabaseHelper;
    /**
     * ORMLite Dao for ShoppingCart rows, obtained in onCreateView; if getOrdersDao throws, the
     * exception is only printed and the field stays null.
     */
    private Dao<ShoppingCart, Integer> ShoppingCartDao = null;

    /**
     * Return codes of addShopingCar; that method also returns -1 when a cart add is tried with no
     * model selected, which is why callers test -1 before these.
     */
    public static final int SaveExist = 1;// 已存在
    public static final int SaveSucesss = 2;// 保存成功
    public static final int SaveFailure = 3;// 保存失败

    /**
     * Map handed to AppsImageView.startLoadImage for each pager image.
     */
    HashMap<String, Object> lmap = new HashMap<String, Object>();

    /**
     * Values stored in the type column of ShoppingCart rows; addShopingCar is called with the
     * literals 1 and 2, which match these, and the collect lookups use Tab_Collect directly.
     */
    public static int Tab_Collect = 1;// 收藏
    public static int Tab_SHOPPINGCAR = 2;// 购物车

    /**
     * Overwritten in onCreate from the purpose argument; the mode initShowView actually applies
     * comes from the loaded product's getPurpose, which falls back to 1 when empty.
     */
    private String purpose = "1";//1,2标示模式，1标示一般，2标示特殊
    private String ServerUrL;//服务器地址

    /**
     * Product id from the mId argument; sent as productId by the detail, comment and share-link
     * requests and used in the comment cache key.
     */
    public String id;

    /**
     * Reads the arguments, builds the comment URL and starts the share-link request once per
     * fragment instance. getArguments must be non-null, each value cast to String must be a String
     * or null, and fragmentInfo must already be assigned by the caller, since it is dereferenced
     * here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        super.onCreate(savedInstanceState);
        id = (String) getArguments().get("mId");
        purpose = (String) getArguments().get("purpose");
        showName = (String) getArguments().get("showName");
        telNum = (String) getArguments().get("telNum");
        Object object = getArguments().get("isCenter");//判断是不是接通中心或者复印中心过来的
        // isCenter stays false when the argument is absent; when present it must be a Boolean,
        // which is unboxed here.
        if (object != null)
            isCenter = (boolean) object;
        customizeTabId = fragmentInfo.getCustomizeTabId();
        list_color = new ArrayList<String>();
        list_size = new ArrayList<String>();
        // Comment endpoint, the server address plus /wc_mg/tabs_getCommentList.action; it is also
        // the cache name under which initCommentList stores responses.
        commentUrl = ServerUrL + "/" + "wc_mg" + "/"
                + "tabs_getCommentList.action";
        mContext.sendBroadcast(new Intent("STATUCOLOR_ACTION"
        ));
        shareUtils = ShareUtils.getInstance();
        // Must follow the argument reads, because the share-link request sends the product id read
        // above.
        initShareLink();
    }

    /**
     * Inflates the layout and creates the per-view objects in the order initView depends on: the
     * image list and adapter first, since initView attaches the adapter to the pager, then the Dao
     * used by the cart and collect actions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_base_lynx_products_detail_view, container,
                false);
        mResources = mContext.getResources();
        // Replaces the loading dialog created in onCreate with a new one for this view.
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
                this);
        AppsImageViewList = new ArrayList<AppsImageView>();
        mAppsPageAdapter = new AppsShowPageAdapter(mContext,
                AppsImageViewList);
        mDatabaseHelper = new DatabaseHelper(mContext);
        try {
            ShoppingCartDao = mDatabaseHelper.getOrdersDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView(view);
        return view;
    }

    // 加载最新评论
    public void initCommentList() {

        // One request object serves all comment loads and is created on first use. Only page 1 is
        // requested, the loading dialog is shown, and both callbacks dismiss it before doing
        // anything else.
        if (commentRequest == null) {
            commentRequest = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("productId", id);
        params.put("current", "1");
        params.put("jsoncallback", "vzmappcallback");
        if (loginDialog != null)
            loginDialog.show(AppsCommonUtil.getString(mContext,
                    R.string.str_loading));
        commentRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(AppsHttpRequest request,
                                             String action, String responseData) {
                onCancelLoadingDialog();

                // mAppsCommentInfors is not cleared before parsing, so if parsing throws, the
                // result of an earlier call is kept and rendered again below.
                try {
                    JSONObject jsonObject = MainTools
                            .subStringToJSONObject(responseData);
                    mAppsCommentInfors = AppsCommentInfors
                            .createFromJSON(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mAppsCommentInfors != null) {
                    // Caching is opt-in: the cache.data value OpenCache defaults to false. When it
                    // is on, the raw response is saved under commentUrl with the key
                    // tabId:productId, so tab 12 and product 345 give 12:345.
                    boolean mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
                    if (mOpenCache) {
                        String tabId = fragmentInfo.getCustomizeTabId();
                        AppsCacheManager.defaultManager().saveAndClear(mContext, commentUrl, tabId + ":" + id, responseData, 1);
                    }
                    refreshCommentView();
                }
            }

            @Override
            public void httpRequestDidFail(AppsHttpRequest request,
                                           String action) {
                onCancelLoadingDialog();
            }
        }, commentUrl, params);

    }

    AppsHttpRequest request;
    private Resources mResources;

    /**
     * Posts the detail request for the current product with useOfStore=1 and type=1. The fragment
     * itself is the listener, so the response arrives in httpRequestDidFinish, which parses and
     * renders it. A new AppsHttpRequest is stored in the shared request field on each call,
     * replacing any earlier one.
     */
    protected void initData() {
        request = new AppsHttpRequest(mContext);
        Map<String, String> params = new HashMap<String, String>();

        params.put("productId", id);
        params.put("useOfStore", "1");
        params.put("jsoncallback", "vzmappcallback");
        params.put("type", "1");

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getZXProductDetail.action");

        mUrL = stringBuffer.toString();
        if (loginDialog != null)
            loginDialog.show(AppsCommonUtil.getString(mContext,
                    R.string.str_loading));
        request.post(this, mUrL, params);
    }

    /**
     * Runs on every return to this screen. The navigation bar is hidden and the title cleared.
     * When a product is already loaded, its views are redrawn at once, a fresh detail request is
     * sent and comments are reloaded; on first show only the request is made and rendering waits
     * for its response.
     */
    @Override
    public void onResume() {
        super.onResume();
        showNavigationBar(false);
        setTitle("");
        if (dataInfo != null) {
            initShowView();
            initData();
            initCommentList();
        } else {
            initData();
        }
        // Clearing the selected model means a cart add after returning here stops at the
        // choose-a-model toast until the picker sets a model again.
        targetMode = null;

    }

    /**
     * Looks up every view and wires the click handlers; it assumes the layout holds all these ids
     * and that the adapter was created first. The pager and its container are sized as squares of
     * the screen width, so a 1080 px wide screen gives a 1080 by 1080 image area.
     */
    public void initView(View view) {
        mScrollView = (ScrollView) view.findViewById(R.id.scrollview);
        viewPager = (ViewPager) view.findViewById(R.id.viewpage);
        mTextViewBack = (TextView) view.findViewById(R.id.back);
        mTextViewCollect = (TextView) view.findViewById(R.id.collect);
        mTextViewShare = (TextView) view.findViewById(R.id.share);
        mTextViewBack.setOnClickListener(this);
        mTextViewCollect.setOnClickListener(this);
        mTextViewShare.setOnClickListener(this);
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
                AppsSplashActivity.screenWidth, AppsSplashActivity.screenWidth));
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.viewpage_relative);
        mRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                AppsSplashActivity.screenWidth, AppsSplashActivity.screenWidth));
        viewPager.setAdapter(mAppsPageAdapter);
        mAppsPageControl = (AppsPageControl) view.findViewById(R.id.pagecontrol);
        viewPager.setOnPageChangeListener(this);
        mAppsEmptyView = (AppsEmptyView) view
                .findViewById(R.id.base_detail_empty);
        mShowTitle = (TextView) view.findViewById(R.id.show_title);
        mPrice = (TextView) view.findViewById(R.id.price);
        ImmediatelyBuy = (TextView) view
                .findViewById(R.id.mian_cell_textview1_buy1);
        mShoppingCart = (TextView) view.findViewById(R.id.add_shopping_car);
        mTextViewUnit = (TextView) view.findViewById(R.id.detail_textview_unit);
        tv_price_pre = (TextView) view.findViewById(R.id.tv_price_pre);
        tv_sale_count = (TextView) view.findViewById(R.id.sale_count);
        tv_storage_count = (TextView) view.findViewById(R.id.storage_count);
        tv_visit_count = (TextView) view.findViewById(R.id.tv_visit_count);
        textTransport = (TextView) view.findViewById(R.id.text_transport);
        ImmediatelyBuy.setOnClickListener(this);
        mShoppingCart.setOnClickListener(this);

        //商家界面按钮
        mTextViewShop = (ImageView) view.findViewById(R.id.detail_shop);

        mTextViewComment = (TextView) view.findViewById(R.id.tv_comment);
        mTextViewComment.setOnClickListener(this);

        latestCommentLayout = (LinearLayout) view.findViewById(R.id.latestCommentLayout);
        latestCommentGapLineLayout = (LinearLayout) view.findViewById(R.id.latestCommentGapLineLayout);

        mWebView = (WebView) view.findViewById(com.apps.qr_codescan.R.id.webview);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Stays hidden until initShowView loads the product's HTML description into it.
        mWebView.setVisibility(View.GONE);

        // Strikes through the original-price text, which setPrice and setDefaultPrice fill from a
        // model's original price.
        tv_price_pre.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //select color and size
        title_tv_contaitor_color = (TextView) view.findViewById(R.id.title_tv_contaitor_color);
        title_tv_contaitor_size = (TextView) view.findViewById(R.id.title_tv_contaitor_size);
        detail_tv_color = (TextView) view.findViewById(R.id.detail_tv_color);
        detail_tv_size = (TextView) view.findViewById(R.id.detail_tv_size);
        detail_tv_qulity = (TextView) view.findViewById(R.id.detail_tv_qulity);
        detail_tv_img = (ImageView) view.findViewById(R.id.detail_tv_img);
        liner_contaitor_color = (LinearLayout) view.findViewById(R.id.liner_contaitor_color);
        liner_contaitor_size = (LinearLayout) view.findViewById(R.id.liner_contaitor_size);
        liner_contaiter = (LinearLayout) view.findViewById(R.id.liner_contaiter);
        liner_title = (LinearLayout) view.findViewById(R.id.liner_title);
        //评论分数
        mAppsRatingView = (AppsRatingView) view.findViewById(R.id.degrees_view);
        mAppsRatingView2 = (AppsRatingView) view.findViewById(R.id.degrees_view1);
        txtMianyi = (TextView) view.findViewById(R.id.tv_mianyi);
        imgPhone = (ImageView) view.findViewById(R.id.img_phone);
        // Handled by the buy branch of onClick in mode 1; in mode 2 initShowView replaces this
        // listener with one that dials the product's phone number.
        callPhone = view.findViewById(R.id.mian_cell_textview1_buy_linear);
        callPhone.setOnClickListener(this);
        linearModelTwo = view.findViewById(R.id.liner_model_two);
        linearBuy = view.findViewById(R.id.lin_buy);
        relativeModelOne = view.findViewById(R.id.relative_mode_one);
        // imagePhone and imgPhone look up the same id, so both fields refer to one view.
        imagePhone = view.findViewById(R.id.img_phone);
        // txtBuy uses the same id as ImmediatelyBuy, so the listener initShowView later sets on it
        // replaces the onClick registration made above.
        txtBuy = view.findViewById(R.id.mian_cell_textview1_buy1);
        propertyView = (PropertyView) view.findViewById(R.id.property_view);
        propertyView.setDetailFragment(this);

        //运费
        shoppingCostManager = (LinearLayout) view.findViewById(R.id.linear_shopping_costs_manager);
        //参数
        linearProductInfo = view.findViewById(R.id.linear_fragment_attr);

        shopLayout = (LinearLayout) view.findViewById(R.id.shop_layout);
        shopLayout.setOnClickListener(this);
        // The branch flag is read only here, so changing it after the view exists does not change
        // the shop entry.
        if (IsFromBranch) {
            shopLayout.setVisibility(View.GONE);
        } else {
            shopLayout.setVisibility(View.VISIBLE);
        }
    }

    private String customizeTabId;
    private String commentUrl;
    private AppsCommentInfors mAppsCommentInfors;
    private String title;

    /**
     * Rebuilds the latest-comment list from mAppsCommentInfors: one row per comment, then a
     * view-all button when there is at least one comment. The gap line is visible only in that
     * same non-empty case. The NewApi suppression covers View.setBackground, which needs API level
     * 16.
     */
    @SuppressLint("NewApi")
    public void refreshCommentView() {

        // Clearing first matters because this runs again on each resume and after each detail
        // response, and rows would otherwise pile up.
        latestCommentLayout.removeAllViews();

        if (mAppsCommentInfors != null
                && mAppsCommentInfors.getPageList() != null
                ) {

            List<CommentVO> cVoList = mAppsCommentInfors.getPageList();

            for (int i = 0; i < cVoList.size(); i++) {

                CommentVO cVo = cVoList.get(i);

                Home_PageLayaoutBaseLynxFragmentCommentListViewIormation cell = new Home_PageLayaoutBaseLynxFragmentCommentListViewIormation();
                View cellView = cell.getView(mContext, cVo);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                latestCommentLayout.addView(cellView, params);
            }
            // The button opens the same full comment list as the comment tab, through
            // toCommentList; its size and margins are given in dp and converted with
            // AppsPxUtil.dip2px.
            if (mAppsCommentInfors.getPageList().size() > 0) {
                Button button = new Button(mContext);
                button.setPadding(0, 0, 0, 0);
                button.setBackground(mContext.getResources().getDrawable(R.drawable.backgroud_no_solid_red));
                button.setText("查看全部评论");
                button.setTextColor(0xFFFF3000);
                button.setTextSize(14f);
                button.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppsPxUtil.dip2px(mContext, 150), AppsPxUtil.dip2px(mContext, 30));
                params.gravity = Gravity.CENTER;
                params.bottomMargin = AppsPxUtil.dip2px(mContext, 5);
                params.topMargin = AppsPxUtil.dip2px(mContext, 20);
                latestCommentLayout.addView(button, params);
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toCommentList();
                    }
                });
            }
        }

        if (mAppsCommentInfors != null
                && mAppsCommentInfors.getPageList() != null
                && mAppsCommentInfors.getPageList().size() > 0) {

            latestCommentGapLineLayout.setVisibility(View.VISIBLE);
        } else {

            latestCommentGapLineLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获得数据之后，进行相关的操作
     */
    public void initShowView() {
        // Fills the page from dataInfo, which must be non-null. Title, unit, rating, price and the
        // HTML description share one try block, so a failure there, such as a non-numeric price,
        // is printed and skips the rest of that block while the images, options, mode and status
        // below still run.
        try {
            mShowTitle.setText(dataInfo.getProductName());
            // Failures while formatting the unit are swallowed without logging, leaving the unit
            // text as it was.
            try {//是否存在单位
                if (!TextUtils.isEmpty(dataInfo.getUnit())) {
                    mTextViewUnit.setText(MainTools.filterCurrency(dataInfo.getCurrency(), mContext) + "/" + AppsCommonUtil.filterUnit(dataInfo.getUnit().toString(), dataInfo.getUnit_text().toString()));
                } else {
                    mTextViewUnit.setText(MainTools.filterCurrency(dataInfo.getCurrency(), mContext));
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(dataInfo.getRating())) {
                // Only the first character of the rating string is handed to both rating views.
                mAppsRatingView.setRating(dataInfo.getRating().charAt(0));
                mAppsRatingView2.setRating(dataInfo.getRating().charAt(0));
            }
            //判断价格
            if (!TextUtils.isEmpty(dataInfo.getPrice())) {
                // Two-decimal formatting, so 12.5 shows as ￥12.50; setDefaultPrice at the end of
                // this method overwrites it with the first model's price whenever models exist.
                double price = Double.valueOf(dataInfo.getPrice()).doubleValue();
                DecimalFormat dFormat = new DecimalFormat("0.00");
                mPrice.setText("￥" + dFormat.format(price));
            }

            mWebView.loadDataWithBaseURL(null, dataInfo.getRemark(),
                    "text/html", "utf-8", null);
            mWebView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getImageArrList must not be null, as this check is outside the try. At most five images
        // become pages: eight images give five pages, three give three. The list is cleared first
        // so repeat runs replace the pages rather than add to them.
        if (dataInfo.getImageArrList().size() > 0) {
            AppsImageViewList.clear();
            mAppsPageAdapter.notifyDataSetChanged();

            int ImageSize = 0;
            if (dataInfo.getImageArrList().size() > 5) {
                ImageSize = 5;
            } else {
                ImageSize = dataInfo.getImageArrList().size();
            }
            for (int i = 0; i < ImageSize; i++) {
                AppsImageView imageView = new AppsImageView(mContext);
                imageView.startLoadImage(dataInfo.getImageArrList().get(i), 0, true, lmap);
                AppsImageViewList.add(imageView);
            }
            if (AppsImageViewList.size() > 0) {
                mAppsPageAdapter.setCount(AppsImageViewList);
                mAppsPageControl.setPageSize(AppsImageViewList.size());
                // Reopens the page the user last had open.
                mAppsPageControl.setCurrentPage(selectPosition);
                viewPager.setCurrentItem(selectPosition);
            }
            mAppsPageAdapter.notifyDataSetChanged();
        }

        // Only for a logged-in member: the collect icon shows filled when a collect row for this
        // product already exists.
        if (MainTools.isLogin(mContext)) {
            String memberId = (String) AppsLocalConfig.readConfig(mContext,
                    "MicroMallloginFile", "memberId", null,
                    5);
            if (!isExistInCollectTab(memberId)) {
                mTextViewCollect
                        .setBackgroundResource(R.drawable.icon_sc_favorites);
            } else {
                mTextViewCollect
                        .setBackgroundResource(R.drawable.icon_sc_favorites_select);
            }
        }
        //初始化color和size
        liner_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The expand state lives in the state field, so it survives redraws: an even value
                // expands the option panel and an odd one collapses it, each tap moving one step;
                // the first tap (0) expands, the second (1) collapses.
                switch (state % 2) {
                    case 0:
                        detail_tv_img.setBackgroundResource(R.drawable.car_list_expand);
                        liner_contaiter.setVisibility(View.VISIBLE);
                        state++;
                        break;
                    case 1:
                        detail_tv_img.setBackgroundResource(R.drawable.car_list_close);
                        liner_contaiter.setVisibility(View.GONE);
                        state++;
                        break;
                }
            }
        });

        // Colors and sizes arrive as comma-separated text, so "red,blue" gives two option buttons.
        // The first entry is preselected into the colors or sizes field and shown in the label,
        // and taps update both; addShopingCar later reads these fields.
        String color = dataInfo.getColors();
        String size = dataInfo.getSizes();
        if (!TextUtils.isEmpty(color)) {
            String arr_color[] = color.split(",");
            // This local list, not the field of the same name, is what the tap listener below
            // reads.
            final List<String> list_color = Arrays.asList(arr_color);

            LynxProductListLayoutDeailView view_color = new LynxProductListLayoutDeailView(mContext);
            view_color.setDatas(list_color);
            liner_contaitor_color.removeAllViews();
            liner_contaitor_color.addView(view_color);
            if (list_color.size() > 0) {
                detail_tv_color.setText("颜色-" + list_color.get(0) + " ");
                colors = list_color.get(0);
                view_color.setOnButtonItemOnClickListener(new LynxProductListLayoutDeailView.ButtonItemListener() {

                    @Override
                    public void itemClick(View v, int position) {
                        colors = list_color.get(position);
                        detail_tv_color.setText("颜色-" + list_color.get(position) + " ");
                    }
                });
            }
        } else {
            liner_contaitor_color.setVisibility(View.GONE);
            title_tv_contaitor_color.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(size)) {
            String arr_size[] = size.split(",");
            final List<String> list_size = Arrays.asList(arr_size);

            LynxProductListLayoutDeailView view_size = new LynxProductListLayoutDeailView(mContext);
            view_size.setDatas(list_size);
            liner_contaitor_size.removeAllViews();
            liner_contaitor_size.addView(view_size);
            if (list_size.size() > 0) {
                sizes = list_size.get(0);
                detail_tv_size.setText("尺寸-" + list_size.get(0));
                view_size.setOnButtonItemOnClickListener(new LynxProductListLayoutDeailView.ButtonItemListener() {

                    @Override
                    public void itemClick(View v, int position) {
                        sizes = list_size.get(position);
                        detail_tv_size.setText("尺寸-" + list_size.get(position));
                    }
                });
            }
        } else {
            liner_contaitor_size.setVisibility(View.GONE);
            title_tv_contaitor_size.setVisibility(View.GONE);
        }
        // With neither colors nor sizes, the option header and panel are hidden as well.
        if (TextUtils.isEmpty(size) && TextUtils.isEmpty(color)) {
            liner_contaiter.setVisibility(View.GONE);
            liner_title.setVisibility(View.GONE);
        }
        //初始化商品售出量
        tv_sale_count.setText(dataInfo.getBuyCount());
        //商品浏览量
        tv_visit_count.setText(dataInfo.getReadTimes());
        //初始化按钮,默认模式一与模式二都可用
        callPhone.setVisibility(View.VISIBLE);
        // Both layouts are made visible first because this method runs repeatedly and the mode
        // branches below only hide parts.
        linearBuy.setVisibility(View.VISIBLE);
        //设置模式
        int mode;
        // The product's own purpose picks the mode, and an empty value means mode 1. Values other
        // than 1 and 2 leave both layouts visible.
        if (!TextUtils.isEmpty(dataInfo.getPurpose())) {
            mode = Integer.parseInt(dataInfo.getPurpose());
        } else {
            mode = 1;
        }
        if (mode == 1) {
            //模式一，隐藏模式二布局
            linearModelTwo.setVisibility(View.GONE);
            // In mode 1 a tap on txtBuy runs the buy branch of onClick, which needs a selected
            // model, adds the item to the cart and opens the cart.
            txtBuy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LynxProductListLayout1FragmentDetail.this.onClick(callPhone);
                }
            });
        } else if (mode == 2) {
            //隐藏模式一布局
            linearBuy.setVisibility(View.GONE);
            // Mode 2 is phone consultation: callPhone, imagePhone and txtBuy all dial
            // dataInfo.getTelNum(), and the buy layout, original price, shipping cost and
            // attribute sections are hidden.
            ImmediatelyBuy.setText("电话咨询");
            imgPhone.setVisibility(View.VISIBLE);
            callPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callPhone(dataInfo.getTelNum());
                }
            });
            relativeModelOne.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(dataInfo.getShowName())) {
                txtMianyi.setText(dataInfo.getShowName());
            }
            tv_price_pre.setVisibility(View.GONE);
            // When opened from a center, the call button gets a fixed size of 262 by 40 dp.
            if (isCenter) {
                callPhone.setLayoutParams(new LinearLayout.LayoutParams(AppsPxUtil.dip2px(mContext, 262), AppsPxUtil.dip2px(mContext, 40)));
            }
            imagePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(dataInfo.getTelNum());
                }
            });
            txtBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(dataInfo.getTelNum());
                }
            });
            //隐藏运费
            shoppingCostManager.setVisibility(View.GONE);

            linearProductInfo.setVisibility(View.GONE);


        }
        // The picker gets the latest attributes and models on every run.
        propertyView.initData(attrs);
        propertyView.setModeList(productModeList);

        //判断是否下架
        int status = Integer.parseInt(dataInfo.getStatus());
        // enterFlag makes the off-shelf dialog appear only once per fragment instance, even though
        // initShowView runs on every resume.
        if (status == 1 && enterFlag == -1) {
            // Status 1 marks the product as off the shelf. The local status read above is separate
            // from the status field; the field that makes onClick ignore cart, buy and collect
            // taps is set to 1 only when this dialog is dismissed.
            final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
            appsDialogView.show();
            appsDialogView.setDialogMessage("商品已下架");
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
            appsDialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    LynxProductListLayout1FragmentDetail.this.status = 1;
                    callPhone.setBackgroundResource(R.drawable.lynxproductlist_bg_border_detail_buy_gray);
                    linearBuy.setBackgroundResource(R.drawable.lynxproductlist_bg_border_detail_buy_gray);
                }
            });
            enterFlag = 1;
        }
        // When the opener has set shopEnter, an off-shelf product's buttons are grayed at once on
        // every run, without waiting for the dialog.
        if (status == 1 && shopEnter != -1) {
            callPhone.setBackgroundResource(R.drawable.lynxproductlist_bg_border_detail_buy_gray);
            linearBuy.setBackgroundResource(R.drawable.lynxproductlist_bg_border_detail_buy_gray);
        }

        // The scroll to the top puts a reloaded page back at its start.
        setDefaultPrice();
        mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * 发送广播，底部按钮更新状态
     */
    public void SendBroadcast() {
        // The action name is built from the app id, so only receivers registered for
        // lynxproductCollect followed by this app's id get the collect-change notice.
        String circle_action = "lynxproductCollect" + AppsProjectInfo.getInstance(mContext).appID;//产品收藏监听
        Intent mIntent = new Intent(circle_action);
        mContext.sendBroadcast(mIntent);
    }

    @Override
    public void onClick(View v) {

        // Dispatches taps by view id. The cart, buy and collect actions return early once the
        // status field is 1, which happens after the off-shelf dialog is dismissed.
        switch (v.getId()) {
            // 加入购物车
            case R.id.add_shopping_car:
                if (status == 1) {
                    return;
                }
                // 添加购物车
                if (dataInfo != null) {

                    // addShopingCar with type 2 returns -1 when no model is selected, after it has
                    // shown a toast and scrolled, so nothing more happens here. SaveFailure
                    // returns silently; SaveSucesss and SaveExist each open a dialog with their
                    // own message.
                    int saveResult = addShopingCar(2, null);
                    if (saveResult == -1) {
                        return;
                    }
                    // 添加成功
                    String title = "";
                    if (saveResult == SaveSucesss) {
                        title = mContext.getResources().getString(
                                R.string.micro_mall_add_shopingcar);
                    } else if (saveResult == SaveFailure) {
                        return;
                    }
                    // 已存在
                    else {
                        title = mContext.getResources().getString(
                                R.string.micro_mall_exist_shopingcar);
                    }
                    final AppMallDialogView appsDialogView = new AppMallDialogView(mContext);
                    appsDialogView.show();
                    appsDialogView.setDialogMessage(title);
                    appsDialogView.setDialogLeftButText(R.string.micro_mall_stroll);
                    appsDialogView
                            .setDialogRightButText(R.string.micro_mall_shopingcar);
                    appsDialogView
                            .setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

                                @Override
                                public void DialogRightBTOnClick() {
                                    // Goes to the cart: if a cart fragment is already on the
                                    // stack, fragmentIsExist gives a non-negative level and the
                                    // stack is popped back to it; otherwise a new cart fragment is
                                    // pushed with tab id, system tab name and layout copied from
                                    // this screen.
                                    appsDialogView.cancel();
                                    int poplevel = navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
                                    if (poplevel < 0) {
                                        AppsFragmentInfo cartInfo = new AppsFragmentInfo();
                                        cartInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
                                        cartInfo.setSysTabName(fragmentInfo.getSysTabName());
                                        cartInfo.setLayout(fragmentInfo.getLayout());
                                        LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(navigationFragment, 0);
                                        navigationFragment.pushNext(detail, true);
                                        detail.fragmentInfo = cartInfo;
                                    } else {
                                        navigationFragment.pop(poplevel);
                                    }

                                }

                                @Override
                                public void DialogOneButton() {
                                    appsDialogView.cancel();
                                }

                                @Override
                                public void DialogLeftBTOnClick() {
                                    appsDialogView.cancel();
                                }

                                @Override
                                public void callBack() {
                                    appsDialogView.cancel();
                                }
                            });

                }
                break;
            case R.id.mian_cell_textview1_buy_linear:
                // Buy now adds the product to the cart, then opens the cart. Only the -1 result
                // stops it; an item already in the cart, or a failed insert, still leads to the
                // cart. Without loaded data the insert is skipped and the cart opens anyway.
                if (status == 1) {
                    return;
                }
                if (dataInfo != null) {
                    int addShopingCar = addShopingCar(2, null);
                    if (addShopingCar == -1) {
                        return;
                    }
                }
                int poplevel = navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
                if (poplevel < 0) {
                    LynxProductListLayout1CarFragment detail = new LynxProductListLayout1CarFragment(navigationFragment, 0);
                    navigationFragment.pushNext(detail, true);
                } else {
                    navigationFragment.pop(poplevel);
                }
                break;

            case R.id.micromall_member:
                AppsFragmentInfo memberInfo = new AppsFragmentInfo();
                memberInfo.setCustomizeTabId(
                        fragmentInfo.getCustomizeTabId());
                memberInfo.setTitle(mContext.getResources().getString(
                        R.string.micro_member));
                memberInfo.setSysTabName(fragmentInfo.getSysTabName());
                memberInfo.setLayout(fragmentInfo.getLayout());
                // The member screen is built by reflection from its class name and an
                // (AppsRootFragment, int) constructor, so that name and signature must stay in
                // step with the class.
                AppsFragment memberLayout1Fragment = (AppsFragment) AppsCommonUtil.createInstanceByConstructor(
                        "com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment", new Class[]{AppsRootFragment.class,
                                int.class}, new Object[]{navigationFragment, 0});
                navigationFragment.pushNext(memberLayout1Fragment, true);
                memberLayout1Fragment.fragmentInfo = memberInfo;
                break;

            case R.id.micromall_products:
                // Opened from the product center, going back is enough; otherwise a new product
                // list fragment is built by reflection in the same way as the member screen.
                if (mIsFromProductCerter) {
                    navigationFragment.pop();
                } else {
                    AppsFragmentInfo productsInfo = new AppsFragmentInfo();
                    productsInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
                    productsInfo.setTitle(mContext.getResources().getString(
                            R.string.micromall_products));
                    productsInfo.setSysTabName(fragmentInfo.getSysTabName());
                    productsInfo.setLayout(fragmentInfo.getLayout());
                    AppsFragment productsFragment_a = (AppsFragment) AppsCommonUtil
                            .createInstanceByConstructor(
                                    "com.quamerio.shell.tabs.lynxproductlist.layout1.LynxProductListLayout1Fragment",
                                    new Class[]{AppsRootFragment.class, int.class},
                                    new Object[]{navigationFragment, 0});
                    navigationFragment.pushNext(productsFragment_a, true);
                    productsFragment_a.fragmentInfo = productsInfo;
                }
                break;
            case R.id.micromall_shoping_car:
                int mpoplevel = navigationFragment.fragmentIsExist(LynxProductListLayout1CarFragment.class);
                if (mpoplevel < 0) {
                    AppsFragmentInfo carInfo = new AppsFragmentInfo();
                    carInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
                    carInfo.setTitle(mContext.getResources().getString(
                            R.string.micro_car));
                    carInfo.setSysTabName(fragmentInfo.getSysTabName());
                    carInfo.setLayout(fragmentInfo.getLayout());
                    LynxProductListLayout1CarFragment carFragment = new LynxProductListLayout1CarFragment(navigationFragment, 0);
                    navigationFragment.pushNext(carFragment, true);
                    carFragment.fragmentInfo = carInfo;
                } else {
                    navigationFragment.pop(mpoplevel);
                }
                break;
            // 评论
            case R.id.tv_comment:
                toCommentList();
                break;

            // 收藏的操作
            case R.id.collect:
                // Collect toggles one local row of type 1 for this product, and a member who is
                // not logged in is sent to the login flow instead. Adding shows a toast, fills the
                // icon and broadcasts only when the insert succeeds; removing always does all
                // three.
                if (status == 1) {
                    return;
                }
                if (MainTools.isLogin(mContext)) {
                    String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, 5);
                    if (!isExistInCollectTab(memberId)) {
                        int seveResult = addShopingCar(1, memberId);
                        if (seveResult == SaveSucesss) {
                            Toast.makeText(
                                    mContext,
                                    mContext.getResources().getString(
                                            R.string.micro_mall_collect_success), 500).show();
                            mTextViewCollect.setBackgroundResource(R.drawable.icon_sc_favorites_select);
                            SendBroadcast();
                        }
                    } else {
                        removeFromCollectTab(memberId);
                        Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.micro_mall_collect_remove), 500)
                                .show();
                        mTextViewCollect
                                .setBackgroundResource(R.drawable.icon_sc_favorites);
                        SendBroadcast();
                    }
                } else {
                    MainTools.LoginMember(mContext);
                }
                break;

            // 后退的操作
            case R.id.back:
                navigationFragment.pop();
                break;

            // 分享
            case R.id.share:
                if (dataInfo != null) {
                    // 如果有图片，就用第一张，没有图片就用应用的小图标链接。
                    String image = null;
                    if (dataInfo.getProductImageVOList() != null
                            && dataInfo.getProductImageVOList().size() > 0) {
                        image = dataInfo.getProductImageVOList().get(0).getImageURL();
                    }
                    if (TextUtils.isEmpty(image)) {
                        String imageName = AppsDataInfo.getInstance(mContext)
                                .getAppIcon();
                        image = "file:///android_asset/projectinfo/www/homepage/icon"
                                + imageName;
                    }

                    // 描述仿微信，超过限定的微博字数截取
                    String desc = dataInfo.getRemark();
                    String detailtitle = getString(com.apps.qr_codescan.R.string.app_name);
                    // A description has its HTML stripped and is fitted to a 140-character budget
                    // that also covers the title and the app-name suffix. If title plus suffix
                    // count 40, 100 remain; a 150-character description is cut to 94 and followed
                    // by six dots before the suffix. Without a description the empty or null
                    // remark is passed on as it is.
                    if (!TextUtils.isEmpty(desc)) {
                        desc = AppsCommonUtil.filterHtmlEncoding(AppsCommonUtil.filterHtmlTag(desc));
                        String title = dataInfo.getProductName();
                        String extra = mContext.getResources().getString(R.string.share_content);
                        // replaceAll treats its first argument as a regular expression; the group
                        // (XXX) matches the literal XXX, which is replaced by the app name in
                        // double quotes.
                        String s = extra.replaceAll("(XXX)", "\"" +
                                AppsProjectInfo.getInstance(mContext).getAppName() + "\"");
                        int totalCount = 140;
                        File file = null;
                        if (file != null && file.exists()) {
                            totalCount = 140 - 30;

                        }
                        int count = totalCount - AppsCommonUtil
                                .getWordCount(title + " " + s);
                        if (desc.length() > count) {
                            desc = desc.substring(0, Math.max(count - 6, 0));
                            desc = title + " " + desc + "......" + s;
                        } else {
                            desc = title + " " + desc + s;
                        }

                    }
                    // shareLink is filled by the request started in onCreate and is still null if
                    // that request has not finished or has failed.
                    showShareDialog(detailtitle, desc, shareLink, image);

                }
                break;

            case R.id.shop_layout:
                Home_PageLayaoutBaseLynxFragmentShopDetail mHome_PageLayaoutBaseLynxFragmentShopDetail;
                // Without loaded data, a branch id or a product name, the shop screen opens with
                // empty Id and title; otherwise it gets the branch id and the product name as its
                // title.
                if (dataInfo == null || TextUtils.isEmpty(dataInfo.getBranchInfoId()) || TextUtils.isEmpty(dataInfo.getProductName())) {
                    mHome_PageLayaoutBaseLynxFragmentShopDetail = new Home_PageLayaoutBaseLynxFragmentShopDetail(this);
                    Bundle bundleVip = new Bundle();
                    bundleVip.putSerializable("Id", "");
                    bundleVip.putSerializable("title", "");
                    mHome_PageLayaoutBaseLynxFragmentShopDetail.setArguments(bundleVip);
                    navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentShopDetail, true);
                } else {
                    mHome_PageLayaoutBaseLynxFragmentShopDetail = new Home_PageLayaoutBaseLynxFragmentShopDetail(this);
                    Bundle bundleVip = new Bundle();
                    bundleVip.putSerializable("Id", dataInfo.getBranchInfoId());
                    bundleVip.putSerializable("title", dataInfo.getProductName());
                    mHome_PageLayaoutBaseLynxFragmentShopDetail.setArguments(bundleVip);
                    navigationFragment.pushNext(mHome_PageLayaoutBaseLynxFragmentShopDetail, true);
                }
                break;

        }
    }

    /**
     * Opens the full comment list for this product, passing the tab title and the product id in
     * the arguments.
     */
    public void toCommentList() {
        Bundle bundle = new Bundle();
        bundle.putString("title", fragmentInfo.getTitle());
        bundle.putString("id", id);
        LynxProductListLayout1FragmentDetailComment mPhoto_Info_Tab_Level2Layout1CommentFragment = new LynxProductListLayout1FragmentDetailComment(
                navigationFragment, 0);
        mPhoto_Info_Tab_Level2Layout1CommentFragment.setArguments(bundle);
        navigationFragment.pushNext(mPhoto_Info_Tab_Level2Layout1CommentFragment,
                true);
    }

    /**
     * Deletes the first collect row whose recordId is this product's id; with no loaded data
     * nothing happens, and a database error is only printed.
     */
    public void removeFromCollectTab(String memberId) {
        if (dataInfo != null) {
            Map<String, Object> Value = new HashMap<String, Object>();
            Value.put("recordId", dataInfo.getId());
            Value.put("type", Tab_Collect);
            try {
                List<ShoppingCart> templist = ShoppingCartDao
                        .queryForFieldValues(Value);
                if (templist != null && templist.size() > 0) {
                    ShoppingCartDao.deleteById(templist.get(0).getId());
                }

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when at least one collect row exists for this product's id. It returns false without
     * loaded data or on a database error, so a failed lookup makes the collect tap add a row.
     */
    public boolean isExistInCollectTab(String memberId) {
        boolean isExist = false;
        if (dataInfo != null) {
            Map<String, Object> Value = new HashMap<String, Object>();
            Value.put("recordId", dataInfo.getId());
            Value.put("type", Tab_Collect);
            try {
                List<ShoppingCart> templist = ShoppingCartDao
                        .queryForFieldValues(Value);
                if (templist != null && templist.size() > 0) {
                    isExist = true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return isExist;
    }


    /**
     * 数据库加入购物车
     */
    public int addShopingCar(int type, String memberId) {
        // Writes one ShoppingCart row for this product, type 1 for collect and 2 for cart, unless
        // an equal row exists. The result is SaveSucesss after an insert and SaveExist when a
        // match is found; it is also SaveExist when dataInfo is null or a SQLException is thrown,
        // since that is the starting value.
        boolean isExist = false;
        int saveResult = SaveExist;
        ProductMode tempMode = null;
        if (type == 1) {
            // A collect uses the chosen model, or else the first model when the product is not in
            // mode 2 and has models; a collect can also be stored with no model at all.
            if (targetMode != null) {
                tempMode = targetMode;
            } else {
                if (!dataInfo.getPurpose().equals("2") && productModeList.size() > 0) {
                    tempMode = productModeList.get(0);
                }
            }
        } else if (type == 2) {
            // A cart add needs a selected model: without one the user is asked to choose, the page
            // scrolls to a vertical offset of 600 px, and -1 is returned.
            if (targetMode == null) {
                Toast.makeText(mContext, mContext.getString(R.string.please_make_choice), Toast.LENGTH_SHORT).show();
                mScrollView.smoothScrollTo(0, 600);
                return -1;
            } else {
                tempMode = targetMode;
            }
        }

        try {
            if (dataInfo != null) {
                Map<String, Object> Value = new HashMap<String, Object>();
                Value.put("recordId", dataInfo.getId());
                Value.put("type", type);
                String discrible = null;
                // The model's comma-separated original attributes are stored as a JSON array, so
                // "red,XL" becomes ["red","XL"], and the model id joins the match keys.
                if (tempMode != null) {
                    List<String> list = new ArrayList<String>();
                    String[] modeAttrs = tempMode.getOriginalAttr().split(",");
                    for (int i = 0; i < modeAttrs.length; i++) {
                        list.add(modeAttrs[i]);
                    }
                    discrible = JSON.toJSONString(list);
                    Value.put("modeId", tempMode.getId());
                }
                // Colors and sizes join the match keys only when the product defines them, so the
                // same product in another color or size counts as a new row.
                if (!TextUtils.isEmpty(dataInfo.getColors())) {
                    Value.put("colors", colors);
                }
                if (!TextUtils.isEmpty(dataInfo.getSizes())) {
                    Value.put("sizes", sizes);
                }
                List<ShoppingCart> templist = ShoppingCartDao
                        .queryForFieldValues(Value);
                // Any matching row ends the call with SaveExist; the amount of that row is left as
                // it is.
                if (templist != null && templist.size() > 0) {
                    return SaveExist;
                }
                if (isExist) {
                    ShoppingCartDao.delete(templist);
                }
                ShoppingCart orders = new ShoppingCart();
                if (!TextUtils.isEmpty(dataInfo.getSizes())) {
                    orders.setSizes(sizes);
                }
                if (!TextUtils.isEmpty(dataInfo.getColors())) {
                    orders.setColors(colors);
                }
                if (!TextUtils.isEmpty(dataInfo.getUnit())) {
                    orders.setUnit(dataInfo.getUnit());
                }
                if (!TextUtils.isEmpty(dataInfo.getUnit_text())) {
                    orders.setUnit_text(dataInfo.getUnit_text());
                }
                if (!TextUtils.isEmpty(mPrice.getText().toString())) {
                    // The price comes from the displayed text, which must hold ￥ followed by a
                    // number; ￥12.50 gives 12.5, so the saved price is whatever the price view
                    // shows at that moment.
                    orders.setPrice(Float.valueOf(mPrice.getText().toString().split("￥")[1]));
                }

                if ((discrible != null)) {
                    orders.setDiscrible(discrible);
                }
                orders.setTitle(dataInfo.getProductName());
                if (tempMode != null) {
                    orders.setModeId(tempMode.getId());
                    orders.setModelName(tempMode.getModelName());
                }

                orders.setType(type);
                if (!TextUtils.isEmpty(memberId)) {
                    orders.setMemberId(memberId);
                }
                if (!TextUtils.isEmpty(dataInfo.getBranchName())) {
                    orders.setBranchName(dataInfo.getBranchName());
                }
                if (!TextUtils.isEmpty(dataInfo.getPrice())) {
                    orders.setProductCode(dataInfo.getProductCode());
                }
                if (dataInfo.getProductImageVOList() != null && dataInfo.getProductImageVOList().size() > 0) {
                    if (!TextUtils.isEmpty(dataInfo.getProductImageVOList().get(0).getImageURL())) {
                        orders.setImageUrl(dataInfo.getProductImageVOList().get(0).getImageURL());
                    }
                }
                if (!TextUtils.isEmpty(dataInfo.getRating())) {
                    orders.setRating(dataInfo.getRating());
                }
                orders.setRecordId(dataInfo.getId());
                if (!TextUtils.isEmpty(dataInfo.getBranchInfoId())) {
                    orders.setBranchInfoId(dataInfo.getBranchInfoId());
                }
                if (!TextUtils.isEmpty(dataInfo.getProductName())) {
                    orders.setProductName(dataInfo.getProductName());
                }
                if (!TextUtils.isEmpty(dataInfo.getPurpose())) {
                    orders.setPurpose(dataInfo.getPurpose());//该商品所处的模式
                }
                if (!TextUtils.isEmpty(dataInfo.getShowName())) {
                    orders.setShowName(dataInfo.getShowName());
                }
                // Each new row starts with amount 1.
                orders.setAmount(1);
                // create returns the number of rows inserted; anything above zero counts as
                // success.
                int isInsert = ShoppingCartDao.create(orders);
                if (isInsert > 0 && !isExist) {
                    saveResult = SaveSucesss;

                } else {
                    saveResult = SaveFailure;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return saveResult;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (imageLoader != null) {
        }
    }

    /**
     * Handles the detail response from initData. An empty response only dismisses the loading
     * dialog. Otherwise the product, its attributes and models are parsed; a missing key throws
     * JSONException after dataInfo has already been set, so the product still renders while the
     * later fields keep their earlier values.
     */
    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action,
                                     String responseData) {
        Log.i("data------", responseData);
        onCancelLoadingDialog();
        if (TextUtils.isEmpty(responseData)) {
            return;
        }
        try {
            JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
            if (jsonObject != null) {
                dataInfo = SpecialPhotoInfoTabVO.SpecialPageInfo.createFromJSON(jsonObject);
                //属性
                String attributeKeyVOList = jsonObject.getString("attributeKeyVOList");
                attrs = JSON.parseArray(attributeKeyVOList, AttributeKeyListBean.class);
                //type
                if (productModeList == null) {
                    // The model list is parsed only while the field is still null, so later
                    // reloads keep the first list.
                    String modelList = jsonObject.getString("productModelList");
                    productModeList = JSON.parseArray(modelList, ProductMode.class);
                }
                //运费
                if (productModeList.size() > 0) {
                    // The shipping fee is asked for the first model, regardless of any later
                    // choice in the picker.
                    initShoppingCosts(productModeList.get(0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // dataInfo is also non-null when it came from an earlier load and this response held no
        // JSON, in which case the page is redrawn from it. The not-found message appears only when
        // dataInfo is still null here.
        if (dataInfo != null) {
            // 获取数据成功
            initShowView();
            initCommentList();
        } else {
            // 数据获取失败，展示错误页面
            mScrollView.setVisibility(View.GONE);
            mAppsEmptyView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setEmptyContentShow("商品已过期不存在");
            shopLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A failed detail request replaces the page with the no-network view and hides the shop entry.
     */
    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        mScrollView.setVisibility(View.GONE);
        mAppsEmptyView.setVisibility(View.VISIBLE);
        mAppsEmptyView.setNotNetShow();
        shopLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        //接触viewpage与scrollview的冲突
        viewPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Repeated on every scroll callback because a parent clears the disallow-intercept flag at
        // the start and end of each touch gesture.
        viewPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageSelected(int position) {
        // The page is remembered here so initShowView can restore it after the data is reloaded.
        selectPosition = position;
        mAppsPageControl.setCurrentPage(position);

    }

    protected AppsLoadingDialog loginDialog;

    /**
     * Dismisses the loading dialog if one exists; the detail and comment callbacks and the share
     * image loader call it.
     */
    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null)
            loginDialog.dismiss();
    }

    /**
     * 拨打号码
     *
     * @param tel
     */
    private void callPhone(String tel) {
        // ACTION_CALL dials at once rather than opening the dialer, which needs the CALL_PHONE
        // permission; a null number becomes the URI tel:null.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        mContext.startActivity(intent);
    }

    /**
     * Shows the selected model's price, original price and stock with two decimals; it does
     * nothing while no model is selected.
     */
    public void setPrice() {
        if (targetMode != null) {
            DecimalFormat dFormat = new DecimalFormat("0.00");
            mPrice.setText("￥" + dFormat.format(targetMode.getPrice()));
            tv_price_pre.setText("￥" + dFormat.format(targetMode.getOriginalprice()));
            tv_storage_count.setText(targetMode.getStock());
        }
    }


    /**
     * Shows the first model's price and struck-through original price with two decimals, so 99
     * becomes ￥99.00, plus its stock; with no models the product-level price stays.
     */
    public void setDefaultPrice() {
        if (productModeList != null && productModeList.size() > 0) {
            ProductMode productMode = productModeList.get(0);
            DecimalFormat format = new DecimalFormat("0.00");
            double price = Double.valueOf(productMode.getPrice());
            mPrice.setText("￥" + format.format(price));
            tv_price_pre.setText("￥" + format.format(productMode.getOriginalprice()));
            tv_storage_count.setText(productMode.getStock());
        }

    }

    private ProductMode targetMode;//商品型号包括金额原始金额，库存甚至运费
    /**
     * Parsed from productModelList on the first detail response and then kept; initShowView passes
     * it to the picker, and addShopingCar falls back to its first entry for collects.
     */
    private List<ProductMode> productModeList;//商品模式集合
    private List<AttributeKeyListBean> attrs;//商品类型样式
    /**
     * The loaded product; null until the first successful parse and kept across resumes, which is
     * how onResume tells a first show from a return.
     */
    private SpecialPhotoInfoTabVO.SpecialPageInfo dataInfo;
    private String telNum;
    private String showName;
    /**
     * From the isCenter argument; in mode 2 it gives the call button a fixed size.
     */
    private boolean isCenter;

    // 运费
    public void initShoppingCosts(ProductMode targetMode) {
        // Requests the shipping fee for one model and the user's cached city, and is skipped
        // entirely for mode 2 products. A cached city of one character or less shows the
        // cannot-get-location tip and sends nothing.
        if (!dataInfo.getPurpose().equals("2")) {
            // This id is the model id and hides the product id field of the same name inside this
            // method.
            String id = targetMode.getId();
            request = new AppsHttpRequest(mContext);
            String city = (String) AppsLocalConfig.readConfig(
                    mContext,
                    "cache.data",
                    "UserCity", "",
                    5);
            if (city.length() <= 1) {//数据有问题，但是这样最安全
                TextView txtTip = (TextView) shoppingCostManager.findViewById(R.id.txt_no_data);
                txtTip.setText(mContext.getString(R.string.can_not_get_location_info));
                txtTip.setVisibility(View.VISIBLE);
                return;
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("modelId", id);
            params.put("cityName", city);
            params.put("jsoncallback", "vzmappcallback");
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(ServerUrL);
            stringBuffer.append("/");
            stringBuffer.append("wc_mg");
            stringBuffer.append("/");
            stringBuffer.append("tabs_culculateProdTransportFee.action");
            String url = stringBuffer.toString();
            // Neither callback touches the loading dialog, since this request never shows it.
            request.post(new AppsHttpRequest.AppsHttpRequestListener() {

                @Override
                public void httpRequestDidFinish(AppsHttpRequest request,
                                                 String action, String responseData) {
                    if (TextUtils.isEmpty(responseData)) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    // A response containing DOCTYPE is taken as an HTML page and not parsed, which
                    // leads to the not-supported message below.
                    if (!responseData.contains("DOCTYPE")) {
                        try {
                            jsonObject = MainTools
                                    .subStringToJSONObject(responseData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject != null) {
                        // code 0 shows not-supported and hides the shipping text; code 1 shows the
                        // city and the fee with two decimals, so 8 becomes 8.00; any other code
                        // leaves the views unchanged.
                        String status = jsonObject.optString("code");
                        double fee = jsonObject.optDouble("fee");
                        // a.属 性：code 说 明：计算结果
                        if (status.equals("0")) {
                            //code=0不支持运输
                            TextView txtTip = (TextView) shoppingCostManager.findViewById(R.id.txt_no_data);
                            txtTip.setText(R.string.sorry_transport_not_support);
                            txtTip.setVisibility(View.VISIBLE);
                            textTransport.setVisibility(View.GONE);
                            //此处显示不支持，并且设定产品详情页面的商品运费显示文本
                        } else if (status.equals("1")) {
                            // b.属 性：fee 说 明：运 费金额
                            TextView txtCity = (TextView) shoppingCostManager.findViewById(R.id.txt_city);
                            txtCity.setText(city);
                            TextView txtFee = (TextView) shoppingCostManager.findViewById(R.id.txt_cost);
                            DecimalFormat dFormat = new DecimalFormat("0.00");
                            txtFee.setText(dFormat.format(fee));
                            shoppingCostManager.findViewById(R.id.linear_shopping_costs).setVisibility(View.VISIBLE);


                        }
                    } else {
                        TextView txtTip = (TextView) shoppingCostManager.findViewById(R.id.txt_no_data);
                        txtTip.setText(mContext.getString(R.string.sorry_transport_not_support));
                        txtTip.setVisibility(View.VISIBLE);
                        textTransport.setVisibility(View.GONE);
                    }
                }

                @Override
                public void httpRequestDidFail(AppsHttpRequest request,
                                               String action) {
                    //请求失败，同样认为是不支持运营
                    TextView txtTip = (TextView) shoppingCostManager.findViewById(R.id.txt_no_data);
                    txtTip.setText(R.string.sorry_transport_not_support);
                    txtTip.setVisibility(View.VISIBLE);
                    textTransport.setVisibility(View.GONE);
                }
            }, url, params);
        }

    }


    private AppsHttpRequest commentRequest;
    /**
     * Tap counter for the option panel; its parity decides expand or collapse.
     */
    private int state = 0;
    /**
     * Chosen color and size, preset to the first option by initShowView and read by addShopingCar;
     * they stay empty when the product has none.
     */
    private String colors = "";
    private String sizes = "";
    //1 表示商品已下架，按钮不再响应
    private int status = -1;
    private int enterFlag = -1;
    private int shopEnter = -1;
    private List<String> list_size;
    private List<String> list_color;

    public int getShopEnter() {
        return shopEnter;
    }

    public void setShopEnter(int shopEnter) {
        this.shopEnter = shopEnter;
    }

    /**
     * Sets the model that cart adds need and that setPrice displays; onResume clears it, so it has
     * to be set again after each return.
     */
    public void setTargetMode(
            ProductMode targetMode) {
        this.targetMode = targetMode;
    }

    /******************************************************添加分享功能********************************************************/

    private ShareUtils shareUtils;
    private Dialog share_dialog;
    private String shareLink;

    /**
     * Starts sharing: the loading dialog is shown, WXShareBean.createWXShareBean prepares its
     * data, and its completion callback downloads the image before the share hand-off.
     */
    public void showShareDialog(final String title, final String content, final String url, final String imgUrl) {
        loginDialog.show();
        WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
            @Override
            public void onWXShareComplete() {
                startShowShareDialog(title, content, url, imgUrl, true);
            }
        });

    }

    // 先下载图片，获取资源
    private void startShowShareDialog(final String title, final String content, final String url, final String imgUrl, final boolean isShareWX) {
        // The image is loaded with Universal Image Loader; on success or failure the share
        // hand-off runs and the loading dialog is dismissed, a failure passing no bitmap.
        ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                showShareDialogNow(title, content, url, null, imgUrl, isShareWX);
                loginDialog.dismiss();
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bmp) {
                onCancelLoadingDialog();
                showShareDialogNow(title, content, url, bmp, imgUrl, isShareWX);
                loginDialog.dismiss();
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });

    }

    /**
     * Hands off to MainTools.share with the context and the fixed key ShareApp.
     */
    private void showShareDialogNow(String title, String content, String url,
                                    Bitmap bmp, String imgUrl, boolean isShareWX) {
        MainTools.share(mContext, "ShareApp");
    }

    /**
     * 获取当前商品的分享链接
     */
    private void initShareLink() {
        // Fetches the link used by the share button. It runs from onCreate, so the request field
        // is usually still null and is created here; initData later replaces that field with its
        // own request. A reply without a shareLink key leaves the link as it was, and a failed
        // request sets it to null.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();

        params.put("productId", id);
        params.put("jsoncallback", "vzmappcallback");
        params.put("barLinkOrder", "");
        params.put("hasBar", MainTools.getHasBar(mContext));

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getShareLink.action");

        String shareLinkUrl = stringBuffer.toString();
        request.post(new AppsHttpRequest.AppsHttpRequestListener() {
                         @Override
                         public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
                             JSONObject jsonObject = null;
                             try {
                                 jsonObject = MainTools.subStringToJSONObject(responseData);
                             } catch (Exception e) {

                                 e.printStackTrace();
                             }
                             if (jsonObject != null && jsonObject.has("shareLink")) {
                                 try {
                                     shareLink = jsonObject.getString("shareLink");
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
                         }

                         @Override
                         public void httpRequestDidFail(AppsHttpRequest request, String action) {
                             shareLink = null;
                         }
                     }

                , shareLinkUrl, params);
    }

}
