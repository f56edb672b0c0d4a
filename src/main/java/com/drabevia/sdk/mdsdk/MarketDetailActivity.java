package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.market.ConfirmDialog;
import com.drabevia.sdk.mdsdk.market.KeywordDialog;
import com.drabevia.sdk.mdsdk.market.TitleBar;
import com.drabevia.sdk.mdsdk.model.TaskInfo;

import java.util.Locale;

/**
 * Detail of a market (search and install) task: apply for it, copy the keyword and search it in
 * the app market, wait for the countdown while the found app is checked, or give the task up.
 * The task comes in the extra "data".
 */
public class MarketDetailActivity extends Activity {
    TaskInfo taskInfo;
    String appPackage;
    String keyword;
    String iconUrl;
    int countdownSeconds;
    /**
     * Created while the activity is being constructed on the main thread, so the ticker, the
     * checker and the timeout all run there and these fields need no locking.
     */
    final Handler handler = new Handler();
    Button countButton;
    Button copyButton;
    View giveUpView;
    ConfirmDialog installDialog;
    ConfirmDialog giveUpDialog;
    KeywordDialog searchDialog;
    MarketInstaller marketInstaller;
    boolean downloadRunning;
    boolean installPrompted;
    private int taskState;
    private final Runnable ticker = new CountdownTicker(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the task there is nothing to show, and every field set below reads it, so the
        // screen closes before any view is built.
        taskInfo = (TaskInfo) getIntent().getSerializableExtra("data");
        if (taskInfo == null) {
            finish();
            return;
        }
        appPackage = taskInfo.getPackageName();
        keyword = taskInfo.getKeyword();
        iconUrl = taskInfo.getIconUrl();
        countdownSeconds = taskInfo.getCountdownSeconds();
        marketInstaller = new MarketInstaller(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(taskInfo.getName());
        root.addView(titleBar);

        int pad = AppPrefs.dpToPx(this, 16);
        ImageView icon = new ImageView(this);
        int size = AppPrefs.dpToPx(this, 64);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
        iconParams.setMargins(pad, pad, pad, 0);
        root.addView(icon, iconParams);
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).into(icon);
        }
        root.addView(text(taskInfo.getName(), 18, pad));
        root.addView(text(taskInfo.getDescription(), 14, pad));
        if (!TextUtils.isEmpty(keyword)) {
            root.addView(text("搜索关键词：" + keyword, 14, pad));
        }
        if (!TextUtils.isEmpty(taskInfo.getReward())) {
            root.addView(text("奖励：" + taskInfo.getReward(), 14, pad));
        }

        countButton = button("申请任务");
        countButton.setOnClickListener(new InstallClickListener(this));
        copyButton = button("复制关键词去应用市场搜索");
        // Stays disabled until setTaskState(1), so the keyword can't be searched before the task
        // is applied for.
        copyButton.setEnabled(false);
        copyButton.setOnClickListener(new MarketDetailClickListener(this));
        Button openButton = button("打开应用");
        openButton.setOnClickListener(new MarketDetailOpenListener(this));
        Button giveUpButton = button("放弃任务");
        giveUpButton.setOnClickListener(new CancelClickListener(this));
        giveUpButton.setVisibility(View.GONE);
        giveUpView = giveUpButton;
        root.addView(countButton);
        root.addView(copyButton);
        root.addView(openButton);
        root.addView(giveUpButton);
        setContentView(root);

        installDialog = new ConfirmDialog(this, null, "请先安装" + taskInfo.getAppName() + "，安装后再到应用市场完成任务",
                new DownloadStartListener(this));
        giveUpDialog = new ConfirmDialog(this, null, "任务进行中，确定要离开吗？", new FinishActivityListener(this));
        searchDialog = new KeywordDialog(this, null, "任务已完成", new FinishActivityListener(this));
    }

    private TextView text(String value, int sp, int pad) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(sp);
        view.setPadding(pad, pad / 2, pad, 0);
        return view;
    }

    private Button button(String label) {
        Button b = new Button(this);
        b.setText(label);
        b.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return b;
    }

    /** "mm:ss" of a number of seconds, e.g. 75 gives "01:15". */
    static String formatDuration(int seconds) {
        // Negative input shows as "00:00". Minutes are not wrapped into hours, so 3600 gives
        // "60:00".
        int s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    final void startCountdown() {
        // Removing first keeps a second start from running two tickers side by side, which would
        // count down twice as fast.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    /** Stops checking for the task's app a minute after the countdown has run out. */
    final void startTimeout() {
        // With a 30 s countdown the checks stop 90 s after this call. The addition is done in int
        // and only the product in long.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                marketInstaller.dismiss();
            }
        }, (countdownSeconds + 60) * 1000L);
    }

    /** Tells the user what to search while the market is in front. */
    final void startFloatWindow() {
        AppPrefs.showToast(this, "在应用市场搜索“" + keyword + "”，下载并打开" + taskInfo.getAppName());
    }

    final void openMarketSearch(String word, String packageName) {
        // The keyword is URL-encoded, and a null keyword opens the market's search with an empty
        // query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(word == null ? "" : word)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            installPrompted = true;
            AppPrefs.showToast(this, "应用市场没有安装好哟");
        }
    }

    final void copyText(String label, String value) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // A null value leaves the clipboard as it was.
        if (clipboard != null && value != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, value));
        }
    }

    /** 1 once the task is applied for: the keyword can then be searched. */
    final void setTaskState(int state) {
        taskState = state;
        copyButton.setEnabled(state == 1);
    }

    /** The package last brought to the front, from the usage stats of the last ten seconds. */
    final String getTopPackage() {
        // Below API 22 the usage stats are not queried and the result is "".
        if (Build.VERSION.SDK_INT < 22) {
            return "";
        }
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        UsageEvents events = usm.queryEvents(now - 10000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String top = "";
        // Events come in time order, so the last move to the foreground in the window wins. One
        // Event object is refilled on each step. With no such event in the last ten seconds the
        // result is "".
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }

    @Override
    protected void onDestroy() {
        // Drops the ticker, the checker and the pending timeout, so none of them touch the views
        // after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sends the user to the market for the task's app and checks every five seconds whether the
     * app has been brought to the front.
     */
    static final class MarketInstaller {
        private final MarketDetailActivity activity;
        private final Runnable checker;

        MarketInstaller(MarketDetailActivity activity) {
            this.activity = activity;
            this.checker = new TopAppChecker(activity);
        }

        void install(String taskId, String iconUrl) {
            new MarketActionCallback(activity).onConfirm();
        }

        void start() {
            // Removing first keeps one pending check at most; the first one runs five seconds
            // after start.
            activity.handler.removeCallbacks(checker);
            activity.handler.postDelayed(checker, 5000L);
        }

        void dismiss() {
            activity.handler.removeCallbacks(checker);
        }
    }
}
