/*
 * Covers the circle tab through the helpers inherited from MemberTabTest. openCircle opens the
 * tab, logs a member in by writing his config and waits for the feed; the tests then move through
 * fragments pushed on top of it, waiting with waitForTop and waitFor because every screen loads
 * from the local backend. Posts and comments are checked both on screen and in the backend store's
 * circleComments. The distance test feeds the location service through system properties it sets
 * and clears around itself, and the class's fixed screen qualifier gives the zoom test a known
 * width.
 */
package com.quamerio.shell.tabs.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.nh.CommentVO;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1Fragment;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1Fragment_tabs_Comment_Detail_layout1;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1Fragment_tabs_Comment_Zoom_layout1;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1Fragment_tabs_Comment_layout1;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1ShowOtherUserFragment;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1UserHomeFragment;
import com.quamerio.shell.tabs.member.MemberTabTest;
import com.quamerio.shell.xmappoldx.AppsLocationService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The circle tab (1013 of data.info): the feed, a new post, a post's detail and a comment on it, a
 * poster's page, the member's own home, a picture zoomed, and the distances from where the location
 * service found the member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CircleTabTest extends MemberTabTest {

	/**
	 * Returns only once the feed is on top and a known post is shown, so every test starts from a
	 * loaded feed.
	 */
	private static AppsFragmentActivity openCircle(String memberId) throws Exception {
		AppsFragmentActivity tab = openTab("circle.layout1.CircleLayout1Fragment", "1013", "Circle");
		AppsLocalConfig.saveConfig(tab, "MicroMallloginFile", "memberId", memberId, 5, true);
		AppsLocalConfig.saveConfig(tab, "tokenFile", "token", "device-3", 5, true);
		MainTools.setLogin(true, tab);
		waitForTop(tab, CircleLayout1Fragment.class);
		waitForText(tab, "新到的普洱不错。");
		return tab;
	}

	/** Sends the form on top; an empty text is refused with a toast before anything is sent. */
	private static void send(final AppsFragmentActivity tab, String text) throws Exception {
		// Waits for the form to be on top before filling it, since the touch that opens it returns
		// before the fragment is pushed.
		CircleLayout1Fragment_tabs_Comment_layout1 form = waitForTop(tab, CircleLayout1Fragment_tabs_Comment_layout1.class);
		((EditText) form.getView().findViewById(R.id.edit_comment)).setText(text);
		form.getView().findViewById(R.id.but_send).performClick();
	}

	private static void waitForSuccessDialog(final AppsFragmentActivity tab) throws Exception {
		// Matches the latest dialog by its success text and only while it is showing, so a dialog
		// dismissed earlier does not count.
		waitFor("the success dialog", new Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing()
						&& texts(d.getWindow().getDecorView()).contains(tab.getString(R.string.sumbit_sucess));
			}
		});
	}

	@Test
	public void aNewPostWithAPictureShowsInTheFeed() throws Exception {
		AppsFragmentActivity tab = openCircle("m1002");
		assertEquals(true, texts(tab.getWindow().getDecorView()).contains("今天的茶会很热闹。"));
		// The navigation bar of the feed carries the publish action that comment_setting_Button
		// opens.
		assertTrue(texts(tab.findViewById(R.id.navigationBarLayout)).contains(tab.getString(R.string.publish_issue)));
		touch(tab.findViewById(R.id.comment_setting_Button));
		// An empty post is refused on the form, so the toast is the only result and the form stays
		// on top.
		send(tab, "");
		assertEquals(tab.getString(R.string.issue_is_empty), toast());

		// a picture from the album: imageUpload_uploadImage while the picture button is disabled
		final View picture = top(tab).getView().findViewById(R.id.txt_photo_fitness_image);
		touch(picture);
		// items1 picks the album; the dialog is the latest one because the touch on the picture
		// button just opened it.
		ShadowDialog.getLatestDialog().findViewById(R.id.items1).performClick();
		Intent album = Shadows.shadowOf(tab).getNextStartedActivityForResult().intent;
		// An 8x8 PNG in the cache directory is returned as the album's pick through the result's
		// data Uri.
		File png = new File(tab.getCacheDir(), "tea.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Shadows.shadowOf(tab).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The button is disabled right after the result while the upload runs and enabled once it
		// ends; the post is sent only after that so it carries the uploaded address.
		assertFalse(picture.isEnabled());
		waitFor("the uploaded picture", new Condition() {
			public boolean holds() {
				return picture.isEnabled();
			}
		});

		send(tab, "周末一起喝茶");
		waitForSuccessDialog(tab);
		// Confirming the success dialog closes the form and returns to the feed, which must now
		// list the new post.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butSumit).performClick();
		waitForTop(tab, CircleLayout1Fragment.class);
		waitForText(tab, "周末一起喝茶");
		JSONObject stored = BackendServer.store().find("circleComments", "comment", "周末一起喝茶");
		assertEquals("m1002", stored.getString("memberId"));
		assertEquals("1013", stored.getString("customizeTabId"));
		// The stored post ties together the logged-in member, the tab id and an uploaded picture
		// path.
		assertTrue(stored.getString("pic"), stored.getString("pic").contains("/upload/"));
	}

	@Test
	public void aCommentIsAddedToAPost() throws Exception {
		AppsFragmentActivity tab = openCircle("m1001");
		CircleLayout1Fragment feed = (CircleLayout1Fragment) top(tab);
		ListView list = (ListView) feed.getView().findViewById(R.id.cicle_listView);
		// Scans the whole adapter, so the row of c2 is found even if it is off screen; the last
		// match wins.
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof com.quamerio.base.vo.nh.CommentVO && "c2".equals(((com.quamerio.base.vo.nh.CommentVO) item).getId())) {
				row = i;
			}
		}
		list.performItemClick(null, row, 0);
		waitForTop(tab, CircleLayout1Fragment_tabs_Comment_Detail_layout1.class);
		waitForText(tab, "新到的普洱不错。");

		tab.findViewById(R.id.comment_setting_Button).performClick();
		send(tab, "");
		assertEquals(tab.getString(R.string.comment_is_empty), toast());
		// The same form is used for comments, with the picture button hidden.
		assertFalse(top(tab).getView().findViewById(R.id.txt_photo_fitness_image).isShown()); // a comment has no picture
		send(tab, "想尝尝");
		waitForSuccessDialog(tab);
		JSONObject stored = BackendServer.store().find("circleComments", "comment", "想尝尝");
		assertNotNull(stored);
		// A comment is stored as a child of the post it was written on.
		assertEquals("c2", stored.getString("parentId"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butSumit).performClick();
		waitForTop(tab, CircleLayout1Fragment_tabs_Comment_Detail_layout1.class);
		waitForText(tab, "想尝尝");
	}

	/** The feed's row of that comment once the list shows it. */
	private static View waitForRow(final AppsFragmentActivity tab, final String commentId) throws Exception {
		// A one-element array lets the anonymous Condition hand out the row it finds, since it can
		// only capture final locals.
		final View[] row = new View[1];
		waitFor("the row of " + commentId, new Condition() {
			public boolean holds() {
				ListView list = (ListView) tab.findViewById(R.id.cicle_listView);
				// Only visible rows have child views, so a child's adapter position is the first
				// visible position plus its index; with first visible 3, child 0 is item 3.
				for (int i = 0; list != null && i < list.getChildCount(); i++) {
					Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
					if (item instanceof CommentVO && commentId.equals(((CommentVO) item).getId())) {
						row[0] = list.getChildAt(i);
					}
				}
				return row[0] != null;
			}
		});
		return row[0];
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aPostersPictureOpensTheirPageAndTheMembersOwnOpensTheirHome() throws Exception {
		AppsFragmentActivity tab = openCircle("m1001");
		waitForRow(tab, "c2").findViewById(R.id.imageView1_linear).performClick();
		final CircleLayout1ShowOtherUserFragment other = waitForTop(tab, CircleLayout1ShowOtherUserFragment.class);
		waitFor("王芳's posts", new Condition() {
			public boolean holds() {
				return texts(other.getView()).contains("新到的普洱不错。");
			}
		});
		// A poster's page lists only that poster's posts.
		assertFalse(texts(other.getView()).contains("今天的茶会很热闹。"));

		// Popping returns to the feed, which is waited for before its rows are touched again.
		other.navigationFragment.pop();
		waitForTop(tab, CircleLayout1Fragment.class);
		waitForRow(tab, "c1").findViewById(R.id.imageView1_linear).performClick();
		// Touching the logged-in member's own post opens his home rather than the other-user page.
		final CircleLayout1UserHomeFragment home = waitForTop(tab, CircleLayout1UserHomeFragment.class);
		waitFor("李明's own posts", new Condition() {
			public boolean holds() {
				return texts(home.getView()).contains("今天的茶会很热闹。");
			}
		});
		assertTrue(texts(home.getView()).contains("李明"));
		assertFalse(texts(home.getView()).contains("新到的普洱不错。"));
	}

	@Test
	public void aPostsPictureOpensFittedToTheScreenWidth() throws Exception {
		AppsFragmentActivity tab = openCircle("m1002");
		waitForRow(tab, "c1").findViewById(R.id.comment_cell_image).performClick();
		CircleLayout1Fragment_tabs_Comment_Zoom_layout1 zoom = waitForTop(tab, CircleLayout1Fragment_tabs_Comment_Zoom_layout1.class);
		final ImageView picture = (ImageView) zoom.getView().findViewById(R.id.circle_zoom_touch_view);
		waitFor("the picture from the server", new Condition() {
			public boolean holds() {
				return picture.getDrawable() instanceof BitmapDrawable;
			}
		});
		Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		float[] m = new float[9];
		picture.getImageMatrix().getValues(m);
		// The picture is fitted to the width when the matrix's x scale equals screen width over
		// bitmap width, e.g. a 720-pixel screen and a 360-pixel bitmap give 2.0.
		int screenWidth = tab.getWindowManager().getDefaultDisplay().getWidth();
		assertEquals((float) screenWidth / bitmap.getWidth(), m[Matrix.MSCALE_X], 0.001f);
	}

	@Test
	public void eachPostShowsHowFarItIsFromWhereTheLocationServiceFoundTheMember() throws Exception {
		// The location service reads its position and city from these properties in the test
		// build; they place the member at c2's spot.
		System.setProperty("baidu.location.latitude", "30.2741"); // where c2 was posted
		System.setProperty("baidu.location.longitude", "120.1551");
		System.setProperty("baidu.geocode.city", "杭州市");
		ServiceController<AppsLocationService> location = null;
		try {
			// The service is created and started as the system would; its controller is kept so
			// the finally can destroy it.
			location = Robolectric.buildService(AppsLocationService.class, new Intent()).create().startCommand(0, 1);
			// The feed reads the position from local config, so the tab is opened only once the
			// service has stored it.
			waitFor("the stored position", new Condition() {
				public boolean holds() {
					return "30.2741".equals(AppsLocalConfig.readConfig(RuntimeEnvironment.getApplication(), "cache.data",
							"UserLocationLatitude", "0", 5));
				}
			});
			AppsFragmentActivity tab = openCircle("m1002");
			View here = waitForRow(tab, "c2");
			// The member stands where c2 was posted, so its distance is zero meters and its city
			// matches the geocoded one.
			assertEquals("0" + tab.getString(R.string.meter), text(here, R.id.comment_cell_distans));
			assertEquals("杭州市", text(here, R.id.comment_cell_city));
			String shanghai = text(waitForRow(tab, "c1"), R.id.comment_cell_distans); // about 160 km away
			// The pattern accepts 150 to 179 kilometres, a margin around the expected distance.
			assertTrue(shanghai, shanghai.matches("1[5-7][0-9]" + tab.getString(R.string.kilometer)));
		} finally {
			System.clearProperty("baidu.location.latitude");
			System.clearProperty("baidu.location.longitude");
			System.clearProperty("baidu.geocode.city");
			if (location != null) {
				location.destroy();
			}
		}
	}
}
