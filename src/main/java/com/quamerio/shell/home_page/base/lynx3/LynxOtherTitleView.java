/*
 * Inflates a fixed title layout straight into this view; both constructors store the root fragment
 * and context and then build it, with no data binding or click handling.
 */
package com.quamerio.shell.home_page.base.lynx3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;

/**
 * 其它模块进入的标题
 * 
 */
public class LynxOtherTitleView extends LynxBaseViewLynx3{

	private Context mContext;

	public LynxOtherTitleView(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		// Must be assigned before init(), which inflates through this context.
		mContext = context;
		init();
	}

	public LynxOtherTitleView(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		mContext = context;
		init();
	}
	/**
	 * Passing this as the root attaches the layout's children directly to this view, unlike the
	 * sibling views that inflate detached and then call addView.
	 */
	public void init() {
		LayoutInflater.from(mContext).inflate(
				R.layout.fragment_home_page_base_info_view_other, this);
    }
	
}
