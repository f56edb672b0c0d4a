/*
 * Hosts a WithdrawOrderFragment that lists withdrawal orders. It keeps a withdraw type string,
 * which is read from the launching intent on first creation and from the saved state after
 * recreation.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.hbnews.R;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpcard.fragment.WithdrawOrderFragment;

public class MartianAllWithdrawOrderListActivity extends MartianActivity {

  /**
   * The same key names both the intent extra read on first launch and the saved-state entry.
   */
  public final static String WITHDRAW_TYPE_KEY = "WITHDRAW_TYPE";
  private WithdrawOrderFragment withdrawListFragment;
  /**
   * Starts out empty, but getStringExtra returns null when the intent has no such extra.
   */
  private String withdrawType = "";

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Stored here so that onCreate can restore the type from savedInstanceState after recreation.
    outState.putString(WITHDRAW_TYPE_KEY, withdrawType);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_withdraw_order_list);
    setBackable(true);
    initActionBar();

    if (savedInstanceState != null) {
      withdrawType = savedInstanceState.getString(WITHDRAW_TYPE_KEY);
    } else {
      withdrawType = getIntent().getStringExtra(WITHDRAW_TYPE_KEY);
    }
    withdrawListFragment = (WithdrawOrderFragment)
      getSupportFragmentManager().findFragmentByTag("allwithdraw_list_fragment");
    // After recreation, the fragment manager restores the fragment under its tag. A new one is
    // added only when none is found, so two lists never stack in the container.
    if (withdrawListFragment == null) {
      withdrawListFragment = new WithdrawOrderFragment();
      getSupportFragmentManager()
        .beginTransaction()
        .add(R.id.fragmentContainer, withdrawListFragment,
          "allwithdraw_list_fragment")
          .commit();
    }
  }
}
