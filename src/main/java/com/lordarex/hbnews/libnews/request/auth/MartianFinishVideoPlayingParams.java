package com.lordarex.hbnews.libnews.request.auth;

/**
 * Query parameters of the finish-video call: the same as the start-video call's, sent to the
 * finish path.
 */
public class MartianFinishVideoPlayingParams extends MartianStartVideoPlayingParams {

  @Override
  public String getAuthMethod() {
    // Only the path differs. ukey, url and duration are sent as for the start call.
    return "finish_video_playing.do";
  }
}
