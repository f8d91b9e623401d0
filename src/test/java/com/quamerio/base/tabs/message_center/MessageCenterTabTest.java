package com.quamerio.base.tabs.message_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.message_center.layout1.Message_CenterLayout1Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;

/**
 * The message center tab (data.info tab 1025, Message-Center layout1): it lists the stored push
 * messages of its tab, newest first, opens one, and deletes it from the detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTabTest {

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MessageDB db = MessageDB.getInstance(RuntimeEnvironment.getApplication());
		put(db, "Opening hours", "Open 9 to 21 this weekend", 1000L);
		put(db, "New arrivals", "Spring collection is in", 2000L);
		put(db, "Other tab", "not listed here", 3000L).setTabID("1026");
	}

	private static NotificationMessage put(MessageDB db, String title, String body, long date) {
		NotificationMessage m = new NotificationMessage();
		m.setIncoming(true);
		m.setTabID(body.startsWith("not") ? "1026" : "1025");
		m.setTitle(title);
		m.setBody(body);
		m.setSendDate(date);
		m.setReceivedDate(date);
		db.putMessage(m);
		return m;
	}

	private static String rowTitle(ListView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.titleLabel)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheTabsMessagesOpensOneAndDeletesIt() {
		Intent intent = new Intent();
		intent.putExtra("fragment", Message_CenterLayout1Fragment.class.getName());
		intent.putExtra("customizedTabId", "1025");
		intent.putExtra("sysTabName", "Message-Center");
		intent.putExtra("title", "消息中心");
		intent.putExtra("homePage", "layout17");
		AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();
		idle();
		Message_CenterLayout1Fragment tab = (Message_CenterLayout1Fragment) activity.rootFragment;
		ListView list = tab.listView;
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);

		assertEquals(2, list.getChildCount());
		assertEquals("New arrivals", rowTitle(list, 0));
		assertEquals("Opening hours", rowTitle(list, 1));

		list.performItemClick(list.getChildAt(1), 1, 0);
		idle();
		MessageDetailLayoutBaseFragment detail = (MessageDetailLayoutBaseFragment) activity.GetCurrentFragment();
		View page = detail.getView();
		assertEquals("Opening hours", ((TextView) page.findViewById(R.id.msg_detailview_title)).getText().toString());
		assertEquals("Open 9 to 21 this weekend",
				((TextView) page.findViewById(R.id.msg_detailview_body)).getText().toString());
		assertTrue(MessageDB.getInstance().getMessageById(detail.getMessage().getId()).isRead());

		page.findViewById(R.id.deleteButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk).performClick();
		idle();

		assertEquals(tab, activity.GetCurrentFragment());
		assertEquals(1, MessageDB.getInstance().getCount("1025"));
		assertEquals("New arrivals", MessageDB.getInstance().getMessageByPos("1025", 0, 2, 10)[0].getTitle());
	}
}
