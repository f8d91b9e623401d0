/*
 * Product search page with a text field and a search button. Tapping the button trims the text,
 * broadcasts it under action "productSearch", and pops this page 100 ms later. onDestroy hides the
 * soft keyboard for the text field.
 */
package com.quamerio.base.lynx.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.guoxuelian.R;

/**
 * Suppressed because of the argument-taking constructor; the framework re-creates fragments only
 * through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class LynxProductListLayoutSearchFragment extends AppsRootFragment implements View.OnClickListener{
	private FragmentActivity mContext;
	private TextView  search_tv_search;
	private EditText search_et_search;
	public LynxProductListLayoutSearchFragment() {
		super();
	}
	public LynxProductListLayoutSearchFragment(
			AppsFragmentActivity paramAppsFragmentActivity, int containerId) {
		super(paramAppsFragmentActivity, containerId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view =inflater.inflate(R.layout.fragment_base_lynx_product_search, container, false);
		search_et_search=(EditText) view.findViewById(R.id.search_et_search);
		search_tv_search=(TextView) view.findViewById(R.id.search_tv_search);
		 search_tv_search.setOnClickListener(this);
		return view;
	}
    @Override
    public void onResume() {
    	super.onResume();
    	super.showNavigationBar(true);
    	// mContext comes from onCreate, which the framework always calls before onResume.
    	setTitle(mContext.getResources().getString(R.string.product));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mContext=getActivity();
    }
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.search_tv_search:
			  // Trimming turns "  shoes " into "shoes", and input made only of spaces into "".
			  String searchstr=search_et_search.getText().toString().trim();
			  // Both branches send the same broadcast, so an empty query is also sent, as an empty
			  // string, before the page closes.
			  if (TextUtils.isEmpty(searchstr)) {
				  searchstr="";
				  Intent intent = new Intent();
				    intent.putExtra("text",searchstr);
				    intent.setAction("productSearch");
				    mContext.sendBroadcast(intent);
				    // The pop waits 100 ms after the broadcast and runs on the calling thread's
				    // looper.
				    new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
								navigationFragment.pop();
						}
					}, 100L);
			} else {
				 Intent intent = new Intent();
			      intent.putExtra("text",searchstr);
			      intent.setAction("productSearch");
			      mContext.sendBroadcast(intent);
			      new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
								navigationFragment.pop();
						}
					}, 100L);
				
			}
			  
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onDestroy() {
		// Uses the text field's window token, so the view must have been created before this page
		// is destroyed.
		AppsCommonUtil.hideKeyboard(mContext, search_et_search.getWindowToken());
		super.onDestroy();
	}
	
}
