/*
 * Shows one shop's detail page with its picture, contact actions, company and jobs descriptions,
 * and a paged product list. onCreate builds three POST endpoints from the server address. onResume
 * requests the shop record named by the "Id" argument, and httpRequestDidFinish routes each
 * response by the URL it was posted to. A parsed shop fills the header and both web views, then
 * triggers the owner's member request and the first product page; later pages come from
 * onLoadMore. The three tabs share SelectView, which onClick and ChooseSelectViewVisibility use to
 * pick the visible panel. With the "OpenCache" flag set, the three response kinds are saved under
 * URL plus id, and the Deal...CacheView methods replay them after a failed request.
 */
package com.quamerio.shell.home_page.base.lynx.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentDetail;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsHttpRequest.AppsHttpRequestListener;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsDialogView.DialogBtClickinterfaceListen;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsExpansListView;
import com.quamerio.base.views.AppsExpansListView.AppsExpansListViewLoadMoreListenter;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsLoadingDialog.AppsLoadingDialogListener;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.nh.MemberVo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxAdapterShopDetail.productClickListen;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one shop, driven by its "Id" and "title" arguments. It acts as its own click,
 * loading-dialog, HTTP, load-more and adapter listener, so every callback lands in the methods
 * below.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayaoutBaseLynxFragmentShopDetail extends AppsNormalFragment
		implements OnClickListener, AppsLoadingDialogListener,AppsHttpRequestListener,AppsExpansListViewLoadMoreListenter,productClickListen{

	private FragmentActivity mContext;
	private ImageView browseImageView;
	/**
	 * Shop record parsed from the single-branch response or from cache. It stays null until then,
	 * and most handlers check for null before reading it.
	 */
	private SQPageInfo mSQEnterprise;
	private AppsImageView mImageView;
	private TextView mTextViewCompany, mTextViewJobsInfor, mTextViewProductInfor;
	private WebView mCompanyWebView,mJobsWebView;
	private ScrollView mScrollView;
	protected AppsExpansListView mListView;
	private Resources resources;
	private TextView mCollectImage;
	private LinearLayout mLinearLayoutBar;
	private RelativeLayout merchant_location_btTextView;
	private RelativeLayout merchant_phoneTextView;
	private TextView mPerOrCompanyTextView;
	private TextView product, merchan;
	private View SettingView;
	/**
	 * Server base address. The three request URLs below are built from it in onCreate.
	 */
	private String ServerUrL;
	/**
	 * Product-list endpoint. Also the cache key prefix for product pages.
	 */
	private String SecordtUrl = null;
	/**
	 * Member endpoint. Also the cache key prefix for member data.
	 */
	private String UserURL;
	/**
	 * Single-shop endpoint. Responses are matched against it in httpRequestDidFinish and
	 * httpRequestDidFail.
	 */
	private String url = null;
	/**
	 * Active tab. It starts as ProductSelect (0) and is set only by the tab cases in onClick.
	 */
	private int SelectView = 0;
	/**
	 * Tab ids used as switch cases in ChooseSelectViewVisibility and compared with SelectView.
	 */
	private final int CompanyViewSelect = 1;
	private final int ProductSelect = 0;
	private final int JobSelect = 2;
	private String id, title;
	private Dialog share_dialog;
	private String customizeTabIdPro;//产品id
	private String customizeTabIdPeople;//商铺id
	private MemberVo mMemberVo;
	private Home_PageLayaoutBaseLynxAdapterShopDetail mAdapter;
	/**
	 * Share URL read from the shop response's "shareLink" field and passed on by the share entry.
	 */
	private String shareLink;
	/**
	 * Products from every page loaded so far. The adapter is built on this same list, so changes
	 * here followed by setCount or notifyDataSetChanged update the view.
	 */
	protected ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mProductList;
	/**
	 * Fill-parent layout params, replaced in onCreateView and used when SettingView is added to
	 * the navigation bar.
	 */
	RelativeLayout.LayoutParams lp;
	private ShareUtils shareUtils;
	private RelativeLayout navigationBarLayout;
	private ImageView tvTomyPost;
	private RelativeLayout mRelativeLayoutFeedback;

	/**
	 * Page number of the last product response. onLoadMore asks for current + 1, and
	 * initMemberData resets it to 1.
	 */
	private int current = 1;
	/**
	 * True once the loaded product count reaches the total reported by the server. It stops
	 * onLoadMore from requesting more.
	 */
	protected boolean isLastPage;
	/**
	 * Copy of the "Id" argument, used as the cache key for the shop response.
	 */
	private String mId = null;
	boolean isExist = false;
	/**
	 * Cache switch read from local config in onCreate. When it is false, nothing is saved or read
	 * back.
	 */
	protected Boolean mOpenCache = false;
	protected AppsEmptyView mAppsEmptyView;
	/**
	 * Last parsed product page, from the network or from cache.
	 */
	SpecialPhotoInfoTabVO vo;
	/**
	 * Empty view covering the whole page. mAppsEmptyView covers only the product panel.
	 */
	private AppsEmptyView AllContentAppsEmptyView;

	/**
	 * When true, a missing shop opens the exit dialog instead of an empty page.
	 */
	public boolean IsFromSQSupply_Demand = false;

	/**
	 * 通信类 并初始化loginDialog
	 */
	AppsHttpRequest request;
	/**
	 * Loading dialog shown before each POST. It is dismissed through onCancelLoadingDialog when
	 * any response or failure arrives.
	 */
	protected AppsLoadingDialog loginDialog;
	/**
	 * Optional owner fragment, set only by the one-argument constructor and told setShopEnter(1)
	 * in onCreate.
	 */
	private LynxProductListLayout1FragmentDetail parentFragment;
	

	@SuppressLint("ValidFragment")
	public Home_PageLayaoutBaseLynxFragmentShopDetail() {
		super();
	}

	@SuppressLint("ValidFragment")
	public Home_PageLayaoutBaseLynxFragmentShopDetail(AppsRootFragment root,
													  int position) {
		super(root, position);
	}

	/**
	 * Keeps the parent so onCreate can report entry to it. The other constructors leave it null.
	 */
	@SuppressLint("ValidFragment")
	public Home_PageLayaoutBaseLynxFragmentShopDetail(LynxProductListLayout1FragmentDetail parent) {
		super();
		this.parentFragment=parent;

	}

	/**
	 * Reads arguments and config and builds the URLs before super.onCreate runs. The fields must
	 * be set at this point because onResume and the response handlers depend on them.
	 */
	@Override
	public void onCreate (Bundle savedInstanceState){
		
		mContext = getActivity();
		// Cache flag from the "cache.data" config, defaulting to false when it is absent.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		id = getArguments().getString("Id");
		mId = id;
		title = getArguments().getString("title");
		mProductList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		// Builds server + "/wc_mg/tabs_getZXProductListByCategory.action"; url and UserURL below
		// follow the same pattern. Response routing compares against these strings, so the three
		// must stay distinct.
		StringBuffer Secondbuffer = new StringBuffer();
		Secondbuffer.append(ServerUrL);
		Secondbuffer.append("/");
		Secondbuffer.append("wc_mg");
		Secondbuffer.append("/");
		Secondbuffer.append("tabs_getZXProductListByCategory.action");
		SecordtUrl = Secondbuffer.toString();

		StringBuffer buffer = new StringBuffer();
		buffer.append(ServerUrL);
		buffer.append("/");
		buffer.append("wc_mg");
		buffer.append("/");
		buffer.append("tabs_getSingleBranchInfo.action");
		url = buffer.toString();
		Secondbuffer = new StringBuffer();
		Secondbuffer.append(ServerUrL);
		Secondbuffer.append("/");
		Secondbuffer.append("wc_mg");
		Secondbuffer.append("/");
		Secondbuffer.append("tabs_getMember.action");
		UserURL = Secondbuffer.toString();
		
		customizeTabIdPro = MainTools.getLynxProductListFragmentInfo(mContext).getCustomizeTabId();//产品id
		customizeTabIdPeople = MainTools.getLynxShopNameListFragmentInfo(mContext).getCustomizeTabId();//商铺id
		super.onCreate(savedInstanceState);
		// setFromSQSupply_Demand has to be called before onCreate for this check to apply. When it
		// fires, the method returns before lp and shareUtils are set.
		if (IsFromSQSupply_Demand && TextUtils.isEmpty(mId)) {
			createExitFragmentDialog();
			return;
		}

		if (parentFragment!=null) {
			parentFragment.setShopEnter(1);
		}
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		shareUtils = ShareUtils.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are read again here, so id and title reflect the bundle even if onCreate
		// changed them.
		View view = inflater.inflate(R.layout.fragment_home_page_base_lynxinshop_detail, container, false);
		resources = mContext.getResources();
		id = (String) getArguments().get("Id");
		title = (String) getArguments().get("title");
		// The adapter wraps mProductList itself and reports product taps back through doOnClick.
		mAdapter = new Home_PageLayaoutBaseLynxAdapterShopDetail(mProductList, mContext);
		mAdapter.SetproductClickListen(this);
		final AppsFragmentActivity activity = ((AppsFragmentActivity) mContext);
		
		/**
		 * 商铺右上角跳转设置
		 */
		navigationBarLayout = (RelativeLayout) activity.appsFragmentGetNavigationView();
		// The more-button view is added to the activity's shared navigation bar. onDestroyView and
		// onDestroy remove it, and without that it would stay on later pages.
		SettingView = inflater.inflate(R.layout.fragment_base_lynx__post_info_view_shop_more, null);
		lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		navigationBarLayout.addView(SettingView, lp);
		tvTomyPost = (ImageView) SettingView.findViewById(R.id.myPosts);
		tvTomyPost.setOnClickListener(this);

		initView(view);
		return view;
	}

	/**
	 * Looks up the views and wires the tab, collect and feedback clicks to this fragment's
	 * onClick. The picture, location and phone clicks go to a local listener.
	 */
	public void initView(View view) {
		mImageView = (AppsImageView) view.findViewById(R.id.imageView1);
		mTextViewCompany = (TextView) view
				.findViewById(R.id.merchant_company_infor);
		mTextViewProductInfor = (TextView) view
				.findViewById(R.id.merchant_products_infor);
		mTextViewJobsInfor = (TextView) view
				.findViewById(R.id.merchant_jobs_infor);
		mListView = (AppsExpansListView) view.findViewById(R.id.products_listView);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
		AllContentAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.allcontent_emptyview_base);
		// Scrolling to the list end calls onLoadMore.
		mListView.setMAppsExpansListViewLoadMoreListenter(this);
		mScrollView = (ScrollView) view
				.findViewById(R.id.sq_aboutmerchant_scrollview);
		mCompanyWebView = (WebView) view.findViewById(R.id.company_description);
		mJobsWebView = (WebView) view.findViewById(R.id.jobs_description);
		// Both description web views start hidden. A tab selection shows one of them.
		mCompanyWebView.setVisibility(View.GONE);
		mJobsWebView.setVisibility(View.GONE);
		mCompanyWebView.setHorizontalScrollBarEnabled(false);// 水平
		mCompanyWebView.setVerticalScrollBarEnabled(true);// 垂直
		mJobsWebView.setHorizontalScrollBarEnabled(false);
		mJobsWebView.setVerticalScrollBarEnabled(true);

		mCollectImage = (TextView) view.findViewById(R.id.collect_image);
		mCollectImage.setOnClickListener(this);
		mLinearLayoutBar = (LinearLayout) view.findViewById(R.id.qiye_operation_bar);
		mRelativeLayoutFeedback = (RelativeLayout) view.findViewById(R.id.user_feedback);
		mRelativeLayoutFeedback.setOnClickListener(this);
		mTextViewCompany.setOnClickListener(this);
		mTextViewProductInfor.setOnClickListener(this);
		mTextViewJobsInfor.setOnClickListener(this);

		merchant_location_btTextView = (RelativeLayout) view.findViewById(R.id.merchant_location_bt);
		merchant_phoneTextView = (RelativeLayout) view.findViewById(R.id.merchant_phone);
		// One listener serves the picture, location and phone views, told apart by object identity
		// rather than by id.
		OnClickListener mOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v == mImageView) {
					// Opens the picture viewer only when the shop has at least one picture,
					// passing the list and the shop tab's title.
					if (mSQEnterprise != null&& mSQEnterprise.getPicArr().size() > 0) {// 点击图片跳转到查看大图的界面
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("PicArr",mSQEnterprise.getPicArr());
						mBundle.putString("title", MainTools.getLynxShopNameListFragmentInfo(mContext).getTitle());
						Home_PageLayaoutBaseLynxFragmentShopDetailImage mAbout_MerchantLayout4MapFragment = new Home_PageLayaoutBaseLynxFragmentShopDetailImage();
						mAbout_MerchantLayout4MapFragment.setArguments(mBundle);
						navigationFragment.push(mAbout_MerchantLayout4MapFragment, true);
					}
				} else if (v == merchant_location_btTextView) {// 点击商铺的查看位置
					// Opens the map only when both coordinates are non-empty and neither is the
					// string "0". Example: latitude "0" with any longitude does nothing.
					if (mSQEnterprise != null&& !TextUtils.isEmpty(mSQEnterprise.getLatitude())&& !TextUtils.isEmpty(mSQEnterprise.getLongitude())
							&& !mSQEnterprise.getLatitude().equals("0")&& !mSQEnterprise.getLongitude().equals("0")) {
						/**
						 * 跳转到地图页面
						 */
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("SQBranchesInfors",mSQEnterprise);
						mBundle.putString("customizetabId",fragmentInfo.getCustomizeTabId());
						mBundle.putString("title",title);
						Home_PageLayaoutBaseLynxFragmentShopDetailMap mAbout_MerchantLayout4MapFragment = new Home_PageLayaoutBaseLynxFragmentShopDetailMap();
						mAbout_MerchantLayout4MapFragment.setArguments(mBundle);
						navigationFragment.push(mAbout_MerchantLayout4MapFragment, true);
					}
				} else if (v == merchant_phoneTextView) {
					try {
						if (mSQEnterprise != null&& !TextUtils.isEmpty(mSQEnterprise.getTel())) {
							// Dials straight away with ACTION_CALL. Any exception, for example a
							// missing call permission, is caught and ignored.
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ mSQEnterprise.getTel()));
							mContext.startActivity(intent);
						}
					} catch (Exception e) {

					}

				}
			}
		};
		mImageView.setOnClickListener(mOnClickListener);
		merchant_location_btTextView.setOnClickListener(mOnClickListener);
		merchant_phoneTextView.setOnClickListener(mOnClickListener);

	}

	/**
	 * Posts a product-page request for the loaded shop. It needs mSQEnterprise to be non-null for
	 * its id. current is not changed here; it is updated only when the response arrives.
	 */
	protected void InProductData(int mycurrent) {
		// 第一步 初始化网络请求
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		// 第二步 配置参数 post传递的
		Map<String, String> params = new HashMap<String, String>();
		params.put("current", String.valueOf(mycurrent));
		// Products are filtered by this shop's record id and by the product tab's customize id.
		params.put("branchInfoId", mSQEnterprise.getId());
		params.put("customizeTabId", customizeTabIdPro);
		params.put("status", "2");
		params.put("isGroup", "1");
		params.put("jsoncallback", "vzmappcallback");

		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		request.post(this, SecordtUrl, params);
	}

	/**
	 * Posts a request for the shop owner's member data. Callers invoke it only when the shop has a
	 * non-empty member id.
	 */
	private void initMemberData() {
		// Resetting current here means a load-more made before the product response arrives asks
		// for page 2.
		current = 1;// 更新当前的为1
		// 第一步 初始化网络请求
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		// 第二步 配置参数 post传递的
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", customizeTabIdPeople);
		params.put("jsoncallback", "vzmappcallback");
		params.put("memberId", mSQEnterprise.getMemberId());
		new StringBuffer();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		request.post(this, UserURL, params);
	}

	/**
	 * Posts the single-shop request, with the "Id" argument sent as tabContentId. Its response
	 * drives the whole page through httpRequestDidFinish.
	 */
	protected void IntData() {
		// 第一步 初始化网络请求
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		// 第二步 配置参数 post传递的
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", id);
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar",MainTools.getHasBar(mContext));
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		}
		request.post(this, url, params);
		Log.i("cx", "url+++++产品--"+url);
		Log.i("cx", "params+++++产品--"+params);
	}

	@Override
	public void onDestroy() {
		// Removes SettingView from the shared navigation bar, mirroring onDestroyView.
		if (navigationBarLayout != null && SettingView != null) {
			navigationBarLayout.removeView(SettingView);
		}
		super.onDestroy();
	}

	/**
	 * Resets all three tab labels to the neutral color, then gives the selected one the highlight
	 * color.
	 */
	public void setColor(TextView mTextView) {
		mTextViewCompany.setTextColor(0xFF5C5A5B);
		mTextViewProductInfor.setTextColor(0xFF5C5A5B);
		mTextViewJobsInfor.setTextColor(0xFF5C5A5B);
		mTextView.setTextColor(0xFF98142E);

	}

	/**
	 * Redraws the tab bar and panels for the given tab without changing SelectView. Unlike the tab
	 * clicks, it does not skip a panel that is already visible.
	 */
	public void ChooseSelectViewVisibility(int mSelect) {
		switch (mSelect) {
			case ProductSelect:
				mTextViewProductInfor.setBackgroundResource(R.drawable.sqmerchant_select);
				mTextViewCompany.setBackgroundColor(getResources().getColor(R.color.white));
				mTextViewJobsInfor.setBackgroundColor(getResources().getColor(R.color.white));
				setColor(mTextViewProductInfor);
				mCompanyWebView.setVisibility(View.GONE);
				mJobsWebView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				// Example: returning to the page with 10 products in memory reattaches the adapter
				// without a request. An empty list fetches page 1.
				if (mProductList.size() > 0) {// 如果内存里面就有就使用内存里面的
					mAdapter.setCount(mProductList);
					mListView.setAdapter(mAdapter);
					mListView.setIsLastPage(isLastPage);
				} else {
					InProductData(1);// 通过网络去获取
				}
				break;
			case CompanyViewSelect:
				mTextViewCompany.setBackgroundResource(R.drawable.sqmerchant_select);
				mTextViewProductInfor.setBackgroundColor(getResources().getColor(R.color.white));
				mTextViewJobsInfor.setBackgroundColor(getResources().getColor(R.color.white));
				setColor(mTextViewCompany);
				mCompanyWebView.setVisibility(View.VISIBLE);
				mJobsWebView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.GONE);
				break;
			case JobSelect:
				mTextViewJobsInfor.setBackgroundResource(R.drawable.sqmerchant_select);
				mTextViewCompany.setBackgroundColor(getResources().getColor(R.color.white));
				mTextViewProductInfor.setBackgroundColor(getResources().getColor(R.color.white));
				setColor(mTextViewJobsInfor);
				mCompanyWebView.setVisibility(View.GONE);
				mJobsWebView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Builds share text from the branch name, the filtered short description and an app-name
	 * suffix, or returns "" when no shop is loaded.
	 */
	public String getShareDesContent() {
		if (mSQEnterprise != null) {
			String content = mSQEnterprise.getShortDescription();
			String fromTitle = mSQEnterprise.getBranchName();
			if (!TextUtils.isEmpty(content)) {
				content = AppsCommonUtil.filterHtmlTag(content);
				content = AppsCommonUtil.filterHtmlEncoding(content);
			}
			String sendStr = mSQEnterprise.getBranchName();
			String share_extra = mContext.getResources().getString(
					R.string.share_extra)
					+ "\""
					+ AppsProjectInfo.getInstance(mContext).getAppName()
					.toString() + "\"!";

			// Character budget for the description. It drops to 110 when the shop picture is
			// already cached, then shrinks by the title-plus-suffix word count. Example: cached
			// picture and a count of 30 gives a budget of 80, and a longer description is cut with
			// splitString(content, 160).
			int length = 140;
			File mpath = null;
			// The cached file name is the image loader's name for pic1: for ".../img/a.jpg" the
			// file is cachedImages/<hash of the URL>_a.jpg.
			if (!TextUtils.isEmpty(mSQEnterprise.getPic1())) {
				String fileRootPath = AppsImageFactory.getInstance()
						.getStoragePath(
								mContext,
								mContext.getPackageName() + "/cachedImages");
				mpath = new File(fileRootPath
						+ "/"
						+ AppsImageLoader.getLocalFileName(mSQEnterprise.getPic1()));
			}
			if (mpath != null && mpath.exists()) {
				length = 110;
			}
			length = length
					- AppsCommonUtil.getWordCount(fromTitle + share_extra);// 实际字数的限制

			if (!TextUtils.isEmpty(content)
					&& AppsCommonUtil.getWordCount(content) > length) {
				content = AppsCommonUtil
						.splitString(content, length * 2);
			}
			// The final text is title, a space, the description, "......" and the suffix.
			sendStr = fromTitle + " " + content + "......" + share_extra;
			return sendStr;
		}
		return "";
	}

	/**
	 * Returns the shop picture only if it is already in the local image cache; it never downloads.
	 * Otherwise returns null.
	 */
	public Bitmap getSharePic() {
		if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getPic1())) {
			String fileRootPath = AppsImageFactory.getInstance()
					.getStoragePath(
							mContext,
							mContext.getPackageName() + "/cachedImages");
			File mpath = new File(fileRootPath
					+ "/"
					+ AppsImageLoader.getLocalFileName(mSQEnterprise.getPic1()));
			if (mpath.exists()) {
				Bitmap mBitmap = AppsImageLoader.loadBitmapFromUrl(mpath
						.getPath());
				return mBitmap;
			}
		}
		return null;
	}

	/**
	 * Same cache lookup as getSharePic, but returns the file path instead of decoding the image.
	 */
	public String getSharePicLocalPath() {
		if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getPic1())) {
			String fileRootPath = AppsImageFactory.getInstance()
					.getStoragePath(
							mContext,
							mContext.getPackageName() + "/cachedImages");
			File mpath = new File(fileRootPath
					+ "/"
					+ AppsImageLoader.getLocalFileName(mSQEnterprise.getPic1()));
			if (mpath.exists()) {
				return mpath.getPath();
			}
		}
		return null;
	}

	// 请求函数
	@Override
	public void onResume() {
		// The first visit fetches the shop. Later resumes redraw from memory, and the member
		// request is made only if member data is still missing.
		if (mSQEnterprise == null) {
			IntData();
		} else {
			// 如果不为空 刷新 公司页面的内容 和产品界面的内容
			refreshViewUI();// 刷新ui
			ChooseSelectViewVisibility(SelectView);
			if (mMemberVo != null) {// 如果不为空刷新Ui
				refreshCompanyOrPersonViewUI();
			} else if (!TextUtils.isEmpty(mSQEnterprise.getMemberId())) {
				initMemberData();
			}
		}
		super.onResume();
		if (mSQEnterprise != null) {
			// The title uses the branch name once loaded and "店铺" before that.
			setTitle(mSQEnterprise.getBranchName());
		} else {
			setTitle("店铺");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.collect_image:
				// Collecting requires a logged-in user. Otherwise the user is sent to the member
				// page.
				if (!MainTools.isLogin(mContext)) {
					MainTools.JumpToMember(mContext);
					return;
				}
				if (mSQEnterprise != null) {
					Map<String, String> entityInfo = new HashMap<String, String>();
					entityInfo.put("tabId", MainTools.getLynxShopNameListFragmentInfo(mContext).getCustomizeTabId());
					Log.d("gdc", "------->CustomizeTabId--商铺"+MainTools.getLynxShopNameListFragmentInfo(mContext).getCustomizeTabId());
					entityInfo.put("productId", mSQEnterprise.getId());
					entityInfo.put("picture", mSQEnterprise.getPic1());
					entityInfo.put("title", mSQEnterprise.getBranchName());
					entityInfo.put("phone", mSQEnterprise.getTel());
					entityInfo.put("address", mSQEnterprise.getAddress());
					if (mSQEnterprise.isAdvertisement()) {
						entityInfo.put("isAdvertisement", "true");// 是不是是广告
					} else {
						entityInfo.put("isAdvertisement", "false");// 是不是是广告
					}
					if (mSQEnterprise.isRecommend()) {
						entityInfo.put("isRecommend", "true");
					} else {
						entityInfo.put("isRecommend", "false");
					}
					// 往收藏数据库里面插入一条数据
					int configCode = SQCollectDao.defaultDao().collect(mContext,
							entityInfo);
					AppsLog.e("SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment: == entityInfo : ", entityInfo + " |");
					if (configCode == 1) {
						isExist = true;
						mCollectImage
								.setBackgroundResource(R.drawable.merchan_collected);
						createDialog(mContext.getResources().getString(
								R.string.collect_success));
						SendBroadcast();
					} else if (configCode == 3) {
						mCollectImage
								.setBackgroundResource(R.drawable.merchan_collect);
						createDialog(mContext.getResources().getString(
								R.string.collect_cancel_success));
						SendBroadcast();
					} else if (configCode == 0) {
						createDialog(mContext.getResources().getString(
								R.string.collect_faile));
					}
				}
				break;
			case R.id.merchant_company_infor:
				// Tapping the tab that is already shown returns early, so nothing is redrawn or
				// refetched.
				if (mCompanyWebView.getVisibility() == View.VISIBLE) {
					return;
				}
				SelectView = CompanyViewSelect;
				mTextViewCompany.setBackgroundResource(R.drawable.sqmerchant_select);
				mTextViewJobsInfor.setBackgroundColor(getResources().getColor(R.color.white));
				mTextViewProductInfor.setBackgroundColor(getResources().getColor(R.color.white));
				setColor(mTextViewCompany);

				mCompanyWebView.setVisibility(View.VISIBLE);
				mJobsWebView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.GONE);
				break;
			case R.id.merchant_jobs_infor:
				if (mJobsWebView.getVisibility() == View.VISIBLE) {
					return;
				}
				SelectView = JobSelect;
				mTextViewJobsInfor.setBackgroundResource(R.drawable.sqmerchant_select);
				mTextViewProductInfor.setBackgroundColor(getResources().getColor(R.color.white));
				mTextViewCompany.setBackgroundColor(getResources().getColor(R.color.white));
				setColor(mTextViewJobsInfor);

				mCompanyWebView.setVisibility(View.GONE);
				mJobsWebView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.GONE);
				break;
			case R.id.merchant_products_infor:
				// Also returns when the product empty view is showing, so an empty or offline
				// product tab is not re-requested by tapping it again.
				if (mListView.getVisibility() == View.VISIBLE
						|| mAppsEmptyView.getVisibility() == View.VISIBLE) {
					return;
				}
				SelectView = ProductSelect;
				mTextViewProductInfor.setBackgroundResource(R.drawable.sqmerchant_select);
				mTextViewJobsInfor.setBackgroundColor(getResources().getColor(R.color.white));
				mTextViewCompany.setBackgroundColor(getResources().getColor(R.color.white));
				setColor(mTextViewProductInfor);

				mCompanyWebView.setVisibility(View.GONE);
				mJobsWebView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				if (mProductList.size() > 0) {// 如果内存里面就有就使用内存里面的
					mAdapter.setCount(mProductList);
					mListView.setAdapter(mAdapter);
					mListView.setIsLastPage(isLastPage);
				} else {
					InProductData(1);// 通过网络去获取
				}
				break;
			// Opens the popup holding the share and SMS entries, anchored under the navigation-bar
			// button.
			case R.id.myPosts:
				showPopupWindow(tvTomyPost);
				break;
			case R.id.qiye_share:
				 // The share entry does nothing until the shop has loaded. The popup can be opened
				 // before that.
				 if (mSQEnterprise != null) {
				 initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mSQEnterprise.getBranchName(), shareLink, 
						mSQEnterprise.getPic1());
				 }
				break;
			case R.id.qiye_sms:
				// Opens the SMS composer addressed to getPhone, which is a different field from
				// the getTel used for calls.
				if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getPhone())) {
					try {
						Uri smsToUri = Uri.parse("smsto:");
						Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
						sendIntent.putExtra("address",
								mSQEnterprise.getPhone());
						sendIntent.setType("vnd.android-dir/mms-sms");
						startActivityForResult(sendIntent, 1002);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.user_feedback:
					if (mSQEnterprise != null ) {
						final AppsFragmentActivity fragmentActivity = (AppsFragmentActivity) mContext;
						// Builds the feedback form fragment by class name with an (activity, 0)
						// constructor, then sets its branch flag and name through reflection if
						// those methods exist.
						Object targetDetailFragment = AppsCommonUtil.createInstanceByConstructor("com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment",
								new Class[]{AppsFragmentActivity.class, int.class},
								new Object[]{fragmentActivity, 0});
						
						try {
							Method setIsFromSQBranchesInforsDetailMethod = AppsReflectionUtil.getDeclaredMethod(targetDetailFragment, "setIsFromBranch", boolean.class);
							if (setIsFromSQBranchesInforsDetailMethod != null) {
								setIsFromSQBranchesInforsDetailMethod.invoke(targetDetailFragment, true);
							}
							
							Method setSQBranchesInforsNameMethod = AppsReflectionUtil.getDeclaredMethod(targetDetailFragment, "setBranchName", String.class);
							if (setSQBranchesInforsNameMethod != null) {
								setSQBranchesInforsNameMethod.invoke(targetDetailFragment, mSQEnterprise.getBranchName());
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
						
						// fragmentInfo is set before the push so the form has it when it starts,
						// and set again afterwards.
						AppsFragmentInfo info = MainTools.getAppsFragmentInfo(MainTools.getLynxFlexiFormFragmentInfo(mContext));
						((AppsFragment)targetDetailFragment).fragmentInfo = info;
						navigationFragment.pushNext((AppsFragment) targetDetailFragment, true);
						
						((AppsFragment) targetDetailFragment).fragmentInfo = info;
					}
					break;
			default:
				break;
		}
	}

	@Override
	public void onDestroyView() {
		if (navigationBarLayout != null && SettingView != null) {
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
	 * Reads the cached shop record under url and mId, the same key the shop response is saved
	 * with. Returns null when caching is off.
	 */
	public SQPageInfo ReadFirstCacheData() {
		SQPageInfo mSQPageInfo = null;
		if (mOpenCache) {
			mSQPageInfo = AppsCacheManager.defaultManager().ReadSQBranchesInforsfromDetailCache(mContext, url, mId);
		}
		return mSQPageInfo;
	}

	/**
	 * Reads cached product data under SecordtUrl and the shop record id, the same key that product
	 * responses are saved with.
	 */
	public SpecialPhotoInfoTabVO ReadProductsCacheData() {
		SpecialPhotoInfoTabVO mSpecialPhotoInfoTabVO = null;
		if (mOpenCache) {
			mSpecialPhotoInfoTabVO = AppsCacheManager.defaultManager().ReadSpecialPhotoInfoTabVOfromDetailCache(mContext, SecordtUrl, mSQEnterprise.getId());
		}
		return mSpecialPhotoInfoTabVO;
	}

	/**
	 * Replays the cached shop after the shop request fails. A hit redraws the page and requests
	 * member data; products are fetched only by ChooseSelectViewVisibility, when the product tab
	 * is selected and the list is empty.
	 */
	public void DealFirstLevelCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			SQPageInfo mSQPageInfo = ReadFirstCacheData();
			if (mSQPageInfo != null) {
				mSQEnterprise = mSQPageInfo;
				AllContentAppsEmptyView.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				mLinearLayoutBar.setVisibility(View.VISIBLE);
				// 如果不为空刷新界面
				refreshViewUI();
				ChooseSelectViewVisibility(SelectView);
				if (!TextUtils.isEmpty(mSQEnterprise.getMemberId())) {
					initMemberData();
				}
			} else {
				if (IsFromSQSupply_Demand) {
					createExitFragmentDialog();
					return;
				}
				// With no cached shop, the page shows either the empty-content or the no-network
				// state, depending on the flag.
				if (isHasNetWork) {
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
	 * Replays a cached product page with the same merge rules as the network product response,
	 * then shows the list or the empty or no-network state.
	 */
	public void DealProductsCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			SpecialPhotoInfoTabVO mSpecialPhotoInfoTabVO = ReadProductsCacheData();
			if (mSpecialPhotoInfoTabVO != null) {
				vo = mSpecialPhotoInfoTabVO;
				if (vo != null) {
					current = vo.getCurrent();// 得到当前的current
				}
				if (vo != null && vo.getPageInfoList() != null
						&& vo.getPageInfoList().size() > 0) {
					// 第一页时清空已有数据
					if (current == 1) {
						mProductList.clear();
						mAdapter.notifyDataSetChanged();
					}

					mProductList.addAll(vo.getPageInfoList());// 刷新界面
					mAdapter.setCount(mProductList);// 设置数据
					mListView.setAdapter(mAdapter);
				}
				// 把产品更多的按钮放进去
				if (vo != null && mProductList.size() >= vo.getCount()) {
					isLastPage = true;
					mListView.setIsLastPage(isLastPage);
				} else {
					isLastPage = false;
					mListView.setIsLastPage(isLastPage);
				}
			}
			if (mProductList.size() > 0) {
				mCompanyWebView.setVisibility(View.GONE);
				mJobsWebView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				if (SelectView == ProductSelect) {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					if (isHasNetWork) {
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
	 * Reads the cached member data keyed by the shop's member id. Returns null when caching is
	 * off.
	 */
	public MemberVo ReadMemberVoCacheData() {
		MemberVo vo = null;
		if (mOpenCache) {
			vo = AppsCacheManager.defaultManager().ReadMemberVoCache(mContext, UserURL, mSQEnterprise.getMemberId());
		}

		return vo;
	}

	/**
	 * Keeps any member data already in memory when the cache has none, and redraws whenever some
	 * is available.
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

	// 请求数据结果的回调
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String actionUrl, String json) {
		onCancelLoadingDialog();
		// An empty body matters only for the shop request, which shows the empty page and a toast.
		// Empty member or product bodies are ignored.
		if(TextUtils.isEmpty(json)){
			if(actionUrl.equals(url)){
				AllContentAppsEmptyView.setVisibility(View.VISIBLE);
				AllContentAppsEmptyView.setEmptyContentShow();
				mScrollView.setVisibility(View.GONE);
				mLinearLayoutBar.setVisibility(View.GONE);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.no_shop), Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (actionUrl.equals(url)) {
			if (mOpenCache) {
				// The raw body is cached before parsing, so a body that fails to parse is still
				// saved.
				AppsCacheManager.defaultManager().saveAndClear(mContext, url, mId, json , 1);
			}
			try {
				JSONObject datas = MainTools.subStringToJSONObject(json);
				// If parsing throws, mSQEnterprise keeps its previous value, which is null on the
				// first load, and the empty branch below runs.
				mSQEnterprise = SQPageInfo.createFromSQBranchesInforsJSON(datas);
				shareLink = datas.optString("shareLink");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mSQEnterprise != null) {
				AllContentAppsEmptyView.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				mLinearLayoutBar.setVisibility(View.VISIBLE);
				// 如果不为空刷新界面
				refreshViewUI();
				ChooseSelectViewVisibility(SelectView);
				if (!TextUtils.isEmpty(mSQEnterprise.getMemberId())) {
					initMemberData();
				}
			} else {
				if (IsFromSQSupply_Demand) {
					createExitFragmentDialog();
					return;
				}
				AllContentAppsEmptyView.setVisibility(View.VISIBLE);
				AllContentAppsEmptyView.setEmptyContentShow();
				mScrollView.setVisibility(View.GONE);
				mLinearLayoutBar.setVisibility(View.GONE);
			}
			// The first product page loads automatically once per shop response. Further pages
			// load only through onLoadMore.
			if (mSQEnterprise != null) {
				InProductData(1);// 第一次自动加载一次产品 如果不进行产品界面的操作不会再请求
			}
		} else if (actionUrl.equals(UserURL)) {// 当前人的个人资料的数据请求
			AppsLog.i("responseData", json +" |");
			JSONObject mSQEnterpriseObject = MainTools.subStringToJSONObject(json);
			if (mOpenCache) {
				// The member cache is keyed by memberId, the same key that ReadMemberVoCacheData
				// reads.
				AppsCacheManager.defaultManager().saveAndClear(mContext, UserURL, mSQEnterprise.getMemberId(), json , 1);
			}
			if (mSQEnterpriseObject != null) {
				mMemberVo = MemberVo.createFromJSON(mSQEnterpriseObject);
				if (mMemberVo != null) {
					refreshCompanyOrPersonViewUI();
				}
			}
		} else if (actionUrl.equals(SecordtUrl)) {
			try {
				JSONObject mJsonObject = MainTools.subStringToJSONObject(json);
				Log.v("responseData-ShopDetail",json.toString());
				vo = SpecialPhotoInfoTabVO.createFromJSON(mJsonObject);// 解析产品界面json数据生成vo数据
				if (vo != null) {
					current = vo.getCurrent();// 得到当前的current
				}

				if (mOpenCache && mSQEnterprise != null) {
					AppsCacheManager.defaultManager().saveAndClear(mContext, SecordtUrl, mSQEnterprise.getId(), json, 1);
				}
				// Products from each page are merged into mProductList, with page 1 replacing
				// earlier data.
				if (vo != null && vo.getPageInfoList() != null&& vo.getPageInfoList().size() > 0) {
					// 第一页时清空已有数据
					if (current == 1) {
						mProductList.clear();
						mAdapter.notifyDataSetChanged();
					}

					mProductList.addAll(vo.getPageInfoList());// 刷新界面
					mAdapter.setCount(mProductList);// 设置数据
					mListView.setAdapter(mAdapter);
				}
				// 把产品更多的按钮放进去
				if (vo != null && mProductList.size() >= vo.getCount()) {
					isLastPage = true;
					mListView.setIsLastPage(isLastPage);
				} else {
					isLastPage = false;
					mListView.setIsLastPage(isLastPage);
				}
				if (mProductList.size() > 0) {
					mCompanyWebView.setVisibility(View.GONE);
					mJobsWebView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					// The product empty view appears only while the product tab is selected, so it
					// never covers the company or jobs panel.
					if (SelectView == ProductSelect) {
						mAppsEmptyView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mAppsEmptyView.setEmptyContentShow();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 请求出错包含网络不佳
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String actionString) {
		onCancelLoadingDialog();
		if (actionString.equals(SecordtUrl)) {
			if (SelectView == ProductSelect) {// 如果当前的view是显示 产品列表
				// The cache is used only when current is 1. Example: a failed load-more after page
				// 2 leaves the list as it is, and the empty view appears only if nothing has
				// loaded at all.
				if (mOpenCache && current == 1) {
					DealProductsCacheView(false);
				} else if (mProductList.size() <= 0) {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					mAppsEmptyView.setNotNetShow();
				}
			}
		} else if (actionString.equals(url)) {
			if (mOpenCache) {// 回调里面 更新ui
				DealFirstLevelCacheView(false);
			} else {
				if (IsFromSQSupply_Demand) {
					createExitFragmentDialog();
					return;
				}
				AllContentAppsEmptyView.setVisibility(View.VISIBLE);
				AllContentAppsEmptyView.setNotNetShow();
				mScrollView.setVisibility(View.GONE);
			}
		} else if (actionString.equals(UserURL)) {// 当前人的个人资料的数据请求
			// A failed member request without caching leaves the page unchanged.
			if (mOpenCache) {
				DealMemberVoCacheView();
			}
		}
	}

	/**
	 * Shows the loaded shop's title, descriptions and picture, then sets the collect icon from the
	 * local collect database.
	 */
	public void refreshViewUI() {
		if (mSQEnterprise != null) {
			setTitle(mSQEnterprise.getBranchName());
			mCompanyWebView.loadDataWithBaseURL("",mSQEnterprise.getShortDescription(), "text/html", "UTF-8","");
			// 从服务器端请求到的数据
			mJobsWebView.loadDataWithBaseURL("",mSQEnterprise.getLongDescription(), "text/html", "UTF-8","");
			// 设置图片大小
			if (!TextUtils.isEmpty(mSQEnterprise.getPic1())) {
				// Asks the server for a resized picture by inserting "_r<w>x<h>" before the
				// extension. Example: if dip2px gives 172 and 180, ".../a.jpg" becomes
				// ".../a_r172x180.jpg".
				String subStr = String.format("_r%dx%d", AppsPxUtil.dip2px(mContext, 86.0f), AppsPxUtil
						.dip2px(mContext, 90.0f));
				String imageURl = mSQEnterprise.getPic1();
				String linkNewURL = imageURl.substring(0, imageURl.lastIndexOf(".")) + subStr
						+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
				mImageView.startLoadImage(linkNewURL, 0, true);// 从服务器端得到的图片的地址   
			} else {
				mImageView.setBackgroundDrawable(null);
				if (browseImageView != null) {
					browseImageView.setVisibility(View.VISIBLE);
				}
			}
		}
		boolean isCollect = SQCollectDao.defaultDao().isCollected(mContext, mSQEnterprise.getId());
		if (isCollect) {
			isExist = true;
			mCollectImage.setBackgroundResource(R.drawable.merchan_collected);
		} else {
			mCollectImage.setBackgroundResource(R.drawable.merchan_collect);
		}
	}

	/**
	 * Labels the owner as a person when the member type is "1" and as an enterprise for any other
	 * non-empty type. It does nothing while the label view is null.
	 */
	public void refreshCompanyOrPersonViewUI() {
		if (mPerOrCompanyTextView != null && mMemberVo != null && !TextUtils.isEmpty(mMemberVo.getType())) {
			mPerOrCompanyTextView.setVisibility(View.VISIBLE);
			if (mMemberVo.getType().equals("1")) {
				mPerOrCompanyTextView.setText(R.string.sq_person);
			} else {
				mPerOrCompanyTextView.setText(R.string.sq_enterprise);
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLastPage) {
			InProductData(current + 1);
		}

	}

	@Override
	public void doOnClick(int index) {
	}
	
	/**
	 * 点击收藏 创建一个Dilaog
	 */
	private void createDialog(String message) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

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
	 * The action is "lynxShopCollect" plus the app id, so receivers must register the same string
	 * to see collect changes.
	 */
	public void SendBroadcast() {
		String circle_action = "lynxShopCollect"
				+ AppsProjectInfo.getInstance(mContext).appID;
		Intent mIntent = new Intent(circle_action);
		mContext.sendBroadcast(mIntent);
	}

	/**
	 * Tells the user there is no shop. Both the button and the dialog's callBack close the dialog
	 * and pop this fragment.
	 */
	private void createExitFragmentDialog() {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(mContext.getResources().getString(R.string.No_created_the_company_Yellow_Pages));
		appsDialogView.setDialogBtClickinterfaceListen(new DialogBtClickinterfaceListen() {

			@Override
			public void DialogRightBTOnClick() {
			}

			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
				navigationFragment.pop();
			}

			@Override
			public void DialogLeftBTOnClick() {

			}

			@Override
			public void callBack() {
				appsDialogView.DialogCancel();
				navigationFragment.pop();
			}
		});

	}
	
	/**
	 * Must be called before onCreate, because the checks in onCreate and in the empty-shop paths
	 * read this flag.
	 */
	public void setFromSQSupply_Demand(boolean IsFromSQSupply_Demand) {
		this.IsFromSQSupply_Demand = IsFromSQSupply_Demand;
	}
	
	/**
	 * Shows the loading dialog, then opens the share step once the share bean reports it is ready.
	 */
	private void initShareParams(final String title, final String content, final String url, final String imgUrl) {
		loginDialog.show();
		WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
			
			@Override
			public void onWXShareComplete() {
				showShareDialog(title, content, url, imgUrl, true);
			}
		});
	}
	
	/**
	 * Loads the share image first. Either outcome continues to showShareDialogNow, with the bitmap
	 * or with null.
	 */
	public void showShareDialog(final String title, final String content, final String url, final String imgUrl, final boolean isShareWX){
		ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				showShareDialogNow(title, content, url, null, imgUrl, isShareWX);
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bmp) {
				onCancelLoadingDialog();
				showShareDialogNow(title, content, url, bmp, imgUrl, isShareWX);
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {}
		});
	}
	
	/**
	 * Hands sharing to MainTools.share with the "ShareApp" key.
	 */
	private void showShareDialogNow(final String title, final String content, final String url, final Bitmap bmp, final String imgUrl, final boolean isShareWX){
		/**
		 * 页面分享（普通的函数）
		 */
		MainTools.share(mContext, "ShareApp");
	}
	
	/**
	 * Creates the popup on first use and reuses it after that, re-attaching the share and SMS
	 * listeners on each show.
	 */
	private void showPopupWindow(View view) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popView = layoutInflater.inflate(R.layout.merchan_group_list, null);
			popupWindow = new PopupWindow(popView, 220, LayoutParams.WRAP_CONTENT);
		}

		product = (TextView) popView.findViewById(R.id.qiye_share);
		merchan = (TextView) popView.findViewById(R.id.qiye_sms);

		product.setOnClickListener(this);
		merchan.setOnClickListener(this);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE); 
		// Centres the 220-pixel-wide popup under the anchor, plus 10 pixels. Example: a 48-pixel
		// anchor gives -110 + 24 + 10 = -76.
		int xPos = -popupWindow.getWidth() / 2 + view.getWidth()/2 + 10; 
		popupWindow.showAsDropDown(view, xPos, 4);

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 当popupWindow消失时
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Popup content and window, both created on the first showPopupWindow call.
	 */
	private View popView;
	private PopupWindow popupWindow;
}
