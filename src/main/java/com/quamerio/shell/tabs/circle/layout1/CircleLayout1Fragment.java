/*
 * Shows a paged feed of circle comments in a pull-to-refresh list, with the logged-in member's
 * profile as the first row. On resume it first posts for the member record. A successful reply
 * shows the list and posts for comment page 1, and load-more later asks for the server-reported
 * page plus one. Both replies arrive in one callback, which tells them apart by comparing the
 * action with the last built UserURL or CommentUri. With the cache switch on, the member record
 * and comment page 1 are saved, then replayed when a request fails. A nested adapter draws row 0
 * as the profile header and the other rows as comment cells, and a map search listener supplies
 * the city those cells show.
 */
package com.quamerio.shell.tabs.circle.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.SharedPreferencesUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.CirclePages;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.base.vo.nh.MemberVo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as list item listener, refresh listener, loading-dialog listener, HTTP callback target
 * and click handler for the header, toolbar and navigation-bar views, so every event from these
 * lands in this one instance.
 */
public class CircleLayout1Fragment extends AppsRootFragment implements
AppsRefreshListView.OnRefreshListViewItemClickListener,
AppsRefreshListView.AppsRefreshListViewListener,
AppsLoadingDialog.AppsLoadingDialogListener,AppsHttpRequest.AppsHttpRequestListener,View.OnClickListener{

	/**
	 * 头部信息
	 */
	private AppsFitnessImageView MainBgImage;
	private View MainOperationView;
	private TextView mLocalUser;
	private TextView backBtn,publishBtn;
	/**
	 * Static so the adapter's click handlers can hand it to the other-user screen; onCreate sets
	 * it from fragmentInfo, so the most recently created instance's value is the one used.
	 */
	public static String customizeId = null;

	/**
	 *  内容信息
	 */
	protected boolean isLastPage;
	private String ServerUrL;
	private ArrayList<CommentVO> AppsCommentList;
	private CircleLayout1CommentAdapter mCircleLayout1CommentAdapter;
	private AppsHttpRequest request;
	private TextView tv_login_register;
	protected AppsLoadingDialog loginDialog;
	private String userName;
	private String userPwd;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Rebuilt by every member request; the success and failure callbacks route a reply here only
	 * when its action equals this string.
	 */
	private String UserURL;
	private Context mContext;
	private AppsRefreshListView mAppsRefreshListView;
	/**
	 * Rebuilt by every comment request and the same for all pages, since the page goes in the
	 * "current" parameter; replies are matched to the comment branch by comparing with it.
	 */
	private String CommentUri;
	private AppsHttpRequest Userrequest;
	private AppsHttpRequest Commentrequest;
	private RelativeLayout navigationBarLayout;
	private View mCommentSettingBtView;
	private ImageView mCommentSettingBt;//发表评论信息
	/**
	 * Created in onCreate and used in onCreateView to size the comment button view inside the
	 * navigation bar, so onCreate must run first.
	 */
	RelativeLayout.LayoutParams lp;
	private Bitmap mShowBitmap;
	/**
	 * Cached user position as decimal-degree strings, "0" when nothing is stored, in which case
	 * onCreate skips the reverse geocode.
	 */
	String lat;
	String lon;
	
	private final String IMAGE_UNSPECIFIED = "image/*";
	private final int PHOTOGET = 2;
	private String MROOT_DIR = null;
	private final int PHOTOGRAPH = 1;
	private int NONE = 0;
	private MemberVo mMemberVo;
	private final int REFRESHVIEW = 1;
	public String circle_action;
	private BroadcastReceiver circleBroadcastReceiver;
	/**
	 * Read once in onCreate; when true, member replies and first-page comment replies are saved
	 * and read back by the failure paths.
	 */
	protected Boolean mOpenCache = false;
	private Boolean MyisRemember = false;
	/**
	 * Page number last reported by a comment reply, not the one requested; initData resets it to 1
	 * and onLoadMore asks for this plus one.
	 */
	private int current = 1;
	/**
	 * Raised by the broadcast receiver; the next onResume clears it and reloads starting from the
	 * member request.
	 */
	public boolean isRefresh = false;
	public CircleLayout1Fragment() {
		
		
	}

	/**
	 * Runs after onCreate, which has already set mContext, lp and the adapter this method uses;
	 * the cast below requires the host activity to be an AppsFragmentActivity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_circle_layout1_comment_view, container,
				false);
		AppsFragmentActivity actyivty = (AppsFragmentActivity) mContext;
		navigationBarLayout = (RelativeLayout) actyivty
				.appsFragmentGetNavigationView();
		mCommentSettingBtView = inflater.inflate(
				R.layout.fragment_tabs_circle_layout1_enter_comment_view, null);
		// The added view is removed in onDestroyView, so each recreation of this view adds exactly
		// one button to the shared navigation bar.
		navigationBarLayout.addView(mCommentSettingBtView, lp);
		mCommentSettingBt = (ImageView) mCommentSettingBtView
				.findViewById(R.id.comment_setting_Button);
		mCommentSettingBt.setOnClickListener(this);

		// Base address for both request URLs; it must be set before onResume triggers initData or
		// onRefresh.
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		initCommentView(view);
		return view;
	}
	/**
	 * The receiver only raises isRefresh, so a broadcast from another screen makes the feed reload
	 * on the next onResume rather than at once. Senders must use the same action string: "cirlce"
	 * followed by the app ID.
	 */
	public void RegisterReceiverBroadcast() {
		if (circleBroadcastReceiver == null) {
			circleBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					isRefresh = true;
				}
			};
		}
		circle_action = "cirlce"
				+ AppsProjectInfo.getInstance(mContext).appID;
		IntentFilter filter = new IntentFilter();
		filter.addAction(circle_action);// 可以添加多个action
		mContext.registerReceiver(circleBroadcastReceiver, filter);
	}

	/**
	 * Paired with RegisterReceiverBroadcast through onCreate and onDestroy; any exception from
	 * unregistering is printed and ignored.
	 */
	public void unRegisterReceiverBroadcast() {
		try {
			mContext.unregisterReceiver(circleBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroyView() {
		// Closes the loading dialog before the view goes away.
		onCancelLoadingDialog();
		if(navigationBarLayout != null && mCommentSettingBtView != null)
		{
			navigationBarLayout.removeView(mCommentSettingBtView);
		}
		//回收图像
		if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
			mShowBitmap.isRecycled();
			mShowBitmap = null;
		}
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		
		// The receiver lives from onCreate to onDestroy, so it still records refresh broadcasts
		// while only the view is destroyed, such as when this fragment sits on the back stack.
		unRegisterReceiverBroadcast();
		super.onDestroy();
	}

	private Resources resources;

	/**
	 * Sets the list up for pull-to-refresh only; load-more is switched on later, when a comment
	 * reply shows that fewer comments are loaded than the server count. The adapter is attached
	 * here and must already exist from onCreate.
	 */
	public void initCommentView(View view) {
		mAppsRefreshListView = (AppsRefreshListView) view
				.findViewById(R.id.cicle_listView);
		mAppsRefreshListView.setPullLoadEnable(false);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setDividerHeight(0);
		mAppsRefreshListView.isOpenGestureDetector(true);
		mAppsRefreshListView.setOnItemClickListener(CircleLayout1Fragment.this);
		mAppsRefreshListView.setAdapter(mCircleLayout1CommentAdapter);
		mAppsRefreshListView.setRefreshListViewListener(this);
		mAppsRefreshListView.autoRefresh();
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.cicle_emptyview);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mContext is assigned first because every later step here, and onCreateView, reads it.
		mContext = getActivity();
		mOpenCache = (Boolean) (AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false, 2));
		RegisterReceiverBroadcast();
		
        customizeId = fragmentInfo.getCustomizeTabId();
		
		AppsMapApplication app = (AppsMapApplication) mContext
				.getApplicationContext();
		// The map manager is kept on the application object and created only when absent, so later
		// fragments reuse the same instance.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(mContext);
			app.mBMapManager.init(
					"YOUR_BAIDU_MAP_KEY",
					new AppsMapApplication.MyGeneralListener());// 如果 BMapManager 没有初始化则初始化 BMapManager
		}
		lat = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
				"UserLocationLatitude", "0", 5);
		lon = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
				"UserLocationLongitude", "0", 5);
		mSearch = new MKSearch();
		mMyMKSearchListener = new MyMKSearchListener();
		mSearch.init(app.mBMapManager, mMyMKSearchListener);
		// Reverse geocoding runs only when both coordinates are stored. Coordinates are passed as
		// integer micro-degrees, so 30.5 becomes 30500000; the reply sets the shared city shown on
		// comment rows.
		if (!lat.equals("0") && !lon.equals("0")) {
			mSearch.reverseGeocode(new GeoPoint(
					(int) (Float.valueOf(lat) * 1E6), (int) (Float.valueOf(lon) * 1E6)));
		} 
		resources = mContext.getResources();
		// Both dimensions are MATCH_PARENT, so the comment button view fills the navigation bar.
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The adapter receives this same list object, so later clear and addAll calls change the
		// adapter's data in place.
		AppsCommentList = new ArrayList<CommentVO>();
		mCircleLayout1CommentAdapter = new CircleLayout1CommentAdapter(
				AppsCommentList, mContext);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 请求当前用户登录的信息
	 * 
	 */
	private void initData() {
		// Starts a full reload from the member record by resetting current to 1 and posting the
		// stored memberId with the about-merchant fragment's tab ID, or an empty string when that
		// fragment is absent. On success, httpRequestDidFinish then asks for comment page 1.
		current = 1;
		if (Userrequest == null)
			Userrequest = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap();
		String customizetabId = "";
		if (MainTools.getAboutMerchantFragmentInfo(mContext) != null) {
			customizetabId = MainTools.getAboutMerchantFragmentInfo(mContext)
					.getCustomizeTabId();
		}
		params.put("customizetabId", customizetabId);
		params.put("jsoncallback", "vzmappcallback");
		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null, 5);
		// The memberId comes from the login file; when nothing is stored, the default null is put
		// into the params unchanged.
		params.put("memberId", memberId);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getMember.action");
		// Kept so the reply can be recognised and the member cache keyed by it.
		UserURL = stringBuffer.toString();
		Userrequest.post(this, UserURL, params);
	}

	/**
	 * Reloads from the member request when no member is held yet or a refresh broadcast has
	 * arrived. Otherwise it reuses the kept list: it requests page 1 when the list is empty, or
	 * re-binds the list and restores the last-page state on the newly created list view.
	 */
	@Override
	public void onResume() {
		if (mMemberVo == null) {
			initData();
		} else if (isRefresh) {
			isRefresh = false;
			initData();
		} else {
			if (AppsCommentList.size() <= 0)
				onRefresh(1);
			else {
				mCircleLayout1CommentAdapter.setCount(AppsCommentList);
				if (isLastPage) {
					mAppsRefreshListView.setIsLastPage(true);
				}
			}
		}
		super.onResume();
		// When the stored flag is set, the navigation bar is hidden after the base class has
		// finished its resume.
		if((Boolean)SharedPreferencesUtils.getDataToSp(getActivity(), "iosOnekeyHidden",false)){
			super.showNavigationBar(false);
			}
		}

	/**
	 * 
	 * 
	 * 读取用户登录的缓存数据
	 */
		public MemberVo ReadMemberVoCacheData() {
			// Returns null when caching is off or nothing is saved for this UserURL and memberId;
			// UserURL must already be built by initData for the lookup key to match.
			MemberVo vo = null;
			if (mOpenCache) {
				String memberId = (String) AppsLocalConfig.readConfig(mContext,
						"MicroMallloginFile", "memberId", null, 5);
				vo = AppsCacheManager.defaultManager().ReadMemberVoCache(mContext,
						UserURL, memberId);
			}
			return vo;
		}

		/**
		 * 圈子信息缓存
		 * 
		 * 
		 * 
		 */
		public CirclePages ReadCirclePagesCacheData() {
			// Reads the saved comment page keyed by CommentUri and the tab ID; only page 1 is ever
			// saved.
			CirclePages vo = null;
			if (mOpenCache) {
				vo = AppsCacheManager.defaultManager().ReadCirclePagesCache(
						mContext, CommentUri, fragmentInfo.getCustomizeTabId());
			}
			return vo;
		}

		/**
		 * 处理圈子信息缓存
		 */
		public void DealCirclePagesCacheView() {
			// Replays a saved first page as if it had just arrived: current takes the saved page
			// number, the comments fill the list, and last-page state follows the live-reply rule.
			// With no saved comments, a logged-in member still gets the header row alone;
			// otherwise the list is hidden.
			if (mOpenCache) {
				CirclePages mCirclePages = ReadCirclePagesCacheData();
				if (mCirclePages != null) {
					current = mCirclePages.getCurrent();
				}
				if (mCirclePages != null && mCirclePages.getPageList() != null
						&& mCirclePages.getPageList().size() > 0) {
					processPhotoInfoTabList(mCirclePages.getPageList());
					// The list holds one header row, so size minus one is the loaded comment
					// count. With 20 loaded and a server count of 25, load-more stays on; once 25
					// are loaded, the list is marked as the last page.
					if (AppsCommentList.size() - 1 >= mCirclePages.getCount()) {
						isLastPage = true;
						mAppsRefreshListView.setIsLastPage(true);
					} else {
						isLastPage = false;
						mAppsRefreshListView.setIsLastPage(false);
						mAppsRefreshListView.setPullLoadEnable(true);
					}
				} else {
					if (mMemberVo != null) {//如果当前是登录的情况下无离线数据进行返回缓存值
						ArrayList<CommentVO> tempAppsCommentList = new ArrayList<CommentVO>();
						processPhotoInfoTabList(tempAppsCommentList);
					} else {
						mAppsRefreshListView.setVisibility(View.INVISIBLE);
					}
				}
			}

		}

		/**
		 * 处理用户登录的缓存数据离线加载
		 * 
		 */
		public void DealMemberVoCacheView(boolean isHasNetWork) {
			// Offline path for a failed member request. A cached member, or one already held,
			// shows the list and requests page 1. With neither, the empty view appears, showing
			// the no-network state when isHasNetWork is false.
			if (mOpenCache) {
				MemberVo vo = ReadMemberVoCacheData();
				if (vo != null) {
					mMemberVo = vo;
				}
			}
			if (mMemberVo != null) {
				mAppsRefreshListView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				// The member's flag is copied to a shared static that onClick checks before
				// opening the composer.
				MainTools.isNoComment = mMemberVo.isNoComment();
				onRefresh(1);
			} else {
				mAppsRefreshListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				if (isHasNetWork) {
					mAppsEmptyView.setEmptyContentShow();
				} else {
					mAppsEmptyView.setNotNetShow();
				}
			}
		}


	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, final String action,
			final String responseData) {

		// An empty reply skips both branches, but the refresh and load-more indicators are still
		// stopped at the end.
		if (!TextUtils.isEmpty(responseData)) {
			if (action.equals(UserURL)) {
				if (mOpenCache) {
					String memberId = (String) AppsLocalConfig.readConfig(mContext,
							"MicroMallloginFile", "memberId", null, 5);
					// Saves the raw member reply under the URL and memberId so
					// ReadMemberVoCacheData can read it back after a later failure.
					AppsCacheManager.defaultManager().saveAndClear(mContext, UserURL,
							memberId, responseData, 1);
				}
				JSONObject mJsonObject = MainTools
						.subStringToJSONObject(responseData);
				// A parse failure is printed and leaves mMemberVo unchanged, so a member from an
				// earlier reply stays in use.
				try {
					mMemberVo = MemberVo.createFromJSON(mJsonObject);
					

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Same display step as DealMemberVoCacheView, except that a missing member shows
				// the empty-content state rather than no-network.
				if (mMemberVo != null) {
					mAppsRefreshListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					MainTools.isNoComment = mMemberVo.isNoComment();
					onRefresh(1);
				} else {
					mAppsRefreshListView.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setEmptyContentShow();
				}

			} else if (action.equals(CommentUri)) {

				JSONObject mJsonObject = MainTools
						.subStringToJSONObject(responseData);
				CirclePages mCirclePages = null;
				// Only a NullPointerException from parsing is caught here; any other exception
				// leaves this method.
				try {
					mCirclePages = CirclePages.createFromJSON(mJsonObject);

				} catch (NullPointerException e) {
					e.printStackTrace();
				}

				// current follows the page the server reports, and processPhotoInfoTabList uses it
				// to choose between replacing and appending.
				if (mCirclePages != null) {
					current = mCirclePages.getCurrent();
				}
				// Only page 1 is cached, so an offline replay always shows the feed from the top.
				if (mOpenCache && current == 1) {
					AppsCacheManager.defaultManager().saveAndClear(mContext,
							CommentUri, fragmentInfo.getCustomizeTabId(),
							responseData, 1);

				}

				if (mCirclePages != null && mCirclePages.getPageList() != null
						&& mCirclePages.getPageList().size() > 0) {
					// circleAdapter调用统一处理数据的方法
					processPhotoInfoTabList(mCirclePages.getPageList());
					// Same count rule as the cached replay. Load-more is only switched on here and
					// in the replay after view creation, and onLoadMore itself checks isLastPage.
					if (AppsCommentList.size() - 1 >= mCirclePages.getCount()) {
						isLastPage = true;
						mAppsRefreshListView.setIsLastPage(true);
					} else {
						isLastPage = false;
						mAppsRefreshListView.setIsLastPage(false);
						mAppsRefreshListView.setPullLoadEnable(true);
					}
				} else {
					// An empty page for a logged-in member still rebuilds the header row when
					// current is 1; on later pages it only re-binds the list.
					if (mMemberVo != null) {//如果当前是登录的情况下无离线数据进行返回缓存值
						ArrayList<CommentVO> tempAppsCommentList = new ArrayList<CommentVO>();
						processPhotoInfoTabList(tempAppsCommentList);
					} else {
						mAppsRefreshListView.setVisibility(View.INVISIBLE);
					}
				}

			}
		}

		// Runs for both reply kinds and for empty data, ending whichever indicator the list had
		// started.
		mAppsRefreshListView.stopRefresh();
		mAppsRefreshListView.stopLoadMore();
	}

	/**
	 * Mirrors the success routing. For the member request it falls back to the cache or to the
	 * no-network view. For comments, the cached first page is replayed only when current is 1,
	 * since no other page is saved.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopRefresh();
		mAppsRefreshListView.stopLoadMore();
		if (action.equals(UserURL)) {
			if (mOpenCache) {
				DealMemberVoCacheView(false);
			} else {
				mAppsRefreshListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setNotNetShow();
			}
		} else if (action.equals(CommentUri)) {
			if (mOpenCache && current == 1) {
				DealCirclePagesCacheView();
			} else {
				if (mMemberVo != null) {//如果当前是登录的情况下无离线数据进行返回缓存值
					ArrayList<CommentVO> tempAppsCommentList = new ArrayList<CommentVO>();
					// With the cache off and current at 1, this leaves just the header row; on
					// later pages it appends nothing, keeping the loaded rows and the last good
					// current.
					processPhotoInfoTabList(tempAppsCommentList);
				} else {
					mAppsRefreshListView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onCancelLoadingDialog() {

		// Also called from onDestroyView and from the failure callback, so it only acts when the
		// dialog exists.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Posts for one comment page; the number sent is the requested page, and current changes only
	 * when a reply reports its page.
	 */
	protected void onRefresh(int mycurrent) {

		if (Commentrequest == null)
			Commentrequest = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getCircleComments.action");
		CommentUri = stringBuffer.toString();
		Commentrequest.post(this, CommentUri, params);

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always restarts at page 1 and does not reload the member record.
		onRefresh(1);

	}

	@Override
	public void onLoadMore() {
		// No request is made once isLastPage is set; after a reply reporting page 2, this asks for
		// page 3.
		if (!isLastPage) {
			onRefresh(current + 1);
		}
	}

	// comment数据统一到新的AppsCommentList上----List<CommentVO>
	protected void processPhotoInfoTabList(
			ArrayList<CommentVO> CircleMessageList) {

		// Page 1 rebuilds the list with a placeholder CommentVO at index 0 that carries the
		// member, which the adapter draws as the profile header; later pages are appended after
		// the existing rows.
		if (current == 1) {
			AppsCommentList.clear();
			mCircleLayout1CommentAdapter.notifyDataSetChanged();
			CommentVO placeholderMessage = new CommentVO();
			if (mMemberVo != null) {
				placeholderMessage.setmMemberVo(mMemberVo);
			}
			AppsCommentList.add(placeholderMessage);
			if (CircleMessageList.size() > 0) {
				AppsCommentList.addAll(CircleMessageList);
			}
		} else {
			if (CircleMessageList.size() > 0) {
				AppsCommentList.addAll(CircleMessageList);
			}
		}

		mCircleLayout1CommentAdapter.setCount(AppsCommentList);
		// A list holding only the header means the feed has no comments, so an empty first page
		// (size 1) is marked as the last page.
		if (AppsCommentList.size() == 1) {
			isLastPage = true;
			if ( isLastPage) {
				mAppsRefreshListView.setIsLastPage(true);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {

		// Opens the detail screen for the tapped comment with its ID, the tab title and the tab
		// ID; the position indexes AppsCommentList directly, whose index 0 is the header
		// placeholder.
		CircleLayout1Fragment_tabs_Comment_Detail_layout1 mCircleLayout1Fragment_tabs_Comment_Detail_layout1 = new CircleLayout1Fragment_tabs_Comment_Detail_layout1();
		mCircleLayout1Fragment_tabs_Comment_Detail_layout1.fragmentInfo
				.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromLocalUserMain", false);
		bundle.putString("title", fragmentInfo.getTitle());
		bundle.putString("commentId", AppsCommentList.get(position).getId());
		mCircleLayout1Fragment_tabs_Comment_Detail_layout1
				.setArguments(bundle);
		pushNext(mCircleLayout1Fragment_tabs_Comment_Detail_layout1, true);

	}
	@Override
	public void onClick(View v) {
		
		// Header images, avatar and operation areas of both template variants open the member's
		// own home. The navigation-bar comment button and the header publish button open the
		// composer, and the header back button pops the navigation stack.
		switch (v.getId()) {
		case R.id.cicle_main_photo_bg_to18:
		case R.id.cicle_main_people_to18:
		case R.id.cicle_main_operation_to18:
		case R.id.cicle_main_operation:
		case R.id.cicle_main_people:{
			mainPeopleClick();
		}
			break;
		case R.id.comment_setting_Button:
		case R.id.publish_btn: {
				
				// The flag comes from the member record, so a member barred from commenting gets a
				// one-button notice instead of the composer.
				if (!MainTools.isNoComment) {
					
					Bundle bundle = new Bundle();
					bundle.putBoolean("announce", true);
					bundle.putString("title", fragmentInfo.getTitle());
					bundle.putString("commentId", null);
					CircleLayout1Fragment_tabs_Comment_layout1 mCircleLayout1Fragment_tabs_Comment_layout1 = new CircleLayout1Fragment_tabs_Comment_layout1();
					mCircleLayout1Fragment_tabs_Comment_layout1.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
					mCircleLayout1Fragment_tabs_Comment_layout1
							.setArguments(bundle);
					pushNext(mCircleLayout1Fragment_tabs_Comment_layout1, true);
				} else {
					createDialog(mContext.getResources().getString(
							R.string.issue_can_not_comment));
				}

		}

			break;
			case R.id.back_btn:
			{
				navigationFragment.pop();
			}
			   break;
		default:
			break;
		}

	}
	/**
	 * Shared by all header click targets; passes the tab ID and the title to the user home screen.
	 */
	private void mainPeopleClick(){
		CircleLayout1UserHomeFragment mCircleLayout1UserHomeFragment = new CircleLayout1UserHomeFragment();
		mCircleLayout1UserHomeFragment.fragmentInfo
		.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
		Bundle bundle = new Bundle();
		bundle.putString("title", fragmentInfo.getTitle());
		mCircleLayout1UserHomeFragment
				.setArguments(bundle);
		pushNext(mCircleLayout1UserHomeFragment, true);
		
	}
	/**
	 * 单按钮提示对话框
	 * @param message
	 */
	private void createDialog(String message) {
		// Built with type 1; only the single-button callback does anything, closing the dialog,
		// while the other callbacks are empty.
		final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
			@Override
			public void DialogLeftBTOnClick() {
			}

			@Override
			public void DialogRightBTOnClick() {
			}

			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}

			@Override
			public void callBack() {
			}
		});
	}
	/**
	 * 处理头部数据
	 * @param convertView
	 */
	private void init18Template(View convertView) {
		// Wires the header's back and publish buttons. Back is hidden when this fragment is at
		// index 0 of the navigation stack. Its background comes from the skin's back icon in
		// assets; if reading fails, the error is printed and the default background stays.
		backBtn = (TextView) convertView.findViewById(R.id.back_btn);
		publishBtn = (TextView) convertView.findViewById(R.id.publish_btn);
        if(navigationFragment.currentIndex==0){
        	backBtn.setVisibility(View.GONE);
        }
        String backBackground = AppsDataInfo.getInstance(getActivity())
       		 .getSkinPath() + "/images/" + AppsDataInfo.getInstance(getActivity()).getBackIcon();
       		Bitmap backBackgroundBitmap = null;
       		try {
       			backBackgroundBitmap = AppsImageFactory.getInstance()
       					.getBitmapFromAssets(getActivity(), backBackground);
       		} catch (IOException e) {
       			e.printStackTrace();
       		}
       		if(backBackgroundBitmap!=null){
       			backBtn.setBackgroundDrawable(new BitmapDrawable(backBackgroundBitmap));
       		}
        
        backBtn.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
	}
	/**
	 * Row 0 is drawn from the placeholder CommentVO as the member header, and every other row as a
	 * comment cell. Its own lat and lon are read once in the constructor, so row distances use the
	 * position cached at that moment.
	 */
	public class CircleLayout1CommentAdapter extends
			MyBaseAdapter<CommentVO> {
		private AppsFitnessImageView PeopleImage;
		private RoundImageView PeopleImage1;
		private AppsFitnessImageView MainBgImage1;//全屏的View
		private RelativeLayout mRelativeLayoutSetting;
		private TextView mLocalUser1;
		private AppsImageLoader imageLoader = new AppsImageLoader();
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();
		String lat;
		String lon;

		public CircleLayout1CommentAdapter(List<CommentVO> listObject,
				Context mContext) {
			super(listObject, mContext);
			lat = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
					"UserLocationLatitude", "0", 5);
			lon = (String) AppsLocalConfig.readConfig(mContext, "cache.data",
					"UserLocationLongitude", "0", 5);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// The header is inflated fresh on each call and never reuses convertView; each call
			// also reassigns the fragment's MainBgImage and mLocalUser to the new view.
			if (position == 0) {
					
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.adapter_tabs_circle_layout1_home_user_cell,
							null);
						if((Boolean)SharedPreferencesUtils.getDataToSp(CircleLayout1Fragment.this.getActivity(), "iosOnekeyHidden", false)
								&&"layout17".equals(AppsDataInfo.homePageLayout)){
						convertView.findViewById(R.id.cicle_main_operation).setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.cicle_main_operation_to18_fl).setVisibility(View.GONE);

					}else{
						convertView.findViewById(R.id.cicle_main_operation).setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.cicle_main_operation_to18_fl).setVisibility(View.GONE);
					}
					mRelativeLayoutSetting = (RelativeLayout) convertView.findViewById(R.id.cicle_main_operation);
					//17的模
					mLocalUser = (TextView) convertView
							.findViewById(R.id.circle_mianOperation_localuser_textview);
					//18的模板
					mLocalUser1=(TextView) convertView
							.findViewById(R.id.circle_mianOperation_localuser_textview_to18);
					MainBgImage = (AppsFitnessImageView) convertView.findViewById(R.id.cicle_main_photo_bg);
					MainBgImage1=(AppsFitnessImageView) convertView.findViewById(R.id.cicle_main_photo_bg_to18);

					MainBgImage1.setOnClickListener(CircleLayout1Fragment.this);
					PeopleImage = (AppsFitnessImageView) convertView
							.findViewById(R.id.cicle_main_people);
					PeopleImage1=(RoundImageView)convertView.findViewById(R.id.cicle_main_people_to18);
					//18模板加载数据
					init18Template(convertView);
					// Header height is 0.4375 of the screen width, so a 1080-pixel-wide screen
					// gets 472 pixels, applied to both the operation area and the main background.
					float size = (float) 0.4375;
					
					CommentVO mHeadCircleMessage = listObject.get(position);
					int height = (int) (AppsFragmentContainerActivity.screenWidth * size);
					mRelativeLayoutSetting.getLayoutParams().height=height;
					MainBgImage.getLayoutParams().height=height;
					
					MainBgImage.setTag(new Integer(0));
					MainBgImage1.setTag(new Integer(0));
					if (mHeadCircleMessage != null
							&& mHeadCircleMessage.getmMemberVo() != null
							&& !TextUtils.isEmpty(mHeadCircleMessage
									.getmMemberVo().getBackground())) {
						// A size suffix is inserted before the extension, so pic/bg.jpg on that
						// 1080-wide screen becomes pic/bg_r1080x472.jpg.
						String msize = String.format("_r%dx%d",
								AppsFragmentContainerActivity.screenWidth,
								height);// 适配宽度
						String imageURl = mHeadCircleMessage.getmMemberVo()
								.getBackground();
						String newURL = imageURl.substring(0, imageURl
								.lastIndexOf(".")) + msize
								+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
						MainBgImage.startLoadImage(newURL, position, true,
								new int[] { AppsFragmentContainerActivity.screenWidth,
										 height});
						// The second variant is requested with a fixed height of 500 pixels rather
						// than the computed height.
						MainBgImage1.startLoadImage(newURL, position, true,
								new int[] { AppsFragmentContainerActivity.screenWidth,
										 500});
					} else {

						MainBgImage
								.setBackgroundResource(R.drawable.quan_top_bg);
						MainBgImage1.setBackgroundResource(R.drawable.quan_top_bg);
						
					}
					if (mHeadCircleMessage != null
							&& mHeadCircleMessage.getmMemberVo() != null
							&& !TextUtils.isEmpty(mHeadCircleMessage
									.getmMemberVo().getHeadPortrait())) {

						// The avatar is requested as a 114-square variant and loaded into both
						// avatar views; the round one goes through Glide with a placeholder and a
						// tenth-size thumbnail first.
						int width = 114;
						String msize = String.format("_r%dx%d", width, width);
						String imageURl = mHeadCircleMessage.getmMemberVo()
								.getHeadPortrait();
						String newURL = imageURl.substring(0, imageURl
								.lastIndexOf(".")) + msize
								+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
						PeopleImage.startLoadImage(newURL, position, true,
								new int[] { AppsPxUtil.dip2px(mContext, 57),
										AppsPxUtil.dip2px(mContext, 57) });
						
						Glide.with(mContext).load(newURL).asBitmap().thumbnail(0.1f).placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(PeopleImage1);
					} else {
						PeopleImage
								.setBackgroundResource(R.drawable.quan_head_portrait);
						PeopleImage1.setBackgroundResource(R.drawable.quan_head_portrait);
					}
					if (mHeadCircleMessage != null
							&& mHeadCircleMessage.getmMemberVo() != null) {

						mLocalUser.setText(mHeadCircleMessage.getmMemberVo()
								.getSurname());
						mLocalUser1.setText(mHeadCircleMessage.getmMemberVo()
								.getSurname());
					}
					mRelativeLayoutSetting.setOnClickListener(CircleLayout1Fragment.this);
					PeopleImage.setOnClickListener(CircleLayout1Fragment.this);
					PeopleImage1.setOnClickListener(CircleLayout1Fragment.this);


			} else {

				// Cells store their ViewHolder as the tag and the header view has none, so a
				// recycled header arriving here is rejected and a fresh cell inflated.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					if((Boolean) SharedPreferencesUtils.getDataToSp(CircleLayout1Fragment.this
							.getActivity(), "iosOnekeyHidden",
						false)&&"layout17".equals(AppsDataInfo.homePageLayout)) {
					convertView = LayoutInflater
							.from(mContext)
							.inflate(
			R.layout.adapter_tabs_circle_layout1_cell, null);
					 //评论到我的中显示
					
					} else {
						convertView = LayoutInflater
								.from(mContext)
								.inflate(
										R.layout.adapter_tabs_circle_layout1_cell,
										null);
					}
					holder.photoimageView = (RoundImageView) convertView
							.findViewById(R.id.imageView1);
					holder.mLocalUserTextView = (TextView) convertView
							.findViewById(R.id.circle_localuser_textview);
					holder.otherTextView =(TextView) convertView
							.findViewById(R.id.circle_otheruser_textview);
					holder.dataTextView = (TextView) convertView
							.findViewById(R.id.comment_cell_data);
					holder.bodyTextView = (TextView) convertView
							.findViewById(R.id.comment_cell_body);
					holder.mAppsShowImageView = (AppsFitnessImageView) convertView
							.findViewById(R.id.comment_cell_image);
					holder.distansTextView = (TextView) convertView
							.findViewById(R.id.comment_cell_distans);

					holder.publish_or_comment = (TextView) convertView
							.findViewById(R.id.circle_comment_publish_operation);
					// With the stored flag on and the layout17 home layout, the publish-or-comment
					// label is hidden.
					if((Boolean) SharedPreferencesUtils.getDataToSp(CircleLayout1Fragment.this
							.getActivity(), "iosOnekeyHidden",
						false)&&"layout17".equals(AppsDataInfo.homePageLayout)) {
							//评论到我的中不显示评论，评论标签
						    holder.publish_or_comment.setVisibility(View.GONE);
					}
					holder.cityTextView = (TextView) convertView
							.findViewById(R.id.comment_cell_city);
					holder.commentNumTextView = (TextView) convertView
							.findViewById(R.id.comment_cell_comment_num);

					holder.mLinearLayoutImage = (LinearLayout) convertView
							.findViewById(R.id.imageView1_linear);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final CommentVO mCircleMessage = listObject.get(position);
				// A row whose member has no portrait has its avatar cleared, so a recycled cell
				// does not show the previous row's avatar.
				if (mCircleMessage != null
						&& mCircleMessage.getmMemberVo() != null
						&& !TextUtils.isEmpty(mCircleMessage.getmMemberVo()
								.getHeadPortrait()))// 适配宽度
				{
					holder.mLinearLayoutImage.setVisibility(View.VISIBLE);
					// Row avatars use a 110-square variant, so a/p.png becomes a/p_r110x110.png.
					String size = String.format("_r%dx%d", 110, 110);
					String imageURl = mCircleMessage.getmMemberVo()
							.getHeadPortrait();
					String newURL = imageURl.substring(0, imageURl
							.lastIndexOf(".")) + size
							+ imageURl.substring(imageURl.lastIndexOf("."),
									imageURl.length());

					Glide.with(mContext).load(newURL).asBitmap().thumbnail(0.1f).placeholder(R.drawable.defuilt_img).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.photoimageView);

				} else {
					// Clearing the avatar stops a recycled cell from keeping the previous row's
					// Glide load.
					Glide.clear(holder.photoimageView);
					holder.photoimageView.setImageDrawable(null);
				}
				//判断是发表还是对别的楼层进行评论
				if(TextUtils.isEmpty(mCircleMessage.getParentId())){
					holder.publish_or_comment.setText(mContext.getResources().getString(R.string.publish_issue));
					holder.otherTextView.setVisibility(View.GONE);
				} else{
					holder.otherTextView.setVisibility(View.VISIBLE);
					holder.publish_or_comment.setText(mContext.getResources().getString(R.string.comment_issue));
					holder.otherTextView.setText(mCircleMessage.getTitle());
				}

				// This reads the member without the null check used for the avatar, so every
				// comment row needs a member.
				holder.mLocalUserTextView.setText(mCircleMessage.getmMemberVo()
						.getSurname());
				holder.bodyTextView.setText(mCircleMessage.getComment());
				if (!TextUtils.isEmpty(mCircleMessage.getPic())) {
					holder.mAppsShowImageView.setVisibility(View.VISIBLE);
					// Attached pictures use a 160-square variant, shown at 180 by 133 dp with the
					// stored flag on, otherwise at 80 by 80 dp.
					String size = String.format("_r%dx%d", 160, 160);
					String imageURl = mCircleMessage.getPic();
					String newURL = imageURl.substring(0, imageURl
							.lastIndexOf(".")) + size
							+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
					if((Boolean) SharedPreferencesUtils.getDataToSp(CircleLayout1Fragment.this
							.getActivity(), "iosOnekeyHidden",
						false)) {
						holder.mAppsShowImageView.startLoadImage(newURL, position,
								true, new int[] { AppsPxUtil.dip2px(mContext, 180),
										AppsPxUtil.dip2px(mContext, 133) });
					} else {
						holder.mAppsShowImageView.startLoadImage(newURL, position,
								true, new int[] { AppsPxUtil.dip2px(mContext, 80),
										AppsPxUtil.dip2px(mContext, 80) });
					}
					
				} else {
					holder.mAppsShowImageView.setVisibility(View.GONE);

				}
				holder.commentNumTextView.setText(""
						+ mCircleMessage.getCommentNum());
				// Distance stays 1 when a coordinate fails to parse as a number. Above 1000 it is
				// shown in whole kilometres by integer division, so 2500 shows as 2 km, while
				// exactly 1000 still shows in metres.
				int distance = 1;
				try {
					distance = (int) MainTools.getDistance(Double.valueOf(lat),
							Double.valueOf(lon),
							Double.valueOf(mCircleMessage.getLatitude()),
							Double.valueOf(mCircleMessage.getLongitude()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (distance > 1000) {
					int distanceKm = distance / 1000;
					holder.distansTextView
							.setText(String.valueOf(distanceKm)
									+ mContext.getResources().getString(
											R.string.kilometer));
				} else {
					holder.distansTextView
							.setText(String.valueOf(distance)
									+ mContext.getResources().getString(
											R.string.meter));
				}
				// The other-user and zoom screens are pushed on the navigation of the activity's
				// current fragment and take that fragment's title.
				final AppsFragmentActivity mAppsFragmentActivity = (AppsFragmentActivity) mContext;
				final AppsFragment mAppsFragment = mAppsFragmentActivity
						.GetCurrentFragment();
				try {
					holder.dataTextView.setText(mCircleMessage.getCreateDate());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The city comes from the shared value set by the reverse-geocode reply, so every
				// row shows the same city.
				holder.cityTextView.setText(MainTools.city);
				// The avatar click is attached only while the avatar area is visible.
				if (holder.mLinearLayoutImage.getVisibility()==View.VISIBLE) {
					holder.mLinearLayoutImage
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									String memberId = mCircleMessage.getmMemberVo()
											.getId();
									String memberId2 = (String) AppsLocalConfig
											.readConfig(mContext, "MicroMallloginFile",
													"memberId", null, 5);
									// A poster matching the logged-in memberId opens the user's
									// own home. Any other poster opens the other-user screen with
									// that memberId.
									if (!AppsCommonUtil.stringIsEmpty(memberId)
											&& !AppsCommonUtil
													.stringIsEmpty(memberId2)
											&& AppsCommonUtil.isEqual(memberId,
												memberId2)) {
											CircleLayout1UserHomeFragment mCircleLayout1UserHomeFragment = new CircleLayout1UserHomeFragment();
											mCircleLayout1UserHomeFragment.fragmentInfo
													.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
											Bundle bundle = new Bundle();
											bundle.putString("title",
													fragmentInfo.getTitle());
											mCircleLayout1UserHomeFragment
													.setArguments(bundle);
											pushNext(
													mCircleLayout1UserHomeFragment,
													true);
											
									} else {
												CircleLayout1ShowOtherUserFragment OtherUserFragment = new CircleLayout1ShowOtherUserFragment();
												Bundle bundle = new Bundle();
												bundle.putString("showTitle",
														mAppsFragment.fragmentInfo.getTitle());
												bundle.putString("customizeTabId",customizeId);
												OtherUserFragment
														.fragmentInfo.setCustomizeTabId(customizeId);
												bundle.putString("memberId",mCircleMessage.getmMemberVo().getId());
												OtherUserFragment.setArguments(bundle);
												mAppsFragment.navigationFragment.pushNext(
														OtherUserFragment, true);
									}

								}
							});
				}
				// The zoom screen receives the full picture URL, not the resized one, and index 0.
				if (holder.mAppsShowImageView.getVisibility() == View.VISIBLE) {
					if (!TextUtils.isEmpty(mCircleMessage.getPic()))
						holder.mAppsShowImageView
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										//当在圈子里点击图片
										CircleLayout1Fragment_tabs_Comment_Zoom_layout1 Zoom_Fragment = new CircleLayout1Fragment_tabs_Comment_Zoom_layout1(
												mAppsFragment.navigationFragment,
												0);
										Bundle mBundle = new Bundle();
										mBundle.putString("url",
												mCircleMessage.getPic());
										mBundle.putString("showTitle", mAppsFragment.fragmentInfo.getTitle());
										Zoom_Fragment.setArguments(mBundle);
										
										mAppsFragment.navigationFragment
												.pushNext(Zoom_Fragment, true);
									}
								});
				}
			}

			return convertView;
		}

		/**
		 * Holds each comment cell's subviews so a recycled cell skips the findViewById lookups.
		 */
		class ViewHolder {
			RoundImageView photoimageView;
			LinearLayout mLinearLayoutImage;
			TextView mLocalUserTextView;
			TextView dataTextView;
			TextView bodyTextView;
			TextView distansTextView;
			TextView publish_or_comment;
			TextView cityTextView;
			TextView commentNumTextView;
			TextView otherTextView;

			AppsFitnessImageView mAppsShowImageView;
		}
	}

	/**
	 * Created in onCreate with the application's map manager; its listener receives the
	 * reverse-geocode reply.
	 */
	private MKSearch mSearch;
	private MyMKSearchListener mMyMKSearchListener;

	/**
	 * Only the reverse-geocode reply is used: it writes the result's city into MainTools.city, and
	 * a null result leaves the previous city in place. Every other callback ignores its reply.
	 */
	public class MyMKSearchListener implements MKSearchListener {
		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			if (result == null) {
				return;
			}

			MKGeocoderAddressComponent addressComponent = result.addressComponents;
			MainTools.city = addressComponent.city;

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int arg1, int error) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

		}

	}

}
