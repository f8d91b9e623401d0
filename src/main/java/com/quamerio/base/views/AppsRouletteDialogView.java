/*
 * A dialog that asks for a name and a phone number and reports its two buttons and the back key to
 * an AppsDialogView.DialogBtClickinterfaceListen. Its views are looked up in onCreate, which
 * Dialog runs on show or create, so the setters that touch views work only after that. Clicking a
 * button does not check input or close the dialog. The caller decides when to run isValid, reads
 * the fields through getUserName and getPhoneNumber, and closes the dialog with DialogCancel.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.guoxuelian.R;

public class AppsRouletteDialogView extends Dialog implements android.view.View.OnClickListener {

	private TextView roulette_txt_dialog_title;
	private TextView roulette_txt_dialog_message;
	Context context;
	/**
	 * When this is null, a button press only hides the keyboard.
	 */
	AppsDialogView.DialogBtClickinterfaceListen mDialogBtClickinterfaceListen;
	private TextView roulette_dialog_butOk;
	private TextView roulette_dialog_butCancel;
	private Context mContext ;
	private EditText roulette_Name,roulette_phone;
	/**
	 * Cached from the constructor's context and used by isValid for the toast texts.
	 */
	private Resources resources;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roulette_base_dialog);

		initView();
	}

	public AppsRouletteDialogView(Context context) {
		// The dialog_lottery style is fixed here, so every instance shares the same window theme.
		super(context, R.style.dialog_lottery);
		this.context = context;
		this.mContext = context;
		resources = mContext.getResources();
	}

	private void initView() {
		roulette_txt_dialog_title = (TextView) findViewById(R.id.roulette_txt_dialog_title);
		roulette_txt_dialog_message = (TextView) findViewById(R.id.roulette_txt_dialog_message);
		roulette_Name = (EditText)findViewById(R.id.roulette_test);
		roulette_phone=(EditText)findViewById(R.id.roulette_phone);
		roulette_dialog_butOk = (TextView) findViewById(R.id.roulette_dialog_butOk);
		roulette_dialog_butCancel = (TextView) findViewById(R.id.roulette_dialog_butCancel);

		roulette_dialog_butOk.setOnClickListener(this);
		roulette_dialog_butCancel.setOnClickListener(this);

	}

	/**
	 * Both buttons first hide the soft keyboard using the name field's window token. OK maps to
	 * DialogLeftBTOnClick and Cancel maps to DialogRightBTOnClick, and the dialog stays open after
	 * either one.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.roulette_dialog_butOk:
			AppsCommonUtil.hideKeyboard(mContext,roulette_Name.getWindowToken());

			if (mDialogBtClickinterfaceListen != null)
				mDialogBtClickinterfaceListen.DialogLeftBTOnClick();
			break;
		case R.id.roulette_dialog_butCancel:
			AppsCommonUtil.hideKeyboard(mContext,roulette_Name.getWindowToken());
			if (mDialogBtClickinterfaceListen != null)
				mDialogBtClickinterfaceListen.DialogRightBTOnClick();
			break;
		}
	}

	/**
	 * Checks stop at the first failure, which shows a toast and returns false. The order is: name
	 * empty, phone empty, phone length not 11 (by AppsCommonUtil.getCharCount), then name longer
	 * than 10 (by AppsCommonUtil.getWordCount). For example, name "Li" with a 10-digit phone fails
	 * the third check.
	 */
	public boolean isValid(){
		String str_phone = roulette_phone.getText().toString();
		String str_name=roulette_Name.getText().toString();
		if (TextUtils.isEmpty(str_name)) {
			Toast.makeText(mContext,
					resources.getString(R.string.lottty_sname_is_empty),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if (TextUtils.isEmpty(str_phone)) {
			Toast.makeText(mContext,resources.getString(R.string.phone_number_is_empty)
					, 500).show();
			return false;
		}

		if (AppsCommonUtil.getCharCount(str_phone.toString()) != 11) {
			Toast.makeText(mContext, resources.getString(R.string.phone_length_is_invail), 500)
					.show();
			return false;
		}
		if (AppsCommonUtil.getWordCount(str_name) > 10) {
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.ssname) + resources.getString(R.string.not_exceed)
					+ "10" + resources.getString(R.string.ge_zifu),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * On back, the listener's callBack runs first, and then the default key handling still
	 * proceeds.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 
			 if (mDialogBtClickinterfaceListen != null)
					mDialogBtClickinterfaceListen.callBack();
			 
	        }
		 
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns the raw text with no checks applied, so call isValid first if the value must be
	 * usable.
	 */
	public String getUserName(){
	    return roulette_Name.getText().toString();
	}	
	
	public String getPhoneNumber(){
	    return roulette_phone.getText().toString();
	}

	public void setDialogBtClickinterfaceListen(
			AppsDialogView.DialogBtClickinterfaceListen mymDialogBtClickinterfaceListen) {
		this.mDialogBtClickinterfaceListen = mymDialogBtClickinterfaceListen;
	}

	public void setDialogTitle(String txtTitle) {
		roulette_txt_dialog_title.setText(txtTitle);
	}

	public void setDialogMessage(String txtMessage) {
		roulette_txt_dialog_message.setText(txtMessage);
	}

	/**
	 * Takes a string resource id, not literal text, as do setDialogRightButText below.
	 */
	public void setDialogLeftButText(int txtOklabel) {
		roulette_dialog_butOk.setText(txtOklabel);
	}

	public void setDialogRightButText(int txtCancellabel) {
		roulette_dialog_butCancel.setText(txtCancellabel);
	}

	/**
	 * Dialog.cancel also fires any OnCancelListener set on this dialog.
	 */
	public void DialogCancel() {
		cancel();
	}

}
