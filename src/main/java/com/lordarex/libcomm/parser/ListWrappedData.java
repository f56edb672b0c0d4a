/*
 * Abstract holder that exposes a list through a getter and setter pair.
 */
package com.lordarex.libcomm.parser;

import java.util.List;

public abstract class ListWrappedData<E> {

	public abstract List<E> getList();

	public abstract void setList(List<E> data);

}
