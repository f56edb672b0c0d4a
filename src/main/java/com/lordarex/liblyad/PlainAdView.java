/*
 * Wraps any ordinary View in ViewWrapper without adding behaviour.
 */
package com.lordarex.liblyad;

import android.view.View;

import com.lordarex.apptask.data.ViewWrapper;

public class PlainAdView extends ViewWrapper {

    public PlainAdView(View view) {
        super(view);
    }

}
