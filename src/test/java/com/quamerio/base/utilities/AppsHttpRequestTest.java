package com.quamerio.base.utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quamerio.apn.client.PushServer;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.shell.home_page.HomeLayouts;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * A request object answers only its latest request, even when two are sent in the same millisecond
 * (as the order detail asks for its order from onCreateView, then again from onResume); a post
 * with no parameter map is sent and answered.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsHttpRequestTest {

	@Test
	public void answersOnlyTheLatestOfTwoRequestsSentInOneMillisecond() throws Exception {
		BackendServer.ensureStarted();
		Context app = RuntimeEnvironment.getApplication();
		String server = AppsDataInfo.getInstance(app).getServer() + "/wc_mg/";
		List<String> answers;
		long before;
		do { // until both go in one millisecond
			answers = new CopyOnWriteArrayList<String>();
			AppsHttpRequest request = new AppsHttpRequest(app);
			before = System.currentTimeMillis();
			request.post(listener(answers), server + "tabs_getAppInfo.action", new HashMap<String, String>());
			request.post(listener(answers), server + "tabs_getAppInfo.action", new HashMap<String, String>());
		} while (System.currentTimeMillis() != before);
		final List<String> got = answers;
		PushServer.waitFor("an answer", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return !got.isEmpty();
			}
		});
		HomeLayouts.settle(1000); // the other request's answer has come by now
		assertEquals(1, answers.size());
		assertEquals(server + "tabs_getAppInfo.action", answers.get(0).split(" ")[0]);
	}

	@Test
	public void postWithoutParametersIsAnswered() throws Exception {
		BackendServer.ensureStarted();
		Context app = RuntimeEnvironment.getApplication();
		String url = AppsDataInfo.getInstance(app).getServer() + "/wc_mg/tabs_getAppInfo.action";
		final List<String> answers = new CopyOnWriteArrayList<String>();
		new AppsHttpRequest(app).post(listener(answers), url, null);
		PushServer.waitFor("an answer", 10000, new Callable<Boolean>() {
			public Boolean call() {
				return !answers.isEmpty();
			}
		});
		assertEquals(url, answers.get(0).split(" ")[0]);
	}

	private static AppsHttpRequest.AppsHttpRequestListener listener(final List<String> answers) {
		return new AppsHttpRequest.AppsHttpRequestListener() {
			public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
				answers.add(action + " " + responseData);
			}

			public void httpRequestDidFail(AppsHttpRequest request, String error) {
				answers.add("failed " + error);
			}
		};
	}
}
