package com.sdk.searchsdk.interfaces;

import com.sdk.searchsdk.entity.RewardEntity;

public interface RewardCallback {
    /**
     * ReportManager calls it only with a non-null entity; failed requests never call it.
     */
    void onReward(RewardEntity rewardEntity);
}
