/*
 * Member tab screen that switches between a login form and a logged-in account panel, loads the
 * member profile from the server, and lets the member replace the avatar or header background with
 * a photo from the camera or gallery. Both panels are inflated into one container in onCreateView,
 * and onResume picks the visible one from MainTools.isLogin, fetching the profile when none is
 * cached or a broadcast marked it stale. Every server reply comes back through
 * httpRequestDidFinish and httpRequestDidFail, which route by comparing the request action with
 * the login url, the profile UserURL and the profile-update destUrl. A photo change runs in a
 * fixed order: open records the target, a camera or gallery activity returns through
 * onActivityResult, PostPhotoTask shrinks and uploads the file on a background thread, and
 * postPeoPleImageData then stores the returned address on the member record. The static
 * Save.photoPhoto and Save.upImagePath fields carry the file path between those steps.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.lynx.order.LynxProductListLayout1OrderFragment;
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
import com.quamerio.base.utilities.SharedPreferencesUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsToastView;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.MicroMallMemberVo;
import com.quamerio.guoxuelian.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements its own click, HTTP and loading-dialog callbacks, so every button, request reply and
 * dialog cancel lands in this one object. The two-argument constructor hands the host activity and
 * container id to AppsRootFragment, while the public no-argument one lets the framework re-create
 * the fragment.
 */
@SuppressLint("ValidFragment")
public class MemberLayout1Fragment extends AppsRootFragment implements View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener {
	/**
	 * Custom tab id sent with the profile request; set in onCreateView from the merchant fragment
	 * info, or the empty string when that info is null.
	 */
	private String customizetabIdMember;
	private final static int PeopleHeadImage = 1;
	private final static int HeadBG = 2;
	private FragmentActivity mContext;
	protected AppsLoadingDialog loginDialog;
	public LinearLayout mBackbutton;
	private RelativeLayout mRegister;
	private Button mlogin;
	private EditText mUserPhone;
	private EditText mPassWord;
	private TextView mForgetPassWord;
	private RelativeLayout mRelativeLayoutContent;
	private View LoginView;
	private View OperationAccoutView;
	private TextView mEnquiryChangePassWord;
	private TextView mMemberUserInformation;
	private Resources resources;
	/**
	 * Profile-update endpoint, built in onCreateView; httpRequestDidFinish recognises replies to
	 * postPeoPleImageData by comparing their action with this value. postPhotofile declares its
	 * own local destUrl for the image upload, which leaves this field unchanged.
	 */
	String destUrl;
	private AppsToastView mToastView;
	private ImageView passControl;
	public int mChooseTab = 3;
	private TextView mEnquiryCancelAccount;
	private RoundImageView PeopleImage;
	private RoundImageView PeopleImage1;
	/**
	 * Used only for login posts; Userrequest is the separate instance for profile fetches, and
	 * each profile update creates a fresh request object.
	 */
	AppsHttpRequest request;
	private LinearLayout appApplyJoinTo18, appMemberGoodTo18, appMyOrderTo18,
			appAccountInformationTo18, appMyPostTo18, appCollectPostTo18,
			appMyShopCarTo18, appChangePsdTo18;
	private Button appLogoutTo18;
	private LinearLayout mOrderLine, mShopLine;
	private RelativeLayout mOrderRelativeLayout, mShopRelativeLayout;

	/**
	 * Which picture a photo flow targets: 1 for the avatar (set by mainPhotoClick), 2 for the
	 * header background (set by bgPictureClick). It stays set after the chooser closes and is read
	 * later by PostPhotoTask, the update reply and httpRequestDidFail to decide which pair of
	 * views to disable, re-enable or refresh. In the failure branches any value other than 1 is
	 * treated as the background.
	 */
	private int open;
	/**
	 * Credentials copied in postData so the login reply handler saves exactly what was submitted,
	 * even if the fields are edited while the request is pending.
	 */
	private String mUserPhoneLogin;
	private String mPasswordLogin;
	private AppsFitnessImageView LinearLayoutBg;
	private AppsFitnessImageView LinearLayoutBg1;
	/**
	 * Created once and kept, so unRegisterReceiverBroadcast passes the same instance that was
	 * registered.
	 */
	private BroadcastReceiver circleBroadcastReceiver;
	RelativeLayout.LayoutParams lp;
	/**
	 * Set by postPhotofile when the upload reply reports too many images;
	 * PostPhotoTask.onPostExecute reads it to choose the error text and then clears it.
	 */
	private boolean isUploadTooMany = false;
	private final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Low digit of a gallery request code; the full code that is launched is the unique tag times
	 * 10 plus this value.
	 */
	private final int PHOTOGET = 2;
	/**
	 * Folder on external storage for camera captures, filled in onCreate because the package name
	 * needs a context.
	 */
	private String MROOT_DIR = null;
	private String MROOT_DIR_BG = null;
	private final int PHOTOGRAPH = 1;// 拍照
	/**
	 * Compared against resultCode; a result of 0, the value of Activity.RESULT_CANCELED, ends
	 * onActivityResult early.
	 */
	private int NONE = 0;
	/**
	 * Message code the gallery worker thread posts to mHandler once it has found a usable image
	 * path.
	 */
	private final int REFRESHVIEW = 1;
	private RelativeLayout mRelativeLayoutHead;
	/**
	 * File name handed to AppsImageFactory.renameBitmap when an oversized image is recompressed
	 * before upload.
	 */
	private final String tempPath="xinpu_temp.jpg";

	/**
	 * Cached profile from the last getMember reply; null until that reply parses and again after
	 * logout. Account-information, password, benefits and call actions do nothing while it is
	 * null, and onResume uses it to choose between a fetch and a redraw.
	 */
	private MicroMallMemberVo mMemberVo = null;
	private TextView mEditText;
	private TextView mEditText2;
	private TextView mLocalUser;
	private TextView mLocalUser1;
	/**
	 * Profile-fetch endpoint, assigned in initData; until the first fetch it is null, so equals
	 * checks against it simply return false.
	 */
	private String UserURL;
	private String ServerUrL;
	private Button mButtonCall;
	private TextView micro_order;
	private TextView my_order_car;
	private TextView my_collect, my_forum, collect_forum;
	private TextView back_btn;
	/**
	 * Address returned by the image upload. postPhotofile sets it, onPostExecute passes it to the
	 * update call, and the update reply writes it into mMemberVo. It is cleared after a successful
	 * update or a failed upload.
	 */
	private String URLupload = null;
	/**
	 * Byte limit above which a chosen image is recompressed before upload; files of 500000 bytes
	 * or less go up unchanged.
	 */
	private final int MAX_IMAGEDATA_LEN = 500000;
	private AppsHttpRequest Userrequest;
	/**
	 * Set by the broadcast receiver; the next onResume that finds a cached profile refetches it
	 * and resets the flag.
	 */
	public boolean isRefresh = false;
	boolean isSee=true;

	public MemberLayout1Fragment() {
		super();
	}

