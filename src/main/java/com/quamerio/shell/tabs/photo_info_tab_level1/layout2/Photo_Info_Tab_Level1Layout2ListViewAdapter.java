/*
 * Binds each PageInfo in the list to a row that shows its title, brief description and date,
 * reusing the recycled row view when the list passes one in and inflating the layout2 cell
 * otherwise.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Info_Tab_Level1Layout2ListViewAdapter extends
        AppsBaseAdapter<PageInfo> {


    public Photo_Info_Tab_Level1Layout2ListViewAdapter(Context context,
            int resource, int textViewResourceId, List<PageInfo> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public Photo_Info_Tab_Level1Layout2ListViewAdapter(Context context,
            int resource, int textViewResourceId, List<PageInfo> objects,
            View view) {
        super(context, resource, textViewResourceId, objects, view);
    }

    public Photo_Info_Tab_Level1Layout2ListViewAdapter(Context context,
            int textViewResourceId, List<PageInfo> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView leads to inflation; a recycled row keeps its layout and has all
        // three text fields overwritten below, so no text from an earlier row survives.
        View view = convertView;
        if (view == null) {
            // Inflated with a null parent, so no layout params from the list are applied at
            // inflate time.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level1_layout2_cell, null);
        }
       // position indexes straight into the inherited dataSource list, so it must be below the
       // list size.
       PageInfo  data = dataSource.get(position);
        TextView textviewTitle = (TextView) view.findViewById(com.apps.qr_codescan.R.id.textview_title);
        textviewTitle.setText(data.getTitle());
        TextView textviewDesc = (TextView) view.findViewById(R.id.textview_desc);
        textviewDesc.setText(data.getBriefDescription()); 
        TextView textviewDate = (TextView) view.findViewById(R.id.textview_date);
        textviewDate.setText(data.getDate());
        return view;
    }

}
