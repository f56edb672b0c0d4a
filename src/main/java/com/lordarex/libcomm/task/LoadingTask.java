package com.lordarex.libcomm.task;

import android.os.AsyncTask;

/**
 * AsyncTask that shows loading from the start of a run until its result or cancel.
 */
public abstract class LoadingTask<Input, Result> extends AsyncTask<Input, Void, Result> {

	@Override
	protected void onPreExecute() {
		showLoading(true);
	}

	@Override
	protected void onPostExecute(Result result) {
		showLoading(false);
	}

	@Override
	protected void onCancelled() {
		// After a cancel, onPostExecute is not called, so loading is also hidden here. Overrides
		// must keep these super calls.
		showLoading(false);
	}

	protected abstract void showLoading(boolean show);

}
