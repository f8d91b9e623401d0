/*
 * Binds PageInfo entries to rows showing a picture, title and brief description, loading the
 * picture with Glide from its picture1 URL and falling back to a default drawable.
 */
package com.quamerio.shell.tabs.photo_info_tab_level1.layout3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.guoxuelian.R;

import java.util.List;

public class Photo_Info_Tab_Level1Layout3ListViewAdapter  extends
        AppsBaseAdapter<PageInfo> {

    private AppsImageLoader imageLoader = new AppsImageLoader();

    public Photo_Info_Tab_Level1Layout3ListViewAdapter(Context context,
            int resource, int textViewResourceId, List<PageInfo> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public Photo_Info_Tab_Level1Layout3ListViewAdapter(Context context,
            int resource, int textViewResourceId, List<PageInfo> objects,
            View view) {
        super(context, resource, textViewResourceId, objects, view);
    }

    public Photo_Info_Tab_Level1Layout3ListViewAdapter(Context context,
            int textViewResourceId, List<PageInfo> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A recycled view is reused; a row with no picture has its image reset below.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level1_layout3_cell, null);
        } 
        PageInfo data = dataSource.get(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        // A null item returns the view without binding, so a recycled row keeps whatever it showed
        // before.
        if (data == null) {
            return view;
        }
        
        if (data != null && data.getPicture1() != null && !data.getPicture1().equals("")) {
            // Glide shows a thumbnail at one tenth of the full size first, keeps the placeholder
            // until then, skips the fade-in and caches both the source and the resized image on
            // disk.
            Glide.with(context)
            .load(data.getPicture1())
            .thumbnail(0.1f)
            .placeholder(R.drawable.defuilt_img)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView);
        } else {
            // Clearing cancels any load still pending on this ImageView from the row it showed
            // before, so that load cannot later overwrite the default image set next.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.defuilt_img);
        }
        // Title and description are always rewritten, so a recycled row shows only this item's
        // text.
        TextView textviewTitle = (TextView) view.findViewById(com.apps.qr_codescan.R.id.textview_title);
        textviewTitle.setText(data.getTitle());
        TextView textviewDesc = (TextView) view.findViewById(R.id.textview_desc);
        textviewDesc.setText(data.getBriefDescription());
        return view;
    }

}
