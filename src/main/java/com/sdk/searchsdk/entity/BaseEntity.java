package com.sdk.searchsdk.entity;

/**
 * The server's envelope: code 0 is success, data is the call's payload.
 */
public class BaseEntity {
    /**
     * Stays -1 unless set, so an envelope without a code never counts as success.
     */
    public int code = -1;
    public Object data;
}
