/*
 * Callback that receives the new scroll offsets together with the previous ones.
 */
package com.lordarex.libmars.widget;

public interface  OnScrollChangedListener
{
    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
