/*
 * Shows one merchant's detail page with three panes: a company description, a paged product list
 * and a jobs text, chosen by tab and remembered in SelectView. onCreate builds the merchant,
 * product and member endpoint URLs, onCreateView binds the views and asks for product page 1, and
 * onResume fetches the merchant when none is loaded or else redraws from it. One shared
 * AppsHttpRequest posts every call, and httpRequestDidFinish tells replies apart by comparing the
 * action with those URLs. A parsed merchant triggers the member request when it has a member id,
 * plus a fresh product page-1 request that carries the merchant id. When the OpenCache setting is
 * on, replies are saved and failed requests redraw from the saved copy; taps also favorite the
 * merchant, call, text, navigate, open a feedback form or share.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.database.SQCollectDao;
import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentNoShopDetail;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsExpansListView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.nh.MemberVo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxAdapterShopDetail;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for view clicks, loading-dialog cancel, HTTP results, list
 * load-more and product item taps. HTTP results all come through the same callbacks, so the action
 * string, compared with the three endpoint URLs, is the only way a reply is matched to its
 * request.
 */
@SuppressLint("ValidFragment")
public class LynxAbout_MerchantLayout1DetailFragment extends AppsNormalFragment implements View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener, AppsExpansListView.AppsExpansListViewLoadMoreListenter,LynxAbout_MerchantLayout1ProductListLayout1ViewAdapter.productClickListen{
	private static final String TAG = LynxAbout_MerchantLayout1DetailFragment.class.getSimpleName();
	
	private FragmentActivity mContext;
	private ShareUtils shareUtils;
	/**
	 * Product-list endpoint, built in onCreate. It is also the action key matched in the HTTP
	 * callbacks and the cache key, paired with the merchant id.
	 */
	private String SecondUrl= null;
	/**
	 * Merchant-info endpoint. It is the action key for merchant replies and, with mId, the cache
	 * key for them.
	 */
	private String url = null;
	/**
	 * Read once in onCreate with a default of false. When true, every successful reply is written
	 * to AppsCacheManager, and the failure callback reads it back instead of showing an error.
	 */
	protected Boolean mOpenCache = false;
	private Dialog share_dialog;

	private String ServerUrL;
	/**
	 * Member endpoint; its replies are cached under the merchant's member id.
	 */
	private String UserURL;
	private LinearLayout mLinearLayoutBar;
	private RelativeLayout navigationBarLayout;
	RelativeLayout.LayoutParams lp;
	/**
	 * The value 2 selects the jobs pane. onResume and the merchant reply pass this value to
	 * ChooseSelectViewVisibility, so the chosen pane survives a redraw.
	 */
	private int SelectView = 0;  // 0 代表商品视图选择   1代表公司信息视图选择
	private final int CompanyViewSelect = 1;
	private final int ProductSelect = 0;
	private final int JobSelect = 2;
	private TextView mTextViewCompany;
	private TextView mTextViewProductInfor;
	private TextView mTextViewJobsInfor;
	private WebView mCompanyWebView; //关于我们  商铺介绍
	private WebView mJobsWebView;
	private TextView mTvJobsDescription;
	protected AppsExpansListView mListView;
	private RelativeLayout mRelativeLayoutFeedback;//意见反馈
	private ScrollView mScrollView;

	/**
	 * Set when the products held so far reach the total count the server reports. onLoadMore asks
	 * for no further page while it is true.
	 */
	protected boolean isLastPage;
	private TextView mCollectImage;
	/**
	 * Becomes true when the merchant is found collected in refreshViewUI or a favorite action
	 * returns 1.
	 */
	boolean isExist = false;

	private ImageView tvTomyPost;
	/**
	 * When true, a merchant that cannot be found or loaded opens a dialog that pops this fragment,
	 * instead of the empty-page view.
	 */
	public boolean IsFromSQSupply_Demand = false;
	private String productCustomizeTabId;
	/**
	 * The page number the last product reply reported, starting at 1. onLoadMore asks for current
	 * + 1, and the failure path reads the product cache only while it is 1.
	 */
	private int current = 1;
	
	private RelativeLayout merchant_location_btTextView,merchant_phoneTextView;
	
	protected AppsEmptyView mAppsEmptyView;
	private AppsEmptyView AllContentAppsEmptyView;
	protected AppsLoadingDialog loginDialog;
	AppsHttpRequest request;
	private Resources resources;
	private AppsImageView mImageView;
	
	/**
	 * Null until a merchant reply is parsed or read from cache. Most tap handlers, the share
	 * helpers and the product request's branchInfoId depend on it and do nothing, or leave the id
	 * out, while it is null.
	 */
	private SQPageInfo mSQEnterprise;
	/**
	 * The tabContentId sent by IntData and used as the merchant cache key; only the three-argument
	 * constructor sets it.
	 */
	private String mId = null;
	private View SettingView;
	private MemberVo mMemberVo;
	/**
	 * The same list instance is passed to the adapter in onCreateView. Product pages are appended
	 * to it, and it is cleared whenever page 1 arrives.
	 */
	protected ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mProductList;
	private Home_PageLayaoutBaseLynxAdapterShopDetail mAdapter;
	/**
	 * The last product page parsed from the network or read from the cache; its current and count
	 * fields drive paging.
	 */
	SpecialPhotoInfoTabVO vo;
	@SuppressLint("ValidFragment")
	public LynxAbout_MerchantLayout1DetailFragment(AppsRootFragment root, int fragmentLayoutId) {
		super(root, fragmentLayoutId);
	}
	@SuppressLint("ValidFragment")
	public LynxAbout_MerchantLayout1DetailFragment() {
		super(); 
	}
	
