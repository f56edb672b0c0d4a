// Stand-in for the Pangle (bytedance openadsdk) SDK's constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

  /** Interaction type of an ad whose click downloads an app. */
  int INTERACTION_TYPE_DOWNLOAD = 4;
}