	public MemberLayout1Fragment(AppsFragmentActivity activity,
			int containerId) {
		super(activity, containerId);
	}
    /**
     * Login endpoint, built in onCreate. httpRequestDidFail uses it to recognise login failures,
     * while httpRequestDidFinish treats any action other than UserURL and destUrl as a login
     * reply.
     */
    String url;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Relies on mContext being set already, which holds because the framework calls onCreate
	 * before onCreateView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_member_layout1_view, container, false);
		      
		AppsFragmentInfo appinfo=MainTools.getAboutMerchantFragmentInfo(mContext);

		// Without merchant info the profile request sends an empty customizetabId rather than
		// null.
		if(appinfo!=null){
			
			customizetabIdMember=MainTools.getAboutMerchantFragmentInfo(mContext).getCustomizeTabId();
		}else{
			customizetabIdMember="";
		}
		mRelativeLayoutContent = (RelativeLayout) view
				.findViewById(R.id.micro_mall_member_layout1_content);

		resources = mContext.getResources();
		loginDialog = new AppsLoadingDialog(this.mContext,
				R.style.LoadingDialog, this);

		destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/tabs_updateMember.action";

		LayoutInflater minflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		OperationAccoutView = minflater.inflate(
				R.layout.fragment_tabs_member_layout1_main_operation_view,
				null);
		// Exactly one of the two alternative blocks inside the account panel is shown:
		// app_layout18 only when the iosOnekeyHidden preference is true and the home page layout
		// is layout17, app_layout17 otherwise. Both blocks are wired below either way, since their
		// views always exist.
		if ((Boolean) SharedPreferencesUtils.getDataToSp(mContext,
				"iosOnekeyHidden", false)&&"layout17".equals(AppsDataInfo.homePageLayout)) {
			OperationAccoutView.findViewById(R.id.app_layout17).setVisibility(
					View.GONE);
			OperationAccoutView.findViewById(R.id.app_layout18).setVisibility(
					View.VISIBLE);
		} else {
			OperationAccoutView.findViewById(R.id.app_layout18).setVisibility(
					View.GONE);
			OperationAccoutView.findViewById(R.id.app_layout17).setVisibility(
					View.VISIBLE);
		}
		appMyPostTo18 = (LinearLayout) OperationAccoutView
				.findViewById(R.id.app_my_post_to18);
		appMyPostTo18.setOnClickListener(this);
		appCollectPostTo18 = (LinearLayout) OperationAccoutView
				.findViewById(R.id.app_collect_post_to18);
		appCollectPostTo18.setOnClickListener(this);
		appAccountInformationTo18 = (LinearLayout) OperationAccoutView
				.findViewById(R.id.app_account_information_to18);
		appAccountInformationTo18.setOnClickListener(this);
		appChangePsdTo18 = (LinearLayout) OperationAccoutView
				.findViewById(R.id.app_change_psd_to18);
		appChangePsdTo18.setOnClickListener(this);
		appLogoutTo18 = (Button) OperationAccoutView
				.findViewById(R.id.app_logout_to18);
		appLogoutTo18.setOnClickListener(this);
		appMyShopCarTo18 = (LinearLayout) OperationAccoutView
				.findViewById(R.id.app_my_shop_car_to18);
		appMyShopCarTo18.setOnClickListener(this);
		appApplyJoinTo18 = (LinearLayout) OperationAccoutView
				.findViewById(R.id.app_apply_join_to18);
		appApplyJoinTo18.setOnClickListener(this);
		appMemberGoodTo18 = (LinearLayout) OperationAccoutView
				.findViewById(R.id.app_member_good_to18);
		appMemberGoodTo18.setOnClickListener(this);
		appMyOrderTo18 = (LinearLayout) OperationAccoutView
				.findViewById(R.id.app_my_order_to18);
		appMyOrderTo18.setOnClickListener(this);

		// When isHiddenShopCar is false or unset, the four shop-related entries are removed, the
		// centre divider appears and the remaining four icons are enlarged to 40 by 44 dp.
		if (!(Boolean) SharedPreferencesUtils.getDataToSp(mContext,
				"isHiddenShopCar", false)) {
			appMyShopCarTo18.setVisibility(View.GONE);
			appMyOrderTo18.setVisibility(View.GONE);
			appMemberGoodTo18.setVisibility(View.GONE);
			appApplyJoinTo18.setVisibility(View.GONE);
			View centerLine = OperationAccoutView
					.findViewById(R.id.centerLine);
			centerLine.setVisibility(View.VISIBLE);

			ImageView myPostImg = (ImageView) OperationAccoutView
					.findViewById(R.id.my_post_img);
			ImageView collectPostImg = (ImageView) OperationAccoutView
					.findViewById(R.id.collect_post_img);
			ImageView changePsdImg = (ImageView) OperationAccoutView
					.findViewById(R.id.change_psd_img);
			ImageView accountInformationImg = (ImageView) OperationAccoutView
					.findViewById(R.id.account_information_img);

			// One LayoutParams object is shared by all four icons, so a later change made through
			// any one of them resizes the others as well.
			android.view.ViewGroup.LayoutParams para = myPostImg
					.getLayoutParams();

			para.height = AppsPxUtil.dip2px(mContext, 44);
			para.width = AppsPxUtil.dip2px(mContext, 40);

			myPostImg.setLayoutParams(para);
			collectPostImg.setLayoutParams(para);
			changePsdImg.setLayoutParams(para);
			accountInformationImg.setLayoutParams(para);
		}

		// Both panels fill the content container. LoginView is added second, so the RelativeLayout
		// draws it above the account panel, and onResume keeps only one of the two visible.
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mRelativeLayoutContent.addView(OperationAccoutView, lp);

		LoginView = minflater
				.inflate(R.layout.fragment_tabs_member_layout1_login_view,
						null);
		mOrderRelativeLayout = (RelativeLayout) OperationAccoutView
				.findViewById(R.id.order_layout);
		mOrderLine = (LinearLayout) OperationAccoutView
				.findViewById(R.id.order_line);
		mShopRelativeLayout = (RelativeLayout) OperationAccoutView
				.findViewById(R.id.shop_layout);
		mShopLine = (LinearLayout) OperationAccoutView
				.findViewById(R.id.shop_line);

		mRelativeLayoutContent.addView(LoginView, lp);
		mEnquiryChangePassWord = (TextView) OperationAccoutView
				.findViewById(R.id.micro_mall_member_layout1_change_password);
		mMemberUserInformation = (TextView) OperationAccoutView
				.findViewById(R.id.micro_mall_member_layout1_change_member_information);
		mButtonCall = (Button) OperationAccoutView
				.findViewById(R.id.login_btn_call);
		mButtonCall.setOnClickListener(this);

		micro_order = (TextView) OperationAccoutView
				.findViewById(R.id.micro_order);
		my_order_car = (TextView) OperationAccoutView
				.findViewById(R.id.my_order_car);
		my_collect = (TextView) OperationAccoutView
				.findViewById(R.id.my_collect);
		my_forum = (TextView) OperationAccoutView.findViewById(R.id.Myforum);
		collect_forum = (TextView) OperationAccoutView
				.findViewById(R.id.collect_forum);
		back_btn = (TextView) OperationAccoutView.findViewById(R.id.back_btn);
		
		// The back button is hidden when the navigation stack reports currentIndex 0.
		if (navigationFragment.currentIndex==0) {
			back_btn.setVisibility(View.GONE);

		}
		// The back icon is read from the skin folder in assets; on a read error or a null bitmap
		// the layout's own background stays in place.
		String backBackground = AppsDataInfo.getInstance(getActivity())
				.getSkinPath()
				+ "/images/"
				+ AppsDataInfo.getInstance(getActivity()).getBackIcon();
		Bitmap backBackgroundBitmap = null;
		try {
			backBackgroundBitmap = AppsImageFactory.getInstance()
					.getBitmapFromAssets(getActivity(), backBackground);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (backBackgroundBitmap != null) {
			back_btn.setBackgroundDrawable(new BitmapDrawable(
					backBackgroundBitmap));
		}
		LinearLayout aboutfornum = (LinearLayout) OperationAccoutView
				.findViewById(R.id.aboutfornum);
		// Forum entries and their section are removed when no forum tab info exists.
		if (MainTools.getLynxforumFragmentInfo(mContext) == null) {
			my_forum.setVisibility(View.GONE);
			collect_forum.setVisibility(View.GONE);
			aboutfornum.setVisibility(View.GONE);
		}

		// IsShoeTmEdition removes the order and shop rows together with their divider lines.
		if (AppsConstants.IsShoeTmEdition) {
			mOrderRelativeLayout.setVisibility(View.GONE);
			mOrderLine.setVisibility(View.GONE);
			mShopRelativeLayout.setVisibility(View.GONE);
			mShopLine.setVisibility(View.GONE);
		}

		back_btn.setOnClickListener(this);
		my_forum.setOnClickListener(this);
		collect_forum.setOnClickListener(this);
		micro_order.setOnClickListener(this);
		my_order_car.setOnClickListener(this);
		my_collect.setOnClickListener(this);

		mEnquiryChangePassWord.setOnClickListener(this);
		mMemberUserInformation.setOnClickListener(this);
		mEnquiryCancelAccount = (TextView) OperationAccoutView
				.findViewById(R.id.micro_mall_member_layout1_canceled_account);
		mEnquiryCancelAccount.setOnClickListener(this);

		PeopleImage = (RoundImageView) OperationAccoutView
				.findViewById(R.id.micro_mall_member_main_people_photo);

	
		
		PeopleImage1 = (RoundImageView) OperationAccoutView
				.findViewById(R.id.micro_mall_member_main_people_photo1);
		LinearLayoutBg = (AppsFitnessImageView) OperationAccoutView
				.findViewById(R.id.bg_picture);
		LinearLayoutBg1 = (AppsFitnessImageView) OperationAccoutView
				.findViewById(R.id.bg_picture1);
		mRelativeLayoutHead = (RelativeLayout) OperationAccoutView
				.findViewById(R.id.head_relative);
		// The header image and its container get the same computed height, and showUserInformation
		// passes the same factor, so the requested background size matches the view.
		int height = AppsCommonUtil.fitScreenWidth(mContext, 2.1333334f);
		LinearLayoutBg.getLayoutParams().height =height;
		mRelativeLayoutHead.getLayoutParams().height = height;
		
		LinearLayoutBg.setOnClickListener(this);
		LinearLayoutBg1.setOnClickListener(this);
		PeopleImage.setOnClickListener(this);
		PeopleImage1.setOnClickListener(this);

		mEditText = ((TextView) OperationAccoutView
				.findViewById(R.id.member_layout1_vip_apply_to_join));
		mEditText.setOnClickListener(this);
		mEditText2 = ((TextView) OperationAccoutView
				.findViewById(R.id.member_layout1_account_benefits));
		mEditText2.setOnClickListener(this);
		mLocalUser = (TextView) OperationAccoutView
				.findViewById(R.id.member_username);
		mLocalUser1 = (TextView) OperationAccoutView
				.findViewById(R.id.member_username2);
		// Login controls are looked up and prefilled only after both panels exist.
		initView(LoginView);

		return view;
	}

	/**
	 * Registers the receiver for the action "mircroMember" plus the app id. Such a broadcast only
	 * marks the profile stale; the refetch waits for the next onResume. Each call registers again,
	 * and onCreate is the only caller shown.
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
		String circle_action = "mircroMember"
				+ AppsProjectInfo.getInstance(mContext).appID;// 动态注册Broadcast
		IntentFilter filter = new IntentFilter();
		filter.addAction(circle_action);
		mContext.registerReceiver(circleBroadcastReceiver, filter);
	}

	/**
	 * Catches the exception unregisterReceiver throws when the receiver was never registered, so
	 * onDestroy can call this unconditionally.
	 */
	public void unRegisterReceiverBroadcast() {
		try {
			mContext.unregisterReceiver(circleBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Sets the capture folder, server address and login url before any view exists, then starts
	 * listening for profile-change broadcasts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		MROOT_DIR = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ mContext.getPackageName()
				+ File.separator + "photos";
		MROOT_DIR_BG = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ mContext.getPackageName()
				+ File.separator + "photosbg";
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL).append("/").append("wc_mg").append("/")
				.append("tabs_").append("memberLogin.action");
		url=stringBuffer.toString();
		RegisterReceiverBroadcast();

	}

	/**
	 * Posts a getMember request with the stored memberId and the custom tab id. The reply arrives
	 * in httpRequestDidFinish under UserURL and fills mMemberVo, so UserURL is assigned before the
	 * post to let the reply be matched. The request object is created lazily and reused.
	 */
	private void initData() {
		if (Userrequest == null) {
			Userrequest = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", customizetabIdMember);
		Log.d("zxw", "login CustomizeTabId()"
				+ this.fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null,
				5);
		params.put("memberId", memberId);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL).append("/").append("wc_mg").append("/")
				.append("tabs_").append("getMember.action");

		UserURL = stringBuffer.toString();
		Userrequest.post(this, UserURL, params);
	}

	/**
	 * Binds the login form. When nobody is logged in, the last saved login name and password are
	 * written back into the fields; either value may be null when nothing was saved.
	 */
	public void initView(View LoginView) {
		passControl = (ImageView) LoginView
				.findViewById(R.id.password_control);
		mRegister = (RelativeLayout) LoginView
				.findViewById(R.id.micro_mall_member_layout1_account_register);
		mlogin = (Button) LoginView
				.findViewById(R.id.micro_mall_member_layout1_account_login);
		mUserPhone = (EditText) LoginView
				.findViewById(R.id.micro_mall_member_layout1_account_username);
		mPassWord = (EditText) LoginView
				.findViewById(R.id.micro_mall_member_layout1_account_password);
		mForgetPassWord = (TextView) LoginView
				.findViewById(R.id.micro_mall_member_layout1_account_forget_password);

		mRegister.setOnClickListener(this);
		mlogin.setOnClickListener(this);
		mForgetPassWord.setOnClickListener(this);
		if (!MainTools.isLogin(mContext)) {
			String myUserphone = (String) AppsLocalConfig
					.readConfig(mContext, "MicroMallloginFile", "loginName",
							null, 5);
			mUserPhone.setText(myUserphone);

			String myPassword = (String) AppsLocalConfig
					.readConfig(mContext, "MicroMallloginFile", "password",
							null, 5);
			mPassWord.setText(myPassword);
		}

		mToastView = new AppsToastView(mContext);
		mToastView.setDuration(500);
		mToastView.setGravity(Gravity.CENTER, 0, 0);
		passControl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
	}

	@Override
	public void onDestroy() {

		unRegisterReceiverBroadcast();
		super.onDestroy();
	}

	/**
	 * Visibility is decided before super.onResume. Logged out shows the form. Logged in shows the
	 * account panel, then fetches the profile if none is cached, refetches once if a broadcast set
	 * isRefresh, or otherwise just redraws the cached one.
	 */
	@Override
	public void onResume() {
		boolean isLogin = MainTools.isLogin(mContext);
		if (!isLogin) {
			LoginView.setVisibility(View.VISIBLE);
			OperationAccoutView.setVisibility(View.GONE);

		} else {
			LoginView.setVisibility(View.GONE);
			OperationAccoutView.setVisibility(View.VISIBLE);
			if (mMemberVo == null) {
				initData();
			} else {
				if (isRefresh) {
					isRefresh = false;
					initData();
				}else{
					showUserInformation();
				}
			}

		}
		super.onResume();
		if (this.fragmentInfo != null
				&& !TextUtils.isEmpty(this.fragmentInfo.getTitle()))
			setTitle(this.fragmentInfo.getTitle());
		// When iosOnekeyHidden is set the navigation bar is hidden, but a visible login form turns
		// it back on, because that check runs last.
		if ((Boolean) SharedPreferencesUtils.getDataToSp(mContext,
				"iosOnekeyHidden", false) == true) {
			super.showNavigationBar(false);
		}
		
		if (LoginView.getVisibility() == View.VISIBLE) {
			super.showNavigationBar(true);
		}
		
	}

	/**
	 * Hides the keyboard for both text fields while their window tokens are still valid, before
	 * the views are torn down.
	 */
	@Override
	public void onDestroyView() {
		AppsCommonUtil.hideKeyboard(mContext, this.mUserPhone.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, this.mPassWord.getWindowToken());
		super.onDestroyView();
	}

	/**
	 * Routes every registered view by id. Several ids from the two alternative panels share one
	 * handler, such as the logout button and the cancel-account text.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.micro_mall_member_layout1_account_forget_password:
			MemberLayout1_ForgetPasswordFragment forgetFragment = new MemberLayout1_ForgetPasswordFragment();
			navigationFragment.pushNext(forgetFragment, true);
			break;
		case R.id.micro_mall_member_layout1_account_register:

			MemberLayout1Fragment_Register mEnquiry_Appointment_Form_RegisterFragment = new MemberLayout1Fragment_Register();
			navigationFragment.pushNext(
					mEnquiry_Appointment_Form_RegisterFragment, true);
			break;
		/**
		 * 登录
		 */
		case R.id.micro_mall_member_layout1_account_login:
			
			// Validation runs in this order: empty name, name over 32 by getWordCount, empty
			// password, then password length by getCharCount outside 6 to 16. Each failure shows a
			// toast and returns before any request is sent; for example, a password for which
			// getCharCount gives 5 is rejected and postData never runs.
			String userphone = mUserPhone.getText().toString();
			String password = mPassWord.getText().toString();
			AppsCommonUtil.hideKeyboard(mContext, mUserPhone.getWindowToken());
			AppsCommonUtil.hideKeyboard(mContext, mPassWord.getWindowToken());

			if (TextUtils.isEmpty(userphone)) {
				Toast.makeText(mContext, resources.getString(R.string.username_or_phone_is_empty), Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (AppsCommonUtil.getWordCount(userphone.toString()) > 32) {

					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.mobile_and_email)
									+ resources
											.getString(R.string.not_exceed)
									+ 32
									+ resources.getString(R.string.ge_zifu),
							Toast.LENGTH_SHORT).show();
					return;
				}

			}

			if (TextUtils.isEmpty(password)) {
				Toast.makeText(mContext, resources.getString(R.string.password_is_empty), 500).show();
				return;
			} else if (AppsCommonUtil.getCharCount(password) < 6
					|| AppsCommonUtil.getCharCount(password) > 16) {
				Toast.makeText(mContext, resources.getString(R.string.password_too_short), Toast.LENGTH_SHORT).show();
				 return;
			} else {
			    postData(userphone, password);
			}
			break;
		case R.id.member_layout1_account_benefits:
			memberGoodClick();
			break;
		case R.id.back_btn:
			this.navigationFragment.pop();
			break;
		case R.id.Myforum:
			myPostClick();
			break;
		case R.id.collect_forum:
			collectPostClick();
			break;
		case R.id.micro_order:
			orderManagerClick();
			break;
		case R.id.my_order_car:
			myShopCarClick();
			break;
		case R.id.my_collect:
			// The collect page gets a copy of this tab's id, name and layout. The copy is attached
			// after pushNext returns, so only code in the new fragment that runs after that call
			// sees it.
			AppsFragmentInfo fragmentInfo_c = new AppsFragmentInfo();
			fragmentInfo_c.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			fragmentInfo_c.setSysTabName(fragmentInfo.getSysTabName());
			fragmentInfo_c.setLayout(fragmentInfo.getLayout());
			MemberLayout1Fragment_Collet collet=new MemberLayout1Fragment_Collet();
			navigationFragment.pushNext(collet,true);
			collet.fragmentInfo=fragmentInfo_c;
			break;
		/*
		 * 登录后重置密码
		 */
		case R.id.micro_mall_member_layout1_change_password:
			resetPsd();
			break;
		/*
		 * 会员信息
		 */

		case R.id.micro_mall_member_layout1_change_member_information:
			memberInformationClick();
			break;
		/*
		 * 注销
		 */
		case R.id.app_logout_to18:
		case R.id.micro_mall_member_layout1_canceled_account:
			loginOut();
			break;
		case R.id.micro_mall_member_main_people_photo:
		case R.id.micro_mall_member_main_people_photo1:
			mainPhotoClick();
			break;
		case R.id.bg_picture:
		case R.id.bg_picture1:
			bgPictureClick();
			break;
		case R.id.login_btn_call:
			applyJoinClick();
			break;
		case R.id.app_apply_join_to18:
			applyJoinClick();
			break;
		case R.id.app_member_good_to18:
			memberGoodClick();
			break;
		case R.id.app_my_order_to18:
			orderManagerClick();
			break;
		case R.id.app_my_post_to18:
			myPostClick();
			break;
		case R.id.app_collect_post_to18:
			collectPostClick();
			break;
		case R.id.app_account_information_to18:
			memberInformationClick();
			break;
		case R.id.app_change_psd_to18:
			resetPsd();
			break;
		case R.id.app_my_shop_car_to18:
			myShopCarClick();
			break;
		default:
			break;
		}
	}

	private void orderManagerClick() {
		LynxProductListLayout1OrderFragment micro_MallLayout1OrderFragment = new LynxProductListLayout1OrderFragment();
		navigationFragment.pushNext(micro_MallLayout1OrderFragment,true);
	}

	/**
	 * mIsFromMember is set before pushing, while the copied tab info is attached after pushNext,
	 * as in the collect case.
	 */
	private void myShopCarClick() {
		AppsFragmentInfo fragmentInfo_ = new AppsFragmentInfo();
		fragmentInfo_.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
		fragmentInfo_.setSysTabName(fragmentInfo.getSysTabName());
		fragmentInfo_.setLayout(fragmentInfo.getLayout());

		LynxProductListLayout1CarFragment shopingCart = new LynxProductListLayout1CarFragment();
		shopingCart.mIsFromMember=true;
		navigationFragment.pushNext(shopingCart, true);
		shopingCart.fragmentInfo = fragmentInfo_;
	}

	/**
	 * Opens only once a profile is cached; earlier taps are ignored.
	 */
	private void memberInformationClick() {
		if (mMemberVo != null) {
			AppsFragmentInfo fragmentInfo_m = new AppsFragmentInfo();
			fragmentInfo_m
					.setCustomizeTabId(fragmentInfo.getCustomizeTabId());
			fragmentInfo_m.setSysTabName(fragmentInfo.getSysTabName());
			fragmentInfo_m.setLayout(fragmentInfo.getLayout());
			MemberLayout1Fragment_UserInformation Userdetail = new MemberLayout1Fragment_UserInformation();
			navigationFragment.pushNext(Userdetail, true);
			Userdetail.fragmentInfo = fragmentInfo_m;
		}
	}

	/**
	 * ACTION_CALL places the call directly rather than opening the dialer. Nothing happens without
	 * a cached profile that has a join phone.
	 */
	private void applyJoinClick() {
		if (mMemberVo != null && !TextUtils.isEmpty(mMemberVo.getJoinphone())) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mMemberVo.getJoinphone()));
			mContext.startActivity(intent);
		}
	}

	/**
	 * Hands only the score rule text to the detail page, stored under the key mMemberVo.
	 */
	private void memberGoodClick() {
		if (mMemberVo != null) {
			MemberLayout1Fragment_VipApplyJoinDetail vipApplyJoinDetail = new MemberLayout1Fragment_VipApplyJoinDetail();
			Bundle bundle = new Bundle();
			bundle.putString(("mMemberVo"), mMemberVo.getScoreRule());
			vipApplyJoinDetail.setArguments(bundle);

			navigationFragment.pushNext(vipApplyJoinDetail, true);
		}
	}

	/**
	 * Sets open to 1 before showing the source chooser, so the later upload updates the avatar.
	 * The camera item calls takePhoto and the album item launches a picker.
	 */
	private void mainPhotoClick() {
		open = 1;
		final AppsItemsDialogView mAppsItemsDialogViewBg = new AppsItemsDialogView(
				mContext);
		mAppsItemsDialogViewBg.show();
		mAppsItemsDialogViewBg.setDialogItems1Message(mContext.getResources()
				.getString(R.string.albums));
		mAppsItemsDialogViewBg.setDialogItems2Message(mContext.getResources()
				.getString(R.string.camera));
		mAppsItemsDialogViewBg
				.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {

					@Override
					public void callBack() {
						mAppsItemsDialogViewBg.cancel();
					}

					@Override
					public void DialogItems2OnClick() {
						mAppsItemsDialogViewBg.cancel();
						takePhoto();
					}

					@Override
					public void DialogItems1OnClick() {
						mAppsItemsDialogViewBg.cancel();
						Intent albumintent = null;
						// Below API 19 a generic ACTION_GET_CONTENT for images is used; from API
						// 19 on, ACTION_PICK targets the MediaStore image collection.
						if (Build.VERSION.SDK_INT < 19) {
							albumintent = new Intent(
									Intent.ACTION_GET_CONTENT);
							albumintent.setType("image/*");
						} else {
							albumintent = new Intent(Intent.ACTION_PICK, null);
							albumintent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
						}
						// The request code packs the fragment's unique tag with the action: a tag
						// of "7" gives 7 * 10 + 2 = 72. parseInt throws NumberFormatException if
						// the tag is not numeric.
						int requestCode = Integer.parseInt(getUniqueTag())
								* 10 + PHOTOGET;

						// When the activity is embedded in a parent activity, the picker is
						// started from the parent, so the result is delivered there.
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

	private void collectPostClick() {
		Member_layout1Fragment_CollectMyForum mCollect = new Member_layout1Fragment_CollectMyForum();
		push(mCollect, true);
	}

	private void myPostClick() {

		Member_layout1Fragment_MyForum myforum = new Member_layout1Fragment_MyForum();
		push(myforum, true);
	}

	/**
	 * Opens only once a profile is cached.
	 */
	private void resetPsd() {
		if (mMemberVo != null) {
			MemberLayout1Fragment_ChangePassword detail = new MemberLayout1Fragment_ChangePassword();
			navigationFragment.pushNext(detail, true);
		}
    }

	// 背景图片

	private void bgPictureClick() {
		// Same chooser as mainPhotoClick, but open is set to 2 so the uploaded image replaces the
		// header background. Its album item always uses ACTION_GET_CONTENT, whatever the API
		// level.
		open = 2;
		final AppsItemsDialogView mAppsItemsDialogView = new AppsItemsDialogView(
				mContext);
		mAppsItemsDialogView.show();
		mAppsItemsDialogView.setDialogItems1Message(mContext.getResources()
				.getString(R.string.albums));
		mAppsItemsDialogView.setDialogItems2Message(mContext.getResources()
				.getString(R.string.camera));
		mAppsItemsDialogView.setDialogItemsBtClickinterfaceListen(

		new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {

					@Override
					public void callBack() {
						mAppsItemsDialogView.cancel(); // 取消
					}

					@Override
					public void DialogItems2OnClick() { // 拍照上传
						mAppsItemsDialogView.cancel();
						takePhoto();
					}

					@Override
					public void DialogItems1OnClick() { // 从相册中选择
						mAppsItemsDialogView.cancel();

						Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
								null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						int requestCode = Integer.parseInt(getUniqueTag())
								* 10 + PHOTOGET;
						if (mContext.getParent() == null) {
							mContext.startActivityForResult(intent, requestCode);
						} else {
							mContext.getParent().startActivityForResult(intent,
									requestCode);
						}
					}
				});
	}

	/**
	 * On confirmation the left button logs out: the login flag is stored as false under IsLogin,
	 * the cached profile and the on-screen avatar and names are cleared, and the login form
	 * returns. The saved avatar and email are erased, while the saved login name and password are
	 * read back into the form for the next login. Every other button just closes the dialog.
	 */
	private void loginOut() {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				2);
		appsDialogView.show();
		appsDialogView.setDialogMessage(this.mContext.getResources().getString(R.string.is_logout));
		appsDialogView.setDialogLeftButText(R.string.sure);
		appsDialogView.setDialogRightButText(R.string.quit);
		appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

			@Override
			public void DialogLeftBTOnClick() {
				appsDialogView.DialogCancel();
				MainTools.setLogin(false, mContext);
				showNavigationBar(true);
				// IsLogin is written from MainTools.isLogin right after setLogin(false), so it
				// stores the new value.
				AppsLocalConfig.saveConfig(mContext,
						"MicroMallloginFile", "IsLogin",
						MainTools.isLogin(mContext),
						2, true);
				mMemberVo=null;
				PeopleImage.setImageDrawable(null);
				PeopleImage1.setImageDrawable(null);
				mLocalUser.setText("");
				mLocalUser1.setText("");
				LoginView.setVisibility(View.VISIBLE);
				OperationAccoutView.setVisibility(View.GONE);
				String myUserphone = (String) AppsLocalConfig
						.readConfig(mContext, "MicroMallloginFile",
								"loginName", null,
								5);
				mUserPhone.setText(myUserphone);

				String myPassword = (String) AppsLocalConfig
						.readConfig(mContext, "MicroMallloginFile",
								"password", null,
								5);
				AppsLocalConfig.saveConfig(mContext,
						"MicroMallloginFile", "avatar", null,
						5, true);
				AppsLocalConfig.saveConfig(mContext,
						"MicroMallloginFile", "email", null,
						5, true);
				mPassWord.setText(myPassword);
			}

			@Override
			public void DialogRightBTOnClick() {
				appsDialogView.DialogCancel();
			}

			@Override
			public void DialogOneButton() {
				appsDialogView.DialogCancel();
			}

			@Override
			public void callBack() {
				appsDialogView.DialogCancel();
			}
		});
	}

	/**
	 * Keeps the submitted credentials for the reply handler, then sends project id, name, password
	 * and the stored token to the login url. The verification dialog stays up until a reply or
	 * failure calls onCancelLoadingDialog.
	 */
	private void postData(String userphone, String password) {
		try {
			mUserPhoneLogin = userphone;
			mPasswordLogin = password;
			if (request == null) {
				request = new AppsHttpRequest(mContext);
			}

			Map<String, String> params = new HashMap<String, String>();
			params.put("projectId",
					AppsProjectInfo.getInstance(mContext).appID);
			params.put("userName", userphone);
			params.put("password", password);

			String token = (String) AppsLocalConfig.readConfig(mContext,
					"tokenFile", "token", null, 5);
			params.put("token", token);
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext,
						R.string.Verification));
			}
			request.post(this, url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from every reply path as well, so each request closes the shared loading dialog.
	 */
	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Redraws the account panel from mMemberVo and does nothing when it is null.
	 */
	public void showUserInformation() {
		if (mMemberVo != null) {
			if (mMemberVo != null
					&& !TextUtils.isEmpty(mMemberVo.getHeadPortrait())) {
				PeopleImage.setImageDrawable(null);
				PeopleImage1.setImageDrawable(null);
				
				// The avatar is requested in a sized form by inserting a suffix before the last
				// dot: "a/b.jpg" becomes "a/b_r114x114.jpg". Both round images load the same
				// address.
				String size =String.format("_r%dx%d", 114,114);
               
				String imageURl=mMemberVo.getHeadPortrait();
				String newURL =imageURl.substring(0, imageURl.lastIndexOf("."))+ size+imageURl.substring(imageURl.lastIndexOf("."),imageURl.length());
				PeopleImage.setTag(new Integer(0));
				PeopleImage1.setTag(new Integer(0));
			
				imageLoader.synImageRound(mContext,
						newURL, 0, PeopleImage, true,
						new AppsImageLoader.ImageCallback() {
							public void imageLoaded(Object bitmapOrDrawable,
									String imageUrl) {

							}
						});
				imageLoader.synImageRound(mContext,
						newURL, 0, PeopleImage1, true,
						new AppsImageLoader.ImageCallback() {
							public void imageLoaded(Object bitmapOrDrawable,
									String imageUrl) {

							}
						});
			} else {

				PeopleImage.setImageDrawable(null);
				PeopleImage.setImageResource(R.drawable.mc_head);

				PeopleImage1.setImageDrawable(null);
				PeopleImage1.setImageResource(R.drawable.mc_head);
			}

			if (mMemberVo != null) {
				mLocalUser.setText(mMemberVo.getSurname());
				mLocalUser1.setText(mMemberVo.getSurname());
			}

			if (mMemberVo != null
					&& !TextUtils.isEmpty(mMemberVo.getBackground())) {
				// The background form uses the screen width and the computed header height; for
				// example, a 1080-pixel screen and a height h give "_r1080xh" before the
				// extension. The second background image is requested at 250 pixels high instead.
				int height = AppsCommonUtil.fitScreenWidth(mContext, 2.1333334f);
				String size =String.format("_r%dx%d", AppsFragmentContainerActivity.screenWidth,height);
				String imageURl=mMemberVo.getBackground();
				String newURL=imageURl.substring(0, imageURl.lastIndexOf("."))+ size+imageURl.substring(imageURl.lastIndexOf("."),imageURl.length());
				LinearLayoutBg.startLoadImage(newURL, 0, true, new int[] {
						AppsFragmentContainerActivity.screenWidth,
						height });
				LinearLayoutBg1.startLoadImage(newURL, 0, true, new int[] {
						AppsFragmentContainerActivity.screenWidth, 250 });
			} else {
				LinearLayoutBg.setImageViewBackgroud(R.drawable.member_top_bg);
				LinearLayoutBg1.setImageViewBackgroud(R.drawable.member_top_bg);
			}
			// The call button appears only when the profile carries a join phone.
			if (mMemberVo != null
					&& !TextUtils.isEmpty(mMemberVo.getJoinphone())) {
				mButtonCall.setBackgroundResource(R.drawable.mebmeroperationbg);
				mButtonCall.setVisibility(View.VISIBLE);

			} else {
				mButtonCall.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Closes the loading dialog first and ignores empty replies, then branches on action: UserURL
	 * is the profile fetch, destUrl the profile update, and any other action is taken to be the
	 * login reply.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();
		if (!TextUtils.isEmpty(responseData)) {
			if (action.equals(UserURL)) {
				Log.v("--------------Memberaction1-------", "-" + action);
				// If createFromJSON throws, mMemberVo keeps its previous value; the panel is
				// redrawn only when the result is non-null.
				JSONObject mJsonObject = MainTools
						.subStringToJSONObject(responseData);
				try {
					mMemberVo = MicroMallMemberVo.createFromJSON(mJsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mMemberVo != null) {
					showUserInformation();
				}

			} else if (action.equals(destUrl)) {
				Log.v("--------------Memberaction2-------", "-" + action); // ----------------执行头像，背景图片，部分字段需求提交
				boolean isSuccessfull = false;
				String reason = null;
				if (!TextUtils.isEmpty(responseData)) {
					try {
						// The JSON is taken from the first "{" up to but not including the final
						// character; for a reply like cb({"status":1}) that yields {"status":1}. A
						// reply without "{" makes substring throw, which is caught and counts as
						// failure.
						String jsonBody = responseData.substring(
								responseData.indexOf("{"),
								responseData.length() - 1);
						JSONObject object = new JSONObject(jsonBody);
						int status = object.getInt("status");
						// Status 1 means success. Any other number, a missing status or unparsable
						// text counts as failure, and an optional reason replaces the generic
						// message.
						isSuccessfull = (status == 1) ? true : false;
						if (object.has("reason")) {
							reason = object.getString("reason");
						}
					} catch (Exception e) {
						isSuccessfull = false;
					}
				}

				// Success re-enables the pair of views that PostPhotoTask disabled. When an upload
				// address is pending, it is written into the cached profile and into local config
				// under avatar or background before the panel is redrawn. The Save paths and
				// URLupload are cleared afterwards, so the next flow starts empty.
				if (isSuccessfull) {
					if (open == 1) {
						PeopleImage.setEnabled(true);
						PeopleImage1.setEnabled(true);
					} else if (open == 2) {
						LinearLayoutBg.setEnabled(true);
						LinearLayoutBg1.setEnabled(true);
					}
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.sumbit_sucess), 500)
							.show();

					if (mMemberVo != null && !TextUtils.isEmpty(URLupload)) {
						if (open == 1) {
							mMemberVo.setHeadPortrait(URLupload);
							AppsLocalConfig.saveConfig(mContext,
									"MicroMallloginFile", "avatar", URLupload,
									5, true);
							showUserInformation();
						} else if (open == 2) {
							mMemberVo.setBackground(URLupload);
							AppsLocalConfig.saveConfig(mContext,
									"MicroMallloginFile", "background", URLupload,
									5, true);
							showUserInformation();
						}
					}
					Save.photoPhoto = null;
					Save.upImagePath = null;
					URLupload = null;

				} else {
					// On failure the views are re-enabled too; here any open other than 1 is
					// treated as the background.
					if (open == 1) {
						PeopleImage.setEnabled(true);
						PeopleImage1.setEnabled(true);
					} else {
						LinearLayoutBg.setEnabled(true);
						LinearLayoutBg1.setEnabled(true);
					}
					if (!TextUtils.isEmpty(reason)) {
						createDialog(reason);
					} else {
						createDialog(mContext.getResources().getString(
								R.string.sumbit_faile));
					}
				}
			} else {
				Log.v("--------------Memberaction3-------", "-" + action);    //-----------执行登录数据交互
				try {
					int status = 0;
					// The login reply is parsed after dropping its first five characters and its
					// last one. A JSONException from a malformed body shows the generic
					// login-failure toast.
					String jsonBody = responseData.substring(5,
							responseData.length() - 1);
					JSONObject mJson = new JSONObject(jsonBody);
					status = mJson.getInt("status");
					// Optional fields default to the empty string, except reason and surname,
					// which stay null when absent.
					String memberId = "";
					if (mJson.has("id")) {
						memberId = mJson.getString("id");
					}
					String reason = null;
					if (mJson.has("reason")) {
						reason = mJson.getString("reason");
					}
					String type = "";
					if (mJson.has("type")) {
						type = mJson.getString("type");
					}
					String activated = "";
					if (mJson.has("activated")) {
						activated = mJson.getString("activated");
					}
					String cardNo = "";
					if (mJson.has("cardNo")) {
						cardNo = mJson.getString("cardNo");
					}
					String invitationCode = "";
					if (mJson.has("invitationCode")) {
						invitationCode = mJson.getString("invitationCode");
					}
					String mUsername = null;
					if (mJson.has("surname")) {
						mUsername = mJson.getString("surname");

					}
					// On success the member id, card number, invitation code, submitted
					// credentials, surname, type and activation flag are saved to
					// MicroMallloginFile. The login flag is set before IsLogin is saved from it.
					if (status == 1) {
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "invitationCode",
								invitationCode, 5, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "cardNo", cardNo,
								5, true);
						MainTools.setLogin(true, mContext);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "memberId", memberId,
								5, true);
						Log.i("cx", "memberId--login" + memberId);



						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "loginName",
								mUserPhoneLogin, 5, true);

						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "password",
								mPasswordLogin, 5, true);

						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "savemUsername",
								mUsername, 5, true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "IsLogin",
								MainTools.isLogin(mContext),
								2, true);

						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "type", type,
								5, true);

						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "activated", activated,
								5, true);
						mToastView.setToastTitle(resources.getString(R.string.login_success));
						mToastView.setToastTextView(true);
						mToastView.show();
						if ((Boolean) SharedPreferencesUtils.getDataToSp(
								mContext, "iosOnekeyHidden", false) == true) {
							super.showNavigationBar(false);

						}
						// With MicromallLogin set, this screen does not switch panels itself;
						// instead it broadcasts the "member" plus app id action 100 ms later.
						// Otherwise it swaps to the account panel at once and fetches the profile
						// through initData.
						if (MainTools.MicromallLogin) {
							onCancelLoadingDialog();
							
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									String circle_action = "member"
											+ AppsProjectInfo.getInstance(
													mContext).appID;
									Intent mIntent = new Intent(circle_action);
									mContext.sendBroadcast(mIntent);
								}
							}, 100);
							
						} else {
							LoginView.setVisibility(View.GONE);
							OperationAccoutView.setVisibility(View.VISIBLE);
							Log.i("cx", "OperationAccoutView.setVisibility(View.VISIBLE);");
							initData();
						}

					} else {
						// Failure shows the server's reason when present, or else the generic
						// login-failure text.
						if (!TextUtils.isEmpty(reason)) {
							mToastView.setToastTitle(reason);
							mToastView.setToastTextView(false);
							mToastView.show();
						} else {
							mToastView.setToastTitle(resources.getString(R.string.login_faile));
							mToastView.setToastTextView(false);
							mToastView.show();
						}
					}
				} catch (JSONException e2) {
					mToastView.setToastTitle(resources.getString(R.string.login_faile));
					mToastView.setToastTextView(false);
					mToastView.show();
					e2.printStackTrace();
				}
			}
		}
	}


	/**
	 * Profile-fetch failures are silent. A login failure shows a toast. Any other action is the
	 * profile update, so the photo views are re-enabled and a submit-failure dialog appears.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if (!action.equals(UserURL)) {
			if (action.equals(url)) {
				mToastView.setToastTitle(resources.getString(R.string.login_faile));
				mToastView.setToastTextView(false);
				mToastView.show();

			} else {
				if (open == 1) {
					PeopleImage.setEnabled(true);
					PeopleImage1.setEnabled(true);
				} else {
					LinearLayoutBg.setEnabled(true);
					LinearLayoutBg1.setEnabled(true);
				}
				createDialog(mContext.getResources().getString(
						R.string.sumbit_faile));
			}
		}
	}

	/**
	 * Creates the capture folder if needed and records the target file in Save.photoPhoto before
	 * launching the camera, so onActivityResult can find it; EXTRA_OUTPUT tells the camera to
	 * write there. The request code is tag * 10 + 1. Without external storage only a toast is
	 * shown, and exceptions such as a non-numeric tag are printed with nothing launched.
	 */
	private void takePhoto() {

		if (AppsPhotoUtils.isHasSdcard()) {
			try {
				File dir = new File(MROOT_DIR);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(dir, PhotoUtils.createPhotoName());
				Save.photoPhoto = f.getAbsolutePath();
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				int requestCode = Integer.parseInt(getUniqueTag()) * 10
						+ PHOTOGRAPH;
				if (mContext.getParent() == null) {
					mContext.startActivityForResult(intent, requestCode);
				} else {
					mContext.getParent().startActivityForResult(intent,
							requestCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(mContext, R.string.no_sdcard, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * A cancelled result returns at once. The camera branch runs when requestCode equals
	 * PHOTOGRAPH and the gallery branch when it equals PHOTOGET. Any exception shows the
	 * operation-failed dialog, and super is called only when no branch returned early and nothing
	 * threw.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		try {
			if (resultCode == NONE)
				return;
			if (requestCode == PHOTOGRAPH && mContext == mContext) { // 拍照

				// After a successful capture the displayed avatars are cleared and the recorded
				// file path becomes the upload path. If that path is empty, a one-button failure
				// dialog appears and nothing is uploaded.
				if (resultCode == FragmentActivity.RESULT_OK) {
					Save.upImagePath = null;
					PeopleImage.setImageDrawable(null);
					PeopleImage1.setImageDrawable(null);
					if (TextUtils.isEmpty(Save.photoPhoto)) {
						final AppsDialogView appsDialogView = new AppsDialogView(
								this.mContext, 1);
						appsDialogView.show();
						appsDialogView.setDialogMessage(R.string.operation_faile);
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

						return;
					}
					File temp = new File(Save.photoPhoto); // 文件路径
					Save.upImagePath = Save.photoPhoto;
					if (!TextUtils.isEmpty(Save.upImagePath)) {
						PostPhotoTask photoTask = new PostPhotoTask(mContext);
						photoTask.execute();
					}
				}
			}
			if (requestCode == PHOTOGET && requestCode > NONE && mContext == mContext) // 从相册取出来
			{

				// A null Intent carries no selection, so a toast is shown and nothing else
				// happens.
				if (data == null) {
					Toast.makeText(mContext, "data null",
							Toast.LENGTH_LONG).show();
					return;
				}
				PeopleImage.setBackgroundDrawable(null);
				PeopleImage1.setBackgroundDrawable(null);
				Save.upImagePath = null;
				final Uri uri = data.getData();
				final String path = uri.getPath();
				// Path resolution runs on a worker thread. URIs whose path starts with /external
				// or /storage are resolved through AppsCommonUtil.getRealFilePath; others use the
				// URI path as it is. Only results ending in jpg, png or webp are posted to
				// mHandler, so any other file is dropped without a message.
				new Thread() {
					@Override
					public void run() {
						try {
							if (path.startsWith("/external")
									|| path.startsWith("/storage")) {
								Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext,
										uri);
							} else {
								Save.photoPhoto = uri.getPath();
							}
							if (!TextUtils.isEmpty(Save.photoPhoto)
									&& (Save.photoPhoto.endsWith("jpg") || Save.photoPhoto
											.endsWith("png") || Save.photoPhoto
											.endsWith("webp"))) {
								Message message = new Message();
								message.obj = Save.photoPhoto;
								message.what = REFRESHVIEW;
								mHandler.sendMessage(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
			final AppsDialogView appsDialogView = new AppsDialogView(
					this.mContext, 1);
			appsDialogView.show();
			appsDialogView.setDialogMessage(R.string.operation_faile);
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

	/**
	 * Carries the gallery worker thread's result back to the main thread. PostPhotoTask is created
	 * and executed there, because its constructor touches views and an AsyncTask must be started
	 * from the main thread.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESHVIEW) {
				String myTempPath = (String) msg.obj;
				if (!TextUtils.isEmpty(myTempPath)) {
					Save.upImagePath = myTempPath;
					if (!TextUtils.isEmpty(Save.upImagePath)) {
						PostPhotoTask photoTask = new PostPhotoTask(mContext);
						photoTask.execute();
					}
				}
			}
		}
	};

	/**
	 * Construction disables the target views chosen by open, so the user cannot start a second
	 * upload. Every completion path re-enables them: onPostExecute does so on upload failure, and
	 * the update reply handlers do so otherwise.
	 */
	class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
		public final Context context;

		public PostPhotoTask(Context context) {
			this.context = context;
			if (open == 1) {
				PeopleImage.setEnabled(false);
				PeopleImage1.setEnabled(false);
			} else {
				LinearLayoutBg.setEnabled(false);
				LinearLayoutBg1.setEnabled(false);
			}
		}

		/**
		 * Uses loginDialog, which exists only after onCreateView has run.
		 */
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
					File file = new File(Save.upImagePath);
					// Files over the limit are re-read with factor 5 or 2 and saved again under
					// tempPath with the size ratio. For example, 2,000,000 bytes gives scale 0.25
					// and mysclae 2.5, so factor 5; 800,000 bytes gives 0.625 and 6.25, so factor
					// 2. The recompressed path replaces Save.upImagePath, and the bitmap is
					// recycled once written.
					if (file.exists() && file.length() > MAX_IMAGEDATA_LEN) {
						float scale = ((float) (MAX_IMAGEDATA_LEN)) / (file.length() * 1.0f);
						float mysclae = scale * 10f;
						Bitmap uploadBitmap;
						if (mysclae < 5.0f) {
							uploadBitmap = AppsPhotoUtils.readPictureFromSDK(
									Save.upImagePath, 5);
						} else {
							uploadBitmap = AppsPhotoUtils.readPictureFromSDK(
									Save.upImagePath, 2);
						}
						String compressedPath = AppsImageFactory.renameBitmap(
								uploadBitmap, tempPath, scale);
						if (uploadBitmap != null && !uploadBitmap.isRecycled()) {
							uploadBitmap.recycle();
						}
						Save.upImagePath = compressedPath;
						AppsLog.e("imagePath", compressedPath + " |");
					}
				}
				// The upload runs even when no recompression was needed; the result stays false if
				// any exception escapes.
				result = postPhotofile(Save.upImagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * On success the loading dialog stays up while postPeoPleImageData sends URLupload to the
		 * update endpoint. On failure the views are re-enabled, the dialog closes, URLupload is
		 * dropped and a message is shown, with the too-many-uploads text taking priority once.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			Boolean isSuccess = false;
			if (result != null) {
				isSuccess = result;

				if (isSuccess) {
					postPeoPleImageData(null, URLupload, open);

				} else {
					if (open == 1) {
						PeopleImage.setEnabled(true);
						PeopleImage1.setEnabled(true);
					} else {
						LinearLayoutBg.setEnabled(true);
						LinearLayoutBg1.setEnabled(true);
					}
					onCancelLoadingDialog();
					URLupload = null;
					String msg;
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
	 * Requests a garbage collection before the base handling; System.gc is only a hint to the
	 * runtime.
	 */
	@Override
	public void onLowMemory() {
		try {
			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onLowMemory();
	}

	/**
	 * Uploads synchronously, so it must run off the main thread, as it does inside
	 * PostPhotoTask.doInBackground. It sends appId, token and, when the file exists, the file
	 * itself as multipart parts, then reads the whole reply into one string. URLupload is reset
	 * before parsing, so a reply without url leaves it null.
	 */
	private boolean postPhotofile(String imagePath) {
		boolean isSubmitted = false;
		String token = (String) AppsLocalConfig.readConfig(mContext,
				"tokenFile", "token", null, 5);
		StringBuffer sb = new StringBuffer();
		String destUrl = AppsDataInfo.getInstance(mContext).getServer()
				+ "/wc_mg/imageUpload_uploadImage.action";
		MultipartEntity entity = new MultipartEntity();
		// 为MultipartEntity对象设置一些参数
		try {
			entity.addPart("appId", new StringBody(
					AppsProjectInfo.getInstance(mContext).appID));
			entity.addPart("token", new StringBody(token));

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {

			if (TextUtils.isEmpty(imagePath)) {
				return isSubmitted;
			}
            File file = new File(imagePath);
			if (file.exists()) {
				FileBody fileupload = new FileBody(file);
				entity.addPart("file", fileupload);
			}

			HttpPost post = new HttpPost(destUrl);
			post.setEntity(entity);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(post);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			String json = sb.toString();

			if (!TextUtils.isEmpty(json)) {
				JSONObject object = new JSONObject(json);

				URLupload = null;
				boolean isSuccess = object.getBoolean("status");
				if (object.has("url")) {
					URLupload = object.getString("url");
				}
				// The boolean status is assigned before msg is read, so a reply missing msg throws
				// after the result is set and that status is still returned.
				isSubmitted = isSuccess;
				String msg = object.getString("msg");
				// Only the exact message "image upload too many" on a failed reply sets the flag.
				if (!isSuccess
						&& !TextUtils.isEmpty(msg)
						&& msg.equals("image upload too many")) {
					isUploadTooMany = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSubmitted;
	}

	/**
	 * Sends the uploaded address as headPortrait for type 1 or as background for type 2, plus an
	 * optional surname and the stored memberId, to destUrl; the reply returns to the destUrl
	 * branch of httpRequestDidFinish. The loading dialog is shown only if it is not already open,
	 * since PostPhotoTask leaves it up. The return value is always true, and the only caller shown
	 * ignores it.
	 */
	private boolean postPeoPleImageData(String surname, String imagepath,
			int type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "?");
		if (type == 1) {
			if (!TextUtils.isEmpty(imagepath)) {
				params.put("headPortrait", imagepath);
			}
		} else if (type == 2) {
			if (!TextUtils.isEmpty(imagepath)) {
				params.put("background", imagepath);
			}
		}

		if (!TextUtils.isEmpty(surname)) {
			params.put("surname", surname);
		}

		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId", null,
				5);
		params.put("memberId", memberId);

		try {
			if (!loginDialog.isShowing()) {
				loginDialog.show(AppsCommonUtil.getString(mContext,
						R.string.sumbiting));
			}
			new AppsHttpRequest(mContext).post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Shows a one-button message dialog; only its single button closes it.
	 */
	private void createDialog(String message) {
		final AppsDialogView appsDialogView = new AppsDialogView(
				this.mContext, 1);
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
}
