/*
 * Gives positional access to one tab's messages by caching a window of up to BUFFER_SIZE rows read
 * from MessageDB in ascending or descending order. getMessageAtPos reloads the window around a
 * position that falls outside it and records that position in currentPos. A listener registered
 * with MessageDB reloads the window around currentPos and recounts the tab's messages on each data
 * change. Update methods write straight to MessageDB, and deleteMessageById reloads the window
 * only when the delete reports success.
 */
package com.quamerio.apn.client;

import android.content.Context;
import android.graphics.Bitmap;

public class NotificationMessageProvider
{
    /**
     * Window length: fillBuffer asks MessageDB for up to 200 rows.
     */
    static int BUFFER_SIZE = 200;
    NotificationMessage[] buffer;
    /**
     * Message count for tabID; it is refreshed only in the constructor and by the data change
     * listener.
     */
    int realTotal = 0;
    int currentPos = 0;
    /**
     * Tab position held in buffer[0].
     */
    int head = 0;    
    String tabID;
    
    MessageDB messageDB;
    
    boolean dataOrderAscending = false;
    
    public NotificationMessageProvider(Context ctx, String _tabID, boolean isAscending)
    {
    	dataOrderAscending = isAscending;
    	
		messageDB = MessageDB.getInstance();
		tabID = _tabID;
		
		// Loads the window that starts at position 0 before the listener is registered.
		fillBuffer(0);
    	messageDB.addDataChangeListener(new DataChangeListener(){
    		@Override
    		public void actionPerform(Object o){
    			fillBuffer(currentPos);
    			realTotal = messageDB.getCount(tabID);
    		}
    	});
    	
    	realTotal = messageDB.getCount(tabID);
	}
    
    public synchronized void refresh()
    {
    	fillBuffer(currentPos);
    }
    
    private synchronized void fillBuffer(int pos)
    {
    	if(pos<0)
    		pos = 0;
    	
    	// keep the requested position near the middle of the buffer
    	head = pos - BUFFER_SIZE/2;
    	// E.g. pos 250 gives head 150 and a window over positions 150 to 349; pos 60 gives -40,
    	// which is clamped to 0.
    	if(head<0)
    		head = 0;
    	
    	// A failed query is printed and leaves the previous buffer array in place.
    	try{
        	if(dataOrderAscending)
        		buffer = messageDB.getMessageByPos(tabID, head, MessageDB.ASCENDING, BUFFER_SIZE);
        	else
        		buffer = messageDB.getMessageByPos(tabID, head, MessageDB.DESCENDING, BUFFER_SIZE);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Returns MessageDB's result for the new row, or -1 for a null message.
     */
    public synchronized long addMessage(NotificationMessage m)
    {
    	if (m != null) 
    	{
    		return messageDB.putMessage(m);
		}
    	
    	return -1;
    }
    
    public synchronized void setMessageRead(int pos, boolean read)
    {
    	try{
    		// Goes through getMessageAtPos, so the window may reload and currentPos moves to pos.
    		NotificationMessage m = getMessageAtPos(pos);
        	m.setRead(read);
        	messageDB.setMessageReadByID(m.getId(), read);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    public synchronized NotificationMessage getMessageBykey(String mkey){
    	try {
			return messageDB.findMessageBymKey(mkey);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
    }
    
    public synchronized void setMessageStatus(long id, int status)
    {
    	try{
        	messageDB.setMessageStatusById(id, status);
        	
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    public synchronized void setAttachmentLink(long id, String link){
		// Ignores id 0 and any null or blank link; setAttachmentLocalLink below applies the same
		// checks.
		if(id!=0&&link!=null&&link.trim().length()>0){
			try {
				messageDB.setAttachmentLinkByID(id, link);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public synchronized void setAttachmentLocalLink(long id, String link){
		if(id!=0&&link!=null&&link.trim().length()>0){
			try {
				messageDB.setAttachmentLocalLinkByID(id, link);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public synchronized void setThumbnail(long id, Bitmap b){
		if(id!=0&&b!=null){
			try {
				messageDB.setThumbnailByID(id, b);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
    
	public synchronized NotificationMessage getMessageAtPos(int pos)
	{
		if(buffer==null||pos<0)
			return null;
		
		// E.g. with head 150 and a 200-row buffer, positions 150 to 349 are served directly; pos
		// 400 triggers a reload with head 300.
		if(pos<head||pos>(head+buffer.length-1))
			fillBuffer(pos);
		
		int p = pos - head;
		
		// Near the end of the data the loaded buffer can be shorter than BUFFER_SIZE, so a
		// position past the last row returns null.
		if(buffer==null||p<0||p>=buffer.length)
			return null;
		
		NotificationMessage m = buffer[p];
		
		currentPos = pos;
		
		return m;
	}
	
	public synchronized void deleteMessageById(long id)
	{
		if(messageDB.deleteMessageByID(id)) {
    		fillBuffer(currentPos);
    	}
	}
	
	public synchronized int getTotalCount()
	{
		return realTotal;
	}
}
