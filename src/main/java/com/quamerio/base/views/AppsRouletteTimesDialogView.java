/*
 * A one-button message dialog that forwards its button press to an
 * AppsDialogView.DialogBtClickinterfaceListen as DialogOneButton. Its views are bound in onCreate,
 * so the message and button setters need the dialog to have been shown or created first. The press
 * does not close the dialog; the caller does that with DialogCancel.
 */
package com.quamerio.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

public class AppsRouletteTimesDialogView extends Dialog implements android.view.View.OnClickListener{

	Context context;
	AppsDialogView.DialogBtClickinterfaceListen mDialogBtClickinterfaceListen;
	private Context mContext;
	private Resources resources;
	private TextView times_message;
	private TextView times_sure;

	public AppsRouletteTimesDialogView(Context context) {
		// Uses the same dialog_lottery style as AppsRouletteDialogView.
		super(context, R.style.dialog_lottery);
		this.context = context;
		this.mContext = context;
		resources = mContext.getResources();
	}

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roulette_base_times_base_dialog);
        initView();
	}
	
	private void initView() {
		times_message = (TextView)findViewById(R.id.times_message);
		times_sure =(TextView)findViewById(R.id.times_sure);
		times_sure.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.times_sure:
			if (mDialogBtClickinterfaceListen != null){
				mDialogBtClickinterfaceListen.DialogOneButton();
			}
			break;

		default:
			break;
		}
		
	}
	
	public void DialogCancel() {
		cancel();
	}
	
	/**
	 * This overload takes literal text, and the int overload below takes a string resource id.
	 */
	public void setTimesDialogMessage(String txtOklabel) {
		times_message.setText(txtOklabel);
	}
	
	public void setTimesDialogMessage(int txtOklabel) {
		times_message.setText(txtOklabel);
	}
	
	/**
	 * The argument is a string resource id.
	 */
	public void setDialogTimesSubmitButText(int sure) {
		times_sure.setText(sure);
	}
	
	public void setDialogBtClickinterfaceListen(
			AppsDialogView.DialogBtClickinterfaceListen mymDialogBtClickinterfaceListen) {
		this.mDialogBtClickinterfaceListen = mymDialogBtClickinterfaceListen;
	}

}
