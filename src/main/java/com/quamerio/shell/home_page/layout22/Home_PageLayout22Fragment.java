/*
 * Shows a home page with a sliding picture carousel, five tab buttons, and call, location, share
 * and website shortcuts, all sized from design pixels through AppsCommonUtil.fitSize. onCreateView
 * builds the adapter, sizes the views in initView, and then fills the carousel from pictures
 * already held in mHomePageinfor or starts a server request through initData. The HTTP callbacks
 * parse the reply, optionally save or read an offline cache, and rebuild the carousel from up to
 * five picture URLs, or from one skin image when there are none. mHandler advances the carousel
 * every 3000 ms, scroll-state and click callbacks pause or restart it, and taps on tabs go through
 * select, which pushes the tab's fragment and keeps the More tab's fragment for sendDirect.
 */
package com.quamerio.shell.home_page.layout22;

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
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseLinkFragment;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseMapFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ValidFragment lint check is suppressed because the class offers a constructor with arguments
 * besides the empty one.
 */
@SuppressLint("ValidFragment")
public class Home_PageLayout22Fragment extends AppsRootFragment implements
		AppsHttpRequest.AppsHttpRequestListener, AppsPageShowAdapter.AppsImageViewListener,
		ViewPager.OnPageChangeListener, View.OnClickListener, AppsShowHomePageAdapter.AppsShowHomePageAdapterListener {
	private View mView;
	private String url;
	private Context mContext;
	private String ServerUrL;
	private String customizedTabId;
	/**
	 * Created on the first initData call and reused by later calls.
	 */
	AppsHttpRequest request;
	/**
	 * Filled from the parsed server reply or from the offline cache; null means nothing has loaded
	 * yet. It feeds the carousel pictures and the phone, map, website and share actions.
	 */
	private HomePageinfor mHomePageinfor;
	private RelativeLayout mRelativeLayoutControl;
	private LinearLayout mRelativeLayout;
	/**
     *NavigationBar背景
     */
    private RelativeLayout rl_bg_img;
    /**
     *背景顶部Logo
     */
    private ImageView img_logo;
	private TextView tv_title1;
	private TextView tv_title2;
	private TextView tv_title3;
	private TextView tv_title4;
	private TextView tv_title5;
	/**
	 * 首页中间按钮小菜单
	 */
	private RelativeLayout rl_bg_menu;
	private RelativeLayout rl_bg_phone;
	private RelativeLayout rl_bg_gps;
	private RelativeLayout rl_bg_share;
	private RelativeLayout rl_bg_network;

	private RelativeLayout homepage22_bg_icon_menu;
	private LinearLayout homepage22_icon_relative;
	private LinearLayout child_linearLayout;
	private RelativeLayout child_relativeLayout1;
	private RelativeLayout child_relativeLayout2;
	private RelativeLayout homepage22_bar1;
	private RelativeLayout homepage22_bar2;
	private RelativeLayout homepage22_bar3;
	private RelativeLayout homepage22_bar4;
	private RelativeLayout homepage22_bar5;
	private RelativeLayout homepage22_bar6;
	private Button btn_call;
	private Button btn_gps;
	private Button btn_share;
	private Button btn_net;
	/**
	 * 提交请求对话框
	 */
	protected AppsLoadingDialog loginDialog;
	// 跳转页
	private final int PAGE_SHOW = 1;
	private ViewPager viewPager;
	/**
	 * Used only in DealCacheView, as the dot to highlight after a cache load, and reset to 0
	 * straight after.
	 */
	private int mSelectPosition = 0;
	// 每个fragment中的viewpager的控件
	private ArrayList<AppsFitnessImageView> AppsImageViewList;
	// 导航
	private AppsPageControl appsPageControl;

	/**
	 * Picture URLs copied from mHomePageinfor, cleared and refilled on each load; only the first
	 * five become carousel views.
	 */
	private ArrayList<String> dataSource = new ArrayList<String>();
	
	/**
	 * The same map is passed to every startReSizeLoadImageForHp1415 call, so all carousel images
	 * share it.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();
	// 底部图标fragment处理回调
	private AppsShowHomePageAdapter mAppsPageShowAdapter;

	/**
	 * Holds the fragment pushed by select for the More tab; sendDirect forwards nested navigation
	 * to it.
	 */
	private AppsRootFragment moreFragment;
	
	/**
	 * Read once in onCreate; gates both reading the offline cache and saving server replies into
	 * it.
	 */
	protected Boolean mOpenCache = false;
	
	/**
	 * Scale factor hs/230 set in initView, used to place the side button column at the scaled
	 * 235-pixel design offset.
	 */
	protected float times=0;


	public Home_PageLayout22Fragment() {
	}

	public Home_PageLayout22Fragment(AppsFragmentActivity activity, int itemId) {
		super(activity, itemId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is used by every image loader and asset read below, so onCreate must run before
		// onCreateView.
		mContext = getActivity();
		//读取本地配置文件决定离线页是否启用
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater
				.inflate(R.layout.fragment_home_page_layout22, container, false);
		// 每个fragment中的广告图片对象集合
		AppsImageViewList = new ArrayList<AppsFitnessImageView>();
		// The adapter keeps a reference to AppsImageViewList, so clearing or filling that list
		// later changes what the ViewPager shows once notifyDataSetChanged or setCount is called.
		mAppsPageShowAdapter = new AppsShowHomePageAdapter(mContext,
				AppsImageViewList);
		mAppsPageShowAdapter.setAppsShowImageViewListener(this);
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		// Together with url, this id is the key for reading and saving the offline cache.
		customizedTabId = fragmentInfo.getCustomizeTabId();
		// initView must run before the carousel is filled, because it finds viewPager and
		// appsPageControl and attaches the adapter.
		initView(mView);
		//根据情况，判断是否传递启动Fragment时的HomePageinfor对象
		if (mHomePageinfor == null) {
			initData();
		} else if(mHomePageinfor != null && mHomePageinfor.getPicArry() != null && mHomePageinfor.getPicArry().size() > 0){
			if(mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&& mHomePageinfor.getPicArry().size()>0){
				dataSource.clear();
				dataSource.addAll(mHomePageinfor.getPicArry());
				// 清空图片对象
				AppsImageViewList.clear();
				mAppsPageShowAdapter.notifyDataSetChanged();
				if (dataSource != null && dataSource.size() > 0) {
					// Caps the carousel at five pictures: eight URLs give five views, three URLs
					// give three.
					int size = 5;
					if(dataSource.size()<5){
						size = dataSource.size();
					}
					//解析每个图片对象与放入图片集合
					for (int i = 0; i < size; i++) {
						AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(mContext);
						mAppsImageView.startReSizeLoadImageForHp1415(dataSource.get(i), 0, true,imageMap);
						AppsImageViewList.add(mAppsImageView);
					}
					// 通知控件图片改变
					mAppsPageShowAdapter.setCount(AppsImageViewList);
					// 初始化滚动点
					if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
						appsPageControl.setPageSize(AppsImageViewList.size());
						appsPageControl.setCurrentPage(0);
						// The first auto-advance fires after 3000 ms; mHandler then keeps
						// re-posting itself.
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
					}
				}
			}
		} else {
			setDefaultImageLogo();

		}
		return mView;
	}

	public void initView(View mView) {
		// Uses mAppsPageShowAdapter, so it must already have been created in onCreateView.
		viewPager = (ViewPager) mView.findViewById(R.id.homepage22_viewpage);
		viewPager.setAdapter(mAppsPageShowAdapter);
		viewPager.setOnPageChangeListener(this);

		appsPageControl = (AppsPageControl) mView
				.findViewById(R.id.homepage22_pagecontrol);
		mRelativeLayoutControl = (RelativeLayout) mView
				.findViewById(R.id.homepage22_pagecontrol_relative);
				
		homepage22_bg_icon_menu = (RelativeLayout) mView.findViewById(R.id.homepage22_bg_icon_menu);//按钮背景图
		homepage22_icon_relative = (LinearLayout) mView.findViewById(R.id.homepage22_icon_relative);//按钮背景图,用于自适应大小
		child_linearLayout = (LinearLayout) mView.findViewById(R.id.child_linearLayout);
		/**
		 * 计算中间小图的大小以及位置
		 */
		int ws = 320;
		// fitSize returns a two-element array, width at index 0 and height at index 1; the height
		// call passes the width already fitted by the line above.
		int hs = 230;
		ws = AppsCommonUtil.fitSize(getActivity(), ws, hs)[0];
		hs = AppsCommonUtil.fitSize(getActivity(),ws, hs)[1];
		
		
		int b = 6;//留白
		// Both margins are scaled by passing the fitted width ws and taking index 1 of the result.
		b = AppsCommonUtil.fitSize(getActivity(),ws, b)[1];//根据宽度
		int left = 5;//留白
		left = AppsCommonUtil.fitSize(getActivity(),ws, left)[1];//根据宽度
		
		RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) homepage22_icon_relative.getLayoutParams();
		// Example: if hs fits to 345, times is 1.5, and the side column margin computed below
		// becomes (int)(1.5*235) = 352.
		times = hs/230f;
		p1.width = ws;
		p1.height = hs;
		homepage22_icon_relative.setLayoutParams(p1);
		/**
		 * 修改中间大小图的高度样式
		 */
		LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) homepage22_bg_icon_menu.getLayoutParams();
		p3.width = ws;
		p3.height = hs;
		homepage22_bg_icon_menu.setLayoutParams(p3);
		//设置按钮图片背景
		 Bitmap bitmap_homepage22menu = AppsDataInfo.getInstance(mContext).getHomepageMenuBackground();
		 homepage22_bg_icon_menu.setBackgroundDrawable(new BitmapDrawable(bitmap_homepage22menu));
		
		 /**
		  * 修改右侧子布局样式
		  */
		int childWidth=75;
		// The column width is fitted against the already-fitted height hs, and the column takes
		// that same height.
		childWidth = AppsCommonUtil.fitSize(getActivity(),childWidth, hs)[0];// 根据高度自适应缩放
		RelativeLayout.LayoutParams p4 = (RelativeLayout.LayoutParams) child_linearLayout.getLayoutParams();
		p4.width = childWidth;
		p4.height = hs;
		int l = (int)(times*235);
		p4.setMargins(l, 0, 0, 0);
		child_linearLayout.setLayoutParams(p4);
		//左边按钮
		child_relativeLayout1 = (RelativeLayout) mView.findViewById(R.id.child_relativeLayout1);
		//右边按钮
		child_relativeLayout2 = (RelativeLayout) mView.findViewById(R.id.child_relativeLayout2);
		
		 // Both side buttons get the same fitted size from the 225 by 110 design size.
		 int wChild = 225;//按钮宽
		 int hChild = 110;//按钮高
		//自适应
		 wChild = AppsCommonUtil.fitSize(getActivity(),wChild,hChild)[0];// 根据高度自适应缩放
		 hChild = AppsCommonUtil.fitSize(getActivity(),wChild,hChild)[1];
		 
		 RelativeLayout.LayoutParams p5 = (RelativeLayout.LayoutParams) child_relativeLayout1.getLayoutParams();
		 p5.width = wChild;
		 p5.height = hChild;
		 child_relativeLayout1.setLayoutParams(p5);
		 
		 RelativeLayout.LayoutParams p6 = (RelativeLayout.LayoutParams) child_relativeLayout2.getLayoutParams();
	 	 p6.width = wChild;
	 	 p6.height = hChild;
	 	 child_relativeLayout2.setLayoutParams(p6);
		
				
		//拨打电话按钮
		btn_call = (Button) mView.findViewById(R.id.homepage22_phone);
		 //拨打电话图片
		String navBar_logo = AppsDataInfo.getInstance(mContext).getSkinPath()+
				"/images/button-bar-tel.png";
		// Stays null when the asset read throws; the null check further down then leaves the
		// button's layout background in place.
		Bitmap bg_call = null;
		try {
			bg_call = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_logo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		//五个文字
		TextView textView1 = (TextView) mView.findViewById(R.id.homepage22_textView_aboutour1);
		TextView textView2=(TextView) mView.findViewById(R.id.homepage22_textView_aboutour2);
		TextView textView3=(TextView) mView.findViewById(R.id.homepage22_textView_aboutour3);
		TextView textView4 = (TextView) mView.findViewById(R.id.homepage22_textView_aboutour4);
		TextView textView5 = (TextView) mView.findViewById(R.id.homepage22_textView_aboutour5);
		
		// Only the first three labels get the bottom padding; the margins below alternate between
		// left and b.
		textView1.setPadding(0, 0, 0, left);
		textView2.setPadding(0, 0, 0, left);
		textView3.setPadding(0, 0, 0, left);
		
		//底部按钮样式
		RelativeLayout.LayoutParams p7 = (RelativeLayout.LayoutParams) textView1.getLayoutParams();
		p7.setMargins(left, 0, 0, 0);
		textView1.setLayoutParams(p7);

		RelativeLayout.LayoutParams p8 = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
		p8.setMargins(b, 0, 0, 0);
		textView2.setLayoutParams(p8);

		RelativeLayout.LayoutParams p9 = (RelativeLayout.LayoutParams) textView3.getLayoutParams();
		p9.setMargins(left, 0, 0, 0);
		textView3.setLayoutParams(p9);
		
		RelativeLayout.LayoutParams p10 = (RelativeLayout.LayoutParams) textView4.getLayoutParams();
		p10.setMargins(b, 0, 0, 0);
		textView4.setLayoutParams(p10);
		
		RelativeLayout.LayoutParams p11 = (RelativeLayout.LayoutParams) textView5.getLayoutParams();
		p11.setMargins(b, 0, 0, 0);
		textView5.setLayoutParams(p11);
		
		
		 homepage22_bar1 = (RelativeLayout)mView.findViewById(R.id.homepage22_bar1);
		 homepage22_bar2 = (RelativeLayout)mView.findViewById(R.id.homepage22_bar2);
		 homepage22_bar3 = (RelativeLayout)mView.findViewById(R.id.homepage22_bar3);
		 homepage22_bar4 = (RelativeLayout)mView.findViewById(R.id.homepage22_bar4);
		 homepage22_bar5 = (RelativeLayout)mView.findViewById(R.id.homepage22_bar5);
		 homepage22_bar6 = (RelativeLayout)mView.findViewById(R.id.homepage22_bar6);
		
		 //底部按钮的大小样式
		 int homepageW=110;
		 int homepageH=110;
		 // homepageHChild is fitted against the unscaled width 110 before homepageW itself is
		 // fitted; bars 4 and 5 use this shorter height, and the other bars use homepageH.
		 int homepageHChild=52;
		 //自适应
		 homepageHChild =AppsCommonUtil.fitSize(getActivity(), homepageW, homepageHChild)[1];// 根据宽度自适应缩放
		 homepageW = AppsCommonUtil.fitSize(getActivity(), homepageW, homepageH)[0];// 根据宽度自适应缩放
		 homepageH = AppsCommonUtil.fitSize(getActivity(), homepageW, homepageH)[1];
		 
		 RelativeLayout.LayoutParams p12 = (RelativeLayout.LayoutParams) homepage22_bar1.getLayoutParams();
		 p12.width = homepageW;
		 p12.height = homepageH;
		 homepage22_bar1.setLayoutParams(p12);
		 
		 RelativeLayout.LayoutParams p13 = (RelativeLayout.LayoutParams) homepage22_bar2.getLayoutParams();
		 p13.width = homepageW;
		 p13.height = homepageH;
		 homepage22_bar2.setLayoutParams(p13);
		 
		 RelativeLayout.LayoutParams p14 = (RelativeLayout.LayoutParams) homepage22_bar3.getLayoutParams();
		 p14.width = homepageW;
		 p14.height = homepageH;
		 homepage22_bar3.setLayoutParams(p14);
		 
		 RelativeLayout.LayoutParams p15 = (RelativeLayout.LayoutParams) homepage22_bar4.getLayoutParams();
		 p15.width = homepageW;
		 p15.height = homepageHChild;
		 homepage22_bar4.setLayoutParams(p15);
		 
		 RelativeLayout.LayoutParams p16 = (RelativeLayout.LayoutParams) homepage22_bar5.getLayoutParams();
		 p16.width = homepageW;
		 p16.height = homepageHChild;
		 homepage22_bar5.setLayoutParams(p16);
		 
		 RelativeLayout.LayoutParams p17 = (RelativeLayout.LayoutParams) homepage22_bar6.getLayoutParams();
		 p17.width = homepageW;
		 p17.height = homepageH;
		 homepage22_bar6.setLayoutParams(p17);
		 
		 if (bg_call != null) {
		 	btn_call.setBackgroundDrawable(new BitmapDrawable(bg_call));
		 }
		
		//导航当前位置按钮
		btn_gps = (Button) mView.findViewById(R.id.homepage22_btn_gps);
		//当前位置图片
		String navBar_gps = AppsDataInfo.getInstance(mContext).getSkinPath()+
				"/images/button-bar-location.png";
		Bitmap bg_gps = null;
		try {
			bg_gps = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_gps);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bg_gps != null) {
			btn_gps.setBackgroundDrawable(new BitmapDrawable(bg_gps));
		}
		
		//分享按钮
		 btn_share = (Button)mView.findViewById(R.id.homepage22_btnshare);
		 //分享图片
		String navBar_share = AppsDataInfo.getInstance(mContext).getSkinPath()+
				"/images/button-bar-share.png";
		Bitmap bg_share = null;
		try {
			bg_share = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_share);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bg_share != null) {
			btn_share.setBackgroundDrawable(new BitmapDrawable(bg_share));
		}
		
		//网络链接按钮
		btn_net = (Button)mView.findViewById(R.id.hompepage_btnnetwork);
		//网络链接图片
		String navBar_netw = AppsDataInfo.getInstance(mContext).getSkinPath()+
				"/images/button-bar-link.png";
		Bitmap bg_betw = null;
		try {
			bg_betw = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_netw);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bg_betw != null) {
			btn_net.setBackgroundDrawable(new BitmapDrawable(bg_betw));
		}
		

		 //NavigationBar背景图片
		 rl_bg_img = (RelativeLayout)mView.findViewById(R.id.homepage22_bgimg);
		 // The navigation bar background comes from AppsDataInfo, not from the skin asset folder
		 // used for the buttons.
		 rl_bg_img.setBackgroundDrawable(new BitmapDrawable
					(AppsDataInfo.getInstance(
							getActivity()).getHomepageBackground()));
		 //logo
		 img_logo = (ImageView) mView.findViewById(R.id.homepage_logo_bar);
		 Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
		 if(bitmap_logo != null){
		 		img_logo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		 }
		 //按钮透明背景图
		 rl_bg_menu = (RelativeLayout)mView.findViewById(R.id.homepage22_icon_menu);
		 // The translucent menu overlay is resized to a fitted 310 by 225 only when a menu
		 // background bitmap exists.
		 if(bitmap_homepage22menu != null){
				int w = 310;
				int h = 225;
				w = AppsCommonUtil.fitSize(getActivity(), w, h)[0];// 根据高度自适应缩放
				h = AppsCommonUtil.fitSize(getActivity(), w, h)[1];
				RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) rl_bg_menu.getLayoutParams();
				p2.width = w;
				p2.height = h;
				rl_bg_menu.setLayoutParams(p2);
		}
		
		 // Color.parseColor throws on a string it cannot parse; each label has its own catch, so a
		 // bad color leaves every label with its layout color.
		 String textColor = AppsCommonUtil.getTextColor(AppsDataInfo.getInstance(
					getActivity()).getHomePageTextColor());
		 tv_title1 = (TextView) mView.findViewById(R.id.homepage22_textView_aboutour1);
		 try {
				tv_title1.setTextColor(Color.parseColor(textColor));
			} catch (Exception e) {
				
		}
	
		 tv_title2 = (TextView) mView.findViewById(R.id.homepage22_textView_aboutour2);
		 try {
			 tv_title2.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			
		}
		 tv_title3 = (TextView) mView.findViewById(R.id.homepage22_textView_aboutour3);
		 try {
			 tv_title3.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			
		}
		 tv_title4 = (TextView) mView.findViewById(R.id.homepage22_textView_aboutour4);
		 try {
			 tv_title4.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			
		}
		 tv_title5 = (TextView) mView.findViewById(R.id.homepage22_textView_aboutour5);
		 try {
			 tv_title5.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			
		}
		/**
		  * 首页功能按钮文字
		  */
		if(!AppsDataInfo.getInstance(
				getActivity()).isHomePageTextHidden()){
			// Titles come from the first five home page tabs in order; with fewer tabs the
			// remaining labels keep their layout text.
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(
					getActivity()).getHomePageTabList();
			if (list.size() > 0) {
				tv_title1.setText(list.get(0).getTitle());
			}
			if (list.size() > 1) {
				tv_title2.setText(list.get(1).getTitle());
			}
			if (list.size() > 2) {
				tv_title3.setText(list.get(2).getTitle());
			}
			if (list.size() > 3) {
				tv_title4.setText(list.get(3).getTitle());
			}
			if (list.size() > 4) {
				tv_title5.setText(list.get(4).getTitle());
			}
		}
		// Only bar1 to bar5 get click listeners here, matching the five select indexes in onClick;
		// bar6 is only sized.
		mView.findViewById(R.id.homepage22_bar1).setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bar2).setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bar3).setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bar4).setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bar5).setOnClickListener(this);
		
		// The four shortcut backgrounds each load the same button-bg.png from the skin path.
		rl_bg_phone = (RelativeLayout)mView.findViewById(R.id.homepage22_bg_phone);
		String rl_bg_call = AppsDataInfo.getInstance(mContext).getSkinPath()+
				"/images/button-bg.png";
		Bitmap bitmap_phone = null;
		try {
			bitmap_phone = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, rl_bg_call);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap_phone != null) {
			rl_bg_phone.setBackgroundDrawable(new BitmapDrawable(bitmap_phone));
		}
		rl_bg_gps = (RelativeLayout)mView.findViewById(R.id.homepage22_gps);
		String rl_gps = AppsDataInfo.getInstance(mContext).getSkinPath()+
				"/images/button-bg.png";
		Bitmap bitmap_gps = null;
		try {
			bitmap_gps = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, rl_gps);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap_phone != null) {
			rl_bg_gps.setBackgroundDrawable(new BitmapDrawable(bitmap_gps));
		}
		
		rl_bg_share = (RelativeLayout)mView.findViewById(R.id.homepage22_bg_share);
		String rl_share = AppsDataInfo.getInstance(mContext).getSkinPath()+
				"/images/button-bg.png";
		Bitmap bitmap_share = null;
		try {
			bitmap_share = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, rl_share);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap_phone != null) {
			rl_bg_share.setBackgroundDrawable(new BitmapDrawable(bitmap_share));
		}
		
		rl_bg_network = (RelativeLayout)mView.findViewById(R.id.homepage22_bg_network);
		String rl_network = AppsDataInfo.getInstance(mContext).getSkinPath()+
				"/images/button-bg.png";
		Bitmap bitmap_network = null;
		try {
			bitmap_network = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, rl_network);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap_phone != null) {
			rl_bg_network.setBackgroundDrawable(new BitmapDrawable(bitmap_network));
		}
		// These four shortcut views route to onClick for call, map, share and website.
		mView.findViewById(R.id.homepage22_linearlayout_call).setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bt_location).setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bt_share).setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bt_network).setOnClickListener(this);
		
	}

	@Override
	public void onDestroyView() {
		// Hides the share button before the base class tears down the view.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
		
	}

	@Override
	public void onResume() {
		// Clears the title and hides the navigation bar on every resume, since this page draws its
		// own top bar.
		this.setTitle("");
		super.onResume();
		showNavigationBar(false);
	}

	/**
	 * Posts customizetabId and the jsoncallback name to ServerUrL +
	 * "/wc_mg/tabs_getHomePage.action"; the reply arrives in httpRequestDidFinish or
	 * httpRequestDidFail. url is kept because the cache uses it as a key.
	 */
	public void initData() {
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("customizetabId", getCustomizetabId());
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");

		url = stringBuffer.toString();
		// The loading dialog appears only when loginDialog has been set.
		if (loginDialog != null)
			loginDialog.show(AppsCommonUtil.getString(
					mContext, R.string.str_loading));
		request.post(this, url, params);

	}

	/**
	 * Reads the loading page's tab id from AppsDataInfo, which can differ from fragmentInfo's id
	 * kept in customizedTabId.
	 */
	public String getCustomizetabId() {
		return AppsDataInfo.getInstance(mContext).getLoadingPageCustomizeTabID();
	}
	
	/**
	 * 
	 * 关闭对话框
	 */
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	
	//默认静态图片

	public void setDefaultImageLogo() {
		if (mHomePageinfor == null
				|| mHomePageinfor.getPicArry() == null
				|| mHomePageinfor.getPicArry().size() <= 0) {
			// 静态图片不做重用 清空图片对象
			AppsImageViewList.clear();
			mAppsPageShowAdapter.notifyDataSetChanged();

			String navBarBackgroundString = AppsDataInfo
					.getInstance(mContext).getSkinPath()
					+ "/images/themeIcon.png";
			Bitmap navBarBackgroundBitmapbg = null;
			try {
				navBarBackgroundBitmapbg = AppsImageFactory
						.getInstance().getBitmapFromAssets(mContext,
								navBarBackgroundString);
			} catch (IOException e) {

				e.printStackTrace();
			}
			if (navBarBackgroundBitmapbg != null) {
				AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
						mContext);
				// Scales the bitmap to a 320-wide design size: a 640 by 480 bitmap gives w = 2.0
				// and bH = 240, and then 320 by 240 goes through fitSize.
				float w = (float) navBarBackgroundBitmapbg.getWidth()
						/ (float) 320;
				int bW = 320;
				int bH = (int) ((float) navBarBackgroundBitmapbg
						.getHeight() / w);
				bW = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
				bH = AppsCommonUtil.fitSize(getActivity(), bW, bH)[1];
				mAppsImageView
						.setImageViewBackgroundDrawable(new BitmapDrawable(
								navBarBackgroundBitmapbg));
				mAppsImageView.fitSize(navBarBackgroundBitmapbg,
						new int[] { bW, bH });
				AppsImageViewList.add(mAppsImageView);
				mAppsPageShowAdapter.setCount(AppsImageViewList);
			}
		}
	}

	/**
	 * 读取缓存首页
	 */
	public HomePageinfor ReadCacheData() {
		// Returns null when the cache is off; the lookup uses url and customizedTabId, so initData
		// must have set url first.
		HomePageinfor myHomePageinfor = null;
		if(mOpenCache){		
			//读取离线文件，作为联网无数据后的备用
			myHomePageinfor = AppsCacheManager.defaultManager().ReadHomePageinforCache(mContext, url,customizedTabId);
		}
		return myHomePageinfor;
	}
	
	/**
	 * 处理缓存文件
	 */
	public void DealCacheView() {				
		// With the cache on, mHomePageinfor is replaced by the cached copy, even when that copy is
		// null; with it off, the current value is kept.
		if(mOpenCache) {	
			mHomePageinfor = ReadCacheData();

		}
		if (mHomePageinfor == null
				|| mHomePageinfor.getPicArry() == null
				|| mHomePageinfor.getPicArry().size() <= 0) {
			setDefaultImageLogo();
		} else {
			if(mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&& mHomePageinfor.getPicArry().size()>0){
				dataSource.clear();
				dataSource.addAll(mHomePageinfor.getPicArry());
				if (dataSource != null && dataSource.size() > 0) {
					// 清空图片对象
					AppsImageViewList.clear();
					mAppsPageShowAdapter.notifyDataSetChanged();
					int size = 5;
					if(dataSource.size()<5){
						size = dataSource.size();
					}
					//解析每个图片对象与放入图片集合
					for (int i = 0; i < size; i++) {
						AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(mContext);
						mAppsImageView.startReSizeLoadImageForHp1415(dataSource.get(i), 0, true,imageMap);
						AppsImageViewList.add(mAppsImageView);
					}
					// 通知控件图片改变
					mAppsPageShowAdapter.setCount(AppsImageViewList);
					// 初始化滚动点
					if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
						appsPageControl.setPageSize(AppsImageViewList.size());
						// Highlights mSelectPosition and then resets it to 0, so later cache loads
						// start from the first dot.
						appsPageControl.setCurrentPage(mSelectPosition);
						mSelectPosition = 0;
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
					}
				}
			}
		}	
	}
	
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// An empty reply falls back to the cache only when the cache is on; otherwise the carousel
		// is left as it was.
		if(TextUtils.isEmpty(responseData))
		{
			//当没有请求数据时且，启动本地开关，优先读取离线文件
			if(mOpenCache) {
				DealCacheView();
			}
		} else {
			JSONObject jsonObject = null;
			try {
				// Any exception while extracting the JSON leaves jsonObject null, and the reply is
				// then ignored.
				jsonObject = MainTools.subStringToJSONObject(responseData);
			} catch (Exception e) {

				e.printStackTrace();
			}
			if (jsonObject != null) {
				// mHomePageinfor is overwritten by the parse result before it is checked, so a
				// reply without pictures leads to the default image.
				mHomePageinfor = MainTools.jsonParseHomePage1415(jsonObject);
				//有请求数据时，根据本地开关，保存离线文件
				if(mOpenCache) {
					// The raw reply is saved before rendering, so a later failed request can
					// rebuild the same page from the cache.
					AppsCacheManager.defaultManager().saveAndClear(mContext, url, customizedTabId, responseData, 1);
				}
				if (mHomePageinfor == null
						|| mHomePageinfor.getPicArry() == null
						|| mHomePageinfor.getPicArry().size() <= 0) {
					setDefaultImageLogo();
				} else {
					if(mHomePageinfor!=null&&mHomePageinfor.getPicArry()!=null&& mHomePageinfor.getPicArry().size()>0){
						dataSource.clear();
						dataSource.addAll(mHomePageinfor.getPicArry());
						if (dataSource != null && dataSource.size() > 0) {
							AppsImageViewList.clear();
							mAppsPageShowAdapter.notifyDataSetChanged();
							int size = 5;
							if(dataSource.size()<5){
								size = dataSource.size();
							}
							//解析每个图片对象与放入图片集合
							for (int i = 0; i < size; i++) {
								AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(mContext);
								mAppsImageView.startReSizeLoadImageForHp1415(dataSource.get(i), 0, true,imageMap);
								AppsImageViewList.add(mAppsImageView);
							}
							// 通知控件图片改变
							mAppsPageShowAdapter.setCount(AppsImageViewList);
							// 初始化滚动点
							if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
								appsPageControl.setPageSize(AppsImageViewList.size());
								appsPageControl.setCurrentPage(0);
								mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// Closes the loading dialog first, then falls back to the cache when it is on, or to the
		// default image when it is off.
		onCancelLoadingDialog();
		
		if(mOpenCache) {
		DealCacheView();
		}
		else
		{
			setDefaultImageLogo();
		}
	}
	// 空实现
	@Override
	public void didClick(View view, int tag) {

	}

	// 外部Adapter
	@Override
	public void select(int index) {
		// An index past the end of fragmentList is ignored, for example select(4) when only four
		// tabs exist.
		if (index > fragmentList.size() - 1) {
			return;
		}
		final AppsFragmentInfo info = fragmentList.get(index);
		if (info != null)
		{
			// When LogOutJumpToMember returns true it has handled the tap, and nothing is pushed.
			boolean isLogOut = MainTools.LogOutJumpToMember(getActivity(), info);
			if(isLogOut)
			{
				return;
			}
		}
		// The pushed fragment gets its class name, tab ids, title and index through these Bundle
		// keys.
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());
		// Only the More tab's fragment is kept, so that sendDirect can forward nested navigation
		// to it.
		if (info.getSysTabName().equals("More")) {
			AppsFragment fragment = this.pushNext(info.getClassName(), true, b);
			moreFragment = (AppsRootFragment) fragment;
		} else {
			this.pushNext(info.getClassName(), true, b);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Dragging cancels the pending advance, and settling schedules a fresh 3000 ms one.
		// Removing first keeps at most one PAGE_SHOW message queued.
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
	public void onPageSelected(int position) {
		// Keeps the dots in step with both swipes and the handler's automatic advances.
		appsPageControl.setCurrentPage(position);
	}

	@Override
	public void onClick(View v) {
		
		// Any click stops the auto-advance; it starts again only when a scroll settles or a new
		// load posts PAGE_SHOW.
		mHandler.removeMessages(PAGE_SHOW);
		switch (v.getId()) {
		 case R.id.homepage22_bar1:
			 select(0);

			break;
		case R.id.homepage22_bar2:
			select(1);
			break;
		case R.id.homepage22_bar3:
			select(2);
			break;
		case R.id.homepage22_bar4:
			select(3);
			break;
		case R.id.homepage22_bar5:
			select(4);
			break;
		case R.id.homepage22_linearlayout_call:
			try {
				// ACTION_CALL dials straight away and needs the CALL_PHONE permission; the catch
				// absorbs a refusal, so the tap then does nothing.
				if(mHomePageinfor != null && !TextUtils.isEmpty(mHomePageinfor.getPhone())){
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + mHomePageinfor.getPhone()));
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
			 
			}
			break;
		case R.id.homepage22_bt_location:
			try {
				if(mHomePageinfor != null){
					
					Bundle bundle = new Bundle();
					// The map fragment gets the whole HomePageinfor as a Serializable, plus this
					// fragment's tab id.
					bundle.putSerializable("mHomePageinfor", mHomePageinfor);
					bundle.putString("customizetabId", fragmentInfo.getCustomizeTabId());
					Home_PageLayoutBaseMapFragment mHome_PageLayoutBaseMapFragment = new Home_PageLayoutBaseMapFragment();
					mHome_PageLayoutBaseMapFragment.setArguments(bundle);
					push(mHome_PageLayoutBaseMapFragment, true);						
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				break;
		case R.id.homepage22_bt_network:
			try {
				// When mHomePageinfor is null this call throws, and the catch absorbs it, so the
				// tap does nothing.
				if(!TextUtils.isEmpty(mHomePageinfor.getWebSite())){
					Bundle bundle_network = new Bundle();
					bundle_network.putString("link", mHomePageinfor.getWebSite());
					Home_PageLayoutBaseLinkFragment mHome_PageLayoutBaseLinkFragment = new Home_PageLayoutBaseLinkFragment();
					mHome_PageLayoutBaseLinkFragment.setArguments(bundle_network);
					push(mHome_PageLayoutBaseLinkFragment, true);						
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.homepage22_bt_share:
			ShareContent(); 
			break;
			
		default:
			break;
		}
	}

	// 分享信息
	public void ShareContent() {
		// The share text is the page's share string, or "" when there is no data or it is empty;
		// the same string is the EXTRA_TEXT and the chooser title.
		String share = "";
		if (mHomePageinfor != null) {
			share = mHomePageinfor.getShare();
		}
		if(AppsCommonUtil.stringIsEmpty(share)){
			share = "";
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, share);
		intent.putExtra(Intent.EXTRA_TEXT, share);
		// FLAG_ACTIVITY_NEW_TASK lets the chooser start from the stored context, which may not be
		// an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(Intent.createChooser(intent, share));
	}

	@Override
	public void sendDirect(String tabID, int index, boolean shouldDirect) {
		if (!shouldDirect) {
			// With shouldDirect false, only the More case passes the call on, once select(4) has
			// put an AppsMoreFragment in moreFragment.
			if (index >= 4 && fragmentList.size() > 5 && moreFragment != null) {
				final AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
				mf.sendDirect(tabID, shouldDirect);
			}
			else {
				return;
			}
		} else {
			if (fragmentList.size() > index) {
				final String ID = tabID;
				final boolean should = shouldDirect;
				// The More tab (index 4) is opened first. The nested sendDirect runs 50 ms later,
				// after select has stored the pushed fragment in moreFragment; it stays null when
				// the login check takes the tap.
				if (index >= 4 && fragmentList.size() > 5) {
					//出现更多功能按钮
					moreFragment = null;
					select(4);
					// The Handler binds to the calling thread's looper, so the delayed call runs
					// on that thread after select has returned.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							final AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
							if (mf != null) {
								mf.sendDirect(ID, should);
							}
						}
					}, 50);
				
				}
				else {
					select(index);
				}
			}
		}
		
	}

	/**
	 * Drives the carousel. With three images, page 2 wraps to 0 and page 0 moves to 1. Each
	 * message re-posts itself after 3000 ms, and the chain stops once the list is empty.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 跳转相应页面
			if (msg.what == PAGE_SHOW && AppsImageViewList != null
					&& AppsImageViewList.size() > 0) {
				int myposition = viewPager.getCurrentItem();
				int position = 0;
				if (myposition == AppsImageViewList.size() - 1) {
					viewPager.setCurrentItem(position);
				} else {
					position = viewPager.getCurrentItem() + 1;
					viewPager.setCurrentItem(position);
				}
				mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
			}
		};
	};
}
