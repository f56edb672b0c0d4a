/*
 * Shows a live countdown in a text view. Each start method stores an absolute target time, removes
 * any pending tick and posts a new tick to the view's message queue. Each tick compares the target
 * with the device clock shifted by serverDiffTime. It either shows the remaining time formatted by
 * TimeUtils and reposts itself, or, once the target is reached, shows finishText and calls the
 * listener's callbacks. Set serverDiffTime before starting, because both the target and every tick
 * read it.
 */
package com.lordarex.libmars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lordarex.libmars.utils.TimeUtils;

public class CountdownTextView extends TextView {
    private long targetTime;
    private String finishText;
    private OnCountDownFinishListener finishListener;
    private long serverDiffTime = 0;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * timeMillis must be on the same shifted clock the ticks use. Removing before posting keeps a
     * single tick chain, so restarting never doubles the update rate.
     */
    public void startCountdown(long timeMillis) {
        targetTime = timeMillis;
        removeCallbacks(tickRunnable);
        post(tickRunnable);
    }

    public void startCountdownAfterOffset(long timeOffset, boolean removeLastCallback) {
        // Example: with serverDiffTime 2000 and timeOffset 60000, the target is device time plus
        // 62000 ms, so the first tick shows about 60 s remaining.
        targetTime = System.currentTimeMillis() + serverDiffTime + timeOffset;
        removeCallbacks(tickRunnable);
        post(tickRunnable);
    }

    public void startCountdownWithText(long timeMillis, String finishText) {
        // finishText keeps its value for later starts that do not set it.
        targetTime = timeMillis;
        this.finishText = finishText;
        removeCallbacks(tickRunnable);
        post(tickRunnable);
    }

    public void setServerDiffTime(long serverDiffTime) {
        this.serverDiffTime = serverDiffTime;
    }

    // Updates the remaining time once per second until the target time is reached
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis() + serverDiffTime;
            // A target already reached finishes on the first tick, without showing a remaining
            // time.
            if (targetTime <= now) {
                setText(finishText);
                if (finishListener != null) {
                    finishListener.onCountDownFinish(CountdownTextView.this);
                    finishListener.onCountDownFinished(CountdownTextView.this);
                    finishListener.onFinish(CountdownTextView.this);
                }
            } else {
                long offset = targetTime - now;
                setText(TimeUtils.formatDuration(offset));
                // The tick reposts only itself, so the chain ends when the countdown finishes, is
                // cancelled or the view is detached.
                postDelayed(tickRunnable, 1000);
            }
        }
    };

    public void cancelCountdown() {
        if (tickRunnable != null) {
            removeCallbacks(tickRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reattaching does not resume the countdown; a start method must be called again.
        removeCallbacks(tickRunnable);
    }

    /** The end of the countdown, under each of the names its listeners use. */
    public static interface OnCountDownFinishListener {
        /**
         * On finish the view calls onCountDownFinish, then onCountDownFinished, then onFinish, so
         * a listener overrides only the one it needs.
         */
        default void onCountDownFinish(CountdownTextView view) {
        }

        default void onCountDownFinished(CountdownTextView view) {
        }

        default void onFinish(CountdownTextView view) {
        }
    }
}
