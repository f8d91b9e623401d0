package com.quamerio.base.lynx.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;


/**
 * A member's posts: publishing one with a picture picked from the gallery (imageUpload_uploadImage,
 * then mctab_addPhotoInfoTab) and the list of the member's posts (mctab_searchPhotoInfo). A post
 * without a title is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsTest extends MallTest {

	/**
	 * Activity of the opened posts tab, set by openPublish; shown searches its fragment manager.
	 */
	private AppsFragmentActivity tab;
	/**
	 * The publish fragment reached through the publish button; null until openPublish has run.
	 */
	private LynxPhoto_Info_Post_TabLayout1PulishFragment publish;

	/** The posts tab (tab 1022 of data.info) and its publish button, as a logged-in member. */
	private void openPublish() {
		tab = openTab("com.quamerio.shell.tabs.lynxphoto_info_post_tab.layout1.LynxPhoto_Info_Post_TabLayout1Fragment",
				"1022", "Photo-Info-Tab-Level1");
		login(tab, "m1002");
		// The click only schedules the fragment change; shown idles the main looper before
		// looking, so the publish fragment is attached by then.
		tab.rootFragment.getView().findViewById(R.id.pushlish_infor).performClick();
		publish = shown(LynxPhoto_Info_Post_TabLayout1PulishFragment.class);
	}

	/** The fragment of that class the tab shows. */
	private <T> T shown(Class<T> type) {
		// Running the main looper first executes the fragment transactions the click posted;
		// without it the new fragment would not yet appear in getFragments.
		ShadowLooper.idleMainLooper();
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			// isAdded skips a fragment of the class that is listed but no longer added; the first
			// added match is returned.
			if (type.isInstance(f) && f.isAdded()) {
				return type.cast(f);
			}
		}
		// An AssertionError turns a missing screen into a test failure that names the expected
		// class.
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Fills an EditText of the publish screen by id, so it only works after openPublish has set
	 * publish.
	 */
	private void text(int id, String value) {
		((EditText) publish.getView().findViewById(id)).setText(value);
	}

	/** The member's posts, newest first, as my posts asks for them. */
	private static com.alibaba.fastjson.JSONArray postsOf(String memberId) throws Exception {
		// Asks the backend for page 1 of the member's posts without going through the UI; a
		// missing pageList gives null, which newestPostId handles.
		return ask("mctab_searchPhotoInfo", "memberId=" + memberId + "&current=1").getJSONArray("pageList");
	}

	/** The id of the member's newest post, null when there is none. */
	private static String newestPostId() throws Exception {
		com.alibaba.fastjson.JSONArray posts = postsOf("m1002");
		// Index 0 counts as the newest because the list comes newest first; a null or empty list
		// both give null.
		return posts == null || posts.isEmpty() ? null : posts.getJSONObject(0).getString("id");
	}

	/** The message of the latest dialog ("" for one without, such as the loading dialog). */
	private static String message() {
		// The loading dialog has no message view, so findViewById gives null and an empty string
		// comes back instead of a NullPointerException.
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_message);
		return message == null ? "" : message.getText().toString();
	}

	/** What the system's gallery answers to the album pick: a media row of the picked file. */
	private static Uri galleryRow(final File picture) {
		// Registers a provider for the media authority with Robolectric's resolver, so the URI
		// returned below resolves to it; every query, whatever its URI, columns or filter, answers
		// one row whose DATA column holds the picture's absolute path.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				// Only the DATA column exists, so a reader asking for any other column finds none.
				MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
				row.addRow(new Object[] { picture.getAbsolutePath() });
				return row;
			}

			public String getType(Uri uri) {
				return "image/png";
			}

			// insert, delete and update are abstract in ContentProvider; here they change nothing
			// and report no rows.
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String where, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String where, String[] args) {
				return 0;
			}
		});
		// The URI carries the media authority, so the resolver hands any query on it to the
		// provider registered above.
		return Uri.parse("content://media/external/images/media/7");
	}

	@Test
	public void postWithAPictureIsListedInMyPostsWithTheUploadedPicture() throws Exception {
		openPublish();
		// Taken before publishing so the wait below can tell the new post from an older one;
		// String.valueOf turns a null into "null", so with no earlier post any real id counts as a
		// change.
		final String before = newestPostId();
		// A 40x30 PNG written under DCIM on external storage; its bytes are compared later with
		// the file the server keeps.
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/book.png");
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// the album button asks the gallery for a picture; the gallery hands back the picked one
		publish.getView().findViewById(R.id.user_flexiform_push_photo).performClick();
		// The album button must have started an activity for a result; its intent is reused so
		// receiveResult delivers to that same request.
		ShadowActivity.IntentForResult pick = shadowOf(tab).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Delivers RESULT_OK with the media URI as data, as the gallery would after a pick.
		shadowOf(tab).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryRow(picture)));
		final View image = publish.getView().findViewById(R.id.sq_publish_image);
		// The image view stays disabled while the upload runs and is enabled when it ends, which
		// the next wait polls.
		assertFalse(image.isEnabled()); // while imageUpload_uploadImage runs
		waitFor("the uploaded picture", new Condition() {
			public boolean holds() {
				return image.isEnabled();
			}
		});
		// it shows the picture at the size it asks for (the upload's _r100x100, scaled by the server)
		waitFor("the uploaded picture at 100x100", new Condition() {
			public boolean holds() {
				Drawable shown = ((AppsFitnessImageView) image).imageView.getBackground();
				// A width of 100 shows the server's scaled variant is shown, not the 40-pixel-wide
				// original.
				return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 100;
			}
		});

		// Title, phone and content are all filled; the title is the field the refusal test leaves
		// empty.
		text(R.id.sq_publish_title, "出售旧书");
		text(R.id.sq_publish_phone, "13800000002");
		text(R.id.sq_publish_content, "九成新的小说十本。");
		publish.getView().findViewById(R.id.sq_pulish_mysumbit).performClick();
		waitFor("the saved post", new Condition() {
			public boolean holds() throws Exception {
				// Polls the backend until the newest post id differs from the one seen before
				// publishing.
				return !String.valueOf(before).equals(newestPostId());
			}
		});
		waitFor("the success message", new Condition() {
			public boolean holds() {
				// getLatestDialog is null until some dialog has shown, so it is checked before
				// message() reads it.
				return ShadowDialog.getLatestDialog() != null
						&& tab.getString(R.string.sumbit_sucess).equals(message());
			}
		});
		com.alibaba.fastjson.JSONObject post = postsOf("m1002").getJSONObject(0);
		assertEquals("出售旧书", post.getString("title"));
		String url = post.getString("picture1");
		// The message argument prints the url on failure; the picture must live under the
		// backend's /upload/ path.
		assertTrue(url, url.startsWith(BackendServer.baseUrl() + "/upload/"));
		// the server keeps the picked file as it was sent
		assertArrayEquals(Files.readAllBytes(picture.toPath()), read(url));

		TextView mine = (TextView) tab.findViewById(R.id.myPosts); // on the navigation bar, by its word
		assertEquals(tab.getString(R.string.sq_Posts), mine.getText().toString());
		// pressShown is handed the decor view as the screen to touch, instead of calling
		// performClick on the label.
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), mine);
		LynxPhoto_Info_Post_TabLayout1MyPostsFragment myPosts = shown(LynxPhoto_Info_Post_TabLayout1MyPostsFragment.class);
		final ListView list = (ListView) myPosts.getView().findViewById(R.id.listView);
		// A final copy so the anonymous Condition can read the url.
		final String picture1 = url;
		waitFor("my posts, the new one first with its picture", new Condition() {
			public boolean holds() {
				// rows(list) > 0 guards the item lookup; getHeaderViewsCount() skips the header
				// views to reach the first post.
				return rows(list) > 0
						&& picture1.equals(((SQPageInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getPicture1());
			}
		});
	}

	/**
	 * Reads the whole response into memory, 4096 bytes at a time, until read returns -1.
	 */
	private static byte[] read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	@Test
	public void postWithoutTitleIsRefused() throws Exception {
		openPublish();
		// Counted before the click; an unchanged count afterwards shows no post was created.
		int before = postsOf("m1002").size();
		text(R.id.sq_publish_phone, "13800000002");
		text(R.id.sq_publish_content, "内容");
		publish.getView().findViewById(R.id.sq_pulish_mysumbit).performClick();
		// Checked right after the click with no waiting or idling, so the refusal dialog appears
		// synchronously, before any request.
		assertEquals(tab.getString(R.string.title_can_not_be_empty), message());
		assertEquals(before, postsOf("m1002").size());
	}
}
