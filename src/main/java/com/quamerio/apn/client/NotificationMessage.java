/*
 * Holds one push message and converts it into a ContentValues row through getContentValues. It
 * carries the message text, sender and receiver, timestamps, attachment links, a thumbnail and
 * delivery counters. The title and body setters store null for blank text. Both thumbnail setters
 * apply the MAX_THUMBNAIL_SIZE limit, but the Bitmap setter checks MediaUtil.getBitmapSize while
 * the byte setter checks the array length. NotificationMessageProvider passes these objects to
 * MessageDB through putMessage and looks them up by the row id held in id.
 */
package com.quamerio.apn.client;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.ml.utils.MediaUtil;

import java.io.Serializable;

public class NotificationMessage implements Serializable
{
	/**
	 * Database row id; it is set through setId and is not written by getContentValues.
	 */
	private long id;
	
	/**
	 * Written to the status column by getContentValues.
	 */
	private int status;
	
	private String sender;
	
	private String uri;
	
	private String packetID;
	
	private long sendDate;
	
	private String serialNumber;
	
	private long receivedDate;
	
	private String appID;
	
	private String title;
	
	private String mKey;
		
	private String body;
	
	private String tabID;
	
	/**
	 * 200 * 1000 = 200000 bytes; both thumbnail setters compare against this limit.
	 */
	static final public long MAX_THUMBNAIL_SIZE = 200 * 1000;
	
	
	/**
	 * Thumbnail (max = MAX_THUMBNAIL_SIZE bytes)
	 */
	private Bitmap thumbnail;
	
	/**
	 * Receiver of the message
	 */
	private String receiver;
	
	/**
	 * Incoming message or out-going message
	 */
	private boolean incoming;
	
	/**
	 * link that can be used to access the attachment 
	 */
	private String attachmentLink;
	
	/**
	 * Local link which points to a file cached on local disk
	 */
	private String attachmentLocalLink;
	
	private String attachmentType;

	/**
	 * Written to the tryCount column.
	 */
	private int tryCount;
	
	public static  final int NORMAL = 0;
	public static  final int SEND_SUCCESSFUL = 1;
	public static  final int SEND_WAITING = 2;
	public static  final int SEND_FAIL = 3;
	public static  final int HAVE_REPLIED = 10;
	
	/**
	 * Written to the mType column; the MTYPE constants below give its named values.
	 */
	private int mType;
	
	/*
	 * mType
	 * 0: text
	 * 1: html
	 * 2: show house 
	 * 3: normal flexi form reply
	 * */
	public static final int MTYPE_TEXT_MESSAGE =0;
	public static final int MTYPE_HTML_MESSAGE =1;
	public static final int MTYPE_FINELAND_SHOWHOUSE_MESSAGE =2;
	public static final int MTYPE_FLEXIFORM_REPLY_MESSAGE =3;
	
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read=read;
	}

	/**
	 * Written to the read column by getContentValues.
	 */
	private boolean read;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getPacketID() {
		return packetID;
	}

	public void setPacketID(String packetID) {
		this.packetID = packetID;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public long getSendDate() {
		return sendDate;
	}

	public void setSendDate(long sendDate) {
		this.sendDate = sendDate;
	}

	public long getReceivedDate() {
		return receivedDate;
	}

	public void setReceivedDate(long receivedDate) {
		this.receivedDate = receivedDate;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		// A null, empty or whitespace-only title is stored as null; e.g. "  " becomes null, while
		// " Hi " is kept with its spaces.
		if(title!=null&&title.trim().length()>0)
		{
			this.title = title;
		}
		else{
			this.title = null;
		}
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public String getmKey() {
		return mKey;
	}

	public void setmKey(String mKey) {
		this.mKey = mKey;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		// Same rule as setTitle: blank text becomes null, and any other text is kept unchanged.
		if(body!=null&&body.trim().length()>0)
		{
			this.body = body;
		}
		else{
			this.body = null;
		}
	}

	/**
	 * Database related
	 */

	public long getId() {
		return id;
	}
	
	public void debug(){
	}
	
	/**
	 * Builds the row to store. Each key is a column name, and the row id is left out of it.
	 */
	public ContentValues getContentValues(){
		debug();
		ContentValues values = new ContentValues(); 
		
		values.put("packetID", getPacketID());
		values.put("serialNumber", getSerialNumber());
		values.put("sendDate", getSendDate());
		values.put("receivedDate", getReceivedDate());
		values.put("appID", getAppID());
		
		values.put("title", getTitle());
		values.put("body", getBody());
		values.put("sender", getSender());
		values.put("uri", getUri());
		// read is put as a boolean value, while incoming below is converted to 1 or 0 by hand.
		values.put("read", isRead());
		
		values.put("tabID", tabID);
		
		values.put("receiver", receiver);
		values.put("isIncoming", incoming?1:0);
		
		values.put("attachmentLink", attachmentLink);
		values.put("attachmentLocalLink", attachmentLocalLink);
		values.put("attachmentType", attachmentType);
		
		values.put("status", status);
		values.put("tryCount", tryCount);
		
		// The thumbnail is stored as the bytes that MediaUtil.bitmapToByte produces from the
		// current Bitmap.
		values.put("thumbnail", getThumbnailAsByteArray());
		
		// 多媒体消息
		values.put("mType", mType);
		values.put("mKey", mKey);
		
		return values;
	}

	public void setId(long rowId) {
		id = rowId;
	}
	
	public String getTabID() {
		return tabID;
	}

	public void setTabID(String tabID) {
		this.tabID = tabID;
	}
	
	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	
	public boolean isIncoming() {
		return incoming;
	}

	public void setIncoming(boolean incoming) {
		this.incoming = incoming;
	}
	
	public String getAttachmentLink() {
		return attachmentLink;
	}

	public void setAttachmentLink(String attachmentLink) {
		this.attachmentLink = attachmentLink;
	}
	
	public String getAttachmentLocalLink() {
		return attachmentLocalLink;
	}

	public void setAttachmentLocalLink(String attachmentLocalLink) {
		this.attachmentLocalLink = attachmentLocalLink;
	}
	
	public String getAttachmentType() {
		return attachmentType;
	}

	public void setAttachmentType(String attachmentType) {
		this.attachmentType = attachmentType;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getTryCount() {
		return tryCount;
	}

	public void setTryCount(int tryCount) {
		this.tryCount = tryCount;
	}
	
	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap bm) {
		// oversized bitmaps are ignored and the previous thumbnail is kept
		if(MediaUtil.getBitmapSize(bm)<=MAX_THUMBNAIL_SIZE){
			this.thumbnail = bm;
		}
	}
	
	public void setThumbnail(byte[] b) {
		// A null, empty or over-limit array clears the thumbnail, unlike the Bitmap setter; e.g.
		// an array of 250000 bytes leaves thumbnail null.
		if(b!=null&&b.length>0&&b.length<=MAX_THUMBNAIL_SIZE)
			this.thumbnail = MediaUtil.byteArrayToBitmap(b);
		else
			this.thumbnail = null;
	}
	
	/**
	 * Converts the current thumbnail, which may be null, through MediaUtil for storage.
	 */
	public byte[] getThumbnailAsByteArray(){
		return MediaUtil.bitmapToByte(getThumbnail());
	}

}
