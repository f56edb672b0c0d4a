package com.lordarex.hbnews.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.apptask.helper.ApkInstaller;
import com.lordarex.appwall.response.MiDongMina;
import com.lordarex.hbnews.R;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ConfigSingleton;

/**
 * A MiDong WeChat follow task (mina): search the mini program by its name in WeChat, then reply
 * the code. Tasks of the ads.bridge SDK open libyourice's WeixinFansDetailActivity instead.
 */
public class MartianWeixinFansDetailActivity extends MartianActivity {

  public static final int TYPE_MINA = 1;
  private static final String MINA_KEY = "INTENT_WEIXIN_FANS_MINA";
  private MiDongMina mina;

  public static void launch(MartianActivity activity, MiDongMina mina, int type) {
    Bundle bundle = new Bundle();
    bundle.putString(MINA_KEY, JsonCodec.getInstance().toJson(mina));
    activity.startActivity(MartianWeixinFansDetailActivity.class, bundle);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(MINA_KEY, JsonCodec.getInstance().toJson(mina));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weixin_fans_detail);
    setBackable(true);
    initActionBar();
    String json = savedInstanceState != null ? savedInstanceState.getString(MINA_KEY)
        : getStringExtra(MINA_KEY);
    if (!TextUtils.isEmpty(json)) {
      mina = JsonCodec.getInstance().fromJson(json, MiDongMina.class);
    }
    if (mina == null || TextUtils.isEmpty(mina.getName()) || TextUtils.isEmpty(getReplyCode())) {
      showMsg("获取信息失败");
      finish();
      return;
    }
    ConfigSingleton.loadImage(mina.getLogo(), (ImageView) findViewById(R.id.wf_detail_icon),
        R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher);
    ((TextView) findViewById(R.id.wf_detail_title)).setText(mina.getName());
    ((TextView) findViewById(R.id.wf_detail_desc)).setText(mina.getDescription());
    TextView bonus = (TextView) findViewById(R.id.wf_detail_bonus);
    if (mina.getPrice() != null && mina.getPrice() > 0) {
      bonus.setText("+" + mina.getPrice() + mina.getExdw());
    } else {
      bonus.setVisibility(View.GONE);
    }
    ((TextView) findViewById(R.id.wf_detail_process)).setText(
        TextUtils.isEmpty(mina.getDescription()) ? "-未开始-" : mina.getDescription());
    ((TextView) findViewById(R.id.wf_detail_hint)).setText(
        TextUtils.isEmpty(mina.getGuide()) ? "7天内不能取消关注" : mina.getGuide());
    ((TextView) findViewById(R.id.mf_step_one_title)).setText("步骤一 添加微信小程序");
    ((TextView) findViewById(R.id.mf_step_one_desc)).setText("点击虚拟框复制 去微信搜索并添加小程序");
    ((TextView) findViewById(R.id.mf_step_two_title)).setText("步骤二 在小程序内回复以下兑奖码");
    ((TextView) findViewById(R.id.mf_step_two_desc)).setText("点击虚拟框复制 去微信小程序回复该ID");
    ((TextView) findViewById(R.id.wf_detail_id)).setText(mina.getName());
    ((TextView) findViewById(R.id.wf_detail_key)).setText(getReplyCode());
  }

  private String getReplyCode() {
    return TextUtils.isEmpty(mina.getMycode()) ? mina.getCode() : mina.getMycode();
  }

  public void onWexinIdClick(View view) {
    copyAndOpenWeixin(mina.getName());
  }

  public void onWexinKeyClick(View view) {
    copyAndOpenWeixin(getReplyCode());
  }

  private void copyAndOpenWeixin(String text) {
    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText("mina", text));
    if (!ApkInstaller.launchApp(this, "com.tencent.mm")) {
      showMsg("已复制" + text + "，请检查是否已安装微信");
      return;
    }
    showMsg("已复制" + text + "到剪贴板");
  }
}
