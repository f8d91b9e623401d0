/*
 * Shows the full record for one photo-info item, whose id comes from the fragment's "id" argument.
 * onCreateView reads the cache switch, turns on the share button, binds the views and then posts
 * the request, so the views exist before any callback touches them. A parsed response is cached
 * when the switch is on, stored in mInfors and drawn by refreshView. An empty response or a failed
 * request falls back to the cached copy, and if there is none it shows the empty view. The share
 * button works only after mInfors is loaded.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout3;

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
 * 图片详情界面
 *
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level2Layout3DetailFragment extends AppsNormalFragment implements AppsHttpRequest.AppsHttpRequestListener,AppsLoadingDialog.AppsLoadingDialogListener ,AppsFragmentActivity.ShareBtClicktListener{

	/**
	 * Item id from the arguments. It is sent as tabContentId and, together with mUrL, keys the
	 * cached response.
	 */
	String id;
	private String ServerUrL;
	private Activity mContext;
	private String mUrL;
	private PageInfors mInfors;
	/**
	 * Read from local config in onCreateView. It gates both saving responses to the cache and
	 * reading them back when a load fails.
	 */
	protected Boolean mOpenCache =false;
	private WebView mWebView;
	protected AppsLoadingDialog loginDialog;
	private ImageView mImageView;
	private Dialog share_dialog;
	private TextView mprice;
	private TextView mUnit;
	private TextView showMainTitle;
	private TextView mpriceTextTitle;
	private AppsRatingView mAppsRatingView;
	private ScrollView mScrollView;
	private AppsEmptyView mAppsEmptyView;
	AppsHttpRequest request;
	private ShareUtils shareUtils=ShareUtils.getInstance();
	public Photo_Info_Tab_Level2Layout3DetailFragment(){
		super();
	}
	public Photo_Info_Tab_Level2Layout3DetailFragment(AppsRootFragment rootFragment,int id){
		super(rootFragment, id);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_layout3_detail, container, false);
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data",
				"OpenCache", false, 2);
		this.appsFragmentsetShareBtVisiable();
		this.appsFragmentsetShareBtClicktListener(this);
		// Requires the arguments bundle to hold a String under "id".
		// Photo_Info_Tab_Level2Layout3InfoListFragment.onItemClick puts it there.
		id = (String) getArguments().get("id");
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext,R.style.LoadingDialog,this);
		// initView must come before initData, because the request callbacks write into these
		// views.
		initView(view);
		initData();
		return view;
	}
	public void initView(View view){
		mScrollView = (ScrollView) view.findViewById(R.id.level2_layout3_detail_scrollview);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.level2_layout3_detail_empty);
		showMainTitle = (TextView) view.findViewById(R.id.level2_layout3_textview_title);
		mWebView =  (WebView) view.findViewById(R.id.level2_layout3_myshow_description);
		mImageView = (ImageView) view.findViewById(R.id.level2_layout3_imageview);
		mpriceTextTitle = (TextView) view.findViewById(R.id.level2_layout3_price_titile);
		mprice = (TextView) view.findViewById(R.id.level2_layout3_price);
		mUnit = (TextView) view.findViewById(R.id.level2_layout3_price_unit);
		mAppsRatingView = (AppsRatingView)view.findViewById(R.id.level2_layout3_rating_view);
	}
	protected void initData() {
		request = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", id);
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTab.action");
		// Gives "<server>/wc_mg/tabs_getPhotoInfoTab.action". The same string is the cache key in
		// ReadCacheData and saveAndClear, so it must be set before either runs.
		mUrL = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		// The result arrives in httpRequestDidFinish or httpRequestDidFail.
		request.post(this, mUrL, params);
	}
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	/**
	 * Requires mInfors to be non-null. Both callers check it before calling.
	 */
	public void refreshView(){



				showMainTitle.setText(mInfors.getTitle());
				mWebView.loadDataWithBaseURL("",mInfors.getDetailDescription(), "text/html", "UTF-8", "");
				try {
					// Uses only the first character of the rating string. If the string is empty
					// or null, the exception is swallowed and the rating view is left as it was.
					mAppsRatingView.setRating(mInfors.getRating1().charAt(0));
				} catch (Exception e) {
				}
				mprice.setText(mInfors.getPrice());
				try {

					if (!TextUtils.isEmpty(mInfors.getUnit())) {
						// The label is the filtered currency, plus "/" and the filtered unit when
						// a unit is present.
						mUnit.setText(MainTools.filterCurrency(mInfors.getCurrency(), mContext) + "/" +AppsCommonUtil.filterUnit(mInfors.getUnit().toString()));
					}else
						mUnit.setText(MainTools.filterCurrency(mInfors.getCurrency(), mContext));
				} catch (Exception e) {
				}
				// When there is no picture URL, the image view is hidden instead of showing the
				// placeholder.
				if (!TextUtils.isEmpty(mInfors.getPicture1())) {
					Glide.with(mContext).load(mInfors.getPicture1())
							.thumbnail(0.1f)
							.placeholder(R.drawable.defuilt_img)
							.dontAnimate()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(mImageView);
				}else
					mImageView.setVisibility(View.GONE);

	}

	/**
	 * Returns null when caching is off or when nothing is stored for mUrL and id.
	 */
	public PageInfors ReadCacheData() {
		PageInfors vo=null;
		if (mOpenCache) {
			vo =  AppsCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(mContext, mUrL,id);
		}
		return vo;
	}
	/**
	 * isHasNetWork only picks which empty-view message is shown: true shows "empty content" and
	 * false shows "no network".
	 */
	public void DealCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			PageInfors vo = ReadCacheData();
			if (vo != null) {
				mInfors = vo;
				if (mInfors != null) {
					if (!TextUtils.isEmpty(mInfors.getSharePic())) {
						// Preloads the share picture into the inherited image loader. The callback
						// does nothing with the result.
						imageLoader.loadBitmap(mContext, mInfors.getSharePic(),null, new AppsImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Object bitmapOrDrawable,String imageUrl) {

							}
						}, true);
					}
					refreshView();
				}
			}else {
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
				if (isHasNetWork) {
					mAppsEmptyView.setEmptyContentShow();
				}else
					mAppsEmptyView.setNotNetShow();
			}

		}else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			}else
				mAppsEmptyView.setNotNetShow();
		}

	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog is dismissed on every outcome, including the early return below.
		this.onCancelLoadingDialog();
		// An empty body counts as the network being reachable, so the cached copy is used if there
		// is one.
		if (TextUtils.isEmpty(responseData)) {
			DealCacheView(true);
			return;
		}
		try {
			JSONObject jsonObject;
			try {
				jsonObject = MainTools.subStringToJSONObject(responseData);
				if (jsonObject != null) {
					if (mOpenCache) {
						// The raw response is stored only when it parsed to a non-null object.
						AppsCacheManager.defaultManager().saveAndClear(mContext, mUrL, id, responseData, 1);
					}
					mInfors = PageInfors.createFromJSON(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// If parsing failed, mInfors still holds whatever it had before. On a first load that is
		// null, which leads to the empty view.
		if (mInfors !=null) {
			if (!TextUtils.isEmpty(mInfors.getPicture1())) {
				imageLoader.loadBitmap(mContext, mInfors.getPicture1(),null, new AppsImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Object bitmapOrDrawable,String imageUrl) {

					}
				}, true);
			}
			refreshView();
		}else {
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		this.onCancelLoadingDialog();
		// Failure goes to the cache path with the no-network message.
		DealCacheView(false);
	}
	@Override
	public void onDestroyView() {
		// Hides the share button that onCreateView made visible.
		this.appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}
	@Override
	public void appsShareBtClickt(Button mShareBt) {
		// Taps are ignored until item data has loaded.
		if (mInfors != null) {
			// Shares the app name as the title, the item title as the content and the item's share
			// link. No image is passed.
			initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mInfors.getTitle(), mInfors.getShareLink(), null);
		}
	}
	private void initShareParams(final String title, final String content,final String url, final String imgUrl) {
		// The loading dialog stays up until WXShareBean reports completion. showShareDialog then
		// dismisses it.
		loginDialog.show();
		WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
			public void onWXShareComplete() {
				showShareDialog(title, content, url, imgUrl,true);
			}
		});
	}
	public void showShareDialog(final String title,final String content,final String url,final String imgUrl,boolean isShareWX) {
		loginDialog.dismiss();
		// Only title, content and url reach MainTools.share.
		MainTools.share(mContext, title, content, url);
	}
}
