/*
 * Specializes the deposit withdrawal screen: sharing opens the withdraw order list for "DEPOSIT",
 * and withdrawing opens the forced-share screen with the amount.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpcard.activity.MartianDepositAlipayWithdrawActivity;

public class  MartianAccountDepositAlipayWithdrawActivity extends MartianDepositAlipayWithdrawActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void share(boolean isDeposit) {
        MartianWithdrawOrderListActivity.launch(this, "DEPOSIT", isDeposit);
    }
    @Override
    public void withdraw(int money) {
        // The current time from RPAuthManager2 goes under the force-share key next to the amount,
        // and the screen is launched with request code 0.
        long time = RPAuthManager2.getCurrentTime();
        Bundle bundle = new Bundle();
        bundle.putLong("INTENT_WITHDRAW_FORCE_SHARE", time);
        bundle.putInt("INTENT_WITHDRAW_SHARE_MONEY", money);
        launchActivity(MartianWithdrawForceShareActivity.class, bundle, 0);
    }
}
