/*
 * Shows one photo-info entry's title and HTML description, fetched by id from the server. If the
 * request fails or returns nothing and caching is switched on, a copy saved earlier is used
 * instead. onCreateView reads the cache flag, the id argument and the server address, then
 * initView finds the views and initData posts the request behind a loading dialog. The reply
 * arrives in httpRequestDidFinish or httpRequestDidFail, which dismiss the dialog and either fill
 * the views through refreshView or show the empty view. mInfors holds the last loaded entry and is
 * also what the share button works from.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.nh.PageInfors;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout5DetailFragment extends
		AppsNormalFragment implements AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsFragmentActivity.ShareBtClicktListener {

	private TextView showMainTitle;
	private WebView mWebView;
	private FragmentActivity mContext;
	private PageInfors mInfors;
	private ScrollView mScrollView;
	private AppsEmptyView mAppsEmptyView;
	String id;
	protected AppsLoadingDialog loginDialog;
	AppsHttpRequest request;
	// whether cached server data may be used
	protected Boolean mOpenCache = false;

	private String ServerUrL;
	private String mUrL;

	public Photo_Info_Tab_Level2Layout5DetailFragment() {
		super();
	}

	public Photo_Info_Tab_Level2Layout5DetailFragment(
			AppsRootFragment rootFragment, int layoutViewId) {
		super(rootFragment, layoutViewId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View  view = inflater.inflate(
				R.layout.fragment_tabs_photo_info_tab_level2_layout5_detail,
				container, false);
		// Read before initData runs, because both ReadCacheData and the save in
		// httpRequestDidFinish check this flag; with no stored setting it is false and no caching
		// happens.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data",
				"OpenCache", false,
				2);
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);
		// The fragment must be created with arguments holding the entry's "id", as the info list's
		// onItemClick does; it is sent as tabContentId and is half of the cache key.
		id = (String) getArguments().get("id");
		// Must be set before initData, which builds the request URL from it.
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				Photo_Info_Tab_Level2Layout5DetailFragment.this);
		// The views are found before the request is sent, so the result callbacks always have them
		// to update.
		initView(view);
		initData();
		return view;
	}

	public void initView(View view) {
		mScrollView = (ScrollView) view
				.findViewById(R.id.level2_layout5_detail_scrollview);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.level2_layout5_detail_empty);

		showMainTitle = (TextView) view
				.findViewById(R.id.level2_layout5_textview_title);
		mWebView = (WebView) view.findViewById(R.id.level2_layout5_myshow_description);

	}

	protected void initData() {
		request = new AppsHttpRequest(mContext);
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("tabContentId", id);
		requestParams.put("jsoncallback", "vzmappcallback");
		requestParams.put("hasBar",
				MainTools.getHasBar(mContext));
		StringBuffer sb = new StringBuffer();
		sb.append(ServerUrL);
		sb.append("/");
		sb.append("wc_mg");
		sb.append("/");
		sb.append("tabs_getPhotoInfoTab.action");
		// The URL is the server address followed by /wc_mg/tabs_getPhotoInfoTab.action; together
		// with id, the same string is the key for both saving and reading the cached reply.
		mUrL = sb.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrL, requestParams);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	public void refreshView() {
		showMainTitle.setText(mInfors.getTitle());
		// The description is loaded as UTF-8 HTML text with an empty base URL.
		mWebView.loadDataWithBaseURL("", mInfors.getDetailDescription(),"text/html", "UTF-8", "");

	}

	/**
	 * Returns null when caching is off or when nothing is stored for this URL and id.
	 */
	public PageInfors ReadCacheData() {
		PageInfors page_00 = null;
		if (mOpenCache) {
			page_00 = AppsCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(
					mContext, mUrL, id);
		}
		return page_00;
	}

	/**
	 * A cached entry is shown only when caching is on and a read finds one. Otherwise the empty
	 * view replaces the scroll view. isHasNetWork chooses its message: true gives the
	 * empty-content message, false the no-network one.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			PageInfors page_00 = null;
			page_00 = ReadCacheData();
			if (page_00 != null) {
				mInfors = page_00;
				if (mInfors != null) {
					if (!TextUtils.isEmpty(mInfors.getSharePic())) {
						// The share picture is fetched with a callback that does nothing, so
						// nothing here uses the loaded image.
						imageLoader.loadBitmap(mContext,
								mInfors.getSharePic(), null,
								new AppsImageLoader.ImageCallback() {

									@Override
									public void imageLoaded(
											Object bitmapOrDrawable, String imageUrl) {
									}
								}, true);
					}
					refreshView();
				}
			} else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
				if (isHasNetWork)
					mAppsEmptyView.setEmptyContentShow();
				else
					mAppsEmptyView.setNotNetShow();
			}
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			if (isHasNetWork)
				mAppsEmptyView.setEmptyContentShow();
			else
				mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String jsonResult) {
		onCancelLoadingDialog();
		// An empty reply is handled like a reachable server with no data: try the cache, else show
		// the empty-content message.
		if (TextUtils.isEmpty(jsonResult)) {
			DealCacheView(true);
			return;
		}
		try {
			try {
				// Any parse error is printed and leaves mInfors unchanged.
				JSONObject jsonObj = MainTools
						.subStringToJSONObject(jsonResult);
				if (jsonObj != null) {

					// The raw reply is saved only when caching is on and it parsed to an object,
					// so a later failed request can read it back by URL and id.
					if (mOpenCache) {
						AppsCacheManager.defaultManager().saveAndClear(
								mContext, mUrL, id, jsonResult,
								1);
					}
					mInfors = PageInfors.createFromJSON(jsonObj);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (NullPointerException e) {
		}

		// If parsing produced nothing, mInfors may still hold an entry loaded earlier. An
		// unreadable reply with nothing loaded shows the empty view directly, without trying the
		// cache.
		if (mInfors != null) {
			if (!TextUtils.isEmpty(mInfors.getSharePic())) {
				imageLoader.loadBitmap(mContext, mInfors.getSharePic(),
						null, new AppsImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Object bitmapOrDrawable,
									String imageUrl) {
							}
						}, true);
			}

			refreshView();
		} else {
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// A failed request falls back to the cache, and if that finds nothing it shows the
		// no-network message.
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
		// Sharing does nothing until an entry has loaded. The app name becomes the title, the
		// entry's title the content, and its share link the URL.
		if (mInfors != null) {
			initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mInfors.getTitle(),
					mInfors.getShareLink(), null);
		}
	}

	private ShareUtils shareUtils = ShareUtils.getInstance();
	private Dialog share_dialog;

	private void initShareParams(final String title, final String content,
			final String url, final String imgUrl) {

		// The loading dialog stays up while WXShareBean prepares; showShareDialog dismisses it
		// when the completion callback fires.
		loginDialog.show();

		WXShareBean.createWXShareBean(mContext, false,
				new WXShareBean.WXShareComplete() {

					@Override
					public void onWXShareComplete() {
						showShareDialog(title, content, url, imgUrl, true);
					}
				});
	}

	public void showShareDialog(final String title, final String content,
			final String url, final String imgUrl, final boolean isShareWX) {
		loginDialog.dismiss();
		MainTools.share(mContext, title, content, url);
	}
}
