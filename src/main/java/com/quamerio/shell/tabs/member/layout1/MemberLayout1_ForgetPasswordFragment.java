/*
 * Lets a member ask for a password reset by email. A click on the confirm button reads and trims
 * the address, rejects empty or malformed input with a toast, then posts it to the server's
 * retrieve-password action while a loading dialog is shown. The HTTP callbacks close that dialog
 * and show a toast. A JSON status of "1" clears the field and pops this fragment off the
 * navigation stack; any other status shows the server's reason or a generic failure text. onCreate
 * must run before onCreateView, because view setup reads the context stored there.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsToastView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MemberLayout1_ForgetPasswordFragment extends AppsNormalFragment 
implements View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener {
	protected AppsLoadingDialog loginDialog;
	private EditText et_userEmail;
	private Button btn_forgetsure;
	private String memRetrievePwdUrl=null,ServerUrL;
	private Context mContext;
	private TextView tv_information;
	private Resources resources;
	
	private String mUrl;
	private AppsToastView mToastView;
	protected AppsHttpRequest request;
	
	public MemberLayout1_ForgetPasswordFragment() {
		super();
	}

	public MemberLayout1_ForgetPasswordFragment(AppsRootFragment root,
			int RootViewId) {
		super(root, RootViewId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for later use: onCreateView reads resources and the server address through it, and
		// the dialog, the toast and the keyboard helper all need it.
		mContext=getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_tabs_member_layout1_forgetpassword, container, false);
		resources=mContext.getResources();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// This fragment is the dialog's listener, so cancelling the dialog runs
		// onCancelLoadingDialog, which dismisses it.
		loginDialog=new AppsLoadingDialog(mContext, R.style.LoadingDialog,this);
		
		StringBuffer urlSB=new StringBuffer();
		urlSB.append(ServerUrL);
		urlSB.append("/");
		urlSB.append("wc_mg");
		urlSB.append("/");
		urlSB.append("tabs_memRetrievePwd.action");
		memRetrievePwdUrl=urlSB.toString();
		
		mToastView = new AppsToastView(mContext);
		mToastView.setDuration(0);
		mToastView.setGravity(Gravity.CENTER, 0, 0);
		initView(view);
		return view;
	}
	
	
	@Override
	public void onDestroyView() {
		// Takes the window token from the email field before super.onDestroyView, while the
		// field's view is still in place.
		AppsCommonUtil.hideKeyboard(mContext, et_userEmail.getWindowToken());
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.micro_member));
	}

	public void initView(View view) {
		et_userEmail = (EditText) view
				.findViewById(R.id.micro_mall_et_forget_email);
		btn_forgetsure = (Button) view
				.findViewById(R.id.micro_mall_button_circlesure);
		tv_information=(TextView) view.findViewById(R.id.micro_mall_tv_circleforgetpwd);
		btn_forgetsure.setOnClickListener(this);
	}
	/**
	 * Builds the full action URL from the current server address on each call. Returns true in
	 * every case, so the outcome reaches the fragment only through httpRequestDidFinish or
	 * httpRequestDidFail.
	 */
	private boolean postData(String email) {
		
		String baseUrl = AppsDataInfo.getInstance(mContext).getServer();
		String destUrl = baseUrl + "/wc_mg/tabs_memRetrievePwd.action";
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", !TextUtils.isEmpty(email)?email.trim():email);
		params.put("jsoncallback", "vzmappcallback");
		
		try {
			// The showing check stops the dialog from being opened a second time while an earlier
			// request is still pending.
			if (!loginDialog.isShowing()) {
				loginDialog.show(AppsCommonUtil.getString(mContext, R.string.sumbiting));
			}
			new AppsHttpRequest(mContext).post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.micro_mall_button_circlesure){
			String userEmail = et_userEmail.getText().toString();
			if (!TextUtils.isEmpty(userEmail)) {
				userEmail = userEmail.trim();
			}
			
			
			AppsCommonUtil.hideKeyboard(mContext, et_userEmail.getWindowToken());
			
			
			if (TextUtils.isEmpty(userEmail)) {
				Toast.makeText(mContext,
						resources.getString(R.string.input_forgetpassword_email),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!AppsCommonUtil.matchEmail(userEmail)) {
				Toast.makeText(mContext,resources.getString(R.string.email_is_ivail), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			postData(userEmail);
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppsCommonUtil.hideKeyboard(mContext, et_userEmail.getWindowToken());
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
		// The dialog is dismissed first, so it also closes when the response is empty and the
		// method returns without showing a toast.
		onCancelLoadingDialog();
		if (TextUtils.isEmpty(responseData)) {
			return;
		}

		Log.i("ForgetPasswordFragment", "responseData" + responseData);
		try {
			
			String json=MainTools.subString(responseData);
			
			JSONObject jsonObject = new JSONObject(json);
			String status = jsonObject.optString("status");
			
			String reason = null;

			// The reason field is optional and stays null when the response has no such key.
			if (jsonObject.has("reason")) {
				reason = jsonObject.getString("reason");
			}

			if ("1".equals(status)) {

				Log.i("gg", "status-----");
				
				mToastView.setToastTitle(resources.getString(R.string.sendemail));
				mToastView.setToastTextView(true);
				mToastView.show();
				
				et_userEmail.setText("");
				// Returns to the previous screen after the success toast has been shown.
				navigationFragment.pop();

			} else {
				// getString turns a JSON null into the text "null", so that text is treated the
				// same as a missing reason and the generic failure message is shown.
				if (!TextUtils.isEmpty(reason) && !reason.equals("null")) {
					mToastView.setToastTitle(reason);
					mToastView.setToastTextView(false);
					mToastView.show();
				} else {
					mToastView.setToastTitle(resources.getString(R.string.sendefaile));
					mToastView.setToastTextView(false);
					mToastView.show();
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			mToastView.setToastTitle(resources.getString(R.string.sendefaile));
			mToastView.setToastTextView(false);
			mToastView.show();
		}
	}
	

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mToastView.setToastTitle(resources.getString(R.string.sendefaile));
		mToastView.setToastTextView(false);
		mToastView.show();
	}
	
}
