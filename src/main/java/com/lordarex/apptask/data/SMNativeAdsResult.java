package com.lordarex.apptask.data;

import java.util.List;

/**
 * snmi native ads answer: {code (0 = ok), count, ads:[...]}.
 */
public class SMNativeAdsResult {

  /**
   * The -1 default means an answer without a code is not taken as ok.
   */
  private int code = -1;
  private int count;
  private List<SMNativeAds> ads;

  public int getCode() {
    return code;
  }

  public int getCount() {
    return count;
  }

  public List<SMNativeAds> getAds() {
    return ads;
  }
}
