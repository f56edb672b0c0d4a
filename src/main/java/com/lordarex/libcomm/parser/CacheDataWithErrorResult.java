/*
 * Pairs a data payload with an ErrorResult, so both can be handed on together.
 */
package com.lordarex.libcomm.parser;

public class CacheDataWithErrorResult<Data> extends DataResult<Data> {

	private ErrorResult errorResult;

	public CacheDataWithErrorResult(Data data, ErrorResult errorResult) {
		super(data);
		this.errorResult = errorResult;
	}

	public ErrorResult getErrorResult() {
		return errorResult;
	}
	
}
