/*
 * Callbacks to vet and deliver a data payload, report loading state, and report errors.
 */
package com.lordarex.libcomm.task;

import com.lordarex.libcomm.parser.ErrorResult;

public interface DataReceiver<Data> {

	boolean onPreDataRecieved(Data data);

	void onDataReceived(Data data);

	void onLoading(boolean loading);

	void onResultError(ErrorResult errorResult);

}
