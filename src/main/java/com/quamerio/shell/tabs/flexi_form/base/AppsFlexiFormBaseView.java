/*
 * Base for flexi-form field views: a LinearLayout holding the field definition, the host Activity
 * and the last validation message. Its overridable hooks default to accepting any input and
 * reporting no value.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quamerio.base.vo.nh.FlexiForm;

import java.util.Map;

public abstract class AppsFlexiFormBaseView extends LinearLayout {
	
	public FlexiForm mFlexiForm;

	protected Activity mMainActivity;
	
	//如果为空则无错
	protected String UnValidInputTitle;

	public AppsFlexiFormBaseView(Context context) {
		this(context, null);
	}

	public AppsFlexiFormBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or this cast throws ClassCastException.
		mMainActivity = (Activity) context;
	}

	public void onCreate(Bundle savedInstanceState) {

	}

	public void onDestroy() {
		// Drops the Activity reference; the other lifecycle hooks here do nothing.
		mMainActivity = null;
	}

	public void onStop() {
	}

	public void onPause() {
		
	}

	public void onResume() {
		
	}

	public void onStart() {
		
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public boolean isValidInput() {
		return true;
	}
	
	/**
	 * 初始化界面，空值，默认。
	 * */
	public void SetInputValueEmpty() {
		UnValidInputTitle = null;
	}
	
	public void SetisValidInputEmpty() {
		UnValidInputTitle = null;
	}
	
	public String GetisValidInputTitle(){
		
		return UnValidInputTitle;
	}
	
	public void HideKeyboard() {
	}
	
	public void SetSaveInputValue(String Save) {
	}
	
	public String SaveInputValue() {
		return null;
	}
	
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		this.mFlexiForm = myFlexiForm ;
	}
	
	
	public Map<String, String> GetUpLoadValues(){
		// The default is null, while the subclasses here return a map that may be empty, so
		// callers must allow both.
		return null;
	}
	
}
