/*
 * Keeps an XMPP connection alive in the background and manages the broadcast receivers around it.
 * onCreate runs init, which writes connection settings and a device ID into ProjectDB and builds
 * an XmppManager. The first onStart saves any credentials from the intent and queues start on a
 * single worker thread; start registers the receivers and connects. Later starts that carry
 * credentials replace and reconnect the XmppManager. Bound clients reach isStarted, connect and
 * disconnect through an AIDL stub, and SendRequestReceiver turns a stored outgoing message into a
 * chat stanza. onDestroy, or a failed init, runs stop, which unregisters everything and shuts the
 * executor down.
 */
package com.quamerio.apn.client;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ml.utils.Config;

import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;

/**
 * A service that runs in the background, maintains an XMPP connection, and
 * listens for messages. Tasks:
 * 
 * - Listen for messages from the App server and show them as notifications.
 * - Listen for changes in network connectivity and react accordingly.
 * 
 */
public class NotificationService extends Service {

    private final static String LOGTAG = LogUtil
            .makeLogTag(NotificationService.class);

    /**
     * Binder handed out by onBind; each call delegates to this service instance, and connect and
     * disconnect are queued on the worker thread.
     */
    private RemoteNotificationService.Stub myRemoteServiceStub = new RemoteNotificationService.Stub() {
        public Intent getIntent() throws RemoteException {
            return NotificationService.this.getIntent();
        };

        public boolean isStarted() {
            return NotificationService.this.getInstance().isStarted();
        };

        public void connect() {
            NotificationService.this.getInstance().connect();
        }

        public void disconnect() {
            NotificationService.this.getInstance().disconnect();
        }
    };

    /**
     * Created by init and replaced whenever onStart receives fresh credentials while the service
     * is already started; the worker-thread tasks read it through getXmppManager.
     */
    private XmppManager xmppManager;
    private SendRequestReceiver sendRequestReceiver;
    private ReConnectXmmppReceiver reConnectXmmppReceiver=new ReConnectXmmppReceiver(xmppManager,NotificationService.this);
    
    /**
     * Registered for the device-token action that NotificationPacketListener broadcasts, plus the
     * clicked and cleared notification actions.
     */
    private BroadcastReceiver notificationReceiver = new NotificationReceiver();
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(
            this);
    private PhoneStateListener phoneStateListener = new PhoneStateChangeListener(
            this);

    /**
     * Single-thread executor created in the constructor: start, connect and disconnect tasks run
     * one at a time, in the order they were submitted.
     */
    private ExecutorService executorService;
    private TaskSubmitter taskSubmitter;
    private TaskTracker taskTracker;

    private TelephonyManager telephonyManager;

    private boolean started;

    /**
     * submit returns null instead of throwing when the executor is shut down or terminated, or
     * when the task is null, so work queued after stop is silently dropped.
     */
    public class TaskSubmitter {

        final NotificationService notificationService;

        public TaskSubmitter(NotificationService notificationService) {
            this.notificationService = notificationService;
        }

        public Future submit(Runnable task) {
            Future result = null;
            if (!notificationService.getExecutorService().isTerminated()
                    && !notificationService.getExecutorService().isShutdown()
                    && task != null) {
                result = notificationService.getExecutorService().submit(task);
            }
            return result;
        }

    }

    public class TaskTracker {
        final NotificationService notificationService;

        /**
         * Number of outstanding tasks. increase and decrease both lock the service's tracker, so
         * updates from different threads do not interleave.
         */
        public int count;

        public TaskTracker(NotificationService notificationService) {
            this.notificationService = notificationService;
            this.count = 0;
        }

        public void increase() {
            synchronized (notificationService.getTaskTracker()) {
                notificationService.getTaskTracker().count++;
            }
        }

        public void decrease() {
            synchronized (notificationService.getTaskTracker()) {
                notificationService.getTaskTracker().count--;
            }
        }

    }

