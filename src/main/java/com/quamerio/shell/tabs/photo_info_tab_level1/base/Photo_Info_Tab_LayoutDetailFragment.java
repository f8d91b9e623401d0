/*
 * Shows the details of one list item. onAttach keeps the host activity, and onCreateView inflates
 * the detail layout and passes it to initView. initView reads a serialized "pageinfo" item and a
 * "show_price" flag from the fragment arguments. It fills in the title, shows the price panel with
 * rating and price only when the flag is set, and renders the item's detail description as HTML in
 * a WebView.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.base;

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

/**
 * @说明 文章详细信息
 * 
 */
@SuppressLint("ValidFragment")
public class Photo_Info_Tab_LayoutDetailFragment extends AppsNormalFragment {
	private FragmentActivity mContext;

	@SuppressLint("ValidFragment")
	public Photo_Info_Tab_LayoutDetailFragment(AppsRootFragment newsroot,
			int backgroundResources) {
		
		super(newsroot, backgroundResources);
	}

	/**
	 * <初始化Fragement的Activity>
	 * 
	 * @param activity
	 */

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast needs the host to be a FragmentActivity, or it throws ClassCastException;
		// onCreateView relies on this field, which is set because onAttach runs before view
		// creation.
		this.mContext = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rightbutton = mContext.findViewById(R.id.sharedButton);
		View rootView = inflater.inflate(
				R.layout.fragment_tabs_photo_info_tab_level1_base_detail,
				container, false);
		initView(rootView);
		return rootView;	
	}


	/**
	 * Arguments must be set and must hold a non-null "pageinfo", or the title lookup throws
	 * NullPointerException; a missing "show_price" key reads as false.
	 */
	public void initView(View rootView) {
		// 获取传过来的对象
		PageInfo pageinfo = (PageInfo) getArguments().getSerializable("pageinfo");
		boolean show_price = getArguments().getBoolean("show_price");
		// 标题
		TextView textView_Title =  (TextView) rootView.findViewById(com.apps.qr_codescan.R.id.textview_title);
		textView_Title.setText(pageinfo.getTitle());

		String photourl = pageinfo.getPicture1();
		if (photourl != null)
		{
			if (photourl.trim().length() > 0) {
				
			}

		}
		ViewGroup priceviewGroup = (ViewGroup) rootView.findViewById(R.id.priceview);
		// When the flag is false the visibility is left untouched, so the panel keeps whatever the
		// layout declares.
		if (show_price) 
		{
			priceviewGroup.setVisibility(View.VISIBLE);
			//评级
			AppsRatingView ratingView = (AppsRatingView) priceviewGroup.findViewById(R.id.ratingview);
			ratingView.setRating((float) pageinfo.getRating1());
			// 价格
			TextView priceView = (TextView) priceviewGroup.findViewById(R.id.textivew_price);
			priceView.setText(pageinfo.getPrice());
		}
		
		// 描述
		WebView webview = (WebView) rootView.findViewById(R.id.myshow_description);
		String detail = pageinfo.getDetailDescription();

		// The detail text is handed to the WebView as HTML markup decoded as UTF-8.
		webview.loadDataWithBaseURL("",detail, "text/html", "UTF-8", "");
	}
}
