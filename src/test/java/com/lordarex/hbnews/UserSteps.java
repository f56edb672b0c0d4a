package com.lordarex.hbnews;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lordarex.rpcard.activity.MartianLoginActivity;
import com.lordarex.rpcard.activity.MartianPhonePopupLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What a user does in several jobs: wait for the screen, pick a tab, log in through the popup. */
final class UserSteps {

    private UserSteps() {
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home screen's bottom tab with the given title. */
    static void openTab(Activity home, String title) {
        ViewGroup tabs = home.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppStart.texts(tabs.getChildAt(i), texts);
            if (texts.contains(title)) {
                tabs.getChildAt(i).performClick();
                AppStart.run(0);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * The login popup that the host just opened: the user picks phone login, asks for the SMS
     * code, types it and logs in; each screen's answer goes back to the one that opened it.
     */
    static void loginThroughPopup(Activity host, final String phone) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        while (asked != null && !MartianPhonePopupLoginActivity.class.getName()
                .equals(asked.intent.getComponent().getClassName())) {
            asked = shadowOf(host).getNextStartedActivityForResult();
        }
        assertTrue("no login popup", asked != null);
        Activity popup = Robolectric.buildActivity(MartianPhonePopupLoginActivity.class, asked.intent)
                .setup().get();
        popup.findViewById(R.id.account_login_phone).performClick();
        ShadowActivity.IntentForResult phoneLogin = shadowOf(popup).getNextStartedActivityForResult();
        final Activity login = Robolectric.buildActivity(MartianLoginActivity.class, phoneLogin.intent)
                .setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> StubServer.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.login_code)).setText(StubServer.lastSmsCode(phone));
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        shadowOf(popup).receiveResult(phoneLogin.intent, shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
        assertTrue(popup.isFinishing());
        shadowOf(host).receiveResult(asked.intent, shadowOf(popup).getResultCode(),
                shadowOf(popup).getResultIntent());
        AppStart.run(0);
    }

    /** The next screen the given one opened, skipping others, or null. */
    static Intent nextStarted(Activity from, Class<? extends Activity> screen) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null;
                i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
