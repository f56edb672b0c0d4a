// Stand-in for the lm video-ad SDK's playback callback (com.lm.listener), which no registry
// serves. The SDK reports through the Handler given to AdSdkCore.play/playJuhe
// (AdSdkCore.MSG_PLAY_FINISHED, AdSdkCore.MSG_PLAY_FAILED); the app's handler forwards to this
// listener.
package com.lm.listener;

public interface OnPlayListenner {

  void onPlayFinished();

  void onPlayFailed(String reason);
}
