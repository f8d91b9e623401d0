/*
 * AsyncTask base that makes publishProgress callable from outside, so other code can post progress
 * updates.
 */
package com.quamerio.apn.client;

import android.os.AsyncTask;

public abstract class  MyAsyncTask <Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	public void customUpdateProgress(Progress... progress) {
		publishProgress(progress);
	}
}
