package com.quamerio.shell.tabs.online_chat.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.apn.client.PushServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.xmappoldx.ChatNotificationService;
import com.quamerio.shell.xmappoldx.ChatNotificationStarter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The online chat tab (data.info tab 1026): it greets with the backend's welcome words
 * (tabs_getWelcomeWords); a typed message is kept as pending, handed to the running push service
 * through the starter's SEND_MESSAGE command, and marked sent when the push server acknowledges it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OnlineChatTabTest {

	private Application app;
	private ServiceController<ChatNotificationService> push;

	@Before
	public void setUp() throws Exception {
		BackendServer.ensureStarted();
		PushServer.ensureStarted();
		PushServer.resetClientState();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void tearDown() {
		if (push != null) {
			push.destroy();
		}
	}

	private static NotificationMessage[] chat() {
		return MessageDB.getInstance().getMessageByPos("1026", 0, 1, 10);
	}

	@Test
	public void greetsAndSendsATypedMessageThroughThePushServer() throws Exception {
		push = PushServer.startLoggedIn(app, PushServer.newAccount("device", "pw3"), "pw3");
		Intent intent = new Intent();
		intent.putExtra("fragment", Online_ChatLayout1Fragment.class.getName());
		intent.putExtra("customizedTabId", "1026");
		intent.putExtra("sysTabName", "Online-Chat");
		intent.putExtra("title", "在线客服");
		intent.putExtra("homePage", "layout17");
		AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();
		PushServer.waitFor("welcome words", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return chat() != null;
			}
		});
		assertEquals("您好，欢迎咨询在线客服，请问有什么可以帮您？", chat()[0].getBody());

		((EditText) activity.findViewById(R.id.sendText)).setText("");
		activity.findViewById(R.id.sendButton).performClick();
		assertEquals(1, chat().length);

		((EditText) activity.findViewById(R.id.sendText)).setText("Is the shop open on Sunday?");
		activity.findViewById(R.id.sendButton).performClick();
		final NotificationMessage sent = chat()[1];
		assertEquals("Is the shop open on Sunday?", sent.getBody());
		assertFalse(sent.isIncoming());
		assertEquals(2, sent.getStatus());

		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		Intent kick = broadcasts.get(broadcasts.size() - 1);
		assertEquals("SEND_MESSAGE", kick.getStringExtra("command"));
		// the starter's manifest filter delivers this broadcast on a device
		new ChatNotificationStarter().onReceive(app, kick);
		PushServer.waitFor("the server's ack", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return MessageDB.getInstance().getMessageById(sent.getId()).getStatus() == 1;
			}
		});
	}
}
