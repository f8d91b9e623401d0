package com.quamerio.apn.client;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * This class is to manage the XMPP connection between client and server.
 */
public class XmppManager {

	private static final String LOGTAG = LogUtil.makeLogTag(XmppManager.class);

	private static final String XMPP_RESOURCE_NAME = "quamerio_apn_client-V2";

	private Context context;

	private Future<?> futureTask;

	// the time difference between the message send and the response of last Ack
	// from server
	static final long WAIT_ACK_RESPONSE_TIMEOUT = 60 * 1000;

	private ConnectionListener connectionListener;

	private PacketListener notificationPacketListener;

	private Handler handler;

	private List<Runnable> taskList;

	private boolean running = false;

	private NotificationService.TaskSubmitter taskSubmitter;

	private NotificationService.TaskTracker taskTracker;

	private XMPPTCPConnection connection;

	// Notification server related parameter
	private String xmppHost;

	private int xmppPort;

	private String xmppDomain;

	private String username;

	private String password;

	// set once a connect request has been handled, so later requests are ignored
	boolean alreadyHandleConnect = false;



	// indicate a reconnection is requested
	boolean requestReconnect = false;

	// time of the last disconnection
	long disconnectedTime = Calendar.getInstance().getTimeInMillis();

	static long debugSetStreamCount = 0;

	static long debugLoginCount = 0;

	// To manage the thread usage
	ThreadPool threadPool = new ThreadPool();

	// status of the connection to the xmpp server
	ConnectionStatus connectionStatus = new ConnectionStatus();

	// XMPP KeepAlive method ( Ping )
	private PingManager pingManager;
	private static final int PING_INTERVAL = 5 * 60; // 5 minutes

	/**
	 * Constructor.
	 */
	public XmppManager(NotificationService notificationService) {
		context = notificationService;
		taskSubmitter = notificationService.getTaskSubmitter();
		taskTracker = notificationService.getTaskTracker();

		// Read the xmpp settings from the project database
		ProjectDB p = ProjectDB.getInstance();
		xmppHost = p.getAVPValue("XMPP_HOST", "localhost");
		// A stored XMPP_PORT that is not a number makes parseInt throw NumberFormatException, so
		// the constructor fails.
		xmppPort = Integer.parseInt(p.getAVPValue("XMPP_PORT", "5222"));
		xmppDomain = p.getAVPValue("XMPP_DOMAIN", "pn2");

		// The username is lower-cased here and again in connect(), so login always uses the
		// lower-case form.
		username = p.getAVPValue("XMPP_USERNAME", "").toLowerCase();
		password = p.getAVPValue("XMPP_PASSWORD", "");

		// Create a connection
		init();

	}

	/**
	 * Initialize configuration
	 */
	private void init() {

		Log.d("xxx", "xmppmanager init!");

		initConnectionParam();

		// Create and initialize an connectionListener for the XMPP connection.
		initConnectionListener();

		// Create and initialize a notificationPacketListener
		notificationPacketListener = new NotificationPacketListener(this);

		// Replace any previously registered notification IQ provider
		ProviderManager.removeIQProvider("notification",
				"androidpn:iq:notification");
		ProviderManager.addIQProvider("notification",
				"androidpn:iq:notification",
				new NotificationIQProvider());

		setupInPacketListener();
		setupOutPacketListener();
		setupSMPacketListener();
		setupAckPredicate();
		setupDBMsgWatch();
		setupPingManager();
		setupSendingLogListener();

		taskList = new ArrayList<Runnable>();

		Log.i("xxx", "username:" + username);
		Log.i("xxx", "xmpp host:" + xmppHost);

	}

	/**
	 * 
	 * Initialize connection parameter
	 */
	private void initConnectionParam() {

		// If connection already created, just use it
		if (connection != null && connection != null) {
			Log.d("xxx", "Using old connection!");
			return;
		}

		XMPPTCPConnectionConfiguration.Builder conf = XMPPTCPConnectionConfiguration
				.builder();
		conf.setResource("quamerio_apnclient_v2");
		
		conf.setHost(xmppHost);
		conf.setPort(xmppPort);
		conf.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		conf.setServiceName(xmppDomain);
		conf.setCompressionEnabled(true);

		Log.d("xxx", "Create a new connection!");
		connection = new XMPPTCPConnection(conf.build());

		// With stream management resumption on, a dropped stream can be resumed; connected() then
		// reports streamWasResumed and login is skipped.
		connection.setUseStreamManagementResumption(true);
		connection.setUseStreamManagement(true);

	}
	
