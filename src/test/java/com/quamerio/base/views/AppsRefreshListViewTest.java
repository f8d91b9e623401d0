/*
 * Drives AppsRefreshListView, holding three items, inside a real Activity, and counts listener
 * calls in fields. pull() feeds a press, ten evenly spaced moves and a release, then runs the main
 * looper so posted work finishes. The tests show that a refresh or a load fires once and stays
 * blocked until it is stopped, that the last page stops loading, and that item positions skip the
 * header.
 */
package com.quamerio.base.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppsRefreshListViewTest {
	private AppsRefreshListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		// The list is set as the content view and the looper is idled before the tests, so it is
		// attached and laid out and getChildAt returns its rows.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new AppsRefreshListView(activity);
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Arrays.asList("a", "b", "c")));
		list.setRefreshListViewListener(new AppsRefreshListView.AppsRefreshListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();
	}

	private void pull(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// All events share the press time t, each move is 10 ms later than the last, and x stays
		// at 100.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// For a pull from 20 to 420 the moves land at y = 60, 100, … 420.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pullDownRefreshesOnceUntilStopped() {
		// A 400 px pull passes the refresh threshold, while the later 40 px pull does not.
		pull(20, 420);
		assertEquals(1, refreshes);
		pull(20, 420);
		assertEquals(1, refreshes);
		list.stopRefresh();
		pull(20, 420);
		assertEquals(2, refreshes);
		// a short pull does not refresh
		list.stopRefresh();
		pull(20, 60);
		assertEquals(2, refreshes);
	}

	@Test
	public void footerLoadsMoreUntilLastPage() {
		// The footer is taken as the last laid-out child of the list.
		View footer = list.getChildAt(list.getChildCount() - 1);
		footer.performClick();
		assertEquals(1, loads);
		footer.performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);
		list.stopLoadMore();
		list.setIsLastPage(true);
		footer.performClick();
		assertEquals(2, loads);
	}

	@Test
	public void itemClickPositionsStartAfterRefreshHeader() {
		final List<Integer> positions = new ArrayList<Integer>();
		list.setOnItemClickListener(new AppsRefreshListView.OnRefreshListViewItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positions.add(position);
			}
		});
		// Child 1 is the first item, since child 0 is the header, and the listener receives 0, so
		// positions are shifted back by one.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(Arrays.asList(0), positions);
	}

	@Test
	public void ratingTakesTheScoreDigit() {
		AppsRatingView rating = new AppsRatingView(list.getContext());
		// A char is passed, the first digit of a score such as "4.5", and the view reads it as the
		// digit 4 and not as its character code.
		rating.setRating("4.5".charAt(0));
		assertEquals(4f, rating.getRating(), 0f);
		rating.setRating(3f);
		assertEquals(3f, rating.getRating(), 0f);
	}
}
