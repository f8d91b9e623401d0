/*
 * Binds forum sections to list rows, each showing a section image, name, topic count and reply
 * count from a ForumInfors.PageList entry. Rows are cached per position in a map instead of
 * reusing convertView.
 */
package com.quamerio.shell.tabs.lynxforum.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.vo.nh.ForumInfors;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;

public class LynxforumLayout1Adapter extends AppsMyBaseAdapter<ForumInfors.PageList> {
    /**
     * constructor
     *
     * @param listObject show data list
     * @param mContext   Context
     */
    public LynxforumLayout1Adapter(List<ForumInfors.PageList> listObject, Context mContext) {
        super(listObject, mContext);
    }

    /**
     * One inflated row per position, kept for the adapter's lifetime; the map grows with the
     * number of positions shown and is never cleared when the data changes.
     */
    @SuppressLint("UseSparseArrays")
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View view;
        if (lmap.get(position) == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_tabs__forum_layout1_view, null);
            mViewHolder.imageView =(ImageView) view.findViewById(R.id.imageView);
            mViewHolder.titleName = (TextView) view.findViewById(R.id.forumName);
            mViewHolder.title_num = (TextView) view.findViewById(R.id.title_num);
            mViewHolder.post_num = (TextView) view.findViewById(R.id.post_num);
            lmap.put(position, view);
            view.setTag(mViewHolder);
        } else {
            view = lmap.get(position);
            mViewHolder = (ViewHolder) view.getTag();
        }
        ForumInfors.PageList data = listObject.get(position);
        // The name is set only when non-empty, so a cached row keeps its previous text when the
        // section name is empty.
        if (!TextUtils.isEmpty(data.getSectionName())) {
            mViewHolder.titleName.setText(data.getSectionName());
        }
        mViewHolder.title_num.setText(String.valueOf(data.getTopicCount()));
        mViewHolder.post_num.setText(String.valueOf(data.getReplyCount()));
        // With a picture, its URL goes through MainTools.dealImageURL with 160 and 120 before
        // loading; without one, the image view's background is cleared.
        if(!TextUtils.isEmpty(data.getPic())){
        	            		String myimageUrl=MainTools.dealImageURL(data.getPic(), 160, 120);
        	            		PhotoUtils.imageload(mContext,mViewHolder.imageView, myimageUrl);
        	 } else {
        		mViewHolder.imageView.setBackgroundDrawable(null);
        	 } 
        return view;
    }

    /**
     * Stored as each cached row's tag so its views are found without another lookup.
     */
    class ViewHolder {
        ImageView imageView;
        TextView titleName;
        TextView title_num;
        TextView post_num;
    }

}
