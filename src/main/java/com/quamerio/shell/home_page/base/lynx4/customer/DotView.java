/*
 * A horizontal row of small dot images that marks which item of a series is current. initDotCount
 * adds the dots, and setSelectPosition clears every dot before selecting one.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerio.guoxuelian.R;

public class DotView extends LinearLayout {

	private Context mContext;

	public DotView(Context context) {
		this(context, null);
	}

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Appends without clearing, so calling it twice doubles the dots. Each dot is 15 by 15 pixels
	 * with 10 pixels on each side, and it starts out selected.
	 */
	public void initDotCount(int count) {
		for (int i = 0; i < count; i++) {
			ImageView img = new ImageView(mContext);
			LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.width = 15;
			layoutParams.height = 15 ;
			layoutParams.setMargins(10, 0, 10, 0);
			img.setLayoutParams(layoutParams);
			img.setBackgroundResource(R.drawable.dot_select);
			img.setSelected(true);
			addView(img);
		}
	}
	public void setAllDefault(){
		for (int i = 0; i < getChildCount(); i++) {
			// The cast assumes that every child is an ImageView.
			ImageView img = (ImageView) getChildAt(i);
			img.setSelected(false);
		}
	}
	
	public void setSelectPosition(int position){
		setAllDefault();
		// A position at or above the dot count leaves every dot unselected.
		if (position < getChildCount()) {
			getChildAt(position).setSelected(true);
		}
	}

}
