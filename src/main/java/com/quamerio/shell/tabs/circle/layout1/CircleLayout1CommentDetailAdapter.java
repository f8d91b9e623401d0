/*
 * Binds circle comment rows: the commenter's avatar and name, the comment text, its distance from
 * the user's cached location, its date and a city label. A tap on the avatar pushes a profile
 * fragment for that member. The user's latitude and longitude are read once in the constructor,
 * and rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.quamerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsDateUtil;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;

public class CircleLayout1CommentDetailAdapter extends
		MyBaseAdapter<CommentVO> {

	private AppsImageLoader imageLoader = new AppsImageLoader();
	HashMap<String, Object> lmapImage = new HashMap<String, Object>();
	String lon, lat;

	public CircleLayout1CommentDetailAdapter(final List<CommentVO> listObject,
			Context mContext) {
		super(listObject, mContext);

		// Both coordinates are read only once, when the adapter is built, with "0" as the default.
		// A later location change is not seen by this adapter.
		lat = (String) AppsLocalConfig.readConfig(mContext,
				"cache.data", "UserLocationLatitude", "0",
				5);
		lon = (String) AppsLocalConfig.readConfig(mContext,
				"cache.data", "UserLocationLongitude", "0",
				5);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Views are looked up only when a row is inflated; recycled rows reuse the holder kept in
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tabs_circle_layout1_detail_cell, null);
			holder.photoimageView = (RoundImageView) convertView
					.findViewById( R.id.imageView1);
			holder.otherTextView = (TextView) convertView
					.findViewById(R.id.circle_otheruser_textview);
			holder.bodyTextView = (TextView) convertView
					.findViewById(R.id.comment_cell_body);
			holder.dataTextView = (TextView) convertView
					.findViewById(R.id.comment_cell_data);
			holder.distansTextView = (TextView) convertView
					.findViewById(R.id.comment_cell_distans);
			holder.cityTextView = (TextView) convertView
					.findViewById(R.id.comment_cell_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CommentVO mCircleMessage = listObject.get(position);

		if (mCircleMessage != null && mCircleMessage.getmMemberVo() != null
				&& !TextUtils.isEmpty(mCircleMessage.getmMemberVo().getHeadPortrait())) {

			// Inserts a size suffix before the last dot of the avatar URL, so "x/a.jpg" becomes
			// "x/a_r90x90.jpg".
			String size = String.format("_r%dx%d", 90, 90);
			String imageURl = mCircleMessage.getmMemberVo().getHeadPortrait();
			String newURL = imageURl.substring(0, imageURl.lastIndexOf("."))
					+ size
					+ imageURl.substring(imageURl.lastIndexOf("."),
							imageURl.length());
			Glide.with(mContext).load(newURL).asBitmap().thumbnail(0.1f)
					.placeholder(R.drawable.defuilt_img)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(holder.photoimageView);

		} else {
			// Cancels any Glide load still bound to the recycled view and clears its image, so the
			// row does not show another member's avatar. The default portrait is then set as the
			// background.
			Glide.clear(holder.photoimageView);
			holder.photoimageView.setImageDrawable(null);
			holder.photoimageView.setBackgroundResource(R.drawable.quan_head_portrait);
		}

		// The name text is set only when a member is present.
		if (mCircleMessage != null && mCircleMessage.getmMemberVo() != null) {
			holder.otherTextView.setText(mCircleMessage.getmMemberVo().getSurname());
		}
		
		holder.bodyTextView.setText(mCircleMessage.getComment());

		// Stays 1 if any coordinate fails to parse as a number, so such a row shows "1" plus the
		// meter label.
		int distance = 1;
		try {
			distance = (int) MainTools.getDistance(Double.valueOf(lat),
					Double.valueOf(lon), Double.valueOf(mCircleMessage
							.getLatitude()), Double.valueOf(mCircleMessage
							.getLongitude()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Strictly above 1000 meters, whole kilometers are shown by integer division, for example
		// 2500 becomes "2". Exactly 1000 stays in meters.
		if (distance > 1000) {
			int distanceKm = distance / 1000;
			holder.distansTextView.setText(String.valueOf(distanceKm)
					+ mContext.getResources().getString(R.string.kilometer));
		} else {
			holder.distansTextView.setText(String.valueOf(distance)
					+ mContext.getResources().getString(R.string.meter));
		}

		// The context must be an AppsFragmentActivity. The fragment current at bind time is
		// captured for the click handler below.
		final AppsFragmentActivity activity = (AppsFragmentActivity) mContext;

		final AppsFragment mAppsFragment = activity.GetCurrentFragment();

		// Date parsing or formatting failures are caught, which leaves the recycled row's previous
		// date text in place.
		try {
			holder.dataTextView
					.setText(AppsDateUtil.getStringFromDate(AppsDateUtil
							.getMonthDateFromString(mCircleMessage
									.getCreateDate())));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// MainTools.city is a single static value, so every row shows the same city.
		holder.cityTextView.setText(MainTools.city);
		
		holder.photoimageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Without a member there is no id to open, so the tap is ignored.
				if (mCircleMessage.getmMemberVo() == null) {
					return;
				}
				CircleLayout1ShowOtherUserFragment OtherUserFragment = new CircleLayout1ShowOtherUserFragment();
				Bundle bundle = new Bundle();
				// The current fragment's tab id goes both into the new fragment's fragmentInfo and
				// into its arguments, along with the title and the member id.
				OtherUserFragment.fragmentInfo
						.setCustomizeTabId(mAppsFragment.fragmentInfo
								.getCustomizeTabId());
				bundle.putString("customizeTabId",
						mAppsFragment.fragmentInfo
								.getCustomizeTabId());
				bundle.putString("showTitle",
						mAppsFragment.fragmentInfo.getTitle());
				bundle.putString("memberId", mCircleMessage.getmMemberVo().getId());

				OtherUserFragment.setArguments(bundle);
				mAppsFragment.navigationFragment.pushNext(
						OtherUserFragment, true);

			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views so that getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		RoundImageView photoimageView;
		TextView otherTextView;
		TextView bodyTextView;
		TextView dataTextView;
		TextView distansTextView;
		TextView cityTextView;
	}

}
