/*
 * Extends LynxBaseView with a HomeModel slot that callers fill through setmHomeModel and read back
 * through getmHomeModel; both constructors only pass their arguments to the parent view.
 */
package com.quamerio.shell.home_page.base.lynx3.base;

import android.content.Context;
import android.util.AttributeSet;

import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx3.model.HomeModel;

public class LynxBaseViewLynx3 extends LynxBaseView {
	/**
	 * Stays null until setmHomeModel is called, so code reading it must allow for null.
	 */
	protected HomeModel mHomeModel;
	public LynxBaseViewLynx3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LynxBaseViewLynx3(Context context) {
		super(context);
	}
	
	public HomeModel getmHomeModel() {
		return mHomeModel;
	}



	public void setmHomeModel(HomeModel mHomeModel) {
		this.mHomeModel = mHomeModel;
	}
	
}
