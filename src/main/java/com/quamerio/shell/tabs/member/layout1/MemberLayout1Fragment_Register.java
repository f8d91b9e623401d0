/*
 * Collects registration fields, checks them on the device, and posts them to the server's member
 * registration action. onClick runs a fixed chain of checks and stops at the first failure with a
 * toast. Only when every check passes does postData build the request and show the loading dialog.
 * The answer arrives in httpRequestDidFinish or httpRequestDidFail, and both dismiss the dialog
 * first. On success the user is marked logged in, the login details are stored in the
 * MicroMallloginFile config and RegisterSuccessEvent is posted; then the fragment either
 * broadcasts to the login activity or pops back to the previous screen.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsToastView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.guoxuelian.event.RegisterSuccessEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class :MemberLayout1fragment-注册
 * 
 * 
 */
public class MemberLayout1Fragment_Register extends AppsNormalFragment
		implements View.OnClickListener,
		AppsHttpRequest.AppsHttpRequestListener, AppsLoadingDialog.AppsLoadingDialogListener {

	/**
	 * Tag for the error-level logs of the request URL and the raw response.
	 */
	private static final String TAG = MemberLayout1Fragment_Register.class.getSimpleName();
	private Context mContext;// 上下文件对象
	private Resources resources;// 资源文件对象
	private EditText mUserName;
	private EditText mPassword;
	private EditText mSurePassWord;
	private EditText mPhone;
	private EditText mEmail;
	private TextView mNameTip;
	private EditText mRecommend;
	private Button mSubmit;
	private String ServerUrL;// 配置文件中的服务器地址
	/**
	 * Password copied in postData and written to the config under "password" once the server
	 * reports success.
	 */
	private String mPasswordLogin;
	private String mUserNameLogin;
	/**
	 * Centered long toast built in initView and used for the server outcome, while input errors
	 * use plain Toast.
	 */
	private AppsToastView mToastView;

	public LinearLayout mBackbutton;
	protected AppsLoadingDialog loginDialog;// 加载

	/**
	 * Created on the first submit and reused for later ones; this fragment is the listener for
	 * every post.
	 */
	AppsHttpRequest request;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_member_layout1_register_view, container,
				false);
		mContext = getActivity();
		// Server base is read once per view creation and prefixes the registration URL in
		// postData.
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		resources = mContext.getResources();

		mUserName = (EditText) view
				.findViewById(R.id.member_layout1_register_username);
		mPassword = (EditText) view
				.findViewById(R.id.member_layout1_register_password);
		mSurePassWord = (EditText) view
				.findViewById(R.id.member_layout1_register_sure_password);
		mPhone = (EditText) view
				.findViewById(R.id.member_layout1_register_phone);
		mEmail = (EditText) view
				.findViewById(R.id.member_layout1_register_email);
		mRecommend = (EditText) view
				.findViewById(R.id.member_layout1_register_recommend);
		mNameTip = (TextView) view.findViewById(R.id.ssname_tip);
		mSubmit = (Button) view.findViewById(R.id.register_sumbit);
		mSubmit.setOnClickListener(this);
		// The dialog gets this fragment as its listener, so cancelling it calls
		// onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		initView();
		return view;
	}

	public void initView() {
		mToastView = new AppsToastView(mContext);
		mToastView.setDuration(Toast.LENGTH_LONG);
		mToastView.setGravity(Gravity.CENTER, 0, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.micro_member));
	}

	@Override
	public void onDestroyView() {
		// Each field's keyboard is hidden before super.onDestroyView, so none stays open after
		// leaving the screen.
		AppsCommonUtil.hideKeyboard(mContext, mUserName.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, mPassword.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, mSurePassWord.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, mPhone.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, mEmail.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, mRecommend.getWindowToken());
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register_sumbit) {
			// Phone, username and both passwords are taken untrimmed, so spaces count toward the
			// length checks below; only email and the invitation code are trimmed.
			String username = mUserName.getText().toString();
			String password = mPassword.getText().toString();
			String surePassword = mSurePassWord.getText().toString();
			String phone = mPhone.getText().toString();
			String userEmail = mEmail.getText().toString().trim();
			String code = mRecommend.getText().toString().trim();
			// 隐藏软件键盘
			AppsCommonUtil.hideKeyboard(mContext, mUserName.getWindowToken());
			AppsCommonUtil.hideKeyboard(mContext, mPassword.getWindowToken());
			AppsCommonUtil.hideKeyboard(mContext,
					mSurePassWord.getWindowToken());
			AppsCommonUtil.hideKeyboard(mContext, mPhone.getWindowToken());
			AppsCommonUtil.hideKeyboard(mContext, mEmail.getWindowToken());
			AppsCommonUtil.hideKeyboard(mContext, mRecommend.getWindowToken());
			// Checks run in a fixed order and stop at the first failure: phone, email, username,
			// password, then confirmation.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(mContext,
						resources.getString(R.string.phone_number_is_empty),
						Toast.LENGTH_LONG).show();
				return;
			} else if (AppsCommonUtil.getCharCount(phone.toString()) != 11) {
				Toast.makeText(mContext,
						resources.getString(R.string.phone_length_is_invail),
						Toast.LENGTH_LONG).show();
				return;
			} else if (TextUtils.isEmpty(userEmail)) {
				Toast.makeText(mContext,
						resources.getString(R.string.useremail_is_empty),
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// 判断邮箱是否合法
				if (!TextUtils.isEmpty(userEmail)) {
					userEmail = userEmail.trim();
				}
				// Format of the non-empty email is decided by AppsCommonUtil.matchEmail, and a
				// rejected address stops the submit.
				if (!AppsCommonUtil.matchEmail(userEmail)) {
					Toast.makeText(mContext,
							resources.getString(R.string.email_is_ivail),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (TextUtils.isEmpty(username)) {
					Toast.makeText(
							mContext,
							resources
									.getString(R.string.micro_mall_username_is_empty),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (AppsCommonUtil.getWordCount(username) > 10) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.micro_mall_change_username)
									+ resources
											.getString(R.string.not_exceed)
									+ 10
									+ resources.getString(R.string.ge_zifu),
							Toast.LENGTH_SHORT).show();
					return;

				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(mContext,
							resources.getString(R.string.password_is_empty),
							Toast.LENGTH_LONG).show();
					return;
				} else if (AppsCommonUtil.getCharCount(password.toString()) < 6
						|| AppsCommonUtil.getCharCount(password) > 16) {
					Toast.makeText(mContext,
							resources.getString(R.string.password_too_short),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (TextUtils.isEmpty(surePassword)) {
					Toast.makeText(
							mContext,
							resources.getString(R.string.sure_password_is_empty),
							Toast.LENGTH_LONG).show();
					return;
				} else if (!password.equals(surePassword)) {
					Toast.makeText(mContext,
							resources.getString(R.string.passwor_invail),
							Toast.LENGTH_LONG).show();
					return;
				} else {
					// The invitation code is never checked, so an empty string is posted as
					// invitationCode.
					postData(phone, username, password, userEmail, code);
				}
			}

		}
	}

	/**
	 * Register
	 * 
	 */
	private void postData(String phone, String userName, String password,
			String userEmail, String inviteCode) {
		try {
			// URL is ServerUrL + "/wc_mg/tabs_memberRegistration.action", built piece by piece.
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_");
			stringBuffer.append("memberRegistration.action");
			final String url = stringBuffer.toString();
			if (request == null) {
				request = new AppsHttpRequest(mContext);
			}
			Map<String, String> params = new HashMap<String, String>();
			// Credentials are kept in fields so the success handler can store the password after
			// the request returns.
			mUserNameLogin = userName;
			mPasswordLogin = password;
			params.put("appId", AppsProjectInfo.getInstance(mContext).appID);
			params.put("merchantId",
					AppsProjectInfo.getInstance(mContext).merchantID);

			// The username field is sent under the server key "surname".
			params.put("surname", userName);
			params.put("mobilePhone", phone);
			params.put("password", password);
			params.put("email", userEmail);
			params.put("invitationCode", inviteCode);
			// Token comes from the "tokenFile" config; a missing entry yields the null default,
			// which is put into params as is.
			String token = (String) AppsLocalConfig.readConfig(mContext,
					"tokenFile",
					"token", null,
					5);
			params.put("token", token);
			// The dialog is shown before the post so it covers the whole request, and both
			// callbacks dismiss it.
			if (loginDialog != null) {
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.validating));
			}
			Log.e(TAG, "postData: "+url);
			request.post(this, url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		// The dialog is closed first, so it never outlives the response whatever the parsing
		// result.
		this.onCancelLoadingDialog();
		String memberId = null;
		String type = null;
		String activated = null;
		Log.i("ggregister", "responseData" + responseData);
		if (!TextUtils.isEmpty(responseData)) {
			try {

				Log.e(TAG, "httpRequestDidFinish:注册 responseData=" + responseData);
				// Drops the first five characters and the last one before parsing, so the JSON
				// object must start at index 5 of the raw response.
				responseData = responseData.substring(5,
						responseData.length() - 1);
				JSONObject json = new JSONObject(responseData);
				int status = json.getInt("status");
				String reason = null;
				// reason, memberId, type and activated are optional, and absent keys leave them
				// null.
				if (json.has("reason")) {
					reason = json.getString("reason");
				}
				if (json.has("memberId")) {
					memberId = json.getString("memberId");
				}
				if (json.has("type")) {
					type = json.getString("type");
				}
				if (json.has("activated")) {

					activated = json.getString("activated");
				}
				if (status == 0 && TextUtils.isEmpty(reason)) {
					Toast.makeText(mContext, reason, Toast.LENGTH_LONG).show();
				} else {
					// Status 1 means success; any other status shows the server reason in the
					// custom toast.
					if (status == 1) {
						// register success
						MainTools.setLogin(true, mContext);

						mToastView.setToastTitle(resources
								.getString(R.string.register_success));
						mToastView.setToastTextView(true);
						mToastView.show();
						// Subscribers of RegisterSuccessEvent are notified before the login data
						// below is saved.
						EventBus.getDefault().post(new RegisterSuccessEvent());
						// Login details go to MicroMallloginFile, and the memberId stored here is
						// what the user-information screen later reads to fetch the profile.
						// loginName is the phone number, not the username.
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile",
								"isRemember", true, 2,true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile",
								"savemUsername", mUserName.getText()
										.toString(), 5,true);

						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile",
								"email", mEmail.getText().toString(),
								5,true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile", "memberId", memberId,
								5,true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile",
								"loginName", mPhone.getText().toString(),
								5,true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile",
								"password", mPasswordLogin,
								5,true);
						// Stores whatever MainTools.isLogin reports after the setLogin(true) call
						// above, so that call must stay first.
						AppsLocalConfig
								.saveConfig(mContext,
										"MicroMallloginFile",
										"IsLogin", MainTools
												.isLogin(mContext),
										2,true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile",
								"type",
								type,
								5,true);
						AppsLocalConfig.saveConfig(mContext,
								"MicroMallloginFile",
								"activated", activated,
								5,true);
						/**
						 * 微商城登录
						 */

						if (MainTools.MicromallLogin) {
							// After 100 ms this sends the "member"+appID broadcast that
							// MemberLayout1LoginActivity listens for; that activity then clears
							// MicromallLogin and finishes. The Handler is bound to the looper of
							// the thread running this callback.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									String circle_action = "member"
											+ AppsProjectInfo
													.getInstance(mContext).appID;

									Log.e(TAG, circle_action);
									Intent mIntent = new Intent(circle_action);
									/* 发送广播 */
									mContext.sendBroadcast(mIntent);
								}
							}, 100);

						} else {
							// Outside the micro-mall login flow, the register screen is simply
							// removed from the navigation stack.
							navigationFragment.pop();
						}

					} else {
						// A server rejection shows reason, which is null when the response had no
						// reason key.
						mToastView.setToastTitle(reason);
						mToastView.setToastTextView(false);
						mToastView.show();
					}
				}
			} catch (JSONException e) {
				// Malformed JSON or a missing status key lands here and shows the generic failure
				// message.
				mToastView.setToastTitle(resources
						.getString(R.string.register_faile));
				mToastView.setToastTextView(false);
				mToastView.show();
				e.printStackTrace();
			}
		}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		// Network failure closes the dialog and shows the same generic message as a parse error.
		this.onCancelLoadingDialog();
		mToastView.setToastTitle(resources
				.getString(R.string.register_faile));
		mToastView.setToastTextView(false);
		mToastView.show();
	}

}