	/**
	 * Determine the time to wait before trying to log in again
	 * 
	 * @param disconnectedTime
	 * @return time span in milli-second
	 */
	private long waiting(long disconnectedTime) {

		final long TIME_10s = 10 * 1000;
		final long TIME_15s = 15 * 1000;
		final long TIME_1min = 60 * 1000;

		long now = Calendar.getInstance().getTimeInMillis();
		long diff = now - disconnectedTime;

		// wait shorter if the disconnected time is new
		if (diff < 1 * 60 * 1000L) {
			return TIME_10s;
		} else if (diff < 5 * 60 * 1000L) {
			return TIME_15s;
		} else if (diff < 25 * 60 * 1000L) {
			return TIME_1min;
		} else {
			// if longer than 25 min, keep waiting 1 min between tries
			return TIME_1min;
		}
	}

	/**
	 * Do not connect until user input data
	 */
	private synchronized void internalLogin( ) {

		// Only one login thread may exist at a time; a second call returns at once while the first
		// is still retrying.
		if (threadPool.isThreadExist("LOGIN_THREAD") == true) {
			return;
		}

		Thread th = new Thread() {

			@Override
			public void run() {

				boolean finish = false;

				// The thread start time stands in for the disconnect time when computing the wait,
				// so each new login thread restarts the backoff at 10 s.
				long seed = Calendar.getInstance().getTimeInMillis();
				while (finish != true) {

					try {

						if (connection.isConnected()
								&& !connection.isAuthenticated()) {

							Log.d("xxx", "Login to Xmpp server using id:"
									+ getUsername());
							connection.login(getUsername(), getPassword());
						}

					} catch (Exception ex) {

						Log.d("xxx", "Fail to login:" + ex.getMessage());
					}

					// check login status
					if (connection.isAuthenticated() == true) {

						finish = true;
						Log.d("xxx", "login successful");

					}

					// Go to sleep
					if (finish == true) {

						// clean up
						threadPool.removeThread("LOGIN_THREAD");
					} else {

						// Wait to next try
						try {

							// The backoff is measured from when this thread started, so the delay
							// grows the longer login keeps failing: 10 s during the first minute,
							// 15 s up to five minutes, then 1 min for every later try.
							sleep(waiting(seed));
						} catch (Exception ex) {
							Log.d("xxx", "login thread terminate!");
							finish = true;
						}
					}
				}
			}
		};

		// Save Thread and execute it right away
		threadPool.addThread("LOGIN_THREAD", th);
		th.start();

	}

	/**
	 * Create a connection listener to listen for connection events.
	 */
	private void initConnectionListener() {

		connection.addConnectionListener(new ConnectionListener() {

			public void authenticated(XMPPConnection c, boolean flag) {

				Log.d("xxx", "connectionListener: Authenticated");

			}

			public void connected(final XMPPConnection connection) {

				Log.d("xxx", "connectionListener: Connected");
				Log.d("xxx", "Session using Compression:"
						+ XmppManager.this.connection.isUsingCompression());
				Log.d("xxx", "packet reply timeout:"
						+ XmppManager.this.connection.getPacketReplyTimeout());

				connectionStatus.setStatus(ConnectionStatus.CONNECTED);

				// A resumed stream keeps the earlier authenticated session, so login runs only on
				// a fresh stream.
				if (XmppManager.this.connection.streamWasResumed() == false) {
					Log.d("xxx", "This is a new connection and not resume");

					internalLogin();
				} else {
					Log.d("xxx", "This a resume connection!");
				}

			}

			public void connectionClosed() {

				Log.d("xxx", "connectionListener---Connection  closed by App itself!");
				connectionStatus.setStatus(ConnectionStatus.CLOSED);
				XmppManager.this.disconnectedTime = Calendar.getInstance()
						.getTimeInMillis();

			}

			public void connectionClosedOnError(Exception e) {

				Log.d("xxx", "connectionListener---Connection closed on error!");
				Log.d("xxx", String.valueOf(e.getMessage()));

				Log.d("xxx", "Connection.isConnected:"
						+ XmppManager.this.connection.isConnected());

				connectionStatus.setStatus(ConnectionStatus.DISCONNECTED);
				XmppManager.this.disconnectedTime = Calendar.getInstance()
						.getTimeInMillis();
				// Only an error close triggers a reconnect; a close requested by the app stays
				// closed.
				reconnect();

			}

			@Override
			public void reconnectingIn(int seconds) {

				Log.d("xxx", "Reconnecting..... " + seconds);
			}

			@Override
			public void reconnectionFailed(Exception e) {

			}

			@Override
			public void reconnectionSuccessful() {
				Log.d("xxx", "Successful reconnected!");
			}

		});

	}

