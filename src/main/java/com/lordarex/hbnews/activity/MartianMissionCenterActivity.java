package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.account.MissionCenterFragment;

/**
 * The task centre on a screen of its own, opened from the account tab's task row.
 */
public class MartianMissionCenterActivity extends MartianBackableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_mission_center);
        setActionBarTitle("任务中心");
        if (getSupportFragmentManager().findFragmentByTag("mission_center") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new MissionCenterFragment(), "mission_center")
                    .commit();
        }
    }
}
