/*
 * Singleton that reads the optional asset projectinfo/doc/password.info as JSON and exposes
 * payment-related strings from it. Whether that asset opens sets the global
 * AppsConstants.IsOnlinePayment flag. getInstance records the context and creates the instance on
 * first use; the constructor parses at once, and later calls parse again while hasParsed is false.
 * getPrivate_key does not return the stored field: it decrypts it with RSA.RSADecrypt, using a key
 * held in MainTools.
 */
package com.quamerio.base.vo;

import android.content.Context;
import android.text.TextUtils;

import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.RSA;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsPasswordInfo {
	/**
	 * Holds the encrypted text as read from the asset; getPrivate_key returns the decrypted form,
	 * while direct field access sees the raw value.
	 */
	public String private_key;// RSA加密
	public String partner;
	/**
	 * parseJSON never fills this field; only setWXappId does.
	 */
	public String wxappid;
	public String appWechatAppId;
	public String sellerAccount;
	/**
	 * 当前实例化的AppsPasswordInfo 实例
	 */
	private static AppsPasswordInfo instance = null;
	/**
	 * 创建实例的Context
	 */
	private static Context applicationContext;
	/**
	 * 实例化过程 是否完成
	 */
	private boolean hasParsed = false;

	/**
	 * 默认构造函数
	 */
	private AppsPasswordInfo() {
		super();
		startParse();
	}

	public static AppsPasswordInfo getInstance(Context context) {
		synchronized ("AppsProjectInfo") {
			applicationContext = context;
			if (instance == null) {
				instance = new AppsPasswordInfo();
			}
			if (!instance.hasParsed)
				instance.startParse();
		}
		return instance;
	}

	protected void startParse(){
		InputStream is = null;
		try {
			is = applicationContext.getAssets().open("projectinfo/doc/password.info");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// When the asset is missing, the flag goes false and the method returns before parsing, so
		// hasParsed stays false and every later getInstance tries to open the asset again.
		if(null!=is){
			AppsConstants.IsOnlinePayment = true;
		}else{
			AppsConstants.IsOnlinePayment = false;
			return;
		}
		byte[] buffer = new byte[1024];
		int pos = 0;
		StringBuilder dataInfoString = new StringBuilder();
		try {
			while ((pos = is.read(buffer)) != -1) {
				dataInfoString.append(new String(buffer, 0, pos));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				// Runs in finally, so text read before a read error is still parsed; a JSON error
				// is caught and logged and leaves hasParsed false, which brings a retry on the
				// next getInstance.
				parseJSON(dataInfoString.toString());
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void parseJSON(String jsonString) throws JSONException, Exception {
		JSONObject jsonObject = new JSONObject(jsonString);
		// Each key is optional; an absent key leaves the field at its previous value rather than
		// clearing it.
		if (jsonObject.has("private_key"))
			private_key = jsonObject.getString("private_key");
		if (jsonObject.has("partner"))
				partner = jsonObject.getString("partner");
		if (jsonObject.has("sellerAccount"))
				sellerAccount = jsonObject.getString("sellerAccount");
		if (jsonObject.has("appWechatAppId"))
				appWechatAppId = jsonObject.getString("appWechatAppId");
		hasParsed = true;
	}

	/**
	 * Drops the shared instance, so the next getInstance builds and parses a new one; references
	 * already held still point to the old object.
	 */
	public void clear(){
		if(instance!=null)
	    instance = null;
	}
	/**
	 * Returns null when either the stored key or MainTools.mToCodeprivatekey is empty, or when
	 * decryption throws; both inputs are trimmed first, and the text is decoded as UTF-8.
	 */
	public String getPrivate_key() {
		String codeprivate_key = null;
		try {
			if (!TextUtils.isEmpty(private_key)&&!TextUtils.isEmpty(MainTools.mToCodeprivatekey)) {
				codeprivate_key = RSA.RSADecrypt(private_key.trim(), MainTools.mToCodeprivatekey.trim(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return codeprivate_key;
	}
	public void setPrivate_key(String private_key) {
		this.private_key = private_key;
	}
	public String getPartner() {
		return partner;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	
	public String getWXappId(){
		return wxappid;
	}
	
	public void setWXappId(String wxappid){
		this.wxappid = wxappid;
	}
	
	public String getAppWechatAppId(){
		return appWechatAppId;
	}
	
	public void setAppWechatAppId(String appWechatAppId){
		this.appWechatAppId = appWechatAppId;
	}

	public String getSellerAccount() {
		return sellerAccount;
	}

	public void setSellerAccount(String sellerAccount) {
		this.sellerAccount = sellerAccount;
	}

	public boolean isHasParsed() {
		return hasParsed;
	}

	/**
	 * Setting this to false makes the next getInstance call parse the asset again into this same
	 * instance.
	 */
	public void setHasParsed(boolean hasParsed) {
		this.hasParsed = hasParsed;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * Replaces the context that startParse uses to open the asset.
	 */
	public static void setApplicationContext(Context applicationContext) {
		AppsPasswordInfo.applicationContext = applicationContext;
	}

}
