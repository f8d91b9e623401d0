/*
 * A bean for one messageRepo row. getContentValues builds the values for an insert and leaves out
 * id, so the value set with setId plays no part in that insert.
 */
package com.quamerio.apn.client;

import android.content.ContentValues;

import java.util.Date;

/**
 * A row of the messageRepo table: a message file and when it was made. The date is kept as its
 * time in ms, as text.
 */
public class MessageRepoFileInfo {

	/**
	 * -1 until setId stores a row id.
	 */
	private long id = -1;

	private String filename;

	private Date createDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * The columns of an insert: filename and createDate (the row id is the table's own).
	 */
	public ContentValues getContentValues() {
		ContentValues v = new ContentValues();
		v.put("filename", filename);
		// A null date becomes a null column value; otherwise a Date at 1500000000000 ms is stored
		// as the text "1500000000000".
		v.put("createDate", createDate == null ? null : String.valueOf(createDate.getTime()));
		return v;
	}
}
