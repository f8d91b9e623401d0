/*
 * Shows the PageInfo passed in the "pageinfo" argument: its title in a text view, an optional
 * rating and price block when "show_price" is true, and its detail description rendered as HTML in
 * a WebView.
 */
package com.quamerio.shell.tabs.photo_info_tab_level3.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

@SuppressLint("ValidFragment")
public  class Photo_Info_Tab_level3_LayoutDetailFragment extends AppsNormalFragment {
	private FragmentActivity mContext;

	/**
	 * The parent fragment and container id go to AppsNormalFragment; the lint check is suppressed
	 * because the fragment takes constructor arguments.
	 */
	@SuppressLint("ValidFragment")
	public Photo_Info_Tab_level3_LayoutDetailFragment(AppsRootFragment parent,
			int parentContainerID) {
		super(parent, parentContainerID);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		mContext = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContext.findViewById(R.id.sharedButton);
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_info_tab_level3_base_detail,
				container, false);
	
		initView(view);
		return view;
	}
	
	public void initView(View view) {
		Bundle bundle = getArguments();

		// The arguments must hold a serializable "pageinfo", or the setText below throws
		// NullPointerException; a missing "show_price" reads as false.
		PageInfo pageinfo = (PageInfo) bundle.getSerializable("pageinfo");
		boolean show_price = bundle.getBoolean("show_price");
		TextView textView_Title = (TextView) view
				.findViewById(com.apps.qr_codescan.R.id.textview_title);
		textView_Title.setText(pageinfo.getTitle());
		if (pageinfo.getPicture1() != null) {
			pageinfo.getPicture1().trim().length();
		}
		ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.priceview);

		// The price block is only ever made visible here; when show_price is false it keeps the
		// visibility the layout gives it.
		if (show_price) {
			viewGroup.setVisibility(View.VISIBLE);
			AppsRatingView ratingView = (AppsRatingView) viewGroup
					.findViewById(R.id.ratingview);
			ratingView.setRating(pageinfo.getRating1());
			TextView priceView = (TextView) viewGroup
					.findViewById(R.id.textivew_price);
			priceView.setText(pageinfo.getPrice());
		}

		WebView webview = (WebView) view.findViewById(R.id.myshow_description);
		// The description is loaded as UTF-8 HTML with an empty base URL and history URL.
		webview.loadDataWithBaseURL("", pageinfo.getDetailDescription(),
				"text/html", "UTF-8", "");
		
	}
}
