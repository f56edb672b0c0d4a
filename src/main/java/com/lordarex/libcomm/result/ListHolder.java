/*
 * Abstract list container; CachedListTask replaces its list with cached pages.
 */
package com.lordarex.libcomm.result;

import java.util.List;

public abstract class ListHolder<E> {

    public abstract void setList(List<E> list);
    public abstract List<E> getList();
    
}
