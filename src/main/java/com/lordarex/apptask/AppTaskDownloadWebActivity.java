/*
 * Hosts a web page for an app task. It loads the task's deeplink first when one is set, and falls
 * back to its homepage once if the deeplink cannot be opened. Downloads requested by the page go
 * through ApkInstaller after the task's downloadUrl is replaced, and each download stage sends an
 * ActionReporter event tagged with the file name plus " - web". An invite bar, shown when the
 * task's shareHint is set, opens a bottom popup for sharing to Weixin friends or moments, QQ
 * friends, Qzone or a generic text share, each logged as an invite method. Callers go through the
 * static start methods, which hand over their own task object in a static field and also pass a
 * JSON copy in the intent.
 */
package com.lordarex.apptask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrolor.libsupport.StringUtils;
import com.elrolor.libweixin.WeixinApi;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.apptask.helper.AdsHelper;
import com.lordarex.apptask.helper.ApkInstaller;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.LogUtils;
import com.lordarex.libmars.widget.MartianWebView;
import com.lordarex.libqq.QQAPIInstance;

import java.util.ArrayList;

public class AppTaskDownloadWebActivity extends MartianActivity {

  
  private static final String DOWNLOAD_URL_KEY = "download_url";
  private static final String HOMEPAGE_URL_KEY = "homepage_url";
  private static final String NAME_KEY = "name";
  private static final String PACKAGE_KEY = "package";
  
  private static final String DOWNLOAD_HINT_KEY = "downloadHint";

  private static final String SHARE_HINT_KEY = "shareHint";
  private static final String SHARE_LINK_KEY = "sharelink";
  private static final String SHARE_IMAGE_URL_KEY = "shareImageUrl";
  private static final String SHARE_TITLE_KEY = "shareTitle";
  private static final String SHARE_CONTENT_KEY = "shareContent";
  private static final String SHARE_TEXT_KEY = "shareText";
  private static final String DEEPLINK_KEY = "deeplink";
  
  /**
   * Holds the task's JSON both as the intent extra and in the saved-state bundle.
   */
  private static final String APPTASK_KEY = "APPTASK";
  
  /** The caller's own task, the one the app's task list holds, until the page takes it. */
  private static AppTask startedTask;
  
  
  /**
   * clasz lets a subclass of this page be launched with the same hand-off. FLAG_ACTIVITY_NEW_TASK
   * lets a non-activity context, such as an application context, start it.
   */
  public static void start(Context context, AppTask appTask, Class<? extends AppTaskDownloadWebActivity> clasz) {
    startedTask = appTask;
    Bundle bundle = new Bundle();
    String json = JsonCodec.getInstance().toJson(appTask);
    bundle.putString(APPTASK_KEY, json);

    Intent intent = new Intent(context, clasz);
    intent.putExtras(bundle);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void start(Context context, AppTask appTask) {
    start(context, appTask, AppTaskDownloadWebActivity.class);
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The saved JSON reflects the current state, including the dplinkLoaded flag and any
    // downloadUrl set by startDownload.
    outState.putString(APPTASK_KEY, JsonCodec.getInstance().toJson(appTask));
  }

  /**
   * Replaced in onCreate; the initial empty task only covers access before then.
   */
  private AppTask appTask = new AppTask();
  private MartianWebView webView;
  private ProgressBar progressBar;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_apptask_download_web);
    setHomeAsUpEnabled(true);
    
    // the caller's task itself, so a download from this page marks the task the app keeps; a
    // page restored later reads its copy from the intent
    appTask = startedTask != null ? startedTask
        : JsonCodec.getInstance().fromJson(getStringExtra(APPTASK_KEY), AppTask.class);
    // Cleared at once, so the static field holds the caller's object only between start and
    // onCreate and does not keep it alive afterwards.
    startedTask = null;
    // Reset so the single deeplink-to-homepage fallback in onUrlLoading can fire for this page.
    appTask.dplinkLoaded = false;
    setActionBarTitle(appTask.name);
    // Must run after appTask is set, because it reads shareHint and shareText.
    setupInviteView();
    progressBar = (ProgressBar) findViewById(R.id.pb_loading);
    webView = (MartianWebView) findViewById(R.id.mwv_at_webview);

