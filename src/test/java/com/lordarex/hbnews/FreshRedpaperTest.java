package com.lordarex.hbnews;

import static com.lordarex.hbnews.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lordarex.hbnews.application.MartianConfigSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The floating new-user red packet on the home screen: a logged-in user claims it once. */
@RunWith(RobolectricTestRunner.class)
public class FreshRedpaperTest {

    @Test
    public void freshRedpaperIsClaimedOnceIntoTheMoneyAccount() throws Exception {
        Activity home = AppStart.launch();
        AppUser.openTab(home, "我的");
        home.findViewById(R.id.ac_nickname).performClick();
        AppUser.loginByPhone(home, "13800138123");
        final MartianConfigSingleton app = MartianConfigSingleton.getInstance();
        final long uid = app.rpAuthManager.getAuthToken().getUid();
        waitFor(() -> app.getRpAccount() != null);
        int[] before = StubServer.balance(uid);

        home.findViewById(R.id.news_fresh_rc).performClick();
        // idle() runs the main-thread tasks already due, without moving the clock, so the offer
        // dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.rd_grab).performClick();
        waitFor(() -> app.getRpAccount().getFreshRedpaper() == 0);
        shadowOf(Looper.getMainLooper()).idle();

        // coins and deposit grow on the server and in the cached account alike
        int[] after = StubServer.balance(uid);
        // Entry 0 is coins and entry 2 is deposit, as the comparisons with getCoins and getDeposit
        // below show.
        assertTrue(after[0] > before[0] && after[2] > before[2]);
        assertEquals(after[0], app.getRpAccount().getCoins());
        assertEquals(after[2], app.getRpAccount().getDeposit());
        // and the account tab shows the new coins
        assertEquals(String.valueOf(after[0]),
                ((TextView) home.findViewById(R.id.martian_account_coins)).getText().toString());
        // The offer has been replaced by a new dialog, the one holding grab_money.
        Dialog grabbed = ShadowDialog.getLatestDialog();
        assertTrue(grabbed != offer && grabbed.findViewById(R.id.grab_money) != null);

        // a second tap finds no packet left
        home.findViewById(R.id.news_fresh_rc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap opens no dialog. The latest is still the result one, and only a toast
        // answers.
        assertEquals(grabbed, ShadowDialog.getLatestDialog());
        assertEquals("您已领取过新手红包", ShadowToast.getTextOfLatestToast());
    }
}
