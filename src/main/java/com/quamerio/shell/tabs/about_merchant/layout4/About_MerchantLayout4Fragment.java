/*
 * Shows one merchant's profile: name, contact lines, an HTML description and an auto-advancing
 * picture pager, fetched with an HTTP POST and optionally cached. The first onResume calls
 * initData, whose response arrives in httpRequestDidFinish or httpRequestDidFail. A good response
 * is parsed into companyInfors and drawn by processData; an empty or failed one falls back to the
 * cache through DealCacheView. processData also starts a self-rescheduling PAGE_SHOW message on
 * mHandler, which onPause, onDestroyView and a user drag remove. onCreateView must run before
 * anything else, because init assigns every view the later methods use.
 */
package com.quamerio.shell.tabs.about_merchant.layout4;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsPageShowAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsPullToRefreshBase;
import com.quamerio.base.views.AppsPullToRefreshScrollView;
import com.quamerio.base.views.AppsViewPagerScrollView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class About_MerchantLayout4Fragment extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener,
		ViewPager.OnPageChangeListener, AppsPageShowAdapter.AppsImageViewListener{
	/**
	 * Activity captured in onCreateView; every later request, dialog, view and cache call uses it.
	 */
	private Context mContext;
	private TextView  mCompanyName,mCompanyAddress,mCompanyEmail,mCompanyPhone,mCompanyFax,mPostCode;
	private LinearLayout MapLocation;
	private LinearLayout mRelativeLayout;
	private ImageView mImageViewIcon;
	private AppsEmptyView mAppsEmptyView;
	private AppsHttpRequest request;
	private AppsPullToRefreshScrollView mAppsPullToRefreshScrollView;
	private AppsViewPagerScrollView mScrollView;
	/**
	 * Last parsed or cached data; null means nothing is loaded yet, which onResume uses to choose
	 * between fetching and redrawing.
	 */
	private CompanyInfors companyInfors;
	private LinearLayout mCallBt;
	private ImageView mLocationImageView;
	private Resources resources;
	public WebView webView;
	public int mChooseTab = 2;
	public View popView;
	private String ServerUrL;
	private ViewPager viewPager ;
	private AppsPageControl appsPageControl ;
	/**
	 * Handed to the adapter once in onCreateView; processData clears and refills this same list,
	 * and mHandler reads its size to wrap.
	 */
	private ArrayList<AppsImageView> AppsImageViewList ;
    private	AppsPageShowAdapter mAppsPageShowAdapter ;
	/**
	 * The only message code mHandler acts on; all scheduling and removal of the auto-advance goes
	 * through it.
	 */
	private final int PAGE_SHOW = 1;
	private ArrayList<String> dataSource = new ArrayList<String>();
	/**
	 * One shared map passed to every AppsImageView.startLoadImage call.
	 */
	private HashMap<String,Object> imageMap = new HashMap<String,Object>();
	protected AppsLoadingDialog loginDialog;
	/**
	 * Read once in onCreateView; gates both cache reads in ReadCacheData and the cache write in
	 * httpRequestDidFinish.
	 */
	protected Boolean mOpenCache = false;
	/**
	 * Assigned only in initData and used with the tab id as the cache key, so it is null until the
	 * first request is built.
	 */
	private String mUrl;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = this.getActivity();
		// Defaults to false when the OpenCache entry is absent.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,
				2);
		View view = inflater.inflate(R.layout.fragment_tabs_about_merchant_layout4, container,false);
		AppsImageViewList = new ArrayList<AppsImageView>();
        mAppsPageShowAdapter = new AppsPageShowAdapter(mContext,AppsImageViewList);
		mAppsPageShowAdapter.setAppsImageViewListener(this);
		// The inflated layout goes inside this wrapper's ScrollView, and the wrapper itself is
		// what onCreateView returns.
		mAppsPullToRefreshScrollView = new AppsPullToRefreshScrollView(mContext, 1);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mAppsPullToRefreshScrollView.setLayoutParams(p);
		final ScrollView mChildScrollView = mAppsPullToRefreshScrollView.getRefreshableView();
		// Stretches short content to the full scroll height.
		mChildScrollView.setFillViewport(true);
		mChildScrollView.addView(view);
		mAppsPullToRefreshScrollView.setOnRefreshListener(new AppsPullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pulling re-runs the whole request; both HTTP callbacks call
						// onRefreshComplete to end the pull state.
						initData();
					}
				});
		// Must run before the touch listener below, since init assigns viewPager.
		init(view);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// let the pager handle the gesture until the finger is lifted
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mChildScrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					mChildScrollView.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false leaves the event to the pager's own handling.
				return false;
			}
		});
		return mAppsPullToRefreshScrollView;
	}

	/**
	 * Finds the views, attaches the shared adapter, creates the loading dialog and skins the map
	 * and call buttons with PNGs read from the asset skin path.
	 */
	public void init(View view){
		mRelativeLayout = (LinearLayout) view.findViewById(R.id.homepage4_pagecontrol_relative);
		viewPager = (ViewPager) view.findViewById(R.id.homepage4_viewpage);
		viewPager.setAdapter(mAppsPageShowAdapter);
		viewPager.setOnPageChangeListener(this);
		appsPageControl = (AppsPageControl) view.findViewById(R.id.homepage4_pagecontrol);
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.company_empty);
		mScrollView = (AppsViewPagerScrollView) view.findViewById(R.id.company_scrollview);
		mCompanyName = (TextView) view.findViewById(R.id.company_name);
		mCompanyAddress = (TextView) view.findViewById(R.id.company_address);
		mCompanyEmail = (TextView) view.findViewById(R.id.company_email);
		mCompanyPhone = (TextView) view.findViewById(R.id.company_phone);
		mCompanyFax = (TextView) view.findViewById(R.id.company_fox);
		mPostCode = (TextView) view.findViewById(R.id.company_postCode);
		// Kept for initData to build the request URL.
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		webView = (WebView) view.findViewById(R.id.company_despretion);
		MapLocation = (LinearLayout) view.findViewById(R.id.map_location);
		Bitmap bitmapmap = null;
		String skinpathmap = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/btn-location-01.png";
		try {
			bitmapmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpathmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		MapLocation.setBackgroundDrawable(new BitmapDrawable(bitmapmap));
		MapLocation.setOnClickListener(this);
		mCallBt = (LinearLayout) view.findViewById(R.id.call_phone);
		Bitmap bitmapcall = null;
		String skinpathcall = AppsDataInfo.getInstance(mContext).getSkinPath()+"/images/btn-tel-01.png";
		try {
			bitmapcall = AppsImageFactory.getInstance().getBitmapFromAssets(mContext,skinpathcall);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCallBt.setBackgroundDrawable(new BitmapDrawable(bitmapcall));
		mCallBt.setOnClickListener(this);
		resources = mContext.getResources();
	}
	

	/**
	 * Creates the request object on first use only. With server value S the URL is
	 * S/wc_mg/tabs_getAboutMerchant.action, posted with the tab id and a jsoncallback name.
	 */
	public void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params;
		params = new HashMap<String, String>();
        params.put("customizetabId", fragmentInfo.getCustomizeTabId());
        params.put("jsoncallback", "vzmappcallback");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getAboutMerchant.action");
        mUrl = stringBuffer.toString();
		// Shown before posting; both HTTP callbacks dismiss it through onCancelLoadingDialog.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(
					mContext, R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		//加载更多数据判断
		if (companyInfors == null) {
			initData();
		}else {
			mScrollView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops the auto-advance so the handler does not move a pager that is no longer on screen.
		mHandler.removeMessages(PAGE_SHOW);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		mHandler.removeMessages(PAGE_SHOW);
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_phone:
			try {
				if (companyInfors != null
						&& !TextUtils.isEmpty(companyInfors.getPhone())) {
					// ACTION_CALL dials directly; any exception from building or starting the
					// intent is swallowed, leaving the screen unchanged.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + companyInfors.getPhone()));
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.map_location:
			if (companyInfors != null) {
				// The map fragment gets the whole serialized companyInfors plus the tab id and
				// title.
				Bundle bundle = new Bundle();
				bundle.putSerializable("companyInfors", companyInfors);
				bundle.putString("customizetabId", fragmentInfo.getCustomizeTabId());
				bundle.putString("title", fragmentInfo.getTitle());
				About_MerchantLayout4MapFragment mAbout_MerchantLayout4MapFragment = new About_MerchantLayout4MapFragment();
				mAbout_MerchantLayout4MapFragment.setArguments(bundle);
				push(mAbout_MerchantLayout4MapFragment, true);

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	public void showDialog() {
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(
					mContext, R.string.str_loading));
		}
	}

	
	/**
	 * Each text field shows its label alone when the value is empty, else the label followed by
	 * the value; a fax of 123 shows the fax label then 123. A null companyInfors switches to the
	 * empty view instead.
	 */
	protected void processData() {
		if (companyInfors != null) {
			mScrollView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			if (TextUtils.isEmpty(companyInfors.getName())) {
				mCompanyName.setText("");
			} else {
				mCompanyName.setText(companyInfors.getName());
			}
			if (TextUtils.isEmpty(companyInfors.getEmail())) {
				mCompanyEmail.setText(""+resources.getString(R.string.email_title));
			} else {
				mCompanyEmail.setText(resources.getString(R.string.email_title) + companyInfors.getEmail());
			}

			if (TextUtils.isEmpty(companyInfors.getFax())) {
				mCompanyFax.setText(""+resources.getString(R.string.fax_title));
			} else {
				mCompanyFax.setText(resources.getString(R.string.fax_title) + companyInfors.getFax());
			}
			if (TextUtils.isEmpty(companyInfors.getAddress())) {
				mCompanyAddress.setText(""+resources.getString(R.string.adress_title));
			} else {
				mCompanyAddress.setText(resources.getString(R.string.adress_title)+ companyInfors.getAddress());
			}
			if (TextUtils.isEmpty(companyInfors.getPhone())) {
				mCompanyPhone.setText(""+resources.getString(R.string.company_phone_title));
			} else {
				mCompanyPhone.setText(resources.getString(R.string.company_phone_title) + companyInfors.getPhone());
			}
			
			if (TextUtils.isEmpty(companyInfors.getPostCode())) {
				mPostCode.setText(""+resources.getString(R.string.postcode_title));
			} else {
				mPostCode.setText(resources.getString(R.string.postcode_title) + companyInfors.getPostCode());
			}
			// The description is rendered as UTF-8 HTML with no base URL.
			webView.loadDataWithBaseURL(null, companyInfors.getDetailDescription(),
					"text/html", "utf-8", null);
			if (companyInfors != null && companyInfors.getPicArry() != null
					&& companyInfors.getPicArry().size() > 0) {
				dataSource.clear();
				dataSource.addAll(companyInfors.getPicArry());
				AppsImageViewList.clear();
				// The adapter is told about the cleared list before new views are added, so the
				// pager does not see the old count.
				mAppsPageShowAdapter.notifyDataSetChanged();
				if (dataSource != null && dataSource.size() > 0) {
					for (int i = 0; i < dataSource.size(); i++) {
						// One image view per picture URL; three URLs give three pages and a page
						// control of size 3 starting at page 0.
						AppsImageView mAppsImageView = new AppsImageView(mContext);
						mAppsImageView.startLoadImage(dataSource.get(i),
							0, true, imageMap);
						AppsImageViewList.add(mAppsImageView);
					}
					viewPager.setAdapter(mAppsPageShowAdapter);
					mAppsPageShowAdapter.setCount(AppsImageViewList);
					if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
						appsPageControl.setPageSize(AppsImageViewList.size());
						appsPageControl.setVisibility(View.VISIBLE);
						appsPageControl.setCurrentPage(0);
						// First automatic advance comes 2000 ms after the pictures are shown.
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
					}
				}

			} else {
				AppsImageViewList.clear();
				viewPager.setAdapter(mAppsPageShowAdapter);
				mAppsPageShowAdapter.setCount(AppsImageViewList);
				// INVISIBLE keeps the indicator's space in the layout while hiding it.
				appsPageControl.setVisibility(View.INVISIBLE);
			}
		} else {
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyShow();
		}
	}
	
	//读取缓存中的内容
	 public CompanyInfors ReadCacheData() {
		 // Returns null when caching is off or nothing is stored under mUrl and the tab id.
		 CompanyInfors myCompanyInfors = null;
			if (mOpenCache) {
				myCompanyInfors = AppsCacheManager.defaultManager()
						.ReadCompanyInforAboutMerchantCache(mContext,mUrl, fragmentInfo.getCustomizeTabId());
			}
		return myCompanyInfors;
	}
	 //处理显示的View
	 public void DealCacheView(boolean isHasNetWork) {
			// With caching off nothing changes, so an empty response then leaves whatever the
			// screen showed before. A cache miss shows the no-network view whatever isHasNetWork
			// says.
			if (mOpenCache) {
				CompanyInfors myCompanyInforso = ReadCacheData();
				if (myCompanyInforso != null) {
					companyInfors = myCompanyInforso;
					if (companyInfors != null) {
						mScrollView.setVisibility(View.VISIBLE);
						mAppsEmptyView.setVisibility(View.GONE);
						processData();
					} else {
						mScrollView.setVisibility(View.GONE);
						mAppsEmptyView.setVisibility(View.VISIBLE);
						if (isHasNetWork) {
							mAppsEmptyView.setEmptyContentShow();
						} else {
							mAppsEmptyView.setNotNetShow();
						}
					}
				} else {
					mScrollView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setNotNetShow();
				}
			}
	 }

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Dialog and pull state are cleared first so they end on every path below.
		onCancelLoadingDialog();
		mAppsPullToRefreshScrollView.onRefreshComplete();
		if (TextUtils.isEmpty(responseData)) {
			// An empty body is handled like a miss and tries the cache.
			DealCacheView(true);
		} else if (responseData != null) {
			JSONObject mJsonObject;
			try {
				mJsonObject = MainTools.subStringToJSONObject(responseData);
				if (mJsonObject != null) {
					// The raw response is cached before parsing, keyed by mUrl and the tab id.
					if (mOpenCache) {
						AppsCacheManager.defaultManager().saveAndClear(mContext, 
								mUrl, fragmentInfo.getCustomizeTabId(), responseData,
								1);
					}
					// If parsing throws, companyInfors keeps its earlier value, so a refresh that
					// gets a bad body still shows the previous data.
					companyInfors = CompanyInfors.createFromJSON(mJsonObject);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (companyInfors != null) {
				mScrollView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				processData();
			} else {
				mScrollView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsPullToRefreshScrollView.onRefreshComplete();
		// Without caching the no-network view is shown directly.
		if (mOpenCache) {
			DealCacheView(false);
		} else {
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setNotNetShow();
		}
	}
	

	@Override
	public void onPageScrollStateChanged(int status) {
		// ViewPager states: 2 is settling and 1 is dragging. Dragging stops the timer; settling
		// restarts it, so the next advance comes 2000 ms after release. Removing before sending
		// keeps at most one PAGE_SHOW pending.
		if (status == 2) {
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
		} else if (status == 1) {
			mHandler.removeMessages(PAGE_SHOW);
		}
	}

	@Override
	public void didClick(View imageView, int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Runs for both swipes and timer advances, so the indicator tracks either.
		appsPageControl.setCurrentPage(position);
	}
	
	// advances the image pager every two seconds, wrapping to the first page
	private	final Handler	mHandler	= new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == PAGE_SHOW) {
					if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
						int myposition = viewPager.getCurrentItem();
						// With three images, page 2 wraps to page 0 and page 0 moves to 1. The
						// message is re-sent only while the list is non-empty, so an empty list
						// ends the loop.
						if (myposition == AppsImageViewList.size() - 1) {
							viewPager.setCurrentItem(0);
						} else {
							int position = viewPager.getCurrentItem() + 1;
							viewPager.setCurrentItem(position);
						}
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 2000);
					}
				}
			}
	};
}
