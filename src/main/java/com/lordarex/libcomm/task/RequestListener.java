/*
 * Callbacks RequestTask uses to report loading, vet decoded data, and deliver data or errors.
 */
package com.lordarex.libcomm.task;

import com.lordarex.libcomm.result.ErrorResult;

public interface RequestListener<Data> {
	
	void onLoading(boolean isLoading);
	
	boolean onPreDataRecieved(Data result);
	
	void onDataReceived(Data result);
	
	void onResultError(ErrorResult result);

}