	/**
	 * Get the context of the service
	 * 
	 * @return context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Connect to the XMPP server. A new connection will be established. Once
	 * the connection and login created, all the other connect request will be
	 * ignore
	 */
	public synchronized void connect() {

		// Check user credential first
		ProjectDB p = ProjectDB.getInstance();
		username = p.getAVPValue("XMPP_USERNAME", "").toLowerCase();
		password = p.getAVPValue("XMPP_PASSWORD", "");

		// With no stored username nothing connects, and alreadyHandleConnect stays false, so a
		// later call after credentials are saved can still connect.
		if (getUsername() == null || getUsername().trim().length() <= 0) {

			Log.d("xxx", "Not going to connect because of null user");
			return;
		}
		
		// Connection only run once one time. in the case the connection already been established, just do login
		if (alreadyHandleConnect == true ) {

		    Log.d("xxx", "connect only run once!");
			return;
		}

		// The flag is set before the null and connected checks, so a request that stops at either
		// of them still blocks later requests.
		alreadyHandleConnect = true;
		Log.d("xxx", "xmppManager handle connection request!");

		if (connection == null ) {

		    Log.d("xxx", "Error: Connection object is NULL!");
			return;
		}

		// Already connected
		if (connection.isConnected() == true) {

			Log.d("xxx", "Already connected!");
			return;
		}

		// Keep one thread to manage runtime connection here
		if (threadPool.isThreadExist("CONNECTION_THREAD") == true) {

			return; // just used one
		}

		final long t1 = Calendar.getInstance().getTimeInMillis();

		Thread th = new Thread() {

			@Override
			public void run() {
				boolean finish = false;

				while (finish == false) {

					

					// Do connect
					try {
						// connect to the server
						connection.connect();

					} catch (Exception ex) {

						// Cannot reconnect / login !!!

					}

					if (connection.isConnected() == true) {
						System.out.println("successful connected!");
						// After the socket connects, login is started by the connected() listener,
						// not here.
						break;

					}

					// Waiting

					try {

						// getWaitTime is measured from t1, so the spacing widens over time: 10 s
						// in the first minute, 15 s to two minutes, 30 s to ten, 1 min to thirty,
						// then 5 min for every later try.
						long waitingTime = getWaitTime(t1);
						Log.d("xxx", "Wait for " + (waitingTime / 1000)
								+ "seconds to reconnect");
						sleep(waitingTime);
					} catch (Exception ex) {
						// An interrupt ends the loop; this is how killAll stops the retrying.
						finish = true;
					}

				}
			}

		};

		// Run immediate
		threadPool.addThread("CONNECTION_THREAD", th);
		th.start();

	}

