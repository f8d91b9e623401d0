/*
 * Shows the logged-in member's phone, name and email, fetched from the server's getMember action
 * using the memberId saved at login or registration. The parsed MemberVo is cached in the
 * fragment. onResume fetches only when nothing is cached or when a broadcast has set isRefresh;
 * otherwise it redraws the cached values. A receiver registered in onCreate and removed in
 * onDestroy sets that flag, and tapping the name row opens the name-change screen with the current
 * surname.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.nh.MemberVo;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * class:MemberLayout1Fragment_UserInforMation
 * 
 * 
 */
@SuppressLint("ValidFragment")
public class MemberLayout1Fragment_UserInformation extends AppsNormalFragment
		implements View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsLoadingDialog.AppsLoadingDialogListener {
	protected AppsLoadingDialog loginDialog;
	private Resources resources;
	private Context mContext;
	private TextView mMemberPhone;
	private TextView mMemberUsername;
	private TextView mMemberEmail;
	/**
	 * Null until the first response parses; onResume and onClick both branch on it.
	 */
	private MemberVo mMemberVo;
	private String UserURL;
	private RelativeLayout mSnameSetting;
	private String ServerUrL;// 配置文件中的服务器地址
	AppsHttpRequest request;
	private BroadcastReceiver circleBroadcastReceiver;
	/**
	 * Set by the broadcast receiver, then consumed and reset by the next onResume, which fetches
	 * again.
	 */
	public boolean isRefresh = false;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		resources = mContext.getResources();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// Registered in onCreate rather than onCreateView, so it stays active while the view is
		// rebuilt, until onDestroy.
		RegisterReceiverBroadcast();

	}

	public void RegisterReceiverBroadcast() {
		// The receiver object is created once, but each call registers it again.
		if (circleBroadcastReceiver == null) {
			circleBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {

					isRefresh = true;

				}
			};
		}
		// Action is "mircroMember" plus the app ID, so only broadcasts for this app set the flag.
		String circle_action = "mircroMember"
				+ AppsProjectInfo.getInstance(mContext).appID;
		IntentFilter filter = new IntentFilter();
		filter.addAction(circle_action);
		mContext.registerReceiver(circleBroadcastReceiver, filter);
	}

	public void unRegisterReceiverBroadcast() {

		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// is caught and printed here.
		try {
			mContext.unregisterReceiver(circleBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_member_layout1_userinformation_view,
				container, false);
		// Placeholder title; onResume replaces it with the member fragment title when that info
		// exists.
		this.setTitle(resources.getString(R.string.chang_password));
		mMemberPhone = (TextView) view
				.findViewById(R.id.micro_mall_member_userinformation_phone);
		mMemberUsername = (TextView) view
				.findViewById(R.id.micro_mall_member_userinformation_username);
		mMemberEmail = (TextView) view
				.findViewById(R.id.micro_mall_member_userinformation_email);
		mSnameSetting = (RelativeLayout) view
				.findViewById(R.id.micro_mall_member_userinformation_username_relative);
		mSnameSetting.setOnClickListener(this);

		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		initView();
		return view;
	}

	public void initView() {

	}

	/**
	 * 
	 * get the userinfomation list
	 */
	private void initData() {

		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		// An empty string is sent when there is no about-merchant fragment info.
		String customizetabId = "";
		if (MainTools.getAboutMerchantFragmentInfo(mContext) != null) {
			customizetabId = MainTools.getAboutMerchantFragmentInfo(mContext)
					.getCustomizeTabId();
		}
		params.put("customizetabId", customizetabId);
		params.put("jsoncallback",
				"vzmappcallback");
		// memberId comes from the MicroMallloginFile config written at login or registration, and
		// is null if absent.
		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", "memberId",
				null, 5);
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
		request.post(this, UserURL, params);
	}

	@Override
	public void onDestroy() {
		unRegisterReceiverBroadcast();
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();

		AppsFragmentInfo mAppsFragmentInfo = MainTools
				.getMemberAppsFragmentInfo(mContext);
		if (mAppsFragmentInfo != null) {
			this.setTitle(mAppsFragmentInfo.getTitle());
		}
		// The first visit fetches; later visits refetch only after a broadcast and otherwise reuse
		// the cached member.
		if (mMemberVo == null) {
			initData();
		} else {
			if (isRefresh) {
				isRefresh = false;
				initData();
			} else {
				showUserInformation();
			}

		}

	}

	@Override
	public void onClick(View v) {
		// member data not loaded yet
		if (mMemberVo == null) {
			return;
		}
		// The only view with this listener is the name row, and the current surname is passed so
		// the next screen can show it.
		MemberLayout1Fragment_ChangeSnameFragment mMemberLayout1Fragment_1ChangeSnameFragment = new MemberLayout1Fragment_ChangeSnameFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("surname", mMemberVo.getSurname());
		mMemberLayout1Fragment_1ChangeSnameFragment.setArguments(bundle);
		navigationFragment.pushNext(
				mMemberLayout1Fragment_1ChangeSnameFragment, true);

	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	public void showUserInformation() {
		if (mMemberVo != null) {

			mMemberPhone.setText(mMemberVo.getMobilePhone());
			mMemberUsername.setText(mMemberVo.getSurname());
			mMemberEmail.setText(mMemberVo.getEmail());
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		this.onCancelLoadingDialog();
		Log.i("gg", "httpRequestDidFinish---responseData" + responseData);
		if (!TextUtils.isEmpty(responseData)) {
			// MainTools.subStringToJSONObject turns the raw response into the JSON object that
			// MemberVo parses.
			JSONObject mJsonObject = MainTools.subStringToJSONObject(
					responseData);
			Log.i("-----------------------", "UserURL---responseData"
					+ responseData);
			try {
				// If parsing throws, mMemberVo keeps its earlier value, so the screen shows the
				// old data rather than clearing.
				mMemberVo = MemberVo.createFromJSON(mJsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mMemberVo != null) {
				showUserInformation();
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// Failure only closes the dialog, and the fields keep whatever was shown before.
		Log.i("gg", "httpRequestDidFail---");
		this.onCancelLoadingDialog();
	}

}
