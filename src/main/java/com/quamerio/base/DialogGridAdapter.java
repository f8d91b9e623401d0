/*
 * Fills a share dialog's grid with seven fixed items, each a label from arr shown with the
 * drawable at the same index in img. The item count comes from arr, not from the list given to the
 * constructor, and row views are recycled through a Holder kept as the view's tag.
 */
package com.quamerio.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;

import java.util.List;

@SuppressLint("ValidFragment")
public class DialogGridAdapter extends AppsMyBaseAdapter<String> {

    /**
     * arr and img are matched by position, so both must keep the same length and order.
     */
    private String[] arr = { "微信", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "短信", "复制链接" };
    private Integer[] img = { R.drawable.weixin_yuan, R.drawable.friendship,
            R.drawable.qqfriend_yuan, R.drawable.qqu, R.drawable.weibo,
            R.drawable.message, R.drawable.fuzhi_ };


    @Override
    public int getCount() {
        return arr.length;
    }

    public DialogGridAdapter(List<String> listObject, Context mContext,
            GridView listView) {
        super(listObject, mContext, listView);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder mHolder;
        // A row is inflated only when there is no view to recycle; a recycled view already carries
        // its Holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.dialog_gridview_item, null);
            mHolder = new Holder();
            mHolder.img = (ImageView) convertView.findViewById(R.id.dialog_img);

            mHolder.name = (TextView) convertView
                    .findViewById(R.id.dialog_tv_name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        
        mHolder.img.setBackgroundResource(img[position]);
        mHolder.name.setText(arr[position]);

        return convertView;
    }

    class Holder {
        private ImageView img;
        private TextView name;
    }

}
