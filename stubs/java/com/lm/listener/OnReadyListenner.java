// Stand-in for the lm video-ad SDK's "ads ready" callback (com.lm.listener), which no registry
// serves. The SDK reports through the Handler given to AdSdkCore.registerReadyHandler
// (AdSdkCore.MSG_READY); the app's handler forwards to this listener.
package com.lm.listener;

public interface OnReadyListenner {

  void onReady();
}
