/*
 * Data result holding a list; getList casts the raw payload back.
 */
package com.lordarex.libcomm.parser;

import java.util.List;

public class ListResult<E> extends DataResult {

	public ListResult(List<E> data) {
		super(data);
	}
	
	public List<E> getList() {
		return (List<E>) getData();
	}

}
