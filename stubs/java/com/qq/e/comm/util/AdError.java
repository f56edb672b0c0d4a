// Stand-in for the GDT (com.qq.e) ad SDK, which no registry serves: the error handed to "no ad"
// callbacks.
package com.qq.e.comm.util;

public class AdError {

  /** Code the stand-in reports: no ad to fill the slot. */
  public static final int NO_AD = 5004;

  private final int errorCode;
  private final String errorMsg;

  public AdError(int errorCode, String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMsg() {
    return errorMsg;
  }
}
