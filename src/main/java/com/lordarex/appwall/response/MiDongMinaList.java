/*
 * Wraps a list of MiDongMina as a public field with accessors, and the list stays null until it is
 * set.
 */
package com.lordarex.appwall.response;

import java.util.List;

public class MiDongMinaList {
    public List<MiDongMina> minaList;

    public List<MiDongMina> getMinaList() {
        return minaList;
    }

    public void setMinaList(List<MiDongMina> minaList) {
        this.minaList = minaList;
    }
}
