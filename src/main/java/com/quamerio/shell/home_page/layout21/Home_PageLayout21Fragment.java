/*
 * Shows a home page with a skinned top bar holding call and locate buttons, a logo, an
 * auto-advancing image carousel and six menu slots. onCreateView inflates the layout and initView
 * wires and skins every view from AppsDataInfo and skin asset images; then, if no HomePageinfor is
 * held yet, initData posts the home-page request, otherwise the carousel is rebuilt from the held
 * data. httpRequestDidFinish parses the reply, optionally caches it, and builds at most five
 * AppsImageViews into the list shared with the pager adapter. An empty reply or a failure falls
 * back to DealCacheView or to setDefaultImageLogo, which shows a single theme image. The PAGE_SHOW
 * message on mHandler advances the carousel every three seconds; clicks, drags and onDestroy
 * remove it. Menu taps and incoming links go through select and sendDirect, which push the chosen
 * tab's fragment, reaching tabs beyond the sixth through the More page.
 */
package com.quamerio.shell.home_page.layout21;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsPageShowAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseMapFragment;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lint's ValidFragment check is silenced because the class has a constructor taking the activity
 * and container id next to the no-argument one.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout21Fragment extends AppsRootFragment implements
		AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener,
		AppsPageShowAdapter.AppsImageViewListener,
		ViewPager.OnPageChangeListener, Animation.AnimationListener {
	public Home_PageLayout21Fragment() {
		super();
	}

	/**
	 * 
	 * 构造函数
	 * 
	 * @param activity
	 * @param containerId
	 */
	public Home_PageLayout21Fragment(AppsFragmentActivity activity,
			int containerId) {
		super(activity, containerId);
	}

	/**
	 * Root view inflated in onCreateView; initView takes it as a parameter of the same name.
	 */
	private View mView;

	/**
	 * Taken from fragmentInfo in onCreateView and used with url as the cache key; the request
	 * parameter comes from getCustomizetabId instead.
	 */
	private String customizedTabId;

	/**
	 * Gets the home-page menu bitmap as background in initView, only when AppsDataInfo has one.
	 */
	private LinearLayout mRelativeLayoutMenu;

	/**
	 * Shown by initData and dismissed by onCancelLoadingDialog, each only when non-null.
	 */
	protected AppsLoadingDialog loginDialog;

	/**
	 * Set in onCreate to the hosting activity, which runs before onCreateView, so every view and
	 * image call below can use it.
	 */
	private Context mContext;
	/**
	 * 图片轮换控件
	 */
	private ViewPager viewPager;

	/**
	 * 翻页指示器
	 */
	private AppsPageControl appsPageControl;

	/**
	 * 图片轮换适配器
	 */
	private AppsPageShowAdapter mAppsPageShowAdapter;
	/**
	 * 自动翻页消息
	 */
	private final int PAGE_SHOW = 1;

	/**
	 * The same list instance is handed to the adapter, so clearing and refilling it changes the
	 * pager's pages; each rebuild clears it, notifies the adapter, adds views and then calls
	 * setCount.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;

	/**
	 * The bar is shown or hidden by the fade started in didClick.
	 */
	private RelativeLayout mRelativeLayoutLogo, mRelativeLayoutLogo_bar;

	/**
	 * Passed to every image load call, and kept across view recreations because it is a field of
	 * the fragment.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();

	/**
	 * Slot n shows the first entry of tab icon list n-1.
	 */
	private ImageView iv_icon1, iv_icon2, iv_icon3, iv_icon4, iv_icon5,
			iv_icon6;

	/**
	 * Slot n shows the title of home-page tab n-1 and the configured home-page text color.
	 */
	private TextView tv_title1, tv_title2, tv_title3, tv_title4, tv_title5,
			tv_title6;

	LinearLayout.LayoutParams params;

	/* 首页信息 */
	private HomePageinfor mHomePageinfor;

	ArrayList<String> picArry = new ArrayList<String>();

	/* 图片数据 */
	private ArrayList<String> dataSource = new ArrayList<String>();

	private boolean isScrooto = true;
	/**
	 * Guard that makes didClick ignore taps while a fade is running; set back to true in
	 * onAnimationEnd and in onCreateView.
	 */
	private boolean AnimationFinshed = true;
	/**
	 * Read in onCreateView before initData builds the request url from it, so that order must be
	 * kept.
	 */
	private String ServerUrL;

	/* 缓存网络地址 */
	private String url;

	/**
	 * Set by select when the chosen tab's sysTabName is "More"; sendDirect forwards links to it.
	 */
	private AppsRootFragment moreFragment;

	/**
	 * Bound to the looper of the thread that creates the fragment; each PAGE_SHOW moves one page
	 * and re-posts itself, so one message keeps a three-second cycle running.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == PAGE_SHOW) {
				// With an empty list nothing is re-posted, so the cycle stops until some code
				// posts PAGE_SHOW again.
				if (AppsImageViewList != null && AppsImageViewList.size() > 0) {

					int myposition = viewPager.getCurrentItem();
					// The last page wraps to the first; with three images the order is 0, 1, 2, 0,
					// 1, and so on.
					if (myposition == AppsImageViewList.size() - 1) {
						viewPager.setCurrentItem(0);
					} else {
						int position = viewPager.getCurrentItem() + 1;
						viewPager.setCurrentItem(position);
					}
					// 延时3秒
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3 * 1000);
				}
			}
		};
	};
	/* 是否默认启用缓存 */
	protected Boolean mOpenCache = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Cache use is off unless the "OpenCache" entry of "cache.data" reads true; the default
		// passed is false.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,2);
	}

	@Override
	public void onResume() {
		// The title is cleared before the superclass resume runs, then the navigation bar is
		// hidden.
		setTitle("");
		super.onResume();
		showNavigationBar(false);
		// The pager height is the screen width divided by this factor, so it is taller than wide;
		// a 720-pixel-wide screen gives about 855 pixels.
		float size = 0.84210527F;
		int height = (int) (AppsSplashActivity.screenWidth / size);
		// viewPager is set in initView, so this relies on onCreateView having run first.
		viewPager.getLayoutParams().height = height;
	}

	@Override
	public void onDestroyView() {
		showNavigationBar(false);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		showNavigationBar(false);
		// Reset so that a fade cut off when the view was torn down cannot leave later taps
		// blocked.
		AnimationFinshed = true;
		mView = inflater.inflate(R.layout.fragment_home_page_layout21,
				container, false);
		// A new list and adapter are made for each new view and must exist before initView, which
		// attaches the adapter to the pager.
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageShowAdapter = new AppsPageShowAdapter(mContext,
				AppsImageViewList);
		customizedTabId = this.fragmentInfo.getCustomizeTabId();

		mAppsPageShowAdapter.setAppsImageViewListener(this);
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		initView(mView);

		/* 加载网络图片数据 */
		if (mHomePageinfor == null) {
			initData();
		}else if(mHomePageinfor != null && mHomePageinfor.getPicArry()!= null && mHomePageinfor.getPicArry().size() > 0){
	if (mHomePageinfor != null && mHomePageinfor.getPicArry()!= null && mHomePageinfor.getPicArry().size()>0) {
				dataSource.clear();
				dataSource.addAll(mHomePageinfor.getPicArry());
				// 最多生成五个view
				AppsImageViewList.clear();
				mAppsPageShowAdapter.notifyDataSetChanged();

				if (dataSource != null && dataSource.size() > 0) {
					// At most five pages are built: eight pictures give five pages, three pictures
					// give three.
					int size = 5;
					if (dataSource.size() < 5) {
						size = dataSource.size();
					}

					for (int i = 0; i < size; i++) {
						/* 生成AppsImageView */
						AppsImageView mAppsImageView = new AppsImageView(mContext);
						mAppsImageView.startLoadImage(dataSource.get(i), 0,true,  imageMap);
						AppsImageViewList.add(mAppsImageView);
					}
					mAppsPageShowAdapter.setCount(AppsImageViewList);
					if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
						// The page control gets the page count and starts on the first dot, then
						// the first advance is queued three seconds out.
						appsPageControl.setPageSize(AppsImageViewList.size());
						appsPageControl.setCurrentPage(0);

						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3 * 1000);
					}
				}
			}
		}else {
			// Data is held but has no pictures, so the single default image is shown.
			setDefaultImageLogo();
		}
		return mView;
	}

	public void initView(View mView) {
		/* 背景图 mRelativeLayoutMenu */
		mRelativeLayoutMenu = (LinearLayout) mView
				.findViewById(R.id.homepage21_icon_relative);
		Bitmap bitmap_homepage21menu = AppsDataInfo.getInstance(mContext)
				.getHomepageMenuBackground();
		if (bitmap_homepage21menu != null) {
			mRelativeLayoutMenu.setBackgroundDrawable(new BitmapDrawable(
					bitmap_homepage21menu));
		}

		/* 背景图 mRelativeLayoutLogo */
		mRelativeLayoutLogo = (RelativeLayout) mView
				.findViewById(R.id.homepage21_bg);
		// bg.png under the skin path is loaded only to decide whether to set the background; the
		// drawable comes from getHomepageBackground.
		String navBar_bg_rl = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/bg.png";
		Bitmap navBar_logo_rl = null;
		try {
			navBar_logo_rl = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_bg_rl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (navBar_logo_rl != null) {
			mRelativeLayoutLogo.setBackgroundDrawable(new BitmapDrawable(
					AppsDataInfo.getInstance(getActivity()).getHomepageBackground()));
		}

		/* 顶部按钮栏 mRelativeLayoutLogo_bar */
		mRelativeLayoutLogo_bar = (RelativeLayout) mView
				.findViewById(R.id.homepage21_top);
		Bitmap bitmap_bg = null;
		try {
			bitmap_bg = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext,
					AppsDataInfo.getInstance(mContext).getSkinPath()
							+ "/images/button-bar-bg.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap_bg != null) {
			mRelativeLayoutLogo_bar.setBackgroundDrawable(new BitmapDrawable(
					bitmap_bg));
		}

		/* 拨打电话的图形按钮 setOnClickListener */
		Button btn_call = (Button) mView
				.findViewById(R.id.homepage21_logo_call);
		// The call and locate buttons both go to onClick, which picks the action by view id.
		btn_call.setOnClickListener(this);

		/* 定位按钮 setOnClickListener */
		Button btn_gps = (Button) mView.findViewById(R.id.homepage21_logo_gps);
		btn_gps.setOnClickListener(this);
		/* 顶部logo */
		ImageView img_logo = (ImageView) mView
				.findViewById(R.id.homepage21_logo_img);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();
		if (bitmap_logo != null) {
			img_logo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}

		/** 图片轮换viewpager */
		viewPager = (ViewPager) mView.findViewById(R.id.homepage21_viewpage);
		// The adapter is attached here, and the page listener keeps the dot indicator in step and
		// pauses the timer on drags.
		viewPager.setAdapter(mAppsPageShowAdapter);
		viewPager.setOnPageChangeListener(this);

		/** 翻页指示器 */
		appsPageControl = (AppsPageControl) mView
				.findViewById(R.id.homepage21_pagecontrol);

		/* 电话图标 */
		String navBar_call = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bar-tel.png";
		Bitmap navBar_logo_call = null;
		try {
			navBar_logo_call = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_call);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (navBar_logo_call != null) {
			btn_call.setBackgroundDrawable(new BitmapDrawable(navBar_logo_call));
		}
		/* gps图标 */
		String navBar_gps = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bar-location.png";
		Bitmap navBar_logo_gps = null;
		try {
			navBar_logo_gps = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_gps);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (navBar_logo_gps != null) {
			btn_gps.setBackgroundDrawable(new BitmapDrawable(navBar_logo_gps));
		}

		/* icon 图标 */
		iv_icon1 = (ImageView) mView.findViewById(R.id.homepage21_img_aboutour1);
		// The size checks read getHomePageTabIconsList while the file name comes from
		// getAllTabIconsList at the same index; the name's first entry is looked up under
		// assets/projectinfo/www/images/icon/.
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 0
				&& ((List) AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.get(0)).size() > 0) {
			String iconName = (String) ((List) AppsDataInfo.getInstance(mContext)
					.getAllTabIconsList().get(0)).get(0);
			Bitmap bitmap_img = null;
			try {
				bitmap_img = AppsImageFactory.getInstance().getBitmapFromAssets(
						mContext, "assets/projectinfo/www/images/icon/"
								+ iconName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			iv_icon1.setBackgroundDrawable(new BitmapDrawable(bitmap_img));
		}

		/* icon 图标 */
		iv_icon2 = (ImageView) mView.findViewById(R.id.homepage21_img_aboutour2);
		// Same as slot 1 at index 1; the outer list must be longer than the index, so three
		// entries fill slots 1 to 3 and leave 4 to 6 as laid out.
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 1
				&& ((List) AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.get(1)).size() > 0) {
			String iconName2 = (String) ((List) AppsDataInfo.getInstance(mContext)
					.getAllTabIconsList().get(1)).get(0);
			Bitmap bitmap_img2 = null;
			try {
				bitmap_img2 = AppsImageFactory.getInstance().getBitmapFromAssets(
						mContext, "assets/projectinfo/www/images/icon/"
								+ iconName2);
			} catch (IOException e) {
				e.printStackTrace();
			}
			iv_icon2.setBackgroundDrawable(new BitmapDrawable(bitmap_img2));
		}

		/* icon 图标 */
		iv_icon3 = (ImageView) mView.findViewById(R.id.homepage21_img_aboutour3);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 2
				&& ((List) AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.get(2)).size() > 0) {
			String iconName3 = (String) ((List) AppsDataInfo.getInstance(mContext)
					.getAllTabIconsList().get(2)).get(0);
			Bitmap bitmap_img3 = null;
			try {
				bitmap_img3 = AppsImageFactory.getInstance().getBitmapFromAssets(
						mContext, "assets/projectinfo/www/images/icon/"
								+ iconName3);
			} catch (IOException e) {
				e.printStackTrace();
			}
			iv_icon3.setBackgroundDrawable(new BitmapDrawable(bitmap_img3));
		}

		/* icon 图标 */
		iv_icon4 = (ImageView) mView.findViewById(R.id.homepage21_img_aboutour4);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 3
				&& ((List) AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.get(3)).size() > 0) {
			String iconName4 = (String) ((List) AppsDataInfo.getInstance(mContext)
					.getAllTabIconsList().get(3)).get(0);
			Bitmap bitmap_img4 = null;
			try {
				bitmap_img4 = AppsImageFactory.getInstance().getBitmapFromAssets(
						mContext, "assets/projectinfo/www/images/icon/"
								+ iconName4);
			} catch (IOException e) {
				e.printStackTrace();
			}
			iv_icon4.setBackgroundDrawable(new BitmapDrawable(bitmap_img4));
		}

		/* icon 图标 */
		iv_icon5 = (ImageView) mView.findViewById(R.id.homepage21_img_aboutour5);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 4
				&& ((List) AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.get(4)).size() > 0) {
			String iconName5 = (String) ((List) AppsDataInfo.getInstance(mContext)
					.getAllTabIconsList().get(4)).get(0);
			Bitmap bitmap_img5 = null;
			try {
				bitmap_img5 = AppsImageFactory.getInstance().getBitmapFromAssets(
						mContext, "assets/projectinfo/www/images/icon/"
								+ iconName5);
			} catch (IOException e) {
				e.printStackTrace();
			}
			iv_icon5.setBackgroundDrawable(new BitmapDrawable(bitmap_img5));
		}

		/* icon 图标 */
		iv_icon6 = (ImageView) mView.findViewById(R.id.homepage21_img_aboutour6);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 5
				&& ((List) AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.get(5)).size() > 0) {
			String iconName6 = (String) ((List) AppsDataInfo.getInstance(mContext)
					.getAllTabIconsList().get(5)).get(0);
			Bitmap bitmap_img6 = null;
			try {
				bitmap_img6 = AppsImageFactory.getInstance().getBitmapFromAssets(
						mContext, "assets/projectinfo/www/images/icon/"
								+ iconName6);
			} catch (IOException e) {
				e.printStackTrace();
			}
			iv_icon6.setBackgroundDrawable(new BitmapDrawable(bitmap_img6));
		}

		/* title icon 下方文字 */
		String textColor = AppsCommonUtil
				.getTextColor(AppsDataInfo.getInstance(getActivity())
						.getHomePageTextColor());
		tv_title1 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour1);
		try {
			tv_title1.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		tv_title2 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour2);
		try {
			tv_title2.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		tv_title3 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour3);
		try {
			tv_title3.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		tv_title4 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour4);
		try {
			tv_title4.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		tv_title5 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour5);
		try {
			tv_title5.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}
		tv_title6 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour6);
		try {
			tv_title6.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		// Titles are set only when home-page text is not hidden; with four tabs, titles 5 and 6
		// keep the layout's text.
		if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity())
					.getHomePageTabList();
			if(list.size()>0)tv_title1.setText(list.get(0).getTitle());
			if(list.size()>1)tv_title2.setText(list.get(1).getTitle());
			if(list.size()>2)tv_title3.setText(list.get(2).getTitle());
			if(list.size()>3)tv_title4.setText(list.get(3).getTitle());
			if(list.size()>4)tv_title5.setText(list.get(4).getTitle());
			if(list.size()>5)tv_title6.setText(list.get(5).getTitle());
		}

		/** 菜单按钮点击 setOnClickListener */
		mView.findViewById(R.id.homepage21_bar1).setOnClickListener(this);
		mView.findViewById(R.id.homepage21_bar2).setOnClickListener(this);
		mView.findViewById(R.id.homepage21_bar3).setOnClickListener(this);
		mView.findViewById(R.id.homepage21_bar4).setOnClickListener(this);
		mView.findViewById(R.id.homepage21_bar5).setOnClickListener(this);
		mView.findViewById(R.id.homepage21_bar6).setOnClickListener(this);
	}

	/**
	 * Created on the first initData call and reused for later ones.
	 */
	AppsHttpRequest request;

	/**
	 * 加载数据
	 */
	public void initData() {
		// Posts the home-page request; the reply arrives in httpRequestDidFinish or
		// httpRequestDidFail, since this fragment is the listener.
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		// The tab id sent is the loading page's customize tab id from AppsDataInfo, not this
		// fragment's customizedTabId.
		params.put("customizetabId", getCustomizetabId());
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		// The same url string keys the cache in ReadCacheData and saveAndClear, which are only
		// reached after this assignment.
		url = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, url, params);
	}

	/**
	 * 获取首页的customizetabId
	 * 
	 * @return customizetabId
	 */
	public String getCustomizetabId() {
		// Reads the loading page's customize tab id from the shared AppsDataInfo instance.
		return AppsDataInfo.getInstance(mContext)
				.getLoadingPageCustomizeTabID();

	}

	@Override
	public void select(int index) {
		// Indexes beyond fragmentList are ignored, so a slot with no matching tab does nothing
		// when tapped.
		if (index > fragmentList.size() - 1) {
			return;
		}
		AppsFragmentInfo info = fragmentList.get(index);
		// When MainTools.LogOutJumpToMember returns true the tap is consumed and nothing is
		// pushed.
		if(info!=null&&(MainTools.LogOutJumpToMember(getActivity(),info)))return;
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());// Fragment
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());
		// Only the More tab's pushed fragment is kept, so sendDirect can forward links into it.
		if (info.getSysTabName().equals("More")) {
			AppsFragment fragment = super.pushNext(info.getClassName(), true,
					b);
			moreFragment = (AppsRootFragment) fragment;
		} else {
			super.pushNext(info.getClassName(), true, b);
		}
	}

	/**
	 * 读取缓存首页数据
	 * 
	 * @return
	 */
	public HomePageinfor ReadCacheData() {
		// Returns null when cache use is off; otherwise the cached home page stored under url and
		// customizedTabId.
		HomePageinfor myHomePageinfor = null;
		if (mOpenCache) {
			myHomePageinfor = AppsCacheManager.defaultManager()
					.ReadHomePageinforCache(mContext,
							url, customizedTabId);
		}
		return myHomePageinfor;
	}

	/**
	 * Replaces mHomePageinfor with the cached copy, which may be null, then builds the carousel as
	 * the network path does but with resizing loads and a start page of mSelectPosition, which is
	 * reset to 0.
	 */
	public void DealCacheView() {
		if (mOpenCache) {
			// 获取缓存数据
			mHomePageinfor = ReadCacheData();
		}

		if (mHomePageinfor != null && mHomePageinfor.getPicArry()!= null && mHomePageinfor.getPicArry().size() > 0) {
			
	
			if (mHomePageinfor != null && mHomePageinfor.getPicArry()!= null && mHomePageinfor.getPicArry().size() > 0 ) {
				
				dataSource.clear();
				dataSource.addAll(mHomePageinfor.getPicArry());

				if (dataSource != null && dataSource.size() > 0) {
					AppsImageViewList.clear();
					mAppsPageShowAdapter.notifyDataSetChanged();
					// 最多生成五个view
					int size = 5;
					if (

					dataSource.size() < 5) {
						size = dataSource.size();
					}

					for (int i = 0; i < size; i++) {
						/* 生成AppsImageView */
						AppsImageView mAppsImageView = new AppsImageView(mContext);
						mAppsImageView.startReSizeLoadImage(dataSource.get(i), 0, true,imageMap);
						AppsImageViewList.add(mAppsImageView);
					}
					mAppsPageShowAdapter.setCount(AppsImageViewList);
					if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
						appsPageControl.setPageSize(AppsImageViewList.size());
						appsPageControl.setCurrentPage(mSelectPosition);
						mSelectPosition = 0;
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3 * 1000);
					}
				}
			}
		} else {
			// No cached pictures, so the single default image is shown.
			setDefaultImageLogo();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The loading dialog closes before any branch, including the early return.
		onCancelLoadingDialog();
		// An empty reply falls back to the cache only when it is enabled; otherwise the carousel
		// is left as it is.
		if (TextUtils.isEmpty(responseData)) {
			// 加载缓存数据
			if (mOpenCache) {
				DealCacheView();
			}
			return;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = MainTools.subStringToJSONObject(responseData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A reply that does not parse leaves jsonObject null, and the method returns without
		// touching the cache or the carousel.
		if (jsonObject != null) {
			// The raw reply text is stored under url and customizedTabId before it is parsed.
			if (mOpenCache) {
				// 修改缓存数据
				AppsCacheManager.defaultManager().saveAndClear(mContext,
						url, customizedTabId, responseData, 1);
			}
			// The new HomePageinfor also feeds the call and locate buttons in onClick.
			mHomePageinfor = MainTools.jsonParseHomePage(jsonObject);
			if (mHomePageinfor != null && mHomePageinfor.getPicArry()!= null && mHomePageinfor.getPicArry().size() > 0) {
				
				if (mHomePageinfor != null && mHomePageinfor.getPicArry()!= null && mHomePageinfor.getPicArry().size() > 0) {
					dataSource.clear();
					dataSource.addAll(mHomePageinfor.getPicArry());

					if (dataSource != null && dataSource.size() > 0) {
						AppsImageViewList.clear();
						mAppsPageShowAdapter.notifyDataSetChanged();
						// 最多生成五个view
						int size = 5;
						if (

						dataSource.size() < 5) {
							size = dataSource.size();
						}

						for (int i = 0; i < size; i++) {
							/* 生成AppsImageView */
							AppsImageView mAppsImageView = new AppsImageView(mContext);
							mAppsImageView.startLoadImage(dataSource.get(i), 0, true, imageMap);
							AppsImageViewList.add(mAppsImageView);
						}
						mAppsPageShowAdapter.setCount(AppsImageViewList);
						if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
							appsPageControl.setPageSize(AppsImageViewList.size());
							appsPageControl.setCurrentPage(0);

							mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3 * 1000);
						}
					}
				}
			} else {
				setDefaultImageLogo();
			}
		}

	}

	@Override
	public void onDestroy() {
		// Removing the pending PAGE_SHOW stops the handler from moving the pager after the
		// fragment is gone.
		mHandler.removeMessages(PAGE_SHOW);
		super.onDestroy();
	}

	/**
	 * 隐藏Dialog
	 */
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();
	}

	public void setDefaultImageLogo() {
		// Acts only when there are no pictures; themeIcon.png from the skin becomes the one page,
		// and if it fails to load the pager stays empty; no timer is started here.
		if (mHomePageinfor == null || mHomePageinfor.getPicArry()== null || !(mHomePageinfor.getPicArry().size() > 0)) {
			AppsImageViewList.clear();
			mAppsPageShowAdapter.notifyDataSetChanged();
			/** 图片 背景 */
			// 第一张就是默认图片 使用themeIcon图片
			String navBarBackgroundString = AppsDataInfo.getInstance(mContext)
					.getSkinPath() + "/images/themeIcon.png";
			Bitmap navBarBackgroundBitmapbg = null;
			try {
				navBarBackgroundBitmapbg = AppsImageFactory
						.getInstance()
						.getBitmapFromAssets(mContext, navBarBackgroundString);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (navBarBackgroundBitmapbg != null) {
				AppsImageView mAppsImageView = new AppsImageView(mContext);
				mAppsImageView.setBackgroundDrawable(new BitmapDrawable(
						navBarBackgroundBitmapbg));
				AppsImageViewList.add(mAppsImageView);
				mAppsPageShowAdapter.setCount(AppsImageViewList);
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// With cache use on, DealCacheView shows cached pictures or the default image; otherwise
		// the default image is shown.
		if (mOpenCache) {
			DealCacheView();
		} else {
			setDefaultImageLogo();
		}
	}

	@Override
	public void onClick(View v) {
		// Every click stops auto-advance first; it resumes only when a scroll settles or a rebuild
		// posts PAGE_SHOW again.
		mHandler.removeMessages(PAGE_SHOW);
		switch (v.getId()) {
		/** 菜单-- 第1项 */
		case R.id.homepage21_bar1:
			select(0);
			break;
		/** 菜单-- 第2项 */
		case R.id.homepage21_bar2:
			select(1);
			break;
		/** 菜单-- 第3项 */
		case R.id.homepage21_bar3:
			select(2);
			break;
		/** 菜单-- 第4项 */
		case R.id.homepage21_bar4:
			select(3);
			break;
		/** 菜单-- 第5项 */
		case R.id.homepage21_bar5:
			select(4);
			break;
		/** 菜单-- 第6项 */
		case R.id.homepage21_bar6:
			select(5);
			break;
		/** 拨打电话的图形按钮 */
		case R.id.homepage21_logo_call:
			try {
				// The call starts only with a non-empty phone number; ACTION_CALL needs call
				// permission, and any exception from starting it is caught and printed.
				if (mHomePageinfor != null
						&& !TextUtils.isEmpty(mHomePageinfor.getPhone())) {
					Intent intent = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel:" + mHomePageinfor.getPhone()));
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		/** 定位按钮，打开地图 */
		case R.id.homepage21_logo_gps:
			// The map page gets the whole HomePageinfor and this fragment's customize tab id;
			// nothing happens before home-page data has arrived.
			if (mHomePageinfor != null ) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("mHomePageinfor", mHomePageinfor);
				bundle.putString("customizetabId", this.fragmentInfo.getCustomizeTabId());
				Home_PageLayoutBaseMapFragment mHome_PageLayout21Fragment_Map = new Home_PageLayoutBaseMapFragment();
				mHome_PageLayout21Fragment_Map.setArguments(bundle);
				push(mHome_PageLayout21Fragment_Map, true);
			}

			break;
		}

	}

	@Override
	public void didClick(View view, int b) {
		// A tap on a carousel image fades the top bar over 200 ms: in from 0 to 1 when it is GONE,
		// out from 1 to 0 otherwise.
		if (AnimationFinshed) {
			AnimationFinshed = false;
			mRelativeLayoutLogo_bar.clearAnimation();
			AlphaAnimation animation;
			if (mRelativeLayoutLogo_bar.getVisibility() == View.GONE) {
				animation = new AlphaAnimation(0.0f, 1.0f);
			} else {
				animation = new AlphaAnimation(1.0f, 0.0f);
			}
			// 设置动画时长
			animation.setDuration(200);
			animation.setAnimationListener(this);
			mRelativeLayoutLogo_bar.startAnimation(animation);
		}

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility flips only after the fade ends, so a fade-out ends with GONE and a fade-in
		// with VISIBLE.
		if (mRelativeLayoutLogo_bar.getVisibility() == View.GONE) {
			mRelativeLayoutLogo_bar.setVisibility(View.VISIBLE);
		} else {
			mRelativeLayoutLogo_bar.setVisibility(View.GONE);
		}
		AnimationFinshed = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling restarts a fresh three-second wait, removing any pending message first so only
		// one stays queued; dragging stops the timer until the scroll settles.
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3 * 1000);
		} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			mHandler.removeMessages(PAGE_SHOW);
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dot indicator on the page the pager shows, whether moved by the timer or by a
		// swipe.
		appsPageControl.setCurrentPage(position);
	}

	/**
	 * Start page used by DealCacheView for the page control, reset to 0 after each use.
	 */
	private int mSelectPosition = 0;

	@Override
	public void sendDirect(String tabID, int index, boolean shouldDirect) {
		// When no navigation is wanted, links for index 5 and above are still forwarded to the
		// More page. This applies only when there are more than six tabs, because only then does
		// slot 6 hold More, and only once an earlier select(5) has set moreFragment.
		if (shouldDirect == false){
			if (index >= 5&& fragmentList.size()>6 && moreFragment != null) {
				AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
				mf.sendDirect(tabID,shouldDirect);
			}
			
			return;
		}
		// Indexes outside fragmentList are ignored; the final copies let the delayed Runnable
		// capture the link values.
		if (fragmentList.size() > index) {
			final String ID = tabID;
			final boolean should = shouldDirect;
			// With more than six tabs, slot 6 opens the More page, and tabs from index 5 upward
			// live inside it. Open More first, then forward the link; moreFragment stays null
			// when the login check takes the tap.
			if (index >= 5&& fragmentList.size()>6) {
				// Cleared so a More fragment from an earlier select is not used if select(5) does
				// not push a new one; with nine tabs, index 7 opens More and then forwards the
				// link.
				moreFragment = null;
				select(5);
				// 等待更多页面创建后再转发
				new Handler().postDelayed(new Runnable() {
					public void run() {
						AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
						if (mf != null) {
							mf.sendDirect(ID,should);
						}
					}
				}, 50);
			} else {
				// Indexes below 5, or any index when there are six or fewer tabs, open the tab
				// directly.
				select(index);
			}

		}
	}
}
