/*
 * Displays an HTML page of member benefits in a WebView. The markup comes from the fragment
 * arguments under the key "mMemberVo", and the screen title is fixed.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.guoxuelian.R;

@SuppressLint("ValidFragment")
public class MemberLayout1Fragment_VipApplyJoinDetail extends AppsRootFragment {



	private WebView mWebView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_tabs_member_layout1_vipapply_jiondetail_view, container, false);

		initView(view);
		return view;
	}
	public MemberLayout1Fragment_VipApplyJoinDetail() {
		super();
	}
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Passes the hosting activity and the container view id through to AppsRootFragment.
	 */
	public MemberLayout1Fragment_VipApplyJoinDetail(AppsFragmentActivity mAppsFragmentActivity, int layoutViewId) {
		super(mAppsFragmentActivity, layoutViewId);

	}
	@Override
	public void onResume() {
		super.onResume();

		setTitle("会员权益");
	}
	public void initView(View rootView) {

		// Arguments must be set before the view is created; the value is cast to String and holds
		// HTML, not a MemberVo.
		String scorerule = (String) this.getArguments().get("mMemberVo");

		mWebView = (WebView) rootView.findViewById(R.id.webView_detail_vip);
		if (scorerule != null) {
            // Loads the markup as UTF-8 HTML with an empty base URL; with no value, the WebView
            // stays blank.
            mWebView.loadDataWithBaseURL("", scorerule, "text/html", "UTF-8", "");

		}

	}

}
