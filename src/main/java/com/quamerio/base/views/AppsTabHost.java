/*
 * Extends TabHost only with a slot for an AppsTabHostListener, whose single method reports a back
 * action. Both constructors pass straight through to TabHost.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class AppsTabHost extends TabHost {
	AppsTabHostListener listener ;
	public AppsTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public AppsTabHost(Context context) {
		super(context);
	}
	
	public void setTabHostListener(AppsTabHostListener listener){
		this.listener = listener;
	}
	
	public interface AppsTabHostListener{
		void tabHostDidBack();
	}
	
}
