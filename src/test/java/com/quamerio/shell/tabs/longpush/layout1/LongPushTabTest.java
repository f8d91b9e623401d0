/*
 * Tests that a long push notice, stored locally with only its title, short body and key, shows its
 * full text. The full text is fetched from the backend when the detail opens. setUp seeds the
 * message database; the test then starts the tab in a container activity, clicks the notice and
 * polls the detail's web view until HTML is loaded into it.
 */
package com.quamerio.shell.tabs.longpush.layout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.guoxuelian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

/**
 * The long push tab (data.info tab 1020): a pushed notice carries only its key (mK); its detail
 * page fetches the full text from the backend (tabs_getMessageCenterDetail) and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class LongPushTabTest {

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		// External storage is reported mounted before MessageDB is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The seeded notice stores only a short body; the full text lives on the backend under the
		// key.
		MessageDB db = MessageDB.getInstance(RuntimeEnvironment.getApplication());
		NotificationMessage m = new NotificationMessage();
		m.setIncoming(true);
		m.setTabID("1020");
		m.setTitle("本周新品");
		m.setBody("新品上架");
		m.setmKey("notice-1");
		m.setSendDate(1000L);
		db.putMessage(m);
	}

	@Test
	public void noticeDetailShowsTheTextFetchedByItsKey() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("fragment", LongPushLayout1Fragment.class.getName());
		intent.putExtra("customizedTabId", "1020");
		intent.putExtra("sysTabName", "LongPush");
		intent.putExtra("title", "消息推送");
		intent.putExtra("homePage", "layout17");
		// The activity is set up but not made visible, which is why the list is measured and laid
		// out by hand below.
		AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();
		// Idling lets the list's adapter be filled from the database before rows are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.rootFragment.getView().findViewById(R.id.messageCenterMainListView);
		// Without layout the list has no child rows; 720 by 1280 is enough to hold the seeded
		// notice.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);

		// Position 0, with no header, is the seeded notice.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The cast fails if the click opened anything but the notice detail.
		LongPushLayout1FragmentDetail detail = (LongPushLayout1FragmentDetail) activity.GetCurrentFragment();
		assertEquals("本周新品", ((TextView) detail.getView().findViewById(R.id.msg_detailview_title)).getText().toString());

		ShadowWebView web = shadowOf((WebView) detail.getView().findViewById(R.id.description));
		long end = System.currentTimeMillis() + 10000;
		// Polled with sleeps because the detail's text comes from a backend request; ten seconds
		// is the limit.
		while (web.getLastLoadDataWithBaseURL() == null) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The loaded HTML must differ from the seeded body, which shows the detail used the key to
		// fetch the text.
		assertEquals("<h3>本周新品</h3><p>新品上架，会员九折。</p>", web.getLastLoadDataWithBaseURL().data);
	}
}
