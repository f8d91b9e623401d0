/*
 * A LinearLayout base for page-like views, with empty lifecycle hooks named after Activity's. The
 * constructor casts the context to Activity, so it throws ClassCastException for any other
 * context. Only onDestroy does anything: it drops the activity reference, and subclasses that
 * override it skip this step unless they call super.
 */
package com.quamerio.base.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseView extends LinearLayout{
	
	/** 此 view 所在的 activity */
	protected Activity mMainActivity;

	public BaseView(Context context) {
		// Delegates to the two-argument constructor, so the cast happens in one place.
		this(context, null);
	}
	
	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mMainActivity = (Activity) context;
	}
	
	/**
	 * 供子类重写，初始化、恢复view的状态
	 * 可在此方法中执行页面状态的恢复，也可进行数据的恢复
	 * @param savedInstanceState 与Activity传递相同
	 */
	public void onCreate(Bundle savedInstanceState){
	}
	
	/**
	 * 供子类重写，页面被销毁时执行该方法
	 * 记住，此时应该回收、释放已绑定的数据
	 */
	public void onDestroy(){
		mMainActivity = null;
	}
	
	/**
	 * 供子类重写，当页面即将停止时执行该方法
	 * 此时该view仍然存在
	 */
	public void onStop(){
	}
	
	/**
	 * 供子类重写，当页面即将被暂停时执行该方法
	 */
	public void onPause(){
	}
	
	/**
	 * 供子类重写，当页面被恢复时执行该方法
	 */
	public void onResume(){
	}
	
	/**
	 * 供子类重写，当页面被启动时执行该方法
	 */
	public void onStart(){
	}
	
	/**
	 * 供子类重写，当页面被储存时执行该方法
	 * 可在此页面进行数据暂存
	 * @param outState 与Activity传递相同
	 */
	public void onSaveInstanceState(Bundle outState){
	}
}
