package ads.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the WeChat follow tasks page by page from the task server and starts a task: records it
 * on the server and opens WeChat, where the user follows the account. Listeners are called on
 * the main thread.
 */
public class AdManager {
   static final String SERVER = "http://api.adbridge.example/fans/";
   static final String WECHAT_PACKAGE = "com.tencent.mm";
   public static final int ERROR_INVALID_ITEM = 1;
   public static final int ERROR_NO_WECHAT = 4;
   public static final int ERROR_NO_INTENT = 8;
   public static final int ERROR_OPEN_FAILED = 16;

   private static AdManager instance;
   private final Context context;
   private final Handler main = new Handler(Looper.getMainLooper());
   /**
    * One worker runs page loads and task records one at a time, in the order they were queued.
    */
   private final ExecutorService executor = Executors.newSingleThreadExecutor();
   private final Gson gson = new Gson();

   private AdManager(Context context) {
      // The application context outlives any activity passed in. Because it is not an activity,
      // startActivity below needs FLAG_ACTIVITY_NEW_TASK.
      this.context = context.getApplicationContext();
   }

   /**
    * Later calls ignore their context; the first caller's application context is kept for the life
    * of the instance.
    */
   public static synchronized AdManager getInstance(Context context) {
      if (instance == null) {
         instance = new AdManager(context);
      }
      return instance;
   }

   /** The server's answer to a page request. */
   static class PageResponse {
      int code;
      AdItem[] items;
   }

   /** Nothing to prepare beyond the instance: pages are loaded on demand. */
   public void init() {
   }

   /**
    * Loads one page, sending page and size as given. The listener gets onClosed when the request
    * fails or the body does not parse, and onError with the server's non-zero code. Otherwise it
    * gets the page, which is empty when items is missing.
    */
   public void loadWithListener(final int page, final int size, final LoadListener3 listener) {
      final String url = Uri.parse(SERVER + "list").buildUpon()
            .appendQueryParameter("page", String.valueOf(page))
            .appendQueryParameter("size", String.valueOf(size))
            .appendQueryParameter("package", context.getPackageName())
            .build().toString();
      executor.execute(new Runnable() {
         @Override
         public void run() {
            PageResponse response = null;
            try {
               response = gson.fromJson(get(url), PageResponse.class);
            } catch (IOException | JsonSyntaxException e) {
               response = null;
            }
            final PageResponse r = response;
            main.post(new Runnable() {
               @Override
               public void run() {
                  if (r == null) {
                     listener.onClosed();
                  } else if (r.code != 0) {
                     listener.onError(r.code);
                  } else {
                     listener.onLoaded(new ResultPage(r.items == null ? null : Arrays.asList(r.items)));
                  }
               }
            });
         }
      });
   }

   /**
    * Starts the task: checks the item and WeChat, records the task on the server and opens
    * WeChat.
    */
   public void sendRecordWithCallback(AdItem item, ShowCallback callback) {
      // An item without an account id cannot be followed, so nothing is recorded for it.
      if (item == null || TextUtils.isEmpty(item.getLandingUrl())) {
         callback.onFailure(ERROR_INVALID_ITEM);
         return;
      }
      PackageManager pm = context.getPackageManager();
      try {
         // Checking for WeChat first means no task is recorded when WeChat cannot be opened.
         pm.getPackageInfo(WECHAT_PACKAGE, 0);
      } catch (PackageManager.NameNotFoundException e) {
         callback.onFailure(ERROR_NO_WECHAT);
         return;
      }
      Intent intent = pm.getLaunchIntentForPackage(WECHAT_PACKAGE);
      if (intent == null) {
         callback.onFailure(ERROR_NO_INTENT);
         return;
      }
      final String url = Uri.parse(SERVER + "record").buildUpon()
            .appendQueryParameter("id", item.getId() == null ? "" : item.getId())
            .appendQueryParameter("account", item.getLandingUrl())
            .appendQueryParameter("package", context.getPackageName())
            .build().toString();
      // The record runs in the background and WeChat opens without waiting for it, so onDismiss
      // does not mean the server stored the task.
      executor.execute(new Runnable() {
         @Override
         public void run() {
            try {
               get(url);
            } catch (IOException ignored) {
               // The follow is checked by the server later; a lost record only delays it.
            }
         }
      });
      // The record is already queued even if this start fails.
      try {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         context.startActivity(intent);
      } catch (Exception e) {
         callback.onFailure(ERROR_OPEN_FAILED);
         return;
      }
      callback.onDismiss();
   }

   /**
    * Only 2xx answers count: 204 / 100 = 2 passes, while 304 / 100 = 3 throws. Connecting and
    * reading each time out after 10 s.
    */
   private static String get(String url) throws IOException {
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      try {
         if (conn.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + conn.getResponseCode());
         }
         InputStream in = conn.getInputStream();
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buf = new byte[4096];
         int n;
         while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
         }
         in.close();
         return out.toString("UTF-8");
      } finally {
         conn.disconnect();
      }
   }
}
