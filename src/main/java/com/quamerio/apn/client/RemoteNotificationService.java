/*
 * Declares the four calls, plus a Stub that turns each incoming transaction code into a call on
 * the service's implementation. The Stub writes replies in aidl's layout: writeNoException first,
 * then the result. An Intent result is preceded by 1, and a null one is written as a lone 0.
 */
package com.quamerio.apn.client;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface the push service offers to a client that binds to it (as the aidl tool would
 * write it for RemoteNotificationService.aidl): the service's intent, whether it runs, connect and
 * disconnect.
 */
public interface RemoteNotificationService extends IInterface {

	Intent getIntent() throws RemoteException;

	boolean isStarted() throws RemoteException;

	void connect() throws RemoteException;

	void disconnect() throws RemoteException;

	/** The service side: a Binder that runs each call on the implementation. */
	public static abstract class Stub extends Binder implements RemoteNotificationService {

		/**
		 * attachInterface registers this token, and enforceInterface checks it. A caller must
		 * write this exact token first, or the call is rejected with an exception.
		 */
		static final String DESCRIPTOR = "com.quamerio.apn.client.RemoteNotificationService";

		/**
		 * The caller's codes must match these: getIntent is FIRST_CALL_TRANSACTION (1), and the
		 * other calls follow at +1, +2 and +3.
		 */
		static final int TRANSACTION_getIntent = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_isStarted = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			// With the interface attached, queryLocalInterface returns this Stub, so a caller in
			// the same process calls it directly without parcels.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				// Answers the descriptor query that every Binder supports, without an
				// enforceInterface check.
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getIntent: {
				data.enforceInterface(DESCRIPTOR);
				Intent result = getIntent();
				reply.writeNoException();
				if (result != null) {
					// 1 tells the reader that an Intent follows; 0 stands for null.
					reply.writeInt(1);
					result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_isStarted: {
				data.enforceInterface(DESCRIPTOR);
				boolean result = isStarted();
				reply.writeNoException();
				// A boolean travels as an int: 1 for true, 0 for false.
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			case TRANSACTION_connect:
				data.enforceInterface(DESCRIPTOR);
				connect();
				reply.writeNoException();
				return true;
			case TRANSACTION_disconnect:
				data.enforceInterface(DESCRIPTOR);
				disconnect();
				reply.writeNoException();
				return true;
			}
			// Codes not handled above go to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
