/*
 * Tests the message center tab straight on AppsFragmentContainerActivity, without MallTest. setUp
 * stores three incoming messages in the MessageDB singleton: two for tab 1025 and one for tab
 * 1026. Each test builds the activity from intent extras that name the fragment class and tab
 * 1025. The list is then measured and laid out at 720x1280 by hand, because ListView only creates
 * child rows after layout. The tests cover ordering and deletion from the detail page, a message
 * pushed through the XMPP packet listener, and a downloaded attachment opening in the zoom viewer.
 */
package com.quamerio.base.tabs.message_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.apn.client.NotificationPacketListener;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.OpenPhotoActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.message_center.layout1.Message_CenterLayout1Fragment;
import com.quamerio.shell.xmappoldx.ChatNotificationService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The message center tab (data.info tab 1025, Message-Center layout1): it lists the stored push
 * messages of its tab, newest first, opens one, and deletes it from the detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTabTest {

	@Before
	public void setUp() {
		// Runs before each test; mounted external storage and a running backend are set up before
		// the database is filled.
		BackendServer.ensureStarted();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Created here with the application; the tests later reach the same instance through
		// getInstance() without arguments.
		MessageDB db = MessageDB.getInstance(RuntimeEnvironment.getApplication());
		put(db, "Opening hours", "Open 9 to 21 this weekend", 1000L);
		put(db, "New arrivals", "Spring collection is in", 2000L);
		put(db, "Other tab", "not listed here", 3000L).setTabID("1026");
	}

	/**
	 * A body starting with "not" files the message under tab 1026, any other under 1025; send and
	 * receive dates are equal, so 2000 lists above 1000.
	 */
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
		// i is the index among the visible children, so the list must already be laid out.
		return ((TextView) list.getChildAt(i).findViewById(R.id.titleLabel)).getText().toString();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as fragment transactions and adapter
		// updates.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheTabsMessagesOpensOneAndDeletesIt() {
		Intent intent = new Intent();
		intent.putExtra("fragment", Message_CenterLayout1Fragment.class.getName());
		// Tab 1025 matches the messages stored in setUp.
		intent.putExtra("customizedTabId", "1025");
		intent.putExtra("sysTabName", "Message-Center");
		intent.putExtra("title", "消息中心");
		intent.putExtra("homePage", "layout17");
		AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();
		idle();
		Message_CenterLayout1Fragment tab = (Message_CenterLayout1Fragment) activity.rootFragment;
		ListView list = tab.listView;
		// An exact 720x1280 measure and layout make the ListView create its rows; without it
		// getChildCount would be 0.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);

		// The tab 1026 message is left out, so two rows remain, the later one first.
		assertEquals(2, list.getChildCount());
		assertEquals("New arrivals", rowTitle(list, 0));
		assertEquals("Opening hours", rowTitle(list, 1));

		// Row 1 is the older message, Opening hours.
		list.performItemClick(list.getChildAt(1), 1, 0);
		idle();
		MessageDetailLayoutBaseFragment detail = (MessageDetailLayoutBaseFragment) activity.GetCurrentFragment();
		View page = detail.getView();
		assertEquals("Opening hours", ((TextView) page.findViewById(R.id.msg_detailview_title)).getText().toString());
		assertEquals("Open 9 to 21 this weekend",
				((TextView) page.findViewById(R.id.msg_detailview_body)).getText().toString());
		// Opening the message marks it read in the database.
		assertTrue(MessageDB.getInstance().getMessageById(detail.getMessage().getId()).isRead());

		page.findViewById(R.id.deleteButton).performClick();
		// Deleting asks for confirmation; the OK button of that dialog carries out the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk).performClick();
		idle();

		assertEquals(tab, activity.GetCurrentFragment());
		assertEquals(1, MessageDB.getInstance().getCount("1025"));
		// The remaining message for tab 1025 is the other one; the arguments of getMessageByPos
		// are passed as they stand.
		assertEquals("New arrivals", MessageDB.getInstance().getMessageByPos("1025", 0, 2, 10)[0].getTitle());
	}

	@Test
	public void aMessagePushedWhileTheTabIsOpenShowsAtTheTop() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app.getPackageName(), "Main");
		// The top running task is set to one of this app's package, as when the app is in front.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		// The service is created so its XMPP manager can be given to the packet listener.
		ChatNotificationService service = Robolectric.buildService(ChatNotificationService.class).create().get();
		Intent intent = new Intent();
		intent.putExtra("fragment", Message_CenterLayout1Fragment.class.getName());
		intent.putExtra("customizedTabId", "1025");
		intent.putExtra("sysTabName", "Message-Center");
		intent.putExtra("homePage", "layout17");
		AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();
		idle();
		ListView list = ((Message_CenterLayout1Fragment) activity.rootFragment).listView;

		Message pushed = new Message("shopper@pn2", "Sale starts at noon");
		JivePropertiesExtension p = new JivePropertiesExtension();
		p.setProperty("appID", "20001");
		// The property ties the pushed message to tab 1025, the open tab.
		p.setProperty("customizeTabId", "1025");
		pushed.addExtension(p);
		new NotificationPacketListener(service.getXmppManager()).processPacket(pushed);
		idle();

		// Two stored messages plus the pushed one.
		assertEquals(3, list.getCount());
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		// The pushed message is newest and lists first; its row title is the sender with the part
		// after @ removed.
		assertEquals("shopper", rowTitle(list, 0));
	}

	@Test
	public void aDownloadedPictureOpensInTheZoomViewer() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop-front.png");
		FileOutputStream out = new FileOutputStream(file);
		// A 360x240 PNG in the cache directory stands for the downloaded attachment.
		Bitmap.createBitmap(360, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		NotificationMessage m = new NotificationMessage();
		m.setIncoming(true);
		m.setTabID("1025");
		m.setTitle("Shop front");
		m.setSendDate(4000L);
		m.setReceivedDate(4000L);
		m.setAttachmentLink(BackendServer.baseUrl() + "/img/shop-front.png");
		m.setAttachmentLocalLink(Uri.fromFile(file).toString()); // downloaded
		m.setStatus(1);
		MessageDB.getInstance().putMessage(m);
		Intent intent = new Intent();
		intent.putExtra("fragment", Message_CenterLayout1Fragment.class.getName());
		intent.putExtra("customizedTabId", "1025");
		intent.putExtra("sysTabName", "Message-Center");
		intent.putExtra("homePage", "layout17");
		AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();
		idle();
		ListView list = ((Message_CenterLayout1Fragment) activity.rootFragment).listView;
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		assertEquals("Shop front", rowTitle(list, 0));

		list.getChildAt(0).findViewById(R.id.openFileButton).performClick();
		// The open-file button starts an activity; its intent is used to build the viewer.
		Intent open = shadowOf(activity).getNextStartedActivity();
		// The viewer is made visible so its views are laid out with the window's size.
		OpenPhotoActivity viewer = Robolectric.buildActivity(OpenPhotoActivity.class, open).setup().visible().get();
		final ImageViewTouch photo = (ImageViewTouch) viewer.findViewById(R.id.openfile_view);
		// Polls for up to ten seconds, idling every 30 ms, because the picture loads
		// asynchronously.
		for (long end = System.currentTimeMillis() + 10000; photo.getDrawable() == null; Thread.sleep(30)) {
			assertTrue("the picture is not shown", System.currentTimeMillis() < end);
			idle();
		}
		// fitted to the screen's width, then a double tap zooms in twice as far
		float fitted = scale(photo);
		// The fitted scale is the display width divided by the picture's 360-pixel width; on a
		// 720-pixel display that is 2.0.
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 360f, fitted, 0.001f);
		// Events at 0, 50, 150 and 200 ms are down, up, down, up at (100,100): two taps 150 ms
		// apart, a double tap.
		for (long t : new long[] { 0, 50, 150, 200 }) {
			photo.dispatchTouchEvent(MotionEvent.obtain(0, t, t == 0 || t == 150 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_UP, 100, 100, 0));
		}
		assertEquals(2 * fitted, scale(photo), 0.001f);
	}

	private static float scale(ImageView view) {
		// The image matrix has nine values; MSCALE_X is its horizontal scale.
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}
}