    @Override
    public void onCreate() {
        // If init fails, stop runs at once and shuts the executor down, so a later onStart's
        // submission returns null and nothing starts.
        Log.i("xxx", "onCreate()...");
        // telephonyManager must be assigned before init, because genDeviceID, which init calls,
        // reads the device ID from it.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(!init()){
        	stop();
        }
    }

    private void setupAlarm() {
    }
    /**
     * Null or blank credentials are ignored, so a start intent without them keeps whatever
     * ProjectDB already holds.
     */
    private void saveUserId(String xmppId, String xmppPasswd){
    	if(xmppId == null || xmppPasswd == null || xmppId.trim().length() <=0 
    			|| xmppPasswd.trim().length() <= 0)return;
    	try{
    		ProjectDB p = ProjectDB.getInstance(this);
    		// The regex replaces each "@", each space and each ". " pair with "__", e.g. "a
    		// b@host" becomes "a__b__host". The password is stored as given.
    		p.putAVPKey("XMPP_USERNAME", xmppId.replaceAll("(?:@| |\\. )","__").toString());
    		p.putAVPKey("XMPP_PASSWORD", xmppPasswd);
    		Log.d("xxx","Saving " +xmppId);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    /**
     * Relogin is needed exactly when both values are non-blank, the same test saveUserId uses
     * before storing them.
     */
    private boolean isNeedRelogin(String xmppId, String xmppPasswd){
    	if(xmppId == null || xmppPasswd == null || xmppId.trim().length() <=0 
    			|| xmppPasswd.trim().length() <= 0)return false;
    	return true;
    }
    @Override
    public void onStart(Intent intent, int startId) {
        // Handle Service Start
        String xmppId=null,xmppPasswd=null;
        // A null intent throws inside this try and leaves both values null, so nothing is saved
        // and no relogin happens.
        try{
        	Log.d("xxx","**************capture id");
        	xmppId = intent.getStringExtra("xmppID");
        	xmppPasswd = intent.getStringExtra("xmppPasswd");
        	Log.d("xxx","******************************  xmppid:"+xmppId);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
        saveUserId(xmppId,xmppPasswd);
        if (started == true) {
            Log.d("xxx",
                    "---------------------NotificationService already started");
            // saveUserId has already run, so ProjectDB holds the new credentials before the
            // replacement XmppManager is built. This reconnect runs on the calling thread, not
            // through the worker executor.
            if(isNeedRelogin(xmppId,xmppPasswd)){
            	try{
            		 Log.d("xxx"," NotificationService disconnect xmppManager");
            		 xmppManager.disconnect();
            		 xmppManager = null;
            		 xmppManager=new XmppManager(this);
            		 xmppManager.connect();
            		 Log.d("xxx"," NotificationServerice connect xmppmanager");
            	 }catch(Exception e){
            		 Log.d("xxx",String.valueOf(e.getMessage()),e);
            	 }
            }
            return;
        }
        // started is set before start is queued, so an onStart arriving while start is still
        // pending takes the repeat branch instead of starting twice.
        started = true;
        // Start the service using a worker thread
        Log.d("xxx",
                "---------------------NotificationService starting now");
        // start runs on the worker thread; its exceptions are only printed, so the worker thread
        // survives for later tasks.
        taskSubmitter.submit(new Runnable() {
            @Override
            public void run() {
                try
                {
                    start();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("xxx", "onDestroy()...");
        stop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding receives the same stub instance.
        return myRemoteServiceStub;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind on later binds; onRebind does nothing.
        return true;
    }

    /**
     * @return the taskSubmitter
     */
    public TaskSubmitter getTaskSubmitter() {
        return taskSubmitter;
    }

    /**
     * @return the taskTracker
     */
    public TaskTracker getTaskTracker() {
        return taskTracker;
    }

    /**
     * Get a shared instance of the {@link XmppManager} used by this
     * {@link Service}.
     * 
     * @return a shared instance of the {@link XmppManager} used by this
     *         {@link Service}.
     */
    public XmppManager getXmppManager() {
        return xmppManager;
    }

    // ---------

    public NotificationService() {

        // Create the Executor - it is used by the TaskSubmitter
        // to queue up and execute new tasks
        // We'll use just one worker thread in the executor to process our
        // tasks.
        executorService = Executors.newSingleThreadExecutor();

        // Create the TaskSubmitter - this is the interface used
        // to add new Runnables to the Executor's queue
        taskSubmitter = new TaskSubmitter(this);

        // Create the TaskTracker - this is used to track the number of
        // outstanding tasks
        taskTracker = new TaskTracker(this);

    }
    private boolean init(){
    	String version = "1.0";
        String apiKey = Config.getInstance().getValue("apiKey","");
        String xmppHost = Config.getInstance().getValue("xmppHost","127.0.0.1");
        String xmppPort = Config.getInstance().getValue("xmppPort", "5222");
        String xmppDomain = Config.getInstance().getValue("xmppDomain", "pn2");
        
    	ProjectDB p;
    	MessageDB mDB;
        try{
	        p=ProjectDB.getInstance(this);
	        mDB=MessageDB.getInstance(this);
        }catch(Exception ex){
        	ex.printStackTrace();
        	return false;
        }
        mDB.addDataChangeListener(new DataChangeListener(){
			@Override
			public void actionPerform(Object row) {
				if(row ==null) return;
				NotificationMessage m = (NotificationMessage)row;
				m.isIncoming();
			}
        });
        
        new Util(this);
        try{
            p.putAVPKey("API_KEY",apiKey);
            p.putAVPKey("VERSION", version);
            p.putAVPKey("XMPP_HOST", xmppHost);
            p.putAVPKey("XMPP_PORT", xmppPort);
            p.putAVPKey("XMPP_DOMAIN",xmppDomain);
            p.putAVPKey("NOTIFICATION_ICON", String.valueOf(R.drawable.icon));
            // The device ID is generated only once; an existing non-blank value is written back
            // unchanged.
            String deviceId=p.getAVPValue("DEVICE_ID");
            if(deviceId==null || deviceId.trim().length() <=0){
                deviceId = genDeviceID();
            }
            p.putAVPKey("DEVICE_ID", deviceId);
            if(xmppManager==null){
                Log.d("xxx", "xmppManager is null in NotificationService!!");
            }else{
                Log.d("xxx","xmppManager is NOT null in NotificationService!!");
            }
            xmppManager = new XmppManager(this);
        }catch(Exception e){
        	return false;
        }
        return true;
    }
    
    /**
     * Uses the telephony device ID, or a random long seeded with the current time when none is
     * available. It then adds a fixed prefix, appends a random UUID and strips every hyphen, so
     * the UUID part becomes 32 hex digits.
     */
    private String genDeviceID(){
        String retValue;
        String deviceId = telephonyManager.getDeviceId();

        if (deviceId == null || deviceId.trim().length() <= 0) {
            deviceId = new Random(System.currentTimeMillis()).nextLong()
                    + "";
        }
        retValue = "quamerio" + deviceId
        + UUID.randomUUID().toString();

        return retValue.replaceAll("-", "");
    }
    public Intent getIntent() {
        // The action is the package name plus ".NotificationService", e.g. "p.q" gives
        // "p.q.NotificationService"; it is exposed to bound clients through the stub.
        String name = this.getPackageName() + ".NotificationService";
        return new Intent(name);
    }

    private NotificationService getInstance() {
        return NotificationService.this;
    }

    /**
     * @return the executorService
     */
    public ExecutorService getExecutorService() {
        return executorService;
    }

    // ----------------

    /**
     * Establishes a connection to the XMPP server on the worker thread.
     */
    public void connect() {
        Log.d(LOGTAG, "connect()...");
        // Returns immediately; the connect runs on the worker thread after any queued start.
        taskSubmitter.submit(new Runnable() {
            public void run() {
                getXmppManager().connect();
            }
        });
    }

    /**
     * Disconnects the XMPP connection on the worker thread.
     */
    public void disconnect() {
        Log.d(LOGTAG, "disconnect()...");
        taskSubmitter.submit(new Runnable() {
            public void run() {
                getXmppManager().disconnect();
            }
        });
    }

    /**
     * Registers a notification receiver using the {@link BroadcastReceiver}
     * defined in {@link com.quamerio.apn.client.NotificationReceiver}. This method is
     * called from {@link #start()}.
     */
    private void registerNotificationReceiver() {
        // The action must equal the DEVICE_TOKEN value, since NotificationPacketListener
        // broadcasts with that value. With no token stored, the thrown exception skips the whole
        // registration, so the clicked and cleared actions are not registered either.
        IntentFilter filter = new IntentFilter();
        try {
            String deviceTokenID = ProjectDB.getInstance().getAVPValue("DEVICE_TOKEN");
            if(deviceTokenID ==null || deviceTokenID.trim().length() <=0) throw new Exception("Error: device token is null");
            Log.i("xxx", "deviceToken:"+deviceTokenID);
            filter.addAction(deviceTokenID);
            filter.addAction("com.quamerio.apn.client.NOTIFICATION_CLICKED");
            filter.addAction("com.quamerio.apn.client.NOTIFICATION_CLEARED");
            registerReceiver(notificationReceiver, filter);
        } catch (Exception e) {
            Log.e("xxx", "Fail to registered Notification receiver");
        }

    }
    protected void registerSendRequestReceiver() {
    	String appID =  Config.getInstance().getValue("appID","");
    	// The action is a fixed prefix plus the configured appID; an empty appID still registers
    	// the bare prefix.
    	String action = "com.quamerio_send_message_"+appID;
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        try
        {
            // Unregistering first means a repeat call leaves only one receiver registered. On the
            // first call sendRequestReceiver is null, and the failure is ignored.
            this.unregisterSendRequestReceiver();
        }
        catch (Exception ex)
        {
        }
        try {
        	sendRequestReceiver = new SendRequestReceiver();
            registerReceiver(sendRequestReceiver, filter);
        } catch (Exception e) {
            Log.e("xxx", "Fail to registered send request receiver with action="+action);
        }

    }

    private void unregisterSendRequestReceiver(){
        try {
        	unregisterReceiver(sendRequestReceiver);
        } catch (Exception e) {
            //ignore
        }
    }
    
    private void unregisterNotificationReceiver() {
        try {
            unregisterReceiver(notificationReceiver);
        } catch (Exception e) {
            Log.i("xxx", "Fail to unregister notification receiver");
        }
    }

    /**
     * Registers a connectivity receiver using the {@link BroadcastReceiver}
     * defined in {@link com.quamerio.apn.client.ConnectivityReceiver}. This method is
     * called from {@link #start()}.
     */
    private void registerConnectivityReceiver() {
        // Data-connection state changes reach phoneStateListener, and CONNECTIVITY_ACTION
        // broadcasts reach connectivityReceiver; both were built with this service.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            registerReceiver(connectivityReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void registerReConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        Config config=Config.getInstance();
    	// With no appID configured, the action ends in "null", because string concatenation
    	// renders a null value that way.
    	String kickAction="com.quamerio_reconnect_"+config.getValue("appID",null);
        filter.addAction(kickAction);
        try{
        	 registerReceiver(reConnectXmmppReceiver, filter);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
    }
    private void unregisterReConnectivityReceiver() {
        try {
           if(reConnectXmmppReceiver!=null) unregisterReceiver(reConnectXmmppReceiver);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }
    
    /**
     * Removes the connectivity receiver.
     */
    private void unregisterConnectivityReceiver() {
        // LISTEN_NONE detaches phoneStateListener before the receiver itself is removed.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
        try {
            if(connectivityReceiver!=null) unregisterReceiver(connectivityReceiver);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    /**
     * Starts the service - registers the receivers and connects the
     * {@link XmppManager}. Called from
     * {@link #onStart(android.content.Intent, int)}.
     */
    private void start() {
    	// Most of the register methods catch their own failures. Anything that escapes skips the
    	// remaining steps, including connect.
    	try{
            Log.d(LOGTAG, "start()...");
            registerNotificationReceiver();
            registerConnectivityReceiver();
            registerSendRequestReceiver();
            registerReConnectivityReceiver();
            xmppManager.connect();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }

    /**
     * Stops the service - unregisters the receivers and disconnects.
     */
    private void stop() {
        Log.d("xxx", "NotificationService "+"  stopping ");
        // Each unregister tolerates a receiver that was never registered. shutdown lets
        // already-queued tasks finish but refuses new ones, after which TaskSubmitter returns
        // null.
        try{
            unregisterNotificationReceiver();
            unregisterConnectivityReceiver();
            unregisterSendRequestReceiver();
            unregisterReConnectivityReceiver();
            xmppManager.disconnect();
            executorService.shutdown();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Builds and sends a chat stanza for a stored outgoing message. Its Jive property names match
     * the ones NotificationPacketListener reads, and null fields are sent as empty strings.
     */
    class SendRequestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	Log.i("xxx","Receiver broadcast with action="+intent.getAction());
        	// A missing msgID extra yields -1 and is rejected, as is any other negative ID.
        	long msgID = intent.getLongExtra("msgID", -1);
        	if(msgID < 0) {
        		Log.i("xxx","not able to find message record from DB with id:"+msgID);
        		return;
        	}
            if (xmppManager != null) {
            	NotificationMessage msg = MessageDB.getInstance().getMessageById(msgID);
            	if(msg == null) {
                	Log.i("xxx","unable to find message from DB msgid:"+msgID+"  msg:"+msg);
                	return;
            	}
                Message message = new Message();
                JivePropertiesExtension pExt=new JivePropertiesExtension();
                message.setType(Message.Type.chat);
                message.setBody(msg.getBody());
                pExt.setProperty("appID", Config.getInstance().getValue("appID",null));
                pExt.setProperty("sender",msg.getSender()==null?"":msg.getSender());
                pExt.setProperty("title", msg.getTitle()==null?"":msg.getTitle());
                pExt.setProperty("uri", "");
                // sendDate is the current epoch milliseconds as a decimal string, the format the
                // listener parses with Long.parseLong.
                pExt.setProperty("sendDate", String.valueOf(new Date().getTime()));
                pExt.setProperty("attachment", msg.getAttachmentLink()==null?"":msg.getAttachmentLink());
                pExt.setProperty("attachmentType",  msg.getAttachmentType()==null?"":msg.getAttachmentType());
                pExt.setProperty("customizeTabId",msg.getTabID()==null?"":msg.getTabID());
                pExt.setProperty("_id", msg.getId()+"");
                // token is the sanitised XMPP_USERNAME that saveUserId stored.
                pExt.setProperty("token", ProjectDB.getInstance().getAVPValue("XMPP_USERNAME"));
                // serialNumber is omitted entirely when blank, rather than sent as an empty
                // string.
                if(msg.getSerialNumber()!=null && !msg.getSerialNumber().trim().isEmpty()) pExt.setProperty("serialNumber", msg.getSerialNumber());
                message.setTo(msg.getReceiver());
                message.addExtension(pExt);
                Log.i("xxx","XMPP send to:"+message.getTo());
                
                try{
                    // Send errors are only printed; the broadcaster receives no result either way.
                    xmppManager.sendMessage(message);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }

    }
}
