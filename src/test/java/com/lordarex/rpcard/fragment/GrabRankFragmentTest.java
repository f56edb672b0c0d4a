package com.lordarex.rpcard.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lordarex.libmars.TestApp;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpcard.R;
import com.lordarex.rpcard.activity.MartianLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The daily coins rank comes from the server without a login; its top users head the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GrabRankFragmentTest {

  @Test
  public void topUsersOfTheDailyRankHeadTheList() throws Exception {
    StubServer.start();
    RPAuthManager2.init(RuntimeEnvironment.getApplication());
    MartianLoginActivity host = Robolectric.buildActivity(MartianLoginActivity.class).setup().get();
    GrabRankFragment fragment = GrabRankFragment.newInstance();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
        .commitNow();
    long end = System.currentTimeMillis() + 10000;
    while (fragment.getView().findViewById(R.id.lv_account_nickname_1) == null
        && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    TextView top = (TextView) fragment.getView().findViewById(R.id.lv_account_nickname_1);
    TextView coins = (TextView) fragment.getView().findViewById(R.id.lv_account_money_1);
    assertFalse(top.getText().toString().isEmpty());
    assertTrue(coins.getText().toString().endsWith("金币"));
  }
}
