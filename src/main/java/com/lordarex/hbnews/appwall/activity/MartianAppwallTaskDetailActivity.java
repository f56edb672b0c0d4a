package com.lordarex.hbnews.appwall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.appwall.response.MartianAppwallTask;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.activity.MartianBackableActivity;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.rpauth.utils.MoneyFormat;

/**
 * One app-wall task: what it asks, what it pays, and a button that opens its page or starts its
 * app download.
 */
public class MartianAppwallTaskDetailActivity extends MartianBackableActivity {

    /**
     * One key serves both the launch extras and the saved state, so onCreate reads the task the
     * same way from either.
     */
    private static final String EXTRA_TASK_JSON = "INTENT_APPWALL_TASK_JSON";

    private MartianAppwallTask task;

    public static void launch(MartianActivity activity, MartianAppwallTask task) {
        Bundle extras = new Bundle();
        // The task travels as JSON text and is decoded again in onCreate.
        extras.putString(EXTRA_TASK_JSON, JsonCodec.getInstance().toJson(task));
        activity.startActivity(MartianAppwallTaskDetailActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_appwall_task_detail);
        setActionBarTitle("任务详情");
        // After a restart, the saved copy wins over the launch extra.
        String json = savedInstanceState != null ? savedInstanceState.getString(EXTRA_TASK_JSON)
                : getStringExtra(EXTRA_TASK_JSON);
        if (!StringUtils.isEmpty(json)) {
            task = JsonCodec.getInstance().fromJson(json, MartianAppwallTask.class);
        }
        // With no task, the screen closes before any view reads it.
        if (task == null) {
            showToast("获取任务失败");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.appwall_detail_title)).setText(task.getTitle());
        ((TextView) findViewById(R.id.appwall_detail_desc)).setText(task.getDesc());
        // Coins alone by default. A positive money part switches to the combined text: coins 100
        // with money 50 gives moneyAndCoinsText(formatMoney(50), "100").
        String reward = task.getCoins() + "金币";
        if (task.getMoney() > 0) {
            reward = MoneyFormat.moneyAndCoinsText(MoneyFormat.formatMoney(task.getMoney()), "" + task.getCoins());
        }
        ((TextView) findViewById(R.id.appwall_detail_reward)).setText("+" + reward);
        // The icon loads only for tasks with an app. Otherwise the layout's own image stays.
        if (task.getApp() != null) {
            ConfigSingleton.loadImage(task.getApp().getIconUrl(),
                    (ImageView) findViewById(R.id.appwall_detail_icon), R.drawable.noimg);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Covers the case where onCreate ended early without a task.
        if (task != null) {
            outState.putString(EXTRA_TASK_JSON, JsonCodec.getInstance().toJson(task));
        }
    }

    public void onStartTaskClick(View view) {
        // Only download start and failure give the user feedback. Progress and completion are
        // ignored on this screen.
        AppTaskHelper.handleAppwallTask(this, task, false, new DownloadStateListener() {
            @Override
            public void onDownloadStart(AppTask appTask) {
                showToast("已开始下载 " + appTask.name);
            }

            @Override
            public void onDownloadProgress(AppTask appTask) {
            }

            @Override
            public void onDownloadComplete(AppTask appTask) {
            }

            @Override
            public void onDownloadFailed(AppTask appTask) {
                showToast("下载失败");
            }
        });
    }
}