	/**
	 * Carries the merchant's tabContentId, which IntData sends and the cache uses as its key.
	 */
	@SuppressLint("ValidFragment")
    public LynxAbout_MerchantLayout1DetailFragment(AppsRootFragment root, int fragmentLayoutId,String id) {
        super(root,fragmentLayoutId);
        this.mId = id;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext  = getActivity();
		// A later change to this setting only takes effect when the fragment is created again.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		mProductList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		// For a server value S, this yields S + "/wc_mg/tabs_getZXProductListByCategory.action".
		// The other two URLs below follow the same pattern with their own action names.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getZXProductListByCategory.action");
		SecondUrl = stringBuffer.toString();
		
		
		StringBuffer stringBuffer2 = new StringBuffer();
		stringBuffer2.append(ServerUrL);
		stringBuffer2.append("/");
		stringBuffer2.append("wc_mg");
		stringBuffer2.append("/");
		stringBuffer2.append("tabs_getSingleBranchInfo.action");
        url = stringBuffer2.toString();
		
        StringBuffer stringBuffer3 = new StringBuffer();
		stringBuffer3.append(ServerUrL);
		stringBuffer3.append("/");
		stringBuffer3.append("wc_mg");
		stringBuffer3.append("/");
		stringBuffer3.append("tabs_getMember.action");
		UserURL = stringBuffer3.toString();
		// Super runs only after the three endpoint URLs exist. The early return below skips the
		// share helper, so a supply/demand entry with no id only shows the exit
		// dialog.
		super.onCreate(savedInstanceState);
		// Full-size params used when SettingView is attached to the shared navigation bar in
		// onCreateView.
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		// A supply/demand entry with no merchant id has nothing to fetch, so only the exit dialog
		// is shown.
		if(IsFromSQSupply_Demand && TextUtils.isEmpty(mId)){
		    createExitFragmentDialog();
		    return;
		}
		shareUtils = ShareUtils.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The shared navigation bar, the adapter and the first product request are all set up
		// here. Each new view therefore adds one more SettingView to the bar, which onDestroyView
		// removes.
		View view = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_layout1_detail_view, container, false);
		resources = mContext.getResources();

		// This tab id goes into every product request, because InProductData sends it as
		// customizeTabId.
		productCustomizeTabId = MainTools.getLynxProductListFragmentInfo(this.mContext).getCustomizeTabId();

		// The adapter shares mProductList, so the adapter sees appends to that list, and setCount
		// is later handed the same list again.
		mAdapter = new Home_PageLayaoutBaseLynxAdapterShopDetail(mProductList ,  mContext);
		AppsFragmentActivity navigationBar = (AppsFragmentActivity)mContext;
		// The host activity must be an AppsFragmentActivity; the casts here and in the feedback
		// handler fail with a ClassCastException otherwise.
		this.navigationBarLayout = (RelativeLayout)navigationBar.appsFragmentGetNavigationView();
		// The "more" button is added to the activity's navigation bar, not to this fragment's
		// view. It must be removed in onDestroyView and onDestroy, or it would stay on the bar
		// over other screens.
		SettingView = inflater.inflate(R.layout.fragment_base_lynx__post_info_view_shop_more  ,null);
		navigationBarLayout.addView(SettingView, lp);
		tvTomyPost = (ImageView) SettingView.findViewById(R.id.myPosts);
		tvTomyPost.setOnClickListener(this);
		initView(view);
		// The merchant is usually not loaded yet at this point, so this first request has no
		// branchInfoId. The merchant reply sends a second page-1 request that includes it.
		InProductData(1);//拿列表数据
		return view;
	}
	 /**
     * 初始化
     * @return void
     */
	public void initView(View view) {
		mImageView = (AppsImageView)view.findViewById(R.id.imageView1);

		mTextViewCompany = (TextView)view.findViewById(R.id.merchant_company_infor);
		mTextViewProductInfor = (TextView)view.findViewById(R.id.merchant_products_infor);
		mTextViewJobsInfor = (TextView)view.findViewById(R.id.merchant_jobs_infor); 
		mListView = (AppsExpansListView)view.findViewById(R.id.products_listView);
		mAppsEmptyView = (AppsEmptyView)view.findViewById(R.id.emptyview_base);
        AllContentAppsEmptyView = (AppsEmptyView)view.findViewById(R.id.allcontent_emptyview_base);
		mListView.setMAppsExpansListViewLoadMoreListenter(this);
		mRelativeLayoutFeedback = (RelativeLayout)view.findViewById(R.id.user_feedback);
		mRelativeLayoutFeedback.setOnClickListener(this);
		mScrollView = (ScrollView)view.findViewById(R.id.sq_aboutmerchant_scrollview);

		mCompanyWebView = (WebView)view.findViewById(R.id.company_description);
		mTvJobsDescription = (TextView) view.findViewById(R.id.tv_jobs_description);
		mJobsWebView = (WebView)view.findViewById(R.id.jobs_description);
		mCompanyWebView.setVisibility(View.GONE);
		mJobsWebView.setVisibility(View.GONE);
		mTvJobsDescription.setVisibility(View.GONE);
		mCompanyWebView.setHorizontalScrollBarEnabled(false);
		mCompanyWebView.setVerticalScrollBarEnabled(true);
		mJobsWebView.setHorizontalScrollBarEnabled(false);
		mJobsWebView.setVerticalScrollBarEnabled(true);
		
		mCollectImage = (TextView)view.findViewById(R.id.collect_image);
		mCollectImage.setOnClickListener(this);
		
		mLinearLayoutBar = (LinearLayout)view.findViewById(R.id.qiye_operation_bar);

		mTextViewCompany.setOnClickListener(this);
		mTextViewProductInfor.setOnClickListener(this);
		mTextViewJobsInfor.setOnClickListener(this);
		
		merchant_location_btTextView = (RelativeLayout)view.findViewById(R.id.merchant_location_bt);
		merchant_phoneTextView = (RelativeLayout)view.findViewById(R.id.merchant_phone);

		// A single listener serves the picture, location and phone rows, telling them apart by
		// comparing the clicked view's identity.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v == mImageView){
					// The photo list opens only when a merchant is loaded and getPicArr holds at
					// least one picture. That list and this page's title go to the pushed
					// fragment.
					if(mSQEnterprise != null && mSQEnterprise.getPicArr().size() > 0){
						Bundle  bundle = new Bundle();
						bundle.putSerializable("PicArr", mSQEnterprise.getPicArr());
						bundle.putString("title", fragmentInfo.getTitle());
						LynxAbout_MerchantLayout1_PhotoListFragment photoListFragment = new LynxAbout_MerchantLayout1_PhotoListFragment();
						photoListFragment.setArguments(bundle);
						navigationFragment.push(photoListFragment, true);
					}
				} else if (v == merchant_location_btTextView) {
					// Navigation needs both coordinates to be non-empty and neither to be the
					// string "0". Otherwise the tap does nothing, without any message.
					if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getLatitude())
							&& !TextUtils.isEmpty(mSQEnterprise.getLongitude()) && !mSQEnterprise.getLatitude().equals("0")
							&& !mSQEnterprise.getLongitude().equals("0")) {

						// A missing cached user city stops navigation and shows the navi_failue
						// toast instead. The user's coordinates are read only when a city is
						// present.
						String  city = (String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserCity", null, 5);
						Log.e(TAG, "onClick: 获取定位城市city=" +city  );
						if(!TextUtils.isEmpty(city)){

							// Missing user coordinates fall back to the string "0" rather than
							// stopping navigation.
							String dlatitude = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
									"UserLocationLatitude", "0", 5);
							String dlongitude = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
									"UserLocationLongitude", "0", 5);

							// Example: user at (a, b) and merchant N at (c, d) give a direction
							// URL with origin latlng a,b, destination latlng c,d named N, driving
							// mode and HTML output. That URL is opened inside NaviMapLinKFragment.
							StringBuffer buffer = new StringBuffer();
							buffer.append("http://api.map.baidu.com/direction?");
							buffer.append("origin=latlng:");
							buffer.append(dlatitude);
							buffer.append(",");
							buffer.append(dlongitude);
							buffer.append("|name:我&destination=latlng:");
							buffer.append(mSQEnterprise.getLatitude());
							buffer.append(",");
							buffer.append(mSQEnterprise.getLongitude());
							buffer.append("|name:");
							buffer.append(mSQEnterprise.getBranchName());
							buffer.append("&mode=driving&output=html&src=导航&region=quamerio");
							String navigationURL = buffer.toString();

							FragmentActivity activity = mContext;
							NaviMapLinKFragment mSLinkFragment = new NaviMapLinKFragment();
							Bundle bundle = new Bundle();
							bundle.putSerializable("title", "商铺");
							bundle.putSerializable("link", navigationURL);
							mSLinkFragment.setArguments(bundle);
							navigationFragment.pushNext(mSLinkFragment, true);
						}else{
							Toast.makeText(mContext, mContext.getResources().getString(R.string.navi_failue), Toast.LENGTH_LONG).show();
						}
					}

					
				} else if (v == merchant_phoneTextView) {
					// Nothing is dialed when the merchant or its phone number is missing. Any
					// exception from starting the call, such as a missing call permission, is
					// caught and ignored.
					try {
						if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getTel())) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mSQEnterprise.getTel()));
							mContext.startActivity(intent);
						}
					} catch (Exception e) {
						
					}
				} 
			}
		};
		mImageView.setOnClickListener(listener);
		merchant_location_btTextView.setOnClickListener(listener);
		merchant_phoneTextView.setOnClickListener(listener);
	}

	/**
	 * Posts one product-list page. The request object is created on first use and then shared by
	 * every fetch in this fragment. The loading dialog stays up until onCancelLoadingDialog runs
	 * at the start of either HTTP callback.
	 */
	protected void InProductData(int mycurrent) {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("current", String.valueOf(mycurrent));
		// branchInfoId is sent only once a merchant with an id is loaded; before that the request
		// carries just the tab, page and fixed flags.
		if(mSQEnterprise != null && mSQEnterprise.getId() != null){
			params.put("branchInfoId", mSQEnterprise.getId());
		}
		params.put("customizeTabId", productCustomizeTabId);
        params.put("jsoncallback", "vzmappcallback");
        params.put("status", "2");
        params.put("isGroup", "1");
		if (loginDialog != null){
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, SecondUrl, params); //产品列表
	}
