package com.lordarex.hbnews.libnews.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Query parameters of the start-video call: the video's key (a hash of its file url), the url
 * and its duration in seconds.
 */
public class MartianStartVideoPlayingParams extends RPNewsAuthParams {

  @QueryParam
  private String ukey;

  @QueryParam
  private String url;

  /**
   * Boxed so that an unset duration stays null, which getDuration reads as 0.
   */
  @QueryParam
  private Integer duration;

  public String getUkey() {
    return ukey;
  }

  public void setUkey(String ukey) {
    this.ukey = ukey;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Never null: 0 until a duration is set.
   */
  public int getDuration() {
    return duration == null ? 0 : duration;
  }

  public void setDuration(Integer duration) {
    this.duration = duration;
  }

  @Override
  public String getAuthMethod() {
    return "start_video_playing.do";
  }
}
