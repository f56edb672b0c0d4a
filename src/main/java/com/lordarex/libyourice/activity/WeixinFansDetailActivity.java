/*
 * Shows one task item and helps the user copy its two codes for use in WeChat. The item travels as
 * JSON: start encodes it into an extras Bundle, and onSaveInstanceState writes it back under the
 * same key. onCreate decodes the saved state first and the intent extra otherwise. Without both a
 * landing URL and a bundle id the screen closes at once, so the click handlers read a non-null
 * fans. Copying the landing URL leads to a dialog that reports the item through AdManager, while
 * copying the bundle id leads to a dialog that launches WeChat.
 */
package com.lordarex.libyourice.activity;

import aac.jsd.rt.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.helper.ApkInstaller;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.image.ImageLoader;
import com.lordarex.libmars.utils.DialogUtils;

import ads.bridge.AdItem;
import ads.bridge.AdManager;
import ads.bridge.ShowCallback;

public class WeixinFansDetailActivity extends MartianActivity {

  /**
   * One key serves both the launch extras and the saved state, so either source decodes the same
   * way.
   */
  private static String intentExtraKey = "intent_weixin_fans_object";

  private ImageView icon;
  private TextView title;
  private TextView desc;
  private TextView bonus;
  private TextView wexinIdText;
  private TextView wexinKeyText;
  private TextView progress;
  private TextView hint;

  private TextView guide;
  private TextView stepOneTitle;
  private TextView stepOneDesc;
  private TextView stepTwoTitle;
  private TextView stepTwoDesc;
  private LinearLayout guideView;
  private AdItem fans;

  /**
   * Serializes the whole item to a JSON string for the Bundle; the started activity builds its own
   * AdItem from that string.
   */
  public static void start(MartianActivity from, AdItem item) {
    Bundle params = new Bundle();
    String fansString = JsonCodec.getInstance().toJson(item);
    params.putString(intentExtraKey, fansString);
    from.startActivity(WeixinFansDetailActivity.class, params);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Skipped when fans is null, e.g. after onCreate finished early, so a recreated activity finds
    // no string and closes as well.
    if (fans != null) {
      String fansString = JsonCodec.getInstance().toJson(fans);
      outState.putString(intentExtraKey, fansString);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weixin_fans_detail);
    setupOverrideBackTransition(true);

    // Saved state takes priority over the launch extras. When saved state exists but holds no
    // string, the extras are not read and fans stays null.
    if (savedInstanceState != null) {
      String fansString = savedInstanceState.getString(intentExtraKey);
      if (!TextUtils.isEmpty(fansString)) {
        fans = JsonCodec.getInstance().fromJson(fansString, AdItem.class);
      }
    } else {
      String fansString = getStringExtra(intentExtraKey);
      if (!TextUtils.isEmpty(fansString)) {
        fans = JsonCodec.getInstance().fromJson(fansString, AdItem.class);
      }
    }

    // Both values are required because the two copy boxes display them. If either is missing, a
    // toast is shown and the activity ends before any view lookups.
    if (fans == null || StringUtils.isEmpty(fans.getLandingUrl()) || StringUtils.isEmpty(fans.getBundleId())) {
      showToast("获取信息失败");
      finish();
      return;
    }

    icon = (ImageView) findViewById(R.id.wf_detail_icon);
    title = (TextView) findViewById(R.id.wf_detail_title);
    desc = (TextView) findViewById(R.id.wf_detail_desc);
    bonus = (TextView) findViewById(R.id.wf_detail_bonus);
    wexinIdText = (TextView) findViewById(R.id.wf_detail_id);
    wexinKeyText = (TextView) findViewById(R.id.wf_detail_key);
    progress = (TextView) findViewById(R.id.wf_detail_process);
    hint = (TextView) findViewById(R.id.wf_detail_hint);
    guide = (TextView) findViewById(R.id.mf_guide);
    stepOneTitle = (TextView) findViewById(R.id.mf_step_one_title);
    stepOneDesc = (TextView) findViewById(R.id.mf_step_one_desc);
    stepTwoTitle = (TextView) findViewById(R.id.mf_step_two_title);
    stepTwoDesc = (TextView) findViewById(R.id.mf_step_two_desc);
    guideView = (LinearLayout) findViewById(R.id.wf_guide_view);

    // kind 165: WeChat mini program; otherwise an official account
    if (fans.getKind() == 165) {
      stepOneTitle.setText("步骤一 添加微信小程序");
      stepOneDesc.setText("点击虚拟框复制 去微信搜索并添加小程序");
      stepTwoTitle.setText("步骤二 在小程序内回复以下兑奖码");
      stepTwoDesc.setText("点击虚拟框复制 去微信小程序回复该ID");
    } else {
      stepOneTitle.setText("步骤一 添加微信公众号");
      stepOneDesc.setText("点击虚拟框复制 去微信添加公众号");
      stepTwoTitle.setText("步骤二 在公众号内回复以下文字");
      stepTwoDesc.setText("点击虚拟框复制 去公众号回复该ID");
    }

    // Uses the same flag order as the list row: skippable, then enabled, then not started.
    if (fans.getSkippable()) {
      progress.setText("-进行中-");
    } else if (fans.getEnabled()) {
      progress.setText("-已完成-");
    } else {
      progress.setText("-未开始-");
    }

    // The hint line takes getIconUrl when it is non-empty, and otherwise a fixed default text.
    if (!StringUtils.isEmpty(fans.getIconUrl())) {
      hint.setText(fans.getIconUrl());
    } else {
      hint.setText("7天内不能取消关注");
    }

    if (!StringUtils.isEmpty(fans.getClickUrl())) {
      title.setText(fans.getClickUrl());
    } else {
      title.setText("微信加粉");
    }
    if (!StringUtils.isEmpty(fans.getDescription())) {
      desc.setVisibility(View.VISIBLE);
      desc.setText(fans.getDescription());
    } else {
      desc.setVisibility(View.GONE);
    }
    ImageLoader.loadImage(fans.getLabel(), icon,
            new int[]{R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher});
    // A ratio of 0 or below hides the bonus; a ratio of 20 shows "+20金币".
    if (fans.getRatio() > 0) {
      bonus.setTextColor(ContextCompat.getColor(this, R.color.material_orange_600));
      bonus.setText("+" + fans.getRatio() + "金币");
    } else {
      bonus.setVisibility(View.GONE);
    }
    // The landing URL fills the ID box and the bundle id fills the key box; the two click handlers
    // copy these same values.
    wexinIdText.setText(fans.getLandingUrl());
    wexinKeyText.setText(fans.getBundleId());

  }

