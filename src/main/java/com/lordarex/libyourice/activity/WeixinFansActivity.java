/*
 * Lists reward task items fetched from AdManager and shows a status message when none can be
 * shown. onCreate wires the views and calls loadFans, and tapping the message view runs loadFans
 * again. Results arrive on a listener callback, so every view change is posted through
 * runOnUiThread. Because of that, the posted clear, the per-item rows from addFanItem and the
 * final showMessage run in that order on the main thread. Tapping a row opens
 * WeixinFansDetailActivity with that row's item.
 */
package com.lordarex.libyourice.activity;

import aac.jsd.rt.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.image.ImageLoader;

import ads.bridge.AdItem;
import ads.bridge.AdManager;
import ads.bridge.LoadListener3;
import ads.bridge.ResultPage;
import ml.sd.ugt.ads.ActionBarStyler;
import ml.sd.ugt.ads.TaskSession;

public abstract class WeixinFansActivity extends MartianActivity {

  /**
   * Container for the inflated item rows; it is looked up by the list view id.
   */
  private LinearLayout loadingView;
  private TextView emptyView;
  /**
   * Progress view, looked up by the loading id; loadFans shows it and showMessage hides it.
   */
  private View listLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weixin_fans);
    setupOverrideBackTransition(true);
    setupActionBar();
    listLayout = findViewById(R.id.weixin_fans_loading);
    loadingView = (LinearLayout) findViewById(R.id.weixin_fans_listview);
    emptyView = (TextView) findViewById(R.id.weixin_fans_empty);
    emptyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadFans();
      }
    });
    loadFans();
  }

  /**
   * Shows the progress view and requests items. Each callback path ends in showMessage, except an
   * empty result, which finishes the activity instead.
   */
  public void loadFans() {
    listLayout.setVisibility(View.VISIBLE);
    AdManager.getInstance(this).loadWithListener(1, 50, new LoadListener3() {
      @Override
      public void onLoaded(ResultPage result) {
        // A null or empty page closes this screen. In one posted runnable, setupRewards styles the
        // action bar and starts the task session, then the session is ended and the activity
        // finishes.
        if (result == null || result.isEmpty()) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              setupRewards();
              TaskSession.getInstance((Context) WeixinFansActivity.this).end();
              finish();
            }
          });
          return;
        }
          // The list is cleared once on the main thread before the items of this page are added,
          // so items shown by an earlier load are replaced and none of this page are wiped.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (loadingView != null && loadingView.getChildCount() > 0) {
                loadingView.removeAllViews();
              }
            }
          });
          // Each row is posted separately, and addFanItem skips null items, so a page holding only
          // null items leaves the list empty.
          for (int i = 0; i < result.size(); i++) {
              addFanItem(result.getItem(i));
          }
          // Posted after the row runnables, so it sees their rows. With at least one row the list
          // is shown and this text is never set; it appears only when no row was added.
          showMessage("任务已做完，明天早点来哟");
      }

      @Override
      public void onClosed() {
        // With rows from an earlier load still present, the list stays visible and this text is
        // not shown.
        showMessage("请求失败，点击重新加载");
      }

      @Override
      public void onError(int error) {
        showMessage("请求错误，请联系客服" + error);
      }
    });

  }

  /**
   * Hides the progress view, then picks a state by row count. Zero rows shows emptyView with the
   * message; one or more rows shows the list and hides the message.
   */
  public void showMessage(final String message) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        listLayout.setVisibility(View.GONE);
        if (loadingView == null || loadingView.getChildCount() <= 0) {
          loadingView.setVisibility(View.GONE);
          emptyView.setVisibility(View.VISIBLE);
          emptyView.setText(message);
        } else {
          loadingView.setVisibility(View.VISIBLE);
          emptyView.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * Builds one row on the main thread and appends it, so rows keep the order in which they were
   * posted.
   */
  public void addFanItem(final AdItem item) {
    if (item == null) {
      return;
    }

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        View view = getLayoutInflater().inflate(R.layout.page_weixin_fans_item, null);
        View pageView = view.findViewById(R.id.wf_item_view);
        ImageView icon = (ImageView) view.findViewById(R.id.wf_item_icon);
        TextView title = (TextView) view.findViewById(R.id.wf_item_title);
        TextView desc = (TextView) view.findViewById(R.id.wf_item_progress);
        TextView bonus = (TextView) view.findViewById(R.id.wf_item_bonus);
        if (!StringUtils.isEmpty(item.getClickUrl())) {
          title.setText(item.getClickUrl());
        } else {
          title.setText("微信加粉");
        }
        // The two flags are checked in order, so skippable wins over enabled: an item with both
        // set reads as in progress.
        if (item.getSkippable()) {
          desc.setText("-进行中-");
        } else if (item.getEnabled()) {
          desc.setText("-已完成-");
        } else {
          desc.setText("-未开始-");
        }
        ImageLoader.loadImage(item.getLabel(), icon,
                new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});
          // Only a positive ratio gets a bonus label, e.g. a ratio of 20 shows "+20金币" in orange.
          // Zero or a negative ratio hides the label.
          if (item.getRatio() > 0) {
              bonus.setTextColor(ContextCompat.getColor(WeixinFansActivity.this, R.color.material_orange_600));
              bonus.setText("+" + item.getRatio() + "金币");
          } else {
              bonus.setVisibility(View.GONE);
          }
        // The listener captures this row's final item, so the detail screen opens with that row's
        // data.
        pageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            WeixinFansDetailActivity.start(WeixinFansActivity.this, item);
          }
        });
        loadingView.addView(view);
      }
    });
  }

  /**
   * Called only from the empty-result path, right before the session is ended and the activity
   * finishes.
   */
  public void setupRewards() {
    ActionBarStyler.getInstance(this).setTitle("玩应用赚金币");
    ActionBarStyler.getInstance(this).setColor(ContextCompat.getColor(this, R.color.theme_light_red));
    TaskSession.getInstance((Context) this).start();
  }

  /**
   * Fade animations replace the default ones only while the override flag set in onCreate is on.
   */
  @Override
  protected void applyBackTransition() {
    if (isOverrideBackTransition()) {
      overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
  }
}
