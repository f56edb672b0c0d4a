// Stand-in for the Xiaomi push SDK's logger: the stand-in writes its own log lines to the logger
// set here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public final class Logger {

  private static LoggerInterface logger;

  private Logger() {
  }

  public static void setLogger(Context context, LoggerInterface newLogger) {
    logger = newLogger;
  }

  static void log(String content) {
    LoggerInterface current = logger;
    if (current != null) {
      current.log(content);
    }
  }
}
