/*
 * Keeps a single SQLite file holding two tables: project, which maps an appID to a packageName,
 * and avp, which maps a key to a string value. On first construction, init copies a bundled asset
 * of the same name into the app's database directory if no file is there yet. Every shown accessor
 * opens the database through the helper, runs one statement and closes it in a finally block. The
 * public instance methods are synchronized on the shared instance. The typed getters parse the
 * result of getAVPValue and fall back to a default.
 */
package com.quamerio.apn.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ml.utils.SDCardSQLiteOpenHelper;
import com.ml.utils.StorageUtil;

import java.io.File;

/**
 * SQLite store for projects and attribute-value pairs.
 * 
 */
public class ProjectDB extends SDCardSQLiteOpenHelper {
	private static SQLiteDatabase db;

	/**
	 * Shared instance, assigned both in the constructor and in getInstance(Context); getInstance()
	 * returns it unchanged.
	 */
	static ProjectDB instance;

	static final String DB_FILENAME = "quamerio_avp.dat";
	/**
	 * Replaced with the package name on every getInstance(Context) call, including calls after the
	 * instance already exists.
	 */
	static String DB_DIR = "com.quamerio.data";
	private static final String LOGTAG = LogUtil.makeLogTag(ProjectDB.class);

	/**
	 * The helper gets the parent directory of the app's default database path and schema version
	 * 1. init runs before the instance is published, so the directory and file are in place before
	 * any accessor can reach it.
	 */
	private ProjectDB(Context context, String dbDir) {
		super(dbDir, DB_FILENAME, null, 1);
		init(context);
		instance = this;

	}

	/**
	 * Creates no tables, so the project and avp tables the queries rely on must already be in the
	 * file init copied.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * The Context matters only on the first call, where it fixes the database directory; later
	 * calls return the existing instance whatever Context they pass.
	 */
	public synchronized static ProjectDB getInstance(Context context) {
		DB_DIR = context.getPackageName();
		if (instance == null) {
			String dbDirFullPath = context.getDatabasePath(DB_FILENAME).getParent();
			instance = new ProjectDB(context, dbDirFullPath);
		}
		return instance;
	}

	/**
	 * This method should only be called after first call getInstance(Context)
	 * method
	 * 
	 * @return the shared instance, or null if it was not created yet
	 */
	public synchronized static ProjectDB getInstance() {
		return instance;
	}

	/**
	 * mkdirs creates the directory if it is missing. A failed asset copy is printed and swallowed,
	 * which leaves no file at the path.
	 */
	private void init(Context ctx) {
		String dbDirFullPath = ctx.getDatabasePath(DB_FILENAME).getParent();

		File f = new File(dbDirFullPath);
		f.mkdirs();
		String projectDBName=dbDirFullPath+File.separator+DB_FILENAME;
		
		f =new File(projectDBName);
		if(!f.exists()){
			try{			
				StorageUtil.copyAssetToDest(ctx, DB_FILENAME, projectDBName);
			}catch(Exception ex){
				// do nothing here

				ex.printStackTrace();
			}
		}else
			Log.d("LOGTAG", "project is exist");

	}

	private String hostPackageName;

	/**
	 * Returns null for a blank appID, an unavailable database, no matching row or a query
	 * exception; if rows match, only the first one is read.
	 */
	public synchronized String getPackageName(String appID) {
		if (appID == null || appID.trim().length() <= 0)
			return null;

		SQLiteDatabase db = getReadableDatabase();
		if (db == null)
			return null;

		Cursor cursor = null;
		String resultStr = null;
		try {
			cursor = db.rawQuery(
					"select packageName from project where appID=?",
					new String[] { appID });
			// The count check keeps moveToFirst and getString off an empty result.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				System.out.println(cursor.toString());
				resultStr = cursor.getString(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}

		return resultStr;
	}
	
	/**
	 * replace returns the new row ID, or -1 on error. Whether an existing appID row is overwritten
	 * depends on unique constraints in the copied file's schema.
	 */
	public synchronized boolean putProject(String appID,String packageName){
		if(appID==null||appID.trim().length()<=0)
			return false;
		SQLiteDatabase db =getWritableDatabase();
		if(db==null){
			System.out.println("DB is null");
			return false;
		}
		long result=-1;
		try{
			ContentValues v=new ContentValues();
			v.put("appID", appID);
			v.put("packageName", packageName);
			result=db.replace("project", null, v);
			
			System.out.println("DB insert result:"+result);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			db.close();
		}
		return result>=0;
	}

	/**
	 * delete returns the number of rows removed, so an appID with no row still yields 0 and true.
	 */
	public synchronized boolean deleteProject(String appID) {
		if (appID == null || appID.trim().length() <= 0)
			return false;
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			System.out.println("DB is null");
			return false;
		}
		int result = -1;
		try {
			String[] s={appID};			
			result = db.delete("project", "appID=?", s);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			db.close();
		}
		return result >= 0;
	}

