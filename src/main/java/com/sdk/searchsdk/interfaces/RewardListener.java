package com.sdk.searchsdk.interfaces;

/**
 * Told every full hour to refresh the shown reward count.
 */
public interface RewardListener {
    /**
     * Carries no count; the listener must look up the new value itself.
     */
    void updateRewardCount();
}
