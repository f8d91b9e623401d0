/*
 * Runs the two Roulette-Lottery layouts against the draw activities held in the server's store.
 * onlyPrize sets all chances to zero except one prize's, which makes the draw's outcome fixed, and
 * restoreChances puts the chances back after every test. openWheel stores how many draws were
 * already made before opening the wheel, and spin presses start and returns the new dialog that
 * the result opens. The scratch card is laid out on a 720x1280 screen and swept with a simulated
 * finger.
 */
package com.quamerio.shell.tabs.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.views.EraseView;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.tabs.info.InfoTabTest;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Roulette-Lottery: the wheel (layout 1) draws a prize (wechat_drawing), spins to it and, for a
 * winning prize, sends the winner's name and phone (wechat_addDrawRecord); a losing draw tells the
 * draws left, and with none left the draw is refused with the times-left dialog. The scratch card
 * (layout 2) draws its card on opening and a finger scratching it off shows the prize.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest extends InfoTabTest {

	/**
	 * The local count of draws done for activity da1050 is kept under this key in the Turntable
	 * config.
	 */
	private static final String KEY = "2026-12-01 00:00:00_da1050";

	/** Leaves only the named prize of the activity a chance. */
	private static void onlyPrize(String activity, String name) {
		// The prizes are edited in place in the shared store, which is why restoreChances must run
		// after each test.
		for (Object o : BackendServer.store().find("drawActivities", "id", activity).getJSONArray("drawPrizes")) {
			JSONObject prize = (JSONObject) o;
			// Only the named prize keeps a chance of 1; every other prize gets 0.
			prize.put("chance", name.equals(prize.getString("name")) ? 1 : 0);
		}
	}

	@After
	public void restoreChances() {
		// The chances go back by position, so each activity must hold exactly four prizes, or
		// chances[i++] overruns the array.
		int[] chances = { 5, 15, 30, 50 };
		for (String activity : new String[] { "da1050", "da1051" }) {
			int i = 0;
			for (Object o : BackendServer.store().find("drawActivities", "id", activity).getJSONArray("drawPrizes")) {
				((JSONObject) o).put("chance", chances[i++]);
			}
		}
	}

	/**
	 * The draws done are saved before the tab opens so the fragment reads them on load; the wait
	 * on 一等奖 means the prizes have loaded.
	 */
	private static AppsFragmentActivity openWheel(int drawsDone) throws Exception {
		BackendServer.ensureStarted();
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "Turntable", KEY, drawsDone, 1, true);
		AppsFragmentActivity tab = openTab("roulette_lottery.layout1.Roulette_LotteryLayout1Fragment", "1050", "Roulette-Lottery");
		waitForText(tab, "一等奖");
		return tab;
	}

	private static Dialog spin(AppsFragmentActivity tab) throws Exception {
		// The previous dialog is kept so the wait can tell the result's dialog apart from it.
		final Dialog before = ShadowDialog.getLatestDialog();
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), tab.rootFragment.getView().findViewById(R.id.start_bt));
		waitFor("the result", new Condition() {
			public boolean holds() {
				// Idling up to five seconds of looper time lets the wheel's spin finish.
				ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d != before && d.isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void winsAndSendsTheWinner() throws Exception {
		AppsFragmentActivity tab = openWheel(0);
		// The prize is fixed after opening, but it must be set before spinning, because the draw
		// happens on the press.
		onlyPrize("da1050", "二等奖");
		Dialog won = spin(tab);
		assertTrue(texts(won.getWindow().getDecorView()).toString(), texts(won.getWindow().getDecorView()).toString().contains("二等奖"));
		((EditText) won.findViewById(R.id.roulette_test)).setText("赵六");
		((EditText) won.findViewById(R.id.roulette_phone)).setText("13700002222");
		final int before = BackendServer.store().list("drawRecords").size();
		// Confirming the dialog sends the winner's name and phone, and a draw record is added.
		LynxHomeTest.pressShown(won.getWindow().getDecorView(), won.findViewById(R.id.roulette_dialog_butOk));
		waitFor("the record kept", new Condition() {
			public boolean holds() {
				return BackendServer.store().list("drawRecords").size() == before + 1;
			}
		});
		// The new record is at the old count as its index, and it names the prize that was won.
		assertEquals("二等奖", BackendServer.store().list("drawRecords").getJSONObject(before).getString("prizeName"));
	}

	@Test
	public void aLosingDrawTellsTheDrawsLeft() throws Exception {
		AppsFragmentActivity tab = openWheel(1);
		onlyPrize("da1050", "谢谢参与");
		Dialog lost = spin(tab);
		// With one draw done, this spin is the second; the expected message says 1 draw left,
		// which means three draws are allowed.
		String left = tab.getString(R.string.lottery_faile_hit_before) + 1 + tab.getString(R.string.lottery_faile_hit_after);
		assertTrue(texts(lost.getWindow().getDecorView()).contains(left));
	}

	@Test
	public void noDrawsLeftIsRefused() throws Exception {
		// Three draws done leaves none, so the press must be refused without a draw.
		AppsFragmentActivity tab = openWheel(3);
		Dialog refused = spin(tab);
		assertTrue(texts(refused.getWindow().getDecorView()).contains(tab.getString(R.string.lottery_finish)));
	}

	@Test
	public void scratchCardRevealsThePrize() throws Exception {
		// The server is started before the store is edited, because openWheel is not used here.
		BackendServer.ensureStarted();
		onlyPrize("da1051", "三等奖");
		// Zero draws done for da1051, so the card can be drawn.
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "Turntable", "2026-12-01 00:00:00_da1051", 0, 1, true);
		final AppsFragmentActivity tab = openTab("roulette_lottery.layout2.Roulette_LotteryLayout2Fragment", "1051", "Roulette-Lottery");
		final EraseView card = (EraseView) tab.rootFragment.getView().findViewById(R.id.eraseview);
		waitFor("the card", new Condition() {
			public boolean holds() {
				// mAbleErase is read to tell when the card is ready for scratching.
				return card.isShown() && card.mAbleErase;
			}
		});
		// a finger drawn row by row over the card, on the screen as it is laid out and drawn
		View screen = tab.getWindow().getDecorView();
		// The decor view is measured, laid out and drawn at 720x1280 so the card has a real size
		// and screen position before it is touched.
		screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 720, 1280);
		screen.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
		int[] at = new int[2];
		card.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		// The finger goes down one pixel inside the card's top-left corner.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
		for (int cell = 0; cell < 100; cell++) {
			// The 100 moves visit the centres of a 10x10 grid row by row; cell 23, for example, is
			// column 3 and row 2, at 3.5/10 of the width and 2.5/10 of the height.
			float x = at[0] + card.getWidth() * (cell % 10 + 0.5f) / 10;
			float y = at[1] + card.getHeight() * (cell / 10 + 0.5f) / 10;
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + cell, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifting the finger ends the scratch, and idling the looper lets the prize dialog appear.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
		ShadowLooper.idleMainLooper();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("三等奖"));
	}
}
