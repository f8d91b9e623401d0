/*
 * Shows one page entry passed in the fragment arguments: its title, an optional price and rating
 * block, and its HTML description in a WebView. onAttach stores the hosting activity before
 * onCreateView builds the layout and initView fills it.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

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

public class Photo_Info_Tab_Level2_LayoutDetailFragment extends
		AppsNormalFragment {
	private FragmentActivity mContext;

	public Photo_Info_Tab_Level2_LayoutDetailFragment(AppsRootFragment root,
			int container) {
		super(root, container);
	}

	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext.findViewById(R.id.sharedButton);
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_base_detail, container, false);
		initView(view);
		return view;
	}

	/**
	 * Requires arguments that hold a serializable PageInfo under "pageinfo"; a missing
	 * "show_price" reads as false.
	 */
	public void initView(View view) {
		PageInfo pageinfo = (PageInfo) getArguments().getSerializable("pageinfo");
		boolean show_price=getArguments().getBoolean("show_price");
		TextView textView_Title=(TextView) view.findViewById(com.apps.qr_codescan.R.id.textview_title);
		textView_Title.setText(pageinfo.getTitle());
		if (pageinfo.getPicture1() != null) {
			pageinfo.getPicture1().trim().length();
		}
		ViewGroup view_pricerating= (ViewGroup) view.findViewById(R.id.priceview);
		// Without the flag, the price block keeps whatever visibility the layout gives it.
		if (show_price) {
			view_pricerating.setVisibility(View.VISIBLE);
			AppsRatingView appsRatingView=(AppsRatingView) view_pricerating.findViewById(R.id.ratingview);
			appsRatingView.setRating(pageinfo.getRating1());
			TextView textview_price=(TextView) view_pricerating.findViewById(R.id.textivew_price);
			textview_price.setText(pageinfo.getPrice());
		}
		
		WebView webview=(WebView) view.findViewById(R.id.myshow_description);
		// The description is loaded as UTF-8 HTML with an empty base URL and no history URL.
		webview.loadDataWithBaseURL("", pageinfo.getDetailDescription(), "text/html", "UTF-8", "");
		
	}

}
