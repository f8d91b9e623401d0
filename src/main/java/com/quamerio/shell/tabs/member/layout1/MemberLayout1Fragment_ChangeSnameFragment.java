/*
 * Edits the member's surname and sends it to the server. The fragment's arguments supply the
 * current value, which fills the edit field. Pressing submit rejects an empty entry or one whose
 * getWordCount is above 10, then posts memberId, surname and a jsoncallback parameter. The
 * response callback shows a one-button dialog. On success that dialog pops the fragment, and a
 * broadcast with action "mircroMember" plus the project appID is sent. On failure the dialog shows
 * the server's reason or a generic message.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Changes the member's surname
 */
@SuppressLint("ValidFragment")
public class MemberLayout1Fragment_ChangeSnameFragment  extends AppsNormalFragment implements View.OnClickListener,AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener{
	
	private EditText et_userSsname;
	private Button btn_modifySsname;
	private TextView mNameTip;
	protected AppsLoadingDialog loginDialog;
	protected AppsHttpRequest request;
	private String surname;
	private Context mContext;
	private Resources resources;
	
	/**
	 * Android recreates fragments through the public no-argument constructor.
	 */
	public  MemberLayout1Fragment_ChangeSnameFragment() {
		super();
	}

	public MemberLayout1Fragment_ChangeSnameFragment(
			AppsRootFragment baseRootFragment, int layoutId) {
		super(baseRootFragment, layoutId);
	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, which builds resources and the loading dialog from
		// mContext.
		mContext=getActivity();
	}
	@Override
	public View onCreateView( LayoutInflater inflater,
			 ViewGroup container,  Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_tabs_member_layout1_changessanme, container,
				false);
		// Arguments must be set before the view is created. A missing "surname" entry gives null,
		// which leaves the field empty.
		surname=(String) getArguments().get("surname");
		resources =mContext.getResources();
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		initView(rootView);
		return rootView;
	}

	public void initView(View rootView) {
		et_userSsname = (EditText) rootView.findViewById(R.id.et_modify_ssname);
		et_userSsname.setText(surname);
		btn_modifySsname = (Button) rootView.findViewById(R.id.button_circlesure);
		btn_modifySsname.setOnClickListener(this);
		mNameTip = (TextView) rootView.findViewById(R.id.ssname_tip);
	}
	
	/***
	 * 
	 * 向服务器发送数据
	 */
	private boolean postData(String ssname) {
		// The URL is the server address followed by "/wc_mg/tabs_updateMember.action".
		String destUrl;
		destUrl = AppsDataInfo.getInstance(mContext).getServer() + "/"
				+ "wc_mg" + "/" + "tabs_" + "updateMember.action";
		Map<String, String> params = new HashMap<String, String>();
		String memberId = (String) AppsLocalConfig.readConfig(mContext,
				"MicroMallloginFile", // 读取的文件名
				"memberId",// key
				null,// 查找不到时返回的默认值
				5); // 读取模式
		// memberId is sent as whatever readConfig returned, which is null when nothing is stored.
		params.put("memberId", memberId);
		params.put("surname", ssname);
		params.put("jsoncallback", "vzmappcallback");
		try {
			// Showing the dialog only when it is hidden keeps repeated submits from reopening it.
			if (!loginDialog.isShowing()) {
				loginDialog.show(AppsCommonUtil.getString(
						mContext, R.string.sumbiting));
			}
			// Each submission uses its own request object; this fragment receives the result.
			new AppsHttpRequest(mContext).post(this, destUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The method returns true whether or not the post threw.
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_circlesure:
			String userssname = et_userSsname.getText().toString();
			AppsCommonUtil.hideKeyboard(mContext, et_userSsname.getWindowToken());
			if(TextUtils.isEmpty(userssname)) {
				Toast.makeText(mContext, resources.getString(R.string.micro_mall_username_is_empty),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Entries whose getWordCount is above 10 are rejected with a toast and never sent.
			if(AppsCommonUtil.getWordCount(userssname)>10){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.micro_mall_change_username)+resources.getString(R.string.not_exceed)+"20"+resources.getString(R.string.ge_zifu),
						Toast.LENGTH_SHORT).show();
				return;
			}
			postData(userssname);
			break;
		}
	}

	@Override
	public void onDestroyView() {
		AppsCommonUtil.hideKeyboard(mContext, et_userSsname.getWindowToken());
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getResources().getString(R.string.micro_member));
		AppsFragmentInfo mAppsFragmentInfo = MainTools.getMemberAppsFragmentInfo(mContext);
		if(mAppsFragmentInfo!=null){
			setTitle(mAppsFragmentInfo.getTitle());
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hides the keyboard again after super.onDestroy.
		AppsCommonUtil.hideKeyboard(mContext, et_userSsname.getWindowToken());
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String method,
			String dataString) {
		// The result counts as success only when the body parses and its status equals 1.
		boolean status=false;
		String reason=null;
		onCancelLoadingDialog();
		if(!TextUtils.isEmpty(dataString)){
			if (!TextUtils.isEmpty(dataString)) {
				try {
					// Keeps the text from the first "{" and drops the final character. For
					// example, cb({"status":1}) becomes {"status":1}. Without a "{", indexOf
					// returns -1, substring throws, and the catch below marks the result as
					// failed.
					dataString = dataString.substring(dataString.indexOf("{"),dataString.length() - 1);
					JSONObject data=new JSONObject(dataString);
					status=(data.getInt("status") == 1);
					if(data.has("reason")){
						reason = data.getString("reason");
					}
				} catch (Exception e) {
					status=false;
				}
			}
			if(status){
				final AppsDialogView appsDialogView = new AppsDialogView(
						mContext, 1);
				appsDialogView.show();
				appsDialogView.setDialogMessage(R.string.sumbit_sucess);
				appsDialogView.setDialogLeftButText(R.string.sure);
				appsDialogView
						.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
							@Override
							public void DialogOneButton() {
								appsDialogView.DialogCancel();
								// Both the button and the dialog's callBack pop this fragment, so
								// closing the success dialog either way leaves the screen.
								navigationFragment.pop();
							}

							@Override
							public void DialogLeftBTOnClick() {
							}

							@Override
							public void DialogRightBTOnClick() {
							}

							@Override
							public void callBack() {
								navigationFragment.pop();
							}
						});
				// The action string is made from the project appID, so receivers must register for
				// the same string to react to the change.
				String circle_action = "mircroMember"
						+ AppsProjectInfo.getInstance(
								mContext).appID;
				Intent mIntent = new Intent(circle_action);
				mContext.sendBroadcast(mIntent);
				
			}else if (!TextUtils.isEmpty(reason)) {
				createDialog(reason);
				
			}else{
				createDialog(mContext.getResources().getString(R.string.sumbit_faile));
			}
		}
		
	}
	/***
	 * 提交失败弹出对话框
	 */
	private void createDialog(String message) {
		// Shows a single-button dialog whose button only closes it and stays on this screen, so
		// the user can edit and submit again.
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				1);
		appsDialogView.show();
		appsDialogView .setDialogMessage(message);
		appsDialogView.setDialogBtClickinterfaceListen(
				new AppsDialogView.DialogBtClickinterfaceListen() {
					@Override
					public void DialogOneButton() {
						appsDialogView .DialogCancel();
					}
					@Override
					public void DialogLeftBTOnClick() {
					}
					@Override
					public void DialogRightBTOnClick() {
					}
					@Override
					public void callBack() {
					}
				});
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String method) {
		// A network failure closes the loading dialog and shows the generic failure dialog.
		onCancelLoadingDialog();
		createDialog(mContext.getResources().getString(R.string.sumbit_faile));
	}
}
