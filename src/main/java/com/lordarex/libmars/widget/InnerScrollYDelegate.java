/*
 * A pull-to-refresh ViewDelegate for a layout that holds an inner ScrollView. It allows a pull
 * only when the checked view is at its top. When a touch landed while the inner ScrollView was
 * scrolled down, it refuses once.
 */
package com.lordarex.libmars.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

public class InnerScrollYDelegate implements ViewDelegate {

	private boolean isTouch = false;
	private ScrollView sv;

	public InnerScrollYDelegate(ScrollView sv) {
		this.sv = sv;
		// The listener returns false so that the ScrollView still handles the touch itself; it
		// only sets isTouch.
		sv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTouch = true;
				return false;
			}
		});
	}
	
	@Override
	public boolean isReadyForPull(View view, float x, float y) {
		if (view.getScrollY() <= 0) {
			// With the inner view scrolled and a touch pending, the flag is cleared and only this
			// one check is refused, so the next check can return true.
			if (sv.getScrollY() > 0 && isTouch) {
				isTouch = false;
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

}
