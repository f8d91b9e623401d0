package com.quamerio.base.tabs.video_gallery;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected List<T> listObject;
    protected Context mContext;
    
    protected ListView listView;
    protected GridView mGridView;
    
    public MyBaseAdapter(List<T> listObject, Context mContext){
        this.listObject=listObject;
        this.mContext=mContext;
    }
    
	public MyBaseAdapter(List<T> listObject, Context mContext,ListView listView) {
		this.listObject = listObject;
		this.mContext = mContext;
		this.listView = listView;
	}
	
	public MyBaseAdapter(List<T> listObject, Context mContext,GridView gridView) {
		this.listObject = listObject;
		this.mContext = mContext;
		this.mGridView = gridView;
	}
	
    /**
     * Leaves mContext null, so subclasses using this constructor must not rely on it.
     */
    public MyBaseAdapter(ArrayList<T> listObject){
    	this(listObject,null);
    }
    
    @Override
    public int getCount() {
        return listObject == null ? 0 : listObject.size();
    }
    
    @Override
    public T getItem(int position) {
        // Unlike getCount this does not guard against a null list, so it throws after release or
        // with a null list.
        return listObject.get(position);
    }
    
    public List<T> getlist(){
    	return listObject;
    }
    
    /**
     * Clears the list before notifying so attached views drop their rows, then drops the
     * references; the passed-in list itself is emptied.
     */
    public void release()
    {
    	if(listObject!=null)
    	{
    		listObject.clear();
    		notifyDataSetChanged();
    		listObject=null;
    	}
    	mContext=null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Replaces the backing list and refreshes the views; a null list shows as empty.
     */
    public void setCount(List<T> listObject)
    {
    	this.listObject=listObject;
    	notifyDataSetChanged();
    }
}
