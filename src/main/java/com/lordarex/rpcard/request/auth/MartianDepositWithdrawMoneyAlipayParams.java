package com.lordarex.rpcard.request.auth;

/**
 * Withdraws money (cents) from the deposit to an Alipay account: the balance withdrawal's
 * fields, sent to the deposit path.
 */
public class MartianDepositWithdrawMoneyAlipayParams extends MartianWithdrawMoneyAlipayParams {

  /**
   * Only the path differs from MartianWithdrawMoneyAlipayParams.
   */
  @Override
  public String getAuthMethod() {
    return "withdraw_deposit_alipay.do";
  }
}
