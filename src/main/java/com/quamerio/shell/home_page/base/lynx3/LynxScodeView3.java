/*
 * Builds a header view with two entry points: a scan icon that pushes a QR-code scan fragment and
 * a search field that pushes a search fragment, both onto the root fragment's navigation stack.
 * Both constructors set mAppsRootFragment before init, and the listeners read it when tapped. No
 * home model data is bound here.
 */
package com.quamerio.shell.home_page.base.lynx3;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.scan.qrcode.SQScan_QRCodeLayout1Fragment;
import com.quamerio.shell.home_page.base.lynx.search.Home_PageLayoutBaseLynxSearchTextFragment;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;

/**
 * 顶部view
 * 
 */
public class LynxScodeView3 extends LynxBaseViewLynx3 {

	private View view;
	private ImageView mImageView_scan_qrcode;
	private TextView tv_search;

	public LynxScodeView3(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	public LynxScodeView3(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	public void init() {
		// Inflated without a parent, so the MATCH_PARENT params take effect only through the
		// addView call at the end of init.
		view = ((LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_home_page_base_scode_view3, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 扫码
		mImageView_scan_qrcode = (ImageView) view
				.findViewById(R.id.homepage15_img_er_wei);
		mImageView_scan_qrcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SQScan_QRCodeLayout1Fragment mSQScan_QRCodeLayout1Fragment = new SQScan_QRCodeLayout1Fragment();
				mAppsRootFragment.navigationFragment.pushNext(
						mSQScan_QRCodeLayout1Fragment, true);
			}
		});
		// 查询
		tv_search = (TextView) view.findViewById(R.id.homepage15_tv_search);
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search fragment always gets the same constant customizeTabId argument;
				// nothing is read from the model.
				Home_PageLayoutBaseLynxSearchTextFragment mFragment_search = new Home_PageLayoutBaseLynxSearchTextFragment();
				Bundle bundle_search = new Bundle();
				bundle_search.putString("customizeTabId", "dsfdsf");
				mFragment_search.setArguments(bundle_search);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_search,
						true);
			}
		});
		addView(view, params);
	}

}
