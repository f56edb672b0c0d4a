package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lordarex.hbnews.activity.MartianInviteFriendActivity;
import com.lordarex.hbnews.activity.MartianRedpaperCardActivity;
import com.lordarex.hbnews.activity.MartianRedpaperCardDetailActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MissionManager;
import com.lordarex.libmars.widget.HorizontalListView;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.adapter.HorizontalRedpaperAdapter;
import com.lordarex.rpcard.adapter.RedpaperGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Friend red-packet cards from the task tab: the invited friend activates the card on their
 * strip, the inviter grabs it from the wall and claims it on the card's detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRedpaperCardsTest {

    /** 任务 tab, the 偷好友红包 row, its button: the card screen. */
    private static Activity openCards(Activity home) {
        UserSteps.openTab(home, "任务");
        View row = home.findViewById(R.id.mc_scrollView).findViewWithTag(MissionManager.MISSION_REDPAPER_CARD);
        row.findViewById(R.id.mc_item_view).performClick();
        row.findViewById(R.id.mc_item_hint_grab).performClick();
        Intent cards = UserSteps.nextStarted(home, MartianRedpaperCardActivity.class);
        return Robolectric.buildActivity(MartianRedpaperCardActivity.class, cards).setup().get();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void friendActivatesTheCardAndTheInviterGrabsIt() throws Exception {
        Activity home = AppStart.launch();
        RPAuthManager auth = MartianConfigSingleton.getInstance().rpAuthManager;

        // logged out, the wall shows sample cards; a tap on one asks for a login
        Activity cards = openCards(home);
        GridView wall = cards.findViewById(R.id.friend_redpaper_gridview);
        UserSteps.waitFor(() -> wall.getAdapter() != null && wall.getAdapter().getCount() > 0);
        wall.performItemClick(null, 0, 0);
        UserSteps.loginThroughPopup(cards, "13800000181");
        AuthToken inviter = auth.getToken();
        auth.logout();

        // the friend opens the cards, follows 邀请好友 to bind the inviter's code
        cards = openCards(home);
        cards.findViewById(R.id.martian_redpaper_card_friend).performClick();
        Activity invite = Robolectric.buildActivity(MartianInviteFriendActivity.class,
                UserSteps.nextStarted(cards, MartianInviteFriendActivity.class)).setup().get();
        invite.findViewById(R.id.invite_bind).performClick();
        UserSteps.loginThroughPopup(invite, "13800000182");
        long friend = auth.getToken().getUid();
        ((EditText) invite.findViewById(R.id.invite_code)).setText("A" + inviter.getUid());
        invite.findViewById(R.id.invite_bind).performClick();
        UserSteps.waitFor(() -> "我的师傅".equals(UserSteps.text(invite.getWindow().getDecorView(),
                R.id.invite_bind_hint)));

        // the friend's strip holds their own card, to be activated
        Activity friendCards = openCards(home);
        HorizontalListView strip = friendCards.findViewById(R.id.martian_rc_activeview);
        UserSteps.waitFor(() -> strip.getVisibility() == View.VISIBLE && strip.getAdapter() != null);
        HorizontalRedpaperAdapter own = (HorizontalRedpaperAdapter) strip.getAdapter();
        int mine = 0;
        while (own.getCard(mine).getInvitee() != friend) {
            mine++;
        }
        assertEquals(0, (int) own.getCard(mine).getActive());
        ((ViewGroup) strip.getChildAt(0)).getChildAt(mine).performClick();
        AppStart.run(300);
        popup().findViewById(R.id.fr_active).performClick();
        final int at = mine;
        UserSteps.waitFor(() -> ((HorizontalRedpaperAdapter) strip.getAdapter()).getCard(at).getActive() == 1);

        // the inviter's wall: the friend's card is ready; the grab opens its detail to claim it
        auth.setToken(inviter);
        Activity inviterCards = openCards(home);
        GridView inviterWall = inviterCards.findViewById(R.id.friend_redpaper_gridview);
        UserSteps.waitFor(() -> inviterWall.getAdapter() instanceof RedpaperGridAdapter
                && position((RedpaperGridAdapter) inviterWall.getAdapter(), friend) >= 0);
        int[] before = StubServer.balance(inviter.getUid());
        inviterWall.performItemClick(null, position((RedpaperGridAdapter) inviterWall.getAdapter(), friend), 0);
        Intent detailIntent = null;
        for (int i = 0; i < 300 && detailIntent == null; i++) {
            AppStart.run(20);
            detailIntent = UserSteps.nextStarted(inviterCards, MartianRedpaperCardDetailActivity.class);
        }
        Activity detail = Robolectric.buildActivity(MartianRedpaperCardDetailActivity.class, detailIntent)
                .setup().get();
        // the card's time has come (the server's clock, known to the second): the button says so
        for (int i = 0; i < 50 && !"立即领取".equals(UserSteps.text(detail.getWindow().getDecorView(), R.id.tv_start)); i++) {
            AppStart.run(100);
        }
        assertEquals("立即领取", UserSteps.text(detail.getWindow().getDecorView(), R.id.tv_start));
        detail.findViewById(R.id.tv_start).performClick();
        UserSteps.waitFor(() -> StubServer.balance(inviter.getUid())[0] > before[0]);
        AppStart.run(300);
        int paid = StubServer.balance(inviter.getUid())[0] - before[0];
        assertTrue(String.valueOf(texts(popup())).contains("+" + paid));
    }

    private static int position(RedpaperGridAdapter wall, long invitee) {
        for (int i = 0; i < wall.getCount(); i++) {
            if (wall.getItem(i) != null && wall.getCard(i) != null && wall.getCard(i).getInvitee() == invitee
                    && wall.getCard(i).getActive() == 1) {
                return i;
            }
        }
        return -1;
    }

    private static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        AppStart.texts(root, out);
        return out;
    }
}
