/*
 * Loads and shows the detail page for one photo-info item. onCreateView reads the "OpenCache"
 * flag, shows the share button, takes the "id" argument, builds the request URL, shows the loading
 * dialog and posts the request. httpRequestDidFinish parses the reply into mInfors, saves it to
 * the cache if caching is on, and calls refreshView to fill the title, HTML description, rating,
 * price, unit and picture. An empty reply or a failed request goes to DealCacheView, which shows
 * cached data if caching is on and an entry exists, and the empty view otherwise. The share button
 * uses the title and share link from mInfors once it is loaded.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.nh.PageInfors;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the class declares a constructor with arguments next to the
 * no-argument one.
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout4DetailFragment extends
		AppsNormalFragment implements AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener,AppsFragmentActivity.ShareBtClicktListener {

	private AppsEmptyView mAppsEmptyView;
	private TextView showMainTitle;
	private WebView mWebView;
	private ImageView mImageView;
	private Activity mContext;

	private TextView mpriceTextTitle;
	private TextView mprice;
	private TextView mUnit;
	private String ServerUrL;
	private ScrollView mScrollView;

	/**
	 * Parsed detail data; stays null until a reply or cache read succeeds, and refreshView and the
	 * share handler both read it.
	 */
	private PageInfors mInfors;

	private AppsRatingView mAppsRatingView;
	AppsHttpRequest request;
	/**
	 * Set in initData and reused with id as the cache key for both saving and reading, so cache
	 * access must come after initData.
	 */
	private String mUrL;
	String id;

	private Dialog share_dialog;

	protected AppsLoadingDialog loginDialog;

	/**
	 * Gates both saving replies to the cache and falling back to it; read in onCreateView with a
	 * default of false.
	 */
	protected Boolean mOpenCache = false;
	
	public Photo_Info_Tab_Level2Layout4DetailFragment() {
		super();
	}

	public Photo_Info_Tab_Level2Layout4DetailFragment(
			AppsRootFragment pRootFragment, int pFragmentIndex) {
		super(pRootFragment, pFragmentIndex);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept here because onCreateView and the callbacks use it, which relies on onAttach
		// running before onCreateView.
		mContext = activity;
	}

	private ShareUtils shareUtils = ShareUtils
			.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(
						R.layout.fragment_tabs_photo_info_tab_level2_layout4_detail,
						container, false);
		mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);
		// The arguments must carry "id"; the list fragment's onItemClick puts it there.
		id = (String) getArguments().get("id");

		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);

		// Views are looked up before the request is posted because the reply callbacks write into
		// them.
		initView(view);

		initData();
		return view;
	}

	public void initView(View view) {
		mScrollView = (ScrollView) view
				.findViewById(R.id.level2_layout4_detail_scrollview);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.level2_layout4_detail_empty);
		showMainTitle = (TextView) view
				.findViewById(R.id.level2_layout4_textview_title);
		mWebView = (WebView) view
				.findViewById(R.id.level2_layout4_myshow_description);
		// Stays hidden until refreshView finishes filling the page and makes it visible.
		mWebView.setVisibility(android.view.View.GONE);

		mImageView = (ImageView) view
				.findViewById(R.id.level2_layout4_imageview);

		mpriceTextTitle = (TextView) view
				.findViewById(R.id.level2_layout4_price_titile);
		mprice = (TextView) view.findViewById(R.id.level2_layout4_price);
		mUnit = (TextView) view.findViewById(R.id.level2_layout4_price_unit);

		mAppsRatingView = (AppsRatingView) view
				.findViewById(R.id.level2_layout4_rating_view);
	}

	protected void initData() {
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", id);
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));
		
		// The result is the server address followed by "/wc_mg/tabs_getPhotoInfoTab.action".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTab.action");

		mUrL = stringBuffer.toString();
		
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		// The reply arrives in httpRequestDidFinish or httpRequestDidFail, and both of them
		// dismiss the loading dialog first.
		request.post(this, mUrL, params);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Requires mInfors to be non-null; both callers check this first.
	 */
	public void refreshView() {
		showMainTitle.setText(mInfors.getTitle());

		if (!TextUtils.isEmpty(mInfors.getDetailDescription())) {
			mWebView.loadDataWithBaseURL("", mInfors.getDetailDescription(),
					"text/html", "UTF-8", "");
		}
		try {
			// Uses only the first character of the rating string; a null or empty rating throws,
			// the exception is swallowed and the rating view keeps its state.
			mAppsRatingView.setRating(mInfors.getRating1().charAt(0));
		} catch (Exception e) {
		}

		mprice.setText(mInfors.getPrice());
		try {
			// With a unit the text is the filtered currency, "/" and the filtered unit; without
			// one it is only the currency. Any exception leaves the old text.
			if (!TextUtils.isEmpty(mInfors.getUnit())) {
				mUnit.setText(MainTools.filterCurrency(
						mInfors.getCurrency(), mContext)
						+ "/"
						+ AppsCommonUtil.filterUnit(mInfors.getUnit()
								.toString()));
			} else {
				mUnit.setText(MainTools.filterCurrency(
						mInfors.getCurrency(), mContext));
			}
		} catch (Exception e) {
		}

		if (!TextUtils.isEmpty(mInfors.getPicture1())) {
			// The image loads with a 10% thumbnail first and a placeholder, and is cached on disk;
			// without a picture the image view is hidden.
			Glide.with(mContext).load(mInfors.getPicture1())
					.thumbnail(0.1f).placeholder(R.drawable.defuilt_img)
					.dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(mImageView);
			
		} else {
			mImageView.setVisibility(View.GONE);
		}
		mWebView.setVisibility(android.view.View.VISIBLE);
	}

	/**
	 * Returns null when caching is off or no entry exists for this URL and id.
	 */
	public PageInfors ReadCacheData() {
		PageInfors vo = null;
		if(mOpenCache){
			vo = AppsCacheManager.defaultManager()
					.ReadPhotoInfoDetailfromDetailCache(mContext, mUrL, id);
		}
		return vo;
	}

	/**
	 * isHasNetWork only chooses which empty message is shown: the empty-content one when true, the
	 * no-network one when false.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if(mOpenCache){
			PageInfors vo = ReadCacheData();
			if (vo != null) {
				mInfors = vo;
				if (mInfors != null) {
					if (!TextUtils.isEmpty(mInfors.getSharePic())) {
						// Preloads the share picture; the callback ignores the result.
						imageLoader.loadBitmap(mContext, mInfors.getSharePic(),
								null, new AppsImageLoader.ImageCallback() {

									@Override
									public void imageLoaded(Object bitmapOrDrawable,
											String imageUrl) {
										// do nothing
									}

								}, true);
					}
					refreshView();
				}
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
				if (isHasNetWork) {
					mAppsEmptyView.setEmptyContentShow();
				} else {
					mAppsEmptyView.setNotNetShow();
				}
			}
		}else{
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			} else {
				mAppsEmptyView.setNotNetShow();
			}
		}
		
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// An empty reply counts as network present but no content, so the cache is tried before
		// the empty-content message.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		} else {
			try {
				try {
					JSONObject mJson = null;
					// Only a non-null parse result is cached and turned into mInfors.
					mJson = MainTools.subStringToJSONObject(responseData);
					if (mJson != null) {
						if(mOpenCache){
							AppsCacheManager.defaultManager().saveAndClear(
									mContext, mUrL, id, responseData, 1);
						}
						mInfors = PageInfors.createFromJSON(mJson);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			if (mInfors != null) {

				if (!TextUtils.isEmpty(mInfors.getSharePic())) {
					imageLoader.loadBitmap(mContext,
							mInfors.getSharePic(), null, new AppsImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(
										Object bitmapOrDrawable,
										String imageUrl) {
									// do nothing
								}
							}, true);
				}
				refreshView();
			} else {
				// Unlike the empty-reply path, an unparseable reply shows the empty view without
				// trying the cache.
				mScrollView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// A failed request passes false, so without cached data the no-network message is shown.
		DealCacheView(false);
	}

	@Override
	public void onDestroyView() {
		// Hides the share button that onCreateView made visible.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	@Override
	public void appsShareBtClickt(Button mShareBt) {
		// Taps before any data has loaded do nothing.
		if (mInfors != null) {
			initShareParams(getString(com.apps.qr_codescan.R.string.app_name),
					mInfors.getTitle(), mInfors.getShareLink(), null);
		}
	}

	private void initShareParams(final String title,final String content,final String url,final String imgUrl) {
		// The dialog stays up while the share bean is prepared, and showShareDialog dismisses it.
		loginDialog.show();
		WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
			@Override
			public void onWXShareComplete() {
				showShareDialog(title, content, url, imgUrl, true);
			}
		});
	}

	public void showShareDialog(String title, String content, String url,
			String imgUrl, boolean isShareWX) {
		loginDialog.dismiss();
		MainTools.share(mContext, title, content, url);
	}
}
