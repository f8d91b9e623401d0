/*
 * A LinearLayout that inflates a layout holding a list view and shows a list of strings as
 * checkbox rows, with one position marked as checked. setDatas swaps the backing list and
 * refreshes the rows. Each time a row is checked or unchecked, ButtonItemListener is told and
 * mCheckPosition moves. Position 0 is checked at the start and becomes the checked position again
 * whenever the current one is unchecked.
 */
package com.quamerio.base.lynx.product;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quamerio.base.views.AppsFollowListView;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.util.List;

public class LynxProductListLayoutDeailView extends LinearLayout {
	/**
	 * Starts at 0, so the first row is shown checked before the user taps anything.
	 */
	private int mCheckPosition = 0;
	private Context mContext;
	private View view;
	private AppsFollowListView gridview;
	private GridviewAdapter adapter;
	private LinearLayout.LayoutParams params;
	private List<String> item;
	/**
	 * The second itemClick argument is the row position, or 0 after an uncheck, not a view id.
	 */
	public interface ButtonItemListener {
		 void itemClick(View view,int id);
	}
	private ButtonItemListener mButtonItemListener;

	
	/**
	 * The ViewPager argument is not used; this constructor builds the same view as the others.
	 */
	public LynxProductListLayoutDeailView(Context context ,ViewPager ajaxSlideViewPager) {
		super(context);
		this.mContext = context;
		init();
	}
	public LynxProductListLayoutDeailView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public LynxProductListLayoutDeailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}
	private void init() {
		view = View.inflate(mContext, R.layout.fragment_base_lynx_product_detail_size_view,
				null);
		gridview = (AppsFollowListView) view.findViewById(com.apps.qr_codescan.R.id.gridview);
		int width = AppsSplashActivity.screenWidth;
		int height = (int) (width / 1.6);
		new FrameLayout.LayoutParams(width, height);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, params); 
		adapter = new GridviewAdapter();
		gridview.setAdapter( adapter);
	}
	/**
	 * Keeps a reference to the caller's list without copying it, so later changes to that list
	 * appear on the next refresh.
	 */
	public void setDatas(List<String> data) {
		this.item = data;
	   adapter.notifyDataSetChanged();
	}

	public void setOnButtonItemOnClickListener(ButtonItemListener itemListener) {
		this.mButtonItemListener = itemListener;
	}
	
	private class GridviewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list gives zero rows, so getView is never asked for a row.
			return item == null ? 0 : item.size();
		}
		@Override
		public Object getItem(int position) {
			return item == null ? 0 : item.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView( final int position,  View convertView, ViewGroup parent) {
			// convertView is discarded, so every call inflates a new row. The root of the row
			// layout must be a CheckBox because of the cast below.
			convertView=null;
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_base_lynx_product_detail_child_item, null);
			final CheckBox box=(CheckBox) convertView;
			// setChecked runs before the listener is attached below, so marking the row here fires
			// no callback.
			if (position==mCheckPosition) {
				box.setChecked(true);
			}
			box.setText(item.get(position) );
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean check) {
					// Checking row 2 reports 2 and stores it. Unchecking it reports 0 and resets
					// to 0. notifyDataSetChanged then rebuilds the rows, so only mCheckPosition is
					// shown checked.
					if (check) {
						if (mButtonItemListener != null) {
							mButtonItemListener.itemClick(box, position);
						}
						mCheckPosition = position;
						notifyDataSetChanged();
					}else {
						mCheckPosition = 0;
						if (mButtonItemListener != null) {
							mButtonItemListener.itemClick(box, 0);
						}
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
		
	}
	
}
