/*
 * A loading dialog that shows a message from the base_loading_dialog layout and is opened through
 * show(String). Back presses reach two optional listeners: the back-key listener in onKeyDown on
 * key-down, then AppsLoadingDialogListener after Dialog's own onBackPressed. dismiss is guarded,
 * so calling it while the dialog is hidden does nothing.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

public class AppsLoadingDialog extends Dialog {

	private TextView loadingTextView;
	private String message;
	private AppsLoadingDialogListener listener;
	 AppsLoadingDialogBackInterfaceListen mAppsLoadingDialogBackInterfaceListen;

	/**
	 * listener may be null, because onBackPressed checks it before calling it.
	 */
	public AppsLoadingDialog(Context context, AppsLoadingDialogListener listener) {
		super(context);
		this.listener = listener;
	}

	public AppsLoadingDialog(Context context, int theme, AppsLoadingDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.base_loading_dialog);
		loadingTextView = (TextView) findViewById(R.id.loadingTextView);
		// onCreate runs only on the first show, so it shows the message passed to that first
		// show(String); a later show(String) sets the text itself.
		loadingTextView.setText(message);
		
		// This blocks only outside touches; Back still cancels the dialog through onBackPressed.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示等待提示框
	 * 
	 * @param message
	 *            提示信息
	 */
	public void show(String message) {
		this.message = message;
		// loadingTextView is null until the first onCreate, so the text is kept in the message
		// field for onCreate to apply.
		if (loadingTextView != null) {
			loadingTextView.setText(message);
		}
		super.show();
	}
	public boolean onKeyDown (int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			if(mAppsLoadingDialogBackInterfaceListen!=null){
				mAppsLoadingDialogBackInterfaceListen.callBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 设置返回键回调
	 * @param mymAppsLoadingDialogBackInterfaceListen
	 */
	public void setAppsLoadingDialogBackInterfaceListen(AppsLoadingDialogBackInterfaceListen mymAppsLoadingDialogBackInterfaceListen){
		mAppsLoadingDialogBackInterfaceListen= mymAppsLoadingDialogBackInterfaceListen;
	}
	public interface  AppsLoadingDialogBackInterfaceListen{
		public void callBack();
	}
	/**
	 * 隐藏等待显示框
	 */
	@Override
	public void dismiss() {
		// Calls to dismiss while the dialog is already hidden are dropped here instead of reaching
		// Dialog.
		if (isShowing()) {
			super.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// super runs first, so the dialog is cancelled (when cancelable) before the listener is
		// told.
		super.onBackPressed();
		if (listener != null) {
			listener.onCancelLoadingDialog();
		}
	}

	/**
	 * 
	 * 功能描述 : onCancelLoadingDialog回调
	 */
	public interface AppsLoadingDialogListener {
		public void onCancelLoadingDialog();
	}
	
}