    webView.setOnPageStateChangedListener(new MartianWebView.OnPageStateChangedListener() {
      @Override
      public void onPageFinished(String newUrl) {
        progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onPageStarted(String originalUrl, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
      }

      @Override
      public void onReceivedError(int errorCode, String description,
          String failingUrl) {
        progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onReceivedTitle(WebView view, String url) {
        // The listener's second argument, named url here, becomes the action bar title.
        setActionBarTitle(url);
      }

      @Override
      public void openFileChooser(ValueCallback<Uri> uploadFile,
          String acceptType, String capture) {
        
      }

      @Override
      public boolean onJsAlert(WebView view, String url, String message) {
        return true;
      }

      @Override
      public void onUrlLoading(WebView view, String url, boolean isFromDeeplink) {
        // For example, if dplink is "x" and loading "x" fails, url equals dplink while
        // dplinkLoaded is false, so the homepage loads and the flag is set. A second report for
        // "x" then does nothing, which prevents repeated reloads.
        if (!isFromDeeplink) {
          // The deeplink could not be opened: fall back to the homepage once
          if (!TextUtils.isEmpty(appTask.dplink) && appTask.dplink.equals(url) && !appTask.dplinkLoaded) {
            webView.loadUrl(appTask.homepageUrl);
            appTask.dplinkLoaded = true;
          }
        } else {
          LogUtils.debug("URL", "dplink");
          // When the deeplink is followed, the task's open-report URLs are hit and the page
          // closes.
          AdsHelper.reportUrls(appTask.openDplinkReportUrls);
          finish();
        }
      }
      
      @Override
      public void onDownloadRequested(String url, String contentDisposition,
          String mimeType) {
        // URLUtil derives a file name from the URL, Content-Disposition header and MIME type; for
        // example, a URL ending in "app.apk" yields "app.apk".
        String name = URLUtil.guessFileName(url, contentDisposition, mimeType);
        startDownload(url, name);
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
      }

      });
    
    // With no deeplink the homepage loads directly and dplinkLoaded is set at once, so the
    // fallback above can never trigger.
    if (!TextUtils.isEmpty(appTask.dplink)) {
      webView.loadUrl(appTask.dplink);
    } else {
      webView.loadUrl(appTask.homepageUrl);
      appTask.dplinkLoaded = true;
    }
  }

  
  public void startDownload(String downloadUrl, final String name) {
    // Written onto the task object itself; when the page was opened through start, that is the
    // caller's own instance.
    appTask.downloadUrl = downloadUrl;
    // name is captured as final so every listener event is labelled with the downloaded file's
    // name rather than the task name.
    ApkInstaller.downloadFile(this, appTask, name, new DownloadStateListener() {

      @Override
      public void onDownloadStart(AppTask task) {
        ActionReporter.reportClick(AppTaskDownloadWebActivity.this, name + " - web");
      }

      @Override
      public void onDownloadProgress(AppTask task) {
        // The toast is skipped for tasks without a name, but the download is still reported.
        if (!TextUtils.isEmpty(task.name)) {
          showMsg("已开始下载 " + task.name);
        }
        ActionReporter.reportDownload(AppTaskDownloadWebActivity.this, name + " - web");
      }

      @Override
      public void onDownloadComplete(AppTask task) {
        ActionReporter.reportInstalled(AppTaskDownloadWebActivity.this, name + " - web");
      }

      @Override
      public void onDownloadFailed(AppTask task) {
        ActionReporter.reportActivated(AppTaskDownloadWebActivity.this, name + " - web");
      }
      
    });
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Cookie syncing runs only while the page is in the foreground and is stopped again in
    // onPause.
    CookieSyncManager.getInstance().startSync();
    // WebView.onResume and onPause exist only from API level 11, so older devices skip them here
    // and in onPause.
    if (Build.VERSION.SDK_INT >= 11) {
      webView.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    CookieSyncManager.getInstance().stopSync();
    if (Build.VERSION.SDK_INT < 11) {
      return;
    }
    // A finishing page loads a blank document to stop the current content; a page that is only
    // paused keeps its state through webView.onPause.
    if (isFinishing()) {
      webView.loadUrl("about:blank");
    } else {
      webView.onPause();
    }
  }

  
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back steps through the web history first and only leaves the activity once there is nothing
    // left to go back to.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void setupInviteView() {
    ViewStub viewStub = (ViewStub) findViewById(R.id.vs_invite);
    // A ViewStub replaces itself when inflated, so the invite bar is built once per onCreate.
    View inviteView = viewStub.inflate();

    TextView shareTextView = (TextView) inviteView.findViewById(R.id.ic_share_text);
    inviteView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showSharePopup(v);
      }
    });

    // The bar is only shown when the task asks for a share hint; custom share text overrides the
    // layout's default label only when it is non-empty.
    if (appTask.shareHint) {
      inviteView.setVisibility(View.VISIBLE);
      if(!StringUtils.isEmpty(appTask.shareText)){
        shareTextView.setText(appTask.shareText);
      }
    } else {
      inviteView.setVisibility(View.GONE);
    }
  }

  
  private void showSharePopup(View view) {
    // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
    LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");

    final View popupView = layoutInflater.inflate(
        R.layout.popupwindow_share, null);
    final PopupWindow popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);

    // Focusable, outside-touchable and a background drawable together let taps outside the popup
    // close it; 0x60000000 is a translucent black dim.
    popWindow.setFocusable(true);
    popWindow.setOutsideTouchable(true);
    ColorDrawable dw = new ColorDrawable(0x60000000);
    popWindow.setBackgroundDrawable(dw);
    popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

    // 添加触摸事件监听，点击分享区域之外时关闭
    popupView.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The top of the share panel splits the popup. A touch released above it closes the popup:
        // with the panel top at 300 px, a release at y=120 dismisses it, while one at y=400 does
        // not. The listener returns true, consuming the touch.
        int height = popupView.findViewById(R.id.vip_share).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
          if (y < height) {
            popWindow.dismiss();
          }
        }
        return true;
      }
    });

    // 添加OnDismissListener
    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

      @Override
      public void onDismiss() {
        System.out.println("popWindow消失");
      }
    });

    // Each share target first closes the popup, then logs its label through reportShareEvent, then
    // starts the share with the task's share fields.
    popupView.findViewById(R.id.vip_friend_share).setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            popWindow.dismiss();
            reportShareEvent("friends_share");
            shareToWeixinFriends(AppTaskDownloadWebActivity.this, appTask.shareTitle, appTask.shareContent);
          }
        });

    popupView.findViewById(R.id.vip_circle_share).setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            popWindow.dismiss();
            reportShareEvent("weixin_share");
            shareToWeixinCircle(AppTaskDownloadWebActivity.this, appTask.shareTitle, appTask.shareContent);
          }
        });

    popupView.findViewById(R.id.vip_qq_friend_share).setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            popWindow.dismiss();
            reportShareEvent("qq_friends_share");
            shareToQqFriends(AppTaskDownloadWebActivity.this, appTask.shareImageUrl, appTask.shareTitle, appTask.shareContent);
          }
        });

    popupView.findViewById(R.id.vip_qq_circle_share).setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            popWindow.dismiss();
            reportShareEvent("qq_circle_share");
            shareToQzone(AppTaskDownloadWebActivity.this, appTask.shareImageUrl, appTask.shareTitle, appTask.shareContent);
          }
        });
    
    popupView.findViewById(R.id.vip_more_share).setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            popWindow.dismiss();
            reportShareEvent("more_share");
            // Title and link are joined with no separator for the generic text share.
            shareText("阅读分享", appTask.shareTitle + appTask.shareLink);
          }
        });
  }
  
  private void reportShareEvent(String label) {
    ActionReporter.reportInviteMethod(this, label);
  }
  
  public void shareToWeixinFriends(final Activity activity, String title, String desc) {
    // The link always comes from the task, not from the arguments; only a successful share is
    // reported, while failure, start and cancel are ignored.
    String shareWeixinLink = appTask.shareLink;
    WeixinApi.getInstance().shareToSession(title, desc, shareWeixinLink, R.drawable.ic_launcher, new WeixinApi.ShareCallback() {
      
      @Override
      public void onFailure(String message) {
      }
      
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess() {
        ActionReporter.reportAppEvent(activity, "shared", "friends");
      }

      @Override
      public void onCancel() {
      }
    });    
  }
  
  public void shareToWeixinCircle(final Activity activity, String title, String desc) {
    String shareWeixinLink = appTask.shareLink;
    // Same flow as the friends share, but posted to the timeline and reported as "circle".
    WeixinApi.getInstance().shareToTimeline(title, desc, shareWeixinLink, R.drawable.ic_launcher, new WeixinApi.ShareCallback() {
      
      @Override
      public void onFailure(String message) {
      }
      
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess() {
        ActionReporter.reportAppEvent(activity, "shared", "circle");
      }

      @Override
      public void onCancel() {
      }
    });
  }

  public void shareToQqFriends(Activity activity, String shareImageUrl, String title, String desc) {
    String qqShareLink = appTask.shareLink;
    // All QQ callbacks are empty, so QQ share outcomes are not reported beyond the invite event
    // logged before the share.
    QQAPIInstance.getInstance().startQQShare(activity, 
        title, desc, qqShareLink,
        shareImageUrl, new QQAPIInstance.QQShareReceiver() {

          @Override
          public void onShareSuccessed(String message) {
          }

          @Override
          public void onShareError(int errorCode, String message) {
          }

          @Override
          public void onCancelled() {
          }
        });
  }
  
  public void shareToQzone(Activity activity, String shareImageUrl, String title, String desc) {
    String qqShareLink = appTask.shareLink;
    // The Qzone call takes a list of image URLs, so the single share image is wrapped in a
    // one-element list.
    ArrayList<String> urlList = new ArrayList<String>();
    urlList.add(shareImageUrl);
    QQAPIInstance.getInstance().startQzoneShare(activity, 
        title, desc, qqShareLink,
        urlList, new QQAPIInstance.QQShareReceiver() {

          @Override
          public void onShareSuccessed(String message) {
          }

          @Override
          public void onShareError(int errorCode, String message) {
          }

          @Override
          public void onCancelled() {
          }
        });
  }
}
