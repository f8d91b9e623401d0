/*
 * Shows the detail of one photo-info entry. onCreateView reads the cache switch and the "id"
 * argument, then initView binds the widgets. initData then posts to the server's
 * tabs_getPhotoInfoTab action behind a loading dialog. A non-empty response is parsed into mInfors
 * and, when caching is on, the raw text is stored under the URL and id. A successful parse renders
 * the title, the HTML description and the date. A failed or empty response falls back to
 * DealCacheView, which renders cached data or an empty or no-network state. The share button only
 * acts once mInfors is loaded, and opens the share sheet after the WeChat share bean is ready.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout1;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The no-argument constructor exists alongside the one taking a root fragment and stack index; the
 * list fragment uses the second when it pushes this screen.
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout1DetailFragment extends
		AppsNormalFragment implements AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsFragmentActivity.ShareBtClicktListener {
	private TextView mShowData;
	private FragmentActivity mContext;
	private PageInfors mInfors;
	private WebView mWebView;
	/**
	 * Base server address taken from AppsDataInfo; initData appends the action path to it.
	 */
	private String ServerUrL;
	 /**
	  * Sent as tabContentId and, together with mUrL, used as the key for storing and reading the
	  * cached response.
	  */
	 String id;
	private ScrollView mScrollView;
	AppsHttpRequest request;
	protected AppsLoadingDialog loginDialog;
	private TextView showMainTitle;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Full request URL, also the cache key; it is only assigned in initData, so ReadCacheData must
	 * not run before that.
	 */
	private String mUrL;
	/**
	 * Read once in onCreateView; it decides both whether responses are saved and whether
	 * DealCacheView looks in the cache.
	 */
	protected Boolean mOpenCache = false;
	private Dialog share_dialog;
	private ShareUtils shareUtils=ShareUtils.getInstance();
	public Photo_Info_Tab_Level2Layout1DetailFragment() {

	}

	public Photo_Info_Tab_Level2Layout1DetailFragment(
			AppsRootFragment root, int whichContainerFragmentStackTo) {
		super(root, whichContainerFragmentStackTo);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mContext = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(

		R.layout.fragment_tabs_photo_info_tab_level2_layout1_detail, container, false);
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);
		// The caller must put an "id" entry in the arguments; the list fragment does this with
		// putSerializable, and the value is cast to String here.
		id = (String) getArguments().get("id");

		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext,

		R.style.LoadingDialog, this);
		// initView must come before initData because the HTTP and cache callbacks write straight
		// into these views.
		initView(view);
		initData();
		return view;
	}

	public void initView(View view) {
		mShowData = (TextView) view.findViewById(

		R.id.level2_layout1_textview_data);
		mScrollView = (ScrollView) view.findViewById(

		R.id.level2_layout1_detail_scrollview);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(

		R.id.level2_layout1_detail_empty);
		showMainTitle = (TextView) view.findViewById(

		R.id.level2_layout1_textview_title);
		mWebView = (WebView) view.findViewById(

		R.id.level2_layout1_myshow_description);
	}

	protected void initData() {

		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", id);
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));
		// With a server value S the URL becomes S/wc_mg/tabs_getPhotoInfoTab.action.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTab.action");
		mUrL = stringBuffer.toString();
		// The dialog stays up until onCancelLoadingDialog runs from either HTTP callback.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrL, params);

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Requires mInfors to be non-null; the description is loaded as HTML with an empty base URL.
	 */
	public void refreshView() {
		showMainTitle
				.setText(mInfors.getTitle());
		mWebView.loadDataWithBaseURL("",

		mInfors.getDetailDescription(), "text/html", "UTF-8", "");

		mShowData.setText(mInfors.getDate());
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		 onCancelLoadingDialog();
		// An empty body counts as "network present but no content", hence true.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
		} else {
			// 数据正常
			try {
				// 可以解析数据
				JSONObject jsonObject;
				try {
					jsonObject = MainTools.subStringToJSONObject(responseData);
					// A null parse result skips both caching and the mInfors update.
					if (jsonObject != null) {
						// 存入数据库
						if (mOpenCache) {
							// The raw response string is stored, not the parsed object, so a later
							// cache read parses it again.
							AppsCacheManager.defaultManager().saveAndClear(
									mContext, mUrL, id, responseData,
									1);
						}
						mInfors = PageInfors

						.createFromJSON(jsonObject);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// If parsing threw, mInfors keeps its earlier value, which is null on the first load
			// and sends the view to the empty state.
			if (mInfors != null) {
				
				if ((!TextUtils.isEmpty(mInfors.getSharePic()))) {
					// Prefetches the share picture; the callback ignores the result, so this only
					// starts the load.
					imageLoader.loadBitmap(mContext,
							mInfors.getSharePic(), null,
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

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		
		 onCancelLoadingDialog();
		// false selects the no-network empty state in DealCacheView.
		DealCacheView(false);
	}

	/**
	 * Returns null whenever caching is off, without touching the cache manager.
	 */
	public PageInfors ReadCacheData() {
		PageInfors vo = null;
		if (mOpenCache) {
			vo = AppsCacheManager
					.defaultManager()
					.ReadPhotoInfoDetailfromDetailCache(

					mContext, mUrL, id);
		}
		return vo;
	}

	/**
	 * @param isHasNetWork
	 *            无网，有网空
	 */
	public void DealCacheView(boolean isHasNetWork) {

		// Cache on and a hit renders the cached entry; a miss or cache off hides the content and
		// shows the empty view, with the empty-content variant when isHasNetWork is true and the
		// no-network variant when it is false.
		if (mOpenCache) {
			// 读取本地缓存
			PageInfors vo = ReadCacheData();
			if (vo != null) {
				// 读取到正常数据
				mInfors = vo;
				if (mInfors != null) {
					if ((!TextUtils.isEmpty(mInfors.getSharePic()))) {
						 imageLoader.loadBitmap(mContext,
								mInfors.getSharePic(), null,
								new AppsImageLoader.ImageCallback() {

									@Override
									public void imageLoaded(Object imageDrawable,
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
	public void onDestroyView() {
		// Hides the shared share button before the view is torn down, so it does not stay visible
		// on the previous screen.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	@Override
	public void appsShareBtClickt(Button mShareBt) {
		// Taps before data arrives do nothing; the share uses the app name as title, the entry
		// title as content, its share link, and no image.
		if(mInfors != null){
			initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mInfors
					.getTitle(), mInfors.getShareLink(),
					 null);
		}
	}
	private  void initShareParams(final String title,final String content,final String url,final String imgUrl){

		// Shown here and dismissed in showShareDialog once the share bean callback fires.
		loginDialog.show();
		WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
			@Override
			public void onWXShareComplete() {
				showShareDialog(title,content,url,imgUrl,true);
			}
		});
	}
	/**
	 * Closes the dialog opened by initShareParams, then passes title, content and url to
	 * MainTools.share.
	 */
	public void showShareDialog(final String title,final String content,final String url,final String imgUrl, boolean fullNoticeFrom){
		loginDialog.dismiss();
		MainTools.share(mContext, title, content, url);
	}



}
