/*
 * Shows another member's circle page: a header row with that member's background, portrait and
 * name, then a paged, pull-to-refresh list of the posts and comments that member made, plus a
 * button placed in the activity's navigation bar for writing a new post. On first resume, initData
 * loads the member. When that response parses, onRefresh(1) fetches page 1 of comments, and
 * onLoadMore asks for later pages. Both responses arrive in httpRequestDidFinish, which tells them
 * apart by comparing the action with the stored UserURL and CommentUri; processPhotoInfoTabList
 * then merges each page into AppsCommentList, whose index 0 is a placeholder carrying the member.
 * When the OpenCache setting is on, the member response and page 1 of comments are cached, and
 * httpRequestDidFail reads them back.
 */
package com.quamerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsDateUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.CirclePages;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.base.vo.nh.MemberVo;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CircleLayout1ShowOtherUserFragment extends AppsNormalFragment
		implements AppsRefreshListView.OnRefreshListViewItemClickListener,
		AppsRefreshListView.AppsRefreshListViewListener, AppsLoadingDialog.AppsLoadingDialogListener,
			AppsHttpRequest.AppsHttpRequestListener,View.OnClickListener {
 
	/**
	 * Loading dialog created in onCreate and shown only while the member request runs;
	 * onCancelLoadingDialog dismisses it on each response or failure.
	 */
	protected AppsLoadingDialog loginDialog;
 
 
 
	private AppsEmptyView mAppsEmptyView;
 
	/**
	 * Server base URL read in onCreate; both request URLs are built as this base plus "/wc_mg/"
	 * and an action name.
	 */
	private String ServerUrL;
 
	private AppsRefreshListView mAppsRefreshListView;
	private CircleLayout1CommentOtherUserAdapter mCircleLayout1CommentOtherUserAdapter;

	private Context mContext;
	/**
	 * Id of the member whose page this is, from the "memberId" argument; it is sent with both
	 * requests and is part of both cache keys.
	 */
	private String memberId;

	private String title;
	private String customizeTabId;
	/**
	 * Set once the loaded rows reach the server's comment count, or when only the header row
	 * exists; onLoadMore requests nothing while it is set, and onResume puts it back on the list
	 * view.
	 */
	protected boolean isLastPage;
	/**
	 * Read once in onCreate from the "OpenCache" entry of cache.data, defaulting to false; while
	 * false nothing is cached or read back.
	 */
	protected Boolean mOpenCache=false;
 

	RelativeLayout.LayoutParams lp;
	private ImageView mCommentSettingBt;
	private RelativeLayout navigationBarLayout;
	/**
	 * Button layout added to the activity's shared navigation bar rather than to this fragment's
	 * view, so onDestroyView has to take it off again.
	 */
	private View mCommentSettingBtView;
	private Resources resources;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onCreate must run first: it sets mContext, which is cast to AppsFragmentActivity here to
		// reach the navigation bar, and it creates the adapter that initCommentView attaches.
		View view = inflater.inflate(
				R.layout.fragment_tabs_circle_layout1_comment_show_other_user,
				container, false);
		// The arguments must hold "showTitle", "memberId" and "customizeTabId"; the title and tab
		// id go into fragmentInfo, which onItemClick and onClick pass on to the fragments they
		// push.
		title = this.getArguments().getString("showTitle");
		fragmentInfo.setTitle(title);
		memberId=this.getArguments().getString("memberId");
		customizeTabId = getArguments().getString("customizeTabId");
		fragmentInfo.setCustomizeTabId(customizeTabId);
 
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		navigationBarLayout = (RelativeLayout) activity
				.appsFragmentGetNavigationView();

		mCommentSettingBtView = inflater.inflate(
				R.layout.fragment_tabs_circle_layout1_enter_comment_view, null);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The button view spans the whole navigation bar in both directions; without the removal
		// in onDestroyView it would stay on the bar after this view is gone, and a second copy
		// would be added when the view is recreated.
		navigationBarLayout.addView(mCommentSettingBtView, lp);
		mCommentSettingBt = (ImageView) mCommentSettingBtView
				.findViewById(R.id.comment_setting_Button);
		mCommentSettingBt.setOnClickListener(this);
 
		initCommentView(view);
		return view; 
	}
	private AppsHttpRequest Userrequest;

	private MemberVo mMemberVo;

 
	/**
	 * Starts loading the member profile; onResume calls this only while mMemberVo is still null,
	 * and the request object is created once and reused.
	 */
	private void initData() {
		// 加载用户资料
		if (Userrequest == null) {
			Userrequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		// The tab id sent here comes from MainTools' merchant fragment info under the key
		// "customizetabId", while onRefresh sends fragmentInfo's tab id under "customizeTabId".
		params.put("customizetabId",
				MainTools.getAboutMerchantFragmentInfo(mContext)
						.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		params.put("memberId", memberId);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getMember.action");
		// UserURL is both the post target and the value the two request callbacks compare the
		// action with, so it must be set before posting; ReadMemberVoCacheData also uses it as its
		// cache key.
		UserURL = stringBuffer.toString();
		   if(loginDialog!=null){
			   loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
		   } 
		   Userrequest.post(this, UserURL, params);
 
	} 
	@Override
	public void onDestroyView() {
		// Hides and detaches the navigation bar button added in onCreateView before the base class
		// tears down the view.
		mCommentSettingBtView.setVisibility(View.GONE);
		if (navigationBarLayout != null && mCommentSettingBtView != null) {
			navigationBarLayout.removeView(mCommentSettingBtView);
		}
		super.onDestroyView();
	}
 
	@Override
	public void onDestroy() {
 
		super.onDestroy();
	}
 
	/**
	 * Binds the list view to the adapter made in onCreate and registers this fragment for refresh,
	 * load-more and item clicks; a null view leaves mAppsRefreshListView and mAppsEmptyView unset.
	 */
	public void initCommentView(View view) {

		if (view != null) {
			mAppsRefreshListView = (AppsRefreshListView) view
					.findViewById(R.id.cicle_listView);
			mAppsRefreshListView.setPullLoadEnable(true);
			mAppsRefreshListView.setPullRefreshEnable(true);
			mAppsRefreshListView.setRefreshListViewListener(this);
			mAppsRefreshListView.setDividerHeight(0);
			mAppsRefreshListView.setOnItemClickListener(this);
			mAppsRefreshListView
					.setAdapter(mCircleLayout1CommentOtherUserAdapter);

 
			mAppsEmptyView = (AppsEmptyView) view
					.findViewById(R.id.cicle_emptyview);  
 
		}
	}

	/**
	 * Rows shown by the adapter, which holds this same list object; index 0 is the member
	 * placeholder, and later entries are comments in page order.
	 */
	private ArrayList<CommentVO> AppsCommentList;

	private String CommentUri;

	private String UserURL;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mContext and the adapter are set up before super.onCreate, and onCreateView relies on
		// both.
		mContext = getActivity();
		 mOpenCache=(Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data","OpenCache",false,2);
		resources = mContext.getResources();
		// The adapter is built on this exact list instance, so processPhotoInfoTabList edits it in
		// place and then calls setCount.
		AppsCommentList = new ArrayList<CommentVO>();
		mCircleLayout1CommentOtherUserAdapter = new CircleLayout1CommentOtherUserAdapter(
				AppsCommentList, mContext);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
 
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {

		// The first resume loads the member. On later resumes, such as returning from a pushed
		// fragment, an empty list requests page 1 again; otherwise the adapter is rebound and the
		// last-page state restored without any request.
		if (mMemberVo == null) {
			initData();
		} else {
			if (AppsCommentList.size() <= 0) {
				onRefresh(1);
			} else {
				mCircleLayout1CommentOtherUserAdapter
						.setCount(AppsCommentList);
				if (isLastPage) {
					mAppsRefreshListView.setIsLastPage(true);
				}
			}
		}
		super.onResume();
		setTitle(title);
	}
	private AppsHttpRequest request;
	private String url;
	
	private int current = 1;
	private AppsImageLoader imageLoader = new AppsImageLoader();
 
	
	/**
	 * Returns the cached member stored under UserURL and memberId, or null when caching is off or
	 * nothing was stored.
	 */
	public MemberVo ReadMemberVoCacheData()
	{
		MemberVo vo = null;
		if (mOpenCache) {
			vo = AppsCacheManager.defaultManager()
					.ReadMemberVoCache(mContext, UserURL, memberId);
		}
		return vo;
	}
	/**
	 * The key pairs CommentUri with customizeTabId + memberId; only page-1 responses are written
	 * under it, so this returns at most the first page.
	 */
	public CirclePages ReadCirclePagesCacheData() {
		CirclePages vo = null;
		if (mOpenCache) {
			vo = AppsCacheManager.defaultManager()
					.ReadCirclePagesCache(mContext, CommentUri, customizeTabId + memberId);
		}
		return vo;
	}
	/**
	 * Rebuilds the list from the cached comment page after the comments request fails while
	 * current is 1; current is taken from the cached page, so a later onLoadMore continues after
	 * it.
	 */
	public void DealCirclePagesCacheView() {
		if (mOpenCache) {
			CirclePages mCirclePages = ReadCirclePagesCacheData();
			
			if (mCirclePages != null) {
				
				current = mCirclePages.getCurrent();
			    
			} 
			if (mCirclePages != null && mCirclePages.getPageList() != null
					&& mCirclePages.getPageList().size() > 0) {
				
				processPhotoInfoTabList(mCirclePages.getPageList());

				// AppsCommentList.size() includes the header placeholder, so one is subtracted
				// before comparing with the total comment count.
				if (AppsCommentList.size() - 1 >= mCirclePages.getCount()) {
					isLastPage = true;
					mAppsRefreshListView
							.setIsLastPage(true);
				} else {
					isLastPage = false;
					mAppsRefreshListView
							.setIsLastPage(false);
					mAppsRefreshListView.setPullLoadEnable(true);
				}

			} else   {
				// No usable cached page: with a known member the list is reset to only the header
				// row, which processPhotoInfoTabList then marks as the last page; without a member
				// the list view is hidden.
				if(mMemberVo!=null){
					ArrayList<CommentVO> tempAppsCommentList=new ArrayList<CommentVO>();
					processPhotoInfoTabList(tempAppsCommentList);
				}else{
					mAppsRefreshListView.setVisibility(View.INVISIBLE);
				}
			} 
			
		}
	}
	
	/**
	 * Called only from httpRequestDidFail, with false. A cached member replaces mMemberVo. If a
	 * member is then known, the list is shown and page 1 of comments is still requested from the
	 * network; otherwise the empty view shows, in its no-network form when isHasNetWork is false.
	 */
	public void DealMemberVoCacheView(boolean isHasNetWork) {
		if (mOpenCache) {
			MemberVo vo = ReadMemberVoCacheData();
			if (vo != null) {
				mMemberVo = vo;
			}
		}
		if (mMemberVo != null) {
			mAppsRefreshListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			onRefresh(1);
		}
		else {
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
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// Dismissing the dialog and stopping both list indicators happens for every response,
		// including an empty one, which is otherwise ignored.
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		if (!TextUtils.isEmpty(responseData)) {
			if (action.equals(UserURL)) {
				if (mOpenCache) {
					// The raw member response is saved before parsing, under UserURL and memberId.
					AppsCacheManager
							.defaultManager()
							.saveAndClear(mContext, UserURL,memberId, responseData,1);
				}
				JSONObject mJsonObject = MainTools
						.subStringToJSONObject(responseData);

				try {
					// A parse exception is only printed and leaves mMemberVo as it was; since
					// initData runs only while it is null, the empty view is shown next.
					mMemberVo = MemberVo.createFromJSON(mJsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mMemberVo != null) {

					mAppsRefreshListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					mAppsRefreshListView.setVisibility(View.VISIBLE);
					// A loaded member leads straight into the request for page 1 of the comments.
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
				try {
					mCirclePages = CirclePages
							.createFromJSON(mJsonObject);
					if (mCirclePages != null) {
						// current follows the page number the server reports, not the one
						// requested; onLoadMore then asks for current + 1.
						current = mCirclePages.getCurrent();
					}
					if (mOpenCache) {
						// Only page 1 is cached, so a later page never overwrites the stored first
						// page.
						if (current == 1) {
							AppsCacheManager
									.defaultManager()
									.saveAndClear(
											mContext,
											CommentUri,
											customizeTabId + memberId,
											responseData,1);
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} 
				if ( mCirclePages!= null && mCirclePages.getPageList() != null
						&& mCirclePages.getPageList().size() > 0) {

					processPhotoInfoTabList(mCirclePages.getPageList());

					// The size includes the header row added by processPhotoInfoTabList, so one is
					// subtracted before comparing with getCount().
					if (AppsCommentList.size() - 1 >= mCirclePages.getCount()) {
						// For example, with getCount() of 25 and pages of 10, the list holds 21
						// rows after page 2 (20 < 25, more to load) and 26 after page 3 (25 >= 25,
						// last page).
						isLastPage = true;
						mAppsRefreshListView.setIsLastPage(true);
					} else {
						isLastPage = false;
						mAppsRefreshListView.setIsLastPage(false);
						mAppsRefreshListView.setPullLoadEnable(true);
					}

				} else   {
					// For an empty or unparsable page with a known member, an empty list is
					// passed: on page 1 only the header remains and is marked last, and on later
					// pages nothing is appended. Without a member the list view is made invisible.
					if(mMemberVo!=null){
						ArrayList<CommentVO> tempAppsCommentList=new ArrayList<CommentVO>();
						processPhotoInfoTabList(tempAppsCommentList);
					}else{
						mAppsRefreshListView.setVisibility(View.INVISIBLE);
					}
				}

			}

		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		// A failed member request without caching goes straight to the no-network empty view.
		if (action.equals(UserURL)) {
			if (mOpenCache) {
				DealMemberVoCacheView(false);
			}else{
				mAppsRefreshListView.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setNotNetShow();
			}

		} else if (action.equals(CommentUri)) {

			if (mOpenCache) {
				// Cached comments are read only when current is still 1. After a failed later
				// page, the loaded rows stay and nothing is appended; current is unchanged, so the
				// next load-more asks for the same page again.
				if (current == 1) {
					DealCirclePagesCacheView();
				}else{
					if(mMemberVo!=null){
						ArrayList<CommentVO> tempAppsCommentList=new ArrayList<CommentVO>();
						processPhotoInfoTabList(tempAppsCommentList);
					}else{
						mAppsRefreshListView.setVisibility(View.INVISIBLE);
					}
				}
			}else{
				if(mMemberVo!=null){
					ArrayList<CommentVO> tempAppsCommentList=new ArrayList<CommentVO>();
					processPhotoInfoTabList(tempAppsCommentList);
				}else{
					mAppsRefreshListView.setVisibility(View.INVISIBLE);
				}
			} 
		}

	}

	@Override
	public void onCancelLoadingDialog() {
	 
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
	}

	/**
	 * Requests one page of this member's comments. The page number only goes into the request;
	 * current changes when the response arrives, in httpRequestDidFinish or
	 * DealCirclePagesCacheView. CommentUri is rebuilt as the same string on each call, which keeps
	 * the action comparison and the cache key stable.
	 */
	protected void onRefresh(int mycurrent) {
 
		if (Commentrequest == null) {
			Commentrequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		params.put("memberId",memberId);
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
		onRefresh(1);
	}

	@Override
	public void onLoadMore() {
		if (!isLastPage) {
			onRefresh(current + 1);
		}
	}

	/**
	 * Merges one page into AppsCommentList and so relies on current having been set from the
	 * response first. On page 1 the list is cleared and rebuilt as a header placeholder carrying
	 * mMemberVo, followed by the page; later pages are appended.
	 */
	protected void processPhotoInfoTabList(
			ArrayList<CommentVO> CircleMessageList) { 
		
		if (current == 1) {
			AppsCommentList.clear();
			mCircleLayout1CommentOtherUserAdapter.notifyDataSetChanged();
			CommentVO placeholderMessage=new CommentVO();
			if(mMemberVo!=null){
				placeholderMessage.setmMemberVo(mMemberVo);
			} 
			AppsCommentList.add(placeholderMessage);
			if (CircleMessageList.size() > 0)
				AppsCommentList.addAll(CircleMessageList); 
		} else {
			if (CircleMessageList.size() > 0)
				AppsCommentList.addAll(CircleMessageList); 
		}
		mCircleLayout1CommentOtherUserAdapter
				.setCount(AppsCommentList);
		// A list holding only the header means the member has no comments, so load-more is turned
		// off.
		if (AppsCommentList.size() == 1) {
			isLastPage = true;
			if (isLastPage) {
				mAppsRefreshListView.setIsLastPage(true);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		// Position 0 is ignored, matching the header placeholder at index 0; other positions are
		// used directly as indexes into AppsCommentList.
		if (position == 0)
			return;

		CircleLayout1Fragment_tabs_Comment_Detail_layout1 mCircleLayout1Fragment_tabs_Comment_Detail_layout1 = new CircleLayout1Fragment_tabs_Comment_Detail_layout1();
		mCircleLayout1Fragment_tabs_Comment_Detail_layout1.fragmentInfo
				.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
		Bundle bundle = new Bundle();

		// The detail fragment is opened with "isFromLocalUserMain" true and the clicked entry's
		// id.
		bundle.putBoolean("isFromLocalUserMain", true);
		bundle.putString("title", fragmentInfo.getTitle());
		bundle.putString("commentId", AppsCommentList.get(position).getId());
		mCircleLayout1Fragment_tabs_Comment_Detail_layout1.setArguments(bundle);
		navigationFragment.pushNext(
				mCircleLayout1Fragment_tabs_Comment_Detail_layout1, true);
	}
 
	

	@Override
	public void onClick(View v) {
		// Only the navigation bar button is handled here.
		switch (v.getId()) {

		case R.id.comment_setting_Button:
			// MainTools.isNoComment is the logged-in member's flag, set where the circle list or
			// the member's own home loads that member; the member shown here does not change it.
			if (!MainTools.isNoComment) {
				Bundle bundle = new Bundle();
				// Opens the compose fragment with "announce" true and no comment id.
				bundle.putBoolean("announce", true);
				bundle.putString("title", fragmentInfo.getTitle());
				bundle.putString("commentId", null);
				CircleLayout1Fragment_tabs_Comment_layout1 mCircleLayout1Fragment_tabs_Comment_layout1 = new CircleLayout1Fragment_tabs_Comment_layout1();
				mCircleLayout1Fragment_tabs_Comment_layout1.fragmentInfo
						.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				mCircleLayout1Fragment_tabs_Comment_layout1
						.setArguments(bundle);
				navigationFragment.pushNext(
						mCircleLayout1Fragment_tabs_Comment_layout1, true);
			} else {
				createDialog(mContext.getResources().getString(R.string.issue_can_not_comment));
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows a message dialog whose one-button callback closes it; the other callbacks do nothing.
	 */
	private void createDialog(String message){
		final AppsDialogView  appsDialogView=new AppsDialogView(mContext,1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
			
			@Override
			public void callBack() {
				
			}

			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}

			@Override
			public void DialogLeftBTOnClick() {
				
			}

			@Override
			public void DialogRightBTOnClick() {
				
			}
		});
	}
	
	private AppsHttpRequest Commentrequest;
	/**
	 * Adapter over AppsCommentList: row 0 is built from the member placeholder as a large header,
	 * and all other rows are comment cells recycled through ViewHolder.
	 */
	public class CircleLayout1CommentOtherUserAdapter extends
			MyBaseAdapter<CommentVO> {
		private TextView mLocalUser;

		private AppsImageLoader imageLoader = new AppsImageLoader();
		private RelativeLayout mRelativeLayoutSetting;
		private AppsFitnessImageView MainBgImage;
		private AppsFitnessImageView PeopleImage;

		HashMap<String, Object> lmapImage = new HashMap<String, Object>();

		public CircleLayout1CommentOtherUserAdapter(
				List<CommentVO> listObject, Context mContext) {
			super(listObject, mContext);
			// The user's own coordinates are read once, when the adapter is built, as strings
			// defaulting to "0"; each comment row measures its distance from them.
			lat=(String)AppsLocalConfig.readConfig(mContext, "cache.data",
					"UserLocationLatitude",
					"0",5);
			lon=(String)AppsLocalConfig.readConfig(mContext, "cache.data",
					"UserLocationLongitude",
					"0",5);
		}
		String lat,lon;


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The header is inflated fresh on each call and never tagged with a ViewHolder, so
			// when its view is later offered as convertView for a comment row, the tag check fails
			// and a comment cell is inflated instead.
			if (position == 0) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_tabs_circle_layout1_home_user_cell,
						null);
				mRelativeLayoutSetting = (RelativeLayout) convertView
						.findViewById(R.id.cicle_main_operation);
				mLocalUser = (TextView) convertView
						.findViewById(R.id.circle_mianOperation_localuser_textview);

				MainBgImage = (AppsFitnessImageView) convertView
						.findViewById(R.id.cicle_main_photo_bg);
				PeopleImage = (AppsFitnessImageView) convertView
						.findViewById(R.id.cicle_main_people);




				// Header height is 0.4375 of the screen width: 720 px wide gives (int)(720 ×
				// 0.4375) = 315 px, applied to both the header area and the background image.
				float size =  0.4375f;

				CommentVO mHeadCircleMessage = listObject.get(position);
				int height = (int) (AppsFragmentContainerActivity.screenWidth * size);
				mRelativeLayoutSetting.getLayoutParams().height = height;
				MainBgImage.getLayoutParams().height = height;
				MainBgImage.setTag(new Integer(0));
				
				if(mHeadCircleMessage != null
						&& mHeadCircleMessage.getmMemberVo() != null
						&& !TextUtils.isEmpty(mHeadCircleMessage.getmMemberVo()
								.getBackground())) {
					// A size suffix goes in before the URL's last dot: with that 720 × 315 header,
					// .../bg.jpg becomes .../bg_r720x315.jpg.
					String msize = String.format("_r%dx%d",
							AppsFragmentContainerActivity.screenWidth, height);
					String imageURl = mHeadCircleMessage.getmMemberVo().getBackground();
					String newURL = imageURl.substring(0,
							imageURl.lastIndexOf("."))
							+ msize
							+ imageURl.substring(imageURl.lastIndexOf("."),
									imageURl.length());
					MainBgImage.startLoadImage(
							newURL,
							position, true,
							new int[] {
									AppsFragmentContainerActivity.screenWidth,
								height });
				} else {
					MainBgImage.setBackgroundResource(R.drawable.quan_top_bg);
				}

				if(mHeadCircleMessage != null
						&& mHeadCircleMessage.getmMemberVo() != null
						&& !TextUtils.isEmpty(mHeadCircleMessage.getmMemberVo()
								.getHeadPortrait())) { 

					// The portrait is requested with the _r114x114 suffix by the same rule and
					// shown at 57 dp square.
					String msize = String.format("_r%dx%d",114,
							114);
					String imageURl = mHeadCircleMessage.getmMemberVo().getHeadPortrait();
					String newURL = imageURl.substring(0,
							imageURl.lastIndexOf("."))
							+ msize
							+ imageURl.substring(imageURl.lastIndexOf("."),
									imageURl.length());
					PeopleImage.startLoadImage(
							newURL,
							position, true,
							new int[] { AppsPxUtil.dip2px(mContext, 57),
								AppsPxUtil.dip2px(mContext, 57) });
				} else {
					PeopleImage
							.setBackgroundResource(R.drawable.quan_head_portrait);
				}
				if (mHeadCircleMessage != null
						&& mHeadCircleMessage.getmMemberVo() != null)
					mLocalUser.setText(mHeadCircleMessage
							.getmMemberVo().getSurname());
			} else {
				ViewHolder holder = null;
				// A convertView without a tag, whether the header's or none at all, is not reused;
				// a new comment cell is inflated and its holder stored as the tag.
				if (convertView != null && convertView.getTag() != null) {
					holder = (ViewHolder) convertView.getTag();
				} else {
					holder = new ViewHolder();

					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.adapter_tabs_circle_layout1_other_user_home_cell,
							null);
					holder.mLocalUserTextView = (TextView) convertView
							.findViewById(R.id.circle_other_user_main_page_textview);
					holder.otherTextView = (TextView) convertView
							.findViewById(R.id.circle_otheruser_textview);
					holder.bodyTextView = (TextView) convertView
							.findViewById(R.id.comment_cell_body);
					holder.mAppsShowImageView = (AppsFitnessImageView) convertView
							.findViewById(R.id.comment_cell_image);
					holder.dataTextView = (TextView) convertView
							.findViewById(R.id.comment_cell_data);
					holder.distansTextView = (TextView) convertView
							.findViewById(R.id.comment_cell_distans);
					holder.publish_or_comment = (TextView) convertView
							.findViewById(R.id.circle_comment_publish_operation);
					holder.cityTextView = (TextView) convertView
							.findViewById(R.id.comment_cell_city);
					holder.publish_or_comment = (TextView) convertView
							.findViewById(R.id.circle_comment_publish_operation);
					holder.commentNumTextView = (TextView) convertView
							.findViewById(R.id.comment_cell_comment_num);
					convertView.setTag(holder);
				}
				final CommentVO mCircleMessage = listObject.get(position);
				// An empty parent id marks the member's own post, so the publish label is shown
				// and the title line hidden; otherwise the row is a comment and shows the comment
				// label plus the entry's title.
				if(TextUtils.isEmpty(mCircleMessage.getParentId())){
					holder.publish_or_comment.setText(mContext.getResources().getString(R.string.publish_issue));
					holder.otherTextView.setVisibility(View.GONE);
					}else{
						holder.otherTextView.setVisibility(View.VISIBLE);
						holder.publish_or_comment.setText(mContext.getResources().getString(R.string.comment_issue));
						holder.otherTextView.setText(mCircleMessage.getTitle());
					}
				// The name comes from the entry's own member object, not from mMemberVo.
				holder.mLocalUserTextView.setText(mCircleMessage
						.getmMemberVo().getSurname());
				holder.bodyTextView.setText(mCircleMessage.getComment());

				if (!TextUtils.isEmpty(mCircleMessage.getPic())) {
					holder.mAppsShowImageView.setVisibility(View.VISIBLE);
					
					// The thumbnail is requested with the _r110x110 suffix and displayed at 55 dp
					// square.
					String msize = String.format("_r%dx%d",110,	110);
					String imageURl = mCircleMessage.getPic();
					String newURL = imageURl.substring(0,
							imageURl.lastIndexOf("."))
							+ msize
							+ imageURl.substring(imageURl.lastIndexOf("."),
									imageURl.length());
					
					holder.mAppsShowImageView.startLoadImage(
							newURL,
							position, true,
							new int[] { AppsPxUtil.dip2px(mContext, 55),
								AppsPxUtil.dip2px(mContext, 55) });
				} else {
					holder.mAppsShowImageView.setVisibility(View.GONE);
				}
				holder.commentNumTextView.setText(""+mCircleMessage.getCommentNum());
				// distance stays 1 when a coordinate fails to parse, so such rows show 1 metre.
				int distance = 1;
				

				//纬度Latitude北纬为正，南纬为负
				//经度Longitude 东经为正，西经为负。
			 
				try {
					distance = (int) MainTools
							.getDistance(Double.valueOf(lat),
									Double.valueOf(lon),
									Double.valueOf(mCircleMessage.getLatitude()),
									Double.valueOf(mCircleMessage.getLongitude()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Above 1000 m the distance is shown in whole kilometres, truncated: 1500 gives 1
				// km and 2999 gives 2 km, while exactly 1000 still shows as 1000 m.
				if(distance>1000){
					int distanceKm=distance/1000;
					holder.distansTextView.setText(String.valueOf(distanceKm)+ mContext.getResources().getString(R.string.kilometer));
				}else{
					holder.distansTextView.setText(String.valueOf(distance) + mContext.getResources().getString(R.string.meter));
				}
				AppsFragmentActivity activity=(AppsFragmentActivity) mContext;
				// The fragment current in the activity is captured so the image click can push the
				// zoom screen onto its navigation stack.
				final AppsFragment mAppsFragment =activity.GetCurrentFragment();
 
				try {
					// The creation date is parsed and reformatted; a failure is only printed, and
					// the date field is not set for this row.
					holder.dataTextView.setText(AppsDateUtil
							.getMonthStringFromDate(AppsDateUtil
									.getMonthDateFromString(mCircleMessage
											.getCreateDate())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Each comment row shows the same city from MainTools, not one taken from the
				// comment.
				holder.cityTextView.setText(MainTools.city);

			 
				// Only rows with a visible thumbnail get a click listener; it opens the zoom view
				// with the entry's original picture URL, not the resized one.
				if (holder.mAppsShowImageView.getVisibility()==View.VISIBLE&&(!TextUtils.isEmpty(mCircleMessage.getPic()))) {
					holder.mAppsShowImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击图片查看大图
							CircleLayout1Fragment_tabs_Comment_Zoom_layout1 Zoom_Fragment = new CircleLayout1Fragment_tabs_Comment_Zoom_layout1(
									mAppsFragment.navigationFragment,0);
							Bundle bundle = new Bundle();
							bundle.putString("url", mCircleMessage.getPic());
							bundle.putString("showTitle",
									mAppsFragment.fragmentInfo.getTitle());
							Zoom_Fragment.setArguments(bundle);
							mAppsFragment.navigationFragment.pushNext(
									Zoom_Fragment, true);
						}
					});
				}
			}
			return convertView;
		}

		class ViewHolder {
			AppsFitnessImageView mAppsShowImageView;
			TextView mLocalUserTextView;
			TextView otherTextView;
			TextView publish_or_comment;
			TextView distansTextView;
			TextView commentNumTextView;
			TextView dataTextView;
			TextView cityTextView;
			TextView bodyTextView;

		}

	}
 
}
