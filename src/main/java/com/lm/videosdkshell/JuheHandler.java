package com.lm.videosdkshell;

/**
 * The handler of an SDK set up for an aggregated ("juhe") source; the messages are the same.
 */
class JuheHandler extends ShellHandler {
}
