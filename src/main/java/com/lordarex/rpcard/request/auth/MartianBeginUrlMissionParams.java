package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Starts a URL mission, named by its hash.
 */
public class MartianBeginUrlMissionParams extends MartianAuthParams {

  @QueryParam
  private String hash;

  /**
   * The hash stays null until setHash is called.
   */
  public void setHash(String hash) {
    this.hash = hash;
  }

  @Override
  public String getAuthMethod() {
    return "begin_url_mission.do";
  }
}
