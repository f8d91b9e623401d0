/*
 * Loads a script asset from the class path and uses regular expressions to cut out the object
 * literals assigned to proDataInfo.dataInfo and proDataInfo.setting. It keeps them as static
 * strings, which getDataJson and getSettingJson later turn into JSONObjects. getInstance stores
 * the context and builds the singleton on the first call; the constructor parses at once, and
 * later calls parse again while hasParsed is false. Because datajs and settingjs are static, both
 * getters return null until some getInstance call has parsed the asset.
 */
package com.quamerio.base.vo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppProjectJs {
	public static String homePageLayout = "";
	JSONArray dataList = null;
	/**
	 * 当前实例化的ProjectJS 实例
	 */
	private static AppProjectJs instance = null;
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
	private AppProjectJs() {
		super();
		startParse();
	}

	protected void startParse() {
		InputStream is = applicationContext.getClassLoader()
				.getResourceAsStream("assets/projectinfo/doc/data.js");
		// Reads in 50 KB chunks into a growing byte stream; toString later decodes the whole
		// stream with the platform default charset.
		byte[] buffer = new byte[1024 * 50];
		int pos = 0;
		ByteArrayOutputStream dataInfoBytes = new ByteArrayOutputStream();
		try {
			while ((pos = is.read(buffer)) != -1) {
				dataInfoBytes.write(buffer, 0, pos);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				// Parsing sits in finally, so whatever bytes were read before a read error are
				// still scanned.
				parseJSON(dataInfoBytes.toString());
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private static String datajs;
	private static String settingjs;
	protected void parseJSON(String jsonString) throws JSONException, Exception {
		Log.v("data.js",jsonString);
        // The reluctant [\s\S]*? lets the match span line breaks but stop at the first "};" after
        // the marker, so the captured text ends with the closing brace and semicolon.
        String dataReg = "proDataInfo\\.dataInfo[\\s\\S]*?\\};";
        Pattern p = Pattern.compile(dataReg);
        
        Matcher m = p.matcher(jsonString);
        
        // Each find overwrites datajs, so if the marker appears more than once only the last match
        // is kept.
        while (m.find()) {
        	datajs = m.group();
        }
        String settingReg = "proDataInfo\\.setting[\\s\\S]*?\\};";
        Pattern sp = Pattern.compile(settingReg);
        
        Matcher sm = sp.matcher(jsonString);
        
        while (sm.find()) {
        	settingjs = sm.group();
        }
		
		// Set even when neither pattern matched, so a script without the markers is not read
		// again.
		hasParsed = true;
	}

	public static AppProjectJs getInstance(Context context) {
		synchronized ("AppsDataInfo") {
			applicationContext = context;
			if (instance == null) {
				instance = new AppProjectJs();
			}
			if (!instance.hasParsed)
				instance.startParse();
		}
		return instance;
	}

	public static JSONObject getDataJson(){
		try {
			if(!TextUtils.isEmpty(datajs)){
				// Drops the first 23 characters and the trailing ';' kept by the regex; for text
				// like "proDataInfo.dataInfo = {...};" the 23-character prefix ends just before
				// '{', leaving a parsable object literal.
				return new JSONObject(datajs.substring(23,datajs.length()-1));
			}
			return null;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}

	public static JSONObject getSettingJson(){
		try {
			if(!TextUtils.isEmpty(settingjs)){
				// Same trimming with a 22-character prefix, which fits "proDataInfo.setting = "
				// before the opening brace.
				return new JSONObject(settingjs.substring(22,settingjs.length()-1));
			}
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
}
