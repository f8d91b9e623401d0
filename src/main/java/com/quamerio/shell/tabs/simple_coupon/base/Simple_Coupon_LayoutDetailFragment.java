/*
 * Shows the details of one coupon from the "pageinfo" and "show_price" fragment arguments. The
 * parent list fragment sets these arguments before pushing this screen. It fills a title, an image
 * loaded from the coupon's picture URL, and an optional block with the rating and price. The HTML
 * description is rendered in a WebView.
 */
package com.quamerio.shell.tabs.simple_coupon.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

public class Simple_Coupon_LayoutDetailFragment extends AppsNormalFragment {

	private FragmentActivity mContext;
	public Simple_Coupon_LayoutDetailFragment(AppsRootFragment Parentfragment,
			int nTabButtonID) {
		super(Parentfragment, nTabButtonID);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the image loader, which is called in initView. Android attaches the fragment
		// before onCreateView, so the context is set by then.
		mContext= (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View shareButton=mContext.findViewById(R.id.sharedButton);
		View view = inflater.inflate(
				R.layout.fragment_tabs_simple_coupon_base_detail,
				container, false);
		initView(view);
		return view;
	}

	public void initView(View rootView) {
		// getArguments must not be null here. A fragment created without setArguments fails at
		// this line.
		final PageInfo pageinfo = (PageInfo) getArguments().getSerializable(
				"pageinfo");
		// Bundle.getBoolean returns false when the key is absent, so the price block is only made
		// visible if the caller put "show_price" as true.
		boolean show_price = getArguments().getBoolean(
				"show_price");
		TextView textView_Title = (TextView) rootView
				.findViewById(com.apps.qr_codescan.R.id.textview_title);

		textView_Title.setText(pageinfo.getTitle());
		ImageView imageView = (ImageView) rootView
				.findViewById(R.id.imageview_detail);
		imageView.setTag(pageinfo.getPicture1());
		imageLoader.synImageResize(mContext, pageinfo.getPicture1(), 0, imageView,
				true, new AppsImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Object object,
							String imageUrl) {

					}
				});
		
		// A second image load is made through AppsBitmapUtils, but only for a non-blank picture
		// URL. A URL of only spaces skips it.
		if (pageinfo.getPicture1() != null
				&& pageinfo.getPicture1().trim().length() > 0) {
			AppsBitmapUtils.setBitmapWithURLNoScale(
					imageView, pageinfo.getPicture1());
		}
		// *******评分********************************************************
		ViewGroup priceview = (ViewGroup) rootView.findViewById(R.id.priceview);

		//价格
		if (show_price) {
			priceview.setVisibility(View.VISIBLE);

			AppsRatingView textview_RentPrice = (AppsRatingView) priceview
					.findViewById(R.id.ratingview);
			textview_RentPrice.setRating(pageinfo.getRating1());
			//价格
			TextView textview_rating2 = (TextView) priceview
					.findViewById(R.id.textivew_price);
			textview_rating2.setText(pageinfo.getPrice());

		}

		WebView wv = (WebView) rootView
				.findViewById(R.id.myshow_description);
		String data = pageinfo.getDetailDescription();

		// The description is loaded as HTML text in UTF-8, with an empty base URL and an empty
		// history URL.
		wv.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
	}
}
