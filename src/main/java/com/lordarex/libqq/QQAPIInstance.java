// Stand-in for the app's wrapper of the QQ share/sign-in SDK, which no registry serves and which is
// a sign-in and share service: it keeps the app id, and every share reports "QQ not installed"
// through the caller's receiver.
package com.lordarex.libqq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lordarex.libmars.app.QqConfig;

import java.util.ArrayList;

public class QQAPIInstance {

  /**
   * The code and text every share reports through its receiver.
   */
  public static final int ERROR_QQ_NOT_INSTALLED = -1;
  public static final String QQ_NOT_INSTALLED = "QQ not installed";

  private static final QQAPIInstance instance = new QQAPIInstance();

  private QqConfig config;
  private Context context;

  public interface QQShareReceiver {
    void onShareSuccessed(String shareResult);

    void onCancelled();

    void onShareError(int errcode, String errStr);
  }

  public static QQAPIInstance getInstance() {
    return instance;
  }

  public void init(QqConfig config, Context context) {
    this.config = config;
    // Both are held by a static instance, so they live as long as the process.
    this.context = context;
  }

  /** Hands an activity result to the SDK; with no QQ share ever started there is none to finish. */
  public void setQQActivityResult(int requestCode, int resultCode, Intent data) {
  }

  public void startQQShare(Activity activity, String title, String summary, String targetUrl,
      String imageUrl, QQShareReceiver receiver) {
    // Reports the error on the caller's thread before returning; success and cancel are never
    // called, and the receiver must not be null.
    receiver.onShareError(ERROR_QQ_NOT_INSTALLED, QQ_NOT_INSTALLED);
  }

  public void startQzoneShare(Activity activity, String title, String summary, String targetUrl,
      ArrayList<String> imageUrls, QQShareReceiver receiver) {
    receiver.onShareError(ERROR_QQ_NOT_INSTALLED, QQ_NOT_INSTALLED);
  }
}
