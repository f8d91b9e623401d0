/*
 * Builds a home page with an auto-advancing image carousel, a list of tab shortcuts laid out four
 * per row, a bottom bar with phone and map buttons, and a logo placed in the navigation bar.
 * onCreate builds the two endpoint URLs, one for advertisements and one for home page data.
 * onCreateView builds the views and posts one or both requests. httpRequestDidFinish and
 * httpRequestDidFail tell the replies apart by comparing the action string with those URLs. Every
 * path that fills the carousel rebuilds the shared AppsImageViewList, updates the page control and
 * starts mHandler, which moves to the next page every 3000 ms. onDestroyView removes the logo,
 * restores the content margin and stops the timer.
 */
package com.quamerio.shell.home_page.layout23;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.AppsPageShowAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsHomePageListView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.base.vo.nh.HomaPageAdvertisement;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseMapFragment;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own listener for taps on the bottom bar, for the loading dialog's cancel,
 * for both HTTP replies, for carousel page changes and for taps on carousel images (didClick).
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout23Fragment extends AppsRootFragment implements
		View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener, ViewPager.OnPageChangeListener,
		AppsPageShowAdapter.AppsImageViewListener {

	private Context mContext; // 上下文
	private String ServerUrL; // 服务器地址
	private HomePageinfor mHomePageinfor; // 首页数据
	private AppsPageShowAdapter mAppsPageShowAdapter; // 轮播
	private AppsPageControl appsPageControl; // 页码
	/**
	 * Layout params for the bottom button bar; showButtonBar adds an ALIGN_PARENT_BOTTOM rule so
	 * the bar sits at the bottom of the container.
	 */
	RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
	private LinearLayout linear_bottom;
	private AppsHomePageListView listHomePage23;
	private ImageView imagePhone; // 底部打电话
	private ImageView imageMap; // 底部地图
	private Home_PageLayout23FragmentViewAdapter mHome_PageLayout23FragmentViewAdapter;
	private View buttonBar;
	/**
	 * Picture URLs taken from the home page data; at most the first five become carousel pages.
	 */
	private ArrayList<String> dataSource = new ArrayList<String>();
	/**
	 * Carousel page last selected, kept in the field so a rebuilt view can reopen on the same
	 * page.
	 */
	private int mSelectPosition = 0;
	private ViewPager viewPager; // 轮播
	private ArrayList<AppsImageView> AppsImageViewList; // 轮播的数据
	private ArrayList<AppsFragmentInfoList> AppsFragmentInfoList; // 界面的数据
	/**
	 * The what-code of the single message mHandler uses to advance the carousel.
	 */
	private final int PAGE_SHOW = 1;
	/**
	 * Passed to every AppsImageView.startLoadImage/startReSizeLoadImage call, so all carousel
	 * loads share one map.
	 */
	private HashMap<String, Object> imagesMap = new HashMap<String, Object>();
	/**
	 * Despite its name, this holds the advertisement endpoint; httpRequestDidFinish and
	 * httpRequestDidFail compare the action string with it to send the reply down the
	 * advertisement path.
	 */
	private String homePageUrl;
	AppsHttpRequest ADVertiserequest;
	AppsHttpRequest request;
	/**
	 * The home page data endpoint; it also serves as the action key and the cache key for that
	 * reply.
	 */
	private String url;
	/**
	 * Parsed advertisement list, kept across view rebuilds so getAdvertisement can refill the
	 * carousel without a new request. didClick indexes it by carousel position.
	 */
	private ArrayList<HomaPageAdvertisement> mHomaPageArrays;
	private RelativeLayout containerView;
	private boolean isRemove = false;
	private View navigationLogo;
	private ImageView imageLogo;
	/**
	 * Shared by addLogoImage and showButtonBar, which both assign it; onDestroyView and
	 * setMarginBootoom later reset the margins on whichever params were assigned last.
	 */
	RelativeLayout.LayoutParams lp;
	private ArrayList<String> iconList;
	private LinearLayout linearLayout;
	private RelativeLayout navigationBarLayout;
	/**
	 * While true, the carousel shows advertisements and the home page reply only fills
	 * mHomePageinfor. While false, the carousel shows the home page pictures.
	 */
	private boolean isADVertise = true;
	private String customizedTabId;
	private AppsRootFragment moreFragment;
	private RelativeLayout mRelativeLayoutBG;
	private LinearLayout topNavLayout;
	protected AppsLoadingDialog loginDialog;
	/**
	 * Read once in onCreate from the local config "cache.data"/"OpenCache" (default false). It
	 * decides whether replies are written to the cache and whether DealCacheView reads it.
	 */
	protected Boolean mOpenCache = false;
	private int type;

	public Home_PageLayout23Fragment(AppsFragmentActivity activity,
			int containerId) {
		super(activity, containerId);
	}

	public Home_PageLayout23Fragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each StringBuffer below joins server + "/wc_mg/" + action name, giving the two URLs that
		// serve as request targets, routing keys and cache keys.
		mContext = getActivity();
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();// 找到服务器地址
		// mOpenCache has to be set before any request goes out, since the reply handlers check it.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",false,2);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getAdvertisement.action");
		homePageUrl = stringBuffer.toString();
		
		StringBuffer stringBufferurl = new StringBuffer();
		stringBufferurl.append(ServerUrL);
		stringBufferurl.append("/");
		stringBufferurl.append("wc_mg");
		stringBufferurl.append("/");
		stringBufferurl.append("tabs_getHomePage.action");
		url = stringBufferurl.toString();
	}


	/**
	 * Flat list of all tabs; convertToListViewAppsFragmentInfoList groups it into rows of four for
	 * the list adapter.
	 */
	ArrayList<AppsFragmentInfo> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fresh collections on every view creation, so initViews rebuilds the icon list and the
		// rows from AppsDataInfo instead of appending to old data.
		AppsFragmentInfoList = new ArrayList<AppsFragmentInfoList>();
		list = new ArrayList<AppsFragmentInfo>();
		iconList = new ArrayList<String>();
		isRemove = false;
		containerView = (RelativeLayout) this.getFragmentContainerLayout();
		// Removes the bar left in the container by the previous view, because initViews inflates a
		// new buttonBar and showButtonBar adds it again.
		if (containerView != null & buttonBar != null) {
			containerView.removeView(buttonBar);
		}
		// Runs before initViews calls addLogoImage, so the navigation bar never ends up holding
		// two logo views.
		removeLogoImage();
		if (navigationBarLayout == null) {
			navigationBarLayout = (RelativeLayout) this.getNavigationView();
		}
		View view = inflater.inflate(
				R.layout.fragment_home_page_layout23, container, false);
		// Used as the cache key, together with the URL, when replies are saved and read.
		customizedTabId = AppsDataInfo.getInstance(getActivity()).getHomePage().getCustomizeTabId();
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageShowAdapter = new AppsPageShowAdapter(mContext,
				AppsImageViewList); // 初始化
		mAppsPageShowAdapter.setAppsImageViewListener(this);
		// initViews has to run before the carousel code below, since it creates viewPager and
		// appsPageControl.
		initViews(view);
		// In advertisement mode the advertisements drive the carousel, and the home page data is
		// still requested once if it is missing, so phone and map have data.
		if (isADVertise) {
			getAdvertisement();
			if (mHomePageinfor == null) {
				initData();
			}
		} else {
			if (mHomePageinfor == null) {
				initData();
			} else {
				if (mHomePageinfor != null
						&& mHomePageinfor.getPicArry() != null
						&& mHomePageinfor.getPicArry().size() >= 0) {


					if (mHomePageinfor != null
							&& mHomePageinfor.getPicArry() != null
							&& mHomePageinfor.getPicArry().size() > 0) {
						// Rebuilds the carousel from home page data kept from an earlier view. The
						// page count is capped at 5: for example, 7 pictures give 5 pages and 3
						// pictures give 3 pages.
						dataSource.clear();
						dataSource.addAll(mHomePageinfor.getPicArry());
						AppsImageViewList.clear();
						mAppsPageShowAdapter.notifyDataSetChanged();
						if (dataSource != null && dataSource.size() > 0) {
							int size = 5;
							if (dataSource.size() < 5) {
								size = dataSource.size();
							}
							for (int i = 0; i < size; i++) {
								AppsImageView mAppsImageView = new AppsImageView(
										mContext);
								mAppsImageView.startLoadImage(
										dataSource.get(i),
										0,
										true,
										imagesMap);
								AppsImageViewList.add(mAppsImageView);
							}
							mAppsPageShowAdapter.setCount(AppsImageViewList);
							if (AppsImageViewList != null
									&& AppsImageViewList.size() > 0) {
								Log.i("gg", "dataSource----" + dataSource);
								appsPageControl.setPageSize(AppsImageViewList
										.size());
								// Reopens on the page the user last saw, then the 3000 ms timer
								// starts auto-advancing from there.
								appsPageControl.setCurrentPage(mSelectPosition);
								viewPager.setCurrentItem(mSelectPosition);
								mHandler.sendEmptyMessageDelayed(PAGE_SHOW,
										3000);
							}
						}
					}
				} else {
					getHomepageLogo();
				}
			}
		}
		return view;
	}

	/**
	 * Posts the advertisement request with customizetabId and the jsoncallback name. The reply
	 * comes back through httpRequestDidFinish with homePageUrl as its action.
	 */
	protected void onAdvertisement() {

		// The request object is created once and reused on later calls.
		if (ADVertiserequest == null) {
			ADVertiserequest = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", getCustomizetabId());
		params.put("jsoncallback", "vzmappcallback");
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		ADVertiserequest.post(this, homePageUrl, params);
	}

	/**
	 * First call (no stored list) fetches from the server. Later calls rebuild the carousel from
	 * the stored list; if that list is empty or its first image is empty, the theme icon is shown
	 * instead.
	 */
	public void getAdvertisement() {
		if (mHomaPageArrays == null) {
			onAdvertisement();
		} else {
			if (mHomaPageArrays != null && mHomaPageArrays.size() > 0
					&& !TextUtils.isEmpty(mHomaPageArrays.get(0).getImage())) {
				if (mHomaPageArrays != null
						&& mHomaPageArrays.get(0).getImage() != null
						&& mHomaPageArrays.size() > 0) {
					dataSource.clear();
					AppsImageViewList.clear();
					mAppsPageShowAdapter.notifyDataSetChanged();
					// Unlike the home page pictures, every advertisement becomes a page, with no
					// cap of five.
					for (int i = 0; i < mHomaPageArrays.size(); i++) {
						AppsImageView mAppsImageView = new AppsImageView(
								mContext);
						String urlImage = mHomaPageArrays.get(i).getImage();
						mAppsImageView.startLoadImage(urlImage, 0, true, imagesMap);
						AppsImageViewList.add(mAppsImageView);
					}
					mAppsPageShowAdapter
							.setCount(AppsImageViewList);
					if (AppsImageViewList != null
							&& AppsImageViewList.size() > 0) {
						appsPageControl.setPageSize(AppsImageViewList.size());
						appsPageControl.setCurrentPage(mSelectPosition);
						viewPager.setCurrentItem(mSelectPosition);
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
					}
				}
			} else {
				getHomepageLogo();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the navigation bar with an empty title, since the logo view added by addLogoImage
		// takes the place of a title.
		showNavigationBar(true);
		setTitle("");
	}

	public void initViews(View view) {
		mRelativeLayoutBG = (RelativeLayout) view
				.findViewById(R.id.layout23_bg_relative);
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_page_layout23_headview, null);
		viewPager = (ViewPager) headerView.findViewById(R.id.homepage23_viewpage);
		viewPager.setAdapter(mAppsPageShowAdapter); // 设置轮播图
		appsPageControl = (AppsPageControl) headerView
				.findViewById(R.id.homepage23_pagecontrol);
		appsPageControl.setCurrentPage(mSelectPosition);
		viewPager.setCurrentItem(mSelectPosition);
		viewPager.setOnPageChangeListener(this);
		// 0.5625 is 9:16, so the carousel is full width with a 16:9 height; for example, a 1080 px
		// screen width gives int(607.5) = 607 px.
		float size=0.5625f;
		int height = (int)(AppsSplashActivity.screenWidth*size);
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(
				AppsSplashActivity.screenWidth, height));
		buttonBar = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_page_layout23_buttonbar, null);
		navigationLogo = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_page_layout23_logo, null);
		
		// The bar background and both buttons are loaded from the skin's asset folder. If loading
		// throws IOException, the bitmap stays null and is still wrapped in a BitmapDrawable.
		linear_bottom = (LinearLayout) buttonBar
				.findViewById(R.id.linear_bottom);
		Bitmap bottom=null;
		try {
			bottom = AppsImageFactory
					.getInstance()
					.getBitmapFromAssets(getActivity(),
							AppsDataInfo.getInstance(getActivity()).getSkinPath()
							+ "/images/button-bar-bg.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		linear_bottom
				.setBackgroundDrawable(new BitmapDrawable(bottom));

		imagePhone = (ImageView) buttonBar.findViewById(R.id.buttonbar_phone);
		Bitmap phone=null;
		try {
			phone = AppsImageFactory
					.getInstance()
					.getBitmapFromAssets(getActivity(),
							AppsDataInfo.getInstance(getActivity()).getSkinPath()
							+ "/images/button-bar-tel.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		imagePhone.setBackgroundDrawable(new BitmapDrawable(phone));
		imagePhone.setOnClickListener(this);

		imageMap = (ImageView) buttonBar.findViewById(R.id.buttonbar_map);
		Bitmap map=null;
		try {
			map = AppsImageFactory
					.getInstance()
					.getBitmapFromAssets(getActivity(),
							AppsDataInfo.getInstance(getActivity()).getSkinPath()
							+ "/images/button-bar-location.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageMap
				.setBackgroundDrawable(new BitmapDrawable(map));
		imageMap.setOnClickListener(this);
		// Builds iconList from the tab icon table in the same order as the tabs, so the adapter
		// can use the same flat index (row*4 + column) for both. The first entry of each icon
		// record is used.
		int iconCount = AppsDataInfo.getInstance(mContext).getAllTabIconsListNoMore().size();
		// Only fills iconList while it is empty; onCreateView gives it a fresh empty list before
		// each call.
		if (list == null || iconList.size() < 1) {
			for (int i = 0; i < iconCount; i++) {
				String icon = AppsDataInfo.getInstance(mContext).getAllTabIconsListNoMore().get(i).get(0);
				iconList.add(icon);

			}
		}
		if (list == null || list.size() < 1) {
			list = (ArrayList<AppsFragmentInfo>) AppsDataInfo.getInstance(getActivity()).getAllTabList();
		}
		if (AppsFragmentInfoList == null || AppsFragmentInfoList.size() < 1) {
			AppsFragmentInfoList = convertToListViewAppsFragmentInfoList(list);
		}
		listHomePage23 = (AppsHomePageListView) view
				.findViewById(R.id.listview_homepage23);
		
		// While a finger is down or moving on the carousel, the list is told not to intercept, so
		// horizontal swipes reach the pager. ACTION_UP hands control back. Returning false lets
		// the pager handle the event as usual.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					listHomePage23.requestDisallowInterceptTouchEvent(false);
				}else{
				  listHomePage23.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
		mHome_PageLayout23FragmentViewAdapter = new Home_PageLayout23FragmentViewAdapter(
				AppsFragmentInfoList, mContext);
		
		View footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_page_layout23_footview, null);
		// The carousel scrolls with the list as its header. Header and footer are added before
		// setAdapter.
		listHomePage23.addHeaderView(headerView);
		listHomePage23.setDividerHeight(0);
		listHomePage23.addFooterView(footView);
		listHomePage23.setAdapter(mHome_PageLayout23FragmentViewAdapter);
		if (AppsFragmentInfoList != null && AppsFragmentInfoList.size() > 0) {
			mHome_PageLayout23FragmentViewAdapter
					.setCount(AppsFragmentInfoList);
		}
		// Logo is added before showButtonBar, so lp ends up holding the content area params that
		// onDestroyView later adjusts.
		addLogoImage();
		showButtonBar();
	}

	/**
	 * Fallback when there are no home page pictures: clears the carousel and shows a single page
	 * with the skin's themeIcon.png. The carousel stays empty if that asset can't be loaded.
	 */
	public void getHomepageLogo() {
			if (mHomePageinfor == null
					|| mHomePageinfor.getPicArry() == null || mHomePageinfor.getPicArry().size() <= 0) {
				AppsImageViewList.clear();
				mAppsPageShowAdapter.notifyDataSetChanged();
				String navBarBackgroundString = (AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/themeIcon.png");
				Bitmap navBarBackgroundBitmapbg=null;
				try {
					navBarBackgroundBitmapbg = AppsImageFactory
							.getInstance()
							.getBitmapFromAssets(mContext,
									navBarBackgroundString);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (navBarBackgroundBitmapbg != null) {
					AppsImageView mAppsImageView = new AppsImageView(mContext);
					mAppsImageView.setBackgroundDrawable(new BitmapDrawable(navBarBackgroundBitmapbg));
					AppsImageViewList.add(mAppsImageView);
					mAppsPageShowAdapter
					.setCount(AppsImageViewList);
				}
			}

	}

	/**
	 * Description：获取首页信息.
	 */
	public void initData() {
		// Dismisses any open loading dialog before showing it again for this request.
		onCancelLoadingDialog();
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");// 回调函数名
		// Both requests use the loading page's customize tab ID, not the customizedTabId field.
		params.put("customizetabId", getCustomizetabId());
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, url, params);
	}

	public String getCustomizetabId() {
		return AppsDataInfo.getInstance(mContext).getLoadingPageCustomizeTabID();
	}

	@Override
	public void onClick(View v) {
		int hId = v.getId();
		switch (hId) {

		case R.id.buttonbar_map:

			// Setting isRemove lets a later removeButtonBar call take the bar out while the map
			// page is shown.
			isRemove = true;
			Bundle bundle = new Bundle();
			// The map page gets the whole home page info object, which may still be null if the
			// home page request has not finished.
			bundle.putSerializable("mHomePageinfor", mHomePageinfor);
			bundle.putString("customizetabId", fragmentInfo.getCustomizeTabId());
			Home_PageLayoutBaseMapFragment mHome_PageLayoutBaseMapFragment = new Home_PageLayoutBaseMapFragment();
			mHome_PageLayoutBaseMapFragment.setArguments(bundle);
			push(mHome_PageLayoutBaseMapFragment, true);
			break;
		case R.id.buttonbar_phone: // 底部的电话
			try {
				// The call starts only when the home page data carries a phone number.
				// Intent.ACTION_CALL dials directly, and any exception it raises is caught, so the
				// tap just does nothing.
				if (mHomePageinfor != null && !TextUtils.isEmpty(mHomePageinfor.getPhone())) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ mHomePageinfor.getPhone()));
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}

	}

	// 跳转界面
	@Override
	public void select(final int index) {

		// Indexes beyond the tab list are ignored; the adapter computes the index as row*4 +
		// column, so for example row 2, column 1 gives index 9.
		if (index > fragmentList.size() - 1) {
			return;
		}
		AppsFragmentInfo info = fragmentList.get(index);
		// 如果为会员中心Fragment，且用户未登录，跳转登录界面
		if (info != null && MainTools.LogOutJumpToMember(getActivity(), info)) {
			return;
		}
		// The bundle carries the tab's class name, IDs, title and index to pushNext, which opens
		// that tab's fragment.
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());
		super.pushNext(info.getClassName(), true, b);

	}

	// 内部跳转方式：回到根界面后执行select
	@Override
	public void sendDirect(String tabID, final int index, boolean shouldDirect) {

		// Waits 50 ms, then returns to the root page and opens the tab at index from there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				popToRoot();
				select(index);
			}
		}, 50);
	}

	@Override
	public void onDestroyView() {
		removeLogoImage();
		// Gives the content area a 44 dp bottom margin again on the way out. This needs
		// showButtonBar to have run, since lp and linearLayout come from it.
		lp.setMargins(0, 0, 0, AppsPxUtil.dip2px(getActivity(), 44.0f));
		linearLayout.setLayoutParams(lp);
		appsFragmentsetShareBtINVISIBLE();
		// Stops the auto-advance timer so it does not keep moving a viewPager that has been
		// destroyed.
		mHandler.removeMessages(PAGE_SHOW);
		super.onDestroyView();
    }


	/**
	 * Description：分享app.
	 */
	public void ShareAppLink() {

		if (mHomePageinfor != null
				&& !TextUtils.isEmpty(mHomePageinfor.getmPlatformList().get(0)
						.getQRCodeURL())) {
			String appShareLink = mHomePageinfor.getmPlatformList().get(0)
					.getQRCodeURL();
		}

	}


	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Returns null when caching is off or nothing is stored for the home page URL and
	 * customizedTabId.
	 */
	public HomePageinfor ReadCacheData() {
		HomePageinfor myHomePageinfor = null;
		if (mOpenCache) {
			myHomePageinfor = AppsCacheManager.defaultManager().ReadHomePageinforCache(mContext,
				url, customizedTabId);
		}
		return myHomePageinfor;
	}

	/**
	 * Used when a reply is empty or the home page request fails. It replaces mHomePageinfor with
	 * cached data when caching is on and then rebuilds the carousel from up to five pictures. With
	 * no pictures it falls back to the theme icon.
	 */
	public void DealCacheView() {
		if (mOpenCache) {
			mHomePageinfor = ReadCacheData();
		}
		if (mHomePageinfor != null
				&& mHomePageinfor.getPicArry() != null
				&& mHomePageinfor.getPicArry().size() > 0) {
			if (mHomePageinfor != null
					&& mHomePageinfor.getPicArry() != null
					&& mHomePageinfor.getPicArry().size() > 0) {
				dataSource.clear();
				dataSource.addAll(mHomePageinfor.getPicArry());
				if (dataSource != null && dataSource.size() > 0) {
					AppsImageViewList.clear();
					mAppsPageShowAdapter.notifyDataSetChanged();
					int size = 5;
					if (dataSource.size() < 5) {
						size = dataSource.size();
					}
					for (int i = 0; i < size; i++) {
						AppsImageView mAppsImageView = new AppsImageView(
								mContext);
						// The cached path loads images with startReSizeLoadImage, while the live
						// paths use startLoadImage.
						mAppsImageView.startReSizeLoadImage(
								dataSource.get(i),
								0, true, imagesMap);
						AppsImageViewList.add(mAppsImageView);
					}
					mAppsPageShowAdapter
							.setCount(AppsImageViewList);
					if (AppsImageViewList != null
							&& AppsImageViewList.size() > 0) {
						appsPageControl.setPageSize(AppsImageViewList
								.size());
						appsPageControl
								.setCurrentPage(mSelectPosition);
						// The page control shows the old position, but mSelectPosition is reset to
						// 0 and viewPager is not moved.
						mSelectPosition = 0;
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
					}
				}
			}
		} else {
			getHomepageLogo();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// An empty reply to either request goes to the cache/theme-icon fallback.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView();
			return;
		}


		// Home page reply. It is parsed only if subStringToJSONObject succeeds, and it is cached
		// only after a successful parse.
		if (action.equals(url)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = MainTools.subStringToJSONObject(responseData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (jsonObject != null) {
				if (mOpenCache){
					AppsCacheManager.defaultManager().saveAndClear(mContext,
							url, customizedTabId,
							responseData, 1);
				}
				 mHomePageinfor = MainTools.jsonParseHomePage(jsonObject);
			// In advertisement mode the reply only fills mHomePageinfor, for the phone and map
			// buttons, and the carousel is left alone.
			if (!isADVertise) {
				if(mHomePageinfor != null
							&& mHomePageinfor.getPicArry() != null
							&& mHomePageinfor.getPicArry().size() > 0) {
							if (mHomePageinfor != null
									&& mHomePageinfor.getPicArry() != null
									&& mHomePageinfor.getPicArry().size() > 0) {
								dataSource.clear();
								dataSource.addAll(mHomePageinfor.getPicArry());
								if (dataSource != null && dataSource.size() > 0) {
									AppsImageViewList.clear();
									mAppsPageShowAdapter.notifyDataSetChanged();
									// Same cap as elsewhere: the carousel shows at most the first
									// five pictures.
									int size = 5;
									if (dataSource.size() < 5) {
										size = dataSource.size();
									}
									for (int i = 0; i < size; i++) {
										AppsImageView mAppsImageView = new AppsImageView(
												mContext);
										mAppsImageView.startLoadImage(
												dataSource.get(i),
												0,
												true,
												imagesMap);
										AppsImageViewList.add(mAppsImageView);
									}
									mAppsPageShowAdapter
											.setCount(AppsImageViewList);
									if (AppsImageViewList != null
											&& AppsImageViewList.size() > 0) {
										appsPageControl.setPageSize(AppsImageViewList
												.size());
										appsPageControl
												.setCurrentPage(mSelectPosition);
										mSelectPosition = 0;
										mHandler.sendEmptyMessageDelayed(PAGE_SHOW,
												3000);
									}
								}
							}
						} else {
							getHomepageLogo();
						}
				}
			}
		} else if(action.equals(homePageUrl)){
			try {
				JSONArray jsonArray = MainTools.subStringToJSONArray(responseData);
				// The raw reply is cached only after subStringToJSONArray has succeeded.
				if (mOpenCache) {
					AppsCacheManager.defaultManager().saveAndClear(mContext,
							homePageUrl,customizedTabId,
							responseData, 1);
				}
					mHomaPageArrays = HomaPageAdvertisement.createFromJSON(jsonArray);
					// The carousel is filled from the advertisements only when the first one has a
					// non-empty image. Otherwise the theme icon page is shown.
					if (mHomaPageArrays != null && mHomaPageArrays.size() > 0
							&& !TextUtils.isEmpty(mHomaPageArrays.get(0).getImage())) {

						if (mHomaPageArrays != null
								&& mHomaPageArrays.get(0).getImage() != null
								&& mHomaPageArrays.size() > 0) {
							dataSource.clear();
							AppsImageViewList.clear();
							mAppsPageShowAdapter.notifyDataSetChanged();
							for (int i = 0; i < mHomaPageArrays.size(); i++) {
								AppsImageView mAppsImageView = new AppsImageView(
										mContext);
								String urlImage = mHomaPageArrays.get(i).getImage();
								mAppsImageView.startLoadImage(urlImage, 0, true, imagesMap);
								AppsImageViewList.add(mAppsImageView);
							}
							mAppsPageShowAdapter
									.setCount(AppsImageViewList);
							if (AppsImageViewList != null
									&& AppsImageViewList.size() > 0) {
								appsPageControl.setPageSize(AppsImageViewList.size());
								appsPageControl.setCurrentPage(mSelectPosition);
								viewPager.setCurrentItem(mSelectPosition);
								mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
							}
						}
					} else {
						getHomepageLogo();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// A failed home page request changes the carousel only when it shows home page pictures. A
		// failed advertisement request always falls back to the theme icon.
		if (action.equals(url)){
			if (!isADVertise){
				if (mOpenCache) {
					DealCacheView();
				} else {
					getHomepageLogo();
				}
			}
		}else if (action.equals(homePageUrl)) {
			getHomepageLogo();
		}
	}

	/**
	 * Holds the four cells of one list row, each made of a container, an icon and a title, so
	 * getView can skip repeated findViewById calls on recycled rows.
	 */
	class ViewHolder {
		RelativeLayout mLinearLayoutImageView1;
		RelativeLayout mLinearLayoutImageView2;
		RelativeLayout mLinearLayoutImageView3;
		RelativeLayout mLinearLayoutImageView4;
		ImageView mImageview1;
		ImageView mImageview2;
		ImageView mImageview3;
		ImageView mImageview4;
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;

	}



	/**
	 * List adapter that draws one row per group of four tabs and sends cell taps to select with
	 * the flat tab index.
	 */
	public class Home_PageLayout23FragmentViewAdapter extends
			AppsMyBaseAdapter<AppsFragmentInfoList> {
		Bitmap homePagemenuBitmap;
		public Home_PageLayout23FragmentViewAdapter(
				List<AppsFragmentInfoList> listObject, Context mContext) {
			super(listObject, mContext);
			try {
				// The menu cell background is loaded once per adapter and shared by every cell
				// that has a tab.
				homePagemenuBitmap = AppsImageFactory
						.getInstance()
						.getBitmapFromAssets(
								getActivity(),
								AppsDataInfo.getInstance(getActivity()).getSkinPath()
										+ "/images/menubg.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// Inflates and tags a holder only for new rows; recycled rows reuse the tagged holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_home_page_layout23_cell, null);
				holder.mImageview1 = (ImageView)convertView.findViewById(R.id.homepage23_img1);
				holder.mImageview2 = (ImageView)convertView.findViewById(R.id.homepage23_img2);
				holder.mImageview3 = (ImageView)convertView.findViewById(R.id.homepage23_img3);
				holder.mImageview4 = (ImageView)convertView.findViewById(R.id.homepage23_img4);
				holder.mLinearLayoutImageView1 = (RelativeLayout)convertView.findViewById(R.id.homepage23_nar_ralative1);
				holder.mLinearLayoutImageView2 = (RelativeLayout)convertView.findViewById(R.id.homepage23_nar_ralative2);
				holder.mLinearLayoutImageView3 = (RelativeLayout)convertView.findViewById(R.id.homepage23_nar_ralative3);
				holder.mLinearLayoutImageView4 = (RelativeLayout)convertView.findViewById(R.id.homepage23_nar_ralative4);
				holder.textView1 = (TextView)convertView.findViewById(R.id.homepage23_content1);
				holder.textView2 = (TextView)convertView.findViewById(R.id.homepage23_content2);
				holder.textView3 = (TextView)convertView.findViewById(R.id.homepage23_content3);
				holder.textView4 = (TextView)convertView.findViewById(R.id.homepage23_content4);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			if (listObject.size() > 0) {
				// Listeners are set again on every bind so they capture this row's position; the
				// flat tab index is position*4 plus the cell's column.
				holder.mLinearLayoutImageView1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listObject.get(position).getmArrayList().size() >= 1) {
							if (listObject.get(position).getmArrayList().get(0)!= null) {
								select(position*4+0);
							}
						}

					}
				});
				
				
				holder.mLinearLayoutImageView2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listObject.get(position).getmArrayList().size() >= 2) {
							if (listObject.get(position).getmArrayList().get(1)!= null) {
								select(position*4+1);
							}
						}
					}
				});
				
				holder.mLinearLayoutImageView3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listObject.get(position).getmArrayList().size() >=3) {
							if (listObject.get(position).getmArrayList().get(2)!= null) {
								select(position*4+2);
							}
						}
					}
				});
				
				holder.mLinearLayoutImageView4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listObject.get(position).getmArrayList().size() >= 4) {
							if (listObject.get(position).getmArrayList().get(0)!= null) {
								select(position*4+3);
							}
						}
					}
				});
				// A cell is shown only when the row has a tab at that column. Otherwise it is made
				// INVISIBLE, so it still keeps its space and the remaining cells do not shift: for
				// example, a last row with two tabs shows two cells and two blank slots.
				if (listObject.get(position).getmArrayList().size() >= 1
						&& listObject.get(position).getmArrayList().get(0) != null) {
						holder.mLinearLayoutImageView1.setClickable(true);
						if (homePagemenuBitmap!=null) {
							holder.mLinearLayoutImageView1.setBackgroundDrawable(new BitmapDrawable(homePagemenuBitmap));
						}
						Bitmap bitmapim1=null;
						try {
							// The icon is read from the bundled icon folder using the iconList
							// entry at the same flat index as the tab.
							bitmapim1 = AppsImageFactory.getInstance()
									.getBitmapFromAssets(
											mContext,
											"assets/projectinfo/www/images/icon/"
													+ iconList
															.get(position * 4 + 0));
						} catch (IOException e) {
							e.printStackTrace();
						}
	
						holder.mLinearLayoutImageView1.setVisibility(View.VISIBLE);
						holder.mImageview1.setBackgroundDrawable(new BitmapDrawable(
								bitmapim1));
						// An empty title hides the text but keeps its space, so icon placement
						// stays the same across cells.
						if (!TextUtils.isEmpty(listObject.get(position)
								.getmArrayList().get(0).getTitle())) {
							holder.textView1.setVisibility(View.VISIBLE);
							holder.textView1.setText(listObject.get(position)
									.getmArrayList().get(0).getTitle());
						}else{
							holder.textView1.setVisibility(View.INVISIBLE);
						}
				} else {
					holder.mLinearLayoutImageView1.setVisibility(View.INVISIBLE);
					holder.mLinearLayoutImageView1.setClickable(false);
				}
				if (listObject.get(position).getmArrayList().size() >= 2
						&& listObject.get(position).getmArrayList().get(1) != null) {
						if (homePagemenuBitmap!=null) {
							holder.mLinearLayoutImageView2.setBackgroundDrawable(new BitmapDrawable(homePagemenuBitmap));
						}
						holder.mLinearLayoutImageView2.setClickable(true);
						Bitmap bitmapim1=null;
						try {
							bitmapim1 = AppsImageFactory.getInstance()
									.getBitmapFromAssets(
											mContext,
											"assets/projectinfo/www/images/icon/"
													+ iconList
															.get(position * 4 + 1));
						} catch (IOException e) {
							e.printStackTrace();
						}

					holder.mLinearLayoutImageView2.setVisibility(View.VISIBLE);
					holder.mImageview2.setBackgroundDrawable(new BitmapDrawable(
							bitmapim1));
						if (!TextUtils.isEmpty(listObject.get(position)
								.getmArrayList().get(1).getTitle())) {
							holder.textView2.setVisibility(View.VISIBLE);
							holder.textView2.setText(listObject.get(position)
									.getmArrayList().get(1).getTitle());
						}else{
							holder.mLinearLayoutImageView2.setClickable(false);
							holder.textView2.setVisibility(View.INVISIBLE);
						}
				} else {
					holder.mLinearLayoutImageView2.setVisibility(View.INVISIBLE);
				}
				
				if (listObject.get(position).getmArrayList().size() >= 3
						&& listObject.get(position).getmArrayList().get(2) != null) {
						holder.mLinearLayoutImageView3.setClickable(true);
						if (homePagemenuBitmap!=null) {
							holder.mLinearLayoutImageView3.setBackgroundDrawable(new BitmapDrawable(homePagemenuBitmap));
						}
						Bitmap bitmapim1=null;
						try {
							bitmapim1 = AppsImageFactory.getInstance()
									.getBitmapFromAssets(
											mContext,
											"assets/projectinfo/www/images/icon/"
													+ iconList
															.get(position * 4 + 2));
						} catch (IOException e) {
							e.printStackTrace();
						}

						holder.mLinearLayoutImageView3.setVisibility(View.VISIBLE);
						holder.mImageview3.setBackgroundDrawable(new BitmapDrawable(
								bitmapim1));
						if (!TextUtils.isEmpty(listObject.get(position)
								.getmArrayList().get(2).getTitle())) {
							holder.textView3.setVisibility(View.VISIBLE);
							holder.textView3.setText(listObject.get(position)
									.getmArrayList().get(2).getTitle());
						}else{
							holder.mLinearLayoutImageView3.setClickable(false);
							holder.textView3.setVisibility(View.INVISIBLE);
						}
				} else {
					holder.mLinearLayoutImageView3.setVisibility(View.INVISIBLE);
				}
				
				if (listObject.get(position).getmArrayList().size() >= 4
						&& listObject.get(position).getmArrayList().get(3) != null) {
						if (homePagemenuBitmap!=null) {
							holder.mLinearLayoutImageView4.setBackgroundDrawable(new BitmapDrawable(homePagemenuBitmap));
						}
						holder.mLinearLayoutImageView4.setClickable(true);
						Bitmap bitmapim1=null;
						try {
							bitmapim1 = AppsImageFactory.getInstance()
									.getBitmapFromAssets(
											mContext,
											"assets/projectinfo/www/images/icon/"
													+ iconList
															.get(position * 4 + 3));
						} catch (IOException e) {
							e.printStackTrace();
						}

						holder.mLinearLayoutImageView4.setVisibility(View.VISIBLE);
						holder.mImageview4.setBackgroundDrawable(new BitmapDrawable(
								bitmapim1));
						if (!TextUtils.isEmpty(listObject.get(position)
								.getmArrayList().get(3).getTitle())) {
							holder.textView4.setVisibility(View.VISIBLE);
							holder.textView4.setText(listObject.get(position)
									.getmArrayList().get(3).getTitle());
						}else{
							holder.textView4.setVisibility(View.INVISIBLE);
						}
				} else {
					holder.mLinearLayoutImageView4.setClickable(false);
					holder.mLinearLayoutImageView4.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
		
	}

	/**
	 * Sets the flag that removeButtonBar checks; the map button also sets it.
	 */
	public void setRemoveBarBotton(boolean myisRemove) {
		this.isRemove = myisRemove;
	}

	/**
	 * Removes the bottom bar only while isRemove is true; containerView must already be set.
	 */
	public void removeButtonBar() {
		if (isRemove) {
			containerView.removeView(buttonBar);
		}
	}

	public void removeLogoImage() {
		if (navigationBarLayout != null && navigationLogo != null) {
			navigationBarLayout.removeView(navigationLogo);
		}
	}

	/**
	 * Adds the logo view to the navigation bar, filling it. The configured logo bitmap is applied
	 * when one exists; otherwise the layout's own look is left as is.
	 */
	public void addLogoImage() {
		if (navigationBarLayout != null && navigationLogo != null) {
				lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			navigationBarLayout.addView(navigationLogo, lp);
			imageLogo = (ImageView) navigationLogo
					.findViewById(R.id.layout23_logoImageView);
			Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
			if (bitmap_logo != null) {
				imageLogo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
			}
		}
	}

	/**
	 * Gives the fragment content a 44 px bottom margin so the bottom bar, added at the bottom of
	 * the same container, does not cover the list.
	 */
	public void showButtonBar() {
		if (containerView != null) {
			RelativeLayout containerLayout = containerView;
			linearLayout = (LinearLayout) containerLayout
					.findViewById(R.id.fragment_content);
			lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 0, 0, 44);
			linearLayout.setLayoutParams(lp);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			containerLayout.addView(buttonBar, p);
		}
	}

	// 按每行4个把栏目分组
	public ArrayList<AppsFragmentInfoList> convertToListViewAppsFragmentInfoList(
			ArrayList<AppsFragmentInfo> TempPageInfo) {
		int j;
		// Row count is the size divided by 4, rounded up, except that 0 tabs still give 1.
		if (TempPageInfo.size() > 0 && TempPageInfo.size() % 4 == 0) {
			j = TempPageInfo.size() / 4;
		} else {
			j = (TempPageInfo.size() / 4) + 1;
		}
		int count = 4;
		ArrayList<AppsFragmentInfoList> mTempPageInfoList = new ArrayList<AppsFragmentInfoList>();
		for (int k = 0; k < j; k++) {
			AppsFragmentInfoList mPageInfoList = new AppsFragmentInfoList();
			ArrayList<AppsFragmentInfo> mTemplistdata = new ArrayList<AppsFragmentInfo>();
			// With a single row, that row takes every tab. With more rows, only the last one
			// shrinks to size % 4, or stays at 4 when the size divides evenly.
			if (j < 2) {
				count = TempPageInfo.size();
			} else {
				if (k == j - 1) {
					if (TempPageInfo.size() > 0 && TempPageInfo.size() % 4 == 0) {
						count = 4;
					} else {
						count = TempPageInfo.size() % 4;
					}
				}
			}

			for (int i = 0; i < count; i++) {
				mTemplistdata.add(TempPageInfo.get((k * 4) + i));
			}
			mPageInfoList.setmArrayList(mTemplistdata);
			mTempPageInfoList.add(mPageInfoList);
		}

		return mTempPageInfoList;
	}

	/**
	 * Each PAGE_SHOW message moves the carousel one page forward and wraps from the last page to
	 * the first; for example, with 3 pages, page 2 goes to 0. It then schedules the next move in
	 * 3000 ms. The chain stops once the carousel is empty or the message is removed.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAGE_SHOW:
				if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
					int myposition = viewPager.getCurrentItem();
					if (myposition == AppsImageViewList.size() - 1) {
						viewPager.setCurrentItem(0);
					} else {
						int position = viewPager.getCurrentItem() + 1;
						viewPager.setCurrentItem(position);
					}
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
				}
				break;
			}
		}
	};

	@Override
	public void onPageSelected(int position) {

		// Keeps the page dots in step with swipes and timer moves, and stores the position for
		// view rebuilds.
		appsPageControl.setCurrentPage(position);
		mSelectPosition = position;
	}

	/**
	 * Removes the content area's bottom margin entirely. lp and linearLayout must already be set
	 * by showButtonBar.
	 */
	public void setMarginBootoom() {

		lp.setMargins(0, 0, 0, 0);
		linearLayout.setLayoutParams(lp);

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// A drag stops auto-advance. When the pager settles, the timer is restarted, so the next
		// automatic move comes a full 3000 ms after the user's swipe.
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
		} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			mHandler.removeMessages(PAGE_SHOW);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void didClick(View view, int position) {
		// position is the carousel index and picks the advertisement at that same index. The
		// advertisement's type picks the action: 1 opens a link, 2 shows its text, 3 shows its
		// image zoomed. Any other type does nothing.
		if (mHomaPageArrays != null && mHomaPageArrays.size() > 0) {
          HomaPageAdvertisement advertisement =	mHomaPageArrays.get(position) ;
			switch (advertisement.getType()) {
            case 1:
            	if (mHomaPageArrays.size() > 0) {
		    			String url = mHomaPageArrays.get(position).getUrl();
		    			if (!AppsCommonUtil.stringIsEmpty(url) && !url.startsWith("https://")) {
		    				url = url.replaceAll("http://", "");
		    				url = "http://" + url;
		    			}
		    			if (!AppsCommonUtil.stringIsEmpty(url)) {
		    				Intent intent = new Intent();
		    				intent.setAction("android.intent.action.VIEW");
		    				Uri content_url = Uri.parse(url);
		    				intent.setData(content_url);
		    				mContext.startActivity(intent);
		    			}
				}
				break;
            case 2:
            	// Type 2 opens a description page and passes the advertisement's text under the
            	// key "mHomaPageArrays".
            	Bundle bundle = new Bundle();
            bundle.putString("mHomaPageArrays", mHomaPageArrays.get(position).getText());
            Home_PageLayout23FragmentImageDescription  Description = new Home_PageLayout23FragmentImageDescription();
            		Description.setArguments(bundle);
            		push(Description,true);
				break;
            case 3:
            	// Type 3 opens a zoom view of the advertisement's image URL, passed under the same
            	// key.
            	Bundle bundlezoom = new Bundle();
            bundlezoom.putString("mHomaPageArrays", mHomaPageArrays.get(position).getImage());
            Home_PageLayout23FragmentDetailImage_Zoom mZoom = new Home_PageLayout23FragmentDetailImage_Zoom (this, 0);
            		mZoom.setArguments(bundlezoom);
            		push(mZoom,true);
				break;


			default:
				break;
			}
		}
	}
}
