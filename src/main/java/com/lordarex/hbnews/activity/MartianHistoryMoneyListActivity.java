/*
 * Hosts a MoneyHistoryFragment in the shared withdraw-order list layout, reusing any instance
 * already attached under its tag.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.hbnews.R;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpcard.fragment.MoneyHistoryFragment;

public class MartianHistoryMoneyListActivity extends MartianActivity {

    private MoneyHistoryFragment moneyListFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.martian_activity_withdraw_order_list);
        initStatusBar(true);
        initActionBar();

        moneyListFragment = (MoneyHistoryFragment) this.getSupportFragmentManager()
                .findFragmentByTag(
                        "history_money_list_fragment");
        // After a recreation the fragment manager restores the earlier instance under this tag, so
        // a new one is added only on first creation; adding it every time would stack duplicates.
        if (moneyListFragment == null) {
            moneyListFragment = new MoneyHistoryFragment();
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContainer, moneyListFragment,
                            "history_money_list_fragment").commit();
        }
    }

}
