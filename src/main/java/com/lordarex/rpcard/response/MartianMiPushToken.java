package com.lordarex.rpcard.response;

/**
 * Reply to the Xiaomi push binding.
 */
public class MartianMiPushToken {
}
