/*
 * Looks up views by id, either in an Activity passed as a Context or in the subtree of a parent
 * View, and casts the result to the widget type the method names. One shared instance comes from
 * defaultFactory and holds no state, so each lookup depends only on its arguments. The Context
 * overloads cast the Context to Activity and need an Activity. The button and layout lookups also
 * attach the given click listener before returning the view.
 */
package com.quamerio.base.utilities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AppsUIFactory {

	/**
	 * Shared instance, null until the first call to defaultFactory.
	 */
	private static AppsUIFactory factory ;
	
	private AppsUIFactory(){
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppsUIFactory defaultFactory(){
		if(null == factory){
			factory = new AppsUIFactory();
		}
		
		return factory;
	}
	
	public Button findButtonById(Context context , final int buttonId , View.OnClickListener onClickListener)
	{
		// The cast needs an Activity, or it throws ClassCastException. An id that is not in the
		// content view gives null, and then setOnClickListener throws NullPointerException.
		Button button = (Button) ((Activity)context).findViewById(buttonId);
		button.setOnClickListener(onClickListener);
		return button ;
	}
	
	public Button findButtonById(View view , final int buttonId , View.OnClickListener onClickListener)
	{
		// Searches the given view and its descendants rather than the whole window. A missing id
		// fails the same way as in the Activity overload.
		Button button = (Button) view.findViewById(buttonId);
		button.setOnClickListener(onClickListener);
		return button ;
	}
	
	public LinearLayout findLinearLayoutById(Context context , final int layoutId , View.OnClickListener onClickListener)
	{
		LinearLayout layout = (LinearLayout) ((Activity)context).findViewById(layoutId);
		layout.setOnClickListener(onClickListener);
		return layout ;
	}
	
	public LinearLayout findLinearLayoutById(View view , final int layoutId , View.OnClickListener onClickListener)
	{
		LinearLayout layout = (LinearLayout) view.findViewById(layoutId);
		layout.setOnClickListener(onClickListener);
		return layout ;
	}
	
	public RelativeLayout findRelativeLayoutById(Context context , final int layoutId , View.OnClickListener onClickListener)
	{
		RelativeLayout layout = (RelativeLayout) ((Activity)context).findViewById(layoutId);
		layout.setOnClickListener(onClickListener);
		return layout ;
	}
	
	public RelativeLayout findRelativeLayoutById(View view , final int layoutId , View.OnClickListener onClickListener)
	{
		RelativeLayout layout = (RelativeLayout) view.findViewById(layoutId);
		layout.setOnClickListener(onClickListener);
		return layout ;
	}
	
	public ImageView findImageViewById(Context context , final int imageViewId)
	{
		// A missing id returns null, because a null cast succeeds. A view of another class throws
		// ClassCastException.
		return (ImageView) ((Activity)context).findViewById(imageViewId);
	}
	
	public ImageView findImageViewById(View view , final int imageViewId)
	{
		return (ImageView) view.findViewById(imageViewId);
	}
	
	public TextView findTextViewById(Context context , final int textViewId)
	{
		return (TextView) ((Activity)context).findViewById(textViewId);
	}
	
	public TextView findTextViewById(View view , final int textViewId)
	{
		return (TextView) view.findViewById(textViewId);
	}
	
	public EditText findEditTextById(Context context , final int editTextId)
	{
		return (EditText) ((Activity)context).findViewById(editTextId);
	}
	
	public EditText findEditTextById(View view , final int editTextId)
	{
		return (EditText) view.findViewById(editTextId);
	}
	
	public ListView findListViewById(Context context , final int listViewId)
	{
		return (ListView) ((Activity)context).findViewById(listViewId);
	}
	
	public ListView findListViewById(View view , final int listViewId)
	{
		return (ListView) view.findViewById(listViewId);
	}
	
	public View findViewById(View view , final int id)
	{
		// Untyped lookup for callers that need no cast.
		return view.findViewById(id);
	}
	
	public View findViewById(Context context , final int id)
	{
		return ((Activity)context).findViewById(id);
	}
	
	public WebView findWebViewById(Context context , final int id)
	{
		return (WebView) ((Activity)context).findViewById(id);
	}
	
	public WebView findWebViewById(View view , final int id)
	{
		return (WebView) view.findViewById(id);
	}
	
	public ScrollView findScrollViewById(Context context , final int id)
	{
		return (ScrollView) ((Activity)context).findViewById(id);
	}
	
	public ScrollView findScrollViewById(View view , final int id)
	{
		return (ScrollView) view.findViewById(id);
	}
	
}
