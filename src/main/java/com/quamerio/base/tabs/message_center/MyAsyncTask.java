/*
 * Exposes AsyncTask's protected publishProgress through a public method, so code outside the task
 * can post progress.
 */
package com.quamerio.base.tabs.message_center;

import android.os.AsyncTask;

public abstract class MyAsyncTask <Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{
	
	public void customUpdateProgress(Progress... values) {
		super.publishProgress(values);
	}
}
