/*
 * Binds each SQPageInfo item to a reusable list row showing a thumbnail, title and HTML-stripped
 * description, plus a button that starts a phone call to the item's number.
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

public class LynxPhoto_Info_Post_TabLayout1Adapter extends
		MyBaseAdapter<SQPageInfo> {

	public LynxPhoto_Info_Post_TabLayout1Adapter(List<SQPageInfo> listObject,
			Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in, so every field below must be
		// reset for reused rows.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tabs_lynxcpost_tab_info_view, null);
		}
		final SQPageInfo data = listObject.get(position);

		convertView.setTag(data);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.level2_layout6_imageView1);
		// A null item returns the row as is, without updating any of its views.
		if (null == data) {
			return convertView;
		}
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

		if (!TextUtils.isEmpty(data.getDetailDescription())) {
			// The description is stripped twice, first by delHTMLTag and then by filterHtmlTag.
			textviewDesc.setText(AppsCommonUtil.filterHtmlTag(MainTools
					.delHTMLTag(data.getDetailDescription())));
		} else {
			// Clearing the text keeps a recycled row from showing the previous item's description.
			textviewDesc.setText("");
		}

		ImageView button = (ImageView) convertView
				.findViewById(R.id.level2_layout6_tel);
		// A new listener is attached on each bind and captures this position's item, so a reused
		// row calls the current item's number.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (data != null && !TextUtils.isEmpty(data.getPhone())) {

						Intent dial = new Intent();
						// Any exception thrown while starting the call is caught and ignored, so a
						// failed tap does nothing.
						dial.setAction("android.intent.action.CALL");
						// For example, phone "12345" becomes the URI "tel:12345".
						dial.setData(Uri.parse("tel:" + data.getPhone()));
						mContext.startActivity(dial);
					}
				} catch (Exception e) {
				}
			}
		});
		return convertView;
	}
}
