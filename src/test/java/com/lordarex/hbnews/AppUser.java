package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrolor.libweixin.WeixinApi;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.wxapi.WXEntryActivity;
import com.lordarex.rpcard.activity.MartianLoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lordarex.rpcard.activity.MartianPhonePopupLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What a user does on the home screen in several jobs: taps a tab, logs in through the popup;
 * and what the tests of every package wait with and set the phone up with.
 */
public final class AppUser {

    private AppUser() {
    }

    /** Runs the main thread until done holds, with the background work beside it. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // With a zero step only main-thread tasks already due run. Delayed posts stay pending
        // because the looper clock never moves.
        waitFor(Duration.ZERO, done);
    }

    /** The same, the main thread's clock moving on by the given step each round. */
    public static void waitFor(Duration step, Callable<Boolean> done) throws Exception {
        // The 15-second limit is wall-clock time, not the looper's clock, so a condition that
        // never holds fails the test with "timed out" instead of hanging it. done is checked
        // before the first round, so a condition that already holds returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor runs every main-looper task due within the step and moves the clock by it.
            // Background threads keep running meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            // The pause gives background work, such as requests to the stub server, time to post
            // its results back to the main thread.
            Thread.sleep(20);
        }
    }

    /** The phone has the app of this package, with a launcher screen. */
    public static void installLaunchable(String packageName) {
        // This registers a package, plus an activity named after it with ".Main" (for
        // "com.example", that is "com.example.Main"). The MAIN/LAUNCHER filter makes a launch
        // intent for the package resolve.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        // If the package is installed twice, no second launcher activity is added.
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** Taps the bottom tab with the given title. */
    static void openTab(Activity home, String title) {
        // Every child of the tab strip must hold an R.id.tab_textview. The title must match its
        // text exactly; if no tab matches, the test fails.
        ViewGroup tabs = home.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView text = tabs.getChildAt(i).findViewById(R.id.tab_textview);
            if (title.equals(text.getText().toString())) {
                tabs.getChildAt(i).performClick();
                AppStart.run(100);
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The screen the given one started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Robolectric hands out started intents in order and removes each one it returns. If the
        // screen started anything else first, the class check fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the new screen through create, start, resume and visible, as a real launch
        // does.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The login popup that the given screen opened for a result: the user picks phone login, asks
     * for the SMS code, types it in; the popup's answer goes back to the screen.
     */
    public static void loginByPhone(Activity host, final String phone) throws Exception {
        // The host's next start-for-result must be the popup. Its intent is kept so the result can
        // be routed back to the host.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MartianPhonePopupLoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        MartianPhonePopupLoginActivity popup =
                Robolectric.buildActivity(MartianPhonePopupLoginActivity.class, asked.intent).setup().get();
        // Phone login opens MartianLoginActivity for a result, this time from the popup rather
        // than from the host.
        popup.findViewById(R.id.account_login_phone).performClick();
        ShadowActivity.IntentForResult phoneAsked = shadowOf(popup).getNextStartedActivityForResult();
        MartianLoginActivity login =
                Robolectric.buildActivity(MartianLoginActivity.class, phoneAsked.intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        // The code request runs in the background. The stub server records the last code per
        // phone, and the test waits for it before typing it in.
        login.findViewById(R.id.login_get_code).performClick();
        waitFor(() -> StubServer.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.login_code)).setText(StubServer.lastSmsCode(phone));
        login.findViewById(R.id.login_button).performClick();
        // Results go back innermost first: login to popup, then popup to host. In the other order
        // the host would see the popup's result before the popup had the login's.
        waitFor(login::isFinishing);
        answer(popup, phoneAsked, login);
        answer(host, asked, popup);
    }

    /** Hands a finished screen's result to the screen that asked for it. */
    static void answer(Activity host, ShadowActivity.IntentForResult asked, Activity done) {
        // The finished screen must already be finishing. receiveResult uses the intent that was
        // started to find the request code the host asked with.
        assertTrue(done.isFinishing());
        ShadowActivity result = shadowOf(done);
        shadowOf(host).receiveResult(asked.intent, result.getResultCode(), result.getResultIntent());
        AppStart.run(0);
    }

    /**
     * Plays the WeChat app: it takes the app's requests, and its answers reach the app's
     * WXEntryActivity in an intent, as WeChat starts it.
     */
    static void installWeChat() throws Exception {
        // WeixinApi's private field "api" is replaced by reflection. If that field is renamed,
        // this throws NoSuchFieldException.
        WeixinApi weixin = WeixinApi.getInstance();
        Field api = WeixinApi.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(weixin, Proxy.newProxyInstance(AppUser.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // handleIntent(intent, handler) rebuilds the response from the extras that
                    // weChatAnswers wrote with toBundle. The command type chooses an auth response
                    // or a share response.
                    if (method.getName().equals("handleIntent")) {
                        Bundle extras = ((Intent) args[0]).getExtras();
                        BaseResp resp = extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH
                                ? new SendAuth.Resp(extras) : new SendMessageToWX.Resp(extras);
                        ((IWXAPIEventHandler) args[1]).onResp(resp);
                        return true;
                    }
                    // Every other method returning boolean reports success, so registering or
                    // sending requests goes ahead. Methods of other return types get null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
    }

    /** WeChat answers the last request with the given response. */
    static void weChatAnswers(BaseResp resp) {
        // The response is written into extras and delivered by creating WXEntryActivity with them,
        // as WeChat's own launch would. The proxy from installWeChat is what turns them back into
        // a response.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtras(extras);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        AppStart.run(0);
    }

    /**
     * From the account tab: logs in by phone, then claims the home screen's new-user red packet
     * (coins and deposit). Returns the user's id.
     */
    static long loginAndClaimFreshRedpaper(Activity home, String phone) throws Exception {
        // Tapping the nickname while logged out starts the login popup for a result. loginByPhone
        // expects it as home's next start-for-result.
        openTab(home, "我的");
        home.findViewById(R.id.ac_nickname).performClick();
        loginByPhone(home, phone);
        final MartianConfigSingleton app = MartianConfigSingleton.getInstance();
        // The red packet is tapped only once the account has loaded.
        waitFor(() -> app.getRpAccount() != null);
        home.findViewById(R.id.news_fresh_rc).performClick();
        AppStart.run(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.rd_grab).performClick();
        // The claim counts as done when the cached account's new-user packet count reaches 0. The
        // result dialog is then the latest one, and it is closed before returning.
        waitFor(() -> app.getRpAccount().getFreshRedpaper() == 0);
        ShadowDialog.getLatestDialog().dismiss();
        AppStart.run(100);
        return app.rpAuthManager.getAuthToken().getUid();
    }

    /** The shown texts under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view contributes nothing, not even its visible children. Empty texts
        // are skipped. Order is depth-first, each parent before its children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // The instanceof test sits in the loop condition, so a view that is not a group runs the
        // loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The text of the view with the given id. */
    static String text(Activity screen, int id) {
        View view = screen.findViewById(id);
        // The id must exist on the screen and belong to a TextView. Otherwise this throws.
        return ((TextView) view).getText().toString();
    }

    /** The next screen the given one started that is of this class, skipping others; or null. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        // Every started intent up to and including the match is consumed, so skipped ones are gone
        // for later calls. Returns null when none matches. Each started intent must name a
        // component.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null;
                i = shadowOf(from).getNextStartedActivity()) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** The shown view with this id in the newest window that holds one (popups, dialogs). */
    @SuppressWarnings("unchecked")
    static View shown(int id) throws Exception {
        // WindowManagerGlobal keeps the root view of every window added: activities, dialogs and
        // popups. Its hidden mViews list is read by reflection.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        // The list is copied so windows added or removed during the search do not disturb it.
        // Newer windows sit later in the list, so the search runs backwards.
        List<View> roots = new ArrayList<>((List<View>) views.get(global));
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            // isShown needs the view and all its ancestors visible and attached. A matching view
            // in a closed popup is therefore passed over.
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** The text of the view with the given id under a view. */
    static String text(View root, int id) {
        // This searches under any view, such as a popup's content or a list row, instead of a
        // whole screen.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
