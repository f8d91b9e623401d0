/*
 * Shows the form's description as HTML in a WebView instead of collecting input, so it always
 * passes validation. initView must run before SetFlexiFormValue, because loading the HTML needs
 * the WebView that initView binds.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.guoxuelian.R;

public class AppsFlexiFormIntorTextView extends AppsFlexiFormBaseView {

	
	private View mView;
	private Context mContext;
	private WebView edit_view;
	public AppsFlexiFormIntorTextView(Context context) {
		super(context);
		mContext = context;
	}
	public AppsFlexiFormIntorTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;

	}
	/**
	 * The same layout is inflated whatever layout value is passed.
	 */
	public void initView(int layout){
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mView = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_layout1_introtextview_view,null);
		
		edit_view = (WebView) mView.findViewById(R.id.textview_apps);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		addView(mView,params);
	}
	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
	
		mFlexiForm = myFlexiForm;
		
		// Stores the form first, because SetTitleCon reads its description from mFlexiForm.
		SetTitleCon(mFlexiForm.getFormDesc());
	}
	public void SetTitleCon(String Con){
		// The HTML comes from mFlexiForm's description and is loaded as text/html in UTF-8.
		edit_view.loadDataWithBaseURL("", mFlexiForm.getFormDesc(), "text/html", "UTF-8", "");
		
		
	}
	@Override
	public  boolean isValidInput(){
	
		return true;
	}

	
	
}
