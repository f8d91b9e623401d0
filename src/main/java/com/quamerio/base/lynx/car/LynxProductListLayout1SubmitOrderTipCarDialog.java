/*
 * Full-screen dialog on base_dialog1 that shows a message and a back-to-cart text whose tap goes
 * to the listener given at construction. The message is applied in onCreate, so setTextContext
 * takes effect only when called before the dialog is first shown, and an empty value keeps the
 * layout's text.
 */
package com.quamerio.base.lynx.car;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

public class LynxProductListLayout1SubmitOrderTipCarDialog extends Dialog {
	private View.OnClickListener onClickListener;
	private String textContext;
	private TextView tvBackToCar;

	/**
	 * Unlike the other constructors, this one sets no content view and no listener.
	 */
	protected LynxProductListLayout1SubmitOrderTipCarDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public LynxProductListLayout1SubmitOrderTipCarDialog(Context context,
			int theme) {
		super(context, theme);
		setContentView(R.layout.base_dialog1);
	}

	public LynxProductListLayout1SubmitOrderTipCarDialog(Context context,
			View.OnClickListener onClickListener) {
		this(context, R.style.dialog_fullscreen);
		this.onClickListener = onClickListener;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvBackToCar = (TextView) findViewById(R.id.txt_back_to_car);
		tvBackToCar.setOnClickListener(onClickListener);
		
		TextView txtContext = (TextView) findViewById(R.id.txt_context);
		if (!TextUtils.isEmpty(textContext)) {
			txtContext.setText(textContext);
		}
	}

	public void setTextContext(String s) {
		this.textContext = s;
	}
	
	public void setBottomContext(String s){
		// tvBackToCar is found in onCreate, so this works only after the dialog has been created.
		tvBackToCar.setText(s);
	}

}
