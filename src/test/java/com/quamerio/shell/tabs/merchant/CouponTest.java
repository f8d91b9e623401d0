/*
 * Covers two coupon tabs. The LBS tab is opened with a stored user location and its sign-in button
 * is checked against toasts: success, then already signed in, or refused when too far away. The
 * simple coupon tab lists its coupons, and a click on the third row opens the detail page.
 */
package com.quamerio.shell.tabs.merchant;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.info.InfoTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Coupons: the LBS coupon tab (tabs_getLBS) pages through the nearby merchant's coupons and signs
 * the user in at the user's location; the simple coupon tab lists its coupons
 * (tabs_getSimpleCouponList) and a row opens the coupon (tabs_getSimpleCoupon).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends InfoTabTest {

	/**
	 * The location is stored in cache.data before the tab opens, so the fragment reads it when it
	 * loads; the helper then waits until the pager holds the three coupons.
	 */
	private static AppsFragmentActivity openLbsAt(String lat, String lon) throws Exception {
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "UserLocationLatitude", lat, 5, true);
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "UserLocationLongitude", lon, 5, true);
		AppsFragmentActivity tab = openTab("lbs_coupon.layout1.LBS_CouponLayout1Fragment", "1017", "LBS-Coupon");
		final ViewPager pager = (ViewPager) tab.rootFragment.getView().findViewById(R.id.view_pager);
		waitFor("the three coupons", new Condition() {
			public boolean holds() {
				// A pager without an adapter has not received the coupons yet.
				return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
			}
		});
		return tab;
	}

	@Test
	public void lbsCouponsSignInNearby() throws Exception {
		// This location is inside the area that the sign-in accepts.
		AppsFragmentActivity tab = openLbsAt("23.1300", "113.2650");
		tab.rootFragment.getView().findViewById(R.id.button_signin).performClick();
		// Only the latest toast is read, so each click is checked right after it is made.
		assertEquals("签到成功!", ShadowToast.getTextOfLatestToast());
		tab.rootFragment.getView().findViewById(R.id.button_signin).performClick();
		// A second sign-in on the same day is refused with a different message.
		assertEquals("您今天已经完成签到了!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lbsSignInRefusedFarAway() throws Exception {
		// This location is outside the sign-in area, so the first click is already refused.
		AppsFragmentActivity tab = openLbsAt("31.2304", "121.4737");
		tab.rootFragment.getView().findViewById(R.id.button_signin).performClick();
		assertEquals("您不在签到的有效区域内，不能完成签到!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void simpleCouponsListAndOpen() throws Exception {
		final AppsFragmentActivity tab = openTab("simple_coupon.layout1.Simple_CouponLayout1Fragment", "1053", "Simple-Coupon");
		final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
		waitForText(tab, "新会员八折");
		// The header count plus 2 selects the third coupon row.
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		waitFor("the coupon's page", new Condition() {
			public boolean holds() {
				// The detail page is the top fragment; it counts as open once its title view
				// exists.
				View v = top(tab).getView();
				return v != null && v.findViewById(R.id.simple_coupon_detail_textview_title) != null;
			}
		});
		waitForText(tab, "买一送一");
	}
}
