package com.quamerio.shell.home_page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchHomeSmokeTest {

	@After
	public void tearDown() throws Exception {
		HomeLayouts.restore();
	}

	@Test
	public void all() throws Exception {
		BackendServer.ensureStarted();
		String[] layouts = System.getProperty("layouts", "3,6,8,9,10,11,12,13,18,19,21").split(",");
		for (String n : layouts) {
			try {
				HomeLayouts.use(RuntimeEnvironment.getApplication(), "layout" + n);
				Intent intent = HomeLayouts.homeIntent(RuntimeEnvironment.getApplication());
				Activity a = Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent).setup().get();
				HomeLayouts.settle(1500);
				List<String> texts = new ArrayList<String>();
				collect(a.getWindow().getDecorView(), texts);
				Object root = a instanceof AppsFragmentContainerActivity ? ((AppsFragmentContainerActivity) a).rootFragment : null;
				android.view.View vp = a.findViewById(com.quamerio.guoxuelian.R.id.homepage21_viewpage);
				if (vp != null) { HomeLayouts.settle(3000); System.out.println("PAGER " + ((android.support.v4.view.ViewPager) vp).getAdapter().getCount());
					java.lang.reflect.Field f = root.getClass().getDeclaredField("mHomePageinfor"); f.setAccessible(true); System.out.println("INFO " + f.get(root)); }
				System.out.println("LAYOUT " + n + " OK root=" + (root == null ? null : root.getClass().getSimpleName()) + " texts=" + texts);
			} catch (Throwable t) {
				System.out.println("LAYOUT " + n + " FAIL " + t);
				t.printStackTrace(System.out);
			}
		}
	}

	static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
