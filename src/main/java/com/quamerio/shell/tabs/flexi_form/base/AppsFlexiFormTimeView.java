/*
 * Provides a time field for a flexible form. initView inflates one of two layouts and loads the
 * picker icon from the current skin's assets, falling back to a shared asset. It makes the button
 * area open a 24-hour TimePickerDialog that starts at the current time, and the chosen time is
 * written into edit_time. SetFlexiFormValue binds the label and the required marker.
 * SaveInputValue and GetUpLoadValues read the time back keyed by the form id, and isValidInput
 * checks only the required flag.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppsFlexiFormTimeView extends AppsFlexiFormBaseView implements View.OnClickListener{
	private TextView edit_time;
	private TextView txt_time;
	private TextView txt_time_inputRequired;
	private Context mContext;
	/**
	 * This Calendar is rebuilt on each click, only to give the picker its starting hour and
	 * minute.
	 */
	private Calendar c ;
	private RelativeLayout btn_time;
	private Button button_time;
	private View mView;
	public AppsFlexiFormTimeView(Context context) {
		super(context);
		mContext=context;

	}

	public AppsFlexiFormTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		// Only this constructor gives mFlexiForm a default empty object before SetFlexiFormValue
		// replaces it.
		mFlexiForm=new FlexiForm();
	}
	public void initView(int layout) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(layout==1){
			mView = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_layout1_time_view , null);
		}else{
			mView = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_layout2_time_view , null);
		}

		edit_time = (TextView)mView.findViewById(R.id.apps_flexiform_time);
		txt_time = (TextView)mView.findViewById(R.id.apps_flexiform_times_view);
		txt_time_inputRequired=(TextView) mView.findViewById(R.id.apps_flexiform_inputRequired);
		txt_time = (TextView)mView.findViewById(R.id.apps_flexiform_times_view);
		button_time=(Button)mView.findViewById(R.id.apps_flexiform_time_button);
		Bitmap  iconBitmap=null;
		// With a skin named blue, this becomes
		// assets/projectinfo/www/css/skin-blue/images/flexi-time.png.
		String iconPath ="assets/projectinfo/www/css/" + "skin-" + AppsDataInfo.getInstance(mContext).getHomePageSkin() + "/images" + "/flexi-time.png";
		try {
			iconBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, iconPath);
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
		// The shared icon is tried when the skin image threw IOException or came back null.
		if(iconBitmap==null){
			String sharedIconPath = "assets/projectinfo/www/css" + "/flexi-time.png";
			try {
				iconBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, sharedIconPath);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}		
		// iconBitmap can still be null here if both loads failed.
		button_time.setBackgroundDrawable(new BitmapDrawable(iconBitmap));	
		btn_time=(RelativeLayout) mView.findViewById(R.id.apps_flexiform_time_btn);
		// The whole RelativeLayout is the tap target; onClick dispatches on its id.
		btn_time.setOnClickListener(this);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss ");
		Date now = new Date();
		String date=formatter.format(now);

		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT  , LinearLayout.LayoutParams.FILL_PARENT);
		addView(mView,params );

	}


	/**
	 * set values from the InputType ,data when load data
	 */
	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		this.mFlexiForm=myFlexiForm;
		SetTitleCon(mFlexiForm.getInputLabel());
		// Only the exact value "1" shows the required marker.
		if(!TextUtils.isEmpty(mFlexiForm.getInputRequired())&&mFlexiForm.getInputRequired().equals("1")){
			txt_time_inputRequired.setVisibility(View.VISIBLE);
		}else{
			txt_time_inputRequired.setVisibility(View.GONE);
		}

	}
	public void SetTitleCon(String Con) {
		txt_time.setText( mFlexiForm.getInputLabel());

	}

	@Override
	public void SetSaveInputValue(String value) {
		// A null or empty value leaves the shown time unchanged.
		if(!TextUtils.isEmpty(value)){
			edit_time.setText(value);
		}
	}

	@Override
	public String SaveInputValue() {
		String value=edit_time.getText().toString();
		if(!TextUtils.isEmpty(value)){
			return value;
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This id is the only one handled; clicks from any other view do nothing.
		case R.id.apps_flexiform_time_btn:
			c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			// The final true selects the 24-hour picker, so hourOfDay runs from 0 to 23.
			new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Only the minute is zero-padded: 7:05 shows as "7:05" and 14:30 as "14:30".
					if(minute<10){
						edit_time.setText(hourOfDay+":0"+minute);
					}else
						edit_time.setText(hourOfDay+":"+minute);

				}
			}, hour, minute, true).show();
			break;
		}

	}

	@Override
	public boolean isValidInput() {
		AppsCommonUtil.hideKeyboard(mContext, edit_time.getWindowToken());
		// Whitespace-only text counts as empty, and only a required form ("1") fails on it.
		if(TextUtils.isEmpty(edit_time.getText().toString().trim())&&"1".equals(mFlexiForm.getInputRequired())){
			UnValidInputTitle=txt_time.getText().toString()+mContext.getResources().getString(R.string.empty);
			return false;
		}
		return true;
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		HashMap<String, String> hmp=new HashMap<String,String>();
		// The time string is keyed by the form id; an empty field gives an empty map.
		if(!TextUtils.isEmpty(edit_time.getText().toString())){
			hmp.put(mFlexiForm.getId(), edit_time.getText().toString());
		}
		return hmp;
	}

	@Override
	public void SetInputValueEmpty() {
		// Clearing the text makes SaveInputValue return null and GetUpLoadValues return an empty
		// map.
		edit_time.setText("");
		SetisValidInputEmpty();

	}

}
