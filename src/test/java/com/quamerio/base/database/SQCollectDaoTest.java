/*
 * Tests the collection store: collect toggles an entry on or off, entries are listed per tab and
 * read back as SQPageInfo, and isLastPage pages through a tab's entries. The shared default dao
 * means each test uses its own tab and ids.
 */
package com.quamerio.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quamerio.base.vo.SQPageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQCollectDaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The dao keeps the database of the first test that used it, so each test has its own tab and
	 * ids.
	 */
	private final SQCollectDao dao = SQCollectDao.defaultDao();

	/**
	 * Builds the entity map that collect and DelEnter take; the flags are strings, which the list
	 * reader turns into booleans, as isAdvertisement shows.
	 */
	private static Map<String, String> shop(String tabId, String id, String title) {
		Map<String, String> entityInfo = new HashMap<String, String>();
		entityInfo.put("tabId", tabId);
		entityInfo.put("productId", id);
		entityInfo.put("picture", "http://127.0.0.1/" + id + ".png");
		entityInfo.put("title", title);
		entityInfo.put("phone", "123");
		entityInfo.put("isAdvertisement", "true");
		entityInfo.put("isRecommend", "false");
		return entityInfo;
	}

	@Test
	public void aCollectedShopIsListedUnderItsTab() {
		// A first collect returns COLLECT_SUCCESS, and the entry is then found by id alone and
		// listed only under its own tab.
		assertEquals(SQCollectDao.COLLECT_SUCCESS, dao.collect(context, shop("shops", "s1", "Tea house")));

		assertTrue(dao.isCollected(context, "s1"));
		List<SQPageInfo> list = dao.getCollectList(context, "shops");
		assertEquals(1, list.size());
		assertEquals("s1", list.get(0).getId());
		assertEquals("Tea house", list.get(0).getTitle());
		assertEquals("123", list.get(0).getPhone());
		assertTrue(list.get(0).isAdvertisement());
		assertTrue(dao.getCollectList(context, "news").isEmpty());
	}

	@Test
	public void collectingAgainCancelsAndDelEnterRemovesTheEntry() {
		dao.collect(context, shop("cups", "s2", "Cup shop"));
		// collect toggles: collecting an id already collected removes it and returns
		// COLLECT_CANCEL_SUCCESS.
		assertEquals(SQCollectDao.COLLECT_CANCEL_SUCCESS, dao.collect(context, shop("cups", "s2", "Cup shop")));
		assertFalse(dao.isCollected(context, "s2"));

		dao.collect(context, shop("cups", "s3", "Pot shop"));
		// DelEnter removes an entry outright and reports true.
		assertTrue(dao.DelEnter(context, shop("cups", "s3", "Pot shop")));
		assertFalse(dao.isCollected(context, "s3"));
	}

	@Test
	public void thePageAfterTheLastEntriesIsTheLastPage() {
		dao.collect(context, shop("pages", "s4", "A"));
		dao.collect(context, shop("pages", "s5", "B"));
		dao.collect(context, shop("pages", "s6", "C"));

		// Three entries at two per page: page 2 still holds the third entry, so it is not last,
		// while page 3 lies past every entry and is.
		assertFalse(dao.isLastPage(context, "pages", 2, 2));
		assertTrue(dao.isLastPage(context, "pages", 3, 2));
	}
}
