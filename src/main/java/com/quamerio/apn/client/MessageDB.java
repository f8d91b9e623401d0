/*
 * Keeps notification and chat messages, a key/value table and contacts in one SQLite file that is
 * copied from the app's bundled assets on first use. A single shared MessageDB is built by
 * getInstance(Context) and later fetched by getInstance(). Nearly every data method is
 * synchronized on that instance, so only one runs at a time. Each of those methods opens the
 * database, runs one statement and closes it again before returning. Most writes to the message
 * table then call every registered DataChangeListener, and reads map a fixed 22-column select list
 * onto NotificationMessage objects.
 */
package com.quamerio.apn.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import com.ml.utils.MediaUtil;
import com.ml.utils.SDCardSQLiteOpenHelper;
import com.ml.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The helper's constructor is given the directory that holds the database file, as computed from
 * the Context's database path, rather than the Context itself.
 */
public class MessageDB extends SDCardSQLiteOpenHelper {

    /**
     * Stays null until the first addDataChangeListener call creates it. The add, remove and notify
     * code all lock on this list object rather than on the MessageDB.
     */
    List<DataChangeListener> listeners;

    /**
     * Sort codes for getMessageByPos. Only ASCENDING is ever compared, so DESCENDING or any other
     * value gives newest-first order by _id.
     */
    static int ASCENDING = 1;
    static int DESCENDING = 2;

    private Context context;
    private String dbFileName;

    private String hostPackageName;
    static int MAX_LIMIT = 10000;
    /**
     * Used both as the asset name copied by init and as the file name created in the app's
     * database directory.
     */
    static final String DB_FILENAME = "quamerio_message.dat";
    /**
     * Passed to the helper as the schema version. onUpgrade expects an older file to lack the
     * mType and mKey columns that this version reads.
     */
    final static int DBVERSION = 2;
    /**
     * Static, so it is overwritten with the package name each time getInstance(Context) or init
     * runs; the last context seen wins.
     */
    static String DB_DIR = "com.quamerio.data";

    static SQLiteDatabase db = null;

    /**
     * The shared helper. Both constructors assign it, and getInstance(Context) replaces it when
     * called with a different application context.
     */
    static MessageDB instance = null;

    /**
     * init runs inside the constructor, before any method of this class opens the database. The
     * asset copy is therefore in place before the first read or write.
     */
    private MessageDB(Context inContext, String db) {
        super(db, DB_FILENAME, null, DBVERSION);
        context = inContext;
        dbFileName = DB_FILENAME;
        init();
        instance = this;
    }

    /**
     * Same as the other constructor but with a chosen file name. init then looks for, and copies,
     * an asset of that same name.
     */
    private MessageDB(Context inContext, String db, String dbFileName) {
        super(db, dbFileName, null, DBVERSION);
        this.context = inContext;
        this.dbFileName = dbFileName;

        init();
        instance = this;
    }

    /**
     * Left empty because the tables come from the asset file that init copies into place.
     */
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {

    }

    /**
     * Adds the columns introduced by DBVERSION 2. Both statements share one try, so if the first
     * ALTER fails (for example because mType already exists) the second is skipped and the error
     * is swallowed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("xxx", "version old:" + oldVersion + "  new Version:"
                + newVersion);
        // A downgrade or equal version does nothing.
        if (newVersion > oldVersion) {
            try {
                Log.i("xxx", "DB upgrade is required!");
                db.execSQL("ALTER TABLE message ADD COLUMN mType INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE message ADD COLUMN mKey TEXT  DEFAULT NULL");
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Returns the cached instance only when both contexts lead to the same application context.
     * Two Activities of one app share it; otherwise a new helper is built and replaces the old
     * one. The Context must not be null, since it is dereferenced before any check.
     */
    public synchronized static MessageDB getInstance(Context inContext) {
        if (instance != null && instance.context != null
                && instance.context.getApplicationContext() == inContext.getApplicationContext())
            return instance;
        DB_DIR = inContext.getPackageName();
        // getDatabasePath gives the full path of the file inside the app's database directory, and
        // its parent is that directory, which the helper needs.
        String db = inContext.getDatabasePath(DB_FILENAME).getParent();

        instance = new MessageDB(inContext, db);
        return instance;
    }

