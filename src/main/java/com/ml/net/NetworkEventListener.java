/*
 * No-op callback; subclasses override performAction to get each NetworkEvent.
 */
package com.ml.net;

public class NetworkEventListener {
	public void performAction(NetworkEvent obj) {  
	}
}
