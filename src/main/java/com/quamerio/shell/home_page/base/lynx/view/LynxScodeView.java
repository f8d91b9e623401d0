/*
 * Builds a header bar from an inflated layout holding a scan icon and a search text, and turns
 * taps on them into fragment navigation. Each constructor stores the root fragment before calling
 * init. Both click handlers push their new fragment through that root fragment's
 * navigationFragment, with true as the second argument.
 */
package com.quamerio.shell.home_page.base.lynx.view;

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

public class LynxScodeView extends LynxBaseView {

	private ImageView mImageView_scan_qrcode;
	private TextView tv_search;
	private View view;

	public LynxScodeView(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	public LynxScodeView(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	@Override
	public void init() {
		// The layout is inflated with no parent, so its own root layout params are dropped. The
		// MATCH_PARENT params built next make it fill this view when it is added at the end of
		// init.
		view = ((LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_home_page_base_scode_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mImageView_scan_qrcode = (ImageView) view
				.findViewById(R.id.homepage15_img_er_wei);
		mImageView_scan_qrcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SQScan_QRCodeLayout1Fragment mSQScan_QRCodeLayout1Fragment = new SQScan_QRCodeLayout1Fragment();
				mAppsRootFragment.navigationFragment.pushNext(mSQScan_QRCodeLayout1Fragment,
						true);

			}
		});
		tv_search = (TextView) view.findViewById(R.id.homepage15_tv_search);
		tv_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				Home_PageLayoutBaseLynxSearchTextFragment mFragment_search = new Home_PageLayoutBaseLynxSearchTextFragment();
				// The search fragment gets its tab id through a Bundle under the key
				// customizeTabId. The Bundle is attached before the fragment is pushed, so it is
				// in place when the fragment reads its arguments.
				Bundle bundle_search = new Bundle();
				bundle_search.putString("customizeTabId", "dsfdsf");
				mFragment_search.setArguments(bundle_search);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_search, true);
			}
		});
		addView(view, params);
	}

}
