/*
 * Shows one photo-and-text item in detail, with its title in a TextView and its HTML description
 * in a WebView inside a scroll view. The item id arrives in the arguments, and initData posts it
 * to the server while a loading dialog is shown. The listener callbacks then parse the reply into
 * mInfors and draw it, or fall back to the local cache or to an empty view. When caching is on,
 * each non-empty reply is stored under the request URL and id, the same key DealCacheView reads
 * back after an empty reply or a failed request. The host's share button is shown while the view
 * exists and shares the loaded item's title and link.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout5;

import android.annotation.SuppressLint;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 图文信息内容详情页
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level1Layout5DetailFragment extends
		AppsNormalFragment implements AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsFragmentActivity.ShareBtClicktListener {
	/**
	 * Server base address read in onCreate; initData builds the request URL from it.
	 */
	private String ServerUrL;
	private TextView showMainTitle;
	private AppsEmptyView mAppsEmptyView;
	private ScrollView mScrollView;
	/**
	 * Loading dialog shown during the detail request and while share data is prepared; this
	 * fragment is its cancel listener.
	 */
	protected AppsLoadingDialog loginDialog;
	AppsHttpRequest request;
	/**
	 * Content id taken from the arguments under key "id"; it is sent as tabContentId and is also
	 * half of the cache key.
	 */
	String id;
	/**
	 * Full request URL, set in initData; it is the other half of the cache key, so cache reads
	 * only match after initData has run.
	 */
	private String mUrL;
	private FragmentActivity mContext;
	private Dialog share_dialog;
	/**
	 * 详情描述
	 */
	private WebView mWebView ;
	/**
	 * 是否读取缓存
	 */
	protected Boolean mOpenCache = false;

	/**
	 * Parsed detail of the item; it stays null until a reply or cache entry is parsed, and share
	 * clicks do nothing while it is null.
	 */
	private com.quamerio.base.vo.nh.PageInfors mInfors;
	
	private ShareUtils shareUtils = ShareUtils.getInstance();

	public Photo_Info_Tab_Level1Layout5DetailFragment() {
		super();
	}

	public Photo_Info_Tab_Level1Layout5DetailFragment(
			AppsRootFragment rootFragment, int resId) {
		super(rootFragment, resId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Context, loading dialog, server address and cache flag are all set before the base class
		// onCreate runs; the stored cache setting is cast straight to Boolean.
		mContext = getActivity();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// 获取是否有读取缓存权限
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,
				2);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_info_tab_level1_layout5_detail_view, container, false);
		
		// Shows the host's share button and routes its clicks to appsShareBtClickt; onDestroyView
		// hides it again.
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);

		// Throws if the fragment was built without arguments; the list fragment supplies them,
		// with "id", in onItemClick.
		id = (String) getArguments().get("id");
		// Views must be bound before initData, because the request callbacks write into them.
		initView(view);
		initData();
		return view;
	}

	public void initView(View view) {
		mScrollView = (ScrollView) view.findViewById(R.id.level1_layout5_detail_scrollview);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.level1_layout5_detail_empty);
		showMainTitle = (TextView) view.findViewById(R.id.level1_layout5_textview_title);
		mWebView = (WebView)view.findViewById(R.id.level1_layout5_myshow_description);
	}

	/**
	 * 请求详情数据
	 */
	protected void initData() {
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", id);
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));

		// Yields the server address followed by /wc_mg/tabs_getPhotoInfoTab.action.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL).append("/")
				.append("wc_mg").append("/")
				.append("tabs_getPhotoInfoTab.action");
		mUrL = stringBuffer.toString();

		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil
					.getString(mContext, R.string.str_loading));
		}
		// The reply comes back through httpRequestDidFinish or httpRequestDidFail, both of which
		// close the loading dialog first.
		request.post(this, mUrL, params);
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Needs mInfors to be non-null; both callers check that before calling.
	 */
	public void refreshView() {
		showMainTitle.setText(mInfors.getTitle());
		mWebView.loadDataWithBaseURL("", mInfors.getDetailDescription(), "text/html", "UTF-8", "");
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		// An empty reply is treated as a reachable server with no data, so the cache is tried and,
		// failing that, the empty-content view is shown rather than the no-network one.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		}
		try {
			// A JSONException here is only logged and leaves mInfors as it was.
			JSONObject jsonObject = MainTools
					.subStringToJSONObject(responseData);

			// 保存到数据库
			if (mOpenCache) {
				AppsCacheManager.defaultManager().saveAndClear(mContext, mUrL,
						id, responseData, 1);
			}

			if (jsonObject != null) {
				mInfors = com.quamerio.base.vo.nh.PageInfors
						.createFromJSON(jsonObject);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// On a first load mInfors is still null here if parsing failed or gave no object, which
		// leads to the empty-content view.
		if (mInfors != null) {
			if (!TextUtils.isEmpty(mInfors.getSharePic())) {
				// Fetches the share picture through the inherited image loader; the callback does
				// nothing with the image.
				imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null,
						new AppsImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Object imageDrawable,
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
		// A failed request counts as no network, so when no cache entry is found the no-network
		// view is shown.
		DealCacheView(false);
	}


	@Override
	public void onDestroyView() {
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	/**
	 * Returns null when caching is off or when nothing is stored for the current URL and id.
	 */
	public PageInfors ReadCacheData() {
		PageInfors vo = null;
		if (mOpenCache) {
			vo = AppsCacheManager.defaultManager()
					.ReadPhotoInfoDetailfromDetailCache(mContext, mUrL, id);
		}
		return vo;

	}

	/**
	 * The flag only picks which empty view appears when there is nothing to show: true gives the
	 * empty-content view, false the no-network view. Example: a failed request with caching on and
	 * no stored entry reaches the else branch with false and shows the no-network view.
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			PageInfors vo = ReadCacheData();
			if (vo != null) {

				mInfors = vo;
				if (mInfors != null) {
					if (!TextUtils.isEmpty(mInfors.getSharePic())) {
						imageLoader.loadBitmap(mContext,
								mInfors.getSharePic(), null,
								new AppsImageLoader.ImageCallback() {

									@Override
									public void imageLoaded(
											Object imageDrawable,
											String imageUrl) {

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
		} else {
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
	public void appsShareBtClickt(Button mShareBt) {
		// Does nothing until a detail has loaded; otherwise it shares the app name as title, the
		// item title as content and the item's share link, with no image.
		if (mInfors != null)
			initShareParams(getString(com.apps.qr_codescan.R.string.app_name),
					mInfors.getTitle(),
					mInfors.getShareLink(), null);
	}
	
	private void initShareParams(final String title,final String content,final String url,final String imgUrl) {
        // The loading dialog stays up until the share bean callback reaches showShareDialog, which
        // dismisses it.
        loginDialog.show();
        WXShareBean.createWXShareBean(mContext,false,new WXShareBean.WXShareComplete() {
            @Override
            public void onWXShareComplete() {
                showShareDialog(title, content, url, imgUrl, true);
            }
        });
    }

    public void showShareDialog(String title, String content, String url, String imgUrl,boolean isShareWX) {
        loginDialog.dismiss();
		MainTools.share(mContext, title, content, url);
    }
}
