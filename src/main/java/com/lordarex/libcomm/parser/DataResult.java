/*
 * Result that carries a typed payload, timestamped by the local clock.
 */
package com.lordarex.libcomm.parser;

public class DataResult<Data> extends Result {

	private Data data;

	public DataResult(Data data) {
		super(System.currentTimeMillis());
		this.data = data;
	}

	public Data getData() {
		return data;
	}
	
}
