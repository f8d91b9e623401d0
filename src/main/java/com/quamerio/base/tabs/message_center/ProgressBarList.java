package com.quamerio.base.tabs.message_center;

import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/***
 * to save a list of ProgressBar and its id
 *
 */
public class ProgressBarList {
	Map<Long, ProgressBar> pbMap;
	
	/**
	 * Returns 0 until the first put, since the map is created lazily.
	 */
	public int getSize() {
		if(pbMap == null)return 0;
		return pbMap.size();
	}
	
	/**
	 * Negative ids and null bars are ignored, so callers cannot store them.
	 */
	public synchronized void putProgressBar(long id, ProgressBar p ) {
		if(id < 0 || p == null)return;
		if(pbMap == null) pbMap = new HashMap<Long, ProgressBar>();
		
		synchronized(pbMap) {
			pbMap.put(id, p);
		}
		
		
	}
	public synchronized void deleteProgressBar(long _id) {
		// Returns early if nothing has been stored yet or the id is negative.
		if(_id < 0 || pbMap == null || pbMap.size() <= 0)return;
		
		synchronized(pbMap) {
			pbMap.remove(_id);
		}
		
	}
	public ProgressBar findProgressBarById(long _id) {		
		return findProgressBarById(Long.valueOf(_id));
	}
	public ProgressBar findProgressBarById(Long _id) {
		
		// Returns null both for unknown ids and before the first put.
		if(_id ==  null || pbMap == null)return null;
		return pbMap.get(_id);
		
	}
	
	public void debug() {
		if(pbMap == null)return;
		{
			int count= 1;
			Set s = pbMap.keySet();
			Iterator it = s.iterator();
			
			while(it.hasNext()) {
				Long k = (Long) it.next();
				ProgressBar progressBar  = pbMap.get(k);
				
				count++;
				
			}
			
		}
	}

	class CustomProgressBar {
		public CustomProgressBar(long _id, ProgressBar _p) {
			p =  _p;
			id  = _id;
			
		}
		private ProgressBar p;
		long id;
		public ProgressBar getP() {
			return p;
		}
		public void setP(ProgressBar p) {
			this.p = p;
		}
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		
	}
	
	
}
