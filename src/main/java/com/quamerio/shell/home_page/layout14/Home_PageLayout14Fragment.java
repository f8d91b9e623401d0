/*
 * Fetches a home-page picture list from the server and shows up to eight pictures as swipeable
 * pages in a ViewPager, with an AppsPageControl indicator kept in step. initData posts the
 * request, and the result arrives in httpRequestDidFinish or httpRequestDidFail. When local
 * caching is on, the raw response is stored, and an empty or failed response falls back to the
 * cached copy. When no pictures are available, a single theme-icon page is shown instead. Page
 * taps, item clicks and the nav button are all forwarded to one listener, which is the parent
 * activity.
 */
package com.quamerio.shell.home_page.layout14;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowHomePageAdapter;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.views.AppsPageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lint's ValidFragment check is suppressed because the class also declares a constructor that
 * takes arguments.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout14Fragment extends AppsRootFragment implements
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		ViewPager.OnPageChangeListener, AppsShowHomePageAdapter.AppsShowHomePageAdapterListener,
		View.OnClickListener {

	public Home_PageLayout14Fragment() {
		super();
	}

	public Home_PageLayout14Fragment(AppsFragmentActivity context, int level) {
		super(context, level);
	}

	/**
	 * Marks the placeholder page's index so that onResume can tell the placeholder apart from real
	 * picture pages.
	 */
	private static final int DEFAULT_IMAGE = 999;

	private List<String> dataSource = new ArrayList<String>();
	private int selectPosition = 0;
	private FragmentActivity mContext;
	private Resources resources;

	private Home_PageLayout14FragmentViewAdapter galleryViewAdapter;
	private Home_PageLayout14FragmentListener homePageListener;

	private AppsShowHomePageAdapter mAppsShowPageAdapter;
	/**
	 * This same list object is handed to mAppsShowPageAdapter in onCreate, so each clear or add
	 * here changes what the pager shows; edits are followed by notifyDataSetChanged or setCount.
	 */
	private ArrayList<AppsFitnessImageView> AppsImageViewList;
	ArrayList<AppsPageView> list;
	ViewPager viewPager;
	private AppsPageControl appsPageControl;
	private ImageView mShowNav, logoImageView;;
	/**
	 * Holds the last selected page. It is written by onPageSelected, reset to 0 by
	 * RefreshViewShow, and restored in onResume.
	 */
	private int selectPostion = 0;
	private String ServerUrL;
	private LinearLayout topNavLayout;
	private HomePageinfor mHomePageinfor;
	AppsHttpRequest request;
	/**
	 * Built by initData and reused as a cache key by ReadCacheData and httpRequestDidFinish, so it
	 * is null until the first request.
	 */
	String url;

	/**
	 * Passed to every page's image loader. onDestroy recycles the Bitmap values it holds.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();

	protected AppsLoadingDialog loginDialog;
	/**
	 * Read once in onCreate. It decides whether responses are saved and whether an empty or failed
	 * response falls back to the cache.
	 */
	protected Boolean mOpenCache = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppsImageViewList = new ArrayList<AppsFitnessImageView>();

		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",
				false, 2);

		// Created in onCreate, before the views exist, so the adapter is ready when initView
		// attaches it to the pager.
		mAppsShowPageAdapter = new AppsShowHomePageAdapter(mContext,
				AppsImageViewList);
		mAppsShowPageAdapter.setAppsShowImageViewListener(this);
		// Read once here. initData builds every request URL from this value.
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_home_page_layout14,
				container, false);
		initView(view);
		initListener();

		return view;
	}

	@Override
	public void onResume() {

		// The placeholder image means no real data was loaded yet, so reload
		if (AppsImageViewList.size() > 0) {
			AppsFitnessImageView mInfo = AppsImageViewList.get(0);
			// A real first page means data is already loaded, so only the previous page is
			// restored. An empty list or the placeholder triggers a fresh request instead.
			if (mInfo.index != DEFAULT_IMAGE) {

				viewPager.setCurrentItem(selectPostion);
				appsPageControl.setCurrentPage(selectPostion);
			} else {
				initData();
			}
		} else {
			initData();
		}

		super.onResume();

		super.showNavigationBar(false);
	}

	public void initView(View view) {

		viewPager = (ViewPager) view.findViewById(R.id.layout14_viewPager);
		viewPager.setOnPageChangeListener(this);

		mShowNav = (ImageView) view.findViewById(R.id.layout14_show_nav);
		mShowNav.setOnClickListener(this);

		viewPager.setAdapter(mAppsShowPageAdapter);

		appsPageControl = (AppsPageControl) view
				.findViewById(R.id.layout14_indicate_linearlayou);

		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);

		topNavLayout = (LinearLayout) view
				.findViewById(R.id.layout14_topNavLayout);
		logoImageView = (ImageView) view
				.findViewById(R.id.layout14_logoImageView);

		// An IOException here is only logged, so a missing background asset does not stop the view
		// setup.
		try {
			AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext,
					"assets/projectinfo/www/homepage/bg/"
							+ AppsDataInfo.getInstance(mContext)
									.getHomePageBackground());
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();
		if (bitmap_logo != null) {
			logoImageView.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}
		logoImageView.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));

	}

	/**
	 * The cast needs the hosting activity's parent to be a Home_PageLayout14FragmentActivity; any
	 * other parent type throws ClassCastException. With no parent, homePageListener stays null and
	 * every tap is ignored.
	 */
	public void initListener() {
		Home_PageLayout14FragmentActivity activity = (Home_PageLayout14FragmentActivity) mContext
				.getParent();

		if (activity != null) {
			homePageListener = activity;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (homePageListener != null) {
			homePageListener.homePageLayout14DidTouch(this);
		}

	}

	/**
	 * Posts customizetabId and jsoncallback to the server address with
	 * "/wc_mg/tabs_getHomePage.action" appended; for a server value S the url is S +
	 * "/wc_mg/tabs_getHomePage.action". The request is created lazily and reused on later calls.
	 */
	public void initData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> Type = new HashMap<String, String>();
		Type.put("customizetabId",
				fragmentInfo.getCustomizeTabId());
		Type.put("jsoncallback",
				"vzmappcallback");
		StringBuffer buff = new StringBuffer();
		buff.append(ServerUrL);
		buff.append("/wc_mg/");
		buff.append("tabs_getHomePage.action");
		url = buff.toString();

		// The dialog opened here is closed by onCancelLoadingDialog at the start of both request
		// callbacks.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}

		request.post(this, url, Type);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

	}

	/**
	 * Returns null when caching is off. The lookup uses url, so initData must have run first.
	 */
	public HomePageinfor ReadCacheData() {

		HomePageinfor myHomePageinfor = null;
		if (mOpenCache) {
			myHomePageinfor = AppsCacheManager.defaultManager()
					.ReadHomePageinforCache(mContext, url,
							fragmentInfo.getCustomizeTabId());
		}
		return myHomePageinfor;
	}

	/**
	 * Replaces mHomePageinfor with the cached copy when caching is on; otherwise it keeps whatever
	 * was last parsed. It then shows either the placeholder page or the picture pages.
	 */
	public void DealCacheView() {
		if (mOpenCache) {

			mHomePageinfor = ReadCacheData();
		}

		if (mHomePageinfor == null || mHomePageinfor.getPicArry() == null
				|| mHomePageinfor.getPicArry().size() <= 0) {
			// No pictures: show the skin's theme icon as a placeholder page
			AppsImageViewList.clear();
			mAppsShowPageAdapter.notifyDataSetChanged();
			String navBarBackgroundString = AppsDataInfo.getInstance(mContext)
					.getSkinPath()
					+ "/images/themeIcon.png";
			Bitmap navBarBackgroundBitmapbg = null;
			try {
				navBarBackgroundBitmapbg = AppsImageFactory.getInstance()
						.getBitmapFromAssets(mContext, navBarBackgroundString);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (navBarBackgroundBitmapbg != null) {
				AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
						mContext);
				mAppsImageView.index = DEFAULT_IMAGE;
				// Scales the icon to a width of 320 while keeping its aspect ratio before fitting
				// it to the screen. For example, a 640x480 icon gives w = 2.0 and bH = 240.
				float w = navBarBackgroundBitmapbg.getWidth() / 320f;
				int bW = 320;
				int bH = (int) (navBarBackgroundBitmapbg.getHeight() / w);
				bW = AppsCommonUtil.fitSize(mContext, bW, bH)[0];
				bH = AppsCommonUtil.fitSize(mContext, bW, bH)[1];

				mAppsImageView
						.setImageViewBackgroundDrawable(new BitmapDrawable(
								navBarBackgroundBitmapbg));
				mAppsImageView.fitSize(navBarBackgroundBitmapbg, new int[] { bW,
						bH });
				AppsImageViewList.add(mAppsImageView);
				// Only one page is added. If the icon fails to load, the list stays empty and the
				// pager shows nothing.
				mAppsShowPageAdapter.setCount(AppsImageViewList);

			}

		} else {
			if (mHomePageinfor == null || mHomePageinfor.getPicArry() == null
					|| mHomePageinfor.getPicArry().size() <= 0) {
			} else {

				RefreshViewShow();

				appsPageControl.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {

		onCancelLoadingDialog();

		// An empty response with caching off is not returned early; it falls through to parsing.
		// If parsing yields no JSON object, the screen is left unchanged.
		if (TextUtils.isEmpty(responseData)) {
			if (mOpenCache) {
				DealCacheView();
				return;
			}
		}

		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		if (jsonObject != null) {
			if (mOpenCache) {
				// The raw response text, not the parsed object, is stored, keyed by url and tab
				// id; ReadCacheData looks entries up with the same two keys, so url must already
				// be set by initData.
				AppsCacheManager.defaultManager()
						.saveAndClear(mContext, url,
								fragmentInfo.getCustomizeTabId(),
								responseData, 1);
			}

			// mHomePageinfor is overwritten on each successful parse, and RefreshViewShow and
			// DealCacheView read it from here.
			mHomePageinfor = MainTools.jsonParseHomePage1415(jsonObject);

			// Builds the same theme-icon placeholder as DealCacheView when the parsed response has
			// no pictures.
			if (mHomePageinfor == null || mHomePageinfor.getPicArry() == null
					|| mHomePageinfor.getPicArry().size() <= 0) {
				AppsImageViewList.clear();
				mAppsShowPageAdapter.notifyDataSetChanged();
				String navBarBackgroundString = AppsDataInfo
						.getInstance(mContext).getSkinPath()
						+ "/images/themeIcon.png";
				Bitmap navBarBackgroundBitmapbg = null;
				try {
					navBarBackgroundBitmapbg = AppsImageFactory.getInstance()
							.getBitmapFromAssets(mContext,
									navBarBackgroundString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (navBarBackgroundBitmapbg != null) {
					AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
							mContext);
					mAppsImageView.index = DEFAULT_IMAGE;
					float w = navBarBackgroundBitmapbg.getWidth() / 320f;
					int bW = 320;
					int bH = (int) (navBarBackgroundBitmapbg.getHeight() / w);
					bW = AppsCommonUtil.fitSize(mContext, bW, bH)[0];
					bH = AppsCommonUtil.fitSize(mContext, bW, bH)[1];

					mAppsImageView
							.setImageViewBackgroundDrawable(new BitmapDrawable(
									navBarBackgroundBitmapbg));
					mAppsImageView.fitSize(navBarBackgroundBitmapbg,
							new int[] { bW, bH });
					AppsImageViewList.add(mAppsImageView);
					mAppsShowPageAdapter.setCount(AppsImageViewList);
				}

			} else {

				if (mHomePageinfor == null
						|| mHomePageinfor.getPicArry() == null
						|| mHomePageinfor.getPicArry().size() <= 0) {
				} else {

					// Undoes the GONE visibility that httpRequestDidFail sets when caching is off.
					appsPageControl.setVisibility(View.VISIBLE);
					viewPager.setVisibility(View.VISIBLE);

					RefreshViewShow();
				}
			}
		}
	}

	/**
	 * Copies the picture list into dataSource and rebuilds the page views from the first pictures;
	 * 12 pictures give 8 pages, and 3 give 3. Each view starts loading its picture with imageMap,
	 * and onDestroy later recycles the bitmaps in that map.
	 */
	public void RefreshViewShow() {

		if (mHomePageinfor == null || mHomePageinfor.getPicArry() == null
				|| mHomePageinfor.getPicArry().size() <= 0) {
		} else {
			dataSource.clear();
			dataSource.addAll(mHomePageinfor.getPicArry());

			AppsImageViewList.clear();
			mAppsShowPageAdapter.notifyDataSetChanged();
			// At most 8 pages are shown
			int size = 8;
			if (dataSource.size() < 8) {
				size = dataSource.size();
			}

			for (int i = 0; i < size; i++) {
				AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
						mContext);
				mAppsImageView.startReSizeLoadImageForHp1415(mHomePageinfor
						.getPicArry().get(i), 0, true, imageMap);

				AppsImageViewList.add(mAppsImageView);

			}
			viewPager.setAdapter(mAppsShowPageAdapter);
			mAppsShowPageAdapter.setCount(AppsImageViewList);

			// Sizes the indicator to the page count and moves it to page 0, matching the
			// selectPostion reset.
			if (AppsImageViewList != null && AppsImageViewList.size() > 0) {

				appsPageControl.setPageSize(AppsImageViewList.size());
				appsPageControl.setCurrentPage(0);
				selectPostion = 0;
			}
		}

	}

	/**
	 * With caching on, falls back to the cached data or the placeholder. With caching off, hides
	 * the pager and indicator and shows mShowNav, so the listener can still be reached.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();

		if (mOpenCache) {
			DealCacheView();
		} else {
			appsPageControl.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			mShowNav.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the indicator in step with swipes and records the page so that onResume can
		// restore it.
		appsPageControl.setCurrentPage(position);
		selectPostion = position;
	}

	@Override
	public void didClick(View view, int position) {
		if (homePageListener != null) {
			homePageListener.homePageLayout14DidTouch(this);
		}
	}

	/**
	 * Implemented by the parent activity that initListener assigns. Every tap path calls it with
	 * this fragment.
	 */
	public interface Home_PageLayout14FragmentListener {
		public void homePageLayout14DidTouch(
				Home_PageLayout14Fragment controller);
	}

	/**
	 * Each map value is cast to Bitmap, so any non-Bitmap value put into imageMap throws
	 * ClassCastException here. Pages must not draw these bitmaps after this point.
	 */
	@Override
	public void onDestroy() {
		// Recycle the bitmaps loaded for the pages
		Iterator<Map.Entry<String, Object>> iter = imageMap.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, Bitmap> entry = (Map.Entry<String, Bitmap>) (Map.Entry) iter
					.next();
			Bitmap val = entry.getValue();
			if (val != null && !val.isRecycled()) {
				val.recycle();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the show-nav button is handled; clicks from any other view are ignored.
		if (v.getId() == R.id.layout14_show_nav) {
			if (homePageListener != null) {
				homePageListener.homePageLayout14DidTouch(this);
			}
		}
	}

}