  /**
   * Copies the landing URL to the clipboard, then asks for confirmation. The empty check repeats
   * the guard in onCreate.
   */
  public void onWexinIdClick(View view) {
    if (StringUtils.isEmpty(fans.getLandingUrl())) {
      showToast("获取信息失败");
      return;
    }
    // API 11 added ClipData and the content ClipboardManager; older devices fall back to setText
    // on the text ClipboardManager.
    if (Build.VERSION.SDK_INT >= 11) {
      ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("group", fans.getLandingUrl());
      clipboard.setPrimaryClip(clip);
    } else {
      //noinspection deprecation
      android.text.ClipboardManager cmb = (android.text.ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
      cmb.setText(fans.getLandingUrl());
    }
    showCopyIdDialog(fans.getLandingUrl());
  }

  /**
   * Copies the bundle id the same way, but then offers to open WeChat instead of reporting the
   * item.
   */
  public void onWexinKeyClick(View view) {
    if (StringUtils.isEmpty(fans.getBundleId())) {
      showToast("获取信息失败");
      return;
    }
    if (Build.VERSION.SDK_INT >= 11) {
      ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("group", fans.getBundleId());
      clipboard.setPrimaryClip(clip);
    } else {
      //noinspection deprecation
      android.text.ClipboardManager cmb = (android.text.ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
      cmb.setText(fans.getBundleId());
    }
    showOpenWeixinDialog(fans.getBundleId());
  }

  /**
   * The id is used only in the prompt text; confirming sends the whole current item through
   * sendRecordWithCallback.
   */
  public void showCopyIdDialog(final String id) {
    DialogUtils.createConfirmDialog(this, "已复制" + id + "到剪贴板，是否领取该任务并进入微信？",
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                AdManager.getInstance(WeixinFansDetailActivity.this).sendRecordWithCallback(fans, new ShowCallback() {
                  @Override
                  public void onFailure(int error) {
                    // Codes other than 1, 4, 8 and 16 leave the message empty, and it is still
                    // passed to showToast.
                    String message = "";
                    switch (error) {
                      case 1:
                        message = "传入的数据无效";
                        break;
                      case 4:
                        message = "微信还没有安装";
                        break;
                      case 8:
                        message = "获取打开微信的Intent失败";
                        break;
                      case 16:
                        message = "打开微信失败";
                        break;
                    }
                    showToast(message);
                  }

                  @Override
                  public void onDismiss() {

                  }
                });
              }
            }).show();
  }



  /**
   * Confirming launches WeChat by its package name. If launchApp returns false, a failure toast is
   * shown and the success toast is skipped.
   */
  public void showOpenWeixinDialog(final String id) {
    DialogUtils.createConfirmDialog(this, "已复制" + id + "到剪贴板，是否跳转到微信？",
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                if (!ApkInstaller.launchApp(WeixinFansDetailActivity.this, "com.tencent.mm")) {
                  showToast("跳转微信失败，请检查是否已安装微信");
                  return;
                }
                showToast("任务领取成功");
              }
            }).show();
  }
}
