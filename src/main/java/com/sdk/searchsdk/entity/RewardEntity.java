package com.sdk.searchsdk.entity;

/**
 * How many rewarded searches the user has left.
 */
public class RewardEntity {
    /**
     * Parsed from the reward reply; 0 when missing or used up.
     */
    public int rewardRemainTime;
}
