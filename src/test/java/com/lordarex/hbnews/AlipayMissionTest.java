package com.lordarex.hbnews;

import static com.lordarex.hbnews.AppUser.shown;
import static com.lordarex.hbnews.AppUser.text;
import static com.lordarex.hbnews.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordarex.hbnews.activity.MartianAlipayMissionActivity;
import com.lordarex.libmars.activity.MartianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The Alipay phone-number mission. Nothing in the app opens its screen, so the test opens it
 * from the home screen with the screens' own launch helper, after logging in.
 */
@RunWith(RobolectricTestRunner.class)
// the reward clock on Robolectric's; this sandbox has a stand-in of its own, so its users stay
// out of the other tests' ranks
@Config(instrumentedPackages = {"com.lordarex.rpauth"})
public class AlipayMissionTest {

    @Test
    public void numberWithAlipayInstalledWithdrawsOnce() throws Exception {
        Activity home = AppStart.launch();
        AppUser.openTab(home, "我的");
        home.findViewById(R.id.ac_nickname).performClick();
        AppUser.loginByPhone(home, "13800138216");

        ((MartianActivity) home).openActivity(MartianAlipayMissionActivity.class);
        Intent intent = AppUser.started(home, MartianAlipayMissionActivity.class);
        Activity mission = Robolectric.buildActivity(MartianAlipayMissionActivity.class, intent).setup().get();
        assertEquals("1", text(mission, R.id.alipay_money));
        EditText phone = (EditText) mission.findViewById(R.id.alipay_phonenum);
        ViewGroup form = (ViewGroup) phone.getParent();
        // The withdraw button is taken as the view right after the phone field in the same parent.
        View withdraw = form.getChildAt(form.indexOfChild(phone) + 1);
        assertEquals("提现", ((TextView) withdraw).getText().toString());
        // A seven-digit number is refused with a toast.
        phone.setText("1380013");
        withdraw.performClick();
        assertEquals("错误的手机号格式", ShadowToast.getTextOfLatestToast());

        // without Alipay: the number is the one to register Alipay with
        phone.setText("13900139216");
        withdraw.performClick();
        waitFor(() -> shown(R.id.alipay_desc) != null);
        assertTrue(((TextView) shown(R.id.alipay_desc)).getText().toString().contains("13900139216"));
        shown(R.id.rd_close).performClick();

        // with Alipay: the real name, then the payout
        AppUser.installLaunchable("com.eg.android.AlipayGphone");
        withdraw.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) check.findViewById(R.id.realname)).setText("张三");
        check.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(R.id.alipay_install) != null
                && "跳转到支付宝".equals(((TextView) shown(R.id.alipay_install)).getText().toString()));
        // The payout request reached the server.
        assertTrue(StubServer.requests().toString().contains("withdraw_alipay_mission_money.do"));

        // a second payout is refused
        shown(R.id.rd_close).performClick();
        withdraw.performClick();
        // A new dialog, not the earlier one, shows that the second attempt reached the real-name
        // check again.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != check);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal comes from the server's answer, so the toast is waited for.
        waitFor(() -> "提现失败：已经领取过了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
