/*
 * Checks the root fragment's stack as fragments are pushed with pushNext and popped with the back
 * key. fragmentIsExist returns -1 for a class not on the stack, otherwise its depth from the top:
 * the top fragment is 0 and the one under it is 1. The back button layout is visible only while
 * something sits above the root.
 */
package com.quamerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.layout2.Home_PageLayout2FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Moving inside a running home: fragments pushed on its root fragment's stack and popped off it
 * with the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsRootFragmentTest {

	/**
	 * A layout-2 home; setup resumes the activity so its rootFragment exists.
	 */
	private AppsFragmentActivity startHome() {
		Intent intent = new Intent();
		intent.putExtra("customizedTabId", "1000");
		intent.putExtra("homePage", "layout2");
		intent.putExtra("fragment", "com.quamerio.shell.home_page.layout2.Home_PageLayout2Fragment");
		return Robolectric.buildActivity(Home_PageLayout2FragmentActivity.class, intent).setup().get();
	}

	@Test
	public void pushedFragmentsShowOnTopAndBackPopsThemInTurn() {
		AppsFragmentActivity home = startHome();
		AppsRootFragment root = home.rootFragment;
		assertTrue(root.isRoot());
		assertEquals(-1, root.fragmentIsExist(ScoreRuleWebView.class));

		ScoreRuleWebView rules = new ScoreRuleWebView();
		root.pushNext(rules, true);
		AppsNormalFragment next = new AppsNormalFragment();
		root.pushNext(next, true);
		// Lets the work that pushNext posted to the main looper run before the stack is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(next, home.GetCurrentFragment());
		// The later push is on top at depth 0, and the earlier one is just under it at depth 1.
		assertEquals(1, root.fragmentIsExist(ScoreRuleWebView.class));
		assertEquals(0, root.fragmentIsExist(AppsNormalFragment.class));
		assertEquals(View.VISIBLE, home.findViewById(R.id.backButton_layout).getVisibility());

		// One back pops only the top fragment, so the rules page moves to depth 0 and the other
		// class is gone.
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(rules, home.GetCurrentFragment());
		assertEquals(0, root.fragmentIsExist(ScoreRuleWebView.class));
		assertEquals(-1, root.fragmentIsExist(AppsNormalFragment.class));

		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// The second back empties the stack, leaving the root current and hiding the back button.
		assertTrue(root.isRoot());
		assertSame(root, home.GetCurrentFragment());
		assertEquals(-1, root.fragmentIsExist(ScoreRuleWebView.class));
		assertEquals(View.GONE, home.findViewById(R.id.backButton_layout).getVisibility());
	}
}
