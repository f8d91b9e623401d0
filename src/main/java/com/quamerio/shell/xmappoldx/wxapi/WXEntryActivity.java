/*
 * Weixin share entry activity that hands intent handling to FrontiaWeixinShareActivity and returns
 * its result unchanged.
 */
package com.quamerio.shell.xmappoldx.wxapi;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

public class WXEntryActivity extends FrontiaWeixinShareActivity {
	@Override
	protected boolean handleIntent() {

		if (super.handleIntent()) {
			return true;
		} else {
			return false;
		}
	}
}
