// Stand-in for the Xiaomi push SDK's pushed message, delivered to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

  private String content;

  public MiPushMessage(String content) {
    this.content = content;
  }

  public String getContent() {
    return content;
  }
}
