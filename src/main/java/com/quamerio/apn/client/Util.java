package com.quamerio.apn.client;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Whichever instance was constructed most recently is the one getInstance() returns.
 */
public class Util {
    Context context;
    static Util instance = null;

    public Util(Context ctx) {
        this.context = ctx;
        // Each construction replaces the shared instance.
        instance = this;
    }

    /**
     * Returns null until a Util has been constructed.
     */
    public static Util getInstance() {
        return instance;
    }

    public String getPackageDisplayName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * A NameNotFoundException is taken to mean the package is not installed.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null when the package is not found.
     */
    public String getApplicationName(String packagename) {
        String AppName=null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packagename, 0);
        } catch (final PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        	return null;
        }
       
        AppName = packageManager.getApplicationLabel(applicationInfo).toString();
        System.out.println("AppName:" + AppName);
        return AppName;
    }
    
	/**
	 * A null or empty key, or a null ContentValues, is ignored. A null value is stored as SQL
	 * NULL. Types other than String, Integer and Long are only logged and are not stored.
	 */
	public synchronized static void putContentValue(String key,Object obj,ContentValues cv){
		if(key==null||key.length()<=0||cv==null)
			return;
		if(obj==null)
			cv.putNull(key);
		else if(obj instanceof String)
			cv.put(key, (String) obj);
		else if(obj instanceof Integer)
			cv.put(key, (Integer) obj);
		else if(obj instanceof Long)
			cv.put(key,(Long) obj);
		else Log.d("xxx","Undefine class type in util.putContentValue");
	}
}
