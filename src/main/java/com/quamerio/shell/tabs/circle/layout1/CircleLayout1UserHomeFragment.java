/*
 * Shows the signed-in member's own circle page: a header row with the member's background, avatar
 * and name, followed by a paged list of that member's posts and comments. onResume calls initData,
 * which requests the member. When that reply arrives, httpRequestDidFinish parses it and calls
 * onRefresh(1) to fetch comments. Each comment page goes through processPhotoInfoTabList into the
 * list that the adapter shares. Tapping the header starts an album or camera pick. PostPhotoTask
 * then uploads the picture, postData stores the returned URL as the new background, and a
 * broadcast sets isRefresh so the next onResume reloads. The upload steps share state through the
 * static Save fields, URLupload and mShowBitmap, and when caching is on, failed requests fall back
 * to cached replies.
 */
package com.quamerio.shell.tabs.circle.layout1;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.CirclePages;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.base.vo.nh.MemberVo;
import com.quamerio.guoxuelian.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CircleLayout1UserHomeFragment extends AppsNormalFragment implements
		AppsRefreshListView.OnRefreshListViewItemClickListener, AppsRefreshListView.AppsRefreshListViewListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener {

	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Suffix for the album request code, combined as getUniqueTag() * 10 + PHOTOGET; for example,
	 * a tag of "7" gives request code 72.
	 */
	private final int PHOTOGET = 2;
	private String MROOT_DIR = null;
	/**
	 * Suffix for the camera request code, built the same way, so a tag of "7" gives 71.
	 */
	private final int PHOTOGRAPH = 1;
	/**
	 * Has the same value as Activity.RESULT_CANCELED (0), so onActivityResult returns early when
	 * the picker or camera is cancelled.
	 */
	private int NONE = 0;
	/**
	 * Serves both as the handler message code for a picked image and as the page number 1 passed
	 * to onRefresh.
	 */
	private final int REFRESHVIEW = 1;
	/**
	 * Equals the 500000-byte threshold that PostPhotoTask.doInBackground writes as a literal.
	 */
	private final int MAX_IMAGEDATA_LEN = 500000;

	/**
	 * Stays null until a member reply or a cached member is parsed; onResume treats null as
	 * "reload everything", and page 1 puts this value into the header placeholder row.
	 */
	private MemberVo mMemberVo;
	private AppsRefreshListView mAppsRefreshListView;
	/**
	 * After any page-1 load, index 0 holds the header placeholder and the rest are comment rows.
	 * The adapter was built on this same instance, so changes appear after setCount or
	 * notifyDataSetChanged.
	 */
	private ArrayList<CommentVO> mypopularCommentList;
	protected Boolean mOpenCache = false;
	private AppsEmptyView mAppsEmptyView;
	/**
	 * Rebuilt by each onRefresh call; it is the comment endpoint, the key httpRequestDidFinish and
	 * httpRequestDidFail use to route replies, and the page-1 cache key.
	 */
	private String CommentUri;
	/**
	 * Set by initData; it is the member endpoint, the member cache key and the routing key for
	 * member replies.
	 */
	private String UserURL;
	private CircleLayout1UserHomeAdapter mAdapter;
	/**
	 * True once the last comment page has arrived; onLoadMore sends nothing while it holds, and
	 * onResume restores it on the list view.
	 */
	protected boolean isLastPage;
	protected AppsLoadingDialog loginDialog;
	private String ServerUrL;
	private String title;
	private AppsFitnessImageView MainBgImage;
	private AppsFitnessImageView PeopleImage;
	private AppsHttpRequest Commentrequest;
	private AppsHttpRequest Userrequest;
	AppsHttpRequest request;
	private RelativeLayout mRelativeLayoutContent;
	private RelativeLayout navigationBarLayout;
	private View mCommentSettingBtView;
	private ImageView mCommentSettingBt;
	private TextView tv_login_register;
	private TextView forgetPwd;
	public Bitmap mtempBitmap;
	/**
	 * Match-parent layout params, created in onCreate and used when the comment button is added to
	 * the activity's navigation bar.
	 */
	RelativeLayout.LayoutParams lp;
	private BroadcastReceiver circleBroadcastReceiver;
	public String circle_action;
	/**
	 * Set by the broadcast receiver and cleared by onResume, which then reloads the member and,
	 * after that, the comments.
	 */
	public boolean isRefresh = false;
	private Resources resources;

	private String userName;
	private String userPwd;
	private AppsImageLoader imageLoader = new AppsImageLoader();
	/**
	 * Written by postPhotofile on the background thread and read and reset by onPostExecute to
	 * choose between the "too many" message and the general failure message.
	 */
	private boolean isUploadTooMany = false;

	/**
	 * Used when no navigation root is supplied.
	 */
	public CircleLayout1UserHomeFragment() {
		super();
		// Both constructors install the same handler: a REFRESHVIEW message carries a picked file
		// path, which becomes the upload path and starts PostPhotoTask.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == REFRESHVIEW) {
					// msg.obj is the file path that the gallery worker thread in onActivityResult
					// sends after it decodes the picked image.
					String myTempPath = (String) msg.obj;
					if (!TextUtils.isEmpty(myTempPath)) {
						// PostPhotoTask reads the upload path from the static Save.upImagePath
						// rather than from a parameter, so the path must be stored there before
						// execute.
						Save.upImagePath = myTempPath;
						if (!TextUtils.isEmpty(Save.upImagePath)) {
							PostPhotoTask photoTask = new PostPhotoTask(
									mContext);
							photoTask.execute();
						}
					}
				}
			}
		};
	}

	/**
	 * Passes the navigation root and resource ID to the base class. It installs the same handler
	 * as the no-argument constructor, so the picked-image flow works whichever constructor made
	 * the fragment.
	 */
	public CircleLayout1UserHomeFragment(AppsRootFragment navigationFragment,
			int resourceID) {
		super(navigationFragment, resourceID);
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == REFRESHVIEW) {
					String myTempPath = (String) msg.obj;
					if (!TextUtils.isEmpty(myTempPath)) {
						Save.upImagePath = myTempPath;
						if (!TextUtils.isEmpty(Save.upImagePath)) {
							PostPhotoTask photoTask = new PostPhotoTask(
									mContext);
							photoTask.execute();
						}
					}
				}
			}
		};
	}

	/**
	 * Builds the list, adds the comment button to the shared navigation bar, reads the server
	 * address and registers the refresh receiver. ServerUrL must be set here because initData and
	 * onRefresh, which run from onResume afterwards, build their URLs from it.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires arguments that carry "title"; with no arguments Bundle, getArguments() returns
		// null and this line throws.
		title = this.getArguments().getString("title");
		fragmentInfo.setTitle(title);
		View view = inflater.inflate(
				R.layout.fragment_tabs_circle_layout1_user_home_view, container, false);
		mRelativeLayoutContent = (RelativeLayout) view
				.findViewById(R.id.circle_relative);

		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Attaches mAdapter, which exists only because onCreate runs before onCreateView.
		initCommentView(view);

		AppsFragmentActivity mNewFragmentActivity = (AppsFragmentActivity) mContext;
		navigationBarLayout = (RelativeLayout) mNewFragmentActivity
				.appsFragmentGetNavigationView();
		mCommentSettingBtView = inflater.inflate(
				R.layout.fragment_tabs_circle_layout1_enter_comment_view, null);
		// onDestroyView removes this view again, so the button does not stay on the activity's
		// navigation bar after this page is gone.
		navigationBarLayout.addView(mCommentSettingBtView, lp);
		mCommentSettingBt = (ImageView) mCommentSettingBtView
				.findViewById(R.id.comment_setting_Button);
		mCommentSettingBt.setBackgroundResource(R.drawable.quan_topic);
		mCommentSettingBt.setOnClickListener(this);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		// Directory on external storage, named after the package, where takePhoto asks the camera
		// to write its file.
		MROOT_DIR = android.os.Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator + mContext.getPackageName() + File.separator + "photos";
		RegisterReceiverBroadcast();
		return view;
	}

	/**
	 * The receiver only raises isRefresh; no request is sent here, and the reload waits until the
	 * next onResume.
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
		// The same action string is broadcast after a successful background update, so this
		// fragment's own update also marks the page for reload.
		circle_action = "cirlce"
				+ AppsProjectInfo.getInstance(mContext).appID;
		IntentFilter filter = new IntentFilter();
		filter.addAction(circle_action);
		mContext.registerReceiver(circleBroadcastReceiver, filter);
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException when the receiver is not registered; the
	 * catch only prints it.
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
		mCommentSettingBtView.setVisibility(View.GONE);
		if (navigationBarLayout != null && mCommentSettingBtView != null)
			navigationBarLayout.removeView(mCommentSettingBtView);
		// Drops the picked-image bitmap reference along with the view.
		if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
			mShowBitmap.isRecycled();
			mShowBitmap = null;
		}
		super.onDestroyView();
	}

	/**
	 * Posts the member request to server + "/wc_mg/tabs_getMember.action". The memberId read from
	 * local config may be null, and it is put in the parameters as it is. The loading dialog shown
	 * here is closed in httpRequestDidFinish or httpRequestDidFail.
	 */
	private void initData() {
		if (Userrequest == null) {
			Userrequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", MainTools.getAboutMerchantFragmentInfo(mContext).getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null,
				5);
		params.put("memberId", memberId);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getMember.action");
		UserURL = stringBuffer.toString();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		Userrequest.post(this, UserURL, params);
	}

	@Override
	public void onDestroy() {
		unRegisterReceiverBroadcast();
		super.onDestroy();
	}

	/**
	 * Pull-to-refresh reaches onRefresh(), pull-to-load reaches onLoadMore(), and row taps reach
	 * onItemClick.
	 */
	public void initCommentView(View view) {

		mAppsRefreshListView = (AppsRefreshListView) view
				.findViewById(R.id.cicle_listView);
		mAppsRefreshListView.setPullLoadEnable(true);
		mAppsRefreshListView.setPullRefreshEnable(true);
		mAppsRefreshListView.setRefreshListViewListener(this);
		mAppsRefreshListView.setDividerHeight(0);
		mAppsRefreshListView.setOnItemClickListener(this);
		mAppsRefreshListView.setAdapter(mAdapter);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.cicle_emptyview);
	}

	/**
	 * mContext, the list and the adapter are created before super.onCreate, so onCreateView and
	 * onResume can use them. The adapter gets the same list instance that this fragment later
	 * changes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, 2);
		resources = mContext.getResources();
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mypopularCommentList = new ArrayList<CommentVO>();
		mAdapter = new CircleLayout1UserHomeAdapter(
				mypopularCommentList, mContext);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Checks in order: no member loaded, or a refresh broadcast seen, means reload the member
	 * first. A known member with an empty list means refetch comment page 1. Otherwise the
	 * existing rows are shown again without any request, for example on return from a detail
	 * screen.
	 */
	@Override
	public void onResume() {
		mAdapter.setCount(mypopularCommentList);
		super.onResume();
		setTitle(title);
		if (mMemberVo == null) {
			initData();
		} else if (isRefresh) {
			isRefresh = false;
			initData();
		} else if (mypopularCommentList.size() <= 0) {
			onRefresh(REFRESHVIEW);
		} else {
			mAdapter.setCount(mypopularCommentList);
			if (isLastPage) {
				mAppsRefreshListView.setIsLastPage(true);
			}
		}
	}

	/**
	 * Returns null whenever caching is off; otherwise it reads the cached member stored under
	 * UserURL and the current memberId.
	 */
	public MemberVo ReadMemberVoCacheData() {
		MemberVo vo = null;
		if (mOpenCache) {
			String memberId = (String) AppsLocalConfig.readConfig(mContext,
					"MicroMallloginFile", "memberId", null,
					5);
			vo = AppsCacheManager.defaultManager().ReadMemberVoCache(mContext, UserURL, memberId);
		}
		return vo;
	}

	/**
	 * Only page 1 is ever saved under CommentUri, so this always yields the start of the list.
	 */
	public CirclePages ReadCirclePagesCacheData() {
		CirclePages vo = null;
		if (mOpenCache) {
			vo = AppsCacheManager.defaultManager().ReadCirclePagesCache(
					mContext, CommentUri,
					fragmentInfo.getCustomizeTabId());
		}
		return vo;
	}

	/**
	 * The page number from the latest comment reply. processPhotoInfoTabList resets the list when
	 * it is 1, and onLoadMore asks for current + 1.
	 */
	private int current = 1;

	/**
	 * Replays cached page 1 through the same steps as a live reply; httpRequestDidFail calls it
	 * only when current is 1.
	 */
	public void DealCirclePagesCacheView() {
		if (mOpenCache) {
			CirclePages mCirclePages = ReadCirclePagesCacheData();
			if (mCirclePages != null)
				current = mCirclePages.getCurrent();
			if (mCirclePages != null && mCirclePages.getPageList() != null
					&& mCirclePages.getPageList().size() > 0) {
				processPhotoInfoTabList(mCirclePages.getPageList());
				// The list holds one header row as well, so the last page is reached once the
				// size exceeds the count.
				if (mypopularCommentList.size() > mCirclePages.getCount()) {
					isLastPage = true;
					mAppsRefreshListView.setIsLastPage(true);
				} else {
					isLastPage = false;
					mAppsRefreshListView.setIsLastPage(false);
					mAppsRefreshListView.setPullLoadEnable(true);
				}
			} else if (mMemberVo != null) {
				ArrayList<CommentVO> tempAppsCommentList = new ArrayList<CommentVO>();
				processPhotoInfoTabList(tempAppsCommentList);
			} else {
				// INVISIBLE hides the list but keeps its layout space, unlike the GONE used when
				// no member is known.
				mAppsRefreshListView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * A cached member, if there is one, replaces mMemberVo, and then comment page 1 is requested.
	 * With no member at all, isHasNetWork chooses between the empty-content view and the
	 * no-network view; httpRequestDidFail passes false.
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
			MainTools.isNoComment = mMemberVo.isNoComment();
			onRefresh(REFRESHVIEW);
		} else {
			mAppsRefreshListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			if (isHasNetWork)
				mAppsEmptyView.setEmptyContentShow();
			else {
				mAppsEmptyView.setNotNetShow();
			}
		}

	}

	/**
	 * Stops the list's refresh and load-more indicators, then routes a non-empty reply by
	 * comparing action with UserURL, CommentUri or destUrl. An empty reply only stops the
	 * indicators and dismisses the dialog.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
		if (!TextUtils.isEmpty(responseData)) {
			if (action.equals(UserURL)) {
				// The raw reply is cached before parsing, so a later cache read parses the same
				// text the same way.
				if (mOpenCache) {
					String memberId = (String) AppsLocalConfig.readConfig(
							mContext, "MicroMallloginFile", "memberId", null,
							5);
					AppsCacheManager.defaultManager().saveAndClear(mContext, UserURL, memberId,
							responseData, 1);
				}
				JSONObject mJsonObject = MainTools
						.subStringToJSONObject(responseData);
				try {
					// If parsing throws, mMemberVo keeps its earlier value, which may be null or
					// the previously loaded member.
					mMemberVo = MemberVo.createFromJSON(mJsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mMemberVo != null) {
					mAppsRefreshListView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					// Static flag that onClick checks before opening the compose screen.
					MainTools.isNoComment = mMemberVo.isNoComment();
					mAppsRefreshListView.setVisibility(View.VISIBLE);
					onRefresh(REFRESHVIEW);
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
					mCirclePages = CirclePages.createFromJSON(mJsonObject);
					// current is taken from the page number in the reply, not from the page that
					// was requested.
					if (mCirclePages != null)
						current = mCirclePages.getCurrent();
					if (mOpenCache) {
						// Only page 1 is cached, which keeps the cached fallback a full first
						// page.
						if (current == 1)
							AppsCacheManager.defaultManager().saveAndClear(mContext,
									CommentUri,
									fragmentInfo.getCustomizeTabId(),
									responseData, 1);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				if (mCirclePages != null && mCirclePages.getPageList() != null
						&& mCirclePages.getPageList().size() > 0) {
					mAppsRefreshListView.setVisibility(View.VISIBLE);
					processPhotoInfoTabList(mCirclePages.getPageList());
					// The header row counts toward the size. For example, with a count of 5 and
					// all five posts loaded, the size is 6, which is greater than 5, so this is
					// the last page.
					if (mypopularCommentList.size() > mCirclePages.getCount()) {
						isLastPage = true;
						mAppsRefreshListView.setIsLastPage(true);
					} else {
						isLastPage = false;
						mAppsRefreshListView.setIsLastPage(false);

						mAppsRefreshListView.setPullLoadEnable(true);
					}

				} else if (mMemberVo != null) {
					ArrayList<CommentVO> tempAppsCommentList = new ArrayList<CommentVO>();
					processPhotoInfoTabList(tempAppsCommentList);
				} else {
					mAppsRefreshListView.setVisibility(View.INVISIBLE);
				}
			} else if (action.equals(destUrl)) {
				onCancelLoadingDialog();
				String json = responseData;
				String reason = null;
				boolean isSuccessfull = false;
				if (!TextUtils.isEmpty(json)) {
					try {
						// Keeps the text from the first "{" up to, but not including, the last
						// character. For example, cb({"status":1}) becomes {"status":1}. A reply
						// with no "{" makes substring throw, which the catch reports as failure.
						json = json.substring(json.indexOf("{"), json.length() - 1);
						JSONObject object = new JSONObject(json);
						// Success requires an integer status of exactly 1.
						isSuccessfull = object.getInt("status") == 1;
						if (object.has("reason"))
							reason = object.getString("reason");
					} catch (Exception e) {
						isSuccessfull = false;
					}
				}
				if (isSuccessfull) {
					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, 1);
					appsDialogView.show();
					appsDialogView.setDialogMessage(R.string.sumbit_sucess);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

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
					// Shows the new background at once, using the URL that postPhotofile stored,
					// without waiting for a reload.
					if (mMemberVo != null  && !TextUtils.isEmpty(URLupload)) {
						mMemberVo.setBackground(URLupload);
						if (mMemberVo != null
								&& !TextUtils.isEmpty(mMemberVo.getBackground())) {
							// The header is 0.4375 of the screen width tall. For example, a width
							// of 720 gives a height of 315, so bg.jpg is requested as
							// bg_r720x315.jpg.
							float size = 0.4375F;
							int height = (int) (size * AppsFragmentContainerActivity.screenWidth);
							String msize = String.format("_r%dx%d",
									AppsFragmentContainerActivity.screenWidth,
									height);
							String imageURl = mMemberVo.getBackground();
							String newURL = imageURl.substring(0, imageURl.lastIndexOf("."))
									+ msize
									+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());

							MainBgImage.startLoadImage(
									newURL,
									0,
									true,
									new int[] {
											AppsFragmentContainerActivity.screenWidth,
											height });
						} else
							MainBgImage
									.setBackgroundResource(R.drawable.quan_top_bg);
					}
					// Every receiver registered for this action, including this fragment's own,
					// gets the broadcast, so isRefresh becomes true and the next onResume reloads
					// the member.
					String circle_action = "cirlce"
							+ AppsProjectInfo.getInstance(mContext).appID;
					Intent mIntent = new Intent(circle_action);
					mContext.sendBroadcast(mIntent);
					// Clears the shared upload state so a later result or handler message cannot
					// resend this picture.
					mShowBitmap = null;
					mtempBitmap = null;
					Save.photoPhoto = null;
					Save.upImagePath = null;
					URLupload = null;
				} else {
					if (!TextUtils.isEmpty(reason)) {
						createDialog(reason);
					} else {
						createDialog(mContext.getResources().getString(
								R.string.sumbit_faile));
					}
				}
			}
		}
	}

	/**
	 * Shows a one-button dialog with the given text; the button only closes it.
	 */
	private void createDialog(String message) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				1);
		appsDialogView.show();
		appsDialogView.setDialogMessage(message);
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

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
	 * A member failure shows the cached member when caching is on, and the no-network view when it
	 * is off. A comment failure replays the cache only for page 1. A failure of any other request,
	 * which in this class is the background update, shows the submit-failed dialog.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mAppsRefreshListView.stopLoadMore();
		mAppsRefreshListView.stopRefresh();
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
			} else if (mMemberVo != null) {
				// On a later page, current is above 1, so this empty list adds nothing and only
				// refreshes the count, leaving the rows already loaded.
				ArrayList<CommentVO> tempAppsCommentList = new ArrayList<CommentVO>();
				processPhotoInfoTabList(tempAppsCommentList);
			} else {
				mAppsRefreshListView.setVisibility(View.INVISIBLE);
			}
		} else {
			createDialog(mContext.getResources().getString(R.string.sumbit_faile));
		}
	}

	/**
	 * Also serves as the AppsLoadingDialog listener callback, and the success, failure and upload
	 * paths all call it.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Requests comment page mycurrent from server + "/wc_mg/tabs_getCircleComments.action" for
	 * this tab and member. The reply comes back to httpRequestDidFinish under the CommentUri key.
	 */
	protected void onRefresh(int mycurrent) {
		if (Commentrequest == null) {
			Commentrequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("current", String.valueOf(mycurrent));
		params.put("jsoncallback", "vzmappcallback");
		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null,
				5);
		params.put("memberId", memberId);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getCircleComments.action");
		CommentUri = stringBuffer.toString();
		Commentrequest.post(this, CommentUri, params);
	}

	/**
	 * Pull-to-refresh always restarts at page 1.
	 */
	@Override
	public void onRefresh() {
		onRefresh(REFRESHVIEW);
	}

	/**
	 * With current at 2, this requests page 3; once isLastPage is set, no request is sent.
	 */
	@Override
	public void onLoadMore() {
		if (!isLastPage)
			onRefresh(current + 1);
	}

	/**
	 * Depends on current having been set from the reply first. Page 1 clears the list, inserts a
	 * placeholder CommentVO that carries the member for the header, then appends the items, while
	 * later pages only append. A size of 1 afterwards means only the header is present, so the
	 * list is marked as the last page.
	 */
	protected void processPhotoInfoTabList(ArrayList<CommentVO> CircleMessageList) {
		if (current == 1) {
			mypopularCommentList.clear();
			mAdapter.notifyDataSetChanged();
			CommentVO placeholderMessage = new CommentVO();
			if (mMemberVo != null) {
				placeholderMessage.setmMemberVo(mMemberVo);
			}
			mypopularCommentList.add(placeholderMessage);
			if (CircleMessageList.size() > 0) {
				mypopularCommentList.addAll(CircleMessageList);
			}
		} else if (CircleMessageList.size() > 0) {
			mypopularCommentList.addAll(CircleMessageList);
		}
		mAdapter.setCount(mypopularCommentList);
		if (mypopularCommentList.size() == 1) {
			isLastPage = true;
			if (isLastPage) {
				mAppsRefreshListView.setIsLastPage(true);
			}
		}
	}

	/**
	 * Uses position directly as an index into mypopularCommentList, where position 0 is the header
	 * placeholder. The detail screen gets the tab id, title, comment id and isFromLocalUserMain
	 * set to true.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		CircleLayout1Fragment_tabs_Comment_Detail_layout1 mCircleLayout1Fragment_tabs_Comment_Detail_layout1 = new CircleLayout1Fragment_tabs_Comment_Detail_layout1();
		mCircleLayout1Fragment_tabs_Comment_Detail_layout1.fragmentInfo
				.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromLocalUserMain", true);
		bundle.putString("title", title);
		bundle.putString("commentId", mypopularCommentList.get(position).getId());
		mCircleLayout1Fragment_tabs_Comment_Detail_layout1.setArguments(bundle);
		navigationFragment.pushNext(
				mCircleLayout1Fragment_tabs_Comment_Detail_layout1, true);
	}

	/**
	 * Row 0 is always a freshly inflated header, and the other rows reuse views through
	 * ViewHolder. The user's latitude and longitude are read once, defaulting to "0", and each
	 * row's distance is measured from them.
	 */
	public class CircleLayout1UserHomeAdapter extends MyBaseAdapter<CommentVO> {

		private TextView mLocalUser;
		private RelativeLayout mRelativeLayoutSetting;
		private AppsImageLoader imageLoader = new AppsImageLoader();
		HashMap<String, Object> lmapImage = new HashMap<String, Object>();
		String lat;
		String lon;

		public CircleLayout1UserHomeAdapter(List<CommentVO> listObject,
				Context mContext) {
			super(listObject, mContext);
			lat = (String) AppsLocalConfig.readConfig(mContext,
					"cache.data", "UserLocationLatitude", "0",
					5);
			lon = (String) AppsLocalConfig.readConfig(mContext,
					"cache.data", "UserLocationLongitude", "0",
					5);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Inflating the header also assigns the fragment's MainBgImage and PeopleImage fields.
			// These stay null until the header has been drawn, yet httpRequestDidFinish,
			// onActivityResult and onPostExecute use them.
			if (position == 0) {
				// Header row: member background, avatar and name
				convertView = LayoutInflater
						.from(mContext)
						.inflate(
								R.layout.adapter_tabs_circle_layout1_home_user_cell,
								null);
				convertView.findViewById(R.id.cicle_main_operation_to18_fl)
						.setVisibility(View.GONE);
				mRelativeLayoutSetting = (RelativeLayout) convertView
						.findViewById(R.id.cicle_main_operation);
				mLocalUser = (TextView) convertView
						.findViewById(R.id.circle_mianOperation_localuser_textview);
				MainBgImage = (AppsFitnessImageView) convertView
						.findViewById(R.id.cicle_main_photo_bg);
				PeopleImage = (AppsFitnessImageView) convertView
						.findViewById(R.id.cicle_main_people);
				float size = 0.4375F;
				CommentVO mHeadCircleMessage = listObject.get(position);

				// Example: a screen 1080 wide gives a header 472 tall, because 0.4375 × 1080 =
				// 472.5 and the int cast truncates it.
				int height = (int) (size * AppsFragmentContainerActivity.screenWidth);
				mRelativeLayoutSetting.getLayoutParams().height = height;
				MainBgImage.getLayoutParams().height = height;

				MainBgImage.setTag(new Integer(position));
				if (mHeadCircleMessage != null
						&& mHeadCircleMessage.getmMemberVo() != null
						&& !TextUtils.isEmpty(mHeadCircleMessage.getmMemberVo()
								.getBackground())) {
					String msize = String
							.format("_r%dx%d",
									AppsFragmentContainerActivity.screenWidth,
									height);
					String imageURl = mHeadCircleMessage.getmMemberVo().getBackground();
					String newURL = imageURl.substring(0, imageURl.lastIndexOf(".")) + msize
							+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());

					MainBgImage.startLoadImage(mHeadCircleMessage
							.getmMemberVo().getBackground(), position, true, new int[] {
							AppsFragmentContainerActivity.screenWidth, height });
				} else
					MainBgImage.setBackgroundResource(R.drawable.quan_top_bg);
				if (mHeadCircleMessage != null
						&& mHeadCircleMessage.getmMemberVo() != null
						&& !TextUtils.isEmpty(mHeadCircleMessage.getmMemberVo()
								.getHeadPortrait())) {
					
					// The avatar URL gets an _r114x114 suffix and is drawn in a 57dp square.
					String msize = String
							.format("_r%dx%d", 114, 114);
					String imageURl = mHeadCircleMessage.getmMemberVo().getHeadPortrait();
					String newURL = imageURl.substring(0, imageURl.lastIndexOf(".")) + msize
							+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
					PeopleImage.startLoadImage(newURL, position, true, new int[] {
							AppsPxUtil.dip2px(mContext, 57),
							AppsPxUtil.dip2px(mContext, 57) });

				} else
					PeopleImage
							.setBackgroundResource(R.drawable.quan_head_portrait);
				if (mHeadCircleMessage != null
						&& mHeadCircleMessage.getmMemberVo() != null) {
					mLocalUser.setText(mHeadCircleMessage.getmMemberVo()
							.getSurname());
				}
				mRelativeLayoutSetting.setOnClickListener(CircleLayout1UserHomeFragment.this);
				PeopleImage.setOnClickListener(CircleLayout1UserHomeFragment.this);
			} else {
				ViewHolder holder = null;
				// The header view carries no tag, so a recycled header is never reused as a
				// comment row; a new row is inflated instead.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater
							.from(mContext)
							.inflate(
									R.layout.adapter_tabs_circle_layout1_user_home_cell,
									null);
					holder.photoimageView = (RoundImageView) convertView
							.findViewById(R.id.imageView1);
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
					holder.commentNumTextView = (TextView) convertView
							.findViewById(R.id.comment_cell_comment_num);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final CommentVO mCircleMessage = listObject.get(position);

				holder.bodyTextView.setText(mCircleMessage.getComment());
				// Stays 1 if any coordinate fails to parse, so such a row shows "1" with the meter
				// label.
				int distance = 1;

				// Loads the row avatar with Glide, using the URL with the _r110x110 suffix and the
				// default image shown while it loads.
				if (mCircleMessage != null
						&& mCircleMessage.getmMemberVo() != null
						&& !TextUtils.isEmpty(mCircleMessage.getmMemberVo()
								.getHeadPortrait())) {
					
					String size = String
							.format("_r%dx%d", 110, 110);
					String imageURl = mCircleMessage.getmMemberVo().getHeadPortrait();
					String newURL = imageURl.substring(0, imageURl.lastIndexOf(".")) + size
							+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
					Glide.with(mContext)
					.load(newURL)
					.asBitmap()
					.thumbnail(0.1f)
					.placeholder(R.drawable.defuilt_img)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(holder.photoimageView);
					

				}
				// An empty parent id selects the publish_issue label and hides the other text
				// view; otherwise the comment_issue label is shown with the item's title.
				if (TextUtils.isEmpty(mCircleMessage.getParentId())) {
					holder.publish_or_comment.setText(mContext.getResources()
							.getString(R.string.publish_issue));
					holder.otherTextView.setVisibility(View.GONE);
				} else {
					holder.otherTextView.setVisibility(View.VISIBLE);
					holder.publish_or_comment.setText(mContext.getResources()
							.getString(R.string.comment_issue));
					holder.otherTextView.setText(mCircleMessage.getTitle());
				}

				holder.bodyTextView.setText(mCircleMessage.getComment());
				if (!TextUtils.isEmpty(mCircleMessage.getPic())) {

					String msize = String
					.format("_r%dx%d", 110, 110);
					String imageURl = mCircleMessage.getPic();
					String newURL = imageURl.substring(0, imageURl.lastIndexOf(".")) + msize
					+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
					
					holder.mAppsShowImageView.setVisibility(View.VISIBLE);
					holder.mAppsShowImageView.startLoadImage(newURL,
							position, true, new int[] {
									AppsPxUtil.dip2px(mContext, 55),
									AppsPxUtil.dip2px(mContext, 55) });
				} else {
					holder.mAppsShowImageView.setVisibility(View.GONE);
				}
				holder.commentNumTextView.setText(""
						+ mCircleMessage.getCommentNum());
				try {
					distance = (int) MainTools.getDistance(Double.valueOf(lat),
							Double.valueOf(lon),
							Double.valueOf(mCircleMessage.getLatitude()),
							Double.valueOf(mCircleMessage.getLongitude()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Integer division: 2500 shows "2" with the kilometer label, 800 shows "800" with
				// the meter label, and exactly 1000 stays in meters.
				if (distance > 1000) {
					int distanceKm = distance / 1000;
					holder.distansTextView.setText(String.valueOf(distanceKm)
							+ mContext.getResources().getString(
									R.string.kilometer));
				} else {
					holder.distansTextView.setText(String.valueOf(distance)
							+ mContext.getResources()
									.getString(R.string.meter));
				}

				// The fragment current at draw time is captured, and the zoom screen is later
				// pushed on that fragment's navigation root.
				final AppsFragment mAppsFragment = ((AppsFragmentActivity) mContext).GetCurrentFragment();
				try {
					holder.dataTextView.setText(mCircleMessage.getCreateDate());
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.cityTextView.setText(MainTools.city);
				// Sets the listener only when the row has a picture; rows without one hide the
				// image view, so any old listener left on a reused view cannot be reached.
				if (holder.mAppsShowImageView.getVisibility() == View.VISIBLE
						&& !TextUtils.isEmpty(mCircleMessage.getPic())) {
					holder.mAppsShowImageView
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CircleLayout1Fragment_tabs_Comment_Zoom_layout1 Zoom_Fragment = new CircleLayout1Fragment_tabs_Comment_Zoom_layout1(
											mAppsFragment.navigationFragment, 0);
									Bundle bundle = new Bundle();
									bundle.putString("url",
											mCircleMessage.getPic());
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
			RoundImageView photoimageView;
			TextView otherTextView;
			TextView bodyTextView;
			AppsFitnessImageView mAppsShowImageView;
			TextView dataTextView;
			TextView distansTextView;
			TextView publish_or_comment;
			TextView cityTextView;
			TextView commentNumTextView;
		}
	}

	/**
	 * Header and avatar taps both leave the switch without acting. The comment button opens the
	 * compose screen only when posting is allowed. After the switch, only a header tap goes on to
	 * the album and camera chooser.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cicle_main_operation:
		case R.id.cicle_main_people:
			break;
		case R.id.comment_setting_Button:
			if (!MainTools.isNoComment) {
				Bundle bundle = new Bundle();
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

		if (v.getId() != R.id.cicle_main_operation)
			return;
		AppsItemsDialogView mAppsItemsDialogView = new AppsItemsDialogView(mContext);
		final AppsItemsDialogView mdialogView = mAppsItemsDialogView;
		mAppsItemsDialogView.show();
		mAppsItemsDialogView.setDialogItems1Message(mContext.getResources()
				.getString(R.string.albums));
		mAppsItemsDialogView.setDialogItems2Message(mContext.getResources()
				.getString(R.string.camera));
		mAppsItemsDialogView
				.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {

					@Override
					public void callBack() {
						mdialogView.cancel();
					}

					@Override
					public void DialogItems2OnClick() {
						mdialogView.cancel();
						takePhoto();
					}

					@Override
					public void DialogItems1OnClick() {
						mdialogView.cancel();
						Intent albumintent;
						// Below API 19 the picker is ACTION_GET_CONTENT with an image type; from
						// 19 on it is ACTION_PICK on the external MediaStore images.
						if (Build.VERSION.SDK_INT < 19) {
							albumintent = new Intent(Intent.ACTION_GET_CONTENT);
							albumintent.setType("image/*");
						} else {
							albumintent = new Intent(Intent.ACTION_PICK, null);
							albumintent
									.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
						}
						// For example, a tag of "3" gives 32. getUniqueTag() must be numeric, or
						// parseInt throws.
						int requestCode = Integer.parseInt(getUniqueTag()) * 10
								+ PHOTOGET;
						// When this activity is embedded in a parent activity, the parent starts
						// the picker so that it receives the result.
						if (mContext.getParent() == null) {
							mContext.startActivityForResult(albumintent,
									requestCode);
						} else {
							mContext.getParent().startActivityForResult(
									albumintent, requestCode);
						}

					}
				});

	}

	/**
	 * Assigned in onCreate. The handlers installed in the constructors use it only when a message
	 * arrives later.
	 */
	private FragmentActivity mContext;

	/**
	 * In this class it is only set, tested for null and cleared. onPostExecute continues to
	 * postData only when it is non-null.
	 */
	private Bitmap mShowBitmap;

	/**
	 * File name passed to AppsImageFactory.renameBitmap for the compressed copy of a large upload.
	 */
	private final String tempPath = "xinpu_temp.jpg";

	/**
	 * Image URL returned by postPhotofile. postData sends it, the success reply applies it to the
	 * header, and it is cleared after success or a failed upload.
	 */
	private String URLupload = null;

	/**
	 * Save.photoPhoto records the target path before the camera starts, because the camera writes
	 * to EXTRA_OUTPUT and onActivityResult reads the path from there. Without an SD card, it shows
	 * a toast and returns.
	 */
	private void takePhoto() {
		if (!AppsPhotoUtils.isHasSdcard()) {
			Toast.makeText(mContext, R.string.no_sdcard,

			Toast.LENGTH_LONG).show();
			return;
		}
		try {
			File dir = new File(MROOT_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File f = new File(dir, PhotoUtils.createPhotoName());
			Save.photoPhoto = f.getAbsolutePath();
			Uri u = Uri.fromFile(f);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			int requestCode = Integer
					.parseInt(getUniqueTag()) * 10 + PHOTOGRAPH;
			if (mContext.getParent() == null) {
				mContext.startActivityForResult(intent, requestCode);
			} else {
				mContext.getParent().startActivityForResult(intent, requestCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Final, and assigned in both constructors, so every instance has the picked-image handler.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler;

	/**
	 * A cancelled result returns at once. The camera branch uploads Save.photoPhoto directly. The
	 * gallery branch finds the file path on a worker thread, decodes it, and posts the path to
	 * mHandler, which starts the upload on the handler's thread. Any exception here shows the
	 * operation-failed dialog.
	 */
	@SuppressLint("SdCardPath")
	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		try {
			if (resultCode == NONE) {
				return;
			}
			if (requestCode == PHOTOGRAPH) {
				if (resultCode == FragmentActivity.RESULT_OK) {
					Save.upImagePath = null;
					MainBgImage
							.setBackgroundResource(R.drawable.no_img);
					if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
						mShowBitmap.isRecycled();
						mShowBitmap = null;
					}
					// With no recorded camera path there is nothing to upload, so the failure
					// dialog is shown and nothing else happens.
					if (TextUtils.isEmpty(Save.photoPhoto)) {
						final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
						appsDialogView.show();
						appsDialogView.setDialogMessage(R.string.operation_faile);
						appsDialogView.setDialogLeftButText(R.string.sure);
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
						return;
					} else {
						File file = new File(Save.photoPhoto);
						Save.upImagePath = Save.photoPhoto;
						// The decoded bitmap acts as the non-null marker that onPostExecute needs
						// before it sends the background update.
						mShowBitmap = AppsPhotoUtils.readPictureFromSDK(
								Save.photoPhoto, 10);
						if (!TextUtils.isEmpty(Save.upImagePath)) {
							PostPhotoTask photoTask = new PostPhotoTask(mContext);
							photoTask.execute();
						}
					}
				}
			}
			if (requestCode == PHOTOGET) {
				if (data == null) {
					Toast.makeText(mContext, "data null", Toast.LENGTH_LONG).show();
					return;
				} else {

					MainBgImage.setBackgroundResource(R.drawable.no_img);
					if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
						mShowBitmap.isRecycled();
						mShowBitmap = null;
					}
					Save.upImagePath = null;
					{
						// Querying and decoding run off the calling thread; only the resulting
						// path comes back, through mHandler.
						final Uri uri = data.getData();
						new Thread() {
							public void run() {
								try {
									String[] pojo = { MediaStore.Images.Media.DATA };

									Cursor cursor = mContext.managedQuery(uri,
											pojo, null, null, null);
									if (cursor != null) {
										ContentResolver cr = mContext
												.getContentResolver();
										int columnIndex = cursor
												.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
										cursor.moveToFirst();
										String path = cursor
												.getString(columnIndex);

										// Only paths ending in jpg, png or webp go on. Any other
										// type, or any exception in this thread, is dropped
										// without a message.
										if (path.endsWith("jpg")
												|| path.endsWith("png")
												|| path.endsWith("webp")) {
											BitmapFactory.Options options = new BitmapFactory.Options();
											options.inJustDecodeBounds = false;
											options.inPreferredConfig = Bitmap.Config.ARGB_8888;
											options.inPurgeable = true;
											options.inInputShareable = true;
											options.inSampleSize = 10;

											InputStream stream = cr
													.openInputStream(uri);

											final Bitmap mTempShowBitmap = BitmapFactory
													.decodeStream(stream, null,
															options);

											stream.close();
											if (mTempShowBitmap != null) {
												// mShowBitmap is set on the worker thread before the
												// message is sent, so it is already in place when
												// the handler starts PostPhotoTask.
												mShowBitmap = mTempShowBitmap;
												Message message = new Message();
												message.obj = path;
												message.what = REFRESHVIEW;
												mHandler.sendMessage(message);
											}
										}
									}
								} catch (Exception e) {
								}
							}
						}.start();

					}
				}

			}
			// Reached only when no branch returned early.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception ex) {
			ex.printStackTrace();
			final AppsDialogView appsDialogView = new AppsDialogView(mContext, 1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.operation_faile);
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

	}

	/**
	 * Set by postData and compared in httpRequestDidFinish. Until the first update it is null, so
	 * that branch cannot match.
	 */
	String destUrl;

	String lat;

	String lon;

	/**
	 * Sends the uploaded image URL as the member's new background to server +
	 * "/wc_mg/tabs_updateMember.action". The reply reaches httpRequestDidFinish under destUrl. It
	 * returns true whether or not the request could be sent.
	 */
	private boolean postData(String background) {

		destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/tabs_updateMember.action";
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "?");
		params.put("background", background);

		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null,
				5);
		params.put("memberId", memberId);
		try {
			// The dialog is shown only if it is not already open, which avoids showing it twice.
			if (!loginDialog.isShowing()) {
				loginDialog.show(AppsCommonUtil.getString(mContext,
						R.string.sumbiting));
			}
			AppsHttpRequest request = new AppsHttpRequest(mContext);
			request.post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * onPreExecute shows the submitting dialog. doInBackground shrinks files over 500000 bytes and
	 * then uploads through postPhotofile. onPostExecute either continues to postData or shows a
	 * failure dialog.
	 */
	class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
		public final Context context;

		public PostPhotoTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			loginDialog.show(AppsCommonUtil.getString(context,
					R.string.sumbiting));
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			try {
				if (!TextUtils.isEmpty(Save.upImagePath)) {
					final File file = new File(Save.upImagePath);
					if (file.exists() && file.length() > 500000L) {
						// Example: a 2,000,000-byte file gives a scale of 0.25, and 2.5 < 5, so it
						// is read with 5. An 800,000-byte file gives 0.625, and 6.25 is not below
						// 5, so it is read with 1. The scale is then passed to renameBitmap.
						float scale = 500000 / (file.length() * 1.0f);
						if (mtempBitmap != null && !mtempBitmap.isRecycled()) {
							mtempBitmap.isRecycled();
							mtempBitmap = null;
						}
						Bitmap uploadBitmap;
						if (scale * 10 < 5) {
							uploadBitmap = AppsPhotoUtils.readPictureFromSDK(
									Save.upImagePath, 5);
						} else {
							uploadBitmap = AppsPhotoUtils.readPictureFromSDK(
									Save.upImagePath, 1);
						}
						mtempBitmap = uploadBitmap;
						String compressedPath = AppsImageFactory.renameBitmap(
								uploadBitmap, tempPath, scale);
						// From here on the upload uses the compressed copy instead of the original
						// file.
						Save.upImagePath = compressedPath;
						AppsLog.e("imagePath", compressedPath + " |");
					}
				}
				// Runs on the background thread; postPhotofile also sets URLupload and isUploadTooMany,
				// which onPostExecute reads afterwards on the UI thread.
				result = postPhotofile(Save.upImagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			boolean isUpSuccess = false;
			if (result != null) {
				isUpSuccess = result;
				if (isUpSuccess) {
					if (mShowBitmap != null) {
						onCancelLoadingDialog();
						postData(URLupload);
					}
				} else {
					onCancelLoadingDialog();
					MainBgImage.setBackgroundResource(R.drawable.quan_top_bg);
					if (mShowBitmap != null && !mShowBitmap.isRecycled()) {
						mShowBitmap.isRecycled();
						mShowBitmap = null;
					}
					URLupload = null;
					String msg;
					// The flag is reset here, so only the upload that set it shows the "too many"
					// text.
					if (isUploadTooMany) {
						isUploadTooMany = false;
						msg = mContext.getResources().getString(
								R.string.upload_too_many);
					} else {
						msg = mContext.getResources().getString(
								R.string.upload_image_faile);
					}

					final AppsDialogView appsDialogView = new AppsDialogView(
							mContext, 1);
					appsDialogView.show();
					appsDialogView.setDialogMessage(msg);
					appsDialogView.setDialogLeftButText(R.string.sure);
					appsDialogView
							.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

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
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Runs on the AsyncTask's background thread. It sends a multipart POST with appId, token and
	 * the file to "/wc_mg/imageUpload_uploadImage.action", reads the whole reply, and parses
	 * status, url and msg. An empty path returns false before any request is made.
	 */
	private boolean postPhotofile(String imagePath) {
		boolean isSubmitted = false;
		String token = (String) AppsLocalConfig.readConfig(mContext,
				"tokenFile", "token", null, 5);
		StringBuffer sb = new StringBuffer();
		String destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/imageUpload_uploadImage.action";
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(
					mContext).appID));
			entity.addPart("token", new StringBody(token));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			if (TextUtils.isEmpty(imagePath)) {
				return isSubmitted;
			}
			final File file = new File(imagePath);
			// If the file is missing, the request is still sent, without a file part.
			if (file.exists()) {
				FileBody fileupload = new FileBody(file);
				entity.addPart("file", fileupload);
			}
			
			HttpPost request1 = new HttpPost(destUrl);
			request1.setEntity(entity);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(request1);
			HttpEntity httpEntity = response.getEntity();
			InputStream is = httpEntity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String json = null;
			json = sb.toString();
			if (!TextUtils.isEmpty(json)) {
				final JSONObject object = new JSONObject(json);
				boolean isSuccess;
				// URLupload is cleared first, so if reading "status" or "url" throws, it stays
				// null.
				URLupload = null;
				isSuccess = object.getBoolean("status");
				URLupload = object.getString("url");
				// isSubmitted is set before "msg" is read, so a reply that has status true but no
				// msg still returns true.
				isSubmitted = isSuccess;
				String msg = object.getString("msg");
				if (!isSuccess && !TextUtils.isEmpty(msg)
						&& msg.equals("image upload too many")) {
					isUploadTooMany = true;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSubmitted;
	}
}
