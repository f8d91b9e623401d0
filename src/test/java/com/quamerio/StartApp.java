/*
 * start runs the launch in three phases. First it builds the splash activity and follows up to
 * five started activities, each built with its own intent and given time to settle. Next it
 * advances the main looper 10 s and polls the backend store for up to 5 s for a device record.
 * Last it lays out the final activity's window at 720x1280, collects its visible texts and draws
 * it to a PNG. settle serves the first phase and collectTexts the last.
 */
package com.quamerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.shell.xmappoldx.AppsSplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * Starts the app (README, "Start the app"): the server stand-in, then the launcher activity under
 * Robolectric, with a device id as a phone has, following each activity it starts up to the home
 * screen. Prints the devices the stand-in registered (tabs_firstInstall), the activity reached,
 * the texts on the screen and the path of a PNG of it. Not a test of the normal run (its name does
 * not end in Test); run it with -Dtest=StartApp. The PNG goes to -Dstart.out (default target).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		// a phone has an id from its first start (Robolectric leaves none); the app registers the device under it
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// setup() drives the activity through create, start, resume and visible, as a real launch
		// would.
		Activity activity = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		System.out.println("started: " + activity.getClass().getName());
		settle(2000);
		// At most five hops, so an app that keeps starting activities can't hold the run; the loop
		// ends early once no activity was started.
		for (int hop = 0; hop < 5; hop++) {
			// An intent started from the activity is looked for first, then one started through
			// the application.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(app).getNextStartedActivity();
			}
			// An intent without a component can't be turned into a class here, so following stops.
			if (next == null || next.getComponent() == null) {
				break;
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			activity = Robolectric.buildActivity(cls, next).setup().get();
			System.out.println("started: " + cls.getName());
			settle(3000);
		}
		// the app waits 10 s for a location fix, then registers the device (tabs_firstInstall) without one
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Waits up to 5 s for a devices record and ends early once the list is non-empty; on
		// timeout the print below shows an empty list.
		for (long end = System.currentTimeMillis() + 5000; BackendServer.store().list("devices").isEmpty()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		System.out.println("devices registered: " + BackendServer.store().list("devices"));
		Intent service;
		// Drains every service the app started, printing each by class name, or the whole intent
		// when it has no component.
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			System.out.println("service started: "
					+ (service.getComponent() != null ? service.getComponent().getClassName() : service.toString()));
		}

		View decor = activity.getWindow().getDecorView();
		// 720x1280 pixels is the configured 360x640 dp at xhdpi's scale of 2.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		// Measure and then layout must come before draw, or the views would have no size to draw
		// at.
		decor.layout(0, 0, 720, 1280);
		List<String> texts = new ArrayList<String>();
		collectTexts(decor, texts);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// -Dstart.out picks the folder, and mkdirs creates it when it is missing.
		File dir = new File(System.getProperty("start.out", "target"));
		dir.mkdirs();
		File png = new File(dir, "start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		System.out.println("activity reached: " + activity.getClass().getName());
		System.out.println("texts on screen: " + texts);
		System.out.println("screen: " + png.getAbsolutePath());
	}

	/** runs what the main thread has queued while the app's requests come back */
	private static void settle(long millis) throws InterruptedException {
		// Alternates running the main looper's queued work with 50 ms sleeps, so work posted from
		// other threads during the wait gets run. The final idle runs whatever was posted during
		// the last sleep.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void collectTexts(View view, List<String> texts) {
		// A hidden or gone view is skipped together with all its children, so only texts a user
		// could see are kept.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Blank texts are dropped and the rest trimmed; for example, "  OK " becomes "OK".
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		// Depth-first in child order, so texts come out in the order the layouts hold them.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
