/*
 * ORMLite entity for one sign-in record, holding a string id, a sign-in number and a sign-in date
 * under an integer primary key that the database generates.
 */
package com.quamerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class LBS_COUPON {
	/**
	 * The database assigns iid when the row is created, so an object built with the three-argument
	 * constructor reads 0 here until it is inserted.
	 */
	@DatabaseField(generatedId = true)
	private int iid;
	@DatabaseField()
	private String id;
	@DatabaseField()
	private int sign_in_no;
	@DatabaseField()
	private Date sign_in_Date;
	
	/**
	 * ORMLite needs this no-argument constructor to build instances when it reads rows back.
	 */
	public LBS_COUPON(){
		
	}
	public LBS_COUPON(String id, int sign_in_no, Date sign_in_Date) {
		super();
		this.id = id;
		this.sign_in_no = sign_in_no;
		this.sign_in_Date = sign_in_Date;
	}
	public int getIid() {
		return iid;
	}
	public void setIid(int iid) {
		this.iid = iid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getSign_in_no() {
		return sign_in_no;
	}
	public void setSign_in_no(int sign_in_no) {
		this.sign_in_no = sign_in_no;
	}
	public Date getSign_in_Date() {
		return sign_in_Date;
	}
	public void setSign_in_Date(Date sign_in_Date) {
		this.sign_in_Date = sign_in_Date;
	}
	
	
}
