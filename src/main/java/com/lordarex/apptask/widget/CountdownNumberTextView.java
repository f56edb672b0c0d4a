/*
 * Shows a per-second countdown as preText, a space and the remaining number, and tells a listener
 * when it reaches zero. startCountdown sets remainingSeconds and posts one runnable on the view's
 * own message queue. Each run shows the value, lowers it by one and posts itself again one second
 * later. Detaching from the window drops the pending run, so the count stops there and the
 * listener is not called.
 */
package com.lordarex.apptask.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CountdownNumberTextView extends AppCompatTextView {

    private String preText = "";
    private CountDownFinishListener listener;

    // 剩余秒数
    private int remainingSeconds = 0;

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // With startCountdown(3) the text reads 3, 2, 1, and then 0 about three seconds later,
            // when the listener fires; zero or negative input shows 0 and fires on the first run.
            if (remainingSeconds <= 0) {
                setText(preText + " " + "0");
                if (listener != null) {
                    listener.onCountDownFinish(CountdownNumberTextView.this);
                }
            } else {
                setText(preText + " " + String.valueOf(remainingSeconds));
                remainingSeconds--;
                postDelayed(countdownRunnable, 1000);
            }
        }
    };

    public CountdownNumberTextView(Context context) {
        super(context);
    }

    public CountdownNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPreText(String preText) {
        this.preText = preText;
    }

    public void startCountdown(int countDownSeconds) {
        remainingSeconds = countDownSeconds;
        // Dropping any pending run first keeps a single chain of runs alive; a restart without it
        // would tick twice per second.
        removeCallbacks(countdownRunnable);
        post(countdownRunnable);
    }

    public void setOnCountDownFinishListener(CountDownFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(countdownRunnable);
    }

    public interface CountDownFinishListener {
        void onCountDownFinish(CountdownNumberTextView textView);
    }

}
