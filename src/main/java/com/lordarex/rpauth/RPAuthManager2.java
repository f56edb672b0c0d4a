package com.lordarex.rpauth;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.task.RequestListener;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.libmars.utils.PrefUtils;
import com.lordarex.rpauth.response.IAccount;
import com.lordarex.rpauth.response.MartianRPAccount;

/**
 * The app's login manager: the token is kept in preferences and read back at start, the account
 * is cached by the base class. Also holds the server-time helpers and the share texts.
 */
public class RPAuthManager2 extends RPAuthManager {

    private static final String TOKEN_PREFS = "rpauth_token";
    private static final String BOUND_UID_KEY = "rpauth_bound_uid";

    private AuthToken token;

    public static void init(Context context) {
        // Replaces the shared instance of the base class; getInstance casts it back.
        instance = new RPAuthManager2(context);
    }

    public static RPAuthManager2 getInstance() {
        return (RPAuthManager2) instance;
    }

    public RPAuthManager2(Context context) {
        super(context);
        // The constructor restores the stored token, so a login survives restarts.
        refresh();
    }

    /**
     * Logging in happens on the login screens, which hand the token to setToken; this entry point
     * only tells the caller so.
     */
    @Override
    public void login(MartianActivity activity, String param, Character lType,
            RequestListener<AuthToken> requestListener) {
        // Always fails with error 205; a null listener is simply not told.
        if (requestListener != null) {
            requestListener.onResultError(new ErrorResult(205, "请在登录页面登录"));
        }
    }

    @Override
    public void setToken(AuthToken token) {
        // A copy is kept, so later changes to the caller's object don't reach the stored login.
        this.token = token == null ? null : new AuthToken(token);
        // Clearing first means only the new token's fields are stored. A null token clears the
        // stored login but, unlike logout, keeps the cached account.
        clearTokenPrefs();
        if (this.token != null) {
            PrefUtils.saveAnnotatedFields(context, this.token);
            bindAccount(this.token);
        }
    }

    @Override
    public AuthToken getToken() {
        return token;
    }

    @Override
    public boolean isLoggedIn() {
        return isAccountValid();
    }

    @Override
    public boolean isAccountBound() {
        // -1 means no uid was ever bound, so a real uid of -1 would read as unbound.
        return PrefUtils.getPrefLong(context, BOUND_UID_KEY, -1) != -1;
    }

    /**
     * Remembers that this device has had an account, so the login popup offers no invite code again.
     */
    @Override
    public void bindAccount(IAccount account) {
        // A token without a uid binds nothing.
        if (account != null && account.getUid() != null) {
            PrefUtils.savePrefLong(context, BOUND_UID_KEY, account.getUid());
        }
    }

    @Override
    public IAccount getUserInfo() {
        return token;
    }

    @Override
    public void logout() {
        token = null;
        clearTokenPrefs();
        // the cached account goes too, so the next user's account is fetched, not the last one's
        context.getSharedPreferences(MartianRPAccount.class.getName(), Context.MODE_PRIVATE).edit()
                .clear().commit();
        // The same as saving a null account, which empties the base class's cache.
        onSuccess(null);
    }

    @Override
    public boolean isAccountValid() {
        // An empty token string counts as logged out, the same as a missing one.
        return token != null && token.getUid() != null && token.getToken() != null
                && token.getToken().length() > 0;
    }

    /**
     * Reads the stored token back from preferences.
     */
    @Override
    public void refresh() {
        AuthToken stored = new AuthToken();
        // When loading fails, token is null and the user is logged out.
        token = PrefUtils.loadAnnotatedFields(context, stored) ? stored : null;
    }

    private void clearTokenPrefs() {
        SharedPreferences prefs = context.getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
    }

    // Other names callers use for the token and the account.

    public AuthToken getAuthToken() {
        return getToken();
    }

    public AuthToken getAuthInfo() {
        return getToken();
    }

    public AuthToken getAuthUser() {
        return getToken();
    }

    public AuthToken getUser() {
        return getToken();
    }

    public void setAuthToken(AuthToken token) {
        setToken(token);
    }

    public MartianRPAccount getRPAccount() {
        return getAccount();
    }

    public MartianRPAccount getRpAccount() {
        return getAccount();
    }

    public MartianRPAccount getAccountInfo() {
        return getAccount();
    }

    public void saveRPAccount(MartianRPAccount account) {
        onSuccess(account);
    }

    public void saveAccount(MartianRPAccount account) {
        onSuccess(account);
    }

    /**
     * Current time on the server's clock (local clock corrected by the last Date header seen).
     */
    public static long getCurrentTime() {
        // diffServerTime is the server clock minus the local one. With the server 5000 ms ahead,
        // this adds 5000.
        return System.currentTimeMillis() + MTHttpGetParams.diffServerTime;
    }

    public static long currentTime() {
        return getCurrentTime();
    }

    /**
     * A server time converted to the local clock.
     */
    public static long toLocalTime(Long serverTime) {
        // With diffServerTime 5000, server time 1,000,000 is local 995,000. Null counts as 0.
        return (serverTime == null ? 0 : serverTime) - MTHttpGetParams.diffServerTime;
    }

    /**
     * Whether a local time has come.
     */
    public static boolean isPassed(long localTime) {
        // A time equal to now counts as passed.
        return localTime <= System.currentTimeMillis();
    }

    /**
     * Whether a server time (a grab time, a deadline) has come; no time counts as come.
     */
    public static boolean isTimeReached(Long serverTime) {
        return serverTime == null || isPassed(toLocalTime(serverTime));
    }

    public static boolean isDeadlinePassed(Long serverTime) {
        return isTimeReached(serverTime);
    }

    /**
     * Shortens a nickname shown in public feeds to its first characters.
     */
    public static String formatNickname(String nickname) {
        if (nickname == null) {
            return "";
        }
        // Over four characters keeps the first four plus "**": "abcdef" becomes "abcd**". Null
        // gives "".
        return nickname.length() > 4 ? nickname.substring(0, 4) + "**" : nickname;
    }

    public static String getShareTitle() {
        return "看新闻领现金红包，我已经领到了，你也快来！";
    }

    public static String getShareContent() {
        return "这里看新闻能赚钱的！是真的，我都提现过几次了~看这个就能轻松赚钱，真实可靠、又讲信用！";
    }

    public static String getInviteShareTitle() {
        return "送你一个现金红包，打开就能领！";
    }

    public static String getInviteShareContent() {
        return "这里看新闻能赚钱的！真实可靠、又讲信用，快来领5元红包吧！";
    }

    public static String getDefaultShareTitle() {
        return "分享一篇好文章给你";
    }

    public static String getDefaultShareSummary() {
        return "看新闻领现金红包，快来看看吧。";
    }
}
