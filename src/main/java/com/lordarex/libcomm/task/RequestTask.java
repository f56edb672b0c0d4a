/*
 * Runs one typed request and turns its Result into listener calls: the payload of a DataResult is
 * vetted by onPreDataRecieved, then onPostExecute dispatches errors to onResultError and data to
 * onDataReceived. executeBlocking performs the same steps synchronously.
 */
package com.lordarex.libcomm.task;

import com.lordarex.libcomm.result.DataResult;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;

public abstract class RequestTask<Input, Data> extends LoadingAsyncTask implements RequestListener<Data> {

	public RequestTask() {
	}

	// Routes the untyped task callbacks to the typed versions below
	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackgroundResult((Input[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onPostExecute((Result) result);
	}
	
	protected abstract Result doInBackground(Input input);
	
	protected Result doInBackgroundResult(Input... params) {
		// Only the first input is used; none yields null.
		Result result = doInBackground(((params == null || params.length == 0) ? null : params[0]));
		if (result instanceof DataResult) {
			Data data = (Data) ((DataResult)result).getData();
			// A null payload or a false vote becomes ErrorResult(-1, "Data is invalid").
			if (data == null || !onPreDataRecieved(data)) {
				result = new ErrorResult(-1, "Data is invalid");
			}
		}
		return result;
	}
	
	protected void onPostExecute(Result result) {
		if (result instanceof ErrorResult) {
			onResultError((ErrorResult)result);
		} else if (result instanceof DataResult) {
			onDataReceived((Data) ((DataResult)result).getData());
		} else {
			// Reached for null too, since null matches neither check.
			throw new UnknownError("Result class must be ErrorResult or DataResult");
		}
		super.onPostExecute(result);
	}
	

	@Override
	public void onLoading(boolean isLoading) {
		showLoading(isLoading);
	}

	@Override
	public boolean onPreDataRecieved(Data result) {
		return true;
	}
	
	public Result executeBlocking(Input... params) {
		onPreExecute();
		Result result = doInBackgroundResult(params);
		onPostExecute(result);
		return result;
	}
	
}
