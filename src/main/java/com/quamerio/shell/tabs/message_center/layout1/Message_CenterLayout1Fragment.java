/*
 * Empty subclass that adds nothing to Message_CenterLayoutBaseFragment.
 */
package com.quamerio.shell.tabs.message_center.layout1;

import com.quamerio.base.tabs.message_center.Message_CenterLayoutBaseFragment;

public class Message_CenterLayout1Fragment extends
		Message_CenterLayoutBaseFragment {

}
