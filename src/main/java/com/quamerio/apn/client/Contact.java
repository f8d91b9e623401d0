/*
 * Keeps one contact's data in an inner object of public fields, and reads or writes those fields
 * through typed getters and setters or by field name through reflection. The setters, set and
 * fillFieldsByMap all write into the same Variable instance, so a later call overwrites an earlier
 * one for the same field. getContentValues walks the public fields, hands each name and value to
 * Util.putContentValue, and drops the id entry before returning. The last-message date is held as
 * epoch milliseconds, with 0 meaning none, and the new-message flag is held as 1 or 0.
 */
package com.quamerio.apn.client;

import android.content.ContentValues;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class describe contact
 * 
 *
 */
public class Contact {
	/**
	 * Every accessor below reads or writes this single holder; it is created with the Contact and
	 * never replaced.
	 */
	private Variable variable = new Variable();
	public void debug(){
		this.variable.debug();
	}
	public ContentValues getContentValues(){
		return this.variable.getContentValues();
	}
	
	/**
	 * Maps each public field name of the holder to its declared type; getFields returns public
	 * fields only, so the private fieldList is left out.
	 */
	public Map getAllFieldClassMap(){
		Map <String, Class<?>> map= new HashMap<String, Class<?>>();
		Field [] f= this.variable.getClass().getFields();
		for (Field i: f){
			if (i.getName()!=null && i.getName().trim().length()>0){
				map.put(i.getName(), i.getType());
			}
		}
		return map;
	}
	
	public List<String> getAllFieldListString(){
		return this.variable.getFieldListString();
	}
	
	public void set ( String fieldName, Object value){
		this.variable.set(fieldName, value);
	}
	public void fillFieldsByMap(Map <String, Object> map){
		this.variable.fillByMap(map);
	}
	public long getId() {
		return variable.id;
	}
	public void setId(long id) {
		this.variable.id= id;
	}
	public String getJid() {
		return variable.jid;
	}
	public void setJid(String jid) {
		this.variable.jid= jid;
	}
	public String getName() {
		return variable.name;
	}
	public void setName(String name) {
		this.variable.name= name;
	}
	public String getLabel() {
		return variable.label;
	}
	public void setLabel(String label) {
		this.variable.label= label;
	}
	public String getPhone() {
		return variable.phone;
	}
	public void setPhone(String phone) {
		this.variable.phone= phone;
	}
	public String getAddress() {
		return variable.address;
	}
	public void setAddress(String address) {
		this.variable.address = address;
	}
	/**
	 * A stored value of null or 0 gives null; for example, 1000 gives a Date 1000 ms after the
	 * epoch.
	 */
	public Date getLastMsgDate() {
		Long d= this.variable.lastMsgDate;
		if (d!=null && d>0){
			Date date= new Date();
			date.setTime(d);
			return date;
		}else {
			return null;
		}
	}
	/**
	 * A null date is stored as 0, which getLastMsgDate then reads back as null.
	 */
	public void setLastMsgDate(Date lastMsgDate) {
		if (lastMsgDate==null){
			this.variable.lastMsgDate=  new Long(0);
		}else{
			this.variable.lastMsgDate=  lastMsgDate.getTime();
		}
	}
	/**
	 * Any nonzero value counts as true; a null value counts as false.
	 */
	public boolean isHaveNewMsg() {
		return this.variable.haveNewMsg!=null && this.variable.haveNewMsg!=0;
	}
	public void setHaveNewMsg(boolean haveNewMsg) {
		if (haveNewMsg){
			this.variable.haveNewMsg= 1;
		}else{
			this.variable.haveNewMsg= 0;
		}
	}
	public int getType() {
		return variable.type;
	}
	public void setType(Integer type) {
		this.variable.type= type;
	}
	public String getOwner() {
		return variable.owner;
	}
	public void setOwner(String owner) {
		this.variable.owner= owner;
	}
	/**
	 * Exposes the contact's values as public fields so reflection can find them by name; id starts
	 * at -1, and lastMsgDate and type start at 0, while haveNewMsg starts null, which isHaveNewMsg
	 * treats as false.
	 */
	class Variable{
		public Long id= new Long(-1) ;
		public String jid;
		public String name;
		public String label;
		public String phone;
		public String address;
		public Long lastMsgDate= new Long(0);
		public Integer  haveNewMsg;
		public Integer type= new Integer(0);
		public String owner;
		
		private Field [] fieldList = null; 
		
		public Variable (){
			init();
		}
		
		private void init (){
			// Caches the public fields once, so getFieldListString, debug and getContentValues all
			// iterate the same array and cover the same fields in the same order.
			this.fieldList= this.getClass().getFields();
			Log.d ("xxx", "Debug k");
		}
		/**
		 * Applies each entry through set, so a key with no matching public field, or a value of
		 * the wrong type, is logged and skipped while the other entries still apply; a null or
		 * empty map changes nothing.
		 */
		public void fillByMap(Map <String, Object> map){
			if (map== null || map.isEmpty()){
				return ;
			}
			Set <String > set = map.keySet();
			Iterator <String> i= set.iterator();
			String fieldName;
			while (i.hasNext()){
				fieldName = i.next();
				this.set(fieldName, map.get(fieldName));
			}
		}
		public List<String> getFieldListString(){
			if (this.fieldList==null || this.fieldList.length<=0){
				return null;
			}
			
			List <String> l = new ArrayList <String>();
			for (Field f: fieldList){
				l.add(f.getName());
			}
			return l;
		}
		
		/**
		 * Looks up a public field by its exact name and assigns the value; any failure, such as an
		 * unknown name or a mismatched type, is caught and logged and leaves the field unchanged,
		 * and a null name returns at once.
		 */
		public void set (String fieldName, Object value){
			if (fieldName==null)
				return ;
			try {
			
				Field field= this.getClass().getField(fieldName);
				Log.d ("xxx", "Debug jj");
				Log.d ("xxx", "Setting " + fieldName+ " to "+ value);
				field.setAccessible(true);
				field.set(this, value);
			} catch (Exception e) {
				 Log.d("xxx", e.getMessage());		
			} 
		}
		public void debug(){
			this.getFieldListString();
			// Logs each cached field's name with its current value; a field that throws is logged
			// and the loop goes on.
			for (Field f : this.fieldList){
				try {
					Log.d("xxx", "Field:" + f.getName()+ "  value:" + f.get(this));
				} catch (Exception e) {
					 Log.d("xxx", e.getMessage());
				} 
			}
		}
		
		/**
		 * Builds ContentValues from every cached field through Util.putContentValue; a field that
		 * throws is logged and skipped, so the rest still go in.
		 */
		public ContentValues getContentValues(){
			Log.d("xxx", "Getting contentValues");
			ContentValues cv = new ContentValues ();
			for (Field f : this.fieldList){
				try {
					Log.d("xxx", "before putting "+f.getName() +"  type" + f.getType().getName());
					Util.putContentValue (f.getName(), f.get(this), cv);
				} catch (Exception e) {
					 Log.d("xxx", e.getMessage());
				} 
			}
			// Removing id means the returned values never carry the key column.
			cv.remove("id");
			return cv;
		}
	}
}
