/*
 * Renders product-detail comments: the text, an optional thumbnail, the creation date, the address
 * and the member's surname. The constructor makes sure the application's shared BMapManager
 * exists, initializing it only when it is null, and creates an MKSearch object. A tapped thumbnail
 * opens a zoom fragment on the navigation stack with the full image URL and the public title
 * field.
 */
package com.quamerio.base.lynx.product;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentZoomIormation;

import java.util.List;

public class LynxProductListLayout1FragmentDetailCommentAdapter extends
		AppsMyBaseAdapter<CommentVO> {
	/**
	 * Set by the caller; it is passed as "showTitle" to the zoom fragment when a thumbnail is
	 * tapped.
	 */
	public String title;

	AppsMapApplication app;
	private com.baidu.mapapi.search.MKSearch mSearch;

	public LynxProductListLayout1FragmentDetailCommentAdapter(
			List<CommentVO> listObject, Context mContext) {
		super(listObject, mContext);
		// The application context must be an AppsMapApplication, or this cast throws.
		app = (AppsMapApplication) mContext.getApplicationContext();

		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(mContext);
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init("YOUR_BAIDU_MAP_API_KEY",
					new AppsMapApplication.MyGeneralListener());
		}

		mSearch = new MKSearch();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_page_base_lynxiniormation_comment,
					null);
		}
		
		CommentVO data = listObject.get(position);
		
		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_level1_layout1_textview_comment_comment);
		
		textView.setText(data.getComment());

		final AppsFitnessImageView mAppsFitnessImageView = (AppsFitnessImageView) convertView
				.findViewById(R.id.comment_cell_image);
		if (!TextUtils.isEmpty(data.getPic())) {
			mAppsFitnessImageView.setVisibility(View.VISIBLE);
			String size = String.format("_r%dx%d", 114,
					114);
			final String imageURl = data.getPic();
			// "_r114x114" is inserted before the last dot, so ".../a.jpg" becomes
			// ".../a_r114x114.jpg". A URL with no dot makes lastIndexOf return -1, and substring
			// then throws.
			final String newURL = imageURl.substring(0,
					imageURl.lastIndexOf(".")) + size
					+ imageURl.substring(imageURl.lastIndexOf("."),
							imageURl.length());
			// The thumbnail is requested at 57dp square, converted to pixels for the current
			// screen.
			mAppsFitnessImageView.startLoadImage(newURL,
					0, true, new int[] { AppsPxUtil.dip2px(mContext,
							57), AppsPxUtil.dip2px(mContext, 57) });
			mAppsFitnessImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opening the zoom view requires the adapter's context to be an
					// AppsFragmentActivity.
					AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
					AppsFragment mAppsFragment = activity
							.GetCurrentFragment();

					Bundle bundle = new Bundle();
					// The zoom fragment gets the original URL, not the resized thumbnail URL.
					bundle.putSerializable("url", imageURl);
					bundle.putSerializable("showTitle", title);

					Home_PageLayaoutBaseLynxFragmentZoomIormation detail = new Home_PageLayaoutBaseLynxFragmentZoomIormation(
							mAppsFragment.navigationFragment, 0);
					detail.setArguments(bundle);
					mAppsFragment.navigationFragment.pushNext(detail, true);
				}
			});

		} else {
			// Without a picture the cell's image is hidden and its background cleared, so a
			// recycled cell does not show an earlier comment's image.
			mAppsFitnessImageView.setBackgroundDrawable(null);
			mAppsFitnessImageView.setVisibility(View.GONE);
		}

		TextView dataView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_date);
		 dataView.setText(data.getCreateDate());
		

		TextView PlaceView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_local);

		TextView addressView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_address);

		if (!TextUtils.isEmpty(data.getAddress())
				&& !data.getAddress().equals(
						mContext.getResources().getString(R.string.unknow))) {
			addressView.setText(data.getAddress());
		} else {
			addressView.setText(data.getAddress());
		}

		// Without a member, PlaceView is cleared so a recycled cell shows no earlier surname.
		PlaceView.setText("");
		if (data.getmMemberVo() != null) {

			PlaceView.setText(data.getmMemberVo().getSurname() + ":");

		}

		return convertView;
	}

}
