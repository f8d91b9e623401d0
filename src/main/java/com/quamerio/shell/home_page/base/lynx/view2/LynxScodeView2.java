/*
 * Inflates a header bar and turns two taps into screen navigation through
 * mAppsRootFragment.navigationFragment. Tapping the scan image pushes a QR scan fragment, and
 * tapping the search text pushes a search fragment with arguments. Both constructors set
 * mAppsRootFragment and then call init; the click listeners read that field only when a tap
 * happens.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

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
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;

/**
 * 
 * Class: LynxScodeView2. <br>
 * 
 */
public class LynxScodeView2 extends LynxBaseView {

	private android.view.View view;
	private ImageView mImageView_scan_qrcode;
	private TextView tv_search;

	/**
	 * 
	 * Instantiates a new lynx scode view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param mAppsRootFragment
	 *            the m apps root fragment
	 */
	public LynxScodeView2(Context context, AttributeSet attrs, AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	/**
	 * 
	 * Instantiates a new lynx scode view.
	 * 
	 * @param context
	 *            the context
	 * @param mAppsRootFragment
	 *            the m apps root fragment
	 */
	public LynxScodeView2(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	@Override
	public void init() {

		// Inflating with a null parent means the layout root's own layout params are not applied;
		// the view is sized by the MATCH_PARENT params it is added with at the end of init.
		view = ((LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.fragment_home_page_base_scode_view2, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// 扫一扫
		mImageView_scan_qrcode = (ImageView) view.findViewById(R.id.homepage15_img_er_wei);
		mImageView_scan_qrcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new fragment instance is created on every tap, so nothing is reused between
				// scans.
				SQScan_QRCodeLayout1Fragment mSQScan_QRCodeLayout1Fragment = new SQScan_QRCodeLayout1Fragment();
				mAppsRootFragment.navigationFragment.pushNext(mSQScan_QRCodeLayout1Fragment, true);
			}
		});

		// 文字搜索
		tv_search = (TextView) view.findViewById(R.id.homepage15_tv_search);
		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Home_PageLayoutBaseLynxSearchTextFragment mFragment_search = new Home_PageLayoutBaseLynxSearchTextFragment();
				Bundle bundle_search = new Bundle();
				// The search fragment receives a fixed string under the key customizeTabId in its
				// arguments bundle.
				bundle_search.putString("customizeTabId", "dsfdsf");
				mFragment_search.setArguments(bundle_search);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_search, true);

			}
		});

		// Attaches the inflated layout so that it fills this view in both directions.
		addView(view, params);

	}

}
