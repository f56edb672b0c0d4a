/*
 * Counts down on the detail screen by reposting itself on the activity's handler every second,
 * reading and writing the activity's shared countdownSeconds field.
 */
package com.drabevia.sdk.mdsdk;

/**
 * 倒计时器, 用于倒计时显示组件.
 **/
final class CountdownTicker implements Runnable {

    private MarketDetailActivity activity;

    CountdownTicker(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.countButton.setText(MarketDetailActivity.formatDuration(activity.countdownSeconds));
        // Zero is still shown but not reposted, which ends the chain.
        if (activity.countdownSeconds > 0) {
            activity.countdownSeconds--;
            activity.handler.postDelayed(this, 1000);
        }
    }
}