    /**
     * Never builds an instance. It returns null until getInstance(Context) has run at least once,
     * so callers must be ready for null.
     */
    public synchronized static MessageDB getInstance() {

        return instance != null && instance.context != null ? instance : null;
    }

    /**
     * Makes sure the target directory exists, then copies the bundled asset of the same name only
     * when no file is there yet. An existing database, with its stored messages, is never
     * overwritten. A failed copy is only printed and construction carries on.
     */
    private void init() {
        DB_DIR = context.getPackageName();
        String dbDirFullPath = context.getDatabasePath(dbFileName).getParent();

        File f = new File(dbDirFullPath);
        // The copy needs the parent directory to exist. The boolean result is ignored because the
        // directory may already be there.
        f.mkdirs();
        String projectDBName = dbDirFullPath + File.separator + dbFileName;
        f = new File(projectDBName);

        if (!f.exists()) {
            try {
                StorageUtil.copyAssetToDest(context, dbFileName, projectDBName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Log.d("LOGTAG", "project is exist");
        }
    }

    /**
     * Returns the new row id, or -1 for a null message, a database that cannot be opened, null
     * content values or a failed insert. Listeners are notified only after a successful insert.
     */
    public synchronized long putMessage(NotificationMessage m) {
        if (m == null)
            return -1;

        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            Log.d("xxx", "DB is null");
            return -1;
        }

        long result = -1;
        try {
            ContentValues v = m.getContentValues();
            // Returning from inside the try still runs the finally block, so the database is
            // closed and no listener is called.
            if (v == null)
                return -1;

            result = db.insert("message", null, v);
            Log.d("xxx", "DB insert result:" + result);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        if (result < 0) {
            return -1;
        }
        // Notification happens after the database has been closed, so a listener that reads back
        // through this instance opens it afresh.
        triggerDataChangeEvent(m);
        return result;
    }

    /**
     * Listeners are notified even when no row has this id or the update threw, because the notify
     * call sits outside the try.
     */
    public synchronized void setMessageReadByID(long id, boolean read) {
        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            Log.d("xxx", "DB is null");
            return;
        }

        try {

            ContentValues v = new ContentValues();
            // SQLite has no boolean type, so read is stored as 1 or 0, and the readers treat any
            // nonzero value as true.
            v.put("read", read ? 1 : 0);
            String[] s = { id + "" };
            long r = db.update("message", v, "_id=?", s);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        triggerDataChangeEvent(null);
    }

    /**
     * Reads the value stored under the key "MessageDBVersion" in the avp key/value table. It
     * returns null when there is no row, when the database cannot be opened, or when the query
     * throws.
     */
    public synchronized String getDBVersion() {
        // get version
        SQLiteDatabase db = getReadableDatabase();

        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        String resultStr = null;
        try {

            String key = "MessageDBVersion";
            cursor = db.rawQuery("select value from avp where key=?",
                    new String[] { key });
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                System.out.println(cursor.toString());
                resultStr = cursor.getString(0);
            } else {
                // This return inside the try still runs the finally block, which closes the cursor
                // and the database.
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return resultStr;
    }

    /**
     * Refuses null or blank versions. replace inserts the key/value row, or swaps out an existing
     * row when a uniqueness constraint on the table conflicts.
     */
    public synchronized boolean setDBVersion(String version) {
        if (version == null || version.trim().length() <= 0)
            return false;

        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            Log.d("xxx", "DB is null");
            return false;
        }

        long result = -1;
        try {
            ContentValues v = new ContentValues();
            String key = "MessageDBVersion";
            v.put("key", key);
            v.put("value", version);

            result = db.replace("avp", null, v);
            System.out.println("DB insert result:" + result);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        // replace yields -1 on error, and result also stays -1 if it threw, so true means a row id
        // came back.
        return result >= 0;
    }

    /**
     * delete DB record by id
     * 
     * @param id
     */
    public synchronized boolean deleteMessageByID(long id) {
        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            Log.d("xxx", "DB is null");
            return false;
        }

        int result = -1;
        try {

            String[] s = { String.valueOf(id) };
            result = db.delete("message", "_id=?", s);

            Log.d("xxx", "DB delete result:" + result);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        if (result < 0) {
            return false;
        }
        triggerDataChangeEvent(null);

        return true;
    }

    /**
     * The bitmap is turned into bytes by MediaUtil and stored in the thumbnail blob column of the
     * row with this id; listeners are notified either way.
     */
    public synchronized void setThumbnailByID(long id, Bitmap b) {
        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            System.out.println("DB is null");
            return;
        }

        try {

            ContentValues v = new ContentValues();
            v.put("thumbnail", MediaUtil.bitmapToByte(b));
            long r = db.update("message", v, "_id=?", new String[] { "" + id });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        triggerDataChangeEvent(null);
    }

    /**
     * Stores the remote attachment link for the row; a null link is written as SQL NULL by
     * ContentValues.
     */
    public synchronized void setAttachmentLinkByID(long id, String link) {
        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            System.out.println("DB is null");
            return;
        }

        try {

            ContentValues v = new ContentValues();
            v.put("attachmentLink", link);
            long r = db.update("message", v, "_id=?", new String[] { "" + id });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        triggerDataChangeEvent(null);
    }

    /**
     * Same pattern as setAttachmentLinkByID but for the attachmentLocalLink column.
     */
    public synchronized void setAttachmentLocalLinkByID(long id, String link) {
        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            System.out.println("DB is null");
            return;
        }

        try {

            ContentValues v = new ContentValues();
            v.put("attachmentLocalLink", link);
            long r = db.update("message", v, "_id=?", new String[] { "" + id });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        triggerDataChangeEvent(null);
    }

    /**
     * This method is not synchronized on the instance, so two first-time callers can race to
     * create the list. Duplicate listeners are allowed, and a listener added twice is called
     * twice.
     */
    public void addDataChangeListener(DataChangeListener l) {
        if (l == null) {
            return;
        }

        if (listeners == null) {
            listeners = new ArrayList<DataChangeListener>();
        }

        synchronized (listeners) {
            listeners.add(l);
        }
    }

    /**
     * List.remove(Object) drops only the first matching entry, so a listener registered twice
     * needs two removals.
     */
    public void removeDataChangeListener(DataChangeListener l) {
        if (listeners == null || listeners.size() <= 0 || l == null) {
            return;
        }

        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Calls actionPerform(null) on each registered listener in the order they were added. An
     * exception thrown by one listener is caught, so the rest still run.
     */
    @SuppressWarnings("unchecked")
    private synchronized void triggerDataChangeEvent(Object obj) {
        if (listeners == null || listeners.size() <= 0) {
            return;
        }
        synchronized (listeners) {
            // The loop holds the list's lock, so an add or remove from another thread waits until
            // every listener has been called.
            for (int i = 0; i < listeners.size(); i++) {
                try {
                    listeners.get(i).actionPerform(null);
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Get number of unread incoming messages for the given tab
     * 
     * @param tabID
     * @return
     * @throws Exception
     */
    public synchronized int getNumOfUnreadMsg(String tabID) throws Exception {
        if (tabID == null || tabID.trim().length() <= 0) {
            throw new Exception("Invalid tab id");
        }

        SQLiteDatabase db = getReadableDatabase();

        if (db == null) {
            throw new Exception("Unable to open DB");
        }
        Cursor cursor = null;
        try {

            cursor = db
                    .rawQuery(
                            "select count(*) from message where tabID=? and read=0 and isIncoming=1",
                            new String[] { tabID });
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                // The count is returned from inside the try, and the finally block still closes
                // the cursor and database before the value leaves.
                return cursor.getInt(0);
            } else {
                throw new Exception("unable to obtain value from DB");
            }
        } catch (Exception ex) {
            // The exception thrown just above is caught here too and rethrown with the same
            // message, so the original cause is not passed on.
            throw new Exception("unable to obtain value from DB");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

    }

    /**
     * Get all outgoing messages with status 2, ordered by send date
     * 
     * @return
     * @throws Exception
     */
    public synchronized NotificationMessage[] getAllWaitingSendMsg()
            throws Exception {
        SQLiteDatabase db = getReadableDatabase();

        if (db == null) {
            throw new Exception("Unable to open DB");
        }
        Cursor cursor = null;

        List<NotificationMessage> l = new ArrayList<NotificationMessage>();
        try {
            cursor = db
                    .rawQuery(
                            "select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming, attachmentLink, attachmentType, status, tryCount, thumbnail,attachmentLocalLink,mType,mKey from message where status=? and isIncoming=0 order by sendDate",
                            new String[] { "2" }); // status 2: failed outgoing
                                                   // messages to be resent
            if (cursor != null && cursor.getCount() > 0) {
                // The getter indices follow the select list: 0 is _id, 3 is sendDate, 18 is the
                // thumbnail blob and 21 is mKey. Changing the select means renumbering every
                // getter below.
                boolean b = cursor.moveToFirst();
                while (b) {
                    NotificationMessage m = new NotificationMessage();
                    m.setId(cursor.getLong(0));
                    m.setPacketID(cursor.getString(1));
                    m.setSerialNumber(cursor.getString(2));
                    m.setSendDate(cursor.getLong(3));
                    m.setReceivedDate(cursor.getLong(4));
                    m.setAppID(cursor.getString(5));
                    m.setTitle(cursor.getString(6));
                    m.setBody(cursor.getString(7));
                    m.setSender(cursor.getString(8));
                    m.setUri(cursor.getString(9));
                    // Read and isIncoming are stored as integers, and any nonzero value maps to
                    // true.
                    m.setRead(cursor.getShort(10) == 0 ? false : true);
                    m.setTabID(cursor.getString(11));
                    m.setReceiver(cursor.getString(12));
                    m.setIncoming(cursor.getShort(13) == 0 ? false : true);
                    m.setAttachmentLink(cursor.getString(14));
                    m.setAttachmentType(cursor.getString(15));

                    m.setStatus(cursor.getInt(16));
                    m.setTryCount(cursor.getInt(17));
                    m.setThumbnail(cursor.getBlob(18));
                    m.setAttachmentLocalLink(cursor.getString(19));
                    m.setmType(cursor.getInt(20));
                    m.setmKey(cursor.getString(21));
                    l.add(m);
                    b = cursor.moveToNext();
                }

            } else {
                // The database is closed here before the early return, and the finally block still
                // closes the cursor.
                db.close();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // After an exception mid-loop, the rows already built are still returned. For example, a
        // failure on the third row yields a two-element array.
        db.close();
        if (l.size() <= 0) {
            return null;
        }

        return l.toArray(new NotificationMessage[l.size()]);
    }

    /**
     * Returns one page of messages in a tab exchanged between two parties in either direction,
     * paged with LIMIT numOfRow OFFSET pos over _id order. For example, pos=20, numOfRow=10 and
     * descending order gives the 21st to 30th newest rows. It returns null for blank arguments, no
     * rows or a database that cannot be opened.
     */
    public synchronized NotificationMessage[] getMessageByPos(String tabID,
            String fromJID, String toJID, int pos, int sortOrder, int numOfRow) {
        if (tabID == null || tabID.trim().length() <= 0) {
            return null;
        }
        if (fromJID == null || toJID == null || fromJID.trim().length() <= 0
                || toJID.trim().length() <= 0) {
            return null;
        }
        SQLiteDatabase db = getReadableDatabase();

        if (db == null) {
            return null;
        }
        Cursor cursor = null;

        List<NotificationMessage> l = new ArrayList<NotificationMessage>();
        try {
            if (sortOrder == ASCENDING) {
                cursor = db
                        .rawQuery(
                                "select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming, "
                                        + "attachmentLink, attachmentType, status, tryCount, thumbnail,attachmentLocalLink,mType,mKey from message where "
                                        + "tabID=? and "
                                        + " ( ( sender=? and receiver=?) or ( receiver=? and sender=? ) )  order by _id limit ? "
                                        + "offset ?",
                                new String[] { tabID, fromJID, toJID, fromJID,
                                        toJID, String.valueOf(numOfRow),
                                        String.valueOf(pos) });
            } else {
                cursor = db
                        .rawQuery(
                                "select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming,"
                                        + "attachmentLink, attachmentType, status, tryCount, thumbnail,attachmentLocalLink,mType,mKey from "
                                        + "message where tabID=? and  "
                                        + "( ( sender=? and receiver=?) or ( receiver=? and sender=? ) ) "
                                        + " order by _id desc limit ? offset ?",
                                new String[] { tabID, fromJID, toJID, fromJID,
                                        toJID, String.valueOf(numOfRow),
                                        String.valueOf(pos) });
            }
            if (cursor != null && cursor.getCount() > 0) {
                boolean b = cursor.moveToFirst();
                while (b) {
                    NotificationMessage m = new NotificationMessage();
                    m.setId(cursor.getLong(0));
                    m.setPacketID(cursor.getString(1));
                    m.setSerialNumber(cursor.getString(2));
                    m.setSendDate(cursor.getLong(3));
                    m.setReceivedDate(cursor.getLong(4));
                    m.setAppID(cursor.getString(5));
                    m.setTitle(cursor.getString(6));
                    m.setBody(cursor.getString(7));
                    m.setSender(cursor.getString(8));
                    m.setUri(cursor.getString(9));
                    m.setRead(cursor.getShort(10) == 0 ? false : true);
                    m.setTabID(cursor.getString(11));
                    m.setReceiver(cursor.getString(12));
                    m.setIncoming(cursor.getShort(13) == 0 ? false : true);
                    m.setAttachmentLink(cursor.getString(14));
                    m.setAttachmentType(cursor.getString(15));

                    m.setStatus(cursor.getInt(16));
                    m.setTryCount(cursor.getInt(17));

                    m.setThumbnail(cursor.getBlob(18));
                    m.setAttachmentLocalLink(cursor.getString(19));
                    m.setmType(cursor.getInt(20));
                    m.setmKey(cursor.getString(21));
                    l.add(m);
                    b = cursor.moveToNext();
                }

            } else {
                db.close();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        if (l.size() <= 0) {
            return null;
        }

        return l.toArray(new NotificationMessage[l.size()]);
    }

    /**
     * Same paging as the overload above but over every message in the tab, whatever its parties.
     */
    public synchronized NotificationMessage[] getMessageByPos(String tabID,
            int pos, int sortOrder, int numOfRow) {
        if (tabID == null || tabID.trim().length() <= 0) {
            return null;
        }

        SQLiteDatabase db = getReadableDatabase();

        if (db == null) {
            return null;
        }
        Cursor cursor = null;

        List<NotificationMessage> l = new ArrayList<NotificationMessage>();
        try {
            // The ternary picks the ascending query only for ASCENDING; every other sortOrder gets
            // the _id desc query.
            cursor = sortOrder == ASCENDING ? db
                    .rawQuery(
                            "select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming, "
                                    + "attachmentLink, attachmentType, status, tryCount, thumbnail,attachmentLocalLink,mType,mKey from message where tabID=? order by _id limit ? offset ?",
                            new String[] { tabID, String.valueOf(numOfRow),
                                    String.valueOf(pos) }) : db.rawQuery(
                    "select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming, "
                            + "attachmentLink, attachmentType, status, tryCount, thumbnail,attachmentLocalLink,mType,mKey from message where tabID=? order by "
                            + "_id desc limit ? offset ?",
                    new String[] { tabID, String.valueOf(numOfRow),
                            String.valueOf(pos) });
            if (cursor != null && cursor.getCount() > 0) {
                boolean b = cursor.moveToFirst();
                while (b) {
                    NotificationMessage m = new NotificationMessage();
                    m.setId(cursor.getLong(0));
                    m.setPacketID(cursor.getString(1));
                    m.setSerialNumber(cursor.getString(2));
                    m.setSendDate(cursor.getLong(3));
                    m.setReceivedDate(cursor.getLong(4));
                    m.setAppID(cursor.getString(5));
                    m.setTitle(cursor.getString(6));
                    m.setBody(cursor.getString(7));
                    m.setSender(cursor.getString(8));
                    m.setUri(cursor.getString(9));
                    m.setRead(cursor.getShort(10) == 0 ? false : true);
                    m.setTabID(cursor.getString(11));
                    m.setReceiver(cursor.getString(12));
                    m.setIncoming(cursor.getShort(13) == 0 ? false : true);
                    m.setAttachmentLink(cursor.getString(14));
                    m.setAttachmentType(cursor.getString(15));

                    m.setStatus(cursor.getInt(16));
                    m.setTryCount(cursor.getInt(17));

                    m.setThumbnail(cursor.getBlob(18));
                    m.setAttachmentLocalLink(cursor.getString(19));
                    m.setmType(cursor.getInt(20));

                    m.setmKey(cursor.getString(21));
                    l.add(m);
                    b = cursor.moveToNext();
                }

            } else {
                db.close();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        if (l.size() <= 0) {
            return null;
        }

        return l.toArray(new NotificationMessage[l.size()]);
    }

    /**
     * Negative ids return null without a query. Otherwise it returns the single row with that _id,
     * or null when none exists.
     */
    public synchronized NotificationMessage getMessageById(long id) {
        if (id < 0) {
            return null;
        }

        SQLiteDatabase db = getReadableDatabase();

        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        NotificationMessage m = null;
        try {
            cursor = db
                    .rawQuery(
                            "select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming, attachmentLink, attachmentType, status, tryCount, thumbnail, attachmentLocalLink, "
                                    + "mType, mKey from message where _id=?",
                            new String[] { String.valueOf(id) });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                m = new NotificationMessage();
                m.setId(cursor.getLong(0));
                m.setPacketID(cursor.getString(1));
                m.setSerialNumber(cursor.getString(2));
                m.setSendDate(cursor.getLong(3));
                m.setReceivedDate(cursor.getLong(4));
                m.setAppID(cursor.getString(5));
                m.setTitle(cursor.getString(6));
                m.setBody(cursor.getString(7));
                m.setSender(cursor.getString(8));
                m.setUri(cursor.getString(9));
                m.setRead(cursor.getShort(10) == 0 ? false : true);
                m.setTabID(cursor.getString(11));
                m.setReceiver(cursor.getString(12));
                m.setIncoming(cursor.getShort(13) == 0 ? false : true);
                m.setAttachmentLink(cursor.getString(14));
                m.setAttachmentType(cursor.getString(15));

                m.setStatus(cursor.getInt(16));
                m.setTryCount(cursor.getInt(17));

                m.setThumbnail(cursor.getBlob(18));
                m.setAttachmentLocalLink(cursor.getString(19));
                m.setmType(cursor.getInt(20));

                m.setmKey(cursor.getString(21));

            } else {
                db.close();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return m;
    }

    /**
     * Writes a new status to the row with this id and notifies listeners whether or not a row
     * matched.
     */
    public synchronized void setMessageStatusById(long id, int status) {
        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            System.out.println("DB is null");
            return;
        }

        try {

            ContentValues v = new ContentValues();
            v.put("status", status);
            long r = db.update("message", v, "_id=?", new String[] { "" + id });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        triggerDataChangeEvent(null);

    }

    /**
     * Every row that shares this mKey gets the new status, not just the first one.
     */
    public synchronized void setMessageStatusBymKey(String mkey, int status) {
        if (mkey == null || mkey.length() <= 0)
            return;

        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            System.out.println("DB is null");
            return;
        }

        try {

            ContentValues v = new ContentValues();
            v.put("status", status);
            long r = db.update("message", v, "mKey=?", new String[] { mkey });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        triggerDataChangeEvent(null);

    }

    /**
     * Updates the status of every row whose packetID equals the given id, then notifies listeners.
     */
    public synchronized void setMessageStatusByStanzaId(String stanzaId,
            int status) {
        if (stanzaId == null || stanzaId.length() <= 0)
            return;

        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            System.out.println("DB is null");
            return;
        }

        try {

            ContentValues v = new ContentValues();
            v.put("status", status);
            long r = db.update("message", v, "packetID=?",
                    new String[] { stanzaId });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        triggerDataChangeEvent(null);

    }

    /**
     * Stores the id in packetID for the row. Unlike the other setters in this class, it does not
     * notify listeners afterwards.
     */
    public synchronized void setMessageStanzaIdById(long id, String stanzaId) {
        if (stanzaId == null || stanzaId.length() <= 0)
            return;

        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            System.out.println("DB is null");
            return;
        }

        try {

            ContentValues v = new ContentValues();
            v.put("packetID", stanzaId);
            long r = db.update("message", v, "_id=?", new String[] { "" + id });
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * get first message by mKey
     * */
    public synchronized NotificationMessage findMessageBymKey(String mkey) {
        if (mkey == null || mkey.length() <= 0) {
            return null;
        }

        SQLiteDatabase db = getReadableDatabase();

        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        NotificationMessage m = null;
        try {
            cursor = db
                    .rawQuery(
                            "select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming, attachmentLink, attachmentType, status, tryCount, thumbnail, attachmentLocalLink, "
                                    + "mType, mKey from message where mKey=?",
                            new String[] { mkey });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                m = new NotificationMessage();
                m.setId(cursor.getLong(0));
                m.setPacketID(cursor.getString(1));
                m.setSerialNumber(cursor.getString(2));
                m.setSendDate(cursor.getLong(3));
                m.setReceivedDate(cursor.getLong(4));
                m.setAppID(cursor.getString(5));
                m.setTitle(cursor.getString(6));
                m.setBody(cursor.getString(7));
                m.setSender(cursor.getString(8));
                m.setUri(cursor.getString(9));
                m.setRead(cursor.getShort(10) == 0 ? false : true);
                m.setTabID(cursor.getString(11));
                m.setReceiver(cursor.getString(12));
                m.setIncoming(cursor.getShort(13) == 0 ? false : true);
                m.setAttachmentLink(cursor.getString(14));
                m.setAttachmentType(cursor.getString(15));

                m.setStatus(cursor.getInt(16));
                m.setTryCount(cursor.getInt(17));

                m.setThumbnail(cursor.getBlob(18));
                m.setAttachmentLocalLink(cursor.getString(19));
                m.setmType(cursor.getInt(20));

                m.setmKey(cursor.getString(21));

            } else {
                db.close();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return m;
    }

    /**
     * get all messages by mKey
     * */
    public synchronized List<NotificationMessage> findAllMessageBymKey(
            String mkey) {
        if (mkey == null || mkey.length() <= 0) {
            return null;
        }

        SQLiteDatabase db = getReadableDatabase();
        Log.i("gg", "mkey" + mkey);

        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        NotificationMessage m = null;

        List<NotificationMessage> r = null;
        try {
            cursor = db
                    .rawQuery(
                            "select _id,packetID,serialNumber,sendDate,receivedDate,appID,title,body,sender,uri,read,tabID, receiver, isIncoming, attachmentLink, attachmentType, status, tryCount, thumbnail, attachmentLocalLink, "
                                    + "mType, mKey from message where mKey=?",
                            new String[] { mkey });
            Log.i("gg", "cursor" + cursor.getCount());
            if (cursor != null && cursor.getCount() > 0) {
                boolean b = cursor.moveToFirst();
                while (b) {
                    try {

                        m = new NotificationMessage();
                        m.setId(cursor.getLong(0));
                        m.setPacketID(cursor.getString(1));
                        m.setSerialNumber(cursor.getString(2));
                        m.setSendDate(cursor.getLong(3));
                        m.setReceivedDate(cursor.getLong(4));
                        m.setAppID(cursor.getString(5));
                        m.setTitle(cursor.getString(6));
                        m.setBody(cursor.getString(7));
                        m.setSender(cursor.getString(8));
                        m.setUri(cursor.getString(9));
                        m.setRead(cursor.getShort(10) == 0 ? false : true);
                        m.setTabID(cursor.getString(11));
                        m.setReceiver(cursor.getString(12));
                        m.setIncoming(cursor.getShort(13) == 0 ? false : true);
                        m.setAttachmentLink(cursor.getString(14));
                        m.setAttachmentType(cursor.getString(15));

                        m.setStatus(cursor.getInt(16));
                        m.setTryCount(cursor.getInt(17));

                        m.setThumbnail(cursor.getBlob(18));
                        m.setAttachmentLocalLink(cursor.getString(19));
                        m.setmType(cursor.getInt(20));

                        m.setmKey(cursor.getString(21));

                        if (r == null) {
                            r = new ArrayList<NotificationMessage>();
                        }
                        r.add(m);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    b = cursor.moveToNext();
                }

            } else {
                db.close();
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        db.close();
        return r;
    }

    public synchronized int inc_MessageRetryCountById() {
        return 0;
    }

    /**
     * A where clause of "1" matches every row and makes delete report how many rows it removed.
     * Only an exception leaves result at -1.
     */
    public synchronized boolean deleteAllMessages() {
        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            System.out.println("DB is null");
            return false;
        }

        int result = -1;
        try {

            result = db.delete("message", "1", null);

            System.out.println("DB delete result:" + result);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        if (result < 0) {
            return false;
        }

        triggerDataChangeEvent(null);

        return true;
    }

    /** **************************************************** */
    /** ***************** see also contact db ************** */
    /** **************************************************** */

    public synchronized int getCount(String tabID) {
        if (tabID == null) {
            return 0;
        }

        SQLiteDatabase db = getReadableDatabase();

        if (db == null) {
            return -1;
        }
        Cursor cursor = null;
        try {

            cursor = db.rawQuery("select count(*) from message where tabID=?",
                    new String[] { tabID });
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                return cursor.getInt(0);
            } else {
                return -1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return 0;
    }

    /**
     * Save contact back to DB
     * */
    public synchronized long saveContact(Contact contact) {
        if (contact == null)
            return -1;

        SQLiteDatabase db = getWritableDatabase();

        if (db == null) {
            Log.d("xxx", "DB is null");
            return -1;
        }

        long result = -1;
        try {
            ContentValues v = contact.getContentValues();
            if (v == null)
                return -1;

            // Logs each column name about to be written, one log line per key.
            Set<String> set = v.keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                Log.d("xxx", it.next());
            }
            if (contact.getId() < 0) {
                result = db.insert("contact", null, v);
            } else {
                result = db.update("contact", v, "_id=?", new String[] { ""
                        + contact.getId() });
            }

            Log.d("xxx", "DB insert result:" + result);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.close();
        }

        if (result < 0) {
            return -1;
        }
        return result;
    }

    /**
     * Make result map for query operation
     * */
    private synchronized Map<String, Object> makeResultMap(String[] fieldList,
            Cursor cursor) {
        if (fieldList == null || fieldList.length <= 0 || cursor == null)
            return null;

        Map<String, Object> map = new HashMap<String, Object>();
        for (String fieldName : fieldList) {
            try {
                int columnIndex = cursor.getColumnIndex(fieldName);
                Object value = null;
                switch (cursor.getType(columnIndex)) {
                case Cursor.FIELD_TYPE_NULL:
                    value = null;
                    break;

                case Cursor.FIELD_TYPE_INTEGER:
                    // Integer columns are read with getInt, so the map holds Integer values, not
                    // Long.
                    value = cursor.getInt(columnIndex);
                    break;

                case Cursor.FIELD_TYPE_FLOAT:
                    value = cursor.getFloat(columnIndex);
                    break;

                case Cursor.FIELD_TYPE_STRING:
                    value = cursor.getString(columnIndex);
                    break;

                case Cursor.FIELD_TYPE_BLOB:
                    value = cursor.getBlob(columnIndex);
                    break;
                }
                map.put(fieldName, value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (map.isEmpty())
            return null;

        return map;
    }

    /**
     * Get Contact object by given jid and owner
     * */
    public synchronized Contact getContactByJID(String jid, String owner) {
        if (jid == null || jid.trim().length() <= 0 || owner == null
                || owner.trim().length() <= 0)
            return null;

        SQLiteDatabase db = getReadableDatabase();

        if (db == null) {
            return null;
        }
        Cursor cursor = null;

        Contact contact = new Contact();
        String[] contactFieldList = (String[]) contact
                .getAllFieldListString().toArray();
        try {
            // A non-distinct query over the contact fields, matching both jid and owner, with the
            // limit given as the string "1" so at most one row comes back.
            cursor = db.query(false, "contact", contactFieldList,
                    "jid=? and owner=?", new String[] { jid, owner }, null,
                    null, null, "1");
            if (cursor != null && cursor.getCount() > 0) {

                boolean hasData = cursor.moveToFirst();
                if (!hasData) {
                    return null;
                }

                Map<String, Object> map = makeResultMap(contactFieldList,
                        cursor);
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return null;

    }

}
