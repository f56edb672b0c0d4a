/*
 * Shows one Kan360Video passed in as JSON, plays it in a native player or a web page, and runs a
 * timed ad overlay and a coin reward flow around playback. onCreate picks the source: a direct
 * file URL plays at once, a play link is first resolved to a file URL by a network request, and
 * otherwise the page loads in VideoWebView, whose callbacks can switch to native playback when
 * they find a video URL. Playback start is reported to the server, playback completion loads an ad
 * task, and the ad overlay's countdown triggers the finish report that grants coins. Flags such as
 * isPlayingVideo, startWatchReported and coinsGranted are shared across these callbacks so that a
 * step does not repeat.
 */
package com.lordarex.hbnews.libnews.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrolor.libsupport.HashUtils;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.adsdk.listener.AdLoadListener;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.apptask.helper.AdsHelper;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.ads.VideoDetailAdsRequest;
import com.lordarex.hbnews.ads.VideoDetailAdsRequestNoGdt;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.hbnews.libnews.auth.FinishVideoPlayingRequest;
import com.lordarex.hbnews.libnews.auth.StartVideoPlayingRequest;
import com.lordarex.hbnews.libnews.fragment.VideoWebView;
import com.lordarex.hbnews.libnews.request.auth.MartianFinishVideoPlayingParams;
import com.lordarex.hbnews.libnews.request.auth.MartianStartVideoPlayingParams;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.activity.BaseActivity;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.DownloadUtils;
import com.lordarex.libmars.utils.ToastUtils;
import com.lordarex.libnews.response.video.Kan360PlayLink;
import com.lordarex.libnews.response.video.Kan360Video;
import com.lordarex.libnews.videosource.Kan360Mp4LinkRequest;
import com.lordarex.libvideoplayer.JCVideoPlayer;
import com.lordarex.libvideoplayer.JCVideoPlayerStandard;
import com.lordarex.rpauth.utils.DialogUtils;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.response.MartianVideoPlayBefore;
import com.lordarex.rpcard.helper.LoginLauncher;