	public synchronized void reconnect() {

		Log.d("xxx", "Access Reconnection.....");

		// Already one thread is running,stop right away
		if (threadPool.isThreadExist(("RECONNECTION_THREAD")) == true) {

			Log.d("xxx", "Reconnection thread already running..");
			return;
		}

		Log.d("xxx", "Starting up reconnection thread");

		final long t1 = Calendar.getInstance().getTimeInMillis();

		Thread th = new Thread() {

			@Override
			public void run() {

				// ////////////////////////////////////////////////////////////
				// Connection
				// ////////////////////////////////////////////////////////////

				boolean finish = false;

				while (finish == false) {

					// Do connect
					try {
						// connect to the server
						connection.connect();

					} catch (Exception ex) {

						// Cannot reconnect / login !!!

					}

					if (connection.isConnected() == true) {
						Log.d("xxx", "successful re-connected!");
						finish = true;
						break;

					}

					// Waiting

					try {

						long waitingTime = getWaitTime(t1);
						Log.d("xxx", "Reconnection Thread: Wait for "
								+ (waitingTime / 1000) + " to reconnect");
						sleep(waitingTime);
					} catch (Exception ex) {
						finish = true;
					}

				}

				// Clean up
				if (finish == true) {

					if (threadPool.isThreadExist("RECONNECTION_THREAD")) {
						threadPool.removeThread("RECONNECTION_THREAD");
					}
				}

			}

		};

		// Run immediate

		threadPool.addThread("RECONNECTION_THREAD", th);
		th.start();

	}

	/**
	 * Backoff steps by time since disconnectedTime. Example: 90 s after the start gives 15 s; 12
	 * min after gives 1 min.
	 */
	private long getWaitTime(long disconnectedTime) {

		
		// always have the same time range
		final long TIME_10s = 10 * 1000;
		final long TIME_15s = 15 * 1000;
		final long TIME_30s = 30 * 1000;
		final long TIME_1min = 1 * 60 * 1000;
		final long TIME_5min = 5 * 60 * 1000;

		long now = Calendar.getInstance().getTimeInMillis();
		long diff = now - disconnectedTime;

		// wait shorter if the disconnected time is new
		if (diff < 1 * 60 * 1000L) {
			return TIME_10s;
		} else if (diff < 2 * 60 * 1000L) {
			return TIME_15s;
		} else if (diff < 10 * 60 * 1000L) {
			return TIME_30s;
		} else if (diff < 30 * 60 * 1000L) {
			return TIME_1min;
		} else {
			return TIME_5min;
		}
	}

	/*
	 * Kill ALL THREAD
	 */
	public void disconnect() {

		Log.d("xxx", "Disconnecting......!");

		if (connection != null) {
			connection.disconnect();
		}

		threadPool.killAll();

	}

	/**
	 * Returns the XMPP connection.
	 * 
	 * @return XMPPConnection the Xmpp connection
	 */
	public XMPPTCPConnection getConnection() {
		return connection;
	}

	public void setConnection(XMPPTCPConnection connection) {
		this.connection = connection;
	}

	/**
	 * Get username
	 * 
	 * @return username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Set username
	 * 
	 * @param username
	 *            : new username
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Get password
	 * 
	 * @return password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Set password
	 * 
	 * @param password: new password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public PacketListener getNotificationPacketListener() {
		return notificationPacketListener;
	}

	public Handler getHandler() {
		return handler;
	}

	public List<Runnable> getTaskList() {
		return taskList;
	}

	public Future<?> getFutureTask() {
		return futureTask;
	}

	private String newRandomUUID() {
		String uuidRaw = UUID.randomUUID().toString();
		return uuidRaw.replaceAll("-", "");
	}

	/**
	 * Check whether the connection is connected
	 * 
	 * @return true if connected
	 */
	private boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	/**
	 * Check whether the connection is authenticated successfully.
	 * 
	 * @return true if authenticated (login successful)
	 */
	private boolean isAuthenticated() {
		return connection != null && connection.isConnected()
				&& connection.isAuthenticated();
	}

	/**
	 * Check whether user register the account
	 * 
	 * @return true if registered
	 */
	private boolean isRegistered() {

		String u = ProjectDB.getInstance().getAVPValue("XMPP_USERNAME", null);
		String p = ProjectDB.getInstance().getAVPValue("XMPP_PASSWORD", null);
		return u != null && p != null;

	}

	/**
	 * A runnable task to send a message to the server.
	 */
	private class SendMessageTask implements Runnable {

		final XmppManager xmppManager;
		final Message message;

		private SendMessageTask(Message message) {

			this.xmppManager = XmppManager.this;
			this.message = message;
		}

