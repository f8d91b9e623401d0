/*
 * A placeholder view that inflates a single text label to fill the whole view and offers setters
 * that choose its message: a choice that depends on connectivity, a fixed empty-content,
 * no-network or products string, or text from the caller.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;

public class AppsEmptyView extends BaseView {

	private Context mContext;
	private Resources mResources;
	public TextView emptyTextView;
	private View view;

	
	public AppsEmptyView(Context context) {
		super(context);
		mContext= context;
		mResources = mContext.getResources();
		init();
	}
	
	public AppsEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		mContext= context;
		mResources = mContext.getResources();
		init();
	}

	private void init() {		
		LayoutInflater inflater =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Inflating with a null root drops the layout root's own layout parameters, so the
		// MATCH_PARENT params are supplied when the view is added.
		view = inflater.inflate(R.layout.base_empty_view, null);
		emptyTextView = (TextView)view.findViewById(R.id.mybase_emtyView_text);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view,params);
	}

	public void setEmptyShow(){
		// Connectivity is checked on each call, so the message reflects the network state at that
		// moment, not at construction.
		if(MainTools.isConnected(mContext)){
			emptyTextView.setText(mResources.getString(R.string.content_empty));
		}else{
			emptyTextView.setText(mResources.getString(R.string.no_connect));
		}
		
	}
	
	/**
	 * Sets the same text as the no-argument setEmptyContentShow() and skips the connectivity
	 * check.
	 */
	public void setOnlyEmptyShow(){
		emptyTextView.setText(mResources.getString(R.string.content_empty));
	}
	
	/**
	 * 显示空数据的情况
	 */
	public void setEmptyContentShow(){
		emptyTextView.setText(mResources.getString(R.string.content_empty));
	}
	
	/**
	 * 显示自定义的文字
	 * @param str
	 */
	public void setEmptyContentShow(String str){	
		emptyTextView.setText(str);
	}
	
	/**
	 * 显示没有网络时的数据
	 */
	public void setNotNetShow(){
		emptyTextView.setText(mResources.getString(R.string.no_connect));
	}

	public void setProductsfallShow() {
		emptyTextView.setText(mResources.getString(R.string.products_fall));
		
	}
	
}
