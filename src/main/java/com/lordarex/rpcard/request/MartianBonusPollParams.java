package com.lordarex.rpcard.request;

/**
 * A MartianAuthoptParams subclass whose only job is to return the bonus_pool.do auth method.
 */
public class MartianBonusPollParams extends MartianAuthoptParams {
  @Override
  public String getAuthMethod() {
    return "bonus_pool.do";
  }
}
