package com.sdk.searchsdk.entity;

/**
 * A search engine to send searches to: its name, its address to which the query is appended,
 * and its weight in random picks.
 */
public class PlatformEntity {
    public int pr;
    public String name;
    /**
     * The encoded query is appended as is, so this must end right where the query goes.
     */
    public String url;
}
