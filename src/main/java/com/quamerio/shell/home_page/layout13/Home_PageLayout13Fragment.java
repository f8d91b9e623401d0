/*
 * Builds a home screen from configured skin images, a logo, a menu background and up to four menu
 * slots, then fetches share text and a phone number for that screen from the server. onCreateView
 * reads the cache switch, tab id and server address, and these must be set before initData runs
 * from onResume. The result is kept in mHomePageinfor, and the share and phone buttons read it on
 * click. Menu taps push the matching home page tab's fragment with a Bundle of its fields. select
 * and sendDirect navigate by index into fragmentList, passing indices of three and above to the
 * More fragment when there are more than four tabs.
 */
package com.quamerio.shell.home_page.layout13;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsUIFactory;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Home_PageLayout13Fragment extends AppsRootFragment implements View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener {

	private RelativeLayout homePageBgLayout;

	private ImageView homePageLogoImageView;

	private RelativeLayout homePageMenuBgLayout;

	private LinearLayout menuLayout1, menuLayout2, menuLayout3, menuLayout4;

	private ImageView menuImageView1, menuImageView2, menuImageView3,
			menuImageView4;

	private TextView menuTextView1, menuTextView2, menuTextView3, menuTextView4;

	/**
	 * Set only by select when the chosen tab's sysTabName is "More". sendDirect later forwards
	 * deep tab targets to it.
	 */
	private AppsRootFragment moreFragment;

	/**
	 * Taken from the home page config in onCreateView. It is sent as the request parameter and is
	 * also half of the cache key, with url as the other half.
	 */
	private String customizedTabId;

	private String ServerUrL;

	private Context mContext;

	/**
	 * Stays null until a response parses or a cache read returns data. onResume keeps refetching
	 * while it is null.
	 */
	private HomePageinfor mHomePageinfor;
	protected AppsLoadingDialog loginDialog;

	public Home_PageLayout13Fragment() {
	}

	public Home_PageLayout13Fragment(AppsFragmentActivity p, int panelId) {
		super(p, panelId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_layout13,
				container, false);
		// Reads the cache switch from local config "cache.data"/"OpenCache", defaulting to false.
		// ReadCacheData and both HTTP callbacks consult it.
		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data",
				"OpenCache", false, 2);
		customizedTabId=AppsDataInfo.getInstance(getActivity()).getHomePage().getCustomizeTabId();
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		initView(view);
		initListeners();
		return view;
	}

	@Override
	public void onResume() {
		// A fetch happens only while no home page data is held. A failed request with caching off
		// leaves the field null, so the next resume retries.
		if (mHomePageinfor==null) {
			initData();
		}
		super.onResume();
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	public void initView(View view) {

		// If the skin image fails to load, the IOException is only printed. A BitmapDrawable is
		// still built from the null bitmap and set as the background.
		ImageView img = (ImageView) view.findViewById(R.id.homepage13_img_Share);
		String skinpat = AppsDataInfo.getInstance(getActivity()).getSkinPath()
				+ "/images/btn-index-share.png";
		Bitmap shareBitmap = null;
		try {
			shareBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
					getActivity(), skinpat);
		} catch (IOException e) {
			e.printStackTrace();
		}
		img.setBackgroundDrawable(new BitmapDrawable(shareBitmap));
		img.setOnClickListener(this);
		ImageView img2 = (ImageView) view.findViewById(R.id.homepage13_img_phone);
		img2.setOnClickListener(this);
		String skinpat2 = AppsDataInfo.getInstance(getActivity()).getSkinPath()
				+ "/images/btn-index-tel.png";
		Bitmap bitmapPhone = null;
		try {
			bitmapPhone = AppsImageFactory.getInstance().getBitmapFromAssets(
					getActivity(), skinpat2);
		} catch (IOException e) {
			e.printStackTrace();
		}
		img2.setBackgroundDrawable(new BitmapDrawable(bitmapPhone));
		
		homePageBgLayout = AppsUIFactory.defaultFactory()
				.findRelativeLayoutById(view, R.id.homePageBgLayout, null);

		homePageLogoImageView = AppsUIFactory.defaultFactory()
				.findImageViewById(view, R.id.homePageLogoImageView);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(getActivity()).getHomepageLayoutLogo();
		
		
		// Logo图片
		if (bitmap_logo != null) {
			// The logo is resized before it is assigned, and only when a logo bitmap exists.
			fitScreenSize(bitmap_logo);
			homePageLogoImageView.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}

		
		homePageMenuBgLayout = AppsUIFactory.defaultFactory()
				.findRelativeLayoutById(view, R.id.homePageMenuBgLayout, null);
		
		Bitmap bitmap_homepage13menu = AppsDataInfo.getInstance(getActivity()).getHomepageMenuBackground();		
		// Menu层的背景
		if (bitmap_homepage13menu != null)
			homePageMenuBgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap_homepage13menu));
		
		menuLayout1 = AppsUIFactory.defaultFactory().findLinearLayoutById(view,
				R.id.menuLayout1, this);
		menuLayout2 = AppsUIFactory.defaultFactory().findLinearLayoutById(view,
				R.id.menuLayout2, this);
		menuLayout3 = AppsUIFactory.defaultFactory().findLinearLayoutById(view,
				R.id.menuLayout3, this);
		menuLayout4 = AppsUIFactory.defaultFactory().findLinearLayoutById(view,
				R.id.menuLayout4, this);
		menuImageView1 = AppsUIFactory.defaultFactory().findImageViewById(view,
				R.id.menuImageView1);
		menuImageView2 = AppsUIFactory.defaultFactory().findImageViewById(view,
				R.id.menuImageView2);
		menuImageView3 = AppsUIFactory.defaultFactory().findImageViewById(view,
				R.id.menuImageView3);
		menuImageView4 = AppsUIFactory.defaultFactory().findImageViewById(view,
				R.id.menuImageView4);
		menuTextView1 = AppsUIFactory.defaultFactory().findTextViewById(view,
				R.id.menuTextView1);
		menuTextView2 = AppsUIFactory.defaultFactory().findTextViewById(view,
				R.id.menuTextView2);
		menuTextView3 = AppsUIFactory.defaultFactory().findTextViewById(view,
				R.id.menuTextView3);
		menuTextView4 = AppsUIFactory.defaultFactory().findTextViewById(view,
				R.id.menuTextView4);

		homePageBgLayout.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo
				.getInstance(getActivity()).getHomepageBackground()));

		List<List<String>> menuIcons = AppsDataInfo
				.getInstance(getActivity()).getHomePageTabIconsList();

		List<AppsFragmentInfo> menuTitles = AppsDataInfo.getInstance(
				getActivity()).getHomePageTabList();
		// The loop runs over every home page tab, but only indices 0 to 3 fill a slot, so later
		// tabs get no menu entry. menuIcons is read at the same index, so it needs at least as
		// many entries as menuTitles.
		for (int i = 0; i < menuTitles.size(); i++) {

			boolean isHide = AppsDataInfo.getInstance(getActivity())
					.isHomePageTextHidden();
			AppsFragmentInfo info = menuTitles.get(i);

			List<String> icons = menuIcons.get(i);
			String normalIcon = "";
			String highLightIcon = "";
			// Element 0 of the icon list is the normal image and element 1 is the highlighted one.
			// A missing element leaves an empty file name appended to the icon directory path.
			if (icons.size() > 0) {
				normalIcon = icons.get(0);
			}

			if (icons.size() > 1) {
				highLightIcon = icons.get(1);
			}

			Bitmap normalBitmap = null;
			try {
				normalBitmap = AppsImageFactory.getInstance()
						.getBitmapFromAssets(
								getActivity(),
								"assets/projectinfo/www/images/icon/"
										+ normalIcon);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Bitmap highLightBitmap = null;
			try {
				highLightBitmap = AppsImageFactory.getInstance()
						.getBitmapFromAssets(
								getActivity(),
								"assets/projectinfo/www/images/icon/"
										+ highLightIcon);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The configured color passes through getTextColor and then Color.parseColor in each
			// slot. A parse failure is swallowed, and the slot keeps its layout color.
			String textColor = AppsCommonUtil
					.getTextColor(AppsDataInfo.getInstance(getActivity())
							.getHomePageTextColor());
			// add menu
			if (i == 0) {
				// When text is hidden, the title is never set, so the text view keeps whatever the
				// layout gives it.
				if (!isHide) {
					menuTextView1.setText(info.getTitle());
				}

				// The normal and highlighted bitmaps are combined by getSelector into one
				// background drawable.
				menuImageView1.setBackgroundDrawable(AppsCommonUtil
						.getSelector(new Bitmap[] { normalBitmap,
								highLightBitmap }));
				try {
					menuTextView1.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {

				}

			} else if (i == 1) {
				if (!isHide) {
					menuTextView2.setText(info.getTitle());
				}

				menuImageView2.setBackgroundDrawable(AppsCommonUtil
						.getSelector(new Bitmap[] { normalBitmap,
								highLightBitmap }));
				try {
					menuTextView2.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {

				}

			} else if (i == 2) {
				if (!isHide) {
					menuTextView3.setText(info.getTitle());
				}

				menuImageView3.setBackgroundDrawable(AppsCommonUtil
						.getSelector(new Bitmap[] { normalBitmap,
								highLightBitmap }));
				try {
					menuTextView3.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {

				}

			} else if (i == 3) {
				if (!isHide) {
					menuTextView4.setText(info.getTitle());
				}

				menuImageView4.setBackgroundDrawable(AppsCommonUtil
						.getSelector(new Bitmap[] { normalBitmap,
								highLightBitmap }));
				try {
					menuTextView4.setTextColor(Color.parseColor(textColor));
				} catch (Exception e) {

				}

			}

		}
		
		
	}

	/**
	 * 初始化监听
	 */
	public void initListeners() {
		menuLayout1.setOnClickListener(this);
		menuLayout2.setOnClickListener(this);
		menuLayout3.setOnClickListener(this);
		menuLayout4.setOnClickListener(this);

	}

	/**
	 * 打开链接
	 * 
	 * @param link
	 *            链接
	 */
	public void OpenUrl(String link) {
		// Opens the link with ACTION_VIEW. If no activity can handle the URI, startActivity throws
		// and nothing here catches it.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(link);
		intent.setData(content_url);

		startActivity(intent);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
		// Only the share and phone buttons have their own cases. The four menu layouts, and any
		// other view, fall through to default.
		case R.id.homepage13_img_Share:
			// 分享
			ShareContent();
			break;
		case R.id.homepage13_img_phone:
			// 拨打电话
			try {
				if (mHomePageinfor != null) {
					String str_phone = mHomePageinfor.getPhone();
					if (!TextUtils.isEmpty(str_phone)) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + mHomePageinfor.getPhone()));
						mContext.startActivity(intent);
					}
				}
			} catch (Exception e) {

			}
			break;
		default:
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(
					getActivity()).getHomePageTabList();
			AppsFragmentInfo info = null;

			// Each menu layout maps to the same position in the home page tab list, but only if
			// that position exists. For example, with two tabs, tapping menuLayout3 leaves info
			// null and nothing happens.
			if (v == menuLayout1 && list.size() > 0) {
				info = list.get(0);
			} else if (v == menuLayout2 && list.size() > 1) {
				info = list.get(1);
			} else if (v == menuLayout3 && list.size() > 2) {
				info = list.get(2);
			} else if (v == menuLayout4 && list.size() > 3) {
				info = list.get(3);
			}
			
			if (info != null) {
				// When LogOutJumpToMember returns true, the tap ends here and no fragment is
				// pushed.
				if (MainTools.LogOutJumpToMember(getActivity(), info)) {
					return;
				}
			}

			if (info != null) {
				// Uses the same Bundle keys that select builds, so the pushed fragment gets
				// identical arguments either way.
				Bundle b = new Bundle();
				b.putString("fragment", info.getClassName());
				b.putString("customizedTabId", info.getCustomizeTabId());
				b.putString("sysTabName", info.getSysTabName());
				b.putString("homePage", info.getHomePage());
				b.putString("title", info.getTitle());
				b.putInt("index", info.getIndex());

				super.pushNext(info.getClassName(), true, b);
			}
			break;
		}

	}

	/**
	 * 切换fragment
	 * 
	 */
	@Override
	public void select(int index) {
		// An index past the end of fragmentList is ignored.
		if (index > fragmentList.size() - 1) {
			return;
		}

		AppsFragmentInfo info = fragmentList.get(index);

		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());

		// Only the "More" tab's pushed fragment is kept, so sendDirect can hand it later targets.
		if (info.getSysTabName().equals("More")) {
			AppsFragment fragment = super.pushNext(info.getClassName(), true, b);
			moreFragment = (AppsRootFragment) fragment;
		} else {
			super.pushNext(info.getClassName(), true, b);
		}

	}

	/**
	 * Tab跳转的方法
	 * @param tabID
	 * @param index
	 * @param shouldDirect
	 */
	@Override
	public void sendDirect(String tabID, int index, boolean shouldDirect) {
		if (!shouldDirect) {

			// With shouldDirect false nothing is opened here; a target at index 3 or beyond, when
			// there are more than four tabs, is handed to the More fragment opened earlier by
			// select(3). Until that has happened, nothing is passed on.
			if (index >= 3 && fragmentList.size() > 4 && moreFragment != null) {
				AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
				mf.sendDirect(tabID, shouldDirect);
			}
			return;
		}

		// An index beyond fragmentList does nothing. With six tabs, index 5 opens the More tab
		// through select(3) and forwards tabID to it 50 ms later. With four tabs, index 3 is
		// selected directly.
		if (fragmentList.size() > index) {
			final String ID = tabID;
			final boolean should = shouldDirect;
			if (index >= 3 && fragmentList.size() > 4) {
				select(3);

				Handler handle = new Handler();
				// The forward runs later on this thread's looper rather than straight after
				// select(3). It reads moreFragment when it runs.
				handle.postDelayed(new Runnable() {

					@Override
					public void run() {
						AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
						mf.sendDirect(ID, should);
					}
				}, 50);
			} else {
				select(index);
			}

		}
	}

	/**
	 * 分享
	 */

	public void ShareContent() {
		// Share text comes from the loaded home page data. It falls back to an empty string when
		// no data is loaded or stringIsEmpty reports it empty. The same string serves as both
		// EXTRA_TEXT and the chooser title.
		String share = "";
		if (mHomePageinfor != null) {
			share = mHomePageinfor.getShare();
		}
		if (AppsCommonUtil.stringIsEmpty(share)) {
			share = "";
		}
		Intent intentext = new Intent(Intent.ACTION_SEND);
		intentext.setType("text/plain");
		intentext.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, share);
		intentext.putExtra(Intent.EXTRA_TEXT, share);
		intentext.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(Intent.createChooser(intentext, share));
	}

	/**
	 * 分享链接
	 */

	public void ShareAppLink() {
		if (mHomePageinfor != null) {
			if (!TextUtils.isEmpty(mHomePageinfor.getmPlatformList().get(0).getQRCodeURL())) {
				mHomePageinfor.getmPlatformList().get(0).getQRCodeURL();
			}
		}
	}

	/**
	 * 获取首页Tab分享内容和分享链接
	 */

	public void initData() {
		// Any open dialog is dismissed before the new request. The request object is created once
		// and reused by later fetches.
		onCancelLoadingDialog();
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", customizedTabId);
		params.put("jsoncallback", "vzmappcallback");

		// The url is ServerUrL followed by /wc_mg/tabs_getHomePage.action. It is stored in the url
		// field because ReadCacheData and saveAndClear use it as part of the cache key.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		url = stringBuffer.toString();

		if (null != loginDialog) {
			loginDialog
					.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, url, params);

	}

	public void onCancelLoadingDialog() {
		if (null != loginDialog) {
			loginDialog.dismiss();
		}
	}

	protected Boolean mOpenCache = false;
	
	AppsHttpRequest request;
	
	String url;

	/**
	 * Returns null when caching is off. Otherwise it returns whatever the cache manager holds for
	 * url and customizedTabId.
	 */
	public HomePageinfor ReadCacheData() {
		HomePageinfor myHomePageinfor = null;
		if (mOpenCache) {

			myHomePageinfor = AppsCacheManager.defaultManager().ReadHomePageinforCache(mContext, url,customizedTabId);

		}
		return myHomePageinfor;

	}

	// http响应成功的方法
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();

		// An empty body is handled like a failure: cached data is loaded only when caching is on.
		if (TextUtils.isEmpty(responseData)) {
			if (mOpenCache) {
				mHomePageinfor = ReadCacheData();
			}
			return;
		}

		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		// The raw response is cached only after it yields a JSON object, and is then parsed. An
		// unparseable response leaves mHomePageinfor unchanged.
		if (jsonObject != null) {
			if (mOpenCache) {
				AppsCacheManager.defaultManager().saveAndClear(mContext,
						url, customizedTabId, responseData, 1);
				}
			mHomePageinfor = MainTools.jsonParseHomePage(jsonObject);

		}

	}

	public void fitScreenSize(Bitmap bitmap) {
		// Starts from a base logo size of 230 by 60, runs it through fitSize and writes the result
		// into the logo's layout params. The cast requires the logo's parent to be a LinearLayout.
		int bW=230;
		int bH=60;
		
		bW = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
		bH = AppsCommonUtil.fitSize(getActivity(), bW, bH)[1];
		
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) homePageLogoImageView
					        .getLayoutParams();
	    p2.width = bW;
	    p2.height = bH;

	    homePageLogoImageView.setLayoutParams(p2);

	}


	// http响应失败的方法
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// On failure, cached data is used when caching is on. Otherwise mHomePageinfor stays as it
		// was, and a null value triggers a retry on the next resume.
		if (mOpenCache) {

			mHomePageinfor = ReadCacheData();

		}
	}

}
