package com.quamerio.base.lynx.post;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.guoxuelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * A member's posts: publishing one (mctab_addPhotoInfoTab) and the list of the member's posts
 * (mctab_searchPhotoInfo). A post without a title is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsTest extends MallTest {

	private AppsFragmentActivity tab;
	private LynxPhoto_Info_Post_TabLayout1PulishFragment publish;

	private void openPublish() {
		tab = openShop();
		login(tab, "m1002");
		publish = push(tab, new LynxPhoto_Info_Post_TabLayout1PulishFragment(tab.rootFragment, 0));
	}

	private void text(int id, String value) {
		((EditText) publish.getView().findViewById(id)).setText(value);
	}

	/** The member's posts, newest first, as my posts asks for them. */
	private static com.alibaba.fastjson.JSONArray postsOf(String memberId) throws Exception {
		return ask("mctab_searchPhotoInfo", "memberId=" + memberId + "&current=1").getJSONArray("pageList");
	}

	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_message)).getText().toString();
	}

	@Test
	public void publishedPostIsListedInMyPosts() throws Exception {
		openPublish();
		final int before = postsOf("m1002").size();
		text(R.id.sq_publish_title, "出售旧书");
		text(R.id.sq_publish_phone, "13800000002");
		text(R.id.sq_publish_content, "九成新的小说十本。");
		publish.getView().findViewById(R.id.sq_pulish_mysumbit).performClick();
		waitFor("the saved post", new Condition() {
			public boolean holds() throws Exception {
				return postsOf("m1002").size() == before + 1;
			}
		});
		waitFor("the success message", new Condition() {
			public boolean holds() {
				return ShadowDialog.getLatestDialog() != null
						&& tab.getString(R.string.sumbit_sucess).equals(message());
			}
		});
		assertEquals("出售旧书", postsOf("m1002").getJSONObject(0).getString("title"));

		final LynxPhoto_Info_Post_TabLayout1MyPostsFragment myPosts = push(tab, new LynxPhoto_Info_Post_TabLayout1MyPostsFragment());
		waitFor("my posts", new Condition() {
			public boolean holds() {
				ListView list = (ListView) myPosts.getView().findViewById(R.id.listView);
				return list != null && rows(list) == before + 1;
			}
		});
	}

	@Test
	public void postWithoutTitleIsRefused() throws Exception {
		openPublish();
		int before = postsOf("m1002").size();
		text(R.id.sq_publish_phone, "13800000002");
		text(R.id.sq_publish_content, "内容");
		publish.getView().findViewById(R.id.sq_pulish_mysumbit).performClick();
		assertEquals(tab.getString(R.string.title_can_not_be_empty), message());
		assertEquals(before, postsOf("m1002").size());
	}
}
