package com.lordarex.rpcard.request;

/**
 * Money of the new-user withdraw mission; uid and token when logged in.
 */
public class MartianGetInitMissionMoneyParams extends MartianAuthoptParams {

  @Override
  public String getAuthMethod() {
    // This has no query params of its own; only the inherited uid and token go out.
    return "get_init_mission_money.do";
  }
}
