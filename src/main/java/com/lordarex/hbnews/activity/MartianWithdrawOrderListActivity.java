package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.libmars.activity.MartianActivity;

/**
 * The withdraw order list opened after a withdrawal (or from its "提现记录" link): the all-orders
 * screen, started with the withdraw type.
 */
public class MartianWithdrawOrderListActivity extends MartianAllWithdrawOrderListActivity {

  public final static String WITHDRAW_SUCCESS_KEY = "WITHDRAW_SUCCESS";

  /**
   * type is "MONEY" or "DEPOSIT"; afterWithdraw is true when a withdrawal has just been sent.
   */
  public static void launch(MartianActivity activity, String type, boolean afterWithdraw) {
    Bundle bundle = new Bundle();
    // The all-orders screen reads this key to choose which orders to list: "MONEY" or "DEPOSIT".
    bundle.putString(WITHDRAW_TYPE_KEY, type);
    bundle.putBoolean(WITHDRAW_SUCCESS_KEY, afterWithdraw);
    activity.startActivity(MartianWithdrawOrderListActivity.class, bundle);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only on first creation, so a rotation or restore does not show the submitted message again.
    if (savedInstanceState == null && getBooleanExtra(WITHDRAW_SUCCESS_KEY, false)) {
      showMsg("提现申请已提交，请等待审核");
    }
  }
}
