/*
 * Keeps a map from non-negative long ids to ProgressBar views, so callers can register, remove and
 * look up a bar by id. The map is created on the first valid put, and before that every read
 * treats it as empty. Writes lock the instance and then the map, while getSize and the lookups
 * read without a lock.
 */
package com.quamerio.shell.xmappoldx;

import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ProgressBarList {
	Map<Long, ProgressBar> pbMap;

	public int getSize() {
		if (pbMap == null)
			return 0;
		return pbMap.size();
	}

	/**
	 * Negative ids and null bars are ignored, and putting an id that is already stored replaces
	 * the earlier bar.
	 */
	public synchronized void putProgressBar(long id, ProgressBar p) {
		if (id < 0 || p == null)
			return;
		if (pbMap == null)
			pbMap = new HashMap<Long, ProgressBar>();
		synchronized (pbMap) {
			pbMap.put(id, p);
		}
	}

	public synchronized void deleteProgressBar(long _id) {
		if (_id < 0)
			return;
		if (pbMap == null || pbMap.size() <= 0)
			return;
		synchronized (pbMap) {
			pbMap.remove(_id);
		}
	}

	public ProgressBar findProgressBarById(long _id) {
		return findProgressBarById(Long.valueOf(_id));
	}

	/**
	 * Returns null for a null id, before any put, or for an id that was never stored or has been
	 * deleted.
	 */
	public ProgressBar findProgressBarById(Long _id) {
		if (_id == null || pbMap == null)
			return null;
		return pbMap.get(_id);
	}

	public void debug() {

		if (pbMap == null)
			return;
		Set<Long> s = pbMap.keySet();
		Iterator<Long> i = s.iterator();
		int count = 1;
		while (i.hasNext()) {
			Long k = i.next();
			ProgressBar p = pbMap.get(k);
			count++;
		}
	}

	class CustomProgressBar {
		long id;
		private ProgressBar p;

		public CustomProgressBar(long _id, ProgressBar _p) {
			this.p = _p;
			this.id = _id;
		}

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
