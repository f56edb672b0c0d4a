package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.rpauth.AuthToken;

/**
 * The logged-in user's profile: avatar, nickname, user id and invite code, with logout. A logout
 * returns RESULT_OK so the caller refreshes the account views.
 */
public class MartianAccountDetailActivity extends MartianActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_account_detail);
    setBackable(true);
    initActionBar();
    AuthToken user = MartianConfigSingleton.getInstance().getRpUserInfo();
    if (user == null || user.getUid() == null) {
      showMsg("请先登录");
      finish();
      return;
    }
    ConfigSingleton.loadImage(user.getHeader(), (ImageView) findViewById(R.id.account_detail_header),
        R.drawable.ic_avatar, R.drawable.ic_avatar, R.drawable.ic_avatar);
    ((TextView) findViewById(R.id.account_detail_nickname)).setText(user.getNickname());
    ((TextView) findViewById(R.id.account_detail_uid)).setText("" + user.getUid());
    ((TextView) findViewById(R.id.account_detail_invite_code)).setText("A" + user.getUid());
  }

  public void onLogoutClick(View view) {
    MartianConfigSingleton.getInstance().rpAuthManager.logout();
    showMsg("已退出登录");
    setResult(RESULT_OK);
    finish();
  }
}
