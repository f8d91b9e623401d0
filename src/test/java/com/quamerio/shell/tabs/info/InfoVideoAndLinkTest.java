/*
 * Opens the video, link and link-information tabs through openTab, waits for their content from
 * BackendServer, and checks where a tap leads: the Intent started for a video, or the URL a
 * WebView last loaded for a link. Two tests add a row to BackendServer.store() under a tab id no
 * other test uses and remove it in a finally block, so the shared data is the same for later
 * tests. The last test also turns the cache on and then points the fragment's private ServerUrL at
 * a closed port, so its next request fails.
 */
package com.quamerio.shell.tabs.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.lynxclink_web_info_tab.layout1.LynxcLink_Web_Info_TabLayout1Fragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The video tab (Video-Gallery: tabs_getVideoGalleryList, a video opens in the player), the link
 * tab (Link-Web: tabs_getLinkWeb, the page in the app's web view) and the link information tab
 * (Link-Web as LynxcLink_Web_Info_Tab: its links, mctab_searchPhotoInfo, each opening its page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoVideoAndLinkTest extends InfoTabTest {

	@Test
	public void videoOpensInThePlayer() throws Exception {
		// Tab 1055 is the video tab, titled "Video-Gallery", that the server's data lists.
		final AppsFragmentActivity tab = openTab("video_gallery.layout1.Video_GalleryLayout1Fragment", "1055",
				"Video-Gallery");
		final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView1);
		// Waiting for a title first ensures the list has rows, since getChildAt returns null on an
		// empty list.
		waitForText(tab, "新店探访");
		shot(tab, "video-layout1");
		// Child indexes count the header views too, so the first data row is at
		// getHeaderViewsCount().
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.video_gallerylayout1_image_layout2).performClick();
		// The click starts no real activity; Robolectric records the Intent, and
		// getNextStartedActivity hands it back.
		Intent play = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The expected address is built from baseUrl(), so it matches whatever port the server was
		// started on.
		assertEquals(BackendServer.baseUrl() + "/upload/v002.mp4", play.getData().toString());
		assertEquals("video/*", play.getType());
	}

	@Test
	public void linkTabShowsItsPage() throws Exception {
		AppsFragmentActivity tab = openTab("link_web.layout1.Link_WebLayout1Fragment", "1018", "Link-Web");
		final WebView web = (WebView) tab.rootFragment.getView().findViewById(R.id.webView);
		// The page is loaded after the tab's reply arrives, so the test polls until the WebView
		// has been given a URL.
		waitFor("the linked page", new Condition() {
			public boolean holds() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		assertEquals(BackendServer.baseUrl() + "/quamerio/linkPage.action?id=lw1018", shadowOf(web).getLastLoadedUrl());
		assertEquals("后退", ((TextView) tab.findViewById(R.id.backwardButton)).getText().toString()); // no picture: a word
		assertEquals("前进", ((TextView) tab.findViewById(R.id.forwardButton)).getText().toString());
	}

	@Test
	public void linkInfoTabListsLinksAndOpensOne() throws Exception {
		final AppsFragmentActivity tab = openTab("lynxclink_web_info_tab.layout1.LynxcLink_Web_Info_TabLayout1Fragment",
				"1019", "Link-Web");
		final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.sqlink_web_info_layout1_listView);
		waitForText(tab, "加盟合作");
		shot(tab, "linkinfo-layout1");
		// Tapping the right part of the first link row pushes a new fragment that shows that
		// link's page.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.sqlink_web_info_layout1_right).performClick();
		waitFor("the link's page", new Condition() {
			public boolean holds() {
				// The page has opened once the fragment on top is no longer the tab itself.
				return top(tab) != tab.rootFragment;
			}
		});
		WebView web = (WebView) top(tab).getView().findViewById(R.id.webView);
		// id lw1019-2 is the link of the first row listed.
		assertEquals(BackendServer.baseUrl() + "/quamerio/linkPage.action?id=lw1019-2", shadowOf(web).getLastLoadedUrl());
	}

	/** Runs in the default sandbox, as the other tests that add rows to the stand-in's data. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void videoAddressWithAnotherInItsQueryOpensWhole() throws Exception {
		// The server is started here because the row is added before openTab runs.
		BackendServer.ensureStarted();
		// The address carries a second URL in its query; the test checks that the Intent's data is
		// the whole address and not the inner URL.
		String address = BackendServer.baseUrl() + "/upload/play.action?src=http://127.0.0.1/upload/v001.mp4";
		// The true argument makes fastjson keep the keys in insertion order.
		JSONObject v = new JSONObject(true);
		v.put("id", "v7055");
		v.put("customizetabId", "7055");
		v.put("appId", "20001");
		v.put("merchantId", "20001");
		v.put("title", "直播回放");
		v.put("briefDescription", "");
		v.put("phone", "");
		v.put("picture1", "");
		v.put("video", address);
		v.put("videoName", "v001.mp4");
		BackendServer.store().add("videos", v);
		try {
			AppsFragmentActivity tab = openTab("video_gallery.layout1.Video_GalleryLayout1Fragment", "7055", "Video-Gallery");
			ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView1);
			waitForText(tab, "直播回放");
			list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.video_gallerylayout1_image_layout1).performClick();
			assertEquals(address, shadowOf(tab).getNextStartedActivity().getData().toString());
		} finally {
			// Removing the row in finally keeps it out of the other tests even when an assertion
			// fails.
			BackendServer.store().remove("videos", "customizetabId", "7055");
		}
	}

	/**
	 * With the cache on, the tab's only link has no second picture, so its reply can't be read;
	 * then the network drops on the next request. The tab says so instead of stopping on the
	 * unread reply. Runs in the default sandbox, as the other tests that add rows to the stand-in's
	 * data.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void linkInfoUnreadableReplyThenNoNetworkSaysNoNetwork() throws Exception {
		BackendServer.ensureStarted();
		// This saved setting turns the cache on, so the tab keeps the reply to
		// mctab_searchPhotoInfo.
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "OpenCache", true, 2, true);
		JSONObject link = new JSONObject(true);
		link.put("id", "pl7019");
		link.put("customizetabId", "7019");
		link.put("memberId", "");
		link.put("title", "单图链接");
		link.put("URL", BackendServer.baseUrl() + "/quamerio/linkPage.action?id=lw1019-1");
		// Only picture1 is set; the missing second picture is what leaves the reply unreadable.
		link.put("picture1", BackendServer.baseUrl() + "/img/lw1019-1.png");
		link.put("type", "1");
		BackendServer.store().add("posts", link);
		try {
			final AppsFragmentActivity tab = openTab("lynxclink_web_info_tab.layout1.LynxcLink_Web_Info_TabLayout1Fragment",
					"7019", "Link-Web");
			// A cached reply shows that the first request has finished before the server address
			// is changed.
			waitFor("the reply kept in the cache", new Condition() {
				public boolean holds() {
					return AppsCacheManager.defaultManager().ReadLink_WebCache(tab,
							BackendServer.baseUrl() + "/wc_mg/mctab_searchPhotoInfo.action", "402881e53537f04f013550ef33df002a") != null;
				}
			});
			// the network drops: the next request (the list's footer) finds no server
			Field server = LynxcLink_Web_Info_TabLayout1Fragment.class.getDeclaredField("ServerUrL");
			server.setAccessible(true);
			// Nothing listens on port 1 on the loopback address, so the connection is refused.
			server.set(tab.rootFragment, "http://127.0.0.1:1");
			ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.sqlink_web_info_layout1_listView);
			HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
			// The last adapter position is the footer; getView builds it and the click asks for
			// the next page.
			a.getView(a.getCount() - 1, null, list).performClick();
			final AppsEmptyView empty = (AppsEmptyView) tab.rootFragment.getView().findViewById(R.id.sqlink_web_info_layout1_emtyView);
			waitFor("the no-network message", new Condition() {
				public boolean holds() {
					return "网络未连接，请检查网络".equals(empty.emptyTextView.getText().toString());
				}
			});
			// The empty view shown in place of the list confirms that the tab handled the failure
			// instead of stopping.
			assertEquals(View.VISIBLE, empty.getVisibility());
			assertEquals(View.GONE, list.getVisibility());
		} finally {
			BackendServer.store().remove("posts", "customizetabId", "7019");
		}
	}
}
