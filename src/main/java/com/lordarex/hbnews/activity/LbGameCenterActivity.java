/*
 * Runs the game center screen. onCreate inflates the GameView, sets up the game account and
 * registers this activity's callbacks inside one try block. Any exception there is reported to the
 * config singleton, shows a retry message and closes the screen. After setup the game SDK calls
 * back into this activity, which logs game clicks, play time and reward videos; onGameClick
 * records the game name that onRewardVideoFinished later logs.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameClickCallback;
import com.cmcm.cmgame.GamePlayCallback;
import com.cmcm.cmgame.GameView;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.libmars.utils.LogUtil;

/**
 * Hosts a GameView and registers itself as both callback types with CmGameSdk. onDestroy removes
 * the callbacks and destroys the SDK on exit.
 */
public class LbGameCenterActivity extends MartianBackableActivity
        implements GameClickCallback,
        GamePlayCallback {

    private String gameName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbgame_center);
        setBackable(true);
        initActionBar();

        GameView view = findViewById(R.id.gameView);
        // A failure at any step skips every step after it, including the entry event, and goes
        // straight to the catch block.
        try {
            view.inflate(this);
            CmGameSdk.INSTANCE.initCmGameAccount();

            CmGameSdk.INSTANCE.setGameClickCallback(this);
            CmGameSdk.INSTANCE.setGamePlayCallback(this);

            EventTracker.logGameEvent(this, "进入游戏中心");
        } catch (Exception e) {
            MartianConfigSingleton.getInstance().onGameCenterError();
            showMessage("获取信息失败,请重试");
            finish();
        }

    }

    @Override
    public void onGameClick(String gameName, String gameId) {
        // Kept so the onRewardVideoFinished callback can log against the last game entered. It stays empty
        // until the first call.
        this.gameName = gameName;
        LogUtil.log("cmgamesdk", gameId + "----" + gameName);
        EventTracker.logGameEvent(this, "进入游戏-" + gameName);
    }

    @Override
    public void onGamePlayTime(String gameId, int playTimeInSeconds) {
        LogUtil.log("cmgamesdk", "play game ："+gameId+"playTimeInSeconds : " + playTimeInSeconds);
    }

    @Override
    public void onRewardVideoFinished(boolean isFinished) {
        // Logged whether isFinished is true or false.
        EventTracker.logGameEvent(this, "观看激励视频-" + gameName);
        LogUtil.log("cmgamesdk", "play game ："+"bVideoComplete");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CmGameSdk.INSTANCE.removeGameCallbacks();
        CmGameSdk.destroy();
    }

}
