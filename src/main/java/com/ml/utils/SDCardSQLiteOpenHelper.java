package com.ml.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

/**
 * Like SQLiteOpenHelper, but for a database file in a directory of one's choice: dbDir/fileName.
 * The database is opened on demand and created or upgraded to the given version through
 * onCreate/onUpgrade. A caller may close the database it got; the next call opens it again.
 */
public abstract class SDCardSQLiteOpenHelper {

	private final String dbDir;
	private final String fileName;
	private final CursorFactory factory;
	private final int version;

	private SQLiteDatabase database;

	public SDCardSQLiteOpenHelper(String dbDir, String fileName, CursorFactory factory, int version) {
		this.dbDir = dbDir;
		this.fileName = fileName;
		this.factory = factory;
		this.version = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (database != null && database.isOpen() && !database.isReadOnly()) {
			return database;
		}
		new File(dbDir).mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dbDir, fileName).getPath(), factory);
		int current = db.getVersion();
		if (current != version) {
			db.beginTransaction();
			try {
				if (current == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, current, version);
				}
				db.setVersion(version);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		database = db;
		return db;
	}

	/**
	 * The database for reading: the same one getWritableDatabase opens.
	 */
	public synchronized SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}
}
