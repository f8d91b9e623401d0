/*
 * Content page that shows a PageInfo passed in the fragment arguments: its title, an optional
 * price and rating block, and its detail description rendered as HTML in a WebView.
 */
package com.quamerio.shell.tabs.photo_gallery.base;

import android.annotation.SuppressLint;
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
public class Photo_Gallery_LayoutDetail_Content_Fragment extends
		AppsNormalFragment {
	private FragmentActivity mContext;

	@SuppressLint("ValidFragment")
	public Photo_Gallery_LayoutDetail_Content_Fragment(
			AppsRootFragment rootFragment, int containerId) {
		super(rootFragment, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		mContext = this.getActivity();
		mContext.findViewById(R.id.sharedButton);
		
		
		View view = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_base_content, container,
				false);
		
		initView(view);
		return view;
	}

	public void initView(View view) {
		// Both values come from getArguments(), so the caller must set a bundle holding a
		// serializable "pageinfo" before the view is created; getBoolean yields false when
		// "show_price" is absent.
		PageInfo pageinfo = (PageInfo) getArguments().getSerializable(
				"pageinfo");
		boolean show_price = getArguments().getBoolean("show_price");

		TextView textView_Title = (TextView) view
				.findViewById(com.apps.qr_codescan.R.id.textview_title);
		textView_Title.setText(pageinfo.getTitle());

		
		String pictureString = pageinfo.getPicture1();
		if ( pictureString!= null && pictureString.trim().length() > 0) {
			
		}

		ViewGroup priceView = (ViewGroup) view.findViewById(R.id.priceview);
		// When show_price is false the price block is left untouched and keeps whatever visibility
		// the layout gives it.
		if (show_price) {
			priceView.setVisibility(View.VISIBLE);

			AppsRatingView ratingView = (AppsRatingView) priceView
					.findViewById(R.id.ratingview);
			ratingView.setRating(pageinfo.getRating1());

			TextView textivew_price = (TextView) priceView
					.findViewById(R.id.textivew_price);
			textivew_price.setText(pageinfo.getPrice());
		}

		WebView myshow_description = (WebView) view
				.findViewById(R.id.myshow_description);
		// loadDataWithBaseURL treats the description as HTML markup in UTF-8 rather than as a URL
		// to fetch.
		myshow_description.loadDataWithBaseURL(
				"", pageinfo.getDetailDescription(), "text/html",
				"UTF-8", "");

	}
}
