package com.elrolor.libsupport;

import java.util.List;

/**
 * Local store of list items that CachedListTask merges server pages into and reads pages from;
 * its owner hands one in.
 */
public interface ListCache<E> {

    void insertOrUpdate(List<E> items);

    /**
     * Adds to items up to count rows from startIndex that match the where clause, whose '?' marks
     * take args in order.
     */
    void load(List<E> items, int startIndex, int count, String where, List<String> args);

}
