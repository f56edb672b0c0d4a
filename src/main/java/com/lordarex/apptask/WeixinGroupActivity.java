/*
 * Shows a screen for joining a Weixin group. Clicking copies a fixed group name to the clipboard,
 * opens the Weixin app by its package name and reports the click as a stats event.
 */
package com.lordarex.apptask;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lordarex.apptask.helper.ApkInstaller;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libtps.StatsReporter;

public class WeixinGroupActivity extends MartianActivity  {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_group);
  }

  public void onGroupClick(View v) {
    ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    // The first argument is only the clip's label; the second is the text that gets pasted.
    ClipData cd = ClipData.newPlainText("weixin", "bookclubgroup");
    cbm.setPrimaryClip(cd);
    showMsg("已复制bookclubgroup，正在打开微信");
    ApkInstaller.openApp(this, "com.tencent.mm");
    StatsReporter.reportWeixinGroupEvent(this, "weixin_group");
  }
  
}
