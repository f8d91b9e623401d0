/*
 * An adapter that puts each CategoryVO's item name into a base_choose_view_item row and passes
 * taps on to a listener together with the row's position. convertView is ignored; the view first
 * inflated for a position is cached in lmap and returned every time, with only its text updated. A
 * pre-draw listener added when the row is built stores the row's left offset into lmaplength
 * before each draw.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.guoxuelian.R;

import java.util.HashMap;
import java.util.List;

public class Photo_Info_Tab_Level3_layout1_Choose_BaseAdapter extends
        AppsMyBaseAdapter<CategoryVO> implements View.OnClickListener {

    /**
     * Position to its cached row view; nothing here removes entries, so each position keeps its
     * first view for the adapter's life.
     */
    public HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * Position to getLeft of the row, measured in the parent's coordinates and updated on each
     * draw pass.
     */
    public HashMap<Integer, Integer> lmaplength = new HashMap<Integer, Integer>();
    public Photo_Info_Tab_Level3_layout1_Choose_BaseAdapter(List<CategoryVO> listObject, Context mContext) {
        super(listObject, mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final View myview;
        ViewHolder holder;
        boolean isNewRow = false;
        // Cached by position, so the convertView handed in by the list is never used.
        if(lmap.get(position) == null){
            holder = new ViewHolder();
            // Inflating with no parent skips the root layout params of the item layout.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.base_choose_view_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.gallery_bt);
            holder.textView.setOnClickListener(this);
            // The tag carries the position that onClick sends to the listener.
            holder.textView.setTag(position);
            lmap.put(position, convertView);
            convertView.setTag(holder);
            isNewRow = true;
        }else{
            convertView = lmap.get(position);
            holder = (ViewHolder) convertView.getTag();
        }
        // With a null list or an out-of-range position the row keeps its earlier text.
        if(listObject != null ){
        	if(position < listObject.size()){
        		holder.textView.setText(listObject.get(position).getItemName());
        	}
        }
        myview = convertView;
        if(myview != null && isNewRow){
        	ViewTreeObserver vto = myview.getViewTreeObserver();
            // A pre-draw listener is added once, when the row is first inflated; it refreshes
            // this position's left offset before drawing.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// For example, rows 120 px wide laid out in a line record 0, 120 and 240.
					lmaplength.put(position, myview.getLeft());
					// Returning true does not cancel the pending draw.
					return true;
				}
			});
        }
        return convertView;
    }
    
    class ViewHolder{
    	TextView textView;
    }

    @Override
    public void release() {
        if (listObject != null) {
            listObject.clear();
            notifyDataSetChanged();
            listObject = null;
        }
        mContext = null;
    }
    public interface Photo_Info_Tab_Level3_layout1_Choose_BaseAdapterListener{
        public void didClick(View view, int index);
    }
    Photo_Info_Tab_Level3_layout1_Choose_BaseAdapterListener listener;
    public void setPhoto_Info_Tab_Level3_layout1_Choose_BaseAdapterListener(Photo_Info_Tab_Level3_layout1_Choose_BaseAdapterListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        // Views built by this adapter always carry an Integer position as their tag.
        int index = (Integer) v.getTag();
        if(listener != null){
            listener.didClick(v,index);
        }
    }
}
