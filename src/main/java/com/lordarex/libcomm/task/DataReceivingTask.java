/*
 * Loads data from a single input in the background, checks any payload, and routes the outcome to
 * the DataReceiver callbacks. The varargs doInBackground passes the first input, or null, to the
 * subclass's one-argument version. onPostExecute then calls onResultError or onDataReceived before
 * the superclass's own handling.
 */
package com.lordarex.libcomm.task;

import com.lordarex.libcomm.parser.DataResult;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;

public abstract class DataReceivingTask<Input, Data> extends LoadingTask<Input, Result> implements DataReceiver<Data> {

	@Override
	protected Result doInBackground(Input... vals) {
		Result result = doInBackground(vals != null && vals.length != 0 ? vals[0] : null);
		if (result instanceof DataResult<?>) {
			Data data = ((DataResult<Data>) result).getData();
			// A null payload, or a false from onPreDataRecieved, turns the outcome into an
			// invalid-data ErrorResult.
			if (data == null || !onPreDataRecieved(data)) {
				result = new ErrorResult(-1, "Data is invalid");
			}
		}
		return result;
	}

	protected abstract Result doInBackground(Input val);

	@Override
	protected void onPostExecute(Result result) {
		if (result instanceof ErrorResult) {
			this.onResultError((ErrorResult) result);
		} else if (result instanceof DataResult<?>) {
			Data data = ((DataResult<Data>) result).getData();
			onDataReceived(data);
		} else {
			// Any other Result subclass is rejected here, before super.onPostExecute runs.
			throw new UnknownError("Result class must be ErrorResult or DataResult");
		}

		super.onPostExecute(result);
	}

	public boolean onPreDataRecieved(Data data) {
		return true;
	}

	@Override
	public void onLoading(boolean loading) {
		showLoading(loading);
	}

	/**
	 * Runs the pre-execute, background and post-execute steps in that order on the calling thread.
	 */
	public Result executeBlocking(Input... param) {
		Result result;
		onPreExecute();
		result = doInBackground(param);
		onPostExecute(result);
		return result;
	}
}
