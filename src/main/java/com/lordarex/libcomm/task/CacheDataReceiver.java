/*
 * Callbacks for data that arrives on its own or together with an error result.
 */
package com.lordarex.libcomm.task;

import com.lordarex.libcomm.parser.ErrorResult;

public interface CacheDataReceiver<Data> {

	void onDataLoaded(Data data);

	void onDataLoadedWithError(Data data, ErrorResult errorResult);

}
