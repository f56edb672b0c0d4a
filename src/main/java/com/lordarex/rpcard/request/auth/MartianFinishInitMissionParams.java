package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Finishes the new-user withdraw mission, paying to the given real name.
 */
public class MartianFinishInitMissionParams extends MartianAuthParams {

  /**
   * This is the only field of its own; uid and token come from the base.
   */
  @QueryParam
  private String realname;

  public void setRealname(String realname) {
    this.realname = realname;
  }

  @Override
  public String getAuthMethod() {
    return "finish_init_mission.do";
  }
}
