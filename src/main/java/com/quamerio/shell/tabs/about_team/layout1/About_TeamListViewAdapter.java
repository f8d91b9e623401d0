/*
 * Fills each team-member row with photo, name, job title and email, and turns a phone icon into a
 * call button. getView stores the member's number in the icon's tag, and onClick, with the adapter
 * itself as the one shared listener, reads it back to start the call.
 */
package com.quamerio.shell.tabs.about_team.layout1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.Pagination;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

public class About_TeamListViewAdapter extends
		AppsBaseAdapter<Pagination.AboutTeamVO> implements View.OnClickListener {

	public About_TeamListViewAdapter(Context context, int resource,
			int textViewResourceId, List<Pagination.AboutTeamVO> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public About_TeamListViewAdapter(Context context, int resource,
			int textViewResourceId, List<Pagination.AboutTeamVO> objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public About_TeamListViewAdapter(Context context, int textViewResourceId,
			List<Pagination.AboutTeamVO> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; a new row is inflated without a parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_about_team_layout1_cell, null);
		}

		Pagination.AboutTeamVO data = dataSource.get(position);

		ImageView faceView = (ImageView) convertView
				.findViewById(R.id.imageView);

		// A member with a picture URL gets the image loaded from that URL; without one, the view's
		// background is cleared.
		if (!TextUtils.isEmpty(data.getPicture1())) {
			AppsBitmapUtils.setBitmapWithURL(faceView,
					data.getPicture1(), 200, 150);
		} else {
			faceView.setBackgroundDrawable(null);
		}

		TextView nameView = (TextView) convertView
				.findViewById(R.id.textview_name);
		nameView.setText(data.getTitle());

		TextView jobView = (TextView) convertView
				.findViewById(R.id.textview_job_tip);
		jobView.setText(data.getJobTitle());

		TextView mailView = (TextView) convertView
				.findViewById(R.id.textview_email_tip);
		mailView.setText(data.getDepartmentEmail());

		ImageView imageView_img = (ImageView) convertView
				.findViewById(R.id.imageView1);
		String telpath = "assets/projectinfo/www/css/team-btn-tel-01.png";
		try {
			AppsImageFactory.getInstance().getBitmapFromAssets(context,
					telpath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The tag is rewritten on every bind, so a recycled row always dials the member now shown
		// in it.
		imageView_img.setTag(data.getPhone());
		imageView_img.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
			// ACTION_CALL dials straight away and needs the CALL_PHONE permission; without it
			// startActivity throws a SecurityException, which is caught. A member without a
			// phone number is ignored.
			Object tag = v.getTag();
			if (tag == null || TextUtils.isEmpty(tag.toString())) {
				return;
			}
			String phone=tag.toString();
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
			try {
				getContext().startActivity(intent);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
	}

}
