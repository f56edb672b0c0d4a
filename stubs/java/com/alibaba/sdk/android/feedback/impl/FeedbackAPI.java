// Stand-in for the Alibaba (Aliyun) user-feedback SDK, which no registry serves. Its feedback
// screen talks to the vendor's service, which can't be had, so opening it shows nothing.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;

public final class FeedbackAPI {

  private FeedbackAPI() {
  }

  /**
   * Shows nothing; the SDK opens its feedback screen.
   */
  public static void openFeedbackActivity(Activity activity) {
  }
}
