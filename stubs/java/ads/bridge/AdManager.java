// Stand-in for the WeChat-fans task SDK's manager (ads.bridge, not in the checkout). Loading a page
// answers "no task" through onError, posted on the main looper. Taking a task opens WeChat when
// it is installed, else reports the matching failure code.
// The obfuscated ads.bridge.q is this class: a(Context) = getInstance, a() = init,
// a(int, int, t) = loadWithListener.
package ads.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdManager {

  /** Error code of a load that found no task. */
  public static final int ERROR_NO_TASK = 2;

  static final int FAILURE_INVALID_ITEM = 1;
  static final int FAILURE_NOT_INSTALLED = 4;
  static final int FAILURE_NO_INTENT = 8;
  static final int FAILURE_OPEN = 16;

  private static final String WEIXIN_PACKAGE = "com.tencent.mm";

  private static AdManager instance;

  private final Context context;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private boolean initialised;

  private AdManager(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized AdManager getInstance(Context context) {
    if (instance == null) {
      instance = new AdManager(context);
    }
    return instance;
  }

  public void init() {
    initialised = true;
  }

  public void loadWithListener(int page, int size, final LoadListener3 listener) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        listener.onError(ERROR_NO_TASK);
      }
    });
  }

  public void sendRecordWithCallback(AdItem item, final ShowCallback callback) {
    final int failure = openWeixin(item);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (failure != 0) {
          callback.onFailure(failure);
        } else {
          callback.onDismiss();
        }
      }
    });
  }

  private int openWeixin(AdItem item) {
    if (item == null || TextUtils.isEmpty(item.getBundleId())) {
      return FAILURE_INVALID_ITEM;
    }
    PackageManager packageManager = context.getPackageManager();
    try {
      packageManager.getPackageInfo(WEIXIN_PACKAGE, 0);
    } catch (PackageManager.NameNotFoundException e) {
      return FAILURE_NOT_INSTALLED;
    }
    Intent intent = packageManager.getLaunchIntentForPackage(WEIXIN_PACKAGE);
    if (intent == null) {
      return FAILURE_NO_INTENT;
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      return FAILURE_OPEN;
    }
    return 0;
  }
}
