package com.lordarex.rpcard.response;

/**
 * Reply to the Baidu push binding.
 */
public class MartianBDPushToken {
}
