/*
 * Fills list rows for PageInfo entries. A row view is inflated only when none is passed in for
 * reuse; a new view gets the skin's background image once, from assets, and a reused view keeps
 * it. For every call the row's image, title and description are then set from the entry at that
 * position in dataSource. A null entry returns the view without filling it. The three constructors
 * pass their arguments straight to AppsBaseAdapter.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.io.IOException;
import java.util.List;

public class Photo_Info_Tab_Level2Layout_BaseListViewAdapter  extends AppsBaseAdapter<PageInfo>
{

    public Photo_Info_Tab_Level2Layout_BaseListViewAdapter(Context context,
                                                          int resource, int textViewResourceId, List<PageInfo> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public Photo_Info_Tab_Level2Layout_BaseListViewAdapter(Context context,
                                                          int resource, int textViewResourceId, List<PageInfo> objects,
                                                          View view) {
        super(context, resource, textViewResourceId, objects, view);
    }

    public Photo_Info_Tab_Level2Layout_BaseListViewAdapter(Context context,
                                                          int textViewResourceId, List<PageInfo> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The skin background is loaded only for a newly inflated view, from the skin path plus
        // "/images/more-bg.png"; if the read throws, bitmap stays null and is still wrapped in the
        // drawable.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(
                    R.layout.adapter_tabs_photo_info_tab_level2_base_list, null);

            Bitmap bitmap = null;
            try {
                bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(
                        context,
                        AppsDataInfo.getInstance(getContext()).getSkinPath()
                                + "/images/more-bg.png");

            } catch (IOException e) {
                e.printStackTrace();
            }

            convertView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        // dataSource is the list handed to the constructor, which the list fragment keeps and
        // appends to.
        PageInfo data = dataSource.get(position);

        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.imageView1);

        // A null entry returns the view unfilled, so a reused view keeps the image and text of the
        // item it last showed.
        if (data == null) {
            return convertView;
        }

        if (null != data.getPicture1() && !data.getPicture1().equals("")) {
            // The image is set only for a non-empty picture URL, requested at 80 by 60; with no
            // URL, the image is cleared.
            AppsBitmapUtils.setBitmapWithURL(imageView, data.getPicture1(), 80, 60);
        } else {
            imageView.setBackgroundDrawable(null);
        }
        // The title id comes from the com.apps.qr_codescan R class, so the inflated row layout
        // must contain a view with that id.
        TextView textviewTitle = (TextView) convertView
                .findViewById(com.apps.qr_codescan.R.id.textview_title);

        textviewTitle.setText(data.getTitle());
        TextView textviewDesc = (TextView) convertView
                .findViewById(R.id.textview_desc);

        textviewDesc.setText(data.getBriefDescription());
        return convertView;
    }



}
