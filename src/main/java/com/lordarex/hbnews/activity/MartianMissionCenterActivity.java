package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.account.MissionCenterFragment;
import com.lordarex.hbnews.application.MessageConstants;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libnews.baserx.RxManager;
import com.lordarex.rpcard.api.BonusPoolRequest;
import com.lordarex.rpcard.response.BonusPool;

/**
 * The task centre on a screen of its own, opened from the account tab's task row. It loads the
 * bonus pool for its fragment, as MainActivity does for the task tab.
 */
public class MartianMissionCenterActivity extends MartianBackableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_mission_center);
        setActionBarTitle("任务中心");
        // After re-creation the fragment manager restores the fragment itself. Adding it only when
        // the tag is missing keeps two from stacking.
        if (getSupportFragmentManager().findFragmentByTag("mission_center") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, new MissionCenterFragment(), "mission_center")
                    .commit();
        }
        // The pool reaches the fragment through RxManager under CHECKIN_INFO_SYNC. Errors and
        // loading are ignored, which leaves the fragment as it was.
        new BonusPoolRequest() {
            @Override
            public void onDataReceived(BonusPool pool) {
                new RxManager().post(MessageConstants.CHECKIN_INFO_SYNC, pool);
            }

            @Override
            public void onResultError(ErrorResult errorResult) {
            }

            @Override
            protected void showLoading(boolean isOnProgress) {
            }
        }.executeParallel();
    }
}
