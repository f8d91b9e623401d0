/*
 * Builds a home screen with two image carousels, a sideways-scrolling row of news items, four
 * icon-and-name entries and three stacked ad images sized to the screen width. onCreate reads the
 * context and the cache setting. onCreateView then inflates the layout and binds its views through
 * initView, and onResume fills both carousels with eight copies of one fixed image address and
 * adds the news row. Loading-dialog cancellation and both HTTP callbacks only close the dialog,
 * and onDestroy recycles any bitmaps held in imageMap.
 */
package com.quamerio.shell.home_page.layout15;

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

@SuppressLint("ValidFragment")
public class Home_PageLayout15Fragment extends AppsRootFragment 
									   implements AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener,AppsShowHomePageAdapter.AppsShowHomePageAdapterListener {

	private TextView tv_name_first,tv_name_second,tv_name_three,tv_name_four;
	private AppsEmptyView aAppsEmptyView;//加载数据出错时显示的界面
	/**
	 * onDestroy reads every value back as a Bitmap, so anything stored here other than a Bitmap or
	 * null would throw a ClassCastException there.
	 */
	private HashMap<String,Object> imageMap = new HashMap<String,Object>();//图片集合
	private ArrayList<AppsFitnessImageView> AppsImageViewList;   //绑定adapter数据源
	private AppsShowHomePageAdapter mAppsShowPageAdapter; //首页广告的adapter
	private Context mContext;  //上下文
	private Resources resources;
	/**
	 * Stays false until onCreate replaces it with the stored "OpenCache" setting.
	 */
	protected Boolean mOpenCache = false;
	private static final int DEFAULT_IMAGE = 999;		
	private ImageView img_icon_first,img_icon_second,img_icon_three,img_icon_four;
	private ImageView img_ad_a,img_ad_b,img_ad_c;
	ArrayList<AppsPageView> list;  
	private String customizedTabId;
	private String  ServerUrL;
	protected AppsLoadingDialog loginDialog;//dialog
	AppsPdImagViewPager mPdImagViewPager;
	private AppsPdImagViewPager viewPager_bottom;
	private LinearLayout homepage15_liner_1,homepage15_liner_2,
	homepage15_liner_3,homepage15_liner_4;
	private HorizontalScrollView homepage15_hscrool_ad;
		AppsHttpRequest  request;//网络请求
		String url;
	private Home_PageLayout15FragmentGalleryAdapter mGalleryAdapter;
	/**
	 * The system recreates fragments through a public no-argument constructor, so this one must
	 * stay alongside the two-argument one that passes the activity and layout to AppsRootFragment.
	 */
	public Home_PageLayout15Fragment() {
		
	}

	public Home_PageLayout15Fragment(AppsFragmentActivity context, int layout) {
		super(context, layout);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		list=new ArrayList<AppsPageView>();
		resources=getActivity().getResources();
		AppsImageViewList=new ArrayList<AppsFitnessImageView>();
		
		// mContext is set in onCreate, which the framework calls before onCreateView, so this
		// adapter and the dialog built in initView get the hosting activity.
		mAppsShowPageAdapter = new AppsShowHomePageAdapter(mContext, AppsImageViewList);
		mAppsShowPageAdapter.setAppsShowImageViewListener(this);
		
		View view = inflater.inflate(R.layout.fragment_home_page_layout15, container, false);
		// fragmentInfo comes from AppsRootFragment and must already be set when the view is
		// created, or this line throws a NullPointerException.
		customizedTabId = fragmentInfo.getCustomizeTabId();
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		// initView has to run here, before onResume, because onResume reads the carousels and the
		// scroll view that it looks up.
		initView(view);
		initListener();
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		//此处初始化轮播器
			List<String> imageUrls = 
					new ArrayList<String>();
			List<String> list_grid_news=
					new ArrayList<String>();
			// Each of the eight passes adds the same image address, so both carousels show eight
			// identical pages.
			for (int i = 0; i < 8; i++) {
				list_grid_news.add("");
				 imageUrls.add("http://img0.pconline.com.cn/pconline/1304/02/3241362_taobao05.jpg");

			}
			mPdImagViewPager.setDatas(imageUrls);
			viewPager_bottom.setDatas(imageUrls);
			// Both carousels are set up in the same way, with setNoParentViewScroll(false) called
			// on each.
			mPdImagViewPager.setNoParentViewScroll(false);
			viewPager_bottom.setNoParentViewScroll(false);

			LinearLayout linear = new LinearLayout(mContext);
			for (int i = 0; i < 8; i++) {
				View v = getActivity()
						.getLayoutInflater()
						.inflate(
								R.layout.fragment_home_page_layout14_galleryitem_news,
								null);
				// Five items share the screen width minus 50 pixels, using integer division. On a
				// 640-pixel screen, (640 - 50) / 5 = 118 pixels wide and 198 high with a 5-pixel
				// right gap, so eight items overflow and scroll.
				int width = (AppsSplashActivity.screenWidth - 50) / 5;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, 198);
				params.setMargins(0, 0, 5, 0);
				linear.addView(v, params);

			}
			// A HorizontalScrollView accepts only one direct child and throws if given another, so
			// the row is added only on the first resume. Later resumes build a new row but leave
			// the existing one in place.
			if(homepage15_hscrool_ad.getChildCount()==0)
			homepage15_hscrool_ad.addView(linear);
		super.showNavigationBar(true);
		}
		
	public void initView(View view) {
		aAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.homepage15_emtyView);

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
	
		tv_name_first=(TextView) view.findViewById(R.id.homepage15_tv_name_first);
		tv_name_second=(TextView) view.findViewById(R.id.homepage15_tv_name_second);
		tv_name_three=(TextView) view.findViewById(R.id.homepage15_tv_name_three);
		tv_name_four=(TextView) view.findViewById(R.id.homepage15_tv_name_four);
		
		
		homepage15_liner_1=(LinearLayout) view.findViewById(R.id.homepage15_liner_1);
		homepage15_liner_2=(LinearLayout) view.findViewById(R.id.homepage15_liner_2);
		homepage15_liner_3=(LinearLayout) view.findViewById(R.id.homepage15_liner_3);
		homepage15_liner_4=(LinearLayout) view.findViewById(R.id.homepage15_liner_4);
		
		homepage15_hscrool_ad=(HorizontalScrollView) view.findViewById(R.id.homepage15_hscrool_ad);
		
		// Ad images span the screen minus 30 pixels and keep a 610:230 ratio. A 640-pixel screen
		// gives width 610 and height 610 * 230 / 610 = 230.
		int width = AppsSplashActivity.screenWidth - 30;
		int height = width * 230 / 610;
		img_ad_a.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(15, 8, 15, 8);
		img_ad_a.setLayoutParams(params);
		// All three ad views receive this same params object, so each setMargins call changes the
		// object the earlier views already hold.
		params.setMargins(15, 0, 15, 8);
		img_ad_b.setLayoutParams(params);
		params.setMargins(15, 0, 15, 8);
		img_ad_c.setLayoutParams(params);
	}

	public void initData() {
		
	}

	public void initListener() {
		
	}

	@Override
	public void onDestroy() {
		// Bitmaps are recycled before the parent class is torn down, and the isRecycled check
		// keeps a bitmap from being recycled twice.
		Iterator<Map.Entry<String, Object>> iter = imageMap.entrySet().iterator();
		while (iter.hasNext()) {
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
	public void onCancelLoadingDialog() {
		// loginDialog is created in initView, so before the view exists this is null and the call
		// does nothing.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest appsHttpHelper, String action) {
		// A failed request only closes the loading dialog; the empty view is not shown.
		onCancelLoadingDialog();

	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest appsHttpHelper,
			String action, String json) {
		onCancelLoadingDialog();
		// An empty response with caching on returns early, and every other response also ends
		// here, so a finished request only closes the dialog.
		if (TextUtils.isEmpty(json) && mOpenCache) {
			return;
		}
	
	}

	@Override
	public void didClick(View view, int position) {
		
	}

	}
