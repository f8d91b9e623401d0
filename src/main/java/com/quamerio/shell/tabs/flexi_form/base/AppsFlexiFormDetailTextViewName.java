/*
 * Read-only row that shows a title and its value. Both constructors inflate and attach the layout
 * at once, so SetContentTitle can be called right after construction.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

public class AppsFlexiFormDetailTextViewName extends AppsFlexiFormBaseView {
	private View mView;
	private Context mContext;
	private TextView textView1;
	private TextView textView2;

	public AppsFlexiFormDetailTextViewName(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public AppsFlexiFormDetailTextViewName(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * Called from both constructors. Calling it again attaches another inflated copy and repoints
	 * both text fields to that copy.
	 */
	public void initView() {
	
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mView = inflater.inflate(
				R.layout.fragment_tabs_flexi_form_base_detail_textview_name_view, null);
		textView1 = (TextView) mView
				.findViewById(R.id.apps_flexiform_txtname);  
		textView2 = (TextView) mView
				.findViewById(R.id.apps_flexiform_txtname_con);  
		addView(mView,params);
		  
	}
		
      /**
       * The title gets two spaces and a colon appended, so "Name" shows as "Name  :"; the body is
       * shown unchanged.
       */
      public void SetContentTitle(String title,String body){ 
    	  textView1.setText(title +"  :");  
    	  textView2.setText(body); 
      }
}