	public synchronized boolean deleteAllProject() {
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			System.out.println("DB is null");
			return false;
		}
		int result = -1;
		try {
			 		
			// A where clause of "1" matches every row and makes delete report how many were
			// removed.
			result = db.delete("project", "1", null);			
			System.out.println("DB delete result:" + result);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}
		return result >= 0;
	}

	/**
	 * Returns -1 when the database or the count row is unavailable, but 0 if the query throws,
	 * because result starts at 0.
	 */
	public synchronized int getCount() {
		SQLiteDatabase db = getReadableDatabase();
		if (db == null) {
			System.out.println("DB is null");
			return -1;
		}
		Cursor cursor = null;
		int result = 0;
		try {
			cursor = db.rawQuery("select count(*) from project", null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				result = cursor.getInt(0);
			} else {
				result = -1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}

		return result;
	}
	
	/**
	 * A null value is stored as given; only a blank key is refused.
	 */
	public synchronized boolean putAVPKey(String key,String value){
		if(key==null||key.trim().length()<=0)
			return false;
		SQLiteDatabase db =getWritableDatabase();
		if(db==null){
			System.out.println("DB is null");
			return false;
		}
		long result=-1;
		try{
			ContentValues v=new ContentValues();
			v.put("key", key);
			v.put("value", value);
		 
			result=db.replace("avp", null, v);
			
			System.out.println("DB insert result:"+result);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			db.close();
		}
		return result>=0;
	}
	
	public synchronized String getAVPValue(String key) {
		if (key == null || key.trim().length() <= 0)
			return null;

		SQLiteDatabase db = getReadableDatabase();
		if (db == null)
			return null;

		Cursor cursor = null;
		String resultStr = null;
		try {
			cursor = db.rawQuery(
					"select value from avp where key=?",
					new String[] { key });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				System.out.println(cursor.toString());
				resultStr = cursor.getString(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}

		return resultStr;
	}

	/**
	 * Any null from getAVPValue (blank key, missing row, error) becomes defaultValue, while a
	 * stored empty string is returned as is.
	 */
	public synchronized String getAVPValue(String key, String defaultValue) {
		String v = getAVPValue(key);
		return v == null ? defaultValue : v;
	}

	/**
	 * A missing key gives parseInt(null), which throws and yields the default. For example, "42"
	 * gives 42, while "4.2" or " 42" give the default because parseInt does not trim.
	 */
	public synchronized int getAVPValueInt(String key, int defaultValue) {
		try {
			return Integer.parseInt(getAVPValue(key));
		} catch (Exception ex) {
		}
		return defaultValue;
	}
	public synchronized long getAVPValueLong(String key, long defaultValue) {
		try {
			return Long.parseLong(getAVPValue(key));
		} catch (Exception ex) {
		}
		return defaultValue;
	}

	/**
	 * Unlike the int and long versions, parseDouble trims whitespace, so " 3.5" gives 3.5.
	 */
	public synchronized double getAVPValueDouble(String key, double defaultValue) {
		try {
			return Double.parseDouble(getAVPValue(key));
		} catch (Exception ex) {
		}
		return defaultValue;
	}

	/**
	 * Matching ignores case after trimming, so " True " gives true, "0" gives false and "yes"
	 * gives defaultValue.
	 */
	public synchronized boolean getAVPValueBoolean(String key, boolean defaultValue) {
		String v = getAVPValue(key, null);
		if (v != null) {
			String trimmed = v.trim();
			if (trimmed.equalsIgnoreCase("TRUE") || trimmed.equalsIgnoreCase("1"))
				return true;
			if (trimmed.equalsIgnoreCase("FALSE") || trimmed.equalsIgnoreCase("0"))
				return false;
		}
		return defaultValue;
	}
	
	/**
	 * Returns true even when no row had this key, since zero deleted rows still passes the >= 0
	 * check.
	 */
	public synchronized boolean deleteAVPKey(String key) {
		if (key == null || key.trim().length() <= 0)
			return false;
		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			System.out.println("DB is null");
			return false;
		}
		int result = -1;
		try {
			String[] s={key};			
			result = db.delete("avp", "key=?", s);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			db.close();
		}
		return result >= 0;
	}

	

}
