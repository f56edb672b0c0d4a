package com.lordarex.rpcard.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * URL mission shown at a position of a screen; uid and token when logged in.
 */
public class UrlMissionParams extends MartianAuthoptParams {

  /**
   * This is boxed, so it stays null until setPosition is called.
   */
  @QueryParam
  private Integer position;

  public void setPosition(int position) {
    this.position = position;
  }

  @Override
  public String getAuthMethod() {
    return "get_url_mission.do";
  }
}
