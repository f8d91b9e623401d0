/*
 * Shows one circle comment in full, with a paged list of its replies below it. onCreate reads the
 * cache switch, the stored location and the server address, and registers a receiver that marks
 * the data stale; onResume then either requests the detail, which on success requests reply page
 * 1, or redraws from data the fragment still holds. Both HTTP requests report to the same
 * callbacks, which tell them apart by comparing the action with the stored UserURL or CommentUri.
 * When a request fails and caching is on, the last saved response is shown instead, and further
 * reply pages are fetched through onLoadMore.
 */
package com.quamerio.shell.tabs.circle.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsDateUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsExpansListView;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.CirclePages;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleLayout1Fragment_tabs_Comment_Detail_layout1 extends AppsRootFragment implements
AppsRefreshListView.OnRefreshListViewItemClickListener,AppsExpansListView.AppsExpansListViewLoadMoreListenter,
AppsLoadingDialog.AppsLoadingDialogListener ,AppsHttpRequest.AppsHttpRequestListener,
View.OnClickListener {
	private AppsExpansListView mAppsRefreshListView;
	private  String title;
	/**
	 * Replies shown in the list, in page order; page 1 replaces the contents and later pages
	 * append, so the adapter always receives this same list.
	 */
	private ArrayList<CommentVO> AppsCommentList;
	/**
	 * True once the replies held are at least the server's total count; onLoadMore stops
	 * requesting pages while it is set.
	 */
	protected boolean isLastPage;
	protected AppsLoadingDialog loginDialog;
	private  String UserURL;
	private  String CommentUri;
	private  String ServerUrL;
	/**
	 * Identifies the comment on the server; it is sent with both requests and is also part of the
	 * cache key for both responses.
	 */
	private  String commentId;
	private AppsHttpRequest Userrequest;
	private AppsHttpRequest Commentrequest;
	private CommentVO mCommentVO;
	private ScrollView mScrollView;
	private TextView user, commentTitle, responseBody, dataTextView;
	private AppsFitnessImageView mAppsFitnessImageView;
	private  RoundImageView mImageView;
	private AppsEmptyView mAppsEmptyView;
	private AppsImageLoader imageLoader = new AppsImageLoader();
	private  boolean isFromLocalMainPage = false;
	private ImageView mCommentSettingBt;  //评论按钮Button;
	private View mCommentSettingBtView;   //评论按钮View;
	private RelativeLayout navigationBarLayout;  //副导航的View
	TextView distansTextView,cityTextView,commentNumTextView;
	/**
	 * Read as strings with a default of "0" and parsed only when the distance is drawn; a value
	 * that does not parse leaves the distance at its default.
	 */
	String lat,lon;
	private TextView commentTitle1;
	/**
	 * Set by the broadcast receiver and checked in onResume, so a matching broadcast takes effect
	 * the next time this fragment resumes, not at once.
	 */
	public boolean isRefresh = false;  //是否刷新数据
	private BroadcastReceiver mCommentBroadcastReceiver; //广播接收者
	CircleLayout1CommentDetailAdapter mDetailAdapter;
	private Context mContext;
	/**
	 * Page number taken from the latest reply response; processPhotoInfoTabList reads it to decide
	 * between replacing and appending, so it must be updated before that call.
	 */
	private int current;
	
	// 是否开启缓存<开启:true 不开启:false>;
		protected Boolean mOpenCache = false;

	/**
	 * The receiver is registered here and unregistered only in onDestroy, so it lives across view
	 * rebuilds while the fragment is on the back stack.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,2);
		RegisterReceiverBroadcast();
		lat =(String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", 5);
		lon =(String) AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", 5);
		AppsCommentList = new ArrayList<CommentVO>();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_circle_layout1_comment_detail, container,
				false);
		title =this.getArguments().getString("title");
		commentId =this.getArguments().getString("commentId");
		fragmentInfo.setTitle(title);
		this.isFromLocalMainPage = getArguments().getBoolean("isFromLocalUserMain");
		navigationBarLayout =(RelativeLayout) ((AppsFragmentActivity) mContext).appsFragmentGetNavigationView();
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mCommentSettingBtView = inflater.inflate(R.layout.fragment_tabs_circle_layout1_enter_comment_view, null);
		// The button view is added to the activity's shared navigation bar, not to this fragment's
		// layout, so onDestroyView must remove it or it would stay on the following screens.
		navigationBarLayout.addView(mCommentSettingBtView,lp);
		mCommentSettingBt = (ImageView) mCommentSettingBtView.findViewById(R.id.comment_setting_Button); // 设置button
		mCommentSettingBt.setOnClickListener(this);
		initView(view);
		return view;
	}
	/**
	 * Any broadcast whose action is "comment" followed by the app ID only sets isRefresh; the
	 * reload itself waits for onResume.
	 */
	public void RegisterReceiverBroadcast(){
		if(mCommentBroadcastReceiver==null){
			mCommentBroadcastReceiver = new BroadcastReceiver() {	//注册提交信息广播接收
				@Override
				public void onReceive(Context context, Intent intent) {
					isRefresh=true;
				}
			};
		}
		 String circle_action ="comment"+AppsProjectInfo.getInstance(mContext).appID;
		IntentFilter filter = new IntentFilter();
		filter.addAction(circle_action);
		mContext.registerReceiver(mCommentBroadcastReceiver,filter);
	}
	public void unRegisterReceiverBroadcast(){
		try{
			// Failures are caught and printed, so calling this for a receiver that is not
			// registered does not end onDestroy early.
			mContext.unregisterReceiver(mCommentBroadcastReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void initData() {	//数据请求
		if (this.Userrequest == null)
			this.Userrequest = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
	    params.put("jsoncallback", "vzmappcallback");
		params.put("commentId", commentId);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getCommentDetail.action");
		// Kept in a field because httpRequestDidFinish and httpRequestDidFail match the returned
		// action against this exact string, and the detail cache is keyed by it.
		UserURL=stringBuffer.toString();
		if (this.loginDialog != null)
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		this.Userrequest.post(this, this.UserURL, params);
	}

	public void initView(View view) {
		mAppsRefreshListView = (AppsExpansListView)view.findViewById(R.id.cicle_listView);
		mAppsRefreshListView.setMAppsExpansListViewLoadMoreListenter(this);
		mImageView = (RoundImageView) view.findViewById(R.id.imageView1);
		mImageView.setOnClickListener(this);
		user = (TextView) view.findViewById(R.id.circle_comment_datail_user_textview);
		commentTitle = (TextView) view.findViewById(R.id.comment_datail_comment_content_textview);
		commentTitle1 = (TextView) view.findViewById(R.id.comment_datail_comment_publish_or_comment_textview);
		responseBody = (TextView) view.findViewById(R.id.comment_datail_cell_body);
		dataTextView = (TextView) view.findViewById(R.id.comment_datail_cell_data);
		distansTextView=(TextView)view.findViewById(R.id.comment_datail_cell_distans);
		cityTextView=(TextView)view.findViewById(R.id.comment_datail_cell_city);
		commentNumTextView=(TextView)view.findViewById(R.id.comment_datail_cell_comment_num);
		mAppsFitnessImageView = (AppsFitnessImageView) view.findViewById(R.id.comment_datail_cell_image);
		mAppsFitnessImageView.setOnClickListener(this);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
		mScrollView = (ScrollView) view.findViewById(R.id.circle_detail_scrollview);
	}
	  /**
	   * Draws the detail from mCommentVO and does nothing when the comment or its member is
	   * missing, so callers may call it before data arrives.
	   */
	  public void ShowCommentView(){
			if (mCommentVO==null||mCommentVO.getmMemberVo()==null) {
				return;
			}
			user.setText(mCommentVO.getmMemberVo().getSurname());
			commentTitle.setText(mCommentVO.getTitle());
			if(!TextUtils.isEmpty(mCommentVO.getPic())){
				mAppsFitnessImageView.setVisibility(View.VISIBLE);
				// Builds the suffix "_r110x110" and puts it before the last dot of the picture
				// URL, so "photo.jpg" becomes "photo_r110x110.jpg"; the avatar below does the same
				// with 120.
				String msize = String.format("_r%dx%d", 110,110);
				String imageURl = mCommentVO.getPic();
				String newURL = imageURl.substring(0,
						imageURl.lastIndexOf("."))
						+ msize
						+ imageURl.substring(
								imageURl.lastIndexOf("."),
								imageURl.length());
				mAppsFitnessImageView.startLoadImage(newURL, 0,true,new int[]{AppsPxUtil.dip2px(mContext, 55.0f),AppsPxUtil.dip2px(mContext, 55.0f)});
			}else{
				mAppsFitnessImageView.setVisibility(View.GONE);
			}
			commentNumTextView.setText(""+mCommentVO.getCommentNum());
			// No parent ID marks an original post: the label reads as published and the title is
			// hidden; otherwise the label reads as a reply and the title is shown.
			if(TextUtils.isEmpty(mCommentVO.getParentId())){      //判断是否显示原文题目
				commentTitle1.setText(mContext.getResources().getString(R.string.publish_issue));
				commentTitle.setVisibility(View.GONE);
			}else{
				commentTitle.setVisibility(View.VISIBLE);
				commentTitle1.setText(mContext.getResources().getString(R.string.comment_issue));
				commentTitle.setText(mCommentVO.getTitle());
			}
			responseBody.setText(mCommentVO.getComment());
			if (mCommentVO != null && mCommentVO.getmMemberVo() != null && !TextUtils.isEmpty(mCommentVO.getmMemberVo().getHeadPortrait())) {
				String size = String.format("_r%dx%d", 120,120);
				String imageURl = mCommentVO.getmMemberVo().getHeadPortrait();
				String newURL = imageURl.substring(0,
						imageURl.lastIndexOf("."))
						+ size
						+ imageURl.substring(
								imageURl.lastIndexOf("."),
								imageURl.length());
				// Loads the resized avatar as a bitmap with a one-tenth size thumbnail first and a
				// placeholder until it arrives; a member without a portrait gets the default head
				// drawable instead.
				Glide.with(mContext)
				.load(newURL)
                .asBitmap()
                .thumbnail(0.1f)
                .placeholder(R.drawable.defuilt_img)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(mImageView);
			} else {
				mImageView.setBackgroundResource(R.drawable.quan_head_portrait);
			}
			// A date that fails to parse is only printed, and the date text keeps whatever it held
			// before.
			try {
				dataTextView.setText(AppsDateUtil.getStringFromDate(AppsDateUtil.getMonthDateFromString(mCommentVO.getCreateDate())));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Starts at 1 so a location that fails to parse shows as 1 metre rather than stopping
			// the method.
			int distance = 1;
			try {
				distance = (int) MainTools.getDistance(Double.valueOf(lat), Double.valueOf(lon), Double.valueOf(mCommentVO.getLatitude()),
						Double.valueOf(mCommentVO.getLongitude()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The distance is treated as metres and whole kilometres are cut down by integer
			// division, so 2500 shows as 2 km while exactly 1000 still shows as 1000 m.
			if (distance > 1000) {
				int distanceKm = distance / 1000;
				distansTextView.setText(String.valueOf(distanceKm)+mContext.getResources().getString(R.string.kilometer));
			} else {
				distansTextView.setText(String.valueOf(distance)+mContext.getResources().getString(R.string.meter));
			}
			cityTextView.setText(MainTools.city);
	  }
	@Override
	public void onResume() {
		// A new adapter is created on every resume around the same reply list, before any branch
		// below uses it.
		mDetailAdapter = new CircleLayout1CommentDetailAdapter(AppsCommentList, mContext);
		super.onResume();
		setTitle(title);
		// Four cases: first visit fetches the detail; a pending refresh fetches it again and
		// resets paging; a return with replies held redraws without a request; a return with the
		// detail but no replies redraws it and asks for page 1.
		if(mCommentVO==null){
			initData();
			isLastPage= false;
		}else if(isRefresh){
			isRefresh= false;
			isLastPage= false;
			initData();
		}else if (AppsCommentList != null && AppsCommentList.size() > 0) {
			ShowCommentView();
			mDetailAdapter.setCount(AppsCommentList);
			mAppsRefreshListView.setAdapter(mDetailAdapter);
			if(isLastPage){
				mAppsRefreshListView.setIsLastPage(isLastPage);
			}
		}else{
			ShowCommentView();
			onRefresh(1);
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			// When opened from the user's own main page, tapping the avatar pops back to it
			// instead of pushing another profile screen.
			if(isFromLocalMainPage){
				navigationFragment.pop();
			}else {
				if(mCommentVO!=null&&mCommentVO.getmMemberVo()!=null){
					CircleLayout1ShowOtherUserFragment OtherUserFragment = new CircleLayout1ShowOtherUserFragment();
					OtherUserFragment.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
					Bundle bundle1 = new Bundle();
					bundle1.putString("showTitle", title);
					bundle1.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
					bundle1.putString("memberId", mCommentVO.getmMemberVo().getId());
					OtherUserFragment.setArguments(bundle1);
					navigationFragment.pushNext(OtherUserFragment, true);
				}
			}
			break;
		// Opens the zoom screen with the picture URL as stored, not the 110x110 form used for the
		// thumbnail.
		case R.id.comment_datail_cell_image:
			if(!TextUtils.isEmpty(mCommentVO.getPic())){
				CircleLayout1Fragment_tabs_Comment_Zoom_layout1 Zoom_Fragment;
				Zoom_Fragment = new CircleLayout1Fragment_tabs_Comment_Zoom_layout1(navigationFragment,0);
				Bundle bundle2 = new Bundle();
				bundle2.putString("url", mCommentVO.getPic());
				bundle2.putString("showTitle", fragmentInfo.getTitle());
				Zoom_Fragment.setArguments(bundle2);
				navigationFragment.pushNext(Zoom_Fragment, true);
			}
			break;
		case R.id.comment_setting_Button:	//发表留言
			// Posting is allowed only while MainTools.isNoComment is false; the editor gets this
			// comment ID with announce set to false, otherwise a one-button dialog explains why
			// posting is not possible.
			if(!MainTools.isNoComment){
				Bundle bundle = new Bundle();
				bundle.putBoolean("announce", false);
				bundle.putString("title",	fragmentInfo.getTitle());
				bundle.putString("commentId", commentId);
				CircleLayout1Fragment_tabs_Comment_layout1 mCircleLayout1Fragment_tabs_Comment_layout1 = new CircleLayout1Fragment_tabs_Comment_layout1();
				mCircleLayout1Fragment_tabs_Comment_layout1.fragmentInfo.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
				mCircleLayout1Fragment_tabs_Comment_layout1.setArguments(bundle);
				pushNext(mCircleLayout1Fragment_tabs_Comment_layout1, true);
			}else{
				createDialog(mContext.getResources().getString(R.string.comment_can_not_comment));
			}
		default:
			break;
		}
	}
	/**
	 * 读取请求的详情缓存
	 */
	public CommentVO ReadCommentVOCacheData(){
		// Returns null whenever caching is off, without touching the cache manager.
		CommentVO vo = null;
		if(mOpenCache)
		   vo=AppsCacheManager.defaultManager().ReadCommentVOCache(mContext, UserURL, commentId);
		return vo;
	}
	/**
	 * 处理读取详情缓存
	 */
	  public void DealCommentVOCacheView(){
		// A cached detail replaces mCommentVO, but if none is cached an already loaded detail is
		// kept; if either is present the detail is drawn and reply page 1 is requested.
		if(mOpenCache){
			CommentVO vo = ReadCommentVOCacheData();
			if(vo!=null){
				mCommentVO=vo;
			}
			if(mCommentVO!=null){
				 mAppsEmptyView.setVisibility(View.GONE);
				 mScrollView.setVisibility(View.VISIBLE);
				 ShowCommentView();
				 onRefresh(1);
				}else{
				 mAppsEmptyView.setVisibility(View.VISIBLE);
				 mScrollView.setVisibility(View.GONE);
				 mAppsEmptyView.setNotNetShow();
			}
		 }
	  }  
	  
	/**
	 * 读取请求的列表缓存
	 */
	public CirclePages ReadCirclePagesCacheData(){
		CirclePages vo = null;
		if(mOpenCache)
			vo=AppsCacheManager.defaultManager().ReadCirclePagesCache(mContext,CommentUri,commentId);
		return vo;
	}
	/**
	 * 处理读取列表缓存
	 */
	  public void DealCirclePagesCacheView(){
		if(mOpenCache){
			    CirclePages mCirclePages = ReadCirclePagesCacheData();
			    if (mCirclePages != null) {
				   // Restores the page number from the cached response, so a cached first page
				   // resets the list like a fresh page 1.
				   current = mCirclePages.getCurrent();
			    }
			    if (mCirclePages != null && mCirclePages.getPageList() != null && mCirclePages.getPageList().size() > 0) {
				   mAppsRefreshListView.setVisibility(View.VISIBLE);
				   processPhotoInfoTabList(mCirclePages.getPageList());
						if (AppsCommentList.size() >= mCirclePages.getCount()) {
							isLastPage = true;
							mAppsRefreshListView.setIsLastPage(isLastPage);
						} else {
							isLastPage = false;
							mAppsRefreshListView.setIsLastPage(isLastPage);
				     }
			   }else{
				  mAppsRefreshListView.setVisibility(View.INVISIBLE);
			   }
		}
	  }  
		@Override
		public void httpRequestDidFinish(AppsHttpRequest request,
				String action, String responseData) {
			// The dialog is dismissed before the empty check, so an empty response still closes it
			// but changes nothing on screen.
			onCancelLoadingDialog();
			if(!TextUtils.isEmpty(responseData)){
				if (action.equals(UserURL)){
					if(mOpenCache){
						// The raw response is saved before parsing, so the cache holds the server
						// text exactly as received.
						AppsCacheManager.defaultManager().saveAndClear(mContext, UserURL, commentId, responseData,1);
					}
					JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
					mCommentVO = CommentVO.createFromJSON(mJsonObject);
					if(mCommentVO!=null){
						 mAppsEmptyView.setVisibility(View.GONE);
						 mScrollView.setVisibility(View.VISIBLE);
						 ShowCommentView();
						 // Replies are requested only after a detail has parsed; a failed parse
						 // shows the empty view and no reply request is sent.
						 onRefresh(1);
						}else{
						 mAppsEmptyView.setVisibility(View.VISIBLE);
						 mScrollView.setVisibility(View.GONE);
						 mAppsEmptyView.setEmptyContentShow();
					}
					
				}else if(action.equals(CommentUri)){
					JSONObject mJsonObject = MainTools.subStringToJSONObject(responseData);
					CirclePages mCirclePages = CirclePages.createFromJSON(mJsonObject);
					if (mCirclePages != null) {
						// current must be set from this response before processPhotoInfoTabList
						// runs, because that call uses it to decide whether to replace the list.
						current = mCirclePages.getCurrent();
					}
					// Only page 1 is saved, so the cache can restore at most the first page of
					// replies.
					if(mOpenCache&&current==1){
						AppsCacheManager.defaultManager().saveAndClear(mContext, CommentUri, commentId, responseData,1);
					}

					if (mCirclePages != null && mCirclePages.getPageList() != null && mCirclePages.getPageList().size() > 0) {
						mAppsRefreshListView.setVisibility(View.VISIBLE);
						processPhotoInfoTabList(mCirclePages.getPageList());
						// With a total count of 25 and pages of 10, after page 2 the list holds
						// 20, so loading continues; after page 3 it holds 25 and isLastPage
						// becomes true.
						if (AppsCommentList.size() >= mCirclePages.getCount()) {
							isLastPage = true;
							mAppsRefreshListView.setIsLastPage(isLastPage);
						} else {
							isLastPage = false;
							mAppsRefreshListView.setIsLastPage(isLastPage);
						}
					}else{
						// A response with no replies, or with none on a later page, leaves the
						// list view invisible while the detail stays shown.
						mAppsRefreshListView.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request,
			String action) {
		onCancelLoadingDialog();
		// The failed request is matched by URL just like a successful one; without caching, a
		// failed detail shows the no-network view and a failed reply page hides the list.
		if(action.equals(UserURL)){
			if(mOpenCache){
				DealCommentVOCacheView();
			}else{
				 mAppsEmptyView.setVisibility(View.VISIBLE);
				 mScrollView.setVisibility(View.GONE);
				 mAppsEmptyView.setNotNetShow();
			}
			}else if(action.equals(CommentUri)){
				if(mOpenCache){
					 DealCirclePagesCacheView();
			}else{
				mAppsRefreshListView.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	public void onCancelLoadingDialog() {
		if (this.loginDialog != null)
			loginDialog.dismiss();
	}

	/**
	 * Requests one reply page; page 1 comes after the detail loads or is restored, and later pages
	 * come from onLoadMore. The URL is stored in CommentUri for response matching and the cache
	 * key.
	 */
	protected void onRefresh(int mycurrent) { // http请求
		if (Commentrequest == null)
			this.Commentrequest = new AppsHttpRequest(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		params.put("commentId", commentId);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getCircleComments.action");
		CommentUri=stringBuffer.toString();
		this.Commentrequest.post(this, CommentUri, params);
	}
	@Override
	public void onLoadMore() {
		// Asks for the page after the last one received, so with current at 2 page 3 is requested;
		// nothing is sent once isLastPage is set.
		if (!isLastPage)
			onRefresh(current + 1);
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView,
			View view, int position, long id) {

	}

	protected void processPhotoInfoTabList(ArrayList<CommentVO> CircleMessageList) {

		// Page 1 clears the list and tells the adapter before the new rows are added, so rows from
		// an earlier load are not kept.
		if (current == 1) {
			AppsCommentList.clear();
			mDetailAdapter.notifyDataSetChanged();
			if (CircleMessageList.size() > 0) {
				AppsCommentList.addAll(CircleMessageList);
			}
		} else {
			if (CircleMessageList.size() > 0) {
				AppsCommentList.addAll(CircleMessageList);
			}
		}

		// The adapter is refilled and set on the list again after every page, and the list gets
		// the isLastPage value held at this moment; the caller then sets the value for this page.
		mDetailAdapter.setCount(AppsCommentList);
		mAppsRefreshListView.setAdapter(mDetailAdapter);
		mAppsRefreshListView.setIsLastPage(isLastPage);
	}

	/**
	 * Removes the comment button this fragment added to the shared navigation bar.
	 */
	public void onDestroyView() {
		mCommentSettingBtView.setVisibility(View.GONE);
		if(navigationBarLayout!=null&&mCommentSettingBtView!=null){
			navigationBarLayout.removeView(mCommentSettingBtView);
		}
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		unRegisterReceiverBroadcast();
		super.onDestroy();
	}
	private void createDialog(String message){
		// Builds a one-button dialog; only that button does anything, closing the dialog, and the
		// other callbacks do nothing.
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
			
			@Override
			public void DialogRightBTOnClick() {
			}
			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}
			
			@Override
			public void DialogLeftBTOnClick() {
			}

			@Override
			public void callBack() {
			}
		});
	}
}
