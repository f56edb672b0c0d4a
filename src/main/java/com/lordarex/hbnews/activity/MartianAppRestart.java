/*
 * Reruns the startup flow of MartianAppStart with fade transitions, but finishes itself where the
 * parent would open the main screen.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;

import com.lordarex.hbnews.R;

public class MartianAppRestart extends MartianAppStart {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setBackable(false);
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void jumpToMain() {
    // The jumped flag lets finish run only once, even if jumpToMain is called again.
    if (jumped) {
      return;
    }
    jumped = true;
    finish();
  }

  @Override
  protected void onStartTransition() {
    super.onStartTransition();
    // Applies the fade pair again after the parent's start transition.
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  @Override
  public boolean checkAdPermission() {
    return false;
  }
}
