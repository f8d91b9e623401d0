/*
 * A full-screen dialog whose layout holds three alternative button rows. The constructor's type
 * picks which row stays, and initView removes the other two from the root layout. One onClick
 * handles every button in every row and maps the six button ids onto three listener callbacks,
 * while the back key fires a fourth. The text setters use fields that are only assigned in
 * initView, which runs from onCreate, so callers must use them after the dialog has been created,
 * for example after show().
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

public class AppsDialogView extends Dialog implements View.OnClickListener {
	TextView txtTitle;
	TextView txtMessage;
	/**
	 * Chooses the button row that initView keeps: 1 keeps linearBut1, 2 keeps linearBut2, and any
	 * other value, including the default 0, keeps linearBut3.
	 */
	int type = 0;
	Button butLeft;
	Button butRight;
	Button butSubmit;

	Button butOne;
	Button butTwo;
	Button butThree;

	LinearLayout linearBut1;
	LinearLayout linearBut2;
	LinearLayout linearBut3;

	Context context;
	DialogBtClickinterfaceListen mDialogBtClickinterfaceListen;

	public AppsDialogView(Context context, int type) {
		super(context, R.style.dialog_fullscreen);
		this.context = context;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_dialog);
		initView();
	}

	private void initView() {
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.dialog_bg);
		// Alpha runs from 0 to 255, so a value of 1 makes the root background nearly invisible.
		ll.getBackground().setAlpha(1);

		txtMessage = (TextView) this.findViewById(R.id.txt_dialog_message);
		butLeft = (Button) this.findViewById(R.id.dialog_butOk);
		butLeft.setOnClickListener(this);
		butRight = (Button) this.findViewById(R.id.dialog_butCancel);
		butRight.setOnClickListener(this);
		butSubmit = (Button) this.findViewById(R.id.dialog_butSumit);
		butSubmit.setOnClickListener(this);

		butOne = (Button) this.findViewById(R.id.dialog_one_but);
		butTwo = (Button) this.findViewById(R.id.dialog_two_but);
		butThree = (Button) this.findViewById(R.id.dialog_three_but);
		butOne.setOnClickListener(this);
		butTwo.setOnClickListener(this);
		butThree.setOnClickListener(this);

		linearBut1 = (LinearLayout) findViewById(R.id.linear_dialog_oneBut);
		linearBut2 = (LinearLayout) findViewById(R.id.linear_dialog_twoBut);
		linearBut3 = (LinearLayout) findViewById(R.id.linear_dialog_threeBut);

		// The buttons in removed rows stay assigned and keep their listeners, so setters for them
		// still run without error but change nothing on screen.
		if(type==1){
			ll.removeView(linearBut2);
			ll.removeView(linearBut3);
		}else if(type==2){
			ll.removeView(linearBut1);
			ll.removeView(linearBut3);
		}else{
			ll.removeView(linearBut1);
			ll.removeView(linearBut2);
		}
	}

	public void setDialogBtClickinterfaceListen(
			DialogBtClickinterfaceListen mymDialogBtClickinterfaceListen) {
		this.mDialogBtClickinterfaceListen = mymDialogBtClickinterfaceListen;
	}

	@Override
	public void onClick(View v) {
		// Each callback is reached by two ids: ok or one-button calls DialogLeftBTOnClick,
		// three-button or cancel calls DialogRightBTOnClick, and submit or two-button calls
		// DialogOneButton. With no listener set, a click does nothing, and the dialog is never
		// closed here.
		switch (v.getId()) {
		case R.id.dialog_butOk:
		case R.id.dialog_one_but:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogLeftBTOnClick();
			}
			break;
		case R.id.dialog_three_but:
		case R.id.dialog_butCancel:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogRightBTOnClick();
			}
			break;
		case R.id.dialog_butSumit:
		case R.id.dialog_two_but:
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.DialogOneButton();
			}
			break;
		}
	}

	/**
	 * 提供按钮的回调使用
	 */
	public interface DialogBtClickinterfaceListen {
		public void DialogLeftBTOnClick();

		public void DialogRightBTOnClick();

		public void DialogOneButton();

		public void callBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// callBack runs before the event is handed to super, so the dialog's default back handling
		// still runs after the listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDialogBtClickinterfaceListen != null) {
				mDialogBtClickinterfaceListen.callBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setDialogMessage(String message) {
		txtMessage.setText(message);
	}

	public void setDialogTitle(int title) {
		txtTitle.setText(title);
	}

	public void setDialogMessage(int message) {
		txtMessage.setText(message);
	}

	public void setDialogLeftButText(int text) {
		butLeft.setText(text);
	}

	public void setDialogRightButText(int text) {
		butRight.setText(text);
	}

	public void setDialogLeftButText(String text) {
		butLeft.setText(text);
	}

	public void setDialogRightButText(String text) {
		butRight.setText(text);
	}

	public void setDialogSubmitButText(String text) {
		butSubmit.setText(text);
	}

	public void setDialogSubmitButText(int text) {
		butSubmit.setText(text);
	}

	public void setDialogOneButText(String text) {
		butOne.setText(text);
	}

	public void setDialogOneButText(int text) {
		butOne.setText(text);
	}

	public void setDialogTwoButText(String text) {
		butTwo.setText(text);
	}

	public void setDialogTwoButText(int text) {
		butTwo.setText(text);
	}

	public void setDialogThreeButText(String text) {
		butThree.setText(text);
	}

	public void setDialogThreeButText(int text) {
		butThree.setText(text);
	}

	/**
	 * cancel() dismisses the dialog and, unlike dismiss(), also notifies any cancel listener set
	 * on it.
	 */
	public void DialogCancel() {
		this.cancel();
	}

}
