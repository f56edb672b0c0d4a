// Stand-in for the GDT (com.qq.e) ad SDK's express ad size; -1 and -2 stand for full width and
// automatic height.
package com.qq.e.ads.nativ;

public class ADSize {

  private final int width;
  private final int height;

  public ADSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
