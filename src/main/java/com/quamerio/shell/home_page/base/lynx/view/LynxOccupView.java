/*
 * Inflates a layout that holds a single image view and adds it to this view, filling both
 * dimensions. setUrl, showUi and configHW have empty bodies, so this class never puts anything
 * into the cached image view.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.guoxuelian.R;

public class LynxOccupView extends LynxBaseView {
	private View view;
	private ImageView mImageView;
	public LynxOccupView(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}
	
	/**
	 * Like the other constructor, this stores the fragment and then calls init. init only inflates
	 * the layout and looks up the image view.
	 */
	public LynxOccupView(Context context, AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}
	
	
	@Override
	public void init() {
		LayoutInflater inflater = (LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.fragment_home_page_base_occup_view, null);
		
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		
		mImageView = (ImageView)view.findViewById(R.id.oimageview);

		
		this.addView(view,mLayoutParams);
	}

	public void setUrl(String url) {
		
	}

	@Override
	public void showUi() {
		
	}
	
	public void configHW()
	{
		
	}
	
}
