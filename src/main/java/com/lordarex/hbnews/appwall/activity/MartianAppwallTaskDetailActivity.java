package com.lordarex.hbnews.appwall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.appwall.response.MartianAppwallTask;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.activity.WebViewActivity;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.rpauth.utils.MoneyFormat;

/**
 * One app-wall task: its app, description and reward, with a button that opens the task's web
 * page or downloads and opens the app.
 */
public class MartianAppwallTaskDetailActivity extends MartianActivity {

  public static final String EXTRA_TASK_JSON = "INTENT_APPWALL_TASK_JSON";
  private MartianAppwallTask task;

  public static void launch(MartianActivity activity, MartianAppwallTask task) {
    Bundle extras = new Bundle();
    extras.putString(EXTRA_TASK_JSON, JsonCodec.getInstance().toJson(task));
    activity.startActivity(MartianAppwallTaskDetailActivity.class, extras);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(EXTRA_TASK_JSON, JsonCodec.getInstance().toJson(task));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_appwall_task_detail);
    setBackable(true);
    initActionBar();
    String json = savedInstanceState != null ? savedInstanceState.getString(EXTRA_TASK_JSON)
        : getStringExtra(EXTRA_TASK_JSON);
    if (!TextUtils.isEmpty(json)) {
      task = JsonCodec.getInstance().fromJson(json, MartianAppwallTask.class);
    }
    if (task == null || task.getApp() == null) {
      showMsg("获取任务信息失败");
      finish();
      return;
    }
    ConfigSingleton.loadImage(task.getApp().getIconUrl(), (ImageView) findViewById(R.id.appwall_detail_icon),
        R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher);
    ((TextView) findViewById(R.id.appwall_detail_title)).setText(task.getTitle());
    ((TextView) findViewById(R.id.appwall_detail_name)).setText(task.getApp().getName());
    ((TextView) findViewById(R.id.appwall_detail_desc)).setText(task.getDesc());
    String reward = task.getMoney() > 0 ? "+" + MoneyFormat.formatMoney(task.getMoney()) + "元" : "";
    if (task.getCoins() > 0) {
      reward += "+" + task.getCoins() + "金币";
    }
    ((TextView) findViewById(R.id.appwall_detail_bonus)).setText(reward);
  }

  public void onStartTaskClick(View view) {
    if (task.getIsWebPage() && !TextUtils.isEmpty(task.getWebpageUrl())) {
      WebViewActivity.startWebViewActivity(this, task.getWebpageUrl(), true);
    } else {
      AppTaskHelper.handleAppwallTask(this, task, true, null);
    }
  }
}
