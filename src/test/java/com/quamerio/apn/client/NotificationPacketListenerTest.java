/*
 * Hands hand-built XMPP messages straight to a NotificationPacketListener, with no network, and
 * reads back what it stored in the message store. setUp clears the ProjectDB and MessageDB
 * singletons, marks storage mounted, grants the phone-state permission and puts one of the app's
 * own activities on top of the task list. It then creates the push service only to borrow its XMPP
 * manager for the listener. Every message built by pushed carries appID 20001 plus the test's own
 * property pairs.
 */
package com.quamerio.apn.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;

import com.quamerio.shell.xmappoldx.ChatNotificationService;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

/**
 * How the packet listener turns a pushed message's properties into a stored message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationPacketListenerTest {

	private NotificationPacketListener listener;

	@Before
	public void setUp() {
		// Cleared so getInstance opens the stores again for this test's application rather than
		// reusing an earlier test's instances.
		ProjectDB.instance = null;
		MessageDB.instance = null;
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The top task is an activity in the app's own package, so the app appears to be in the
		// foreground while packets arrive.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app.getPackageName(), "Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		ChatNotificationService service = Robolectric.buildService(ChatNotificationService.class).create().get();
		listener = new NotificationPacketListener(service.getXmppManager());
	}

	private Message pushed(String to, String body, String... props) {
		Message m = new Message(to, body);
		JivePropertiesExtension p = new JivePropertiesExtension();
		p.setProperty("appID", "20001");
		// Properties come in key/value pairs; an odd count would make props[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < props.length; i += 2) {
			p.setProperty(props[i], props[i + 1]);
		}
		m.addExtension(p);
		return m;
	}

	private NotificationMessage last(String tab) {
		// The newest message of the tab: position 0 of a descending page of one.
		return MessageDB.getInstance().getMessageByPos(tab, 0, MessageDB.DESCENDING, 1)[0];
	}

	@Test
	public void chatMessageIsTitledWithItsReceiverAndDefaultsMissingValues() {
		// The title property "T" is expected to be replaced by the local part of the to address,
		// before '@'. The sender gains "/guest", and the non-numeric mT "picture" is expected to
		// give type 0.
		listener.processPacket(pushed("alice@pn2", "hi", "title", "T", "sender", "desk", "customizeTabId", "1026",
				"mT", "picture"));
		// With no customizeTabId the message is expected under the tab id NO_TABID.
		listener.processPacket(pushed("bob@pn2", "no tab", "title", "T2", "sender", "desk"));

		NotificationMessage chat = last("1026");
		assertEquals("alice", chat.getTitle());
		assertEquals("desk/guest", chat.getSender());
		assertEquals(0, chat.getmType());
		assertEquals("bob", last("NO_TABID").getTitle());
	}

	@Test
	public void systemMessageSetsTheStatusOfTheMessagesOfItsKey() {
		// Two messages share the key key-9, the first with mT 1 and the second with mT 3. After
		// the second, both stored messages are expected to have status 10.
		listener.processPacket(pushed("alice@pn2", "photo", "sender", "desk", "customizeTabId", "1026", "mT", "1",
				"mK", "key-9"));
		listener.processPacket(pushed("alice@pn2", "photo seen", "sender", "desk", "customizeTabId", "1026", "mT", "3",
				"mK", "key-9"));

		NotificationMessage[] both = MessageDB.getInstance().getMessageByPos("1026", 0, MessageDB.ASCENDING, 10);
		assertEquals(2, both.length);
		assertEquals(10, both[0].getStatus());
		assertEquals(10, both[1].getStatus());
	}
}
