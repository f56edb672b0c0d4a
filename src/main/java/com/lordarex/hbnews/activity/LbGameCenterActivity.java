package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.a_2;
import com.cmcm.cmgame.b_2;
import com.cmcm.cmgame.c_2;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.f.EventTracker;
import com.lordarex.libmars.utils.LogUtil;

/**
 * Hosts a GameView and registers itself as both callback types with a_2.b. onDestroy calls
 * a_2.b.c() and a_2.h() on exit.
 */
public class LbGameCenterActivity extends MartianBackableActivity
        implements b_2,
        c_2 {

    private String gameName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lbgame_center);
        setBackable(true);
        initActionBar();

        GameView view = findViewById(R.id.gameView);
        // Any exception during setup flags the game center error in the config, shows a message
        // and closes the screen.
        try {
            view.a(this);
            a_2.b.b();

            a_2.b.a((b_2) this);
            a_2.b.a((c_2) this);

            EventTracker.logGameEvent(this, "进入游戏中心");
        } catch (Exception e) {
            MartianConfigSingleton.getInstance().onGameCenterError();
            showMessage("获取信息失败,请重试");
            finish();
        }

    }

    @Override
    public void a(String gameName, String gameId) {
        // Kept so the a(boolean) callback can log against the last game entered. It stays empty
        // until the first call.
        this.gameName = gameName;
        LogUtil.log("cmgamesdk", gameId + "----" + gameName);
        EventTracker.logGameEvent(this, "进入游戏-" + gameName);
    }

    @Override
    public void a(String gameId, int playTimeInSeconds) {
        LogUtil.log("cmgamesdk", "play game ："+gameId+"playTimeInSeconds : " + playTimeInSeconds);
    }

    @Override
    public void a(boolean isFinished) {
        EventTracker.logGameEvent(this, "观看激励视频-" + gameName);
        LogUtil.log("cmgamesdk", "play game ："+"bVideoComplete");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        a_2.b.c();
        a_2.h();
    }

}
