// Stand-in for FrontiaWeixinShareActivity of the Baidu Frontia SDK (share service), which no
// package registry serves. The activity WeChat calls back after a share: it hands the intent to
// handleIntent and closes. No share service is reached here, so handleIntent handles nothing.
package com.baidu.frontia.activity.share;

import android.app.Activity;
import android.os.Bundle;

public class FrontiaWeixinShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
		finish();
	}

	protected boolean handleIntent() {
		return false;
	}
}
