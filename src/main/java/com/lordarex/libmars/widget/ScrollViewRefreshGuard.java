/*
 * Decides whether a pull-to-refresh gesture may start, using a flag that a touch listener on the
 * wrapped ScrollView sets.
 */
package com.lordarex.libmars.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

public class ScrollViewRefreshGuard implements ViewDelegate {

    private boolean touched = false; // set when the scroll view is touched
    private ScrollView scrollView;

    public ScrollViewRefreshGuard(ScrollView scrollView) {
        this.scrollView = scrollView;
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the touch to the ScrollView's own handling.
                touched = true;
                return false;
            }
        });
    }

    @Override
    public boolean isReadyForPull(View view, float x, float y) {
        if (view.getScrollY() > 0)
            return false;
        else {
            if (scrollView.getScrollY() <= 0)
                return true;
            else {
                // When the scroll view is not at its top, a pull is allowed only if no touch
                // reached it since the last check; the flag is cleared so that the next call
                // allows it.
                boolean result = !touched;
                if (touched)
                    touched = false;
                return result;
            }
        }
    }

}