		public void run() {

			if (isConnected() && isAuthenticated()) {

				long msgId = 0;

				try {

					// get the _id tag for this message ( Must have )
					JivePropertiesExtension p = (JivePropertiesExtension) message
							.getExtension("http://www.jivesoftware.com/xmlns/xmpp/properties");
					msgId = Long.parseLong((String) p.getProperty("_id"));

					// Set message as sending
					MessageDB.getInstance().setMessageStatusById(msgId, 2);

					// The stanza id is stored before sending so the stream-management ack, which
					// carries only the stanza id, can be matched back to the row.
					MessageDB.getInstance().setMessageStanzaIdById(msgId,
							message.getStanzaId());
					connection.sendPacket(message);

				} catch (Exception e) {

					Log.e("xxx",
							"Error:Fail to send XMPP message with _id=" + msgId);
					// If the _id property is missing or not numeric, msgId stays 0 and status 3 is
					// written for id 0.
					MessageDB.getInstance().setMessageStatusById(msgId, 3);
				}
			} else {
				Log.e("xxx", "Error:Not yet login");

			}
			// Each task starts the next queued task when it finishes, so queued sends run one
			// after another, never in parallel.
			runTask();
		}
	}

	/**
	 * Queue a task that sends the given message
	 */
	private void submitSendMessageTask(Message m) {

		addTask(new SendMessageTask(m));
	}

	/**
	 * Run task in the task list. If no any task in the list. Task execution will
	 * stop
	 */
	public void runTask() {
		Log.i("xxx", "runTask()...");
		// running and futureTask change only under the taskList lock, so addTask and runTask agree
		// on whether a task is in progress.
		synchronized (taskList) {
			running = false;
			futureTask = null;
			if (!taskList.isEmpty()) {
				Runnable runnable = taskList.get(0);
				String name = runnable.toString();
				taskList.remove(0);
				running = true;
				futureTask = taskSubmitter.submit(runnable);
				// If the submitter refuses the task, the count raised for it in addTask is dropped
				// here, because that task will never call runTask.
				if (futureTask == null) {
					taskTracker.decrease();
				}
			}
		}
		// This decrease balances the increase for the task that has just finished.
		taskTracker.decrease();
	}

	/**
	 * Add a task into the task list. The task manager is just like a event loop
	 * And this will not create any thread for each task
	 * 
	 * @param runnable:
	 *            runnable task
	 */
	private void addTask(Runnable runnable) {
		Log.i("xxx", "addTask(runnable)...taskInList:" + (taskTracker.count+1) + "  class:" + runnable.toString());
		// The count is raised once per task and lowered once when it finishes or is refused.
		taskTracker.increase();
		synchronized (taskList) {
			// A task runs at once only when nothing is queued and nothing is running; otherwise it
			// waits its turn, keeping tasks in the order they were added.
			if (taskList.isEmpty() && !running) {
				running = true;
				futureTask = taskSubmitter.submit(runnable);
				if (futureTask == null) {
					taskTracker.decrease();
				}
			} else {
				taskList.add(runnable);
			}
		}

	}

	/**
	 * 
	 * Clear the user credential
	 */
	private void removeAccount() {
		ProjectDB p = ProjectDB.getInstance();
		p.deleteAVPKey("XMPP_USERNAME");
		p.deleteAVPKey("XMPP_PASSWORD");
	}

	/**
	 * 
	 * Register the predicate be applied when request ack from server ( i.e
	 * acknowledge)
	 */
	private void setupAckPredicate() {
		// Request an ack for every stanza
		connection.addRequestAckPredicate(new PacketFilter() {
			@Override
			public boolean accept(Stanza p) {
				return true;
			}
		});

	}

	/*
	 * Register SM ( Stream Management ) packet listener, currently it just
	 * marks acknowledged messages as sent successfully
	 */
	private void setupSMPacketListener() {

		connection.addStanzaAcknowledgedListener(new PacketListener() {

			@Override
			public void processPacket(Stanza p)
					throws SmackException.NotConnectedException {

				// Only Message stanzas have database rows; acks for other stanzas are ignored.
				if (p instanceof Message) {
					Log.d("xxx",
							"Receive Ack from stanza id:" + p.getStanzaId()
									+ "  change state to SEND SUCCESSFUL");
					MessageDB.getInstance().setMessageStatusByStanzaId(
							p.getStanzaId(), 1);
				}
			}
		});

	}

