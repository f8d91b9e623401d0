/*
 * Builds one standalone view for a single comment on each call, always inflating a fresh layout,
 * so no state carries over between calls. It fills in the comment text, date, address and surname
 * label, and shows a thumbnail only when the comment has a picture. Tapping the thumbnail pushes
 * the same zoom fragment that the list adapter uses, with the full-size URL and an empty title.
 */
package com.quamerio.shell.home_page.base.lynx.information;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.guoxuelian.R;

public class Home_PageLayaoutBaseLynxFragmentCommentListViewIormation {

	public Home_PageLayaoutBaseLynxFragmentCommentListViewIormation() {

	}

	/**
	 * mContext is captured by the click listener and must be an AppsFragmentActivity when a tap
	 * happens, because onClick casts it.
	 */
	public View getView(final Context mContext, CommentVO data) {
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_home_page_base_lynxiniormation_comment_listview,
				null);

		TextView textView = (TextView) convertView
				.findViewById(R.id.sq_level1_layout1_textview_comment_comment);
		textView.setText(data.getComment());
		AppsFitnessImageView mAppsFitnessImageView = (AppsFitnessImageView) convertView
				.findViewById(R.id.comment_cell_image);
		if (!TextUtils.isEmpty(data.getPic())) {
			mAppsFitnessImageView.setVisibility(View.VISIBLE);
			String size = String.format("_r%dx%d", 114, 114);
			String imageURl = data.getPic();
			String newURL = imageURl
					.substring(0, imageURl.lastIndexOf("."))
					+ size
					+ imageURl.substring(imageURl.lastIndexOf("."),
							imageURl.length());
			mAppsFitnessImageView
					.startLoadImage(newURL, 0, true, new int[] {
							AppsPxUtil.dip2px(mContext, 57),
							AppsPxUtil.dip2px(mContext, 57) });
			mAppsFitnessImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
					AppsFragment mAppsFragment = activity.GetCurrentFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("url", imageURl);
					// The zoom fragment reads "title", and because an empty string is not null it
					// sets an empty title when it resumes.
					bundle.putString("title", "");
					Home_PageLayaoutBaseLynxFragmentZoomIormation detail = new Home_PageLayaoutBaseLynxFragmentZoomIormation(
							mAppsFragment.navigationFragment, 0);
					detail.setArguments(bundle);
					mAppsFragment.navigationFragment.pushNext(detail, true);

				}
			});
		} else {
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
		// The view is freshly inflated, so when there is no member the label keeps whatever text
		// the layout defines.
		if (data.getmMemberVo() != null) {
			PlaceView.setText(data.getmMemberVo().getSurname()
					+ ":");
		}
		return convertView;
	}
}
