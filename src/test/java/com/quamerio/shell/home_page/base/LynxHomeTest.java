/*
 * Drives the lynx home fragments inside the container activity under Robolectric against the local
 * backend, and holds the static helpers that the other lynx test classes call. Each test starts
 * the container with an intent naming a fragment and a layout. It then polls with waitFor or
 * waitUntil, which run the main looper and lay the window out again until the wanted fragment and
 * text appear. Input goes either through tap, which calls click listeners directly, or through
 * touch events sent from the decor view after layOut fixes a 720x1280 frame. The image loader's
 * static fields are cleared before each test, and the looper is drained after each one.
 */
package com.quamerio.shell.home_page.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.baidu.mapapi.map.MapView;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.lynx.view.LynxHomeViewPage;
import com.quamerio.shell.home_page.base.lynx3.BottomAutoPlayViewpage3;
import com.quamerio.shell.home_page.base.lynx3.BranchAutoPlayViewpage3;
import com.quamerio.shell.home_page.base.lynx3.LynxInfoView3;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * The lynx home pages of layouts 14, 15 and 16 in the home tab's container: each asks the server
 * for the home page (tabs_getIndexDetail2/3) and shows its blocks (carousel, scan code and
 * search, information, categories, advertisements, hot sales, products, shops, download links,
 * the pagers), and a tap on each block opens its page. Also the helpers the part's tests share.
 */
@RunWith(RobolectricTestRunner.class)
public class LynxHomeTest {

	/**
	 * Runs once before this class's tests so that the app's requests have a server to reach; the
	 * other lynx test classes call the same method.
	 */
	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	/**
	 * Each test's pictures come through a new image loader, as in a new process: the loader is
	 * static, and one whose batched pictures were still queued on the main thread when an earlier
	 * test ended (Robolectric empties that queue between tests) delivers none again.
	 */
	@Before
	public void newImageLoader() throws Exception {
		// Both fields are static, so get and set take null as the instance; setAccessible is
		// needed because they are declared private or otherwise out of reach.
		Field loader = AppsImageLoader.class.getDeclaredField("mImageLoader");
		Field queue = AppsImageLoader.class.getDeclaredField("mQueue");
		loader.setAccessible(true);
		queue.setAccessible(true);
		// Stopping the old request queue keeps its threads from handing late pictures to views
		// that belong to this test.
		if (queue.get(null) != null) {
			((RequestQueue) queue.get(null)).stop();
		}
		loader.set(null, null);
		queue.set(null, null);
	}

	/** The replies to the last page's requests come back in this test, not on the next test's windows. */
	@After
	public void letTheLastPageLoad() throws InterruptedException {
		// Real time, not looper time: settle waits on the wall clock while the network threads
		// answer.
		settle(500);
	}

	/** Runs the main thread's queue while the app's requests to the server stand-in come back. */
	static void settle(long millis) throws InterruptedException {
		// idle only runs tasks already due and leaves the looper clock where it is, so delayed
		// posts such as auto-play do not fire here; the sleep lets the request threads post their
		// replies meanwhile.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The last idle runs even when millis is 0, so settle(0) drains whatever is queued once.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the text views under v, each followed by "|". */
	static String texts(View v) {
		// A TextView (a Button or EditText included) ends the walk; other views that are not
		// groups add nothing. For example, a row holding the texts A and B gives "A|B|".
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** The intent of the home tab's container (as the home layout's tab host starts it) showing fragment. */
	static Intent intent(String fragment, String layout) {
		// The extras are read by the container and its fragment: "homePage" carries the layout,
		// for example "layout14".
		Intent intent = new Intent();
		intent.putExtra("fragment", fragment);
		intent.putExtra("customizedTabId", "1000");
		intent.putExtra("sysTabName", "Home-Page");
		intent.putExtra("homePage", layout);
		intent.putExtra("title", "首页");
		return intent;
	}

	static AppsFragmentContainerActivity start(String fragment, String layout) {
		// setup drives the activity through create, start, resume and visible, so the fragment is
		// attached and has asked for its data before the test goes on.
		return Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent(fragment, layout)).setup().get();
	}

