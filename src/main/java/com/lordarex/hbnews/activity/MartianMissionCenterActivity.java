package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.account.MissionCenterFragment;
import com.lordarex.libmars.activity.MartianActivity;

/**
 * Hosts the task centre (MissionCenterFragment) as its own screen, opened from the account tab.
 */
public class MartianMissionCenterActivity extends MartianActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_withdraw_order_list);
    setBackable(true);
    initActionBar();
    setActionBarTitle("任务中心");
    if (getSupportFragmentManager().findFragmentByTag("mission_center_fragment") == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fragmentContainer, MissionCenterFragment.newInstance(), "mission_center_fragment")
          .commit();
    }
  }
}
