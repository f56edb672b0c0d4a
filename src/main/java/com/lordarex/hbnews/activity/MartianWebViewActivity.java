/*
 * Shows a single URL in a MartianWebView, with a loading bar, and reacts to the page callbacks the
 * view reports through OnPageStateChangedListener. The URL and a download-hint flag come from the
 * Bundle built by open, or from saved state after recreation; onSaveInstanceState also stores the
 * web view's own state. The back key walks the page history before leaving the activity. Downloads
 * go through DownloadHelper, and file inputs get a gallery-or-camera picker whose result feeds the
 * page's callback.
 */
package com.lordarex.hbnews.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.libmars.activity.BaseActivity;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.utils.DownloadHelper;
import com.lordarex.libmars.widget.MartianWebView;

public class MartianWebViewActivity extends MartianActivity implements MartianWebView.OnPageStateChangedListener {

  /**
   * Open, onSaveInstanceState and onCreate all share these keys, so the intent and the saved state
   * use the same names.
   */
  public static final String webviewUrlKey = "LIBMARS_INTENT_WEBVIEW_URL";
  public static final String downloadHintKey = "LIBMARS_INTENT_DOWNLOAD_HINT";

  private MartianWebView webView;
  private String url;

  private ProgressBar progressBar;
  private boolean downloadHint;

  /**
   * Packs both values under the keys onCreate reads; if the hint is absent there, it defaults to
   * true.
   */
  public static void open(MartianActivity from, String url, boolean downloadHint) {
    Bundle bundle = new Bundle();
    bundle.putString(webviewUrlKey, url);
    bundle.putBoolean(downloadHintKey, downloadHint);
    from.startActivity(MartianWebViewActivity.class, bundle);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Storing the URL as well lets onCreate reload the same page after the activity is recreated.
    webView.saveState(outState);
    outState.putString(webviewUrlKey, url);
    outState.putBoolean(downloadHintKey, downloadHint);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.libmars_webview_activity);
    setBackable(true);
    progressBar = (ProgressBar) findViewById(R.id.pb_loading);
    webView = (MartianWebView) findViewById(R.id.libmars_webview);
    webView.setOnPageStateChangedListener(this);

    // Saved state takes precedence over the intent. An empty or missing URL shows an error message
    // and closes the activity before anything loads.
    if (savedInstanceState != null) {
      url = savedInstanceState.getString(webviewUrlKey);
      downloadHint = savedInstanceState.getBoolean(downloadHintKey, true);
    } else {
      url = getStringExtra(webviewUrlKey);
      downloadHint = getBooleanExtra(downloadHintKey, true);
    }

    if (TextUtils.isEmpty(url)) {
      showMsg("无效的URL");
      finish();
      return;
    }
    webView.loadUrl(url);
  }

  public MartianWebView getWebView() {
    return this.webView;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Check if the key event was the Back button and if there's history
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    // If it wasn't the Back key or there's no web page history, bubble up to the default
    // system behavior (probably exit the activity)
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The bar is shown when a page starts and hidden when it finishes or fails, so a failed load
   * does not leave it visible.
   */
  @Override
  public void onPageFinished(String url) {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onPageStarted(String url, Bitmap favIcon) {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onReceivedError(int errorCode, String description, String failingUrl) {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message) {
    return false;
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    setActionBarTitle(title);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    return false;
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition) {
    // The downloadHint from launch is passed through to DownloadHelper, and the listener shows a
    // message naming the file that started.
    DownloadHelper.startDownload(
        this, url, userAgent, contentDisposition, new DownloadHelper.OnDownloadStartListener() {
          @Override
          public void onDownloadStarted(String filename, String mimetype) {
            showMsg("已开始下载" + filename);
          }
        }, downloadHint);
  }

  /**
   * The page's callback receives the picked URI, or null when either the pick or the chooser
   * dialog is cancelled, so the file input is not left waiting.
   */
  @Override
  public void openFileChooser(final ValueCallback<Uri> filePathCallback, String acceptType,
                String capture) {
    ListDialogFragment.ListDialogBuilder builder =
        ListDialogFragment.create(this).
            setTitle("请选择");
    String[] subItems = new String[] {
        "从相册选择",
        "拍照选择"
    };
    builder.setItems(subItems, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // The pick listener is set before either pick starts so the result reaches this request's
        // callback. Item 0 opens the gallery; item 1 opens the camera and writes a "martian_"
        // prefixed JPEG into the image loader's directory.
        setOnImagePickListener(new BaseActivity.OnImagePickListener() {
              @Override
              public void onImagePicked(Uri uri, String path) {
                filePathCallback.onReceiveValue(uri);
              }

              @Override
              public void onImagePickCancelled() {
                filePathCallback.onReceiveValue(null);
              }
            }
        );
        if (which == 0) {
          pickImageFromGallery();
        } else if (which == 1) {
          takePhoto("martian_", ".jpeg", ImageLoader.getInstance().getImageDir());
        }
      }
    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        filePathCallback.onReceiveValue(null);
      }
    }).showFragment();
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {

  }


  @Override
  public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

  }
}
