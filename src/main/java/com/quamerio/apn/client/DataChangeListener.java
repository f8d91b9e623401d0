/*
 * Callback receiving one argument; MessageDBFileRepo calls it after its rows change.
 */
package com.quamerio.apn.client;

public interface DataChangeListener {
	void actionPerform(Object Arg) ;
}
