/*
 * A bottom-centred row of dot buttons marking pages. setPageSize rebuilds one 12dp ImageButton per
 * page, all drawn with the normal dot. setCurrentPage then puts the highlighted dot bitmap at one
 * index and the normal one at every other. Both bitmaps are loaded once in initViews through
 * AppsImageFactory.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

public class AppsPageControl extends LinearLayout {
	private List<ImageButton> pageButtons = new ArrayList<ImageButton>();
	private Context context;
	private int pageSize = 0;
	private int currentPage = 0;
	/**
	 * Index 0 is the normal dot and index 1 the current-page dot; initViews loads
	 * topPageControlBitmap in that same order.
	 */
	private int[] pageControlBgids = {R.drawable.pagedot_new,
			R.drawable.currentpagedot_new };
	private Bitmap[] topPageControlBitmap = new Bitmap[2];

	public AppsPageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public AppsPageControl(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public void initViews() {
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		topPageControlBitmap[0] = AppsImageFactory.getInstance().getBitmap(context,pageControlBgids[0]);
		topPageControlBitmap[1] = AppsImageFactory.getInstance().getBitmap(context,pageControlBgids[1]);
	}

	public void setPageSize(int size) {
		pageSize = size;
		// Clearing the child views and the list together keeps button i matching child i; a size
		// of 0 leaves the control empty.
		this.removeAllViews();
		pageButtons.clear();
		for (int i = 0; i < pageSize; i++) {
			ImageButton p = new ImageButton(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					AppsPxUtil.dip2px(context,(float) 12),
					AppsPxUtil.dip2px(context,(float) 12));
			// A 2dp gap sits to the left of each dot, including the first.
			params.leftMargin = AppsPxUtil.dip2px(context,2);
			p.setBackgroundDrawable(null);
			// Every new dot starts unhighlighted, so setCurrentPage has to follow to mark a page.
			p.setImageBitmap(AppsImageFactory.getInstance().getBitmap(context, R.drawable.pagedot_new));
			pageButtons.add(p);
			this.addView(p, params);
		}
	}
	public void setCurrentPage(int page) {
		// A page outside 0 to size-1 matches no index, so every dot shows normal; for example,
		// page 5 with 3 dots highlights none.
		currentPage = page;
		for (int i = 0; i < pageButtons.size(); i++) {
			ImageButton ib = pageButtons.get(i);
			if (i == currentPage) {
				ib.setImageBitmap(topPageControlBitmap[1]);
			} else {
				ib.setImageBitmap(topPageControlBitmap[0]);
			}
		}
	}
}
