/*
 * Returns the start_fresh_video_watching_task.do path and adds no query fields.
 */
package com.lordarex.rpcard.request.auth;

public class MartianStartFreshVideoWatchingParams extends MartianAuthParams {

  @Override
  public String getAuthMethod() {
    return "start_fresh_video_watching_task.do";
  }
}
