// Stand-in for the Pangle wrapper module's ad type names (com.example.libtoutiao, not in the
// checkout).
package com.example.libtoutiao.ads;

public final class ToutiaoAdTypes {

  /** App type of a Pangle ad that brings its own view. */
  public static final String CUSTOM_VIEW_AD = "toutiao_custom_view";

  private ToutiaoAdTypes() {
  }
}
