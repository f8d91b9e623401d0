/*
 * Two string helpers: one opens a URL in a viewing activity, and the other takes the text before
 * the first comma.
 */
package com.quamerio.base.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class CommUtils {
	
	public static void sendToUrl(Context mContext,String url){
		if (!TextUtils.isEmpty(url)) {
			try {
				if (!AppsCommonUtil.stringIsEmpty(url) && !url.startsWith("https://")) {
					url = url.replaceAll("http://", "");
					url = "http://" + url;
				} 
					
				if (!AppsCommonUtil.stringIsEmpty(url)) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					mContext.startActivity(intent);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getText(String str) {
		if(TextUtils.isEmpty(str)){
			return "";
		}else{
			if(!str.contains(",")){
				return str;
			}else{
				// "x,y" gives "x". For ",y", split keeps the leading empty string, so the result
				// is "". A lone "," splits into an empty array, which also gives "".
				String []list = str.split(",");
				if(list.length>0){
					return list[0];
				}else{
					return "";
				}
			}
		}
	}
}
