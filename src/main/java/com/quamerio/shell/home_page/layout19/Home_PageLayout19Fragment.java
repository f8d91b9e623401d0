/*
 * Shows a home page with an auto-advancing image banner and six text shortcuts that open tabs. On
 * view creation it either reuses a HomePageinfor already held by this instance or posts a request
 * to the server. The response, or the cache when enabled and the request fails or returns nothing,
 * fills dataSource; up to five image views are then built into the list shared with the pager
 * adapter. When no pictures are available, a single theme image from the skin assets is shown
 * instead. mHandler advances the pager every 3 seconds, and taps on the text views go through
 * select, which pushes the tab's fragment and keeps a reference to a "More" tab so sendDirect can
 * forward to it.
 */
package com.quamerio.shell.home_page.layout19;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsPageShowAdapter;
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
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own listener for pager, click, HTTP and adapter callbacks, so one instance receives
 * every event the view produces.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout19Fragment extends AppsRootFragment implements AppsPageShowAdapter.AppsImageViewListener,
		View.OnClickListener, ViewPager.OnPageChangeListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsShowHomePageAdapter.AppsShowHomePageAdapterListener {
	private ViewPager viewPager;
	private AppsPageControl appsPageControl;
	/**
	 * Banner pages, passed to the adapter both when it is constructed and through setCount after
	 * each rebuild; it is cleared and refilled in place.
	 */
	private ArrayList<AppsFitnessImageView> AppsImageViewList;
	private Context mContext;
	private String ServerUrL;
	AppsHttpRequest request;
	private AppsShowHomePageAdapter mAppsPageShowAdapter;
	private HomePageinfor mHomePageinfor;
	/**
	 * Built in initData and also used as a cache key when saving and reading responses, so it is
	 * null until initData has run.
	 */
	String url;
	protected AppsLoadingDialog loginDialog;
	private RelativeLayout mRelativeLayoutBg;
	private LinearLayout mRelativeLayout;
	private String logoImageUrl = "";
	/**
	 * The only message code mHandler acts on; removing it cancels any pending auto-advance.
	 */
	private final int PAGE_SHOW = 1;
	View homepage19_logo;

	/**
	 * Passed to every image load, so all banner images share this one map across rebuilds.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();
	ArrayList<String> picArry = new ArrayList<String>();
	/**
	 * Picture URLs copied in full from the latest HomePageinfor; only the first five become pages.
	 */
	private ArrayList<String> dataSource = new ArrayList<String>();;
	/**
	 * Set by select only when the tab's sysTabName is "More"; sendDirect forwards deep links to
	 * it.
	 */
	private AppsRootFragment moreFragment;
	/**
	 * Read in onCreateView; decides whether responses are saved and whether the cache is read as a
	 * fallback.
	 */
	protected Boolean mOpenCache = false;

	public Home_PageLayout19Fragment(AppsFragmentActivity activity,
			int containerId) {
		super(activity, containerId);

	}

	public Home_PageLayout19Fragment() {
		super();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle arg2) {
		View contentView = inflater.inflate(
				R.layout.fragment_home_page_layout19, container, false);

		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, 2);

		AppsImageViewList = new ArrayList<AppsFitnessImageView>();
		// The adapter must exist before initViews, which attaches it to the ViewPager.
		mAppsPageShowAdapter = new AppsShowHomePageAdapter(mContext,
				AppsImageViewList);
		mAppsPageShowAdapter.setAppsShowImageViewListener(this);
		// initData builds the request URL from this value, so it must be read first.
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();

		initViews(contentView);

		// A HomePageinfor kept from an earlier load in this instance is reused, so recreating the
		// view does not repeat the request.
		if (mHomePageinfor == null) {
			initData();
		} else {
			if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null
					&& mHomePageinfor.getPicArry().size() > 0) {
				if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null
						&& mHomePageinfor.getPicArry().size() > 0) {
					dataSource.clear();
					dataSource.addAll(mHomePageinfor.getPicArry());
					{
						AppsImageViewList.clear();
						mAppsPageShowAdapter.notifyDataSetChanged();
						if (dataSource != null && dataSource.size() > 0) {
							// Caps the banner at five pages: 8 URLs give 5 pages, 3 URLs give 3.
							int size = 5;
							if(dataSource.size()< 5) {
								size = dataSource.size();
							}
							for (int i = 0; i < size; i++) {
								AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
										mContext);
								mAppsImageView.startReSizeLoadImageForHp1415(
										dataSource.get(i), 0, true, imageMap);

								AppsImageViewList.add(mAppsImageView);

							}
							mAppsPageShowAdapter.setCount(AppsImageViewList);

							if (AppsImageViewList != null
									&& AppsImageViewList.size() > 0) {

								appsPageControl.setPageSize(AppsImageViewList
										.size());
								appsPageControl.setCurrentPage(0);
								// The first auto-advance fires 3000 ms after the pages are in
								// place.
								mHandler.sendEmptyMessageDelayed(PAGE_SHOW,
										3000);
							}
						}
					}
				}
			} else {

				// A held HomePageinfor without pictures falls back to the theme image.
				setDefaultImageLogo();

			}

		}

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume clears the title and shows the navigation bar.
		setTitle("");
		showNavigationBar(true);
	}
	@Override
	public void onDestroyView() {
		// The logo bar was added to the navigation view in initViews, so it is hidden here when
		// this view goes away.
		if (homepage19_logo != null)
			homepage19_logo.setVisibility(View.GONE);

		super.onDestroyView();
	}
	
	/**
	 * Ratio of the fitted menu height to the 235 design height; stays 0 when there is no menu
	 * background, which makes every text top padding 0.
	 */
	protected float times = 0f;

	public void initViews(View contentView) {


		mRelativeLayout = (LinearLayout) contentView
				.findViewById(R.id.homepage19_pagecontrol_relative);
		viewPager = (ViewPager) contentView
				.findViewById(R.id.homepage19_viewpage);
		viewPager.setAdapter(mAppsPageShowAdapter);
		viewPager.setOnPageChangeListener(this);
	

		LinearLayout li = (LinearLayout) contentView
				.findViewById(R.id.homepage9_icon_relative);
		
		Bitmap bitmap_homepage19menu = AppsDataInfo.getInstance(mContext)
				.getHomepageMenuBackground();
		if (bitmap_homepage19menu != null) {
			
			/** 宽高信息 */
			int w = 320;
			int h = 235;

			w = AppsCommonUtil.fitSize(getActivity(), w, h)[0];
			h = AppsCommonUtil.fitSize(getActivity(), w, h)[1];

			RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) li
					.getLayoutParams();

			// Example: a fitted height of 470 gives times 2.0, so the first three texts get top
			// padding 170 and the last three get 120.
			times = (float)h/(float)235;
			p2.width = w;
			p2.height = h;
			li.setLayoutParams(p2);

			li.setBackgroundDrawable(new BitmapDrawable(
					bitmap_homepage19menu));

		}

		
		// Inflated without a parent and then added to the navigation view with MATCH_PARENT
		// params.
		homepage19_logo = ((LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.base_homepage_logo_bar, null);
		
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		View myview = getNavigationView();
		ImageView imageLogo = (ImageView) homepage19_logo
				.findViewById(R.id.base_homepage_logo_bar_image);
		
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();
		if (bitmap_logo != null) {

			imageLogo.setBackgroundDrawable(new BitmapDrawable(
					bitmap_logo));

		}

		((ViewGroup) myview).addView(homepage19_logo, params);

		appsPageControl = (AppsPageControl) contentView
				.findViewById(R.id.homepage19_pagecontrol);
		mRelativeLayoutBg = (RelativeLayout) contentView
				.findViewById(R.id.homepage19_bg);

		mRelativeLayoutBg.setBackgroundDrawable(new BitmapDrawable(
				AppsDataInfo.getInstance(getActivity()).getHomepageBackground()));

		AppsDataInfo.getInstance(getActivity()).getAllTabList();
		// An unparseable colour makes Color.parseColor throw inside each try below; the padding
		// set just before it still applies while the text keeps its layout colour.
		String textColor=AppsCommonUtil.getTextColor(AppsDataInfo.getInstance(getActivity()).getHomePageTextColor());
		TextView textView1 = (TextView) contentView
				.findViewById(R.id.homepage19_textview1);
		textView1.setOnClickListener(this);
		
		
		try {
			int top = (int)(times*85);
			
			textView1.setPadding(0, top, 0, 0);
			textView1.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		TextView textView2 = (TextView) contentView
				.findViewById(R.id.homepage19_textview2);
		textView2.setOnClickListener(this);
		try {
			int top = (int)(times*85);
			textView2.setPadding(0, top, 0, 0);
			textView2.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
	
		}
		TextView textView3 = (TextView) contentView
				.findViewById(R.id.homepage19_textview3);
		textView3.setOnClickListener(this);
		try {
			int top = (int)(times*85);
			textView3.setPadding(0, top, 0, 0);
			textView3.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
	
		}
		TextView textView4 = (TextView) contentView
				.findViewById(R.id.homepage19_textview4);
		textView4.setOnClickListener(this);
		try {
			// The second row of texts uses 60 instead of 85 as the base padding.
			int top = (int)(times*60);
			
			textView4.setPadding(0, top, 0, 0);
			textView4.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		TextView textView5 = (TextView) contentView
				.findViewById(R.id.homepage19_textview5);
		textView5.setOnClickListener(this);
		try {
			int top = (int)(times*60);
			textView5.setPadding(0, top, 0, 0);
			textView5.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		TextView textView6 = (TextView) contentView
				.findViewById(R.id.homepage19_textview6);
		textView6.setOnClickListener(this);
		try {
			int top = (int)(times*60);
			textView6.setPadding(0, top, 0, 0);
			textView6.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
	
		}

		// Titles are set only when not hidden; with fewer than six tabs the remaining texts keep
		// their layout text.
		if(!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()){
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();
		if(list.size()>0){
			textView1.setText(list.get(0).getTitle());
		}
		if(list.size()>1){
			textView2.setText(list.get(1).getTitle());
		}
		if(list.size()>2){
			textView3.setText(list.get(2).getTitle());
		}
		if(list.size()>3){
			textView4.setText(list.get(3).getTitle());
		}
		if(list.size()>4){
			textView5.setText(list.get(4).getTitle());
		}
		if(list.size()>5){
			textView6.setText(list.get(5).getTitle());
		}
		
		}

	
	}

	/**
	 * 处理网络请求
	 */
	public void initData() {
		// Created once and reused by later calls.
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		// Sent as POST parameters together with the callback name below.
		params.put("customizetabId", getCustomizetabId());

		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		// Yields "<server>/wc_mg/tabs_getHomePage.action".
		url = stringBuffer.toString();
		if (null != loginDialog){
			loginDialog
					.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		// The result comes back on this fragment through httpRequestDidFinish or
		// httpRequestDidFail.
		request.post(this, url, params);
	}

	public String getCustomizetabId() {

		return AppsDataInfo.getInstance(mContext).getHomePageCustomizeTabId();
	}

	@Override
	public void onDestroy() {
		// Drops pending ticks so the handler does not move the pager after destruction.
		mHandler.removeMessages(PAGE_SHOW);

		super.onDestroy();
	}

	// Advances the banner to the next page every 3 seconds, wrapping to the first
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PAGE_SHOW && AppsImageViewList != null
					&& AppsImageViewList.size() > 0) {
				int myposition = viewPager.getCurrentItem();
				// Wraps around: with five pages, index 4 goes back to 0.
				if (myposition == (AppsImageViewList.size() - 1)) {
					viewPager.setCurrentItem(0);
				} else {
					int position = viewPager.getCurrentItem() + 1;
					viewPager.setCurrentItem(position);
				}
				// Re-posts itself, so the cycle continues until PAGE_SHOW messages are removed.
				mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);

			}

		}
	};

	@Override
	public void select(int index) {
		// Indexes past the end of fragmentList are ignored, so a shortcut with no matching tab
		// does nothing.
		if (index > fragmentList.size() - 1)
			return;

		AppsFragmentInfo info = fragmentList.get(index);
		Bundle b;

		// When MainTools.LogOutJumpToMember returns true for this tab, that call handles the tap
		// and nothing is pushed.
		if (info != null && MainTools.LogOutJumpToMember(getActivity(), info)) {

			return;

		}
		b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());
		// The pushed "More" fragment is kept so sendDirect can hand it later tabs.
		if (info.getSysTabName().equals("More")) {
			AppsFragment fragment = super.pushNext(info.getClassName(), true, b);
			moreFragment = (AppsRootFragment) fragment;
		} else {
			super.pushNext(info.getClassName(), true, b);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling restarts the 3-second timer from zero and dragging stops it; other states leave
		// it as it is.
		if (state == ViewPager.SCROLL_STATE_SETTLING) {

			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);

		} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			mHandler.removeMessages(PAGE_SHOW);
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Keeps the page indicator in step with manual and automatic paging.
		appsPageControl.setCurrentPage(arg0);
	}

	@Override
	public void onClick(View v) {

		// Any click stops auto-advance; only a later scroll that settles restarts it.
		mHandler.removeMessages(PAGE_SHOW);

		int id = v.getId();
		// The six text views map in order to tab indexes 0 to 5.
		switch (id) {
		case R.id.homepage19_textview1:
			select(0);
			break;
		case R.id.homepage19_textview2:
			select(1);

			break;
		case R.id.homepage19_textview3:
			select(2);

			break;
		case R.id.homepage19_textview4:
			select(3);

			break;
		case R.id.homepage19_textview5:
			select(4);

			break;
		case R.id.homepage19_textview6:
			select(5);

			break;

		default:
			break;
		}
	}

	@Override
	public void didClick(View view, int index) {
		
	}

	public HomePageinfor ReadCacheData() {
		HomePageinfor myHomePageinfor = null;
		// Returns null when the cache is disabled or holds nothing for this URL and tab.
		if (mOpenCache)
			myHomePageinfor = AppsCacheManager.defaultManager()
					.ReadHomePageinforCache(mContext, url,
							getCustomizetabId());
		return myHomePageinfor;

	}

	public void DealCacheView() {

		if (mOpenCache) {
			// Replaces mHomePageinfor with the cached value, which may be null.
			mHomePageinfor = ReadCacheData();
		}

		if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null
				&& mHomePageinfor.getPicArry().size() > 0) {
			if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null
					&& mHomePageinfor.getPicArry().size() > 0) {
				dataSource.clear();
				dataSource.addAll(mHomePageinfor.getPicArry());
				if (dataSource != null && dataSource.size() > 0) {

					AppsImageViewList.clear();
					mAppsPageShowAdapter.notifyDataSetChanged();
					int size = 5;
					if(dataSource.size()< 5) {
						size = dataSource.size();
					}
					for (int i = 0; i < size; i++) {
						AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
								mContext);
						mAppsImageView.startReSizeLoadImageForHp1415(
								dataSource.get(i), 0, true, imageMap);

						AppsImageViewList.add(mAppsImageView);

					}
					mAppsPageShowAdapter.setCount(AppsImageViewList);

					if (AppsImageViewList != null
							&& AppsImageViewList.size() > 0) {

						appsPageControl.setPageSize(AppsImageViewList.size());
						appsPageControl.setCurrentPage(0);
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
					}
				}
			}
		} else {

			// Neither the response nor the cache gave pictures, so the theme image is shown.
			setDefaultImageLogo();

		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog is dismissed first, whatever the outcome of parsing.
		onCancelLoadingDialog();

		// An empty response is handled like a failure and falls back to the cache path.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView();
			return;

		}

		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		// When parsing yields no object, nothing changes and the banner keeps its current pages.
		if (jsonObject != null) {

			// The raw response text is saved under the URL and tab id before it is parsed.
			if (mOpenCache)
				AppsCacheManager.defaultManager().saveAndClear(mContext, url,
						getCustomizetabId(), responseData, 1);
			mHomePageinfor = MainTools.jsonParseHomePage1415(jsonObject);
			if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null
					&& mHomePageinfor.getPicArry().size() > 0) {
				if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null
						&& mHomePageinfor.getPicArry().size() > 0) {
					dataSource.clear();
					dataSource.addAll(mHomePageinfor.getPicArry());

					if (dataSource != null && dataSource.size() > 0) {

						AppsImageViewList.clear();
						mAppsPageShowAdapter.notifyDataSetChanged();
						int size = 5;
						if(dataSource.size()< 5) {
							size = dataSource.size();
						}
						for (int i = 0; i < size; i++) {
							AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
									mContext);
							mAppsImageView.startReSizeLoadImageForHp1415(
									dataSource.get(i), 0, true, imageMap);

							AppsImageViewList.add(mAppsImageView);

						}
						mAppsPageShowAdapter.setCount(AppsImageViewList);

						if (AppsImageViewList != null
								&& AppsImageViewList.size() > 0) {

							appsPageControl.setPageSize(AppsImageViewList
									.size());
							appsPageControl.setCurrentPage(0);
							mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
						}
					}
				}
			} else {

				// A parsed page without pictures falls back to the theme image.
				setDefaultImageLogo();

			}

		}

	}

	public void onCancelLoadingDialog() {

		if (null != loginDialog)
			loginDialog.dismiss();
	}

	/**
	 * Does nothing while mHomePageinfor holds pictures; otherwise replaces the banner with one
	 * theme image page.
	 */
	public void setDefaultImageLogo() {
		if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null
				&& mHomePageinfor.getPicArry().size() > 0) {
		} else {
			AppsImageViewList.clear();
			mAppsPageShowAdapter.notifyDataSetChanged();
			// Loaded from assets under the current skin path.
			String navBarBackgroundString = AppsDataInfo.getInstance(mContext)
					.getSkinPath() + "/images/themeIcon.png";
			Bitmap navBarBackgroundBitmapbg = null;
			try {
				navBarBackgroundBitmapbg = AppsImageFactory.getInstance()
						.getBitmapFromAssets(mContext,
								navBarBackgroundString);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (navBarBackgroundBitmapbg != null) {
				AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
						mContext);
				/** 宽高信息 */
				float w = (float) navBarBackgroundBitmapbg.getWidth()
						/ (float) 320;

				int bW = 320;
				int bH = (int) ((float) navBarBackgroundBitmapbg.getHeight() / w);
				bW = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
				bH = AppsCommonUtil.fitSize(getActivity(), bW, bH)[1];

				mAppsImageView.setImageViewBackgroundDrawable(new BitmapDrawable(
						navBarBackgroundBitmapbg));
				mAppsImageView.fitSize(navBarBackgroundBitmapbg, new int[] {
						bW, bH });

				AppsImageViewList.add(mAppsImageView);

				// No page count is set on the indicator and no auto-advance is started for this
				// single page.
				mAppsPageShowAdapter.setCount(AppsImageViewList);
			}

		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// With the cache enabled a failed request shows cached pictures; otherwise it shows the
		// theme image.
		if (mOpenCache) {
			DealCacheView();

		} else {

			setDefaultImageLogo();
		}
	}

	@Override
	public void sendDirect(String tabID, int index, boolean shouldDirect) {
		// Without direct navigation, only an existing More fragment is told, and only for index 5
		// or more when there are more than six tabs.
		if (!shouldDirect) {
			if (index >= 5 && fragmentList.size() > 6 && moreFragment != null) {
				final AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
				mf.sendDirect(tabID, shouldDirect);
			}
			return;
		}

		if (fragmentList.size() > index) {
			final String ID = tabID;
			final boolean should = shouldDirect;
			// With more than six tabs, those from index 5 onward are reached through the tab at
			// index 5.
			if (index >= 5 && fragmentList.size() > 6) {

				// Cleared so the delayed call below acts only on a More fragment that select(5)
				// has just set.
				moreFragment = null;
				select(5);

				// The forward is delayed by 50 ms so the More fragment pushed by select(5) exists
				// before sendDirect is called on it; moreFragment is only set when the tab at
				// index 5 has sysTabName "More" and the login check does not take the tap.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
						if (mf != null) {
							mf.sendDirect(ID, should);
						}
					}
				}, 50);
			} else {
				select(index);
			}
		}
	}

}
