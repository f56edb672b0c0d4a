/*
 * Shows an InviteeCoinsRankFragment in the same withdraw-order list layout the history screens
 * use; the invite rules screen opens it for logged-in users.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.hbnews.R;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpcard.fragment.InviteeCoinsRankFragment;

public class MartianInviteeCoinsRankActivity extends MartianActivity {

    private InviteeCoinsRankFragment inviteeCoinsRankFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.martian_activity_withdraw_order_list);
        initStatusBar(true);
        initActionBar();

        inviteeCoinsRankFragment = (InviteeCoinsRankFragment) this.getSupportFragmentManager()
                .findFragmentByTag(
                        "invitee_coins_rank_fragment");
        // After a recreation the fragment manager restores the earlier instance under this tag, so
        // a new one is added only on first creation, which avoids duplicates.
        if (inviteeCoinsRankFragment == null) {
            inviteeCoinsRankFragment = new InviteeCoinsRankFragment();
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContainer, inviteeCoinsRankFragment,
                            "invitee_coins_rank_fragment").commit();
        }
    }
}
