/*
 * Empty subclass that adds nothing to MessageDetailLayoutBaseFragment.
 */
package com.quamerio.shell.tabs.online_chat.base;

import com.quamerio.base.tabs.message_center.MessageDetailLayoutBaseFragment;

public class Online_ChatDetailLayoutBaseFragment extends
		MessageDetailLayoutBaseFragment {

}
