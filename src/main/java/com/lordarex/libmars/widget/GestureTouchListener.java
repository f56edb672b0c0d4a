/*
 * Turns touch events into left or right swipe callbacks. onTouch hands each event to a
 * GestureDetector, whose inner listener measures a fling and calls onSwipeRight or onSwipeLeft,
 * empty hooks that a subclass overrides.
 */
package com.lordarex.libmars.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {
	
	private final GestureDetector gestureDetector;
	
	public GestureTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new SwipeGestureListener());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	
	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}
	
	private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	    private static final int SWIPE_MIN_DISTANCE = 100;
	    private static final int SWIPE_MIN_VELOCITY = 100;

	    /**
	     * Returning true marks the down event as handled, so the view keeps receiving the rest of
	     * the gesture and onFling can fire.
	     */
	    @Override
	    public boolean onDown(MotionEvent e) {
	        return true;
	    }

	    @Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
	        if (e1 == null || e2 == null) 
	        	return false;

	        float dX = e2.getX() - e1.getX();
	        float dY = e2.getY() - e1.getY();

	        // Only horizontal flings count: the horizontal travel must exceed the vertical, and
	        // the distance and velocity must each pass 100. For example, dX=150, dY=40,
	        // velocityX=300 is a right swipe, while dX=80 fails.
	        if (Math.abs(dX) > Math.abs(dY)
	        		&& Math.abs(dX) > SWIPE_MIN_DISTANCE
	        		&& Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
	            if (dX > 0) {
	            	onSwipeRight();
	            } else {
	            	onSwipeLeft();
	            }

	            return true;
	        }
	        return false;
		}
	}
	
	public void onSwipeRight() { }
	public void onSwipeLeft() { }
	
}