	/** Runs the main thread's queue, its clock going on too, until the condition holds (30 s at most). */
	static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// Unlike settle, idleFor advances the looper clock by 50 ms each round, so timed posts
		// such as auto-play and delayed loads run too; the assertion fails the test with "waiting
		// for" and the name once 30 s have passed.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	static AppsFragmentContainerActivity open(String fragment, String layout) throws Exception {
		AppsFragmentContainerActivity home = start(fragment, layout);
		// The simple class name is cut from the qualified one:
		// "...lynx3.Home_PageLayoutBaseLynxkFragment3" gives "Home_PageLayoutBaseLynxkFragment3".
		// With no dot, lastIndexOf gives -1 and the whole string is kept.
		waitFor(home, fragment.substring(fragment.lastIndexOf('.') + 1), "门店1号"); // the server's shops
		return home;
	}

	/** The height the screen is laid out at: tall enough that a home's list makes all its rows. */
	static final int TALL = 6000;

	/**
	 * Runs the main thread's queue, laying the screen out at 720xTALL (a list makes its rows so),
	 * until the fragment on top is the one named and shows a visible text view with text, which
	 * it returns (its view when text is null; 30 s at most).
	 */
	static View waitFor(AppsFragmentContainerActivity screen, String fragment, String text) throws Exception {
		// Each round first runs settle(50) so that replies are bound, then measures and lays out
		// the decor view, then looks at what fragment_content holds. The deadline is checked only
		// after a round, so at least one look is always made.
		long end = System.currentTimeMillis() + 30000;
		String shown = "";
		while (true) {
			settle(50);
			View decor = screen.getWindow().getDecorView();
			// EXACTLY 720 by TALL makes a list bind enough rows for its lower blocks to exist as
			// views at all.
			decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(TALL, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 720, TALL);
			Fragment top = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
			// The fragment is matched by its simple class name, so a fragment of the same name
			// from another package would also match.
			if (top != null && top.getView() != null && fragment.equals(top.getClass().getSimpleName())) {
				// With a null text the fragment's root view is returned as soon as that fragment
				// is on top, whatever it shows.
				View found = text == null ? top.getView() : shownWithText(top.getView(), text);
				if (found != null) {
					return found;
				}
				// shown keeps what was on screen in the last round, for the failure message only.
				shown = texts(top.getView());
			} else {
				shown = top == null ? "no fragment" : top.getClass().getSimpleName();
			}
			assertTrue("waiting for \"" + text + "\" on " + fragment + ", shown: " + shown,
					System.currentTimeMillis() < end);
		}
	}

	/** The visible text view under v whose text is text, or null. */
	public static View shownWithText(View v, String text) {
		// A view that is not VISIBLE cuts off its whole subtree, so a visible text inside a GONE
		// parent is never returned.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The match is exact on the whole text, not a substring; children are searched depth
		// first, and the first match in child order wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shownWithText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row of list (a direct child) that shows text. */
	public static View rowWithText(View list, String text) {
		// A shown match under list is needed: the walk follows getParent until it reaches the
		// direct child of list.
		View row = shownWithText(list, text);
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Taps v; the page named comes on top; back, the home named is on top again. */
	static void opens(AppsFragmentContainerActivity screen, View v, String page, String home) throws Exception {
		tap(v);
		// A null text only waits for the page's fragment class; after back, waiting for the home
		// again makes the next byId or waitFor look inside the home and not inside the page.
		waitFor(screen, page, null);
		screen.onBackPressed();
		waitFor(screen, home, null);
	}

	/** As opens, with a finger at v's centre on the screen as a phone shows it. */
	static void opensByTouch(AppsFragmentContainerActivity screen, View v, String page, String home) throws Exception {
		// pressShown asserts that v's centre lies inside the 720x1280 frame before it sends the
		// touch.
		pressShown(screen.getWindow().getDecorView(), v);
		waitFor(screen, page, null);
		screen.onBackPressed();
		waitFor(screen, home, null);
	}

	/** The view with the id in the fragment on top, once it is the one named. */
	static View byId(AppsFragmentContainerActivity screen, String fragment, int id) throws Exception {
		// findViewById gives null when the id is not in that fragment's view tree.
		return waitFor(screen, fragment, null).findViewById(id);
	}

	/** A finger put down on the pager and lifted where it was (the pager tells a tap from a drag). */
	static void touch(View pager) {
		// onTouchEvent is called on the pager itself, skipping its parents' interception. Both
		// events share the down time t and the point (10, 10), 50 ms apart, so the pager sees no
		// movement.
		long t = SystemClock.uptimeMillis();
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A finger put down on target and lifted, the touches going through root (which may take them). */
	public static void press(View root, View target) {
		// The point is relative to root: the target's window position minus root's, plus half its
		// size. For a root at (0, 0) and a 200x80 target at (100, 400), the finger lands at (200,
		// 440).
		int[] r = new int[2];
		int[] t = new int[2];
		root.getLocationInWindow(r);
		target.getLocationInWindow(t);
		float x = t[0] - r[0] + target.getWidth() / 2f;
		float y = t[1] - r[1] + target.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// dispatchTouchEvent lets every parent between root and target intercept, as on a device.
		root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger drags the list (null: none yet) up by 400 and rests before it lifts; false if it did not move. */
	static boolean drag(View screen, AbsListView list) {
		// The finger starts at y 1000 by default, low enough on a 1280 high screen to leave room
		// for a 400 drag upward.
		return drag(screen, list, 1000);
	}

	/** As drag, the finger put down at (360, y). */
	static boolean drag(View screen, AbsListView list, float y) {
		// An absent or empty list counts as having moved, so a caller that retries while drag
		// keeps moving goes on waiting for the home to load.
		if (list == null || list.getChildCount() == 0) {
			return true;
		}
		// The first visible position and its row's top together record the scroll before the drag.
		int first = list.getFirstVisiblePosition(), top = list.getChildAt(0).getTop();
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, y, 0));
		// Eight moves of 50 px, 100 ms apart: for y 1000 the finger passes 950, 900, ... 600.
		for (int i = 1; i <= 8; i++) {
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 360, y - i * 50, 0));
		}
		// A last move at the same point 500 ms later, then the lift there, leaves almost no
		// velocity, so the list does not fling past the rows.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_MOVE, 360, y - 400, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 360, y - 400, 0));
		// The list places its rows at the new scroll only when laid out, so the comparison below
		// needs this layout.
		layOut(screen);
		return list.getFirstVisiblePosition() != first || list.getChildAt(0).getTop() != top;
	}

	/** Lays the window out as a 720x1280 phone shows it. */
	public static void layOut(View screen) {
		// 720x1280 is the w360dp-h640dp screen at xhdpi's factor of 2, which the tests that use
		// touches set in their Config.
		screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 720, 1280);
	}

	/** Lays the window out as a 720x1280 phone shows it and puts a finger on target's centre there; runs the click. */
	public static void pressShown(View screen, View target) {
		layOut(screen);
		int[] at = new int[2];
		target.getLocationInWindow(at);
		// Both the centre's x below 720 and its y below 1280 are checked, so a target that is laid
		// out but scrolled off the phone's frame fails here, not silently.
		assertTrue("not on the screen: " + target, target.isShown() && target.getWidth() > 0 && target.getHeight() > 0
				&& at[0] + target.getWidth() / 2 < 720 && at[1] + target.getHeight() / 2 < 1280);
		press(screen, target);
		Shadows.shadowOf(Looper.getMainLooper()).idle(); // the click the touch posts
	}

	/** Each of the home's five shops: its row, dragged into sight as a finger does, opens the shop by a touch at its centre. */
	static void eachShopOpensByTouch(AppsFragmentContainerActivity home) throws Exception {
		// The decor view is the touch root for every drag and press, and the layout under it is
		// redone on each round because replies may bind the rows again.
		View screen = home.getWindow().getDecorView();
		for (int n = 1; n <= 5; n++) {
			String name = "门店" + n + "号";
			// Each round looks for the shop's name. While it is missing, one drag is done and the
			// round fails. Once found, the row is accepted when its top is between 150 and 1100
			// (inside the 1280 frame with margins) or when a further drag no longer moves the
			// list.
			waitUntil(name, () -> {
				layOut(screen);
				View shop = shownWithText(screen, name);
				int[] at = new int[2];
				if (shop != null) {
					shop.getLocationInWindow(at);
				}
				Fragment top = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
				// The list is looked up anew each round because the fragment on top may not have
				// its view yet or may have been replaced.
				AbsListView list = top == null || top.getView() == null ? null : (AbsListView) top.getView().findViewById(R.id.listView);
				if (shop == null) {
					drag(screen, list); // the row is further down, or the home is still loading
					return false;
				}
				// A drag that does not move means the end of the list, so the row is taken
				// wherever it is.
				return at[1] > 150 && at[1] < 1100 || !drag(screen, list);
			});
			// the row is looked up anew: the home's later replies may bind its rows again meanwhile
			waitUntil(name + "'s picture", () -> {
				layOut(screen);
				View shown = shownWithText(screen, name);
				// The name's parent is taken as the row holding layout15_img_icon; the wait lasts
				// until the row's picture has loaded.
				return shown != null && ((ImageView) ((View) shown.getParent()).findViewById(R.id.layout15_img_icon)).getDrawable() != null;
			});
			View row = (View) shownWithText(screen, name).getParent();
			ImageView picture = (ImageView) row.findViewById(R.id.layout15_img_icon);
			layOut(screen); // the picture's view has the shape it is asked at (200x130, dealImageURL)
			// The check is 130w against 200h within 200, so the height may be one pixel off the
			// 200:130 shape. For example, 400x261 gives 52000 against 52200 and passes, while
			// 400x262 gives 52400 and fails.
			assertTrue(name + "'s picture: " + picture.getWidth() + "x" + picture.getHeight(),
					picture.getHeight() > 0 && Math.abs(picture.getWidth() * 130 - picture.getHeight() * 200) <= 200);
			// The whole row is pressed at its centre, which pressShown has asserted to lie inside
			// the frame.
			pressShown(screen, row);
			// The shop page is recognised by its name in the container's navigation bar, not by a
			// fragment class.
			waitUntil(name + "'s page", () -> texts(home.findViewById(R.id.navigationBarLayout)).contains(name));
			// Back returns to the home before the next shop is looked for.
			home.onBackPressed();
		}
	}

	/** The first view under v of the class, or null. */
	static <T extends View> T find(View v, Class<T> cls) {
		// v itself is tested first, then its children depth first in order.
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps v as a finger would: the nearest view that listens to clicks, or the list row it is in. */
	static void tap(View v) {
		// The walk goes upward from v. A view with a click listener wins over the list row it sits
		// in. A view whose parent is an AdapterView is an item, clicked with its own position and
		// id. For example, a plain text inside a list row walks up to the row and clicks that
		// item.
		View child = v;
		while (child != null) {
			if (child.hasOnClickListeners()) {
				child.performClick();
				return;
			}
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
			child = child.getParent() instanceof View ? (View) child.getParent() : null;
		}
		// Reaching the top of the tree without a listener or a list fails the test.
		throw new AssertionError("nothing to tap at " + v);
	}

	/**
	 * The simple class name both builds the qualified name given to start and is matched against
	 * getSimpleName in waitFor.
	 */
	static final String LYNX = "Home_PageLayoutBaseLynxkFragment";

	@Test
	public void layout14BlocksOpenTheirPages() throws Exception {
		AppsFragmentContainerActivity home = start("com.quamerio.shell.home_page.base.lynx." + LYNX, "layout14");
		opens(home, waitFor(home, LYNX, "服装"), "LynxProductListLayoutSortSecondFragment", LYNX); // a category
		opens(home, waitFor(home, LYNX, "纯棉T恤"), "VZHBWebView", LYNX); // a product
		opensByTouch(home, byId(home, LYNX, R.id.homepage15_tv_search), "Home_PageLayoutBaseLynxSearchTextFragment", LYNX);
		opensByTouch(home, byId(home, LYNX, R.id.homepage15_img_er_wei), "SQScan_QRCodeLayout1Fragment", LYNX);
		opens(home, byId(home, LYNX, R.id.image), "VZHBWebView", LYNX); // an advertised product
		// The carousel's tap starts an activity, and getNextStartedActivity takes it off the
		// shadow's queue so that the next check does not see it.
		touch(find(byId(home, LYNX, R.id.top_viewPager), LynxHomeViewPage.class)); // the carousel: its link
		assertEquals("http://127.0.0.1:18080/linkPage.action?id=lw1",
				Shadows.shadowOf(home).getNextStartedActivity().getDataString());
		// The shops' pager opens the merchant detail in the container, so it is waited for as a
		// fragment, not read as a started intent.
		touch(find(byId(home, LYNX, R.id.bttom_viewPager), LynxHomeViewPage.class)); // the shops' pager
		waitFor(home, "LynxAbout_MerchantLayout1DetailFragment", null);
	}

	/** A product sold without a unit: the layout14 home's product strip shows its price alone. */
	@Test
	public void aProductWithoutAUnitShowsItsPriceAlone() throws Exception {
		// The test edits the server's shared product record; the finally block puts the unit back
		// so that later tests see it unchanged.
		JSONObject tee = BackendServer.store().find("mallProducts", "productName", "纯棉T恤");
		// JSONObject.remove returns the value it took out, which is what the finally block
		// restores.
		Object unit = tee.remove("unit");
		try {
			AppsFragmentContainerActivity home = start("com.quamerio.shell.home_page.base.lynx." + LYNX, "layout14");
			// The exact price text is matched, so a unit still shown after the price would fail
			// this wait.
			waitFor(home, LYNX, "￥59.00元");
		} finally {
			tee.put("unit", unit);
		}
	}

	static final String LYNX2 = "Home_PageLayoutBaseLynxkFragment2";

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // the 720x1280 phone that pressShown touches
	public void layout15BlocksOpenTheirPages() throws Exception {
		AppsFragmentContainerActivity home = start("com.quamerio.shell.home_page.base.lynx2." + LYNX2, "layout15");
		eachShopOpensByTouch(home);
		opens(home, waitFor(home, LYNX2, "更多"), "Home_PageLayaoutBaseLynxIormationCategoryListFragment", LYNX2);
		opens(home, waitFor(home, LYNX2, "保温杯"), "VZHBWebView", LYNX2); // a product
		opens(home, byId(home, LYNX2, R.id.home_shop_btn_more), "LynxAbout_MerchantLayout1Fragment", LYNX2);
		opens(home, byId(home, LYNX2, R.id.homepage15_tv_search), "Home_PageLayoutBaseLynxSearchTextFragment", LYNX2);
		// the download links (tabs_getAppAddressLink): the html5 page, then the QR codes page
		tap(byId(home, LYNX2, R.id.homepage15_product_btn_c));
		assertEquals("http://127.0.0.1:18080/linkPage.action?id=lw1",
				Shadows.shadowOf(home).getNextStartedActivity().getDataString());
		// The QR codes button is pressed as a finger would, so it must lie inside the 720x1280
		// frame.
		pressShown(home.getWindow().getDecorView(), byId(home, LYNX2, R.id.homepage15_product_btn_e));
		// the QR codes page shows each link's name and code picture within the screen
		String qr = "Home_PageLayoutBaseLynxQrcodeFragment";
		View list = byId(home, qr, R.id.listView);
		// The list is laid out at the phone's size so that its rows' bottoms can be compared with
		// its height.
		layOut(home.getWindow().getDecorView());
		for (String name : new String[] { "html5", "企业官网" }) {
			View row = rowWithText(list, name);
			final ImageView code = (ImageView) row.findViewById(R.id.img);
			// A row's bottom within the list's height means its whole code picture is on the
			// screen, not cut off below.
			assertTrue(name, code.getHeight() > 0 && row.getBottom() <= list.getHeight());
			// The code view is final so that the anonymous Callable can read it.
			waitUntil(name + "'s code", new Callable<Boolean>() {
				public Boolean call() {
					return code.getDrawable() != null;
				}
			});
		}
		home.onBackPressed();
		waitFor(home, LYNX2, null);
	}

	static final String LYNX3 = "Home_PageLayoutBaseLynxkFragment3";

	@Test
	public void layout16ShowsItsBlocksAndEachOpensItsPage() throws Exception {
		// The shops are touched first while the home is freshly loaded at the top of its list.
		AppsFragmentContainerActivity home = start("com.quamerio.shell.home_page.base.lynx3." + LYNX3, "layout16");
		eachShopOpensByTouch(home);
		waitFor(home, LYNX3, "门店1号");
		// texts joins every text with "|", so the checks below require the price to follow the
		// name and the address to follow the shop.
		String shown = texts(home.getWindow().getDecorView());
		assertTrue(shown, shown.contains("纯棉T恤|￥|59.00")); // a hot sale
		assertTrue(shown, shown.contains("门店1号|地址：广东省广州市天河区路1号")); // a recommended shop
		View category = waitFor(home, LYNX3, "服装");
		// press computes the category's centre relative to the info view and dispatches there, so
		// the info view may intercept the touch as it would on a device.
		press(find(waitFor(home, LYNX3, null), LynxInfoView3.class), category);
		waitFor(home, "Home_PageBaseLynxProductsListFragment", "纯棉T恤");
		home.onBackPressed();
		opens(home, byId(home, LYNX3, R.id.linear_first), "VZHBWebView", LYNX3); // a hot sale
		opens(home, byId(home, LYNX3, R.id.LinearLayout1), "VZHBWebView", LYNX3); // a product
		opens(home, byId(home, LYNX3, R.id.home_shop_btn_more), "LynxAbout_MerchantLayout1Fragment", LYNX3);
		opens(home, byId(home, LYNX3, R.id.homepage15_tv_search), "Home_PageLayoutBaseLynxSearchTextFragment", LYNX3);
		// The first view of LynxHomeViewPage inside BranchAutoPlayViewpage3 is the shops' pager,
		// which the touch is sent to directly.
		touch(find(find(waitFor(home, LYNX3, null), BranchAutoPlayViewpage3.class), LynxHomeViewPage.class));
		waitFor(home, "Home_PageLayaoutBaseLynxFragmentShopDetail", null); // a shop of the shops' pager
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // the 720x1280 phone that pressShown touches
	public void aDragFromTheProductCarouselScrollsTheHomeAndATapOpensItsProduct() throws Exception {
		// open waits until the shops have come, so the list below already has its rows.
		AppsFragmentContainerActivity home = open("com.quamerio.shell.home_page.base.lynx3." + LYNX3, "layout16");
		AbsListView list = (AbsListView) byId(home, LYNX3, R.id.listView);
		// The carousel is found in the decor view, so it must already exist as a row, which
		// waitFor's tall layout ensures.
		View screen = home.getWindow().getDecorView(), carousel = find(screen, BottomAutoPlayViewpage3.class);
		layOut(screen);
		drag(screen, list); // the carousel into sight
		int[] at = new int[2];
		carousel.getLocationInWindow(at);
		// The drag starts at the carousel's vertical centre and must move the list rather than be
		// kept by the carousel.
		assertTrue("the home scrolls", drag(screen, list, at[1] + carousel.getHeight() / 2f));
		// A click posted by the lift would have run by now, so the check below sees whether
		// anything opened.
		settle(300);
		Fragment top = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		assertEquals("nothing opens", LYNX3, top.getClass().getSimpleName());
		// the carousel wholly in sight wherever the drag left it (the list keeps its selected row out of touch mode)
		((android.widget.ListView) list).setSelectionFromTop(list.getPositionForView(carousel), 200);
		// Now a tap at the carousel's centre must open its product.
		pressShown(screen, carousel);
		waitFor(home, "VZHBWebView", null);
	}

	@Test
	public void aRecommendedShopOpensItsDetailAndItsMap() throws Exception {
		AppsFragmentContainerActivity home = open("com.quamerio.shell.home_page.base.lynx3.Home_PageLayoutBaseLynxkFragment3", "layout16");
		// The text is the shop's name in the home; tap walks up to its clickable row or list item.
		tap(waitFor(home, LYNX3, "门店1号"));
		// the shop's products, asked for once the shop (tabs_getSingleBranchInfo) has come
		waitFor(home, "Home_PageLayaoutBaseLynxFragmentShopDetail", "不锈钢汤勺");
		// The location button opens the map page in the container.
		tap(byId(home, "Home_PageLayaoutBaseLynxFragmentShopDetail", R.id.merchant_location_bt));
		MapView mapView = (MapView) waitFor(home, "Home_PageLayaoutBaseLynxFragmentShopDetailMap", null)
				.findViewById(R.id.homepage21_my_maps_view);
		// getLatitudeE6 is in millionths of a degree, so the delta of 10 allows 0.00001 degrees.
		assertEquals(23129100, mapView.getMapCenter().getLatitudeE6(), 10);
	}

	/** The shop page's nav 更多 (myPosts) as a finger opens it: its popup, laid out at its size. */
	static View moreMenu(AppsFragmentContainerActivity home, String shop) throws Exception {
		// The shop page must be on top before myPosts is looked up through the activity.
		waitFor(home, shop, null);
		pressShown(home.getWindow().getDecorView(), home.findViewById(R.id.myPosts));
		// The latest popup window comes from the application's shadow; its content's root view is
		// the menu as shown.
		View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
		// The width is fixed at 220 and the height left unspecified, so the menu takes its
		// content's height; the layout gives its entries positions for press.
		menu.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		menu.layout(0, 0, 220, menu.getMeasuredHeight());
		return menu;
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // the 720x1280 phone that pressShown touches
	public void theShopsMoreSharesAndSendsAnSms() throws Exception {
		AppsFragmentContainerActivity home = open("com.quamerio.shell.home_page.base.lynx3." + LYNX3, "layout16");
		tap(waitFor(home, LYNX3, "门店1号"));
		String shop = "Home_PageLayaoutBaseLynxFragmentShopDetail";
		waitFor(home, shop, "不锈钢汤勺"); // its products
		View menu = moreMenu(home, shop);
		// The press is sent through the menu's root, so touches reach the entry as they would in
		// the popup.
		press(menu, shownWithText(menu, "短信"));
		// One drain runs anything the press posted before the started activity is read.
		settle(0);
		Intent sms = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("020-88880001", sms.getStringExtra("address"));
		// The menu is opened again for the second choice.
		menu = moreMenu(home, shop);
		press(menu, shownWithText(menu, "分享"));
		// peekNextStartedActivity does not take the intent, so the getNextStartedActivity below
		// still finds it.
		waitUntil("the share chooser", () -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void aShopsPictureOpensItsPagesWhichItsButtonsTurn() throws Exception {
		AppsFragmentContainerActivity home = open("com.quamerio.shell.home_page.base.lynx3.Home_PageLayoutBaseLynxkFragment3", "layout16");
		tap(waitFor(home, LYNX3, "门店1号"));
		String shop = "Home_PageLayaoutBaseLynxFragmentShopDetail", pictures = "Home_PageLayaoutBaseLynxFragmentShopDetailImage";
		waitFor(home, shop, "不锈钢汤勺"); // its products
		View screen = home.getWindow().getDecorView();
		// The shop's picture opens the pictures page, whose counter reads current over total.
		press(screen, byId(home, shop, R.id.imageView1));
		waitFor(home, pictures, "1/2");
		// Next and previous change the counter by one within the two pictures; the back button
		// returns to the shop page.
		press(screen, byId(home, pictures, R.id.sqabout_merchant_layout1_photo_next));
		waitFor(home, pictures, "2/2");
		press(screen, byId(home, pictures, R.id.sqabout_merchant_layout1_photo_prev));
		waitFor(home, pictures, "1/2");
		press(screen, byId(home, pictures, R.id.sqabout_merchant_layout1_photo_back));
		waitFor(home, shop, null);
	}
}
