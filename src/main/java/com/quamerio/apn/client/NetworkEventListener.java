/*
 * Base listener whose performAction does nothing; callers override it to receive the finished
 * NetworkEvent.
 */
package com.quamerio.apn.client;

import com.ml.net.NetworkEvent;

public class NetworkEventListener {
	public void performAction(NetworkEvent event){
		
	}
}
