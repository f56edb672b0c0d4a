package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Finishes a URL mission, named by its hash.
 */
public class MartianFinishUrlMissionParams extends MartianAuthParams {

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
    return "finish_url_mission.do";
  }
}