/**
 * Asks for the member entity behind the merchant. mSQEnterprise must be non-null here, so callers
 * check for a non-empty member id first. The reply is handled in the UserURL branch of
 * httpRequestDidFinish.
 */
private void initMemberData() {
    current = 1;
    if (request == null) {
        request = new AppsHttpRequest(mContext);
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("customizetabId", fragmentInfo.getCustomizeTabId());
    params.put("jsoncallback", "vzmappcallback");
    params.put("memberId", mSQEnterprise.getMemberId());
    StringBuffer stringBuffer = new StringBuffer();
    if (loginDialog != null) {
        loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
    }
    request.post(this, UserURL, params);// 获取商家对应的member实体
}

	 /**
     * 获取商家信息
     * @return void
     */
	protected void IntData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", mId);
        params.put("jsoncallback", "vzmappcallback");
        params.put("hasBar", MainTools.getHasBar(mContext));
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading)); 
		}
		request.post(this, url, params);//按 tabContentId 取商家数据
	}
	
    @Override
    public void onDestroy() {
        if(navigationBarLayout != null && SettingView != null){
            navigationBarLayout.removeView(SettingView);
        }
        super.onDestroy();
    }
	
	/**
	 * Highlights one tab and shows its pane. The product case reuses loaded items, or else
	 * requests page 1. A value other than 0, 1 or 2 changes nothing.
	 */
	public void ChooseSelectViewVisibility(int view){
		
		switch(view){
		case CompanyViewSelect:  //关于商家
			mTextViewCompany.setBackgroundResource(R.drawable.sqmerchant_select);
			mTextViewProductInfor.setBackgroundColor(getResources().getColor(R.color.white));
			mTextViewJobsInfor.setBackgroundColor(getResources().getColor(R.color.white));
			
			setColor(mTextViewCompany);
			
			mCompanyWebView.setVisibility(View.VISIBLE);
			mTvJobsDescription.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.GONE);
			break;
		case ProductSelect:  //商品列表
            mCompanyWebView.setVisibility(View.GONE);
            mTvJobsDescription.setVisibility(View.GONE);
			mTextViewCompany.setBackgroundColor(getResources().getColor(R.color.white));
			mTextViewProductInfor.setBackgroundResource(R.drawable.sqmerchant_select);
			mTextViewJobsInfor.setBackgroundColor(getResources().getColor(R.color.white));
			
			setColor(mTextViewProductInfor);
			
			mListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			//加载列表
			if(mProductList.size() > 0){
				// Rebinding the adapter and restoring the last-page flag redraws the list without
				// a network call.
				mAdapter.setCount(mProductList);
				mListView.setAdapter(mAdapter);
				mListView.setIsLastPage(isLastPage);
			} else {
				// An empty list is requested again from page 1, for example when the first fetch
				// failed or returned nothing.
				InProductData(1);
			}
			
			break;
		case JobSelect:  //招聘信息
			
			mTextViewCompany.setBackgroundColor(getResources().getColor(R.color.white));
			mTextViewProductInfor.setBackgroundColor(getResources().getColor(R.color.white));
			mTextViewJobsInfor.setBackgroundResource(R.drawable.sqmerchant_select);
			
			setColor(mTextViewJobsInfor);
			
			mCompanyWebView.setVisibility(View.GONE);
			mTvJobsDescription.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.GONE);
			
			break;
		
		}
	}
	/**
	 * All three tabs get the same unselected text color first, so only the given one ends up in
	 * the highlight color.
	 */
	public void setColor(TextView mTextView){
		mTextViewCompany.setTextColor(0xff5c5a5b);
		mTextViewProductInfor.setTextColor(0xff5c5a5b);
		mTextViewJobsInfor.setTextColor(0xff5c5a5b);
		mTextView.setTextColor(0xff98142e);
	}
	

	/**
	 * Builds the share text as name, a space, the description stripped of HTML tags and entities
	 * and cut to fit, "......", then the share_extra suffix with the app name in quotes. Returns
	 * an empty string when no merchant is loaded.
	 */
	public String getShareDesContent() {
		if (mSQEnterprise != null) {
			StringBuffer mBuffer = new StringBuffer();
			String temp = null;
			temp = mSQEnterprise.getShortDescription();
			mSQEnterprise.getBranchName();
			if (!TextUtils.isEmpty(temp)) {
				temp = AppsCommonUtil.filterHtmlTag(temp);
				temp = AppsCommonUtil.filterHtmlEncoding(temp);

			}

			String middleMessage = mSQEnterprise.getBranchName();
			String endMessage = mContext.getResources().getString(R.string.share_extra) + "\""
					+ AppsProjectInfo.getInstance(mContext).getAppName().toString() + "\"!";

			// The budget starts at 140 counted words, or 110 when pic1's cached file exists. The
			// word count of name plus suffix is then taken off. Example: with the logo file
			// present and 40 counted words of name and suffix, the budget is 70, so a longer
			// description is cut with splitString(temp, 140).
			int number = 140;
			File logofile = null;
			if (!TextUtils.isEmpty(mSQEnterprise.getPic1())) {
				String path = AppsImageFactory.getInstance().getStoragePath(mContext,
						mContext.getPackageName() + "/cachedImages");
				// The cached image file is named by the image loader's name for pic1. getSharePic
				// uses the same rule.
				logofile = new File(path + "/" + AppsImageLoader.getLocalFileName(mSQEnterprise.getPic1()));
			}
			if (logofile != null && logofile.exists()) {//图标文件
				// 有图片时可用字数减少30
				number = 140 - 30;
			}
			number = number - AppsCommonUtil.getWordCount(middleMessage + endMessage);
			if (!TextUtils.isEmpty(temp) && AppsCommonUtil.getWordCount(temp) > number) {
				temp = AppsCommonUtil.splitString(temp, number * 2);
			}
			mBuffer.append(middleMessage);
			mBuffer.append(" ");
			mBuffer.append(temp);
			mBuffer.append("......");
			mBuffer.append(endMessage);
			return mBuffer.toString();
		} else {
			return "";

		}
	}
	/**
	 * Returns the merchant picture only from the local image cache file; null when there is no
	 * merchant, no pic1, or no cached file. It does not download anything.
	 */
	public Bitmap getSharePic() {
		if (mSQEnterprise != null&&!TextUtils.isEmpty(mSQEnterprise.getPic1())) {
				String path = AppsImageFactory.getInstance().getStoragePath(mContext,
						mContext.getPackageName() + "/cachedImages");
				File logofile = new File(path + "/" + AppsImageLoader.getLocalFileName(mSQEnterprise.getPic1()));
				
				if (logofile != null && logofile.exists()) {//图标文件
					return AppsImageLoader.loadBitmapFromUrl(logofile.getPath());
				}
		} 
		return null;
	}
	/**
	 * Returns the merchant's pic1 value exactly as stored, or null when no merchant is loaded or
	 * pic1 is empty.
	 */
	public String getSharePicLocalPath(){
		if (mSQEnterprise != null&&!TextUtils.isEmpty(mSQEnterprise.getPic1())) {
				return mSQEnterprise.getPic1();
		} 
		return null;
	}
	@Override
	public void onResume() {
		if(mSQEnterprise == null){
			IntData(); //获取商家信息  ---》内容
		} else {
			refreshViewUI();
			ChooseSelectViewVisibility(SelectView);//选择公司信息视图或者商品列表视图
			if(mMemberVo != null){
				refreshCompanyOrPersonViewUI();
			}else if(!TextUtils.isEmpty(mSQEnterprise.getMemberId())){
				initMemberData();
			}
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		// The icons in the share popup are routed here too, because showPopupWindow registers this
		// fragment as their listener.
		switch(v.getId()){
		case R.id.collect_image:
			// Favoriting needs a logged-in user; otherwise the member screen opens and nothing is
			// stored.
			if (!MainTools.isLogin(mContext)) {
				MainTools.JumpToMember( mContext );
				return;
			}
			if(mSQEnterprise != null){
                Map<String, String> entityInfo = new HashMap<String, String>();
				entityInfo.put("tabId", fragmentInfo.getCustomizeTabId());
				entityInfo.put("productId", mSQEnterprise.getId());
				entityInfo.put("picture", mSQEnterprise.getPic1());
				entityInfo.put("title", mSQEnterprise.getBranchName());
				entityInfo.put("phone", mSQEnterprise.getTel());
				entityInfo.put("address", mSQEnterprise.getAddress());
				// The advertisement and recommend flags are stored as the strings "true" or
				// "false".
				if(mSQEnterprise.isAdvertisement()){
				    entityInfo.put("isAdvertisement" ,"true");
				} else {
				    entityInfo.put("isAdvertisement" ,"false"); 
				}
				if(mSQEnterprise.isRecommend()){
                    entityInfo.put("isRecommend" ,"true");
                } else {
                    entityInfo.put("isRecommend" ,"false"); 
                }
				// SQCollectDao.collect reports 1 when the merchant was added, 3 when it was
				// removed and 0 on failure; other values show nothing.
				int mCollect = SQCollectDao.defaultDao().collect(mContext, entityInfo);
                AppsLog.e("SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment: == entityInfo : " , entityInfo + " |");
				if(mCollect == 1){
					isExist = true;
					mCollectImage.setBackgroundResource(R.drawable.merchan_collected);
					createDialog(mContext.getResources().getString(R.string.collect_success));
					Intent intent = new Intent();
					// The broadcast action is the package name plus " : reloadCollectListData", so
					// any receiver listening for it can reload the favorite list after an add or a
					// remove.
					intent.setAction(mContext.getPackageName() + " : reloadCollectListData");
					mContext.sendBroadcast(intent);
                } else if (mCollect == 3) {
                    mCollectImage.setBackgroundResource(R.drawable.merchan_collect);
                    createDialog(mContext.getResources().getString(R.string.collect_cancel_success));
                    Intent intent = new Intent();
                    intent.setAction(mContext.getPackageName() + " : reloadCollectListData");
                    mContext.sendBroadcast(intent);
                } else if (mCollect == 0) {
                	createDialog(mContext.getResources().getString(R.string.collect_faile));
                }
			}
			break;
		case R.id.merchant_company_infor: //公司信息视图
			// A tap on the tab whose pane is already showing is ignored, so the pane is not
			// rebuilt.
			if(mCompanyWebView.getVisibility() == View.VISIBLE){
				return;
			}
			SelectView = CompanyViewSelect;
			setColor(mTextViewCompany);
			mTextViewCompany.setBackgroundResource(R.drawable.sqmerchant_select);
			mTextViewProductInfor.setBackgroundColor(getResources().getColor(R.color.white));
			mTextViewJobsInfor.setBackgroundColor(getResources().getColor(R.color.white));
			mCompanyWebView.setVisibility(View.VISIBLE);
			mTvJobsDescription.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.GONE);
		
			break;
		case R.id.merchant_jobs_infor: //招聘信息
			if(mTvJobsDescription.getVisibility() == View.VISIBLE){
				return;
			}
			
			SelectView = JobSelect;
			mTextViewCompany.setBackgroundColor(getResources().getColor(R.color.white));
			mTextViewProductInfor.setBackgroundColor(getResources().getColor(R.color.white));
			mTextViewJobsInfor.setBackgroundResource(R.drawable.sqmerchant_select);
			
			setColor(mTextViewJobsInfor);
			
			mCompanyWebView.setVisibility(View.GONE);
			mTvJobsDescription.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.GONE);
			break;
		case R.id.merchant_products_infor: //商品视图
			// The product tab counts as already showing when either the list or its empty view is
			// visible, so an empty result is not requested again by repeated taps.
			if(mListView.getVisibility() == View.VISIBLE || mAppsEmptyView.getVisibility() == View.VISIBLE){
				return;
			}
			
			SelectView = ProductSelect;
			setColor(mTextViewProductInfor);
			mTextViewCompany.setBackgroundColor(getResources().getColor(R.color.white));
			mTextViewProductInfor.setBackgroundResource(R.drawable.sqmerchant_select);
			mTextViewJobsInfor.setBackgroundColor(getResources().getColor(R.color.white));
				
			mCompanyWebView.setVisibility(View.GONE);
			mTvJobsDescription.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			
			// Same reuse-or-fetch rule as the product case of ChooseSelectViewVisibility.
			if(mProductList.size() > 0){
				mAdapter.setCount(mProductList);
				mListView.setAdapter(mAdapter);
				mListView.setIsLastPage(isLastPage);
			} else {
				InProductData(1);
			}
			break;
			
		// Opens the share/SMS popup under the navigation-bar button added in onCreateView.
		case R.id.myPosts://获取更多
			showPopupWindow(tvTomyPost);
			break;
        // Shares the merchant's title and share link under the app name taken from the qr_codescan
        // resources; no image URL is passed.
        case R.id.qiye_share:
        	if (mSQEnterprise != null) {
        		initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mSQEnterprise.getTitle(), mSQEnterprise.getShareLink(), null);
        	}
            break;
            
        case R.id.qiye_sms:
        	// Opens the SMS composer with the merchant's phone number as the address extra.
        	// Nothing happens without a merchant or a phone number, and failures to start the
        	// composer are only logged.
        	if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getPhone())) {
				try {
					Uri smsToUri = Uri.parse("smsto:");
					Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
					sendIntent.putExtra("address", mSQEnterprise.getPhone());
					sendIntent.setType("vnd.android-dir/mms-sms");
					startActivityForResult(sendIntent, 1002);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        	break;
        	
		case R.id.user_feedback:
			if(mSQEnterprise != null){
				AppsFragmentActivity mAppsFragmentActivity = (AppsFragmentActivity)mContext;
				// The feedback form is created by class name through a constructor that takes
				// (AppsFragmentActivity, int), here given the activity and 0.
				AppsFragment mAppsFragment = (AppsFragment) AppsCommonUtil
						.createInstanceByConstructor(
								"com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment",
								new Class<?>[] { AppsFragmentActivity.class, int.class},
								new Object[] { mAppsFragmentActivity, 0});
				Method m1;
				try {
					// Each setter is called only if reflection finds it, so a form lacking
					// setIsFromBranch or setBranchName still opens, just without branch data.
					m1 = AppsReflectionUtil.getDeclaredMethod(mAppsFragment, "setIsFromBranch",  boolean.class);
					if (m1 != null) {
						m1.invoke(mAppsFragment, true);//调用方法
					}

					m1 = AppsReflectionUtil.getDeclaredMethod(mAppsFragment, "setBranchName",  String.class);
					if (m1 != null) {
						m1.invoke(mAppsFragment, mSQEnterprise.getBranchName());//调用方法
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

				// fragmentInfo is set both before and after pushNext with the same Flexi-form info
				// object.
				AppsFragmentInfo mAppsFragmentInfo = MainTools.getAppsFragmentInfo(MainTools.getLynxFlexiFormFragmentInfo(mContext));
				mAppsFragment.fragmentInfo = mAppsFragmentInfo;// 给父类赋值
				navigationFragment.pushNext(mAppsFragment, true);//调用父类方法给平行的类传参数
				mAppsFragment.fragmentInfo = mAppsFragmentInfo;
			}

			break;
		}
	}
	@Override
	public void onDestroyView() {
		if(navigationBarLayout != null && SettingView != null){
            navigationBarLayout.removeView(SettingView);
        }
		super.onDestroyView();
		
	}
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
    /**
     * Returns the cached merchant for this url and mId, or null when caching is off or nothing was
     * saved.
     */
    public SQPageInfo ReadFirstCacheData(){
        SQPageInfo mSQPageInfo = null;
        if(mOpenCache){
        	mSQPageInfo = AppsCacheManager.defaultManager().ReadSQBranchesInforsfromDetailCache(mContext, url,mId);
        }
        return mSQPageInfo;
    }
    /**
     * The product cache is keyed by the merchant id, so this returns null until a merchant is
     * loaded, as well as when caching is off.
     */
    public SpecialPhotoInfoTabVO ReadProductsCacheData(){
    	SpecialPhotoInfoTabVO mSpecialPhotoInfoTabVO = null;
        if(mOpenCache && mSQEnterprise != null){
        	mSpecialPhotoInfoTabVO = AppsCacheManager.defaultManager().ReadSpecialPhotoInfoTabVOfromDetailCache(mContext, SecondUrl, mSQEnterprise.getId());
        }
        return mSpecialPhotoInfoTabVO;
    }
    /**
     * Fallback after the merchant request fails. A cache hit draws the page exactly as a
     * successful reply would, including the member request. A miss shows the exit dialog for
     * supply/demand entries, or else the full-page empty view.
     */
    public void DealFirstLevelCacheView(boolean isHasNetWork){
        if(mOpenCache){
            SQPageInfo mSQPageInfo = ReadFirstCacheData();
            if(mSQPageInfo != null){
            	mSQEnterprise = mSQPageInfo;
            	AllContentAppsEmptyView.setVisibility(View.GONE);
    			mScrollView.setVisibility(View.VISIBLE);
    			mLinearLayoutBar.setVisibility(View.VISIBLE);
    			refreshViewUI();
    			ChooseSelectViewVisibility(SelectView);
    			if(!TextUtils.isEmpty(mSQEnterprise.getMemberId())){
    			    initMemberData();
                }
            } else {
                if(IsFromSQSupply_Demand){
                    createExitFragmentDialog();
                    return;
                }
                // With a network, the product pane's empty view is set to its empty-content state;
                // without one, the full-page view is set to its no-network state.
                if(isHasNetWork){
                	AllContentAppsEmptyView.setVisibility(View.VISIBLE);
        			mScrollView.setVisibility(View.GONE);
        			mLinearLayoutBar.setVisibility(View.GONE);
                    mAppsEmptyView.setEmptyContentShow();
                } else {
                	AllContentAppsEmptyView.setVisibility(View.VISIBLE);
        			mScrollView.setVisibility(View.GONE);
        			mLinearLayoutBar.setVisibility(View.GONE);
                    AllContentAppsEmptyView.setNotNetShow();
                }
            }
        }
    }
    
    /**
     * Fallback after a first-page product request fails. It repeats the success path's paging on
     * the cached page, then shows the list or, on the product pane, an empty or no-network view.
     */
    public void DealProductsCacheView(boolean isHasNetWork){
        if(mOpenCache){
        	SpecialPhotoInfoTabVO mSpecialPhotoInfoTabVO = ReadProductsCacheData();
            if(mSpecialPhotoInfoTabVO != null){
            	vo = mSpecialPhotoInfoTabVO;
				if(vo != null)
					current = vo.getCurrent();
				if (vo != null && vo.getPageInfoList() != null && vo.getPageInfoList().size() > 0) {
					// 如果是第一页就重新初始化
					if (current == 1) {
						mProductList.clear();
						mAdapter.notifyDataSetChanged();
					}
					mProductList.addAll( vo.getPageInfoList());//pagelist
					mAdapter.setCount(mProductList);
					mListView.setAdapter(mAdapter);
				}
				// 是否是最后一页
				if (vo != null && mProductList.size() >= vo.getCount()) {
					// Example: a reported count of 25 with 25 items held marks the last page; with
					// 20 items, load-more stays enabled.
					isLastPage = true;
					mListView.setIsLastPage(isLastPage);
				} else {
					isLastPage = false;
					mListView.setIsLastPage(isLastPage);
				}
            }
			if (mProductList.size() > 0) {
				mCompanyWebView.setVisibility(View.GONE);
				mTvJobsDescription.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else { 
				// With no products, the empty view is shown only while the product pane is
				// selected, so the company and jobs panes stay as they are.
				if(SelectView == ProductSelect){
					mAppsEmptyView.setVisibility(View.VISIBLE); 
					mListView.setVisibility(View.GONE);  
					if(isHasNetWork){
						 mAppsEmptyView.setVisibility(View.VISIBLE); 
						mListView.setVisibility(View.GONE); 
						mAppsEmptyView.setEmptyContentShow();
					} else {
						 mAppsEmptyView.setVisibility(View.VISIBLE); 
						mListView.setVisibility(View.GONE);
						mAppsEmptyView.setNotNetShow();
					}
				}
			}
		}
    }
	/**
	 * mSQEnterprise must be loaded here, since its member id is the cache key.
	 */
	public MemberVo ReadMemberVoCacheData(){
		MemberVo vo = null;
        if(mOpenCache){
        	vo = AppsCacheManager.defaultManager().ReadMemberVoCache(mContext, UserURL, mSQEnterprise.getMemberId());
        }
        return vo;
    }
    
    /**
     * A cache miss keeps any member already loaded, and redraws from it.
     */
    public void DealMemberVoCacheView(){
        if(mOpenCache){
        	MemberVo vo = ReadMemberVoCacheData();
            if(vo != null){
            	mMemberVo = vo;
            }
        }
        if(mMemberVo != null){
	    	refreshCompanyOrPersonViewUI();
	    }
    }
    
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {
		    if(action.equals(url)){
		        AllContentAppsEmptyView.setVisibility(View.VISIBLE);  
		        AllContentAppsEmptyView.setEmptyContentShow();
		        mScrollView.setVisibility(View.GONE);
		        mLinearLayoutBar.setVisibility(View.GONE);
		    }
			return;
		}
		if (action.equals(url)) {
			if(mOpenCache) {
				// The raw reply is saved before parsing, so whatever text the server sent is what
				// the cache later returns.
				AppsCacheManager.defaultManager().saveAndClear(mContext,url, mId, responseData, 1);
			}

			try {
				JSONObject obj = MainTools.subStringToJSONObject(responseData);
				// A parse error is only logged and leaves mSQEnterprise as it was, which is null
				// on a first load, so the not-found branch below runs.
				mSQEnterprise = SQPageInfo.createFromSQBranchesInforsJSON(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(mSQEnterprise != null){
				AllContentAppsEmptyView.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				mLinearLayoutBar.setVisibility(View.VISIBLE);
				refreshViewUI();
				ChooseSelectViewVisibility(SelectView);//公司视图或者商品列表视图
                if(!TextUtils.isEmpty(mSQEnterprise.getMemberId())){
                    initMemberData();
                }
			} else {
				// A supply/demand entry leaves through the exit dialog here, and in that case no
				// product request is sent.
				if(IsFromSQSupply_Demand){
					createExitFragmentDialog();
					return;
				}
				AllContentAppsEmptyView.setVisibility(View.VISIBLE);//空页面显示
				AllContentAppsEmptyView.setEmptyContentShow();
				mScrollView.setVisibility(View.GONE);
				mLinearLayoutBar.setVisibility(View.GONE);
			}
			// Sent after the merchant is known, so this page-1 request includes branchInfoId and
			// replaces whatever the earlier request loaded.
			InProductData(1);//视图显示之后开始进行产品列表数据初始化
		} else if(action.equals(UserURL)){//处理 getMember 返回的数据
			AppsLog.i("responseData", responseData + " |");
			// The member reply is cached under the merchant's member id before it is parsed.
			JSONObject	obj = 	MainTools.subStringToJSONObject(responseData);
			if(mOpenCache) {
				// Member responses are cached under the merchant's member id, matching the key
				// used by ReadMemberVoCacheData.
				AppsCacheManager.defaultManager().saveAndClear(mContext,UserURL, mSQEnterprise.getMemberId(), responseData, 1);
			}
			// A reply that does not parse to an object, or that yields no member, leaves mMemberVo
			// unchanged.
			if(obj != null){
				mMemberVo = MemberVo.createFromJSON(obj);
				if(mMemberVo != null){
					refreshCompanyOrPersonViewUI();
				}
			}
		}else if (action.equals(SecondUrl)) {
			// Handles one product page. current follows the page number in the reply. Page 1
			// replaces the list, and later pages are appended to it. The last-page flag and the
			// visible pane are then updated.
			try {

				JSONObject obj = MainTools.subStringToJSONObject(responseData);
				vo = SpecialPhotoInfoTabVO
						.createFromJSON(obj);
				if(vo != null)
					current = vo.getCurrent();
				// Product pages are cached only once a merchant id is known, because that id is
				// the cache key.
				if(mOpenCache && mSQEnterprise != null) {
					AppsCacheManager.defaultManager().saveAndClear(mContext,
							SecondUrl, mSQEnterprise.getId(), responseData,
							1);
				}
				if (vo != null && vo.getPageInfoList() != null
						&& vo.getPageInfoList().size() > 0) {
					// 如果是第一页就重新初始化
					if (current == 1) {
						// Clearing before appending means a repeated page-1 reply replaces the
						// list rather than doubling it.
						mProductList.clear();
						mAdapter.notifyDataSetChanged();
					}
					mProductList.addAll( vo.getPageInfoList());//pagelist
					mAdapter.setCount(mProductList);
					mListView.setAdapter(mAdapter);
				}
				// 是否是最后一页
				if (vo != null && mProductList.size() >= vo.getCount()) {
					isLastPage = true;
					mListView.setIsLastPage(isLastPage);
				} else {
					isLastPage = false;
					mListView.setIsLastPage(isLastPage);
				}
				// Any loaded products switch the page to the list pane, even if another tab was
				// selected.
				if (mProductList.size() > 0) {
					mCompanyWebView.setVisibility(View.GONE);
					mTvJobsDescription.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					if(SelectView == ProductSelect){
						 mAppsEmptyView.setVisibility(View.VISIBLE); 
						mListView.setVisibility(View.GONE); 
						mAppsEmptyView.setEmptyContentShow();
					}
				}

			} catch (JSONException e) {
				// A JSONException is only logged; the list and paging state keep whatever was set
				// before it was thrown.
				e.printStackTrace();
			}
		}
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if (action.equals(SecondUrl)) {
			if(SelectView == ProductSelect){
				// current holds the last page the server reported, so the product cache is read
				// only while that is page 1.
				if(mOpenCache && current == 1){
					DealProductsCacheView(false);
				} else {
					// Products already on screen are kept; the no-network view appears only when
					// the list is empty.
					if(mProductList.size() <= 0){
						mAppsEmptyView.setVisibility(View.VISIBLE); 
						mListView.setVisibility(View.GONE); 
						mAppsEmptyView.setNotNetShow();
					}
				}
			}
		} else if(action.equals(url)){
		    // Without a cache, a failed merchant load shows the no-network page, or the exit
		    // dialog for supply/demand entries.
		    if(mOpenCache){
		    	 DealFirstLevelCacheView(false);
		    } else {
		        if(IsFromSQSupply_Demand){
                    createExitFragmentDialog();
		            return;
                }
		        AllContentAppsEmptyView.setVisibility(View.VISIBLE);  
		        AllContentAppsEmptyView.setNotNetShow();
		        mScrollView.setVisibility(View.GONE);
		    }
		}else if(action.equals(UserURL)){
			if(mOpenCache){
				DealMemberVoCacheView();
			}
		}
	}
	
	/**
	 * Draws the merchant: the title, the short description as HTML in the company web view, the
	 * long description as plain text in the jobs view, the picture and the favorite icon.
	 */
	public void refreshViewUI(){
		if(mSQEnterprise != null){

		    setTitle(mSQEnterprise.getBranchName());
		    mCompanyWebView.loadDataWithBaseURL("",
                    mSQEnterprise.getShortDescription(), "text/html", "UTF-8", "");

		    mTvJobsDescription.setText(mSQEnterprise.getLongDescription());

			Log.e(TAG , "refreshViewUI: getLongDescription="+mSQEnterprise.getLongDescription());
			Log.e(TAG , "refreshViewUI: getShortDescription="+mSQEnterprise.getShortDescription());

			if(!TextUtils.isEmpty(mSQEnterprise.getPic1())){
				// The size suffix is inserted before the file extension. Example: if dip2px gives
				// 172 and 180, ".../a.jpg" becomes ".../a_r172x180.jpg".
				String mImageSize = String.format("_r%dx%d", AppsPxUtil.dip2px(mContext, 86),AppsPxUtil.dip2px(mContext, 90));
				String imageURl = mSQEnterprise.getPic1();
				String newURL = imageURl.substring(0, imageURl.lastIndexOf(".")) + mImageSize + imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
				mImageView.startLoadImage(newURL, 0, true);
			} else {
				mImageView.setBackgroundDrawable(null);
			}
		}
		
		 // The favorite icon follows SQCollectDao.isCollected for the merchant id, so it also
		 // reflects changes made on other screens once the page is redrawn.
		 boolean isCollected = SQCollectDao.defaultDao().isCollected(mContext,mSQEnterprise.getId());
         if(isCollected){
        	 isExist = true;
        	 mCollectImage.setBackgroundResource(R.drawable.merchan_collected);
        } else {
        	mCollectImage.setBackgroundResource(R.drawable.merchan_collect);
        }
		
	}

	public void refreshCompanyOrPersonViewUI() {
	    if(mMemberVo != null){
	        String mType =  mMemberVo.getType();
	        if(!TextUtils.isEmpty(mType)){
	            
	        }
	    }
    }

	@Override
	public void onLoadMore() {
        if(!isLastPage) {
			InProductData(current+1);//商品列表数据
		}
		
		
	}
    @Override
    public void doOnClick(int itemPosition) {
        if(mProductList.size() > 0 && itemPosition < mProductList.size()){
        	Bundle bundle = new Bundle();
        	bundle.putSerializable("mId", mProductList.get(itemPosition).getId());
			bundle.putSerializable("title", mProductList.get(itemPosition).getProductName());
        	LynxProductListLayout1FragmentNoShopDetail mAppsFragment = new LynxProductListLayout1FragmentNoShopDetail();
        	mAppsFragment.setArguments(bundle);
			navigationFragment.pushNext(mAppsFragment, true);
        }
    }
    
    /**
     * Shows a one-button message dialog whose button only closes it.
     */
    private void createDialog(String str){
        final AppsDialogView mDialogView = new AppsDialogView(mContext, 1);
        mDialogView.show();
        mDialogView.setDialogMessage(str);
        mDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
            
            @Override
            public void DialogRightBTOnClick() {
                
            }
            
            @Override
            public void DialogOneButton() {
                mDialogView.DialogCancel();                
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
     * Both the single button and callBack close the dialog and pop this fragment off the
     * navigation stack.
     */
    private void createExitFragmentDialog(){
        final AppsDialogView mDialogView = new AppsDialogView(mContext, 1);
        mDialogView.show();
        mDialogView.setDialogMessage(mContext.getResources().getString(R.string.No_created_the_company_Yellow_Pages));
        mDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
            
            @Override
            public void DialogRightBTOnClick() {
                
            }
            
            @Override
            public void DialogOneButton() {
                mDialogView.DialogCancel();
                navigationFragment.pop();
            }
            
            @Override
            public void DialogLeftBTOnClick() {
            }
            @Override
        	public void callBack() {
            	mDialogView.DialogCancel();
                navigationFragment.pop();        
        	}
        });
    }
    
    /**
     * Must be set before onCreate, since onCreate reads it to decide on the early exit.
     */
    public void setFromSQSupply_Demand(boolean IsFromSQSupply_Demand){
        this.IsFromSQSupply_Demand = IsFromSQSupply_Demand;
    }
    
    
    /**
     * Shows the loading dialog, then builds the share dialog only after WXShareBean reports it is
     * ready.
     */
    private void initShareParams(final String title,final String content,final String url,final String imgUrl) {
		loginDialog.show();
		WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
			
			@Override
			public void onWXShareComplete() {
				showShareDialog(title,content,url,imgUrl,true);
			}
		});
	}
	
	public void showShareDialog(final String title,final String content,final String url,final String imgUrl,final boolean isShareWX){
		// Loads the share image through Universal Image Loader. Success passes the bitmap on and
		// closes the loading dialog; failure passes null.
		ImageLoader.getInstance().loadImage(imgUrl,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				showShareDialogNow(title,content,url,null, imgUrl, isShareWX);
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bmp) {
				onCancelLoadingDialog();
				
				showShareDialogNow(title,content,url, bmp, imgUrl, isShareWX);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
		
	}

	/**
	 * Hands sharing over to MainTools.share with the "ShareApp" key.
	 */
	private void showShareDialogNow(final String title,final String content,final String url,Bitmap bmp,final String imgUrl,boolean isShareWX){
		MainTools.share(mContext, "ShareApp");

	}
	
	/**
	 * The popup and its view are created on the first showPopupWindow call and reused afterwards.
	 */
	private PopupWindow popupWindow;
	private View popView;
	private TextView product;
	private TextView merchan;
	private void showPopupWindow(View parent) {
		// Built only once, with a width of 220 pixels; click listeners are bound again on every
		// call.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(AppsFragmentActivity.LAYOUT_INFLATER_SERVICE);
			popView = layoutInflater.inflate( R.layout.merchan_group_list, null);//添加pop视图
			popupWindow = new PopupWindow(popView, 220,
					ViewGroup.LayoutParams.WRAP_CONTENT);//初始化pop
		}

		product = (TextView) popView.findViewById(R.id.qiye_share);//分享
		merchan = (TextView) popView.findViewById(R.id.qiye_sms);//短信
		product.setOnClickListener(this);
		merchan.setOnClickListener(this);


		// Focusable, touchable outside and given a background, so a tap outside the popup closes
		// it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		getActivity().getSystemService(AppsFragmentActivity.WINDOW_SERVICE);
		// Centres the popup under the anchor and shifts it 10 pixels right. Example: popup width
		// 220 and anchor width 60 give -110 + 30 + 10 = -70.
		int xPos = -popupWindow.getWidth()/2+ parent.getWidth()/2 +10;
		popupWindow.showAsDropDown(parent, xPos, 4);//popupwindow展示在那个视图上面
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				popupWindow.dismiss();
			}
		});
	}

}
