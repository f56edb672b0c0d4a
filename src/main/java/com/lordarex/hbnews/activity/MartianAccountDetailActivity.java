package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.rpauth.AuthToken;

/**
 * The logged-in user's profile: avatar, nickname and invite code. The account tabs open it for
 * result and refresh their totals when it returns.
 */
public class MartianAccountDetailActivity extends MartianBackableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martian_activity_account_detail);
        setActionBarTitle("个人信息");
        AuthToken user = MartianConfigSingleton.getInstance().getRpUserInfo();
        // Without a logged-in user there is nothing to show, so the screen closes with no result
        // set.
        if (user == null) {
            finish();
            return;
        }
        // Falls back to default_header; the nickname falls back to "我的昵称"; the invite code is "A"
        // plus the uid, so uid 123 shows A123.
        ConfigSingleton.loadImage(user.getHeader(), (ImageView) findViewById(R.id.detail_header),
                R.drawable.default_header);
        ((TextView) findViewById(R.id.detail_nickname)).setText(
                StringUtils.isEmpty(user.getNickname()) ? "我的昵称" : user.getNickname());
        ((TextView) findViewById(R.id.detail_invite_code)).setText("邀请码: A" + user.getUid());
        // Set even when nothing changed, so the opening tab always refreshes its totals on return.
        setResult(RESULT_OK);
    }
}
