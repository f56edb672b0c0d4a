package com.sdk.searchsdk.entity;

/**
 * A word the server pins to a position of the hot-word list.
 */
public class FixedPositionEntity {
}
