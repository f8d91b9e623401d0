/*
 * A dialog using the fullscreen style, with a title and two tappable text items inflated from
 * base_items_dialog. Clicks on the two items and the Back key are passed to one
 * DialogItemsBtClickinterfaceListen, and each call is skipped when no listener is set. The text,
 * visibility and title setters use views found in initView, so they work only after onCreate has
 * run, which Dialog does on the first show or create call.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

public class AppsItemsDialogView extends Dialog implements
		android.view.View.OnClickListener {
	DialogItemsBtClickinterfaceListen mDialogBtClickinterfaceListen;
	int type;
	Context context;
	TextView txtItems1;
	TextView txtItems2;
	TextView mTitle;
	LinearLayout linearBut1;
	LinearLayout linearBut2;
	LinearLayout linearBut3;

	public AppsItemsDialogView(Context context) {
		super(context, R.style.dialog_fullscreen);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_items_dialog);
		initView();
	}

	private void initView() {
		txtItems1 = (TextView) findViewById(R.id.items1);
		txtItems2 = (TextView) findViewById(R.id.items2);
		mTitle = (TextView) findViewById(R.id.title);
		// Only the two items get this click listener; the title is not clickable.
		txtItems1.setOnClickListener(this);
		txtItems2.setOnClickListener(this);
	}

	public void setDialogItemsBtClickinterfaceListen(
			DialogItemsBtClickinterfaceListen mymDialogBtClickinterfaceListen) {
		mDialogBtClickinterfaceListen = mymDialogBtClickinterfaceListen;

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; any other id is ignored.
		switch (v.getId()) {
		case R.id.items1:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogItems1OnClick();
			}
			break;
		case R.id.items2:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogItems2OnClick();
			}
			break;

		default:
			break;
		}

	}

	public interface DialogItemsBtClickinterfaceListen {

		public void DialogItems1OnClick();

		public void DialogItems2OnClick();

		public void callBack();
	}

	/**
	 * callBack runs on the Back key-down, ahead of Dialog's own Back handling, which still takes
	 * place through super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.callBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 赋值
	 * 
	 * @param message
	 */
	public void setDialogItems1Message(String message) {
		txtItems1.setText(message);
	}

	/**
	 * The int overload treats the value as a string resource id, not as a number to print.
	 */
	public void setDialogItems1Message(int message) {
		txtItems1.setText(message);
	}

	public void setDialogItems2Message(int text) {
		txtItems2.setText(text);
	}

	public void setDialogItems2Message(String text) {
		txtItems2.setText(text);
	}

	public void setDialogItems1Visibility(boolean isVisi) {
		if (isVisi) {
			txtItems1.setVisibility(View.VISIBLE);
		} else {
			txtItems1.setVisibility(View.GONE);
		}
	}

	public void setDialogItems2Visibility(boolean isVisi) {
		if (isVisi) {
			txtItems2.setVisibility(View.VISIBLE);
		} else {
			txtItems2.setVisibility(View.GONE);
		}
	}

	public void setDialogTitle(String text) {
		mTitle.setText(text);
	}

	/**
	 * Uses cancel rather than dismiss, so any cancel listener set on the dialog is notified too.
	 */
	public void DialogCancel() {
		this.cancel();
	}

	/**
	 * Affects only touches outside the dialog; Back still cancels it unless Dialog's
	 * setCancelable(false) is also called.
	 */
	public void setCancellable(boolean flag) {
		setCanceledOnTouchOutside(flag);
	}
}
