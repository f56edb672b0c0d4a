/*
 * Receives data alone, or data along with the error that accompanied it.
 */
package com.lordarex.libcomm.task;

import com.lordarex.libcomm.result.ErrorResult;

public interface ResultCallback<Data> {
	
	void onResult(Data data);
	
	void onResult(Data data, ErrorResult errorResult);

}
