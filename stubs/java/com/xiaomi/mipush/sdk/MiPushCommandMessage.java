// Stand-in for the Xiaomi push SDK's command result (registration, topic subscription), delivered
// to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

  private final String command;
  private final long resultCode;
  private final ArrayList<String> commandArguments;

  public MiPushCommandMessage(String command, long resultCode, List<String> commandArguments) {
    this.command = command;
    this.resultCode = resultCode;
    this.commandArguments = new ArrayList<>(commandArguments);
  }

  public String getCommand() {
    return command;
  }

  public long getResultCode() {
    return resultCode;
  }

  public List<String> getCommandArguments() {
    return commandArguments;
  }
}
