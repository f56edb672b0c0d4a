package com.lordarex.hbnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.utils.MoneyFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asked for before a deposit withdrawal is sent: the user shares to WeChat Moments, and the
 * screen then returns RESULT_OK, which lets the withdraw screen send the order.
 */
public class MartianWithdrawForceShareActivity extends MartianActivity {

  /**
   * Both keys serve as intent extras and as saved-state keys.
   */
  public static final String INTENT_WITHDRAW_FORCE_SHARE = "INTENT_WITHDRAW_FORCE_SHARE";
  public static final String INTENT_WITHDRAW_SHARE_MONEY = "INTENT_WITHDRAW_SHARE_MONEY";
  private static final int REQUEST_SHARE = 20004;

  private long requestTime;
  private int money;

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the intent's keys, so onCreate reads either source the same way.
    outState.putLong(INTENT_WITHDRAW_FORCE_SHARE, requestTime);
    outState.putInt(INTENT_WITHDRAW_SHARE_MONEY, money);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_withdraw_force_share);
    setBackable(true);
    initActionBar();
    // Saved state wins over the intent. With neither, requestTime and money stay 0.
    Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
    if (source != null) {
      requestTime = source.getLong(INTENT_WITHDRAW_FORCE_SHARE);
      money = source.getInt(INTENT_WITHDRAW_SHARE_MONEY);
    }
    ((TextView) findViewById(R.id.force_share_money)).setText(MoneyFormat.formatMoney(money) + "元");
    ((TextView) findViewById(R.id.force_share_time)).setText(
        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(requestTime)));
  }

  public void onForceShareClick(View view) {
    // The share screen reports back to onActivityResult under REQUEST_SHARE.
    MartianShareImageUrlActivity.startWithMoney(this, money, REQUEST_SHARE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a finished share returns RESULT_OK. Backing out of the share leaves this screen open
    // and no result is set, so the withdrawal is not sent.
    if (requestCode == REQUEST_SHARE && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }
}
