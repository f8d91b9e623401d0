/*
 * Uses the ORMLite orders dao from DatabaseHelper directly to check cart rows: they are created,
 * read back by equal field values, updated and deleted. Type 2 marks cart rows, and a type 1 row
 * of the same product stays out of cart queries.
 */
package com.quamerio.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quamerio.base.database.entity.ShoppingCart;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Type 2 and amount 1 make one cart item; prices such as 12.5 are exact in a float, so the
	 * totals checked later come out exact.
	 */
	private static ShoppingCart product(String recordId, String modeId, float price) {
		ShoppingCart orders = new ShoppingCart();
		orders.setRecordId(recordId);
		orders.setModeId(modeId);
		orders.setType(2);
		orders.setAmount(1);
		orders.setPrice(price);
		orders.setTitle("product " + recordId);
		orders.setBranchName("shop");
		orders.setDiscrible("[\"Red\",\"L\"]");
		return orders;
	}

	private static Map<String, Object> cartQuery() {
		Map<String, Object> value = new HashMap<String, Object>();
		// Matching type 2 keeps only cart rows; callers add more equal-value fields to narrow the
		// query.
		value.put("type", 2);
		return value;
	}

	@Test
	public void rowsAreAddedTheirQuantityChangedAndRemoved() throws Exception {
		Dao<ShoppingCart, Integer> dao = new DatabaseHelper(context).getOrdersDao();
		// create returns the number of rows inserted, here 1.
		assertEquals(1, dao.create(product("p1", "m1", 12.5f)));
		dao.create(product("p2", "m2", 3f));

		List<ShoppingCart> cart = dao.queryForFieldValues(cartQuery());
		assertEquals(2, cart.size());
		ShoppingCart first = cart.get(0);
		first.setAmount(3);
		// update finds the row by the id that create filled in, so changing amount on the read
		// copy changes the stored row.
		dao.update(first);
		dao.delete(cart.get(1));

		cart = dao.queryForFieldValues(cartQuery());
		assertEquals(1, cart.size());
		assertEquals(3, cart.get(0).getAmount());
		// 12.5 times the new amount 3 gives 37.5, compared within a small tolerance.
		assertEquals(37.5, cart.get(0).getPrice() * (double) cart.get(0).getAmount(), 0.001);
		assertEquals("[\"Red\",\"L\"]", cart.get(0).getDiscrible());
		// A row whose flag was never set reads back with title flag -1.
		assertEquals(-1, cart.get(0).getTitleFlag());
	}

	@Test
	public void theDuplicateLookupFindsOnlyTheSameProductAndModel() throws Exception {
		Dao<ShoppingCart, Integer> dao = new DatabaseHelper(context).getOrdersDao();
		dao.create(product("p1", "m1", 1f));
		ShoppingCart collected = product("p1", "m1", 1f);
		// Same product and model but type 1, so the cart query below matches only the first row.
		collected.setType(1);
		dao.create(collected);

		Map<String, Object> value = cartQuery();
		value.put("recordId", "p1");
		value.put("modeId", "m1");
		assertEquals(1, dao.queryForFieldValues(value).size());
		// Changing the model alone is enough for no cart row to match.
		value.put("modeId", "m2");
		assertTrue(dao.queryForFieldValues(value).isEmpty());
	}
}
