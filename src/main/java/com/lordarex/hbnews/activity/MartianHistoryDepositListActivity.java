/*
 * Hosts a DepositHistoryFragment in the shared withdraw-order list layout, reusing any instance
 * already attached under its tag.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.hbnews.R;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpcard.fragment.DepositHistoryFragment;

public class MartianHistoryDepositListActivity extends MartianActivity {

    private DepositHistoryFragment depositListFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.martian_activity_withdraw_order_list);
        initStatusBar(true);
        initActionBar();

        depositListFragment = (DepositHistoryFragment) this.getSupportFragmentManager()
                .findFragmentByTag(
                        "history_deposit_list_fragment");
        // After a recreation the fragment manager restores the earlier instance under this tag, so
        // a new one is added only on first creation; adding it every time would stack duplicates.
        if (depositListFragment == null) {
            depositListFragment = new DepositHistoryFragment();
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContainer, depositListFragment,
                            "history_deposit_list_fragment").commit();
        }
    }

}
