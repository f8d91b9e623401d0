/*
 * Exercises the response cache: replies are saved per URL and key, read back as value objects or
 * raw text, and cleared by tab. The manager is a shared default instance, so each test keeps to
 * its own URL and keys.
 */
package com.quamerio.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.quamerio.base.vo.CategoryVO;
import com.quamerio.base.vo.nh.MemberVo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsCacheManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private final AppsCacheManager cache = AppsCacheManager.defaultManager();

	@Test
	public void aSavedReplyIsReadBackAndReplacedByTheNextOne() {
		String url = "http://127.0.0.1/tabs_getMember";
		// The reply is stored wrapped as null(...), and the reader still yields the member inside
		// it.
		cache.saveAndClear(context, url, "m1", "null({\"id\":\"m1\",\"surname\":\"Li\"})", 1);
		// saveAndClear drops the earlier row for the same URL and key, so the second reply is the
		// one read back.
		cache.saveAndClear(context, url, "m1", "null({\"id\":\"m1\",\"surname\":\"Wang\"})", 1);

		MemberVo member = cache.ReadMemberVoCache(context, url, "m1");

		assertEquals("Wang", member.getSurname());
		// An unknown key reads as null, not as an empty member.
		assertNull(cache.ReadMemberVoCache(context, url, "m2"));
	}

	@Test
	public void categoryRowsAreKeptApartAndClearedPerTab() {
		String url = "http://127.0.0.1/tabs_getPhotoInfoTabCategory";
		// The last argument is the category code, so rows a and b under one tab sit side by side
		// rather than replacing each other.
		cache.saveAndClearBycategoryId(context, url, "t1", "[{\"code\":\"a1\",\"itemName\":\"Tea\"}]", 1, "a");
		cache.saveAndClearBycategoryId(context, url, "t1", "[{\"code\":\"b1\",\"itemName\":\"Cup\"}]", 1, "b");

		List<CategoryVO> a = cache.ReadCategoryVOfromDetailCacheByCategorycode(context, url, "t1", "a");
		assertEquals(1, a.size());
		assertEquals("Tea", a.get(0).getItemName());
		assertEquals("b1", cache.ReadCategoryVOfromDetailCacheByCategorycode(context, url, "t1", "b").get(0).getCode());

		// Clearing by tab alone removes both categories' rows.
		cache.clearAll(context, "t1");
		assertEquals(0, cache.ReadCategoryVOfromDetailCacheByCategorycode(context, url, "t1", "a").size());
	}

	@Test
	public void savePagesAddRowsThatTheListReaderReturnsInTurn() {
		String url = "http://127.0.0.1/tabs_getLinkWeb";
		// save adds a row per page instead of replacing, and ReadLink_WebCache returns the first,
		// page one.
		cache.save(context, url, "t2", "page one", 1);
		cache.save(context, url, "t2", "page two", 2);

		assertEquals("page one", cache.ReadLink_WebCache(context, url, "t2"));
		cache.clearAll(context, url, "t2");
		assertNull(cache.ReadLink_WebCache(context, url, "t2"));
	}
}
