/*
 * Stores and reads rows of a messageRepo table in an SQLite file through one shared instance that
 * getInstance(Context) builds. On construction, init creates the database directory and, when the
 * file is absent, copies an app asset of the same name to it. onCreate and onUpgrade do nothing,
 * so the table must already exist in that file. Each query or change method is synchronized, opens
 * the database and closes it before returning. A successful insert or delete then calls every
 * registered DataChangeListener, always passing null.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageDBFileRepo extends SDCardSQLiteOpenHelper{
		private Context context;
		static final  String DB_FILENAME="quamerio_index.dat";
		/**
		 * Shared instance; both constructors set it, and both getInstance methods return it once
		 * it is set.
		 */
		static  MessageDBFileRepo  instance;
		private String dbFileName;
		static SQLiteDatabase db;
		
		static int ASCENDING=1;
		static int DESCENDING=2;
		static int MAX_LIMIT=10000;
		/**
		 * Overwritten with the package name in getInstance and in init.
		 */
		static String DB_DIR= "com.quamerio.data";
		
		private MessageDBFileRepo(Context context, String dbPath ){
			
			// Opens the helper at schema version 1; since onUpgrade is empty, a higher version
			// would run no migration.
			super (dbPath, DB_FILENAME, null, 1);
			this.context=context;
			this.dbFileName=DB_FILENAME;
			this.init();
			this.instance= this;
			
		}
		private MessageDBFileRepo(Context context, String dbPath, final String fileName){
			super(dbPath, fileName, null, 1);
			this.context=context;
			this.dbFileName=fileName;
			this.init();
			this.instance= this;
		}
		public void onCreate(SQLiteDatabase db) {
			
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		/**
		 * Builds the repo on the first call and makes it the shared instance; later calls return
		 * that same instance.
		 */
		public synchronized static MessageDBFileRepo getInstance (Context context){
			if (MessageDBFileRepo.instance!=null){
				return MessageDBFileRepo.instance;
			}
			// The parent of getDatabasePath is the app's database directory, where the file is
			// kept under DB_FILENAME.
			DB_DIR= context.getPackageName();
			String dbDirFullPath= context.getDatabasePath(DB_FILENAME).getParent();
			MessageDBFileRepo.instance= new MessageDBFileRepo(context, dbDirFullPath);
			return MessageDBFileRepo.instance;
		}
		public synchronized static MessageDBFileRepo getInstance(){
			// Returns null until getInstance(Context) has built the repo.
			if (MessageDBFileRepo.instance==null || MessageDBFileRepo.instance.context==null){
				return null;
			}
			return MessageDBFileRepo.instance;
		}
		/** NOTE:  the current implementation, we don't save file natively to SDCard so we need to check
		 * if there is existing file, if yes, simply return else make a copy from asset 
		 */
		private void init(){
			String fileName;
			DB_DIR = this.context.getPackageName();
			// Uses this instance's file name, so the second constructor checks for and copies its
			// own file.
			String dbDirFullPath= this.context.getDatabasePath(this.dbFileName).getParent();
			File f= new File (dbDirFullPath);
			// The directory has to exist before the asset can be copied into it.
			f.mkdirs();
			fileName = dbDirFullPath+ File.separator+ this.dbFileName;
			f=  new File (fileName);
			if (f.exists()){
				Log.d("LOGTAG", "repo is exist");
			}else{
				try {
					// A copy failure is only printed, and construction continues.
					StorageUtil.copyAssetToDest(context, this.dbFileName, fileName);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		/**
		 * Returns the new row id, or -1 when the entry, the database or its ContentValues is null,
		 * or when the insert fails or throws; listeners are told only on success.
		 */
		public  synchronized long putFile(MessageRepoFileInfo f){
			if (f==null){
				return -1;
			}
					
			SQLiteDatabase db;
			long result=-1;
			db= this.getWritableDatabase();
			if (db==null ){
				System.out.println ("DB is null");
				return -1;
			}
			
			try{
				ContentValues v =f.getContentValues();
				if (v== null ){
					return -1;
				}
					
				// SQLiteDatabase.insert returns the row id, or -1 on failure, and the result check
				// below treats that as failure.
				result= db.insert("messageRepo", null, v);
				System.out.println("messageRepo DB insert result:"+ result);
			}catch(Exception ex){
				ex.printStackTrace();
				result=-1;
			}finally{
				db.close();
			}
				
			if (result<0){
				return -1;
			}else {
//				 notify data change
				triggerDataChangeEvent(f);
				return result;
			}
		}
		/** Reads the latest repo file entry; creating a new repo file is not implemented.
		 * 
		 * @return always null
		 */
		public synchronized MessageDBFileRepo createNewFile(){
			// latest File
			final MessageRepoFileInfo latestFile= this.getLatestFile();
			return null;
			
		}
		/********************************************************************************/
		// read File
		private synchronized MessageRepoFileInfo getLatestFile(){
			SQLiteDatabase db;
			Cursor cursor=null;
			MessageRepoFileInfo m=null;
			db= this.getReadableDatabase();
			if (db==null ){
				return null;
			}
			
			try{
				// The highest _id counts as the latest entry.
				cursor= db.rawQuery("select _id,filename,createDate from messageRepo order by "+ " "+ " _id desc limit 1",
						null);
				if(cursor!=null && cursor.getCount()>0){
		    		cursor.moveToFirst();
		    		m = new MessageRepoFileInfo();
		    		m.setId(cursor.getLong(0));
		    		m.setFilename(cursor.getString(1));
		    		// createDate is read as text and parsed as epoch milliseconds; for example,
		    		// 1000 becomes a Date 1000 ms after the epoch.
		    		m.setCreateDate(new Date ( Long.parseLong(cursor.getString(2)) ));
		    		
		    	} else{
		    		// With no row this returns null, and the finally block still closes the cursor
		    		// and the database.
		    		return null;
		    	}
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				if(cursor!=null)
					cursor.close();
				db.close();
			}
			return m;
		}
		public synchronized MessageRepoFileInfo getFileById(long id){
			// A negative id returns null without opening the database.
			if (id <0) {
				return null;
			}
			SQLiteDatabase db;
			Cursor cursor=null;
			MessageRepoFileInfo m=null;
			db= this.getReadableDatabase();
			if (db==null ){
				return null;
			}
			
			try{
				cursor= db.rawQuery("select _id,filename,createDate from messageRepo where _id=?",
						new String[]{String.valueOf(id)});
				if(cursor!=null && cursor.getCount()>0){
		    		cursor.moveToFirst();
		    		m = new MessageRepoFileInfo();
		    		m.setId(cursor.getLong(0));
		    		m.setFilename(cursor.getString(1));
		    		m.setCreateDate(new Date ( Long.parseLong(cursor.getString(2)) ));
		    		
		    	} else{
		    		return null;
		    	}
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				if(cursor!=null)
					cursor.close();
				db.close();
			}
			return m;
		}
		// delete file 
		public synchronized boolean deleteFileByID(long id) {
			SQLiteDatabase db;
			int result=-1;
			db= this.getWritableDatabase();
			if (db==null ){
				System.out.println ("messageRepo DB is null");
				return false;
			}
			
			try{
				String [] s= {String.valueOf(id)};
				// delete returns the number of rows removed, so an id with no row gives 0, which
				// still counts as success and notifies listeners.
				result= db.delete("messageRepo", "_id=?", s);
				System.out.println("messageRepo DB delete result:"+ result);
			}catch(Exception ex){
				ex.printStackTrace();
				result=-1;
			}finally{
				db.close();
			}
				
			if (result<0){
				return false;
			}else {
//				 notify data change
				triggerDataChangeEvent(null);
				return true;
			}
		}
		/**
		 * Any order other than ASCENDING sorts descending; null is returned when no rows are
		 * found.
		 */
		public synchronized MessageRepoFileInfo[] getFileByOrder(int sortOrder, int numOfRow){
			SQLiteDatabase db;
			Cursor cursor=null;
			List <MessageRepoFileInfo> l= new ArrayList <MessageRepoFileInfo> ();
			final MessageRepoFileInfo mess[];
			db= this.getReadableDatabase();
			if (db==null ){
				return null;
			}
			
			try{
				// Rows are ordered by _id and capped by numOfRow, which is bound as a string
				// parameter; for example, DESCENDING with 3 returns the three highest ids, highest
				// first.
				if (sortOrder==ASCENDING){
					cursor= db.rawQuery("select _id,filename, createDate from messageRepo "
							+ " order by _id limit ? ",
							new String[]{String.valueOf(numOfRow)});
				}else {
					cursor= db.rawQuery("select _id,filename, createDate from messageRepo "
							+ " order by _id desc limit ? ",
							new String[]{String.valueOf(numOfRow)});
				}
				if(cursor!=null && cursor.getCount()>0){
					boolean hasData= cursor.moveToFirst();
					MessageRepoFileInfo m;
					while (hasData){
						m= new MessageRepoFileInfo();
						m.setId(cursor.getLong(0));
						m.setFilename(cursor.getString(1));
						// If parsing a row throws, the loop stops, and the rows read before it are
						// still returned.
						m.setCreateDate(new Date ( Long.parseLong(cursor.getString(2)) ));
						l.add(m);
						m=null;
						hasData= cursor.moveToNext();
					}
		    	} 
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				if(cursor!=null)
					cursor.close();
			}
			db.close();
			// An empty result gives null rather than an empty array.
			if (l.size()<=0)
				return null;
			mess= new MessageRepoFileInfo[l.size()];
			return l.toArray(mess);
		}
		/*********************************************************************************/
		/**
		 * manage listener
		 */
		List <DataChangeListener> listeners;
		/**
		 * The list is created on first use; a null listener is ignored, and a listener added twice
		 * is called twice.
		 */
		public void addDataChangeListener (DataChangeListener l){
			if (l==null){
				return ;
			}
			if (this.listeners==null)
				this.listeners= new ArrayList <DataChangeListener>();
			synchronized (this.listeners){
				this.listeners.add(l);	
			}
		}
		
		/**
		 * Removes one occurrence of the listener; a call before any add, or with null, does
		 * nothing.
		 */
		public void removeDataChangeListener (DataChangeListener l){
			if (this.listeners==null || this.listeners.size()<=0 || l==null )
				return ;
			synchronized (this.listeners){
				this.listeners.remove(l);
			}
		}
		// private notify change listener.
		private synchronized void triggerDataChangeEvent (Object Arg){
			if (this.listeners==null || this.listeners.size()<=0 ){
				return ;
			}
			synchronized (this.listeners){
				// Listeners run in the order they were added, and each receives null whatever Arg
				// was passed; an exception from one is swallowed so the rest still run.
				for (int i=0; i< this.listeners.size(); i++){
					try{
						this.listeners.get(i).actionPerform(null);
					}catch(Exception ex){
						continue;
					}
				}
			}
		}
		
		public synchronized boolean deleteAllFiles(){
			SQLiteDatabase db;
			int result=-1;
			db= this.getWritableDatabase();
			if (db==null ){
				System.out.println("DB is null");
				return false;
			}
			try{
				// The where clause 1 is true for every row, so every row is removed and delete
				// reports how many.
				result= db.delete("messageRepo","   1 ", null);
				System.out.println("DB delete result:"+ result);
				
			}catch(Exception ex){
				ex.printStackTrace();
				result=-1;
			}finally{
				db.close();
				db=null;
			}
			if (result<0){
				return false;
			}else {
				triggerDataChangeEvent(null);
				return true;
			}
			
		}
		
		/**
		 * Returns the row count, or -1 when the database is null or no row comes back; if the
		 * query throws, it returns 0.
		 */
		public synchronized int getCount (){
			SQLiteDatabase db;
			Cursor cursor=null;
			db= this.getReadableDatabase();
			int result=0;
			if (db==null ){
				System.out.println("DB is null");
				return -1;
			}
			try{
				cursor= db.rawQuery("select count(*) from messageRepo",
			    		null);
				if(cursor!=null && cursor.getCount()>0){
		    		cursor.moveToFirst();
		    		result = cursor.getInt(0);
		    		
		    	} else{
		    		return -1;
		    	}
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				if(cursor!=null)
					cursor.close();
				db.close();
			}
			return result;
		}
}
