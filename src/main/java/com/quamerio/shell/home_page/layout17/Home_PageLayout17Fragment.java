/*
 * Builds a skinned home page with six tab tiles, a share button and a phone button, all styled
 * from AppsDataInfo in initViews. onCreateView reads the cache flag, tab id and server address,
 * and onResume then calls initData until home-page info is loaded. The POST result comes back
 * through httpRequestDidFinish or httpRequestDidFail, which parse the JSON or fall back to the
 * local cache. Tile taps go to select, which pushes the fragment for that tab index. sendDirect
 * opens a tab directly, or forwards to the More fragment for indexes from 4 up.
 */
package com.quamerio.shell.home_page.layout17;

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
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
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

@SuppressLint("ValidFragment")
public class Home_PageLayout17Fragment extends AppsRootFragment implements
		View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {

	/**
	 * Created on the first initData call and reused for later requests.
	 */
	AppsHttpRequest request;
	/**
	 * Stays null until a response is parsed or a cache read succeeds. The phone and share buttons
	 * read it, and onResume refetches while it is null.
	 */
	private HomePageinfor mHomePageinfor;
	private String customizedTabId;
	private String ServerUrL;
	/**
	 * Holds the fragment returned by the first push of the More tab, so sendDirect can forward to
	 * it later.
	 */
	private AppsRootFragment moreFragment;
	private ArrayList<String> dataSource = new ArrayList<String>();
	protected AppsLoadingDialog loginDialog;
	
	/**
	 * Set by initData, then used as the cache key when responses are saved and read.
	 */
	private String url;
	/**
	 * Runs when the dialog is cancelled, before each request and on each result, so a second show
	 * never stacks on an open dialog.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null){
			loginDialog.dismiss();	
		}
		
	}
	/**
	 * Read in onCreateView; it controls both saving responses and falling back to saved ones.
	 */
	protected Boolean mOpenCache = false;
	private Context mContext;
	
	/**
	 * No-argument constructor so the framework can recreate the fragment; ValidFragment is
	 * suppressed because of the second constructor.
	 */
	public Home_PageLayout17Fragment(){
		
	}
	
	public Home_PageLayout17Fragment(AppsFragmentActivity appsFragmentActivity,int flContent) {
		super(appsFragmentActivity,flContent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext must be set first, because readConfig, initViews, the dialog and the cache
		// calls all use it.
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_home_page_layout17, container,
				false);
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache" ,false, 2);//读取缓存数据

		// The tab id and server address are kept here for initData, which runs later from
		// onResume.
		customizedTabId=AppsDataInfo.getInstance(getActivity()).getHomePage().getCustomizeTabId();
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();

		initViews(view);
		return view;
	}

	@Override
	public void onResume() {

		// A failed load with no cached copy leaves this null, so the next resume tries again.
		if (mHomePageinfor == null) {
			initData();
		}

		super.onResume();
	}

	public void initViews(View view) {
		
		
		// The dialog is created here, so initData can only show it after initViews has run.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		
		ImageView imagelogo = (ImageView) view.findViewById(R.id.lin_homepage17_logo);

		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
		
		// The logo and menu background are replaced only when a bitmap exists; otherwise the
		// layout's own background stays.
		if(bitmap_logo!=null){
		imagelogo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}
		
        LinearLayout lin_menu=(LinearLayout)view.findViewById(R.id.lin_homepage17_menubg);
		
		Bitmap bitmap_homepage17menu = AppsDataInfo.getInstance(mContext).getHomepageMenuBackground();
		
		if(bitmap_homepage17menu!=null){
		lin_menu.setBackgroundDrawable(new BitmapDrawable(bitmap_homepage17menu));
		}
		
		RelativeLayout linear_bg = (RelativeLayout) view
				.findViewById(R.id.lin_homepage17);
		linear_bg.setBackgroundDrawable(new BitmapDrawable(
				AppsDataInfo.getInstance(getActivity()).getHomepageBackground()));

		ImageView imgShared = (ImageView) view
				.findViewById(R.id.homepage17_img_Share);
		// The share and phone icons come from the current skin folder plus a fixed file name under
		// images.
		String skinpatShared = AppsDataInfo.getInstance(getActivity())
				.getSkinPath() + "/images/btn-index-share.png";
		Bitmap shareBitmap = null;
		try {
			shareBitmap = AppsImageFactory.getInstance()
					.getBitmapFromAssets(getActivity(), skinpatShared);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the asset fails to load, shareBitmap stays null and the button gets an empty
		// BitmapDrawable.
		imgShared.setBackgroundDrawable(new BitmapDrawable(shareBitmap));
		imgShared.setOnClickListener(this);

		ImageView imgPhone = (ImageView) view
				.findViewById(R.id.homepage17_img_phone);
		imgPhone.setOnClickListener(this);
		String skinpatPhone = AppsDataInfo.getInstance(getActivity())
				.getSkinPath() + "/images/btn-index-tel.png";
		Bitmap bitmapPhone = null;
		try {
			bitmapPhone = AppsImageFactory.getInstance()
					.getBitmapFromAssets(getActivity(), skinpatPhone);
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgPhone.setBackgroundDrawable(new BitmapDrawable(bitmapPhone));
		// The six nav bars map to tab indexes 0 to 5 in onClick.
		view.findViewById(R.id.nav_bar_1).setOnClickListener(this);
		view.findViewById(R.id.nav_bar_2).setOnClickListener(this);
		view.findViewById(R.id.nav_bar_3).setOnClickListener(this);
		view.findViewById(R.id.nav_bar_4).setOnClickListener(this);
		view.findViewById(R.id.nav_bar_5).setOnClickListener(this);
		view.findViewById(R.id.nav_bar_6).setOnClickListener(this);
		// One colour string styles all six labels. If Color.parseColor rejects it, each label's
		// catch leaves that label in its layout colour.
		String textColor = AppsCommonUtil
				.getTextColor(AppsDataInfo.getInstance(getActivity())
						.getHomePageTextColor());
		TextView textView1 = (TextView) view
				.findViewById(R.id.homepage17_textView_aboutour1);
		try {
			textView1.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView textView2 = (TextView) view
				.findViewById(R.id.homepage17_textView_aboutour2);
		try {
			textView2.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView textView3 = (TextView) view
				.findViewById(R.id.homepage17_textView_aboutour4);
		try {
			textView3.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView textView4 = (TextView) view
				.findViewById(R.id.homepage17_textView_aboutour5);
		try {
			textView4.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView textView5 = (TextView) view
				.findViewById(R.id.homepage17_textView_gallery);
		try {
			textView5.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView textView6 = (TextView) view
				.findViewById(R.id.homepage17_textView_more);
		try {
			textView6.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Label i gets the title of tab i only if the list has more than i entries. With 4 tabs,
		// labels 5 and 6 keep their layout text.
		if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(
					getActivity()).getHomePageTabList();
			if (list.size() > 0) {

				textView1.setText(list.get(0).getTitle());
			}

			if (list.size() > 1) {

				textView2.setText(list.get(1).getTitle());
			}

			if (list.size() > 2) {

				textView3.setText(list.get(2).getTitle());
			}

			if (list.size() > 3) {

				textView4.setText(list.get(3).getTitle());
			}

			if (list.size() > 4) {

				textView5.setText(list.get(4).getTitle());
			}

			if (list.size() > 5) {

				textView6.setText(list.get(5).getTitle());
			}

		}

		ImageView imageview1 = (ImageView) view
				.findViewById(R.id.homepage17_img_aboutour1);
		// The first icon is read without a size check. Each icon entry is a list whose element 0
		// is a file name under the icon asset folder.
		String iconName = (String) ((List) AppsDataInfo.getInstance(mContext)
				.getHomePageTabIconsList().get(0)).get(0);
		Bitmap bitmap1 = null;
		try {
			bitmap1 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" + iconName);
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		imageview1.setBackgroundDrawable(new BitmapDrawable(bitmap1));

		ImageView imageview2 = (ImageView) view
				.findViewById(R.id.homepage17_img_aboutour2);
		// Icons 2 to 6 are loaded only when the list has at least that many entries; otherwise the
		// background is cleared. With 3 entries, icons 4 to 6 are blank.
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size() >= 2) {
			String iconName2 = (String) ((List) AppsDataInfo.getInstance(mContext)
					.getHomePageTabIconsList().get(1)).get(0);
			Bitmap bitmap2 = null;
			try {
				bitmap2 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" + iconName2);
			} catch (IOException e) {
				e.printStackTrace();
			}
			imageview2.setBackgroundDrawable(new BitmapDrawable(bitmap2));
		} else {
			imageview2.setBackgroundDrawable(null);
		}

		ImageView imageview3 = (ImageView) view
				.findViewById(R.id.homepage17_img_aboutour4);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size() >= 3) {
			String iconName3 = (String) ((List) AppsDataInfo.getInstance(mContext)
					.getHomePageTabIconsList().get(2)).get(0);
			Bitmap bitmap3 = null;
			try {
				bitmap3 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" + iconName3);
			} catch (IOException e) {
				e.printStackTrace();
			}
			imageview3.setBackgroundDrawable(new BitmapDrawable(bitmap3));
		} else {
			imageview3.setBackgroundDrawable(null);
		}

		ImageView imageview4 = (ImageView) view
				.findViewById(R.id.homepage17_img_aboutour5);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size() >= 4) {
			String iconName4 = (String) ((List) AppsDataInfo.getInstance(mContext)
					.getHomePageTabIconsList().get(3)).get(0);
			Bitmap bitmap4 = null;
			try {
				bitmap4 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" + iconName4);
			} catch (IOException e) {
				e.printStackTrace();
			}
			imageview4.setBackgroundDrawable(new BitmapDrawable(bitmap4));
		} else {
			imageview4.setBackgroundDrawable(null);
		}

		ImageView imageview5 = (ImageView) view
				.findViewById(R.id.homepage17_img_gallery);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size() >= 5) {
			String iconName5 = (String) ((List) AppsDataInfo.getInstance(mContext)
					.getHomePageTabIconsList().get(4)).get(0);
			Bitmap bitmap5 = null;
			try {
				bitmap5 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" + iconName5);
			} catch (IOException e) {
				e.printStackTrace();
			}
			imageview5.setBackgroundDrawable(new BitmapDrawable(bitmap5));
		} else {
			imageview5.setBackgroundDrawable(null);
		}

		ImageView imageview6 = (ImageView) view
				.findViewById(R.id.homepage17_img_more);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList().size() >= 6) {
			String iconName6 = (String) ((List) AppsDataInfo.getInstance(mContext)
					.getHomePageTabIconsList().get(5)).get(0);
			Bitmap bitmap6 = null;
			try {
				bitmap6 = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, "assets/projectinfo/www/images/icon/" + iconName6);
			} catch (IOException e) {
				e.printStackTrace();
			}
			imageview6.setBackgroundDrawable(new BitmapDrawable(bitmap6));
		} else {
			imageview6.setBackgroundDrawable(null);
		}

	}

	public void initData() {
		// Closes any dialog still showing before a new request shows it again.
		onCancelLoadingDialog();

		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("customizetabId", customizedTabId);
		// Asks the server for a callback-wrapped reply; the response goes through
		// MainTools.subStringToJSONObject before parsing.
		params.put("jsoncallback", "vzmappcallback");

		// Builds "<server>/wc_mg/tabs_getHomePage.action" from the address read in onCreateView.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		// The URL is also the cache key used by ReadCacheData and saveAndClear, so the cache
		// cannot be read before this has run.
		url = stringBuffer.toString();
		if(loginDialog!=null){
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		// The request runs asynchronously; this fragment receives the finish or fail callback.
		request.post(this, url, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_bar_1:
			select(0);
			break;
		case R.id.nav_bar_2:
			select(1);
			break;
		case R.id.nav_bar_3:
			select(2);
			break;
		case R.id.nav_bar_4:
			select(3);
			break;
		case R.id.nav_bar_5:
			select(4);
			break;
		case R.id.nav_bar_6:
			select(5);
			break;
		case R.id.homepage17_img_Share:
			ShareContent();
			break;
		case R.id.homepage17_img_phone:
			try {
				// Dials only after home-page info has loaded with a non-empty phone number.
				// ACTION_CALL dials at once, and any exception from starting it is caught here.
				if (mHomePageinfor != null
						&& !TextUtils.isEmpty(mHomePageinfor.getPhone())) {
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + mHomePageinfor.getPhone()));
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
	}


	@Override
	public void select(int index) {

		// An index past the end of fragmentList is ignored. With 4 tabs, tapping nav bar 5 (index
		// 4) does nothing.
		final int FRAGMENT_SELECTED = index;
		if (index > fragmentList.size() - 1) {
			return;
		}
		AppsFragmentInfo info = fragmentList.get(FRAGMENT_SELECTED);
		/* Check whether the need to log in */
		if(info!=null){
			// A true result means the tap has been taken over, and no fragment is pushed.
			boolean shouldReturn = MainTools.LogOutJumpToMember(getActivity(),
					info);
			if (shouldReturn)
				return;
		}

		// The bundle passes the tab's class name, ids, title and index to the pushed fragment.
		Bundle b= new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());
		// The More tab's first push stores the returned fragment; later pushes keep the stored
		// reference.
		if (info.getSysTabName().equals("More")) {
			if (moreFragment == null) {
				AppsFragment fragment = super.pushNext(info.getClassName(), true,b);
				moreFragment = (AppsRootFragment) fragment;
			} else {
				super.pushNext(info.getClassName(), true,b);
			}
		} else {
			super.pushNext(info.getClassName(), true,b);
		}
	}

	@Override
	public void sendDirect(String preID, int preFragmentindex, boolean isshare) {
		// Without share, it forwards only when the index is 4 or more, there are over 5 tabs and
		// More already exists. For example, index 6 with 8 tabs and More open is forwarded;
		// otherwise nothing happens.
		if (!isshare) {
			if (preFragmentindex >= 4 && fragmentList.size() > 5 && moreFragment != null) {
				AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
				mf.sendDirect(preID, isshare);
			}
		} else {

			// With share, the target index must exist in fragmentList, or the call does nothing.
			if (fragmentList.size() > preFragmentindex) {
				final String ID = preID;
				final boolean should = isshare;
				// Opens the More tab (index 4) first, then forwards after 50 ms; moreFragment is
				// set during that push, and stays null when the login check takes the tap.
				if (preFragmentindex >= 4 && fragmentList.size() > 5) {
					// Clearing it makes select(4) take the first-push branch, so the reference
					// points at the newly pushed More fragment.
					moreFragment = null;
					select(4);
					// let the pushed fragment settle before forwarding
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
					// Indexes below 4, or any index with 5 tabs or fewer, open that tab directly.
					select(preFragmentindex);
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Hides the host's share button before the base class tears down the view.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	public void ShareAppLink() {
		if (mHomePageinfor != null
				&& !TextUtils
						.isEmpty(mHomePageinfor.getmPlatformList().get(0)
								.getQRCodeURL())) {
			mHomePageinfor.getmPlatformList().get(0).getQRCodeURL();

		}
	}

	public void ShareContent() {

		// The share text falls back to an empty string when info isn't loaded or its share field
		// is empty.
		String share = "";
		if (mHomePageinfor != null) {
			share = mHomePageinfor.getShare();
		}
		if (AppsCommonUtil.stringIsEmpty(share)) {
			share = "";
		}
	    // Sends plain text through a chooser titled with the same text. FLAG_ACTIVITY_NEW_TASK
	    // lets the context start it outside an activity task stack.
	    final Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, share);
	    intent.putExtra(Intent.EXTRA_TEXT, share); 
	    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
	    mContext.startActivity(Intent.createChooser(intent, share));
	}

	/**
	 * Returns null when caching is off or nothing is stored for this url and tab id, so initData
	 * must have set url first.
	 */
	public HomePageinfor ReadCacheData(){
		HomePageinfor myHomePageinfor = null;
		if (mOpenCache) {
			myHomePageinfor  = AppsCacheManager.defaultManager().ReadHomePageinforCache(mContext ,url, customizedTabId);
		}
		return myHomePageinfor;
	}
	
	
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// With caching on, an empty response falls back to the cache and stops. Existing info is
		// kept if the cache is empty too; with caching off, the empty text goes on to parsing.
		if(TextUtils.isEmpty(responseData)&&mOpenCache){
			HomePageinfor myHomePageinfor = ReadCacheData();
			if(myHomePageinfor!=null){
				mHomePageinfor=myHomePageinfor;
			}
			return;
		}
		// If the text can't be turned into JSON, the earlier info stays and nothing is cached.
		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		if (jsonObject != null) {
			if (mOpenCache) {
				// The raw response is saved under the url and tab id before parsing, so later
				// cache reads return this reply.
				AppsCacheManager.defaultManager().saveAndClear(mContext,  url ,  customizedTabId,  responseData, 1);
			}
			mHomePageinfor = MainTools.jsonParseHomePage(jsonObject);

		}

	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {

		// On failure the dialog closes and, with caching on, a saved copy is used when present;
		// otherwise the info stays as it was.
		onCancelLoadingDialog();
		if(mOpenCache){
			HomePageinfor myHomePageinfor = ReadCacheData();
			if(myHomePageinfor!=null){
				mHomePageinfor=myHomePageinfor;
			}
		}
	
	}

}
