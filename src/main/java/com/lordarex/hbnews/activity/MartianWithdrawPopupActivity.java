package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.utils.MoneyFormat;

/**
 * A small popup window, placed at the given gravity, that shows the balance and leads to the
 * withdraw screen.
 */
public class MartianWithdrawPopupActivity extends MartianActivity {

  public static final String INTENT_GRAVITY = "INTENT_WITHDRAW_POPUP_GRAVITY";

  public static void launch(MartianActivity activity, int gravity) {
    Bundle bundle = new Bundle();
    bundle.putInt(INTENT_GRAVITY, gravity);
    activity.startActivity(MartianWithdrawPopupActivity.class, bundle);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_withdraw_popup);
    // The gravity applies to the popup window, not its content. A launch without the extra places
    // it in the center.
    getWindow().setGravity(getIntExtra(INTENT_GRAVITY, Gravity.CENTER));
    // With no account the balance reads as 0 instead of failing. The amount is followed by the
    // yuan sign.
    MartianRPAccount account = MartianConfigSingleton.getInstance().getRpAccount();
    ((TextView) findViewById(R.id.withdraw_popup_money)).setText(
        MoneyFormat.formatMoney(account == null ? 0 : account.getMoney()) + "元");
  }

  public void onWithdrawClick(View view) {
    // Only a logged-in user goes on. Otherwise the popup stays open.
    if (MartianConfigSingleton.getInstance().checkLoginOrPrompt(this)) {
      // The popup closes only after the withdraw screen has been started.
      MartianWithdrawActivity.start(this, 20001);
      finish();
    }
  }

  public void onCloseClick(View view) {
    finish();
  }
}
