/*
 * Closes the TipActivity on any touch; returning false leaves the event unconsumed, so the view
 * still receives it.
 */
package com.drabevia.sdk.mdsdk;

import android.view.MotionEvent;
import android.view.View;

final class TipTouchListener implements View.OnTouchListener {
    private TipActivity activity;

    TipTouchListener(TipActivity tipActivity) { this.activity = tipActivity; }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.finish();
        return false;
    }
}
