// Stand-in for the Pangle (bytedance openadsdk) SDK's ad image.
package com.bytedance.sdk.openadsdk;

public interface TTImage {

  String getImageUrl();
}
