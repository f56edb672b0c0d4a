// Stand-in for the Baidu Mobads SDK's native ad error codes.
package com.baidu.mobad.feeds;

/**
 * One code only; the SDK's enum has more.
 */
public enum NativeErrorCode {
  LOAD_AD_FAILED
}
