/*
 * Adapts a list of CommentVO objects into rows showing the comment text, an optional thumbnail,
 * the creation date, the address and a surname label. The constructor sets up the application-wide
 * Baidu BMapManager before any row is built, creating and initialising it only when the
 * application holds none. getView fills either a recycled row or a new one, so each view it
 * touches is set on both branches of its checks. Tapping a thumbnail pushes a zoom fragment onto
 * the current fragment's navigation stack, passing the full-size image URL and the public title
 * field.
 */
package com.quamerio.shell.home_page.base.lynx.information;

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

import java.util.List;

public class Home_PageLayaoutBaseLynxCommentIormationAdapter extends
		AppsMyBaseAdapter<CommentVO> {
	AppsMapApplication app;
	public String title;

	public Home_PageLayaoutBaseLynxCommentIormationAdapter(
			List<CommentVO> listObject, Context mContext) {
		super(listObject, mContext);

		// The context's application object must be an AppsMapApplication, or this cast throws
		// ClassCastException.
		app = (AppsMapApplication) mContext.getApplicationContext();
		// The map manager lives on the application and is shared by every adapter instance, so it
		// is only built and initialised the first time.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(mContext);
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new AppsMapApplication.MyGeneralListener());
		}
		mSearch = new MKSearch();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list has no recycled view to hand back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_page_base_lynxiniormation_comment,
					null);
		}
		CommentVO data = listObject.get(position);
		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_level1_layout1_textview_comment_comment);
		textView.setText(data.getComment());
		AppsFitnessImageView mAppsFitnessImageView = (AppsFitnessImageView) convertView
				.findViewById(R.id.comment_cell_image);
		if (!TextUtils.isEmpty(data.getPic())) {
			mAppsFitnessImageView.setVisibility(View.VISIBLE);
			String size = String.format("_r%dx%d", 114, 114);
			String imageURl = data.getPic();
			String newURL = imageURl.substring(0, imageURl.lastIndexOf(".")) + size
					+ imageURl.substring(imageURl.lastIndexOf("."), imageURl.length());
			// The thumbnail is requested at 57 dp square, converted to pixels for this screen.
			mAppsFitnessImageView
					.startLoadImage(newURL, 0, true, new int[] {
							AppsPxUtil.dip2px(mContext, 57),
							AppsPxUtil.dip2px(mContext, 57) });
			mAppsFitnessImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mContext must be an AppsFragmentActivity. The zoom view is pushed on the
					// navigation of whichever fragment is current when the tap happens, and it
					// gets the original URL, not the resized one.
					AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
					AppsFragment mAppsFragment = activity.GetCurrentFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("url", imageURl);
					bundle.putSerializable("showTitle", title);
					Home_PageLayaoutBaseLynxFragmentZoomIormation detail = new Home_PageLayaoutBaseLynxFragmentZoomIormation(
							mAppsFragment.navigationFragment, 0);
					detail.setArguments(bundle);
					mAppsFragment.navigationFragment.pushNext(detail, true);

				}
			});
		} else {
			// A recycled row may still hold an earlier picture, so its background is cleared and
			// the view is hidden when this comment has none.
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
		// If there is no member, the label is cleared so a recycled row does not keep an old
		// name in it.
		if (data.getmMemberVo() != null) {
			PlaceView.setText(data.getmMemberVo().getSurname() + ": ");
		} else {
			PlaceView.setText("");
		}
		return convertView;
	}

	private MKSearch mSearch;
}
