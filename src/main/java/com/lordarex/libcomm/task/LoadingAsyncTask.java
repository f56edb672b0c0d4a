package com.lordarex.libcomm.task;

import android.os.AsyncTask;

/**
 * Untyped AsyncTask that shows loading from the start of a run until its result or cancel.
 */
public abstract class LoadingAsyncTask extends AsyncTask {

	@Override
	protected void onPreExecute() {
		showLoading(true);
	}

	@Override
	protected void onPostExecute(Object result) {
		showLoading(false);
	}

	@Override
	protected void onCancelled() {
		// After a cancel, onPostExecute is not called, so loading is also turned off here.
		showLoading(false);
	}

	public void executeParallel(Object[] params) {
		// Runs on the shared thread pool instead of the serial default, so several tasks may run
		// at once.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	protected abstract void showLoading(boolean show);

}