	/**
	 * Register the notification packet listener for incoming packets. Every
	 * packet is accepted.
	 */
	private void setupInPacketListener() {

		// Use anonymous inner class
		PacketFilter packetFilter = new PacketFilter() {
			@Override
			public boolean accept(Stanza packet) {

					return true;
			}
		};
		connection.addAsyncStanzaListener(notificationPacketListener, packetFilter);

	}

	/**
	 * Register an interceptor for outgoing packets; it currently leaves them
	 * unchanged
	 */
	private void setupOutPacketListener() {

		connection.addPacketInterceptor(new PacketListener() {
			@Override
			public void processPacket(Stanza packet)
					throws SmackException.NotConnectedException {

				// Modify packet with server related tags here ( if any )
				
			}
		}, new PacketFilter() {
			@Override
			public boolean accept(Stanza packet) {
				// Return 'true' for every packet
				return true;
			}
		});

	}

	/**
	 * Send XMPP message with specified parameter ( it must contain a tag named
	 * "_id" in order to identity the message) Message should have one and only
	 * one copy inside the system
	 * 
	 * @param message
	 */
	public synchronized void sendMessage(Message message) {

		// Unlike SendMessageTask, this sends on the caller's thread and does not go through the
		// task queue.
		if (connection.isConnected() && connection.isAuthenticated()) {

			long msgId = 0;

			try {
				// get the _id tag for this message ( Must have )
				JivePropertiesExtension p = (JivePropertiesExtension) message
						.getExtension("http://www.jivesoftware.com/xmlns/xmpp/properties");
				msgId = Long.parseLong((String) p.getProperty("_id"));

				// Set message as sending
				MessageDB.getInstance().setMessageStatusById(msgId, 2);

				MessageDB.getInstance().setMessageStanzaIdById(msgId,
						message.getStanzaId());
				connection.sendPacket(message);

			} catch (Exception e) {

				Log.e("xxx", "Error:Fail to send XMPP message with _id="
						+ msgId);
				MessageDB.getInstance().setMessageStatusById(msgId, 3);
			}
		} else {
			
			Log.e("xxx", "Error:Connected/Not yet login");
		}

	}

