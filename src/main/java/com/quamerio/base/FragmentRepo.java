/*
 * Keeps a process-wide list of fragments and gives each one a string tag from a counter, so a
 * fragment can later be found or removed by that tag alone. Each access to the list is
 * synchronized on the list itself.
 */
package com.quamerio.base;

import java.util.ArrayList;
import java.util.List;

public class FragmentRepo {
	private static FragmentRepo instance = null;
	/**
	 * Tags start at 2 and rise by one per add, so the first two fragments get "2" and "3".
	 */
	private static  int counter = 2;
	private List<AppsFragment> repo = new ArrayList<AppsFragment>();

	private FragmentRepo(){

	}

	public static FragmentRepo getInstance() {
		if (instance == null) {
			instance = new FragmentRepo();
		}

		return instance;
	}

	public String add(AppsFragment f){

		if(f == null)
			return null;
		synchronized(repo){
			try {
				f.setUniqueTag(Integer.toString(counter++));
				repo.add(f);

				return f.getUniqueTag();
			}catch(Exception ex){
				ex.printStackTrace();
				return null;
			}
		}
	}

	public AppsFragment find(String tag){
		if(tag ==null || tag.length()<=0||repo.size()<=0)
			return null;
		synchronized(repo){
			for(AppsFragment f: repo){
				try {
					if(tag.equals(f.getUniqueTag())){
						return f;
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return null;
	}

	public void remove(String tag){
		if(tag == null || tag.length() <= 0 || repo.size() <= 0)
			return;

		synchronized(repo){
			for(AppsFragment f: repo){
				try {
					// Returning right after removal matters, because continuing the for-each after
					// changing the list could throw ConcurrentModificationException.
					if(tag.equals(f.getUniqueTag())){
						repo.remove(f);
						return;
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}

			}
		}
	}

	public void remove(AppsFragment f){
		if(f == null || repo.size() <= 0)
			return;
		synchronized(repo){
			try {
				repo.remove(f);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

}
