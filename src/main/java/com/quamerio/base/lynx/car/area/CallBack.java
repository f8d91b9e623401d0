/*
 * Keeps one process-wide registry of listeners, each tied to a type string and to the fragment
 * that registered it. add appends an entry, and ToCallBackListen calls every listener whose type
 * equals the given string. remove drops the first entry whose fragment has the same unique tag.
 * Adding, dispatching and removing all synchronize on the list.
 */
package com.quamerio.base.lynx.car.area;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.utilities.AppsLog;

import java.util.ArrayList;
import java.util.List;

public class CallBack {
	
	/**
	 * Created lazily by getInstance, which takes no lock.
	 */
	private static CallBack instance = null;
	private  List<CallBackBean> CallbackList = new ArrayList<CallBackBean>();
	
	/**
	 * 单例
	 * @return
	 */
	public static CallBack getInstance() {
		if(instance == null) {
			instance = new CallBack();
		}
		return instance;
	}
	
	private CallBack() {
	}

	
	/**
	 * 添加回调
	 * @param f
	 * @param type 回调类型
	 * @param mCallBackListen 监听
	 */
	public void add(AppsFragment f,String type,CallBackListen mCallBackListen){
		// A null fragment is ignored, since remove later matches entries through the fragment's
		// unique tag.
		if(f==null){
			return;
		}
		synchronized (CallbackList) {
			try {
				// Duplicates are not checked, so registering the same fragment and type twice
				// makes the listener fire twice.
				CallBackBean mCallBackBean = new CallBackBean(f,type,mCallBackListen);
				CallbackList.add(mCallBackBean);
				AppsLog.e("CallBackBean----------", CallbackList.size()+"");
			} catch (Exception e) {
			  e.printStackTrace();
			}
		}
	}
    /**
     * 触发回调
     * @param type 回调类型
     */
	public void ToCallBackListen(String type){
		if(CallbackList.size()<=0){
			return;
		}
		synchronized (CallbackList) {
			for (CallBackBean m:CallbackList) {
			try {
			    // Each entry runs in its own try block, so one listener throwing does not stop the
			    // others.
			    if(m.getType().equals(type)){
				m.getmCallBackListen().CallBackListen();
			    }
			} catch (Exception e) {
			  e.printStackTrace();
			   }
		    }
		}
	}
	
   /**
    * 移除回调
    * @param f
    */
	public void remove(AppsFragment f){
		if(CallbackList.size()<=0){
			return;
		}
		synchronized (CallbackList) {
			for (CallBackBean m:CallbackList) {
			try {
				if(f.getUniqueTag().equals(m.getmAppsFragment().getUniqueTag())){
				// Returning right after the removal means the foreach iterator is not advanced
				// over the changed list; only the first match goes, so a fragment registered twice
				// needs two calls.
				CallbackList.remove(m); 
				return;
				}
			} catch (Exception e) {
			  e.printStackTrace();
			 }
		    }
		}
	}

	/**
	 * 回调接口
	 */
	public interface CallBackListen{
		public void CallBackListen();
	}
}
