/*
 * Shows three withdrawal ranking lists as tabs and opens on the tab that matches a requested
 * withdraw type. start puts the type in the launch extras. onCreate reads the type from saved
 * state when it is present and from the intent otherwise, and onSaveInstanceState writes it under
 * the same key, so a recreated activity keeps it. The fragment array holds codes in the order 2,
 * 0, 1, which differs from the type codes, so onCreate maps the type to a tab index with a switch.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lordarex.hbnews.R;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpcard.fragment.WithdrawOrderFragment;

public class MoneyWithdrawRankListActivity extends MartianActivity {

  /**
   * Chooses the initial tab in onCreate and is written out across recreation; it holds whatever
   * int the caller passed.
   */
  private int withdrawType = 0;
  /**
   * Tab positions: 0 holds newInstance(2), 1 holds newInstance(0), and 2 holds newInstance(1).
   * getTabTitle and the switch in onCreate depend on this order.
   */
  private Fragment[] fragments = new Fragment[]{
      createSavingsFragment(),
      createInstantFragment(),
      createChangeFragment()};

  /**
   * Uses the same WITHDRAW_TYPE key that onCreate and onSaveInstanceState read and write.
   */
  public static void start(MartianActivity activity, int withdrawType) {
    Bundle bundle = new Bundle();
    bundle.putInt("WITHDRAW_TYPE", withdrawType);
    activity.startActivity(MoneyWithdrawRankListActivity.class, bundle);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("WITHDRAW_TYPE", withdrawType);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.martian_activity_grab_rank_list);
    initActionBar(true);

    // Saved state takes precedence over the intent so the stored type survives recreation; a
    // missing extra gives 0.
    if (savedInstanceState != null) {
      withdrawType = savedInstanceState.getInt("WITHDRAW_TYPE");
    } else {
      withdrawType = getIntent().getIntExtra("WITHDRAW_TYPE", 0);
    }

    View actionBar = findViewById(R.id.alihb_users_action_bar);
    actionBar.setVisibility(View.VISIBLE);

    TextView tvUserTitle = (TextView)actionBar.findViewById(R.id.tv_reading_title);
    tvUserTitle.setText("提现风云榜");

    ViewPager pager = (ViewPager) findViewById(R.id.lb_content);
    // With three pages this is 2, so all three fragments stay attached while swiping.
    pager.setOffscreenPageLimit(fragments.length - 1);
    PagerAdapter pagerAdapter = new MoneyWithdrawRankPagerAdapter(getSupportFragmentManager());
    pager.setAdapter(pagerAdapter);

    final PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    tabStrip.setViewPager(pager);

    // Select the tab that holds the fragment of the requested withdraw type.
    switch (withdrawType) {
      // Type 0 opens tab 1 (newInstance(0)), type 1 opens tab 2 (newInstance(1)), and type 2 opens
      // tab 0 (newInstance(2)).
      case 0:
        pager.setCurrentItem(1);
        break;
      case 1:
        pager.setCurrentItem(2);
        break;
      case 2:
        pager.setCurrentItem(0);
        break;
      // Any other type falls back to tab 1, the same as type 0.
      default:
        pager.setCurrentItem(1);
        break;
    }
  }

  protected WithdrawOrderFragment createInstantFragment() {
    return WithdrawOrderFragment.newInstance(0);
  }

  protected WithdrawOrderFragment createChangeFragment() {
    return WithdrawOrderFragment.newInstance(1);
  }

  protected WithdrawOrderFragment createSavingsFragment() {
    return WithdrawOrderFragment.newInstance(2);
  }


  /**
   * Positions must follow the fragments array; anything outside 0 to 2 throws
   * IllegalStateException.
   */
  public String getTabTitle(int position) {
    if (position == 0) {
      return "秒提提现";
    } else if (position == 1) {
      return "零钱提现";
    } else if (position == 2) {
      return "储蓄提现";
    }
    throw new IllegalStateException("Unspecified fragment title.");
  }

  public void onBackClick(View view) {
    finish();
  }

  public class MoneyWithdrawRankPagerAdapter extends FragmentPagerAdapter {

    public MoneyWithdrawRankPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int i) {
      return fragments[i];
    }

    @Override
    public int getCount() {
      return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return getTabTitle(position);
    }
  }
}
