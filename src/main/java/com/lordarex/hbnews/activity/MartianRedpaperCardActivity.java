/*
 * Hosts FriendRedpaperFragment under a custom action bar with a fixed title. It routes activity
 * results either to the fragment or to QQAPIInstance. The fragment is looked up by tag before one
 * is created, so a recreated activity reuses the restored instance and does not add a duplicate.
 */
package com.lordarex.hbnews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.account.FriendRedpaperFragment;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libqq.QQAPIInstance;

public class MartianRedpaperCardActivity extends MartianActivity {

  private FriendRedpaperFragment inviteFragment;
  private FrameLayout fragmentContainer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_invite_friend);
    enableActionBar(true);
    initActionBar();
    // The bar is shown and titled only when the layout contains it.
    View actionBarView = findViewById(R.id.alihb_users_action_bar);
    if (actionBarView != null) {
      actionBarView.setVisibility(View.VISIBLE);
      ((TextView) (actionBarView.findViewById(R.id.tv_reading_title)))
          .setText("偷好友红包");
    }
    fragmentContainer = (FrameLayout) findViewById(R.id.invite_friend_fragment_container);
    inviteFragment = (FriendRedpaperFragment) getSupportFragmentManager().findFragmentByTag(
        "invite_friend_fragment");
    if (inviteFragment == null) {
      inviteFragment = FriendRedpaperFragment.newInstance();
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.invite_friend_fragment_container, inviteFragment, "invite_friend_fragment")
          .commit();
    }
  }

  public void onBackClick(View view) {
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Requests 10103 and 10104 go to QQAPIInstance. Request 10001 with RESULT_OK reloads both card
    // lists, and request 10006 with RESULT_OK refreshes the grid.
    if (requestCode == 10104 || requestCode == 10103) {
      QQAPIInstance.getInstance().setQQActivityResult(requestCode, resultCode, data);
    } else if (requestCode == 10001) {
      if (resultCode == RESULT_OK) {
        if (inviteFragment != null) {
          inviteFragment.loadRedpaperCards();
          inviteFragment.loadCards();
        }
      }
    } else if (requestCode == 10006) {
      if (resultCode == RESULT_OK) {
        if (inviteFragment != null) {
          inviteFragment.refreshGridIfShown();
        }
      }
    }

    // Runs for every request code, after the routing above.
    super.onActivityResult(requestCode, resultCode, data);
  }

}
