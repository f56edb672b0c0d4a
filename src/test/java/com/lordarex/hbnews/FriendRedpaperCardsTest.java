package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lordarex.hbnews.activity.MartianInviteFriendActivity;
import com.lordarex.hbnews.appwall.activity.MartianAppwallTaskDetailActivity;
import com.lordarex.hbnews.appwall.activity.MartianAppwallTaskListActivity;
import com.lordarex.hbnews.activity.MartianRedpaperCardActivity;
import com.lordarex.hbnews.activity.MartianRedpaperCardDetailActivity;
import com.lordarex.hbnews.activity.MartianWXVirtualAllRedpaperCardListActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MissionManager;
import com.lordarex.libmars.widget.HorizontalListView;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.adapter.HorizontalRedpaperAdapter;
import com.lordarex.rpcard.adapter.RedpaperGridAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Friend red-packet cards from the task tab: the invited friend activates the card on their
 * strip, the inviter grabs it from the wall and claims it on the card's detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRedpaperCardsTest {

    /** 任务 tab, the 偷好友红包 row, its button: the card screen. */
    private static Activity openCards(Activity home) {
        // The row is found by its mission tag inside the task tab's scroll view. Tapping the row
        // comes first, then its grab button.
        AppUser.openTab(home, "任务");
        View row = home.findViewById(R.id.mc_scrollView).findViewWithTag(MissionManager.MISSION_REDPAPER_CARD);
        row.findViewById(R.id.mc_item_view).performClick();
        row.findViewById(R.id.mc_item_hint_grab).performClick();
        Intent cards = AppUser.started(home, MartianRedpaperCardActivity.class);
        return Robolectric.buildActivity(MartianRedpaperCardActivity.class, cards).setup().get();
    }

    private static View popup() {
        // This is the app's latest popup window. The card hint, the task offer and the payout all
        // appear here.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private Activity home;
    private RPAuthManager auth;
    private AuthToken inviter;
    private long friend;

    /**
     * The inviter logs in from the card screen; the friend follows 邀请好友 there, binds the
     * inviter's code and activates their card on the strip; then the inviter is back.
     */
    private void friendActivatesTheirCard(String inviterPhone, String friendPhone) throws Exception {
        // The inviter logs in first, because the friend's bind code is built from the inviter's
        // uid.
        inviterLogsIn(inviterPhone);
        friendBindsTheInviterCode(friendPhone);

        // the friend's strip holds their own card, to be activated
        Activity friendCards = openCards(home);
        HorizontalListView strip = friendCards.findViewById(R.id.martian_rc_activeview);
        AppUser.waitFor(() -> strip.getVisibility() == View.VISIBLE && strip.getAdapter() != null);
        HorizontalRedpaperAdapter own = (HorizontalRedpaperAdapter) strip.getAdapter();
        int mine = 0;
        // The friend's own card must be on the strip. Its position is found by invitee.
        while (own.getCard(mine).getInvitee() != friend) {
            mine++;
        }
        assertEquals(0, (int) own.getCard(mine).getActive());
        ((ViewGroup) strip.getChildAt(0)).getChildAt(mine).performClick();
        AppStart.run(300);
        popup().findViewById(R.id.fr_active).performClick();
        final int at = mine;
        AppUser.waitFor(() -> ((HorizontalRedpaperAdapter) strip.getAdapter()).getCard(at).getActive() == 1);
        // a moment later (the app knows the server's clock to the second) the inviter is back
        Thread.sleep(1100);
        // setToken switches the user back to the inviter without another login.
        auth.setToken(inviter);
    }

    /** Logged out, the wall shows sample cards; a tap on one asks for a login: the inviter's. */
    private void inviterLogsIn(String inviterPhone) throws Exception {
        home = AppStart.launch();
        auth = MartianConfigSingleton.getInstance().rpAuthManager;
        Activity cards = openCards(home);
        GridView wall = cards.findViewById(R.id.friend_redpaper_gridview);
        // While logged out the wall holds sample cards. A tap on the first starts the login popup
        // for a result from the card screen.
        AppUser.waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getCount() > 0);
        wall.performItemClick(null, 0, 0);
        AppUser.loginByPhone(cards, inviterPhone);
        // The inviter's token is kept so that later steps can switch back to it.
        inviter = auth.getToken();
    }

    /** The inviter logs out; the friend opens the cards, follows 邀请好友 to bind the inviter's code. */
    private void friendBindsTheInviterCode(String friendPhone) throws Exception {
        // After logout, the first bind tap asks for a login, and the friend logs in there.
        auth.logout();
        Activity cards = openCards(home);
        cards.findViewById(R.id.martian_redpaper_card_friend).performClick();
        Activity invite = Robolectric.buildActivity(MartianInviteFriendActivity.class,
                AppUser.started(cards, MartianInviteFriendActivity.class)).setup().get();
        invite.findViewById(R.id.invite_bind).performClick();
        AppUser.loginByPhone(invite, friendPhone);
        friend = auth.getToken().getUid();
        ((EditText) invite.findViewById(R.id.invite_code)).setText("A" + inviter.getUid());
        invite.findViewById(R.id.invite_bind).performClick();
        // Once bound, the hint reads 我的师傅.
        AppUser.waitFor(() -> "我的师傅".equals(AppUser.text(invite.getWindow().getDecorView(),
                R.id.invite_bind_hint)));
    }

    /** The inviter opens the card screen and taps the friend's ready card on the wall. */
    private Activity grabFriendsCard() throws Exception {
        Activity inviterCards = openCards(home);
        GridView inviterWall = inviterCards.findViewById(R.id.friend_redpaper_gridview);
        // The wall's adapter can still be the sample one or lack the card. The test waits for a
        // RedpaperGridAdapter holding the friend's active card.
        AppUser.waitFor(() -> inviterWall.getAdapter() instanceof RedpaperGridAdapter
                && position((RedpaperGridAdapter) inviterWall.getAdapter(), friend) >= 0);
        inviterWall.performItemClick(null, position((RedpaperGridAdapter) inviterWall.getAdapter(), friend), 0);
        return inviterCards;
    }

    @Test
    public void friendActivatesTheCardAndTheInviterGrabsIt() throws Exception {
        friendActivatesTheirCard("13800000181", "13800000182");
        // the inviter's wall: the friend's card is ready; the grab opens its detail to claim it
        int[] before = StubServer.balance(inviter.getUid());
        Activity inviterCards = grabFriendsCard();
        Intent detailIntent = waitForStarted(inviterCards, MartianRedpaperCardDetailActivity.class);
        Activity detail = Robolectric.buildActivity(MartianRedpaperCardDetailActivity.class, detailIntent)
                .setup().get();
        // the card's time has come (the server's clock, known to the second): the button says so
        for (int i = 0; i < 50 && !"立即领取".equals(AppUser.text(detail.getWindow().getDecorView(), R.id.tv_start)); i++) {
            AppStart.run(100);
        }
        assertEquals("立即领取", AppUser.text(detail.getWindow().getDecorView(), R.id.tv_start));
        detail.findViewById(R.id.tv_start).performClick();
        AppUser.waitFor(() -> StubServer.balance(inviter.getUid())[0] > before[0]);
        assertTrue(StubServer.balance(inviter.getUid())[2] > before[2]);
        AppStart.run(300);
        int paid = StubServer.balance(inviter.getUid())[0] - before[0];
        // The payout popup must show the coins the server actually added, as " + <paid>金币".
        assertTrue(String.valueOf(AppUser.texts(popup())).contains(" + " + paid + "金币"));
    }

    @Test
    public void closingACardsHintReloadsTheListOfAllCards() throws Exception {
        // Only the inviter logs in here. The full list starts with a single, expired card.
        inviterLogsIn("13800000241");
        // 更多 on the card screen: all the inviter's cards, the stand-in friend's expired one
        Activity cards = openCards(home);
        View more = cards.findViewById(R.id.martian_more_rcard_view);
        AppUser.waitFor(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        Activity all = Robolectric.buildActivity(MartianWXVirtualAllRedpaperCardListActivity.class,
                AppUser.started(cards, MartianWXVirtualAllRedpaperCardListActivity.class)).setup().get();
        ListView list = all.findViewById(R.id.friend_redpaper_unactived_gridview);
        AppUser.waitFor(() -> shownCards(list) == 1);

        // meanwhile a friend binds the inviter's code, which gives the inviter a second card
        friendBindsTheInviterCode("13800000242");
        // The test switches back to the inviter after the friend's login.
        auth.setToken(inviter);
        // the expired card's hint, closed: the list is loaded again, each card once
        list.getChildAt(0).performClick();
        AppStart.run(300);
        assertTrue(AppUser.texts(popup()).contains("红包卡已过期"));
        popup().findViewById(R.id.fr_close).performClick();
        // It waits for at least two cards, lets the list settle, then requires exactly two, so no
        // card is listed twice after the reload.
        AppUser.waitFor(() -> shownCards(list) >= 2);
        AppStart.run(300);
        assertEquals(2, shownCards(list));
    }

    @Test
    public void pastTheGrabLimitAnAppwallTaskIsTakenAndPaidOnceInstalled() throws Exception {
        friendActivatesTheirCard("13800000211", "13800000212");
        // the first two grabs open the card's detail; the third offers an app-wall task
        for (int i = 0; i < 2; i++) {
            // Each of the first two grabs must open a card detail. The third grab is the one that
            // offers a task.
            waitForStarted(grabFriendsCard(), MartianRedpaperCardDetailActivity.class);
        }
        Activity cards = grabFriendsCard();
        AppUser.waitFor(() -> AppUser.texts(popup()).contains("下载试用【示例阅读】，完成任务即可领取"));
        popup().findViewById(R.id.task_grab).performClick();
        Activity list = Robolectric.buildActivity(MartianAppwallTaskListActivity.class,
                waitForStarted(cards, MartianAppwallTaskListActivity.class)).setup().get();
        assertEquals("任务领取成功", ShadowToast.getTextOfLatestToast());
        AppUser.waitFor(() -> AppUser.texts(list.findViewById(R.id.appwall_listview)).contains("安装示例阅读"));
        assertTrue(AppUser.texts(list.findViewById(R.id.appwall_listview)).contains("进行中"));
        assertFalse(AppUser.texts(list.findViewById(R.id.appwall_listview)).contains("已完成"));

        // the app task's detail: 去完成 downloads the app
        ListView rows = list.findViewById(R.id.appwall_listview);
        ArrayList<View> row = new ArrayList<>();
        rows.findViewsWithText(row, "安装示例阅读", View.FIND_VIEWS_WITH_TEXT);
        // Earlier starts from the list are cleared, so only the row tap's starts are searched.
        shadowOf(list).clearNextStartedActivities();
        rows.performItemClick(row.get(0), rows.getPositionForView(row.get(0)), 0);
        Activity detail = Robolectric.buildActivity(MartianAppwallTaskDetailActivity.class,
                AppUser.started(list, MartianAppwallTaskDetailActivity.class)).setup().get();
        ArrayList<View> start = new ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(start, "去完成", View.FIND_VIEWS_WITH_TEXT);
        start.get(0).performClick();
        assertEquals("已开始下载 示例阅读", ShadowToast.getTextOfLatestToast());
        // Exactly one download is queued with the download manager.
        assertEquals(1, shadowOf((DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        // the next grab offers the task not taken yet, a web page: paid as it opens (a web task
        // counts as installed)
        int coins = StubServer.balance(inviter.getUid())[0];
        grabFriendsCard();
        AppUser.waitFor(() -> AppUser.texts(popup()).contains("浏览网页30秒"));
        popup().findViewById(R.id.task_grab).performClick();
        AppUser.waitFor(() -> StubServer.balance(inviter.getUid())[0] > coins);
        // The web task pays exactly 30 coins.
        assertEquals(coins + 30, StubServer.balance(inviter.getUid())[0]);
    }

    /**
     * This polls up to 300 rounds of run(20). Non-matching starts are consumed on the way. It
     * fails with "no <Screen>" if nothing matches.
     */
    private static Intent waitForStarted(Activity from, Class<? extends Activity> screen) {
        Intent started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            AppStart.run(20);
            started = AppUser.started(from, screen);
        }
        assertTrue("no " + screen.getSimpleName(), started != null);
        return started;
    }

    private static int shownCards(ListView list) {
        // The adapter's count includes footer views, so they are subtracted. With no adapter yet
        // the count is 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Returns the first slot whose card has this invitee and is active (1), or -1 if there is
     * none. Slots with no item or no card are passed over.
     */
    private static int position(RedpaperGridAdapter wall, long invitee) {
        for (int i = 0; i < wall.getCount(); i++) {
            if (wall.getItem(i) != null && wall.getCard(i) != null && wall.getCard(i).getInvitee() == invitee
                    && wall.getCard(i).getActive() == 1) {
                return i;
            }
        }
        return -1;
    }
}
