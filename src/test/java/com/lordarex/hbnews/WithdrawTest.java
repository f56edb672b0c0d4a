package com.lordarex.hbnews;

import static com.lordarex.hbnews.AppUser.text;
import static com.lordarex.hbnews.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordarex.hbnews.activity.MartianWithdrawActivity;
import com.lordarex.hbnews.activity.MartianWithdrawOrderListActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.activity.MartianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Withdrawing money to WeChat and deposit to Alipay, the device check the screen reports, and
 * 提现记录 listing both orders.
 * Nothing in the app opens the withdraw screen (its only starter, the withdraw popup, is opened
 * by nobody), so the test starts it from the home screen the way its own start() does.
 */
@RunWith(RobolectricTestRunner.class)
// the reward clock on Robolectric's; this sandbox has a stand-in of its own, so its users stay
// out of the other tests' ranks
@Config(instrumentedPackages = {"com.lordarex.rpauth"})
public class WithdrawTest {

    // Starts the screen as its start() does, then builds it from the intent asked for. The request
    // code equals the type: 20001 for money, 20003 for deposit.
    private static MartianWithdrawActivity open(Activity home, int type) {
        MartianWithdrawActivity.start((MartianActivity) home, type);
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(type, asked.requestCode);
        return Robolectric.buildActivity(MartianWithdrawActivity.class, asked.intent).setup().get();
    }

    @Test
    public void withdrawalsLowerTheBalanceAndListTheOrder() throws Exception {
        // An emulator's build fingerprint, set before launch so the screen's device check sees it
        // from the start.
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu:15/AP3A/1:userdebug/dev-keys");
        Activity home = AppStart.launch();
        AppUser.openTab(home, "我的");
        home.findViewById(R.id.ac_nickname).performClick();
        AppUser.loginByPhone(home, "13800138215");
        long uid = MartianConfigSingleton.getInstance().rpAuthManager.getAuthToken().getUid();
        // Balances are in cents: 500 shows as 5元 and 2000 as 20元 below.
        StubServer.credit(uid, "money", 500);
        StubServer.credit(uid, "deposit", 2000);
        int coins = StubServer.balance(uid)[0];

        // money to WeChat: the server takes it for review, 提现记录 lists the order
        final MartianWithdrawActivity money = open(home, 20001);
        waitFor(() -> "5元".equals(text(money, R.id.mymoney)) && money.findViewById(R.id.wd_radiobutton2).isShown());
        // an emulator: the screen reports it with the device id, and no coins are paid for it
        waitFor(() -> StubServer.reports().toString().contains("bt=1000"));
        // Coins are unchanged after the emulator report.
        assertEquals(coins, StubServer.balance(uid)[0]);
        money.findViewById(R.id.wd_radiobutton_weixin).performClick();
        money.findViewById(R.id.wd_radiobutton2).performClick();
        money.findViewById(R.id.md_withdraw_confirm).performClick();
        waitFor(() -> "审核中".equals(ShadowToast.getTextOfLatestToast()));
        // The money balance (index 1) drops from 500 to 400, so the option chosen takes 100.
        assertEquals(400, StubServer.balance(uid)[1]);
        money.findViewById(R.id.actionbar_share).performClick();
        Intent list = AppUser.started(money, MartianWithdrawOrderListActivity.class);
        ActivityController<MartianWithdrawOrderListActivity> ordersScreen =
                Robolectric.buildActivity(MartianWithdrawOrderListActivity.class, list).setup();
        final Activity orders = ordersScreen.get();
        waitFor(() -> AppUser.texts(orders.getWindow().getDecorView()).contains("审核中"));

        // deposit to Alipay: the server takes it for review
        final MartianWithdrawActivity deposit = open(home, 20003);
        waitFor(() -> "20元".equals(text(deposit, R.id.mymoney)) && deposit.findViewById(R.id.wd_radiobutton1).isShown());
        deposit.findViewById(R.id.wd_radiobutton_alipay).performClick();
        ((EditText) deposit.findViewById(R.id.alipay_name)).setText("张三");
        ((EditText) deposit.findViewById(R.id.alipay_account)).setText("zhangsan@example.com");
        ((EditText) deposit.findViewById(R.id.alipay_account_check)).setText("zhangsan@example.com");
        ((EditText) deposit.findViewById(R.id.alipay_phonenum)).setText("13800138215");
        deposit.findViewById(R.id.wd_radiobutton1).performClick();
        // Cleared so the wait below cannot pass on the money withdrawal's 审核中 toast.
        ShadowToast.reset();
        deposit.findViewById(R.id.md_withdraw_confirm).performClick();
        waitFor(() -> "审核中".equals(ShadowToast.getTextOfLatestToast()));
        // The deposit balance (index 2) drops from 2000 to 1000.
        assertEquals(1000, StubServer.balance(uid)[2]);
        assertTrue(StubServer.requests().toString().contains("realname="));
        // 提现记录 lists the deposit order beside the money one
        deposit.findViewById(R.id.actionbar_share).performClick();
        final Activity all = Robolectric.buildActivity(MartianWithdrawOrderListActivity.class,
                AppUser.started(deposit, MartianWithdrawOrderListActivity.class)).setup().get();
        waitFor(() -> AppUser.texts(all.getWindow().getDecorView()).contains("支付宝提现"));
        assertTrue(AppUser.texts(all.getWindow().getDecorView()).contains("微信提现"));
        // back on the first 提现记录, its one-page list loads again and shows the deposit order too
        ordersScreen.pause().stop().restart().resume();
        waitFor(() -> AppUser.texts(orders.getWindow().getDecorView()).contains("支付宝提现"));
    }
}
