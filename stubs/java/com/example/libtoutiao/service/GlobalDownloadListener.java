// Stand-in for the Pangle wrapper module's app-wide download listener (com.example.libtoutiao, not
// in the checkout). The ad SDK stand-in starts no downloads, so there is nothing to handle.
package com.example.libtoutiao.service;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;

public class GlobalDownloadListener implements TTGlobalAppDownloadListener {

  private final Context context;

  public GlobalDownloadListener(Context context) {
    this.context = context;
  }
}
