/*
 * Hosts InviteFragment in its container and routes activity results. Request codes 10103 and 10104
 * go to the QQ API instance, and a RESULT_OK for 10001 makes the fragment reload its inviter and
 * invite code.
 */
package com.lordarex.hbnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.account.InviteFragment;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libqq.QQAPIInstance;

public class MartianInviteFriendActivity extends MartianActivity {

  private InviteFragment inviteFriendFragment;
  private FrameLayout fragmentContainer;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.martian_activity_invite_friend);
    initStatusBar(true);
    initActionBar();

    this.fragmentContainer = (FrameLayout) findViewById(R.id.invite_friend_fragment_container);

    inviteFriendFragment = (InviteFragment) this.getSupportFragmentManager()
        .findFragmentByTag("invite_friend_fragment");
    // The fragment is created only when the tag lookup finds none, so one restored after
    // recreation is reused rather than duplicated.
    if (inviteFriendFragment == null) {
      inviteFriendFragment = InviteFragment.newInstance();
      this.getSupportFragmentManager().beginTransaction()
          .add(R.id.invite_friend_fragment_container, inviteFriendFragment,
              "invite_friend_fragment")
          .commit();
    }
  }

  public void onBackClick(View view) {
    this.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if ((requestCode == 10103)
        || (requestCode == 10104)) {
      QQAPIInstance.getInstance().setQQActivityResult(requestCode, resultCode, data);
    } else if (requestCode == 10001
        && resultCode == Activity.RESULT_OK) {
      // Guards against the fragment field being null before the reload calls.
      if (inviteFriendFragment != null) {
        inviteFriendFragment.loadInviter();
        inviteFriendFragment.loadInviteCode();
      }
    }
    // super runs for every result, including those handled above.
    super.onActivityResult(requestCode, resultCode, data);
  }
}
