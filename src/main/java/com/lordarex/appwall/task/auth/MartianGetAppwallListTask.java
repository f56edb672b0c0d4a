package com.lordarex.appwall.task.auth;

import com.lordarex.libmars.activity.MartianActivity;

/**
 * The app-wall list screen's name for AppwallListRequest.
 */
public abstract class MartianGetAppwallListTask extends AppwallListRequest {

  /**
   * Adds nothing; AppwallListRequest's reply check applies.
   */
  public MartianGetAppwallListTask(MartianActivity activity) {
    super(activity);
  }
}
