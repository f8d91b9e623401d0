/*
 * Lets the user type a merchant search term and broadcasts it with the action "shopSearch" plus
 * the app ID, using the extra "text". It closes itself 100 ms later. The activity is taken in
 * onCreate and the input views are bound in onCreateView. onClick sends the broadcast and
 * onDestroy hides the keyboard.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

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
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.guoxuelian.R;

/**
 * 商家搜索
 *
 */
@SuppressLint("ValidFragment")
public class LynxAbout_MerchantLayout1_SearchFragment extends AppsRootFragment implements View.OnClickListener {

	/**
	 * Set in onCreate and used for the title, the broadcast and hiding the keyboard.
	 */
	private FragmentActivity mContext;

	private EditText search_et_search;

	private TextView search_tv_search;

	public LynxAbout_MerchantLayout1_SearchFragment(AppsFragmentActivity appsFragmentActivity, int containerId) {
		super(appsFragmentActivity, containerId);
	}

	public LynxAbout_MerchantLayout1_SearchFragment() {
		super();
	}
	
	
	@Override
	public void onDestroy() {
		// Hides the keyboard using the edit field's window token, so onCreateView must have run
		// before destroy.
		AppsCommonUtil.hideKeyboard(mContext,search_et_search.getWindowToken());
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_search_layout1_view, container, false);
		search_et_search = (EditText) view.findViewById(R.id.search_et_search);

		search_tv_search = (TextView) view.findViewById(R.id.search_tv_search);
		search_tv_search.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		super.showNavigationBar(true);
		// Title comes from the shop_feedback string resource on each resume.
		setTitle(mContext.getResources().getString(R.string.shop_feedback));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_tv_search) {

			// Trimmed, so input of only spaces is treated as empty.
			String text = search_et_search.getText().toString().trim();

			// Both branches send the same broadcast; an empty search sends "" in the "text" extra.
			if (TextUtils.isEmpty(text)) {
				text = "";
				Intent intent = new Intent();
				intent.putExtra("text", text);
				// The action includes the app ID, so only receivers registered for this app's
				// action get the term.
				intent.setAction("shopSearch" + AppsProjectInfo.getInstance(mContext).appID);
				mContext.sendBroadcast(intent);
				// Popping is posted 100 ms after the broadcast is sent.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						navigationFragment.pop();
					}
				}, 100);

			} else {
				Intent intent = new Intent();
				intent.putExtra("text", text);
				intent.setAction("shopSearch" + AppsProjectInfo.getInstance(mContext).appID);
				mContext.sendBroadcast(intent);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						navigationFragment.pop();
					}
				}, 100);

			}

		}

	}
}
