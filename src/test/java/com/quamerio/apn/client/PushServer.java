package com.quamerio.apn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quamerio.shell.xmappoldx.ChatNotificationService;
import com.quamerio.shell.xmappoldx.ChatNotificationStarter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;

/**
 * Test support: the push server stand-in (prosody, started by stubs/prosody/start.sh) and XMPP
 * connections of the test's own, for what the backend does on the push server (creating a
 * device's account, pushing a message).
 */
public class PushServer {

	/**
	 * Taken from the system property push.data, otherwise /tmp/push-prosody. It is handed to
	 * start.sh and used for the trust store path, so the script has to write certs/truststore.p12
	 * under it.
	 */
	static final String DATA = System.getProperty("push.data", "/tmp/push-prosody");
	static final String DOMAIN = "pn2";

	/**
	 * Set only after a successful start, so a failed start is retried on the next call.
	 */
	private static boolean started;

	/** Starts prosody once per JVM and makes Java trust its self-signed certificate. */
	public static synchronized void ensureStarted() throws Exception {
		if (started) {
			return;
		}
		Process p = new ProcessBuilder("stubs/prosody/start.sh", DATA).inheritIO().start();
		// exitValue is reached only once the process has ended, because waitFor returned true. The
		// start fails when the script is still running after 30 seconds or exits with a non-zero
		// code.
		if (!p.waitFor(30, TimeUnit.SECONDS) || p.exitValue() != 0) {
			throw new IllegalStateException("prosody did not start");
		}
		// The properties are set after the script has written the store and before any TLS
		// connection is made.
		System.setProperty("javax.net.ssl.trustStore", new File(DATA, "certs/truststore.p12").getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		started = true;
	}

	/** A connection of the test's own to the push server, connected and not yet logged in. */
	public static XMPPTCPConnection connect() throws Exception {
		XMPPTCPConnectionConfiguration.Builder conf = XMPPTCPConnectionConfiguration.builder();
		conf.setHost("127.0.0.1");
		conf.setPort(5222);
		conf.setServiceName(DOMAIN);
		conf.setResource("test");
		// Required mode makes the connection fail instead of continuing without TLS, so the
		// server's certificate must pass the trust store check.
		conf.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		XMPPTCPConnection c = new XMPPTCPConnection(conf.build());
		c.connect();
		return c;
	}

	/** Registers a new account in-band (a fresh user name each call) and returns its name. */
	public static String newAccount(String prefix, String password) throws Exception {
		// The dashes of a random UUID are dropped and 12 characters are kept, giving for example
		// "device" plus 12 hex digits, so repeated runs on the same data directory never reuse a
		// name.
		String user = prefix + UUID.randomUUID().toString().replaceAll("-", "").substring(0, 12);
		XMPPTCPConnection c = connect();
		try {
			// Registered in-band on a connection that is not logged in; finally disconnects it
			// even when registration fails.
			AccountManager.getInstance(c).createAccount(user, password);
		} finally {
			c.disconnect();
		}
		return user;
	}

	/** A new account, logged in. */
	public static XMPPTCPConnection loggedIn(String prefix) throws Exception {
		// Every backend account gets the password "secret"; the caller owns the returned
		// connection and disconnects it.
		String user = newAccount(prefix, "secret");
		XMPPTCPConnection c = connect();
		c.login(user, "secret");
		return c;
	}

	/** Waits (running the main looper) until done, failing after ms. */
	public static void waitFor(String what, long ms, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// The condition is checked first, so one that already holds returns without idling. Each
		// round checks the deadline, idles the main looper so posted work runs, and sleeps 50 ms.
		while (!done.call()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/**
	 * The app's start of the push service for the account user: the starter's LOGIN command, then
	 * the service it starts, run until it has logged in.
	 */
	public static ServiceController<ChatNotificationService> startLoggedIn(Application app, String user,
			String password) throws Exception {
		ChatNotificationStarter starter = new ChatNotificationStarter();
		// The action comes from the starter's getKickAction, and the extras carry the command and
		// the account.
		Intent login = new Intent(starter.getKickAction());
		login.putExtra("command", "LOGIN");
		login.putExtra("xmppID", user);
		login.putExtra("xmppPasswd", password);
		starter.onReceive(app, login);

		// The starter is expected to have started the service. Its intent is taken from the
		// application's started services, checked by action and handed to buildService, so the
		// service sees the same extras.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("com.quamerio.shell.xmappoldx.ChatNotificationService", start.getAction());
		ServiceController<ChatNotificationService> controller = Robolectric
				.buildService(ChatNotificationService.class, start).create().startCommand(0, 1);
		final ChatNotificationService service = controller.get();
		// Up to 20 seconds for the service's own connection to log in.
		waitFor("login", 20000, new Callable<Boolean>() {
			public Boolean call() {
				return service.getXmppManager().getConnection().isAuthenticated();
			}
		});
		return controller;
	}

	/** Forgets the push client's shared instances, so a test's client starts from its own files. */
	public static void resetClientState() {
		// Callers run this before getApplication, so the next getInstance or getInstance(app)
		// builds new instances.
		ProjectDB.instance = null;
		MessageDB.instance = null;
		Tools.instance = null;
	}
}
