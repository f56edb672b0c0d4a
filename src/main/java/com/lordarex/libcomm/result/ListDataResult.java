/*
 * DataResult whose payload is a list, with getList casting it back.
 */
package com.lordarex.libcomm.result;

import java.util.List;

public class ListDataResult<E> extends DataResult {
	
	public ListDataResult(List<E> list) {
		super(list);
	}
	
	public List<E> getList() {
		return (List<E>) getData();
	}

}