public class MartianVideoWebViewActivity extends MartianActivity implements
    VideoWebView.OnPageStateChangedListener {

  /**
   * Drives the ad overlay countdown one second at a time. Each run lowers remaining by one,
   * refreshes the close label, then schedules the next tick through startCountdown, so the chain
   * stops once remaining reaches zero.
   */
  class CountdownRunnable implements Runnable {

    /**
     * Seconds left on the ad overlay countdown. The close button also reads it to decide whether
     * the ad may be dismissed yet.
     */
    public int remaining = 0;

    @Override
    public void run() {
      if (remaining > 0) {
        updateCloseText(remaining - 1);
        startCountdown(remaining - 1);
      }
    }
  }

  /**
   * Bundle key for the Kan360Video serialized with JsonCodec, used both for launch extras and for
   * saved instance state.
   */
  public final static String EXTRA_VIDEO_JSON = "INTENT_KAN_VIDEO_JSON";
  /**
   * Bundle key for the flag passed on to DownloadUtils.download; it defaults to true when absent.
   */
  public final static String EXTRA_DOWNLOAD_HINT = "LIBMARS_INTENT_DOWNLOAD_HINT";

  /**
   * Total length of the ad countdown. The first five seconds, while remaining is above
   * countdownSeconds - 5 (above 10), cannot be skipped, and reaching exactly 10 triggers
   * onPlayEnded.
   */
  private static int countdownSeconds = 15;

  private ProgressBar loadingBar;
  private TextView readingTitleView;
  private View videoContainer, closeContainer, adImageContainer;
  private VideoWebView webView;
  private JCVideoPlayerStandard videoPlayer;
  private Kan360Video video;
  private TextView titleView;
  private TextView fromView;
  private TextView playTimesView;
  private ImageView logoView;
  private ImageView guideImage;
  private TextView closeView;
  private TextView adDetailView;
  private TextView adTitleView;
  private View actionBar;
  private ImageView adImageView;
  private LinearLayout adsContainer;
  private VideoDetailAdsRequest adLoader;
  private VideoDetailAdsRequestNoGdt appTaskLoader;
  /**
   * Set when the server reports that this video was not played before; during the first five
   * seconds it switches the close label to the coin-hint wording.
   */
  private boolean shouldGrantCoins = false;
  private CountdownRunnable countdownTask = new CountdownRunnable();
  /**
   * Set only when the start-playing response arrives, so later onStart callbacks skip the server
   * request.
   */
  private boolean startWatchReported = false;
  /**
   * Set after the finish-playing reward arrives; once set, onPlayEnded sends no further reward
   * request.
   */
  private boolean coinsGranted = false;
  /**
   * Once true, onInterceptRequest and onInterceptUrl stop switching playback to URLs found in the
   * page.
   */
  private boolean isPlayingVideo = false;
  /**
   * Ad task shown in the overlay. showAd(null) reuses whatever is stored here, and the overlay
   * click forwards this task.
   */
  private AppTask pendingTask;
  private boolean downloadHint;

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The web view history and the video JSON are saved together, so onCreate can rebuild the
    // screen from savedInstanceState instead of from the intent.
    webView.saveState(outState);
    if (video != null) {
      String videoJson = JsonCodec.getInstance().toJson(video);
      outState.putString(EXTRA_VIDEO_JSON, videoJson);
    }
    outState.putBoolean(EXTRA_DOWNLOAD_HINT, downloadHint);
  }

  private boolean webLoaded = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.martian_activity_video_webview);
    setTranslucentStatus(true);
    adDetailView = findViewById(R.id.tv_view_ads_detail);
    videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.vb_videoplayer);
    videoPlayer.setClearFullScreenStatus(false);
    // onStart fires when the player begins playback and onComplete when it ends; completion is
    // what starts the ad overlay through loadAdTask.
    videoPlayer.setOnVideoStateListener(new JCVideoPlayerStandard.VideoStateListener() {
      @Override
      public void onStart() {
        // For a video that is itself an ad, the detail button is wired to the app task built from
        // the video before the start is reported.
        if (video.isVideoAds()) {
          bindDetailClick(AppTaskHelper.videoToAppTask(video));
        }
        
        MartianVideoWebViewActivity.this.onPlayStarted();
      }

      @Override
      public void onComplete() {
        MartianVideoWebViewActivity.this.loadAdTask();
      }
    });
    adsContainer = findViewById(R.id.video_ads_container);
    actionBar = findViewById(R.id.video_action_bar);
    videoContainer = findViewById(R.id.video_view);
    loadingBar = findViewById(R.id.pb_loading);
    titleView = findViewById(R.id.video_title);
    readingTitleView = findViewById(R.id.tv_reading_title);
    guideImage = findViewById(R.id.martian_video_guide);
    logoView = findViewById(R.id.video_logo);
    fromView = findViewById(R.id.video_from);
    playTimesView = findViewById(R.id.video_play_times);
    if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
      guideImage.setVisibility(View.GONE);
    }
    closeContainer = findViewById(R.id.fl_close_container);
    adImageContainer = findViewById(R.id.vb_video_ads);
    adTitleView = findViewById(R.id.vb_video_ads_title);
    closeView = findViewById(R.id.iv_close);
    adImageView = findViewById(R.id.vb_video_ads_image);
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The check runs 100 ms after the tap and hides the overlay only if at least five seconds
        // have passed; with countdownSeconds 15 this means remaining is 10 or less. Earlier taps
        // do nothing.
        closeView.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (countdownTask.remaining <= countdownSeconds - 5) {
              hideAdViews();
            }
          }
        }, 100);
      }
    });
    webView = (VideoWebView) findViewById(R.id.video_webview);
    webView.setOnPageStateChangedListener(this);

    // Restored state takes priority over intent extras; in both cases a missing download hint
    // defaults to true.
    if (savedInstanceState != null) {
      String videoJson = savedInstanceState.getString(EXTRA_VIDEO_JSON);
      if (!TextUtils.isEmpty(videoJson)) {
        video = JsonCodec.getInstance().fromJson(videoJson, Kan360Video.class);
      }
      downloadHint = savedInstanceState.getBoolean(EXTRA_DOWNLOAD_HINT, true);
    } else {
      String videoJson = getStringExtra(EXTRA_VIDEO_JSON);
      if (!TextUtils.isEmpty(videoJson)) {
        video = JsonCodec.getInstance().fromJson(videoJson, Kan360Video.class);
      }
      downloadHint = getBooleanExtra(EXTRA_DOWNLOAD_HINT, true);
    }

    // Without a decodable video there is nothing to show, so the activity shows a message and
    // finishes; the code after this point relies on video being non-null.
    if (video == null) {
      showMessage("无效的视频内容");
      finish();
      return;
    }

    String logoImage = video.getFromicon();
    if (StringUtils.isBlank(logoImage)) {
      logoView.setVisibility(View.GONE);
    } else {
      MartianConfigSingleton.loadImage(logoImage, logoView,
          new int[] {R.drawable.icon_video_header, R.drawable.icon_video_header,
              R.drawable.icon_video_header});
    }
    // Video ads get a fixed title and source text and the app launcher icon, which replaces the
    // logo load started above.
    if (video.isVideoAds()) {
      video.setT("精选视频广告推荐");
      video.setF("红包头条");
      logoView.setImageResource(R.drawable.ic_launcher);
    }
    String from = video.getFrom();
    if (!StringUtils.isBlank(from)) {
      fromView.setText(from);
    }
    // A positive count is formatted by MoneyFormat; a zero or negative count shows a fixed
    // placeholder label instead.
    if (video.getPlaycnt() > 0) {
      playTimesView.setText(MoneyFormat.formatPlayCount(video.getPlaycnt()) + "次播放");
    } else {
      playTimesView.setText("1w+次播放");
    }

    String videoPageUrl = video.getVideoUrl();
    String playLink = video.getPlayLink();
    String videoUrl = video.getVideoFileUrl();
    // When all three sources are blank nothing can play, so the activity finishes.
    if (StringUtils.isBlank(videoPageUrl) && StringUtils.isBlank(playLink)
        && StringUtils.isBlank(videoUrl)) {
      showMessage("无效的URL");
      finish();
      return;
    }
    String title = video.getTitle();
    if (!StringUtils.isBlank(title)) {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(title);
    }
    // Source priority: a direct file URL plays immediately, a play link is resolved first, and
    // only then does the page URL load in the web view with the native player hidden. For example,
    // a video with playLink and videoUrl set but no file URL goes through loadPlayLink.
    if (!TextUtils.isEmpty(videoUrl)) {
      playVideoFile();
    } else if (!StringUtils.isBlank(playLink)) {
      loadPlayLink();
    } else {
      videoContainer.setVisibility(View.GONE);
      webView.loadUrl(videoPageUrl);
    }
    if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
      adsContainer.setVisibility(View.GONE);
    }
  }

  private void hideAdViews() {
    adImageContainer.setVisibility(View.GONE);
    adDetailView.setVisibility(View.GONE);
  }

  /**
   * Stores the new count and either ends the countdown by hiding the ad views at zero or schedules
   * one more tick a second later. removeCallbacks first drops any tick already queued on
   * closeView, so repeated calls leave a single pending tick.
   */
  private void startCountdown(int remaining) {
    countdownTask.remaining = remaining;
    if (remaining <= 0) {
      if (adImageContainer != null) {
        hideAdViews();
      }
    } else {
      closeView.removeCallbacks(countdownTask);
      closeView.postDelayed(countdownTask, 1000);
    }
  }

  /**
   * Computes the close label for a given count. With countdownSeconds 15, a count of 15 gives
   * waitSeconds 5 and shows "05", 11 shows "01", and from 10 down the label shows remaining itself
   * with the close wording. The call at exactly 10 also runs onPlayEnded, so the reward request
   * goes out five seconds into the countdown.
   */
  private void updateCloseText(int remaining) {
    if (remaining == countdownSeconds - 5) {
      onPlayEnded();
    }
    // During the first five seconds the ad cannot be closed yet
    int waitSeconds = remaining - countdownSeconds + 5;
    if (remaining > countdownSeconds - 5) {
      if (shouldGrantCoins) {
        closeView.setText(String.format("%02d", waitSeconds) + "秒有机会得金币");
      } else {
        closeView.setText(String.format("%02d", waitSeconds) + "秒后可关闭");
      }
    } else {
      closeView.setText(String.format("%02d", remaining) + " 关闭广告 X");
    }
  }

  /**
   * Resolves the play link to a playable file URL with a parallel request. Results are moved onto
   * the UI thread with runOnUiThread because they touch views; an error, a null result or a blank
   * URL all fall back to loading the page URL in the web view.
   */
  public void loadPlayLink() {
    Kan360Mp4LinkRequest request = new Kan360Mp4LinkRequest() {
      @Override
      protected void showLoading(boolean show) {

      }

      @Override
      public void onResultError(ErrorResult result) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            videoContainer.setVisibility(View.GONE);
            webView.loadUrl(video.getVideoUrl());
          }
        });
      }

      @Override
      public void onDataReceived(Kan360PlayLink playLink) {
        handlePlayLink(playLink);
      }

      public void handlePlayLink(final Kan360PlayLink playLink) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (playLink == null || StringUtils.isBlank(playLink.getUrl())) {
              videoContainer.setVisibility(View.GONE);
              webView.loadUrl(video.getVideoUrl());
            } else {
              // The resolved URL is stored on video so that later playback reports hash and send
              // the same URL.
              video.setVideoFileUrl(playLink.getUrl());
              playVideoFile();
            }
          }
        });
      }

    };
    request.getParams().setPlayLink(video.getPlayLink());
    request.executeParallel();
  }

  /**
   * Marks native playback as active before anything else so that page interception stops, requests
   * the inline ads, then sets up the player and starts it by simulating a tap on its start button.
   */
  private void playVideoFile() {
    isPlayingVideo = true;
    videoContainer.setVisibility(View.VISIBLE);
    loadAds();
    videoPlayer.setUp(video.getVideoFileUrl(), 0, "");
    
    if (!StringUtils.isBlank(video.getPosterUrl())) {
      videoPlayer.setThumbImage(video.getPosterUrl());
    }
    videoPlayer.startButton.performClick();
  }
  
  /**
   * Play-start trackers are reported on every start; the server request is sent only for logged-in
   * users and only until a response has arrived.
   */
  public void onPlayStarted() {
    AdsHelper.reportUrls(video.getPlayStartTrackers());
    if (!MartianConfigSingleton.getInstance().isLoggedIn() || startWatchReported) {
      return;
    }
    StartVideoPlayingRequest request = new StartVideoPlayingRequest(this) {
      @Override
      protected void checkLoginInfo(ErrorResult errorResult) {

      }

      @Override
      protected void showLoading(boolean show) {

      }

      @Override
      public void onDataReceived(MartianVideoPlayBefore videoPlayBefore) {
        onPlayBefore(videoPlayBefore);
      }

      // A video played before earns nothing, so shouldGrantCoins stays false and no guide is
      // shown; otherwise the coin flag is set and the guide icon starts pulsing.
      public void onPlayBefore(MartianVideoPlayBefore playBefore) {
        startWatchReported = true;
        EventTracker.trackEvent(MartianVideoWebViewActivity.this, "vieo", "start_watch_video");
        if (playBefore.getPlayBefore()) {
          shouldGrantCoins = false;
          return;
        }
        shouldGrantCoins = true;
        showGuideAnimation();
      }
    };

    // The video file URL is hashed into ukey and sent along with the URL itself. The duration uses
    // integer division by 1000, so 95500 becomes 95.
    request.getParams().setUkey(HashUtils
        .hash(video.getVideoFileUrl().getBytes()));
    request.getParams().setUrl(video.getVideoFileUrl());
    request.getParams().setDuration(videoPlayer.getDuration() / 1000);
    request.executeParallel();
  }

  /**
   * Pulses the guide image by scaling both axes from 1 to 1.1 and back over 2500 ms, repeating
   * forever. When encouragement is disabled the image is hidden and no animation starts.
   */
  public void showGuideAnimation() {
    if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
      guideImage.setVisibility(View.GONE);
      return;
    }
    guideImage.setVisibility(View.VISIBLE);
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(guideImage, "scaleX", 1f, 1.1f, 1f);
    scaleX.setRepeatCount(ValueAnimator.INFINITE);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(guideImage, "scaleY", 1f, 1.1f, 1f);
    scaleY.setRepeatCount(ValueAnimator.INFINITE);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.play(scaleX).with(scaleY);
    animatorSet.setDuration(2500);
    animatorSet.start();
  }

  /**
   * Called when the ad countdown reaches ten seconds remaining, or directly from showAd when no ad
   * image exists. Nothing is reported when encouragement is disabled, and the reward request needs
   * a logged-in user and no earlier grant.
   */
  public void onPlayEnded() {
    if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
      return;
    }
    AdsHelper.reportUrls(video.getPlayEndTrackers());
    if (!MartianConfigSingleton.getInstance().isLoggedIn() || coinsGranted) {
      return;
    }
    FinishVideoPlayingRequest request = new FinishVideoPlayingRequest(this) {
      @Override
      protected void checkLoginInfo(ErrorResult errorResult) {
        // A login problem in the response hides the guide image and does not prompt.
        guideImage.setVisibility(View.GONE);
      }

      @Override
      protected void showLoading(boolean show) {

      }

      @Override
      public void onDataReceived(MartianGrabCoins grabCoins) {
        onGrabCoins(grabCoins);
      }

      // Updates the cached account with the granted coins and money, shows one message bar for
      // each positive amount, then saves the account. A missing account skips the update, but
      // coinsGranted is already set by then.
      public void onGrabCoins(final MartianGrabCoins grabCoins) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            coinsGranted = true;
            guideImage.setVisibility(View.GONE);
            EventTracker.trackEvent(MartianVideoWebViewActivity.this, "vieo", "get_watch_coins");
            if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
              return;
            }
            MartianRPAccount account = MartianConfigSingleton.getInstance().rpAuthManager.getAccount();
            if (account == null) {
              return;
            }
            if (grabCoins.getCoins() > 0) {
              account.setCoins(account.getCoins() + grabCoins.getCoins());
              ToastUtils.showMessageBar(MartianVideoWebViewActivity.this, "    视频奖励    ",
                  "+" + grabCoins.getCoins(), null);
            }
            if (grabCoins.getMoney() > 0) {
              account.setMoney(account.getMoney() + grabCoins.getMoney());
              ToastUtils.showMessageBar(MartianVideoWebViewActivity.this, "    视频奖励    ",
                  "+" + MoneyFormat.formatMoney(grabCoins.getMoney()) + "元",
                  R.drawable.martian_img_money_toast);
            }
            MartianConfigSingleton.getInstance().rpAuthManager.saveAccount(account);
          }
        });
      }
    };
    request.getParams().setUkey(HashUtils
        .hash(video.getVideoFileUrl().getBytes()));
    request.getParams().setUrl(video.getVideoFileUrl());
    request.getParams().setDuration(videoPlayer.getDuration()/ 1000);
    request.executeParallel();
  }

  public VideoWebView getWebView() {
    return webView;
  }

  /**
   * Back first walks the web view history; only when there is no history does the key reach the
   * default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Entry point for other screens: serializes the video to JSON and passes it, together with the
   * download hint flag, in the launch bundle.
   */
  public static void launch(MartianActivity activity, Kan360Video video, boolean downloadHint) {
    Bundle bundle = new Bundle();
    bundle.putString(EXTRA_VIDEO_JSON, JsonCodec.getInstance().toJson(video));
    bundle.putBoolean(EXTRA_DOWNLOAD_HINT, downloadHint);
    activity.launchActivity(MartianVideoWebViewActivity.class, bundle);
  }

  @Override
  public void onPageFinished2(String url) {
    loadingBar.setVisibility(View.GONE);
  }

  @Override
  public void onPageStarted2(String url, Bitmap favicon) {
    loadingBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onError(int errorCode, String description, String failingUrl) {
    loadingBar.setVisibility(View.GONE);
  }

  @Override
  public void onProgressChanged2(WebView view, int progress) {
  }

  @Override
  public void onReceivedTitle2(WebView view, String title) {
    if (readingTitleView != null) {
      readingTitleView.setText(title);
    }
  }

  @Override
  public void onDownloadStart2(String url, String contentDisposition, String mimetype) {
    // Downloads started by the page go through DownloadUtils with the web view's user agent;
    // downloadHint is passed along unchanged.
    DownloadUtils.download(this, url, webView.getSettings().getUserAgentString(), contentDisposition, new DownloadUtils.DownloadListener() {
      @Override
      public void onDownloadStart(String fileName, String filePath) {
        showMessage("已开始下载" + fileName);
      }
    }, downloadHint);
  }

  @Override
  public void onFileChooser(final ValueCallback<Uri> filePathCallback, String acceptType,
      String captureType) {
    // Answers the page's file chooser with a two-item dialog. The file callback is registered
    // before picking so that the result reaches filePathCallback. Item 0 picks from the album and
    // item 1 takes a photo into the image loader directory. Cancelling the dialog or the picker
    // delivers null, so the page's request is completed either way.
    ListDialogFragment
        .create(MartianVideoWebViewActivity.this).setTitle("请选择")
        .setItems(new String[] {"从相册选择", "拍照选择"}, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            MartianVideoWebViewActivity.this.setFileCallback(new BaseActivity.FileCallback() {
              @Override
              public void onFileSelected(Uri fileUri, String filePath) {
                filePathCallback.onReceiveValue(fileUri);
              }

              @Override
              public void onCancelled() {
                filePathCallback.onReceiveValue(null);
              }
            });
            if (which == 0) {
              pickFromAlbum();
            } else if (which == 1) {
              takePhoto("martian_", ".jpeg", ImageLoader.getInstance().getDirectory());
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
  public boolean onJsDialog(WebView view, String url, String message) {
    return false;
  }

  @Override
  public void onInterceptRequest(WebView view, WebResourceRequest request) {
    if (isPlayingVideo) {
      return;
    }
    // Only URLs accepted by MoneyFormat.isVideoUrl switch to native playback.
    // WebResourceRequest.getUrl requires API 21, which is why the version is checked.
    if (Build.VERSION.SDK_INT >= 21
        && MoneyFormat.isVideoUrl(request.getUrl().toString())) {
      playUrl(request.getUrl().toString());
    }
  }

  @Override
  public void onInterceptUrl(WebView view, String url) {
    if (isPlayingVideo) {
      return;
    }
    if (MoneyFormat.isVideoUrl(url)) {
      playUrl(url);
    }
  }

  /**
   * The switch is posted through actionBar so that the view changes happen on the UI thread. It
   * hides the action bar, stores the URL on video so later reports use it, starts the player and
   * requests inline ads. Below API 21 the posted work does nothing.
   */
  public void playUrl(final String url) {
    if (actionBar != null) {
      actionBar.post(new Runnable() {
        @Override
        public void run() {
          if (Build.VERSION.SDK_INT >= 21) {
            isPlayingVideo = true;
            actionBar.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            video.setVideoFileUrl(url);
            videoPlayer.setUp(url, 0, "");
            
            if (!StringUtils.isBlank(video.getPosterUrl())) {
              videoPlayer.setThumbImage(video.getPosterUrl());
            }
            videoPlayer.startButton.performClick();
            loadAds();
          }
        }
      });
    }

  }
  
  @Override
  public boolean shouldOverrideUrl(WebView view, String url) {
    return false;
  }

  @Override
  public void onVideoUrlFound(WebView view, String videoUrl) {
    playUrl(videoUrl);
  }

  @Override
  public void onBackPressed() {
    // JCVideoPlayer.backPress gets the first chance to handle the press; when it returns true the
    // press stops there.
    if (JCVideoPlayer.backPress()) {
      return;
    }
    super.onBackPressed();
  }

  public void onRedpaperClick(View view) {
    // Logged-out users get the login popup with request code 10001; logged-in users get a hint
    // dialog anchored to the guide image.
    if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
      LoginLauncher.showLoginPopupForResult(this, 10001);
      return;
    }
    DialogUtils.showShareHintDialog(this, guideImage, "观看该视频", "有机会获得金币奖励",
        "知道了",new DialogUtils.HintCallback() {
          @Override
          public void onKnown() {
          }
        });
  }
  
  @Override
  public void onStop() {
    super.onStop();
    // The pending countdown tick is removed here so that no tick runs while the activity is
    // stopped; onResume posts it again if the ad overlay is still visible.
    closeView.removeCallbacks(countdownTask);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // All players are released on pause. A finishing activity loads about:blank to stop the page;
    // otherwise the web view is only paused and resumes in onResume.
    JCVideoPlayer.releaseAllVideos();
    if (webView != null) {
      if (isFinishing()) {
        webView.loadUrl("about:blank");
      } else {
        webView.onPause();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (webView != null) {
      webView.onResume();
    }
    setImmersive(true, true, true);
    if (adImageContainer.getVisibility() == View.VISIBLE) {
      closeView.postDelayed(countdownTask, 1000);
    }
    MartianConfigSingleton.getInstance().restartIfNeeded(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Listeners are detached from both ad loaders so that results arriving after destruction do
    // not reach this activity's views.
    if (adLoader != null) {
      adLoader.setListener(null);
    }
    if (appTaskLoader != null) {
      appTaskLoader.setListener(null);
    }
    if (videoPlayer != null) {
      videoPlayer.destroyDrawingCache();
    }
  }

  public void loadAds() {
    if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
      return;
    }
    // The loader is created once, with a listener and an ad count of 2. Each call issues a new
    // request, and a null or empty result adds nothing.
    if (adLoader == null) {
      adLoader = new VideoDetailAdsRequest(this);
      adLoader.setListener(new AdLoadListener() {

        @Override
        public void onAdsLoaded(AppTaskList appTasks, Object adspot) {
          if (appTasks == null || appTasks.getApps() == null || appTasks.getApps().size() <= 0) {
            return;
          }
          addAdViews(appTasks);
        }

      });
      adLoader.setAdCount2(2);
    }
    adLoader.requestAds();
  }

  protected void addAdViews(AppTaskList appTasks) {
    // Tasks that carry their own custom view are added as they are; the others get an inflated
    // card with a click handler. Every view that is added is passed to exposeTask.
    for (final AppTask task : appTasks.getApps()) {
      if (task.customView != null && task.customView.getView() != null) {
        task.customView.init();
        View v = task.customView.getView();
        adsContainer.addView(v);
        adLoader.exposeTask(task, v);
        continue;
      }
      // createAdView with first set to true inserts at index 0, so each card goes above the
      // earlier ones: tasks A then B end up with B above A.
      View articleView = createAdView(getLayoutInflater(), task, true);
      articleView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          adLoader.clickTask(MartianVideoWebViewActivity.this, task, v);
        }

      });
      adLoader.exposeTask(task, articleView);
    }
  }

  protected View createAdView(LayoutInflater inflater, final AppTask task, boolean first) {
    View articleView = inflater.inflate(R.layout.item_news_photo, null);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    params.setMargins(0, 2, 0, 0);
    articleView.setLayoutParams(params);
    if (first) {
      adsContainer.addView(articleView, 0);
    } else {
      adsContainer.addView(articleView);
    }
    bindAdView(articleView, task);
    return articleView;
  }

  protected void bindAdView(View convertView, AppTask task) {
    // A hidden task only hides the card. The headline prefers desc, then title, then a fixed
    // default text; the source line shows title when it is present.
    if (task.isHided()) {
      if (convertView != null) {
        convertView.setVisibility(View.GONE);
      }
      return;
    }
    TextView summaryTitle = (TextView) convertView.findViewById(R.id.news_summary_title_tv);
    if (!TextUtils.isEmpty(task.desc)) {
      summaryTitle.setText(task.desc);
    } else if (!TextUtils.isEmpty(task.title)) {
      summaryTitle.setText(task.title);
    } else {
      summaryTitle.setText("今日精选推荐");
    }

    TextView summarySource = (TextView) convertView.findViewById(R.id.news_source);
    if (!TextUtils.isEmpty(task.title)) {
      summarySource.setText(task.title);
    }

    TextView tag = (TextView) convertView.findViewById(R.id.news_summary_ptime_tv);
    tag.setText("广告");

    LinearLayout posterLayout = (LinearLayout) convertView
        .findViewById(R.id.news_summary_photo_iv_group);
    // Only the middle image is used, inside a group 180 dp tall. Its URL prefers the first poster
    // URL, then posterUrl if it is not blank, then iconUrl.
    ViewGroup.LayoutParams layoutParams = posterLayout.getLayoutParams();
    layoutParams.height = ImageLoader.dp(180);
    ImageView middlePic = (ImageView) convertView.findViewById(R.id.news_summary_photo_iv_middle);
    ImageView leftPic = (ImageView) convertView.findViewById(R.id.news_summary_photo_iv_left);
    ImageView rightPic = (ImageView) convertView.findViewById(R.id.news_summary_photo_iv_right);
    leftPic.setVisibility(View.GONE);
    rightPic.setVisibility(View.GONE);

    String imageUrl = (task.posterUrls != null && task.posterUrls.size() > 0)
        ? task.posterUrls.get(0) : !StringUtils.isBlank(task.posterUrl) ? task.posterUrl :
            task.iconUrl;
    MartianConfigSingleton.loadImage(imageUrl, middlePic,
        new int[] {R.drawable.bg_img_loading, R.drawable.bg_img_loading,
            R.drawable.bg_img_loading});
  }

  public void onBackClick(View view) {
    finish();
  }

  /**
   * Runs when playback completes. A video ad shows itself as the overlay ad; otherwise a single
   * task is requested from a loader created once, stored in pendingTask, and shown with
   * showAd(null).
   */
  public void loadAdTask() {
    if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
      return;
    }
    if (video.isVideoAds()) {
      showAd(AppTaskHelper.videoToAppTask(video));
      return;
    }
    if (appTaskLoader == null) {
      appTaskLoader = new VideoDetailAdsRequestNoGdt(this);
      appTaskLoader.setListener(new AdLoadListener() {
        @Override
        public void onAdsLoaded(AppTaskList appTasks, Object adspot) {
          if (appTasks == null || appTasks.getApps() == null || appTasks.getApps().size() <= 0) {
            return;
          }
          pendingTask = appTasks.getApps().get(0);
          showAd(null);
        }
      });
      appTaskLoader.setAdCount2(1);
    }
    appTaskLoader.requestAds();
  }
  
  private void bindDetailClick(final AppTask appTask) {
    // Shows the detail button for a video ad and starts its app task on tap; the only feedback is
    // a message shown on download progress.
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppTaskHelper.startAppTask(MartianVideoWebViewActivity.this, appTask, new DownloadStateListener() {
          @Override
          public void onDownloadStart(AppTask appTask) {
          }

          @Override
          public void onDownloadProgress(AppTask appTask) {
            showMessage("开始下载 " + (appTask.name == null ? "" : appTask.name));
          }

          @Override
          public void onDownloadComplete(AppTask appTask) {
          }
          
          @Override
          public void onDownloadFailed(AppTask appTask) {
          }
        });
      }
    };
    
    adDetailView.setVisibility(View.VISIBLE);
    adDetailView.setOnClickListener(clickListener);
  }
  
  public void showAd(AppTask task) {
    // A non-null task replaces pendingTask, while null keeps the stored one. Without an image URL
    // no overlay is shown and onPlayEnded runs directly, so the finish report does not depend on
    // an ad. For example, a pendingTask with empty posterUrls, a blank posterUrl and a null
    // iconUrl goes straight to onPlayEnded.
    if (task != null) {
      pendingTask = task;
    }
    String imageUrl = "";
    if (pendingTask != null) {
      imageUrl = (pendingTask.posterUrls != null && pendingTask.posterUrls.size() > 0)
          ? pendingTask.posterUrls.get(0) : !StringUtils.isBlank(pendingTask.posterUrl) ?
              pendingTask.posterUrl : pendingTask.iconUrl;
    }
    if (StringUtils.isBlank(imageUrl)) {
      onPlayEnded();
    } else {
      View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The click is forwarded only when appTaskLoader has been created, which loadAdTask does
          // only for videos that are not ads.
          if (appTaskLoader != null) {
            appTaskLoader.clickTask(MartianVideoWebViewActivity.this, pendingTask, v);
          }
        }
      };
      adImageContainer.setVisibility(View.VISIBLE);
      adImageContainer.setOnClickListener(clickListener);
      adDetailView.setVisibility(View.VISIBLE);
      adDetailView.setOnClickListener(clickListener);
      
      MartianConfigSingleton.loadImage(imageUrl, adImageView,
          new int[] {R.drawable.image_loading_default_horizontal,
              R.drawable.image_loading_default_horizontal,
              R.drawable.image_loading_default_horizontal});
      String title = pendingTask.getDisplayTitleDesc(" - ");
      
      // The title line is shown only when the task's combined title and description is not blank.
      if (!StringUtils.isBlank(title)) {
        adTitleView.setVisibility(View.VISIBLE);
        adTitleView.setText(title);
      }
      showAdViews();
    }
    
  }

  private void showAdViews() {
    // Starts the countdown at countdownSeconds and sets the first label right away, because the
    // first tick only runs one second later.
    adImageContainer.setVisibility(View.VISIBLE);
    closeView.setVisibility(View.VISIBLE);
    startCountdown(countdownSeconds);
    updateCloseText(countdownSeconds);
  }
}
