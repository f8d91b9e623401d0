/*
 * Shows the detail of one photo-info item. onCreate reads the server address and the cache switch.
 * onCreateView takes the "id" argument, binds the views and posts one request for that item. The
 * HTTP callbacks either parse the reply into mInfors and draw it with refreshView, or fall back to
 * DealCacheView. When caching is on, a parsed reply is saved under the request URL and id, and
 * that same key is read back when the reply is empty or the request fails. With no cached copy,
 * the empty view shows a no-data or no-network state. The activity's share button is visible while
 * this view exists and shares the loaded item.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout4;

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
 * The lint check is suppressed because the fragment has a non-default constructor that takes the
 * root fragment and an id.
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_Level1Layout4DetailFragment extends AppsNormalFragment implements
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsFragmentActivity.ShareBtClicktListener {

	/** 媒体图片展示ImageView.*/
	private ImageView mImageView;

	/** 评分展示View. */
	private AppsRatingView mAppsRatingView;

	/** 标题展示 textview. */
	private TextView showMainTitle;

	private WebView mWebView;

	private TextView mpriceTextTitle;

	/** 显示金额 TextView. */
	private TextView mprice;

	/** 显示单位 TextView. */
	private TextView mUnit;

	/** webView 容器的 ScrollView. */
	private ScrollView mScrollView;

	/**空数据view*/
	private AppsEmptyView mAppsEmptyView;

	private Dialog share_dialog;

	/**开启缓存的标志*/
	protected Boolean mOpenCache=false;
	
	private ShareUtils shareUtils = ShareUtils.getInstance();

	public Photo_Info_Tab_Level1Layout4DetailFragment() {

	}

	public Photo_Info_Tab_Level1Layout4DetailFragment(
			AppsRootFragment mAppsRootFragment, int id) {
		super(mAppsRootFragment, id);
	}

	/**
	 * 获取网络请求类
	 */
	AppsHttpRequest request;

	/**
	 * loading dialog
	 */
	protected AppsLoadingDialog loginDialog;

	/**
	 * 内容的ID
	 */
	String id;

	private PageInfors mInfors;

	private FragmentActivity mContext;

	private String ServerUrL;

	private String mUrL;

	/**
	 * Sets everything initData relies on (context, loading dialog, server address, cache flag)
	 * before onCreateView runs.
	 */
	public void onCreate(Bundle savedInstanceState) {

		mContext = getActivity();

		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);

		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		
		//读取是否开启缓存的配置
		mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);

		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_info_tab_level1_layout4_detail_view,
				container, false);

		appsFragmentsetShareBtVisiable();
		appsFragmentsetShareBtClicktListener(this);

		// getArguments() must be non-null and hold a String under "id"; the list fragment sets it
		// with setArguments before pushing this fragment.
		id = (String) getArguments().get("id");

		// initView must come before initData, because the request callbacks write into the views
		// it binds.
		initView(view);

		initData();

		return view;
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	public void initView(View view) {

		mScrollView = (ScrollView) view
				.findViewById(R.id.level1_layout4_detail_scrollview);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.level1_layout4_detail_empty);

		showMainTitle = (TextView) view
				.findViewById(R.id.level1_layout4_textview_title);
		mWebView = (WebView) view
				.findViewById(R.id.level1_layout4_myshow_description);
		// The WebView stays hidden until refreshView has filled the other fields, and it is made
		// visible at the end of that method.
		mWebView.setVisibility(View.GONE);

		mImageView = (ImageView) view
				.findViewById(R.id.level1_layout4_imageview);

		mpriceTextTitle = (TextView) view
				.findViewById(R.id.level1_layout4_price_titile);

		mprice = (TextView) view.findViewById(R.id.level1_layout4_price);

		mUnit = (TextView) view.findViewById(R.id.level1_layout4_price_unit);

		mAppsRatingView = (AppsRatingView) view
				.findViewById(R.id.level1_layout4_rating_view);

	}

	/**
	 * 初始化数据
	 */
	protected void initData() {

		// 初始化请求
		request = new AppsHttpRequest(mContext);

		Map<String, String> params = new HashMap<String, String>();

		params.put("tabContentId", id);
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));

		// The URL is the server address followed by "/wc_mg/tabs_getPhotoInfoTab.action". mUrL is
		// also the cache key, so it must be set before either callback saves or reads the cache.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getPhotoInfoTab.action");

		mUrL = stringBuffer.toString();


		// loading dialog 显示
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}

		// The result arrives in httpRequestDidFinish on success or in httpRequestDidFail on
		// failure.
		request.post(this, mUrL, params);

	}

	/**
	 * 关闭 loading dialog
	 */
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();
	}

	/**
	 * Requires a non-null mInfors; every caller checks this before calling.
	 */
	public void refreshView() {

		showMainTitle.setText(mInfors.getTitle());

		if (!TextUtils.isEmpty(mInfors.getDetailDescription())) {
			mWebView.loadDataWithBaseURL("", mInfors.getDetailDescription(), "text/html", "UTF-8", "");
		}

		try {
			// Only the first character of the rating string is passed on. A null or empty rating
			// throws, the exception is swallowed, and the view keeps its previous rating.
			mAppsRatingView.setRating(mInfors.getRating1().charAt(0));
		} catch (Exception e) {
		}

		mprice.setText(mInfors.getPrice());

		try {
			if (!TextUtils.isEmpty(mInfors.getUnit())) {

				// Shows currency plus "/" plus the filtered unit, or only the currency when there
				// is no unit. Any exception leaves the label unchanged.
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

			// Shows a thumbnail at one tenth of the size and the default image until the full
			// picture is loaded.
			Glide.with(mContext)//
					.load(mInfors.getPicture1())
					.thumbnail(0.1f)
					.placeholder(R.drawable.defuilt_img)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(mImageView);

		} else {
			mImageView.setVisibility(View.GONE);
		}
		mWebView.setVisibility(View.VISIBLE);

	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {

		onCancelLoadingDialog();

		// 如果返回 为空或者length为0 说明没有数据
		if (TextUtils.isEmpty(responseData)) {
			
			// An empty reply means the network worked but returned no data, so true selects the
			// no-content message instead of the no-network one.
			DealCacheView(true);

			return;
		}

		// 解析数据
		try {

			JSONObject jsonData = MainTools
					.subStringToJSONObject(responseData);
			
			// The raw reply is cached only after subStringToJSONObject succeeds; a JSONException
			// skips the save.
			if (mOpenCache) {
				//开启了缓存 
				AppsCacheManager.defaultManager().saveAndClear(mContext,mUrL, id, responseData, 1);
				
			}

			if (jsonData != null)
				mInfors = PageInfors.createFromJSON(jsonData);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If parsing threw or gave null, mInfors keeps its earlier value, which is null unless an
		// earlier load set it.
		if (mInfors != null) {

			if (!TextUtils.isEmpty(mInfors.getPicture1())) {

				// The callback is empty, so this call changes no view; the shown image comes from
				// Glide in refreshView.
				imageLoader.loadBitmap(mContext, mInfors.getPicture1(), null,
						new AppsImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Object bd, String imagePath) {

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
		
		// false selects the no-network message when there is no cached copy.
		DealCacheView(false);
				

	}

	public void onDestroyView() {
		// Hides the share button that onCreateView made visible.
		appsFragmentsetShareBtINVISIBLE();
		super.onDestroyView();
	}

	/**
	 * 读取缓存数据
	 * @return
	 */
	public PageInfors ReadCacheData(){
		
		// Stays null when caching is off or nothing is stored under mUrL and id.
		PageInfors vo=null;
		
		if (mOpenCache) {
			//开启了缓存 
			
			vo=AppsCacheManager.defaultManager().ReadPhotoInfoDetailfromDetailCache(mContext, mUrL, id);
		}
		
		return vo;
	}
	
	/**
	 * 处理缓存数据，刷新界面
	 */
	public void DealCacheView(boolean isHasNetWork){
		
		if (mOpenCache) {
			//开启了缓存
			
			PageInfors vo=ReadCacheData();
			
			if (vo!=null) {
				mInfors=vo;
				
				if (mInfors != null) {

					// This preloads the share picture, not picture1, before the cached data is
					// drawn.
					if (!TextUtils.isEmpty(mInfors.getSharePic())) {

						imageLoader.loadBitmap(mContext, mInfors.getSharePic(), null,
								new AppsImageLoader.ImageCallback() {

									@Override
									public void imageLoaded(Object bd, String imagePath) {

									}
								}, true);

					}
					refreshView();
				
				}
				
			}else{
				//空view
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mScrollView.setVisibility(View.GONE);
				
				// true comes from an empty reply and false from a failed request.
				if (isHasNetWork) {
					mAppsEmptyView.setEmptyContentShow();
				}else{
					mAppsEmptyView.setNotNetShow();
				}
			
			}
			
		}else{
			
			//空view
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mScrollView.setVisibility(View.GONE);
			
			if (isHasNetWork) {
				mAppsEmptyView.setEmptyContentShow();
			}else{
				mAppsEmptyView.setNotNetShow();
			}
		}
		
		
	}

	@Override
	public void appsShareBtClickt(Button mShareBt) {

		// Before a detail has loaded, the button does nothing.
		if (mInfors!=null) {
			
			// The share title is the app name string, the content is the item title and the link
			// is the item's share link; no image URL is given.
			initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mInfors.getTitle(),
					mInfors.getShareLink(), null);
		}
		
	}


	private void initShareParams(final String title,final String content,final String url,final String imgUrl)	
	{
		final boolean isShareWX = false;

		// The loading dialog stays up until showShareDialog dismisses it after the share bean
		// completes.
		loginDialog.show();
		WXShareBean.createWXShareBean(mContext, isShareWX, new WXShareBean.WXShareComplete() {
			
			@Override
			public void onWXShareComplete() 
			{
				showShareDialog(title, content, url, imgUrl, true);
			}
		});
	}

	/**
	 * Dismisses the dialog shown by initShareParams and passes title, content and url to
	 * MainTools.share.
	 */
	public void showShareDialog(String title, String content, String url,String imgUrl, boolean isShareWX) {
		loginDialog.dismiss();
		MainTools.share(mContext, title, content, url);
	}
}
