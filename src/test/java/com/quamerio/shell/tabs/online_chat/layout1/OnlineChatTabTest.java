/*
 * Before each test both servers are started, the push client state is reset, and a running task
 * with the container activity on top is registered. open builds the container activity with the
 * extras the tab list passes, then polls MessageDB until the tab's greeting is stored. The send
 * test logs a device into the push service and has a second account, "desk", write to it. It types
 * messages and hands the SEND_MESSAGE broadcast to ChatNotificationStarter itself, then waits for
 * the ack and for the desk's copy. The push field is shared with tearDown so that the service
 * started in a test is destroyed after it.
 */
package com.quamerio.shell.tabs.online_chat.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.apn.client.PushServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.HomeLayouts;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.tabs.online_chat.layout2.Online_ChatLayout2Fragment;
import com.quamerio.shell.xmappoldx.ChatNotificationService;
import com.quamerio.shell.xmappoldx.ChatNotificationStarter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;

import backend.BackendServer;

/**
 * The online chat tabs (data.info tabs 1026 and 1027, layouts 1 and 2): a chat greets with the
 * backend's welcome words (tabs_getWelcomeWords) and shows the messages pushed to it; a typed
 * message is kept as pending, handed to the running push service through the starter's
 * SEND_MESSAGE command, sent to the peer whose messages the chat shows, and marked sent when the
 * push server acknowledges it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OnlineChatTabTest {

	private Application app;
	/**
	 * Only the send test sets this field. In the other tests it stays null, and tearDown skips it.
	 */
	private ServiceController<ChatNotificationService> push;

	@Before
	public void setUp() throws Exception {
		BackendServer.ensureStarted();
		PushServer.ensureStarted();
		// The reset runs for every test, so no push client state from an earlier test remains.
		PushServer.resetClientState();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the app's task runs in front, as on a device (the push listener asks)
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, AppsFragmentContainerActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	@After
	public void tearDown() {
		if (push != null) {
			push.destroy();
		}
	}

	private static NotificationMessage[] chat(String tab) {
		// Gives null while the tab has no stored message; open's wait relies on that. Later checks
		// count the returned array's length.
		return MessageDB.getInstance().getMessageByPos(tab, 0, 1, 10);
	}

	private static NotificationMessage[] chat() {
		return chat("1026");
	}

	/** Opens the chat tab as the tab list does, once it greets. */
	private static AppsFragmentContainerActivity open(Class<?> fragment, final String tab, String title)
			throws Exception {
		Intent intent = new Intent();
		intent.putExtra("fragment", fragment.getName());
		intent.putExtra("customizedTabId", tab);
		intent.putExtra("sysTabName", "Online-Chat");
		intent.putExtra("title", title);
		intent.putExtra("homePage", "layout17");
		AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();
		// Polls for up to 10000 ms. Without this wait, the layout test could read the list before
		// the greeting is stored.
		PushServer.waitFor("welcome words", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return chat(tab) != null;
			}
		});
		return activity;
	}

	@Test
	public void layout2ShowsItsMessages() throws Exception {
		AppsFragmentContainerActivity activity = open(Online_ChatLayout2Fragment.class, "1027", "在线咨询");
		// the backend has no words for this tab: the app's own greeting
		ListView list = (ListView) activity.findViewById(R.id.online_chat_list_view);
		// Only one row, the greeting, because nothing else was pushed to tab 1027.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(activity.getString(R.string.Welcome_Online_Chat),
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bodyLabel)).getText().toString());
	}

	/**
	 * A chat that is a tab of a tab bar home (its container a child of the home, as the bar starts
	 * it) puts its toggle on the nav bar: it carries its word, and a touch at its centre moves the
	 * home's tab bar.
	 */
	@Test
	@Config(shadows = HomeLayouts.TabHostShadow.class)
	public void asATabOfTheBarItsToggleHasAWordAndMovesTheTabBar() throws Exception {
		// The layout switch is undone in finally, so layout14 does not leak into other tests even
		// when an assert fails.
		HomeLayouts.use(app, "layout14");
		try {
			HomeLayouts.cacheServerTabs(app);
			Intent intent = HomeLayouts.homeIntent(app);
			Activity home = Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent).setup().get();
			HomeLayouts.settle(300);
			Intent tab = new Intent().putExtra("fragment", Online_ChatLayout1Fragment.class.getName())
					.putExtra("customizedTabId", "1026").putExtra("sysTabName", "Online-Chat").putExtra("title", "在线客服").putExtra("homePage", "layout14");
			ActivityController<AppsFragmentContainerActivity> chat = Robolectric.buildActivity(AppsFragmentContainerActivity.class, tab);
			// The parent is set before setup(), so the activity is already the home's child when
			// it creates its views and places the toggle.
			shadowOf(chat.get()).setParent(home);
			View toggle = chat.setup().get().findViewById(R.id.btnNarbar);
			assertEquals(app.getString(R.string.online_chat_tab_bar), ((TextView) toggle).getText().toString());
			View bar = home.findViewById(R.id.layout14_tabLayout);
			// The margin is read before the press, so assertNotEquals proves that the press
			// changed it.
			int margin = ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).bottomMargin;
			LynxHomeTest.pressShown(chat.get().getWindow().getDecorView(), toggle);
			assertNotEquals(margin, ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).bottomMargin);
		} finally {
			HomeLayouts.restore();
		}
	}

	@Test
	public void greetsAndSendsATypedMessageToThePeerThroughThePushServer() throws Exception {
		String device = PushServer.newAccount("device", "pw3");
		// The service is stored in the field so that tearDown destroys it even if an assert below
		// fails.
		push = PushServer.startLoggedIn(app, device, "pw3");
		AppsFragmentContainerActivity activity = open(Online_ChatLayout1Fragment.class, "1026", "在线客服");
		// Index 0 is the oldest stored message, the greeting the backend gives for tab 1026.
		assertEquals("您好，欢迎咨询在线客服，请问有什么可以帮您？", chat()[0].getBody());
		// the peer (the shop's service desk) writes to the device's chat
		XMPPTCPConnection desk = PushServer.loggedIn("desk");
		final List<String> received = new CopyOnWriteArrayList<String>();
		desk.addAsyncStanzaListener(new StanzaListener() {
			public void processPacket(Stanza message) {
				received.add(((Message) message).getBody());
			}
		}, MessageTypeFilter.CHAT);
		Message hello = new Message(device + "@pn2", "您好，我是客服小王");
		hello.setType(Message.Type.chat);
		JivePropertiesExtension p = new JivePropertiesExtension();
		// These properties tie the message to app 20001 and tab 1026, whose stored messages chat()
		// reads.
		p.setProperty("appID", "20001");
		p.setProperty("customizeTabId", "1026");
		// split("/")[0] drops the resource from the full address, so the sender is the desk's bare
		// address.
		p.setProperty("sender", desk.getUser().split("/")[0]);
		hello.addExtension(p);
		desk.sendStanza(hello);
		PushServer.waitFor("the desk's message", 10000, new Callable<Boolean>() {
			public Boolean call() {
				// Two messages: the greeting and the desk's hello.
				return chat().length == 2;
			}
		});

		((EditText) activity.findViewById(R.id.sendText)).setText("");
		activity.findViewById(R.id.sendButton).performClick();
		// With empty text, the send button stores nothing, so the count stays at 2.
		assertEquals(2, chat().length);

		((EditText) activity.findViewById(R.id.sendText)).setText("Is the shop open on Sunday?");
		activity.findViewById(R.id.sendButton).performClick();
		// Index 2 is the third and newest message. It is stored at once by the click as outgoing
		// with status 2, pending, before anything is sent.
		final NotificationMessage sent = chat()[2];
		assertEquals("Is the shop open on Sunday?", sent.getBody());
		assertFalse(sent.isIncoming());
		assertEquals(2, sent.getStatus());

		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The last broadcast is taken as the one the click sent, so no other broadcast may follow
		// it.
		Intent kick = broadcasts.get(broadcasts.size() - 1);
		assertEquals("SEND_MESSAGE", kick.getStringExtra("command"));
		// the starter's manifest filter delivers this broadcast on a device
		new ChatNotificationStarter().onReceive(app, kick);
		PushServer.waitFor("the server's ack and the desk's copy", 10000, new Callable<Boolean>() {
			public Boolean call() {
				// Both must hold: the server's ack turns the stored status to 1, and the desk's
				// listener has the body. The listener runs on a connection thread while this poll
				// reads the list, which is why the list is a CopyOnWriteArrayList.
				return MessageDB.getInstance().getMessageById(sent.getId()).getStatus() == 1
						&& received.contains("Is the shop open on Sunday?");
			}
		});
		// The desk's connection is closed here, and the device's push service is destroyed in
		// tearDown.
		desk.disconnect();
	}
}
