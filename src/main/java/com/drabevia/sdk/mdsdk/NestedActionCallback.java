/*
 * Runs the market start sequence after the permission check, matching the direct branch of
 * MarketActionCallback step for step, so any change to one sequence must be copied to the other.
 */
package com.drabevia.sdk.mdsdk;

import com.drabevia.sdk.mdsdk.market.MarketDialog;

/**
 * 权限检查通过后打开应用市场搜索
 */
final class NestedActionCallback implements Action {
    private MarketActionCallback parent;

    NestedActionCallback(MarketActionCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onConfirm() {
        parent.activity.openMarketSearch(parent.activity.keyword, parent.activity.taskInfo.getPackageName());
        parent.activity.startCountdown();
        parent.activity.startTimeout();
        if (MarketDialog.hasOverlayPermission(parent.activity)) { //有悬浮窗权限时显示操作提示悬浮窗
            parent.activity.startFloatWindow();
        }
        parent.activity.marketInstaller.start();
    }
}
