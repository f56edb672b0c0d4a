// Stand-in for the Pangle (bytedance openadsdk) SDK's app-wide download callback. The app only
// hands one in (TTAdManager.setGlobalAppDownloadListener); no ad downloads happen, so it has no
// callbacks here.
package com.bytedance.sdk.openadsdk;

public interface TTGlobalAppDownloadListener {
}
