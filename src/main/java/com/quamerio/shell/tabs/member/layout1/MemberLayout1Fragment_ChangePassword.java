/*
 * Lets a signed-in member change their password. onClick checks the three fields in a fixed order
 * and stops at the first failure with a toast: current password present, new password present,
 * confirmation present, new equals confirmation, then the new password's getCharCount between 6
 * and 16. It then reads memberId from the "MicroMallloginFile" config and posts only when that id
 * is non-empty. postData keeps the new password in mNewPassWord so the success callback can store
 * it, clear the fields and pop the fragment. Failures show the server's reason or a generic
 * message in mToastView.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.views.AppsToastView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MemberLayout1Fragment_ChangePassword extends AppsNormalFragment implements View.OnClickListener,AppsHttpRequest.AppsHttpRequestListener ,AppsLoadingDialog.AppsLoadingDialogListener{

	/**
	 * Set from getActivity in onCreateView, which every later callback depends on.
	 */
	private Context mContext;
	private String ServerUrL ;	
	public LinearLayout mBackbutton;
	private EditText mEnquiryCurrentPassword;	//当前密码
	private EditText mEnquiryChangeNewPassWord;	//修改密码
	private EditText mEnquiryCancelNewSureAccount;	//确定新密码
	private TextView mBaseShowTitle;
	private Resources resources;
	private Button mSubmitBt;
	/**
	 * Holds the password that was sent, from postData until the response arrives. The callback
	 * saves this value rather than the field text, which the user may have edited in the meantime.
	 */
	private String mNewPassWord;	
	public int mChooseTab=3;
	private AppsToastView mToastView;	
	private AppsRefreshListView listView;
    /**
     * Created lazily by postData and reused for later submissions.
     */
    AppsHttpRequest request;
    private boolean isOldVersion=false;
	protected AppsLoadingDialog loginDialog;
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tabs_member_layout1_changepassword_view, container, false);
		mContext =getActivity();
		isOldVersion=false;
		resources =mContext.getResources();
		ServerUrL =AppsDataInfo.getInstance(mContext).getServer();	
		//title
		this.setTitle(resources.getString(R.string.chang_password));
		mEnquiryCurrentPassword=(EditText)rootView.findViewById(R.id.micro_mall_member_layout1_account_change_current_password);
		mEnquiryChangeNewPassWord=(EditText)rootView.findViewById(R.id.micro_mall_member_layout1_account_change_new_password);
		mEnquiryCancelNewSureAccount=(EditText)rootView.findViewById(R.id.micro_mall_member_layout1_account_change_sure_password);
		mSubmitBt=(Button)rootView.findViewById(R.id.micro_mall_member_layout1_sure_change_password);
		mSubmitBt.setOnClickListener(this);
		loginDialog= new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		// The toast view must exist before any response callback, because every result path shows
		// it.
		initView();
		return rootView;
	}


	public void initView() {
		mToastView=new AppsToastView(mContext);
		mToastView.setDuration(500);
		mToastView.setGravity(Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onDestroyView() {
		// Each field has its keyboard hidden before the view is torn down.
		AppsCommonUtil.hideKeyboard(mContext, mEnquiryCurrentPassword.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, mEnquiryChangeNewPassWord.getWindowToken());
		AppsCommonUtil.hideKeyboard(mContext, mEnquiryCancelNewSureAccount.getWindowToken());
		super.onDestroyView();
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
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.micro_mall_member_layout1_sure_change_password:
				AppsCommonUtil.hideKeyboard(mContext, mEnquiryCurrentPassword.getWindowToken());
				AppsCommonUtil.hideKeyboard(mContext, mEnquiryChangeNewPassWord.getWindowToken());
				AppsCommonUtil.hideKeyboard(mContext, mEnquiryCancelNewSureAccount.getWindowToken());
				String CurrentPassWord=mEnquiryCurrentPassword.getText().toString();
				String ChangeNewPassWord=mEnquiryChangeNewPassWord.getText().toString();
				String SureNewPassword=mEnquiryCancelNewSureAccount.getText().toString();
				if(TextUtils.isEmpty(CurrentPassWord)){
					Toast.makeText(mContext, resources.getString(R.string.input_old_password),500).show();
					return;
				}else if(TextUtils.isEmpty(ChangeNewPassWord)){
					Toast.makeText(mContext, resources.getString(R.string.input_new_password),500).show();
					return;
				}else if(TextUtils.isEmpty(SureNewPassword)){
					Toast.makeText(mContext, resources.getString(R.string.sure_password_is_empty),500).show();
					return;
				}else 	if(!ChangeNewPassWord.equals(SureNewPassword)){
					Toast.makeText(mContext, resources.getString(R.string.passwor_invail),500).show();
					return;
				}else if(AppsCommonUtil.getCharCount(ChangeNewPassWord.toString())<6||AppsCommonUtil.getCharCount(ChangeNewPassWord)>16){
					Toast.makeText(mContext, resources.getString(R.string.password_too_short), Toast.LENGTH_SHORT).show();
					return;
				}
				// The default is null when the key is missing. The stored value is cast to String.
				String UsermerchantId=(String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile",
						"memberId", null, 5);
				// With no stored memberId, the form is validated but nothing is sent and no
				// message is shown.
				if(!TextUtils.isEmpty(UsermerchantId)){
					postData(CurrentPassWord, ChangeNewPassWord,UsermerchantId );
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Posts oldPassword, newPassword and memberId to the server address followed by
	 * "/wc_mg/tabs_changeMemberPwdForZX.action". Any exception thrown while building or sending
	 * the request is printed and swallowed.
	 */
	private void postData(String old_passWord,String new_passWord,String memberId) {
		try {		
			mNewPassWord=new_passWord;
			StringBuffer stringBuffer=new StringBuffer();
			stringBuffer.append(ServerUrL);
			stringBuffer.append("/");
			stringBuffer.append("wc_mg");
			stringBuffer.append("/");
			stringBuffer.append("tabs_");
			stringBuffer.append("changeMemberPwdForZX.action");
			String mUrL = stringBuffer.toString(); //获取请求的URL
			if(request==null){
				request = new AppsHttpRequest(mContext);
			}
			Map<String,String> params = new HashMap<String,String>();
			params.put("oldPassword", old_passWord);
			params.put("newPassword",new_passWord);
			params.put("memberId", memberId);
			// 显示提交进度
			if(loginDialog!=null){
				// The dialog is shown just before posting; onCancelLoadingDialog closes it at the
				// start of both response callbacks.
				loginDialog.show(AppsCommonUtil.getString(
						mContext,R.string.is_submiting));
			}
			request.post(this, mUrL, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onCancelLoadingDialog() {
		if(loginDialog!=null){
			loginDialog.dismiss();
		}
	}


	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String method,
			String dataString) {
		// Stays null unless the response carries a "reason" key.
		String Reason = null;
		onCancelLoadingDialog();
		if(!TextUtils.isEmpty(dataString)){
			try {
				// After this call the text must parse as a JSON object. Otherwise the
				// JSONException is caught below and no toast appears.
				dataString=AppsCommonUtil.replaceCallback(dataString, "null");
				JSONObject	data = new JSONObject(dataString);
				int status= data.getInt("status");	
				if(data.has("reason")){
					Reason = data.getString("reason");
				}
				if(status==1){
					mToastView.setToastTitle(resources.getString(R.string.modify_password_success));	
					mToastView.setToastTextView(true);
					mToastView.show();
					// Stores the new password under "password" in the same config file that
					// supplies memberId, so the saved login matches the server.
					AppsLocalConfig.saveConfig(mContext, "MicroMallloginFile", "password", mNewPassWord, 5,true);
					mEnquiryCurrentPassword.setText("");
					mEnquiryChangeNewPassWord.setText("");
					mEnquiryCancelNewSureAccount.setText("");
					// A zero delay still queues the pop on the current thread's looper, so it runs
					// after this callback and the toast call have returned.
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							navigationFragment.pop();
						}
					}, 0);
				}else if(!TextUtils.isEmpty(Reason)){     //reason不为空的时候，是判断出来数据有错误
					mToastView.setToastTitle(Reason);
					mToastView.setToastTextView(false);
					mToastView.show();
				}else{
					mToastView.setToastTitle(resources.getString(R.string.modify_password_faile));	
					mToastView.setToastTextView(false);
					mToastView.show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();}
		}
	}
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String method) {
		onCancelLoadingDialog();
		mToastView.setToastTitle(resources.getString(R.string.modify_password_faile));	
		mToastView.setToastTextView(false);
		mToastView.show();
	}
}
