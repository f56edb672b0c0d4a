/*
 * Request params extending MartianAuthoptParams; they only supply the bonus pool rank auth method
 * path.
 */
package com.lordarex.rpcard.request;

public class BonusPollRankParams extends MartianAuthoptParams {
  @Override
  public String getAuthMethod() {
    return "bonus_pool/rank.do";
  }
}
