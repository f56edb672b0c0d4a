// Stand-in for the Pangle (bytedance openadsdk) SDK's feed ad; the stand-in never delivers one.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
