package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Binds the Baidu push user and channel ids to the user.
 */
public class MartianBindBDPushTokenParams extends MartianRPAuthGetParams {

  /**
   * Through MartianRPAuthGetParams, AuthGetTask fills in uid and token; only the two push ids are
   * set here.
   */
  @QueryParam
  private String userId;

  @QueryParam
  private String channelId;

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  @Override
  public String getAuthMethod() {
    return "bind_bdpush_token.do";
  }
}
