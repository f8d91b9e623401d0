/*
 * Turns each incoming XMPP chat message into a stored NotificationMessage and announces it through
 * broadcasts. processPacket reads the body, stanza ID and addressee, plus string properties from
 * the Jive properties extension, and fills in defaults for values that are missing or unreadable.
 * It then saves the record through MessageDB, and a type 3 record also updates the status of
 * stored rows that share its mK key. Depending on the tab ID and on whether this app's task is on
 * top, it sends a notification broadcast whose action is the stored device token. It always sends
 * a per-tab receive broadcast carrying the new row ID.
 */
package com.quamerio.apn.client;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.ml.utils.MediaUtil;

import java.net.URL;
import java.util.Date;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;

/**
 * A class to listening for interesting packets.
 */
public class NotificationPacketListener implements PacketListener {

    private final static String LOGTAG = LogUtil
            .makeLogTag(NotificationPacketListener.class);

    /**
     * Supplies the Android Context for resources, broadcasts and the foreground check; it is set
     * once by the constructor and never replaced.
     */
    private final XmppManager xmppManager;

    public NotificationPacketListener(XmppManager xmppManager) {
        this.xmppManager = xmppManager;
    }

    /**
     * Stanzas other than Message are ignored entirely, so presence or IQ packets reaching this
     * listener have no effect.
     */
    @Override
    public void processPacket(Stanza packet) {

        if (packet instanceof Message) {

            Message notification = (Message) packet;
            // The properties extension is looked up by its namespace and cast to Smack's
            // JivePropertiesExtension; every property read below goes through it.
            JivePropertiesExtension pExt = (JivePropertiesExtension) notification.getExtension("http://www.jivesoftware.com/xmlns/xmpp/properties");
            
            Log.d("xxx", "New message arrived");
            Log.d("xxx", notification.toXML().toString());
            
            String notificationId = notification.getStanzaId();
            String notificationApiKey = (String) pExt.getProperty("appID");
            String notificationAppID = (String) pExt.getProperty("appID");
            String notificationTitle = (String) pExt.getProperty("title");
            String notificationMessage = notification.getBody();
            String notificationSendDate=(String)pExt.getProperty("sendDate");
            String notificationUri = (String) pExt.getProperty("uri");
            // A fixed "/guest" resource is appended to the sender property, so a sender value x is
            // stored as "x/guest".
            String notificationSender = (String) pExt.getProperty("sender")+"/guest";
            
            String notificationTabID = null;
            // getProperty returns Object, so the cast sits in a try block: a property of another
            // type throws ClassCastException and falls back to NO_TABID instead of aborting the
            // packet.
            try{
            	notificationTabID = (String)pExt.getProperty("customizeTabId");
            }catch(Exception e){
            	notificationTabID = "NO_TABID";
            	Log.i("xxx", "CustomizeTabID is missing!");
            }
            
            String notificationSNumber=null;
            try{
            	notificationSNumber = (String)pExt.getProperty("serialNumber");
            }catch(Exception e){
            }
            // A null or whitespace-only tab ID is normalised to the same NO_TABID marker, so the
            // later equality checks and the per-tab action always see a non-empty string.
            if(notificationTabID == null || notificationTabID.trim().length() <=0 ) notificationTabID = "NO_TABID";
            
            String attachmentLink = (String)pExt.getProperty("attachment");
            String mType =null;
            // mT and mK are cast the same guarded way; any failure simply leaves them null.
            try {
            	mType = (String)pExt.getProperty("mT");
            }catch(Exception e) {
            	
            }
            String mKey = null;
            try {
            	mKey = (String)pExt.getProperty("mK");
            }catch(Exception e) {
            	
            }
            if(notificationSender == null || notificationSender.trim().length() <=0 ) {
            	try {
					notificationSender = Util.getInstance().getPackageDisplayName();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
            }
            // memberId is the addressee's part before the first "@", e.g. "u1@host/res" gives
            // "u1"; an addressee with no "@" is used whole.
            String memberId;
            String member = notification.getTo();
            Log.i("xxx--g", notification.getTo());
            if (member.contains("@")) {
                String[] memberNames;
                try {
                    memberNames = member.split("@");
                    memberId = memberNames[0];
                } catch (Exception e) {
                    memberId = "";
                    e.printStackTrace();
                }
            }else{
                memberId = notification.getTo();
            }

            NotificationMessage m = new NotificationMessage();
            m.setIncoming(true);
            m.setAppID(notificationAppID);
            m.setSender(notificationSender);
            m.setBody(notificationMessage);
            m.setPacketID(notificationId);
            // Both dates are epoch milliseconds. The send date falls back to the local clock when
            // the property is absent; otherwise it must parse as a long.
            m.setReceivedDate(new java.util.Date().getTime());
            m.setSendDate(notificationSendDate==null?new java.util.Date().getTime():Long.parseLong(notificationSendDate));
            m.setSerialNumber(notificationSNumber);
            
            m.setTitle(notificationTitle);
            m.setUri(notificationUri);
            m.setTabID(notificationTabID);
            m.setmKey(mKey);
            // Integer.parseInt(null) throws NumberFormatException, so a missing or non-numeric mT
            // becomes type 0; for example, "3" gives 3.
            try{
            	m.setmType(Integer.parseInt(mType));
            }catch(Exception e) {
            	m.setmType(0);
            }
            Log.i("xxx", "tabID:"+notificationTabID+"  mType:"+m.getmType()+"  mKey:"+mKey);
            m.setAttachmentLink(attachmentLink);
            // A thumbnail is built only for a non-blank attachment link. A malformed URL or a
            // failed fetch substitutes the bundled broken-file drawable. The fetch runs on the
            // thread that delivered the packet.
            if(m.getAttachmentLink() != null && m.getAttachmentLink().trim().length() > 0 ) {
            	try {
					m.setThumbnail(MediaUtil.getThumbnailBitmap(new URL(m.getAttachmentLink()), 80, 0));
				} catch (Exception e) {
					m.setThumbnail(BitmapFactory.decodeResource(xmppManager.getContext().getResources(), R.drawable.quamerio_share_broken_file));
				}
            }
            // For every tab except the push tab, the stored title is replaced by the addressee's
            // local part, so those rows show the member instead of the sent title.
            if(!TextUtils.isEmpty(notificationTabID) && !notificationTabID.equalsIgnoreCase("quamerio_PUSH")){
            	m.setTitle(memberId);
            }
            /************************** store push message here ********************/
        	long id = MessageDB.getInstance().putMessage(m);
        	/**
        	 * a system message (type 3) updates the status of the message with the same key
        	 */
        	if(m.getmType() == 3) {
        		// Type 3 records set status 10 on rows with the same mK. Failures are only
        		// printed, so the broadcasts below still go out.
        		try {
					MessageDB.getInstance().setMessageStatusBymKey(m.getmKey(), 10);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
            /************************** trigger the receiver and activities ********************/
        	Log.e("xxx-tabID", (isRunningForeground(xmppManager.getContext())+"----"+ notificationTabID));
            // Push-tab messages always raise the notification broadcast. Its action is the
            // DEVICE_TOKEN value from ProjectDB, which is the action NotificationService registers
            // its NotificationReceiver for, so the two lookups must stay in step.
            if(!TextUtils.isEmpty(notificationTabID) && notificationTabID.equalsIgnoreCase("quamerio_PUSH")){
        	// Send a new Intent to the NotifcationReceiver
        	    Intent intent = new Intent(
        	    	    ProjectDB.getInstance().getAVPValue(
        	    		    "DEVICE_TOKEN", null));
        	    intent.putExtra("NOTIFICATION_ID", notificationId);
        	    intent.putExtra("NOTIFICATION_API_KEY", notificationApiKey);
        	    intent.putExtra("NOTIFICATION_TITLE", notificationTitle);
        	    intent.putExtra("NOTIFICATION_MESSAGE",notificationMessage);
        	    intent.putExtra("NOTIFICATION_URI", notificationUri);
        	    intent.putExtra("tabID", notificationTabID);

        	    // Send the notification with the xmppManager's context.
        	    xmppManager.getContext().sendBroadcast(intent);
            }else if(!TextUtils.isEmpty(notificationTabID) && notificationTabID.equalsIgnoreCase("quamerio_OnChat") && !isRunningForeground(xmppManager.getContext())) {
        	    // The chat-tab branch sends the same payload as the push branch, but only when
        	    // isRunningForeground reports this app is not on top.
        	    Intent intent = new Intent(
        	    	    ProjectDB.getInstance().getAVPValue(
        	    		    "DEVICE_TOKEN", null));
        	    intent.putExtra("NOTIFICATION_ID", notificationId);
        	    intent.putExtra("NOTIFICATION_API_KEY", notificationApiKey);
        	    intent.putExtra("NOTIFICATION_TITLE", notificationTitle);
        	    intent.putExtra("NOTIFICATION_MESSAGE",notificationMessage);
        	    intent.putExtra("NOTIFICATION_URI", notificationUri);
        	    intent.putExtra("tabID", notificationTabID);

        	    // Send the notification with the xmppManager's context.
        	    xmppManager.getContext().sendBroadcast(intent);
            	
            }
            /* notify the tab that a message was received */
    	    Intent tabIntent = new Intent(notificationAppID+notificationTabID+"_RECEIVE_MSG");
    	    // The per-tab action joins the app ID, the tab ID and "_RECEIVE_MSG"; app "A1" with
    	    // tab NO_TABID gives "A1NO_TABID_RECEIVE_MSG". It is sent for every message, carrying
    	    // the MessageDB row ID, and the serial number under the "notificationSender" key.
    	    tabIntent.putExtra("id", id);
    	    tabIntent.putExtra("notificationSender",notificationSNumber);
    	    xmppManager.getContext().sendBroadcast(tabIntent);
            
        }
    }
    
    /**
     * Compares the package of the top activity in the most recent task with this app's package.
     * "activity" is the ACTIVITY_SERVICE name. The result is false when the reported package name
     * is empty.
     */
    private boolean isRunningForeground(Context context) {
    	ComponentName componentInfo = ((ActivityManager)context.getSystemService("activity")).getRunningTasks(1).get(0).topActivity;
    	String currentPackageName = componentInfo.getPackageName();
    	return (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName()));
    }
}
