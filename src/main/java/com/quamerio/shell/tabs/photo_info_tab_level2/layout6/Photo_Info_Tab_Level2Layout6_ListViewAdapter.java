/*
 * Binds PageInfo rows for the layout6 list. Each row shows the picture at 160x120, the title, the
 * brief description as plain text, and a call button that is visible only when the entry has a
 * phone number. Rows come back through convertView, so every field is set again on each bind to
 * avoid showing a previous entry's values.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout6;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Info_Tab_Level2Layout6_ListViewAdapter extends
		AppsBaseAdapter<PageInfo> {
	/**
	 * Holds only the most recently bound row's button. Each click listener captures its own row's
	 * data, so a tap always uses that row's entry.
	 */
	private Button button;
	public Photo_Info_Tab_Level2Layout6_ListViewAdapter(Context context, int resource, int textViewResourceId,
			List<PageInfo> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public Photo_Info_Tab_Level2Layout6_ListViewAdapter(Context context, int resource, int textViewResourceId,
			List<PageInfo> objects, View footerView) {
		super(context, resource, textViewResourceId, objects, footerView);
	}

	public Photo_Info_Tab_Level2Layout6_ListViewAdapter(Context context, int textViewResourceId,
			List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.adapter_tabs_photo_info_tab_level2_layout6, null);
		}
		// position must be within dataSource.
		final PageInfo data=dataSource.get(position);
		ImageView imageView=(ImageView) convertView.findViewById(R.id.level2_layout6_imageView1);
		if(data==null){
			// A null entry returns the view as it came, so a recycled view keeps its previous
			// content.
			return convertView;
		}
		
		// With no picture, the image is cleared so a recycled row does not keep its old image.
		if (data.getPicture1()!=null&&!data.getPicture1().equals("")) {
			// 160x120
			AppsBitmapUtils.setBitmapWithURL(imageView, data.getPicture1(),
					160, 120);
		} else {
			imageView.setBackgroundDrawable(null);
		}
		TextView textviewTitle=(TextView) convertView.findViewById(R.id.level2_layout6_textview_title);
		textviewTitle.setText(data.getTitle());
		
		TextView textviewDesc=(TextView) convertView.findViewById(R.id.level2_layout6_textview_desc);
		// An empty description clears the text, so a recycled row does not keep an earlier one.
		if (!TextUtils.isEmpty(data.getBriefDescription())) {
			textviewDesc.setText(AppsCommonUtil.filterHtmlEncoding(MainTools.delHTMLTag(data.getBriefDescription())));
		} else {
			textviewDesc.setText("");
		}
		
		button = (Button) convertView.findViewById(R.id.level2_layout6_tel);
		if (data != null && !TextUtils.isEmpty(data.getPhone())) {
			button.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space, so rows with and without a phone number line up.
			button.setVisibility(View.INVISIBLE);
		}
		// A new listener replaces the one left from the row's previous entry. ACTION_CALL needs
		// the CALL_PHONE permission; any exception, such as a missing permission or handler, is
		// dropped.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (data != null && !TextUtils.isEmpty(data.getPhone())) {
						Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getPhone()));
						context.startActivity(it);
					}
				} catch (Exception e) {
				}
			}
		});
		
		return convertView;
	}

}