	/**
	 * The logic work will keep monitoring database records. Any waiting
	 * records older than the ack timeout will be marked as failed
	 */
	private void setupDBMsgWatch() {

		if (threadPool.isThreadExist("DBWATCH_THREAD") == true) {
			return;
		}

		Thread th = new Thread() {

			public void run() {

				boolean finish = false;
				while (finish == false) {

					// Get curent time
					long now = Calendar.getInstance().getTimeInMillis();

					try {

						// List all waiting send message that have aleady send
						NotificationMessage sList[] = MessageDB.getInstance()
								.getAllWaitingSendMsg();

						if (sList != null && sList.length > 0) {

							for (int i = 0; i < sList.length; i++) {

								NotificationMessage m = sList[i];

								// Rows waiting longer than WAIT_ACK_RESPONSE_TIMEOUT (60 s) are
								// marked failed. Checks run every 10 s, so a row can stay waiting
								// up to about 70 s.
								if (now - m.getSendDate() > WAIT_ACK_RESPONSE_TIMEOUT) {

									MessageDB.getInstance()
											.setMessageStatusById(m.getId(), 3);
								}

							}
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}


					try {

						// Daemon thread always keep on monitoring

						sleep(10 * 1000);
					} catch (Exception ex) {
						finish = true;
					}

				}
			}

			;
		};

		threadPool.addThread("DBWATCH_THREAD", th);
		th.start();
	}

	/**
	 * 
	 * Set up the keep-alive ping; on failure the connection is dropped and
	 * rebuilt
	 */
	private void setupPingManager() {

		pingManager = PingManager.getInstanceFor(connection);

		pingManager.registerPingFailedListener(new PingFailedListener() {

			@Override
			public void pingFailed() {

				Log.d("xxx", "ping fail.....!");
				// Clearing the flag lets a later connect() request run again after the connection
				// is rebuilt.
				alreadyHandleConnect = false;
				// disconnect() interrupts and forgets every pool thread, including the database
				// watch thread, which is started again right after.
				disconnect();
				setupDBMsgWatch();
				// The reconnect thread is added to the pool after it was cleared, so it is not
				// blocked by an older reconnection thread.
				reconnect();

				//If ping does not response, try to ping once more  
				try {
					// This ping is sent after disconnect() has closed the connection, and
					// NotConnectedException is only logged.
					pingManager.pingMyServer();
				} catch (SmackException.NotConnectedException e) {

					e.printStackTrace();
				}
				

			}

		});

		// 5 mins
		pingManager.setPingInterval(PING_INTERVAL);

	}

	// Log every packet being sent
	private void setupSendingLogListener() {

		connection.addPacketSendingListener(new PacketListener() {
			@Override
			public void processPacket(Stanza packet)
					throws SmackException.NotConnectedException {

				Log.d("xxx", "sending:" + packet.toXML().toString());

			}
		}, new PacketFilter() {
			@Override
			public boolean accept(Stanza packet) {
				// Return 'true' for every packet
				return true;
			}
		});

	}

	/* inner class to implement a thread pool */
	class ThreadPool {

		List<Thread> list = new ArrayList<Thread>();

		public ThreadPool() {
		}

		public boolean addThread(String name, Thread t) {

			if (name == null || name.isEmpty() == true) {
				return false;
			}

			// Names are unique in the pool; adding a name that is already there returns false and
			// does not store the thread.
			if (isThreadExist(name) == true) {
				return false;
			}

			synchronized (list) {
				t.setName(name);
				try {
					list.add(t);
				} catch (Exception ex) {

					Log.d("xxx", "add thread exception:" + ex.getMessage());
					return false;
				}
				return true;
			}
		}

		public void removeThread(String name) {

			if (name == null || name.isEmpty() == true) {
				return;
			}

			synchronized (list) {

				try {

					for (Iterator<Thread> i = list.iterator(); i.hasNext();) {
						Thread th = i.next();
						if (th != null) {
							if (th.getName() != null
									&& th.getName().isEmpty() != true
									&& th.getName().equals(name)) {
								// The iterator's remove already takes the thread out of the list;
								// the list.remove(th) call after it finds nothing more to remove.
								i.remove();
								list.remove(th);

							}
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		public boolean isThreadExist(String name) {

			// This check reads the list outside the lock; only the loop below holds it.
			if (list == null || list.isEmpty() == true) {
				return false;
			}

			synchronized (list) {

				for (Thread th : list) {

					if (th.getName() != null && th.getName().equals(name)) {
						return true;
					}
				}

				return false;
			}

		}

		public void killThread(String name) {

			if (list == null || list.isEmpty() == true || name.isEmpty() == true) {
				return;
			}

			synchronized (list) {

				for (Iterator<Thread> i = list.iterator(); i.hasNext();) {
					Thread th = i.next();

					if (th.getName() != null && th.getName().equals(name)) {

						try {
							// Interrupting only signals the thread; the worker loops here end when
							// sleep throws, so a thread blocked inside a connect or login call
							// ends only when its current attempt returns.
							th.interrupt();
							i.remove();
						} catch (Exception ex) {
							// Should ignore any interrupt exception
						}
					}
				}
			}
		}

		public void killAll() {

			if (list == null || list.isEmpty() == true) {
				return;
			}

			synchronized (list) {

				Log.d("xxx", "Thread List count:" + list.size());

				for (Thread th : list) {

					try {
						th.interrupt();
						Log.d("xxx", "Killing :" + th.getName());

					} catch (Exception ex) {
						// should ingore
						Log.d("xxx", ex.getMessage());
					}
				}
				// The pool is emptied whether or not each thread has stopped, so the same names
				// can be added again straight away.
				list.clear();
			}
		}

		public int poolSize() {

			return list.size();
		}
	}

	/* inner class to hold the connection status */
	class ConnectionStatus {

		public final static int DISCONNECTED = 0;

		public final static int CONNECTED = 1;

		public final static int CONNECTING = 2;

		public final static int CLOSED = 3;

		private int status = DISCONNECTED;

		public int getStatus() {

			return status;
		}

		public void setStatus(int status) {

			this.status = status;
		}

	}

}
