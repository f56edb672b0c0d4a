package com.lm.videosdkshell;

/**
 * The handler of an SDK set up with channel keys; the messages are the same.
 */
class ChannelHandler extends ShellHandler {
}
