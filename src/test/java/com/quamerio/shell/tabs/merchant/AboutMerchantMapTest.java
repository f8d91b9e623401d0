/*
 * Opens the About-Merchant tab in layouts 3 and 5 with a user location stored in local config, and
 * checks the Baidu map widgets the pages add. Both tests first wait for the company's phone
 * number, which shows the merchant data has loaded, then find the MapView by walking the view tree
 * with find(). In layout 3 a click on the pop-up must push a map page carrying a RouteOverlay. In
 * layout 5 it must push a navigation page whose WebView loads a direction URL built from the
 * stored location and the company's coordinates.
 */
package com.quamerio.shell.tabs.merchant;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.about_merchant.layout3.About_MerchantLayout3Fragment;
import com.quamerio.shell.tabs.about_merchant.layout3.About_MerchantLayout3MapFragment;
import com.quamerio.shell.tabs.info.InfoTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * About-Merchant with its map (layouts 3 and 5): the company is marked on the map (the Baidu map
 * stand-in), its pop-up opens the full map, and with the user's location known a driving route to
 * the company is drawn (layout 3) or the web navigation page from the user to it opens (layout 5).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMerchantMapTest extends InfoTabTest {

	@Test
	public void marksTheCompanyAndRoutesToIt() throws Exception {
		// Latitude and longitude are saved as strings before the tab opens, so the page finds a
		// known user location when it plans the route.
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "UserLocationLatitude", "23.10", 5, true);
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "UserLocationLongitude", "113.30", 5, true);
		final AppsFragmentActivity tab = openTab("about_merchant.layout3.About_MerchantLayout3Fragment", "1005", "About-Merchant");
		waitForText(tab, "020-88880000");
		// rootFragment is the tab's first fragment, and its popView is the marker's pop-up.
		final About_MerchantLayout3Fragment page = (About_MerchantLayout3Fragment) tab.rootFragment;
		final MapView map = find(page.getView(), MapView.class);
		// The first overlay must be the itemized one with the company marker, and a non-null point
		// shows its coordinates were set.
		assertNotNull(((ItemizedOverlay<?>) map.getOverlays().get(0)).getItem(0).getPoint());
		page.popView.performClick();
		waitFor("the route on the full map", new Condition() {
			public boolean holds() {
				// The map page can be on top before its view exists, so both are checked before
				// searching it.
				if (!(top(tab) instanceof About_MerchantLayout3MapFragment) || top(tab).getView() == null) {
					return false;
				}
				// The route overlay arrives later, so the check repeats until one is among the
				// full map's overlays.
				for (Overlay o : find(top(tab).getView(), MapView.class).getOverlays()) {
					if (o instanceof RouteOverlay) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void opensTheNavigationToTheCompany() throws Exception {
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "UserLocationLatitude", "23.10", 5, true);
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "UserLocationLongitude", "113.30", 5, true);
		final AppsFragmentActivity tab = openTab("about_merchant.layout5.About_MerchantLayout5Fragment", "1007", "About-Merchant");
		waitForText(tab, "020-88880000");
		// Here the pop-up is found by id inside the MapView rather than through a field.
		find(tab.rootFragment.getView(), MapView.class).findViewById(R.id.popview).performClick();
		waitFor("the navigation page", new Condition() {
			public boolean holds() {
				return top(tab) instanceof NaviMapLinKFragment && top(tab).getView() != null;
			}
		});
		String url = shadowOf(find(top(tab).getView(), WebView.class)).getLastLoadedUrl();
		// The origin must be the stored 23.10,113.30 and the destination the company's
		// coordinates. The assertion message prints the actual URL.
		assertTrue(url, url.startsWith("http://api.map.baidu.com/direction?origin=latlng:23.10,113.30|name:我&destination=latlng:23.1291,113.2644"));
	}

	/**
	 * Searches depth-first in child order, starting with the view itself, and returns the first
	 * match or null.
	 */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
