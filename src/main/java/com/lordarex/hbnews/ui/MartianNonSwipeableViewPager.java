package com.lordarex.hbnews.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home screen's tab pager: pages change only through the tab bar, never by swiping.
 */
public class MartianNonSwipeableViewPager extends ViewPager {

    public MartianNonSwipeableViewPager(Context context) {
        super(context);
    }

    public MartianNonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never intercepts, so touches still reach the views inside the pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Never consumes a touch, so a swipe cannot move the pager. setCurrentItem still can.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
