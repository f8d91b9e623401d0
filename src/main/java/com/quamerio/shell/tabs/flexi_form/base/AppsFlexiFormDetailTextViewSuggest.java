/*
 * Read-only row showing a name next to a time value. The layout is inflated and attached in both
 * constructors, so SetContentTitle works right after construction.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsDateUtil;
import com.quamerio.guoxuelian.R;

public class AppsFlexiFormDetailTextViewSuggest extends AppsFlexiFormBaseView {
	private View mView;
	private Context mContext;
	private TextView textView1_date;
	private TextView textView2_date;

	public AppsFlexiFormDetailTextViewSuggest(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public AppsFlexiFormDetailTextViewSuggest(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * Called from both constructors, binding the name and time text views before anything else can
	 * use them.
	 */
	public void initView() {
	
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mView = inflater.inflate(
				R.layout.fragment_tabs_flexi_form_base_layout1_detail_textview_suggest_view, null);
		textView1_date = (TextView) mView
				.findViewById(R.id.apps_flexiform_txtsuggest_name);  
		textView2_date = (TextView) mView
				.findViewById(R.id.apps_flexiform_txtsuggest_date);  
		addView(mView,params);
		  
	}
		
      /**
       * The long is converted to text by AppsDateUtil.getLongSecondFromString before display, so
       * the caller passes the raw number rather than formatted text.
       */
      public void SetContentTitle(String title,long data){ 
    	  textView1_date.setText(title);  
    	  textView2_date.setText(AppsDateUtil.getLongSecondFromString(data));  
      }
}
