/*
 * Shows the detail screen for one gallery item: the PageInfo and show_price flag read from its
 * arguments fill a title, an optional rating-and-price panel and an HTML description in a WebView.
 * The arguments bundle must be set before the view is created, because initView reads it without a
 * null check.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.base;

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
public class Photo_Gallery_Level2_LayoutDetail_Content_Fragment extends AppsNormalFragment{

	private FragmentActivity mContext;
	 
	@SuppressLint("ValidFragment")
	public Photo_Gallery_Level2_LayoutDetail_Content_Fragment(AppsRootFragment fragment,
			int rootResourceId) {
		super(fragment, rootResourceId);
	}
	@Override  
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for onCreateView, which runs after onAttach and looks up a view in the hosting
		// activity.
		mContext = (FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		@SuppressWarnings("unused")
		View tabbar = mContext.findViewById(R.id.sharedButton);
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_level2_base_content,container,false);  
		initView(view);
		return view;
	}
	public void initView(View view){
		// Both values come from the bundle built by the list fragment's onItemClick plus anything
		// its onPutArguments adds. A missing "pageinfo" gives null, and the setText call below
		// then throws. getBoolean returns false when "show_price" is absent.
		PageInfo pageinfo = (PageInfo) getArguments().getSerializable("pageinfo");	
		boolean show_price = getArguments().getBoolean("show_price");
		TextView textView_Title=(TextView) view.findViewById(com.apps.qr_codescan.R.id.textview_title);
		textView_Title.setText(pageinfo.getTitle());
		if (pageinfo.getPicture1()!=null && pageinfo.getPicture1().trim().length()>0) {
			
		}
		

		//评级框
		ViewGroup viewGroup=(ViewGroup)view.findViewById(R.id.priceview);
		// When show_price is false, the panel keeps whatever visibility the layout gives it.
		if (show_price) {
			viewGroup.setVisibility(View.VISIBLE);

			AppsRatingView ratingView=(AppsRatingView) viewGroup.findViewById(R.id.ratingview);
			ratingView.setRating(pageinfo.getRating1());
			TextView priceView=(TextView) viewGroup.findViewById(R.id.textivew_price);
			priceView.setText(pageinfo.getPrice());
			
		}
		WebView webview=(WebView)view.findViewById(R.id.myshow_description);
		// The description is HTML text rendered in place with an empty base URL, not a page
		// fetched by URL.
		webview.loadDataWithBaseURL("", pageinfo.getDetailDescription(), "text/html", "UTF-8","");   
	}
}
