// Stand-in for PayTask of the Alipay SDK (billing), which no package registry serves.
// No payment can be made here: payV2 answers at once that the order is unpaid, with
// resultStatus "4000" (payment failed). Only a test's own call to setResultStatusForTest may give
// another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static final String UNPAID = "4000";
	private static volatile String sResultStatus = UNPAID;

	public PayTask(Activity activity) {
	}

	/** For tests only: the status payV2 answers with from now on; null restores unpaid. */
	public static void setResultStatusForTest(String resultStatus) {
		sResultStatus = resultStatus == null ? UNPAID : resultStatus;
	}

	/** Answers with the keys "resultStatus", "result" and "memo". */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		// orderInfo and isShowPayLoading go unused here; the Alipay SDK pays that order and may
		// show a loading view.
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", sResultStatus);
		result.put("result", "");
		result.put("memo", UNPAID.equals(sResultStatus) ? "no payment service here; the order is unpaid" : "");
		return result;
	}
}
