/*
 * Dialog listener that finishes the market detail activity whichever button is pressed, so confirm
 * and cancel lead to the same result.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.market.TaskDialogListener;

/**
 * 弹框回调：确认或取消都直接关闭页面
 */
final class FinishActivityListener implements TaskDialogListener {

    private MarketDetailActivity activity;

    FinishActivityListener(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.finish();
    }

    @Override
    public final void onCancel() {
        activity.finish();
    }
}
