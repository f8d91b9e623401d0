/*
 * Binds each SQPageInfo in the shared list to a reused row view: it loads the item's picture from
 * its URL, shows the title and an HTML-stripped description, and wires a phone button that starts
 * a call to the item's number. Rows come back through convertView, so the picture and description
 * are either set or cleared on every call.
 */
package com.quamerio.base.lynx.post;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.tabs.video_gallery.MyBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class LynxPhoto_Info_Post_TabLayout1MyPostsAdapter extends
		MyBaseAdapter<SQPageInfo> {
	public LynxPhoto_Info_Post_TabLayout1MyPostsAdapter(
			List<SQPageInfo> listObject, Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_base_lynx_post_tab_info_view_mypost, null);
		}

		// The item is stored as the row's tag before the null check, so a null item leaves a null
		// tag.
		final SQPageInfo data = listObject.get(position);
		convertView.setTag(data);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.level2_layout6_imageView1);

		// A null item returns the row unchanged, still showing whatever a recycled view held.
		if (data == null)
			return convertView;

		if (!TextUtils.isEmpty(data.getPicture1())) {
			AppsBitmapUtils.setBitmapWithURL(imageView, data.getPicture1(),
					160, 120);
		} else {
			imageView.setBackgroundDrawable(null);
		}

		TextView textviewTitle = (TextView) convertView
				.findViewById(R.id.level2_layout6_textview_title);

		textviewTitle.setText(data.getTitle());

		TextView textviewDesc = (TextView) convertView
				.findViewById(R.id.level2_layout6_textview_desc);
		// The description is cleared when empty, so a recycled row does not keep the text of an
		// earlier item.
		if (!TextUtils.isEmpty(data.getDetailDescription())) {
			// Tags are stripped twice: MainTools.delHTMLTag runs first, and
			// AppsCommonUtil.filterHtmlTag runs on its result.
			textviewDesc
			.setText(com.quamerio.base.utilities.AppsCommonUtil
					.filterHtmlTag(MainTools
							.delHTMLTag(data.getDetailDescription())));
		} else {
			textviewDesc.setText("");
		}

		ImageView button = (ImageView) convertView
				.findViewById(R.id.level2_layout6_tel);
		// A new listener is set on every bind, and it captures this call's data, so a reused row
		// dials the number of the item it now shows.
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					if (data != null) {
						if (!TextUtils.isEmpty(data.getPhone())) {
							// ACTION_CALL places the call directly rather than opening the dialer.
							// Nothing happens when the phone field is empty, and any exception
							// from startActivity is caught.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + data.getPhone()));
							mContext.startActivity(intent);
						}
					}

				} catch (Exception e) {

				}

			}
		});

		return convertView;
	}
}
