/*
 * Runs the push client against a local XMPP server. Each test creates a fresh account, starts
 * ChatNotificationService logged in through PushServer, and checks where the client ends up: the
 * full JID of its connection, the account kept in ProjectDB's file in app storage, and a message
 * pushed from a second account that is stored in MessageDB and shown as a notification. The server
 * is started once for the class, while its client state is reset before each test; the service
 * controller is kept in a field so that every started service is destroyed after its test.
 */
package com.quamerio.apn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;

import com.quamerio.shell.xmappoldx.ChatNotificationService;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The push connection against the push server stand-in (prosody): the starter's LOGIN command
 * starts the push service, which connects and logs in with the account it was given. The JDK's
 * TLS (not Conscrypt) checks the server's certificate, against the trust store start.sh makes.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushConnectionTest {

	private Application app;
	private ServiceController<ChatNotificationService> controller;

	@BeforeClass
	public static void startPushServer() throws Exception {
		// Called once for the class; the tests share the one server and tell themselves apart only
		// by the accounts they create.
		PushServer.ensureStarted();
	}

	@Before
	public void setUp() {
		// Resets the server's client state before the test makes its own account.
		PushServer.resetClientState();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The permission is granted before any test starts the service.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// The controller is still null when a test fails before the service starts, so nothing
			// is destroyed then.
			controller.destroy();
		}
	}

	@Test
	public void loginCommandStartsTheServiceWhichLogsIn() throws Exception {
		String user = PushServer.newAccount("device", "pw1");
		controller = PushServer.startLoggedIn(app, user, "pw1");
		ChatNotificationService service = controller.get();
		// The user is logged in with the full JID user@pn2 and the resource quamerio_apnclient_v2.
		assertEquals(user + "@pn2/quamerio_apnclient_v2", service.getXmppManager().getConnection().getUser());
		// The login also records the user name in ProjectDB under the key XMPP_USERNAME.
		assertEquals(user, ProjectDB.getInstance().getAVPValue("XMPP_USERNAME"));
	}

	@Test
	public void theAccountIsKeptInTheAppsOwnStorage() throws Exception {
		String user = PushServer.newAccount("device", "pw3");
		controller = PushServer.startLoggedIn(app, user, "pw3");
		assertTrue(app.getDatabasePath(ProjectDB.DB_FILENAME).exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/" + ProjectDB.DB_FILENAME).exists());
	}

	@Test
	public void pushedMessageIsStoredAndNotified() throws Exception {
		// The token is read before the service starts and checked to be non-empty only at the end.
		String token = Tools.getInstance(app).getToken();
		// A launcher is placed at the top of the running tasks before the service starts, which is
		// the state in which this test expects a notification.
		ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
		launcher.topActivity = new ComponentName("com.android.launcher", "Launcher");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(launcher));
		String user = PushServer.newAccount("device", "pw2");
		controller = PushServer.startLoggedIn(app, user, "pw2");

		// A second account, backend, sends the push as an ordinary chat message to user@pn2.
		XMPPTCPConnection backend = PushServer.loggedIn("backend");
		Message m = new Message(user + "@pn2", "Sale starts today");
		JivePropertiesExtension p = new JivePropertiesExtension();
		p.setProperty("appID", "20001");
		p.setProperty("title", "News");
		p.setProperty("sendDate", "1700000000000");
		p.setProperty("uri", "");
		p.setProperty("sender", "shop");
		// customizeTabId chooses the tab the message is filed under, and quamerio_PUSH is the tab
		// that is read back below.
		p.setProperty("customizeTabId", "quamerio_PUSH");
		p.setProperty("serialNumber", "sn-1");
		p.setProperty("attachment", "");
		p.setProperty("mT", "0");
		p.setProperty("mK", "k-1");
		m.addExtension(p);
		backend.sendStanza(m);

		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls for up to 10000 ms until exactly one notification has been posted; the stored
		// message is read only after that.
		PushServer.waitFor("notification", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(nm).size() == 1;
			}
		});
		backend.disconnect();
		NotificationMessage[] stored = MessageDB.getInstance().getMessageByPos("quamerio_PUSH", 0, MessageDB.DESCENDING, 10);
		assertEquals(1, stored.length);
		assertEquals("Sale starts today", stored[0].getBody());
		assertEquals("News", stored[0].getTitle());
		// The property sender "shop" is stored as "shop/guest".
		assertEquals("shop/guest", stored[0].getSender());
		// The sendDate property, sent as the string "1700000000000", is stored as the long
		// 1700000000000.
		assertEquals(1700000000000L, stored[0].getSendDate());
		assertEquals("k-1", stored[0].getmKey());
		// The notification's ticker text is the title property, not the body.
		assertEquals("News", shadowOf(nm).getAllNotifications().get(0).tickerText.toString());
		assertTrue(token.length() > 0);
	}
}
