/*
 * Adapter for the item list on the layout1 category screen. Each row shows the item's picture1
 * loaded through AppsBitmapUtils, its title and its brief description. The constructors pass
 * straight through to AppsBaseAdapter.
 */
package com.quamerio.shell.tabs.photo_info_tab_level3.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Info_Tab_Level3Layout1DetailListViewAdapter extends AppsBaseAdapter<PageInfo> {
    /**
     * Whatever resource ids are passed here, getView always inflates the cellsp layout.
     */
    public Photo_Info_Tab_Level3Layout1DetailListViewAdapter(Context context,
                                                             int resource, int textViewResourceId, List<PageInfo> objects) {
        super(context, resource, textViewResourceId, objects);
    }


    public Photo_Info_Tab_Level3Layout1DetailListViewAdapter(Context context,
                                                             int resource, int textViewResourceId, List<PageInfo> objects, View headerView) {
        super(context, resource, textViewResourceId, objects, headerView);
    }

    public Photo_Info_Tab_Level3Layout1DetailListViewAdapter(Context context,
                                                             int textViewResourceId, List<PageInfo> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a null convertView is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level3_layout1_cellsp, null);
        }
        PageInfo data = dataSource.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.level3_layout1_imageView);
        // An empty picture1 skips the image load; getPicture1 must not return null, because equals
        // is called on it.
        if (!data.getPicture1().equals("")) {
            imageView.setBackgroundDrawable(null);
            AppsBitmapUtils.setBitmapWithURL(imageView, data.getPicture1(), 160, 120);
        } else {
            imageView.setBackgroundDrawable(null);
        }

        TextView textViewName = (TextView) convertView.findViewById(R.id.level3_layout1_textview_name);
        TextView textViewdescription = (TextView) convertView.findViewById(R.id.level3_layout1_textview_description);
        // Both texts are set on every call, so a reused row does not keep the old item's text.
        textViewName.setText(data.getTitle());
        textViewdescription.setText(data.getBriefDescription());
        return convertView;
    }


}
