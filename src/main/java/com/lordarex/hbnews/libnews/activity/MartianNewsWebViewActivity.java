/*
 * Shows one news article in a web view and pays coins for reading it and for sharing it. The
 * launch helpers pack either the whole news item as JSON or its separate fields into intent
 * extras. onCreate reads them back from saved state or the intent, loads the page, then starts two
 * async fetches: the item's read and share status (loadNewsItem) and a promoted app list
 * (loadShareAds). A 200 ms handler loop counts reading time only while the user has swiped
 * recently, and asks for the reading reward once the limit is reached. readBefore, shareQQBefore
 * and promoteTask decide which guide image, promoted-app icon or LionWallView ad is shown, and
 * updateGuideState applies that after every status change.
 */
package com.lordarex.hbnews.libnews.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.check.ox.sdk.LionListener;
import com.check.ox.sdk.LionWallView;
import com.elrolor.libsupport.StringUtils;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.apptask.data.SMNativeAdsResult;
import com.lordarex.apptask.download.DownloadStateListener;
import com.lordarex.apptask.helper.ActionReporter;
import com.lordarex.apptask.helper.ShareHelper;
import com.lordarex.apptask.loader.HeaderAdsLoader;
import com.lordarex.dialog.ListDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.hbnews.util.EventTracker;
import com.lordarex.hbnews.libnews.auth.FinishNewsReadingRequest;
import com.lordarex.hbnews.libnews.auth.FinishNewsShareRequest;
import com.lordarex.hbnews.libnews.request.auth.MartianFinishNewsReadingParams;
import com.lordarex.hbnews.libnews.request.auth.MartianFinishNewsShareParams;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.BaseActivity;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ImageLoader;
import com.lordarex.libmars.utils.FileDownloadHelper;
import com.lordarex.libmars.utils.ToastUtils;
import com.lordarex.libmars.widget.MartianWebView;
import com.lordarex.libnews.request.MartianGetNewsItemParams;
import com.lordarex.libnews.request2.NewsItemRequest;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.ui.CircularProgressBar;
import com.lordarex.libqq.QQAPIInstance;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.helper.LoginLauncher;
import com.lordarex.rpcard.helper.RpCardUtils;

import java.net.URI;
import java.util.Random;

public class MartianNewsWebViewActivity extends MartianActivity implements MartianWebView.PageStateListener {

	private MartianWebView webView;
	private ProgressBar loadingBar;
	private TextView titleView;
	private FrameLayout adsContainer;
	private LionWallView lionWallView;
	private CircularProgressBar progressBar;
	/**
	 * Created lazily in startProgressTimer; onPause removes progressRunnable from it so reading
	 * time stops counting while the activity is hidden.
	 */
	private Handler handler;
	private Runnable progressRunnable;
	/**
	 * Set when the instance is built, so the first ticks after opening count as active (for about
	 * 4 s) even before any swipe.
	 */
	private long lastActiveTime = RPAuthManager2.currentTime();
	private RPNewsItem newsItem;
	private ImageView guideImage;
	/**
	 * These start empty; onCreate overwrites the ones it can find in saved state, the intent or
	 * the parsed news item.
	 */
	private String contentUrl = "", shareUrl = "", ukey = "", tkey = "", newsId = "", shareImageUrl = "";
	private int channelId;
	private AppTaskList appTaskList;
	private AppTask promoteTask;
	/**
	 * readTicks grows by 0.2 per active 200 ms tick, so it counts seconds of active reading;
	 * readProgress is that value as a percentage of MAX_READ_TICKS, capped at 100.
	 */
	private double readTicks = 0, readProgress = 0;
	/**
	 * readRewarded stops the reading timer from being restarted. awaitingShareResult is set by
	 * shareWithCover and checked in onResume.
	 */
	private boolean readBefore = false, downloadHint, shareQQBefore = false, readRewarded = false, awaitingShareResult = false;
	private float touchDownY, touchUpY;

	private static final String MESSAGE_BAR_ACTION = "com.lordarex.hbnews.messageBar";
	private static String SHARE_IMAGE_PATH = "news_share_image_path";

	/**
	 * With 0.2 added per 200 ms tick, 20 means about 20 seconds of active reading, or 100 active
	 * ticks, before the reward request.
	 */
	private static int MAX_READ_TICKS = 20;

	public static final String DOWNLOAD_HINT_KEY = "LIBMARS_INTENT_DOWNLOAD_HINT";

	/**
	 * Picks the next promoted task in pollRandomAppTask.
	 */
	Random random = new Random();

	/**
	 * A null item only shows a toast and opens nothing. If the item serializes to an empty string,
	 * the call falls back to launchWithUrl, which passes the URL, ids and keys as separate extras.
	 */
	public static void launch(MartianActivity context, RPNewsItem newsItem, int channelId, boolean downloadHint) {
		if (newsItem == null) {
			context.showToast("获取信息失败");
			return;
		}
		String json = JsonCodec.getInstance().toJson(newsItem);
		if (StringUtils.isEmpty(json)) {
			launchWithUrl(context, newsItem.getContentUrl(), downloadHint, newsItem.getNewsId(), newsItem.getUkey(), newsItem.getTkey(), channelId);
			return;
		}

		// These extra keys must match the ones onCreate reads; CHANNEL_ID and the download hint
		// are passed on both paths.
		Bundle extras = new Bundle();
		extras.putString("NEWS_JSON", json);
		extras.putInt("CHANNEL_ID", channelId);
		extras.putBoolean(DOWNLOAD_HINT_KEY, downloadHint);

		Intent intent = new Intent(context, MartianNewsWebViewActivity.class);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	/**
	 * 打开新闻页面前为内容地址的主机写入登录 Cookie
	 */
	public static void launchWithCookies(MartianActivity context,
										 RPNewsItem newsItem, int channelId,
										 boolean downloadHint, String contentUrl, String uid, String token, String appId) {
		if (newsItem == null) {
			context.showToast("获取信息失败");
			return;
		}
		String json = JsonCodec.getInstance().toJson(newsItem);
		if (StringUtils.isEmpty(json)) {
			launchWithUrl(context, newsItem.getContentUrl(), downloadHint, newsItem.getNewsId(), newsItem.getUkey(), newsItem.getTkey(), channelId);
			return;
		}
		// Cookies are written only when a uid is given; token and appid are added only when they
		// are non-empty, each as its own cookie on the same host.
		if (!StringUtils.isEmpty(uid)) {
			String domain = extractHost(contentUrl);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setCookie(domain, "uid=" + uid);
			if (!StringUtils.isEmpty(token)) {
				cookieManager.setCookie(domain, "token=" + token);
			}
			if (!StringUtils.isEmpty(appId)) {
				cookieManager.setCookie(domain, "appid=" + appId);
			}
			// From API 22 flush() writes the cookies to storage. Older versions need
			// CookieSyncManager, and createInstance must run before getInstance there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				CookieManager.getInstance().flush();
			} else {
				CookieSyncManager.createInstance(context);
				CookieSyncManager.getInstance().sync();
			}
		}
		Bundle extras = new Bundle();
		extras.putString("NEWS_JSON", json);
		extras.putInt("CHANNEL_ID", channelId);
		extras.putBoolean(DOWNLOAD_HINT_KEY, downloadHint);

		Intent intent = new Intent(context, MartianNewsWebViewActivity.class);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	/**
	 * 从 URL 提取主机名
	 *
	 * @return 正常返回主机名，异常返回空字符串
	 */
	private static String extractHost(String url) {
		// The url must be non-null. An empty string returns "" at once, without parsing.
		if (url.isEmpty()) {
			return "";
		}
		// Without a scheme, java.net.URI reads a string like "host/path" as a relative path with
		// no host. Adding the prefix makes the first part the authority, so getHost can find it.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		String host;
		try {
			// URI throws URISyntaxException on illegal characters; that case, like every other
			// exception, gives an empty host.
			host = new URI(url).getHost();
		} catch (Exception e) {
			host = "";
		}
		// getHost returns null when the authority is not a valid server host, such as a prefixed
		// string that held only a path.
		if (host == null) {
			return "";
		}
		// 以 .html/.htm 结尾的主机名视为无效
		if (host.endsWith(".html") || host.endsWith(".htm")) {
			return "";
		}
		return host;
	}

	/**
	 * Used when no serialized item exists. onCreate then has no newsItem until loadNewsItem
	 * returns, so share text falls back to defaults until that fetch completes.
	 */
	public static void launchWithUrl(Activity context, String contentUrl, boolean downloadHint,
									 String newsId, String ukey, String tkey, int channelId) {
		Bundle extras = new Bundle();
		extras.putString("CONTENT_URL", contentUrl);
		extras.putString("NEWS_ID", newsId);
		extras.putString("UKEY", ukey);
		extras.putString("TKEY", tkey);
		extras.putInt("CHANNEL_ID", channelId);
		extras.putBoolean(DOWNLOAD_HINT_KEY, downloadHint);

		Intent intent = new Intent(context, MartianNewsWebViewActivity.class);
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Saves the same keys onCreate reads from savedInstanceState. readTicks is not saved, so
		// reading progress starts again at zero after the activity is recreated.
		webView.saveState(outState);
		outState.putBoolean(DOWNLOAD_HINT_KEY, downloadHint);
		outState.putString("CONTENT_URL", contentUrl);
		outState.putString("UKEY", ukey);
		outState.putString("TKEY", tkey);
		outState.putString("NEWS_ID", newsId);
		outState.putInt("CHANNEL_ID", channelId);
		if (newsItem != null) {
			String json = JsonCodec.getInstance().toJson(newsItem);
			outState.putString("NEWS_JSON", json);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.martian_activity_news_webview);
		setBackable(true);

		View actionBar = findViewById(R.id.news_detail_actionbar);
		if (actionBar != null) {
			titleView = (TextView) actionBar.findViewById(R.id.news_detail_title);
		}

		titleView.setVisibility(View.VISIBLE);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		webView = (MartianWebView) findViewById(R.id.news_webview);
		webView.setOnPageStateChangedListener(this);
		progressBar = (CircularProgressBar) findViewById(R.id.circularProgressBar);

		// Saved state is preferred over the intent, so a recreated activity ignores the original
		// extras.
		if (savedInstanceState != null) {
			String json = savedInstanceState.getString("NEWS_JSON");
			if (!StringUtils.isEmpty(json)) {
				newsItem = JsonCodec.getInstance().fromJson(json, RPNewsItem.class);
			}
			contentUrl = savedInstanceState.getString("CONTENT_URL");
			ukey = savedInstanceState.getString("UKEY");
			tkey = savedInstanceState.getString("TKEY");
			newsId = savedInstanceState.getString("NEWS_ID");
			channelId = savedInstanceState.getInt("CHANNEL_ID");
			// When the key is absent, the download hint defaults to true in both branches.
			downloadHint = savedInstanceState.getBoolean(DOWNLOAD_HINT_KEY, true);
		} else {
			String json = getIntentString("NEWS_JSON");

			if (!StringUtils.isEmpty(json)) {
				newsItem = JsonCodec.getInstance().fromJson(json, RPNewsItem.class);
			}
			contentUrl = getIntentString("CONTENT_URL");
			ukey = getIntentString("UKEY");
			tkey = getIntentString("TKEY");
			newsId = getIntentString("NEWS_ID");
			channelId = getIntentInt("CHANNEL_ID", 0);
			downloadHint = getIntentBoolean(DOWNLOAD_HINT_KEY, true);
		}

		// A parsed news item overrides any URL, keys and id passed separately.
		if (newsItem != null) {
			contentUrl = newsItem.getContentUrl();
			ukey = newsItem.getUkey();
			tkey = newsItem.getTkey();
			newsId = newsItem.getNewsId();
		}

		// Without a URL there is nothing to show. Returning here also skips loadNewsItem, the
		// touch tracking, the ad fetch and the tracking event.
		if (StringUtils.isEmpty(contentUrl)) {
			showToast("无效的URL");
			finish();
			return;
		}

		guideImage = (ImageView) findViewById(R.id.martian_news_guide);
		adsContainer = (FrameLayout) findViewById(R.id.news_ads_view);
		// loadNewsItem and loadUrl run in parallel; the guide image is updated later by the
		// request callback, not by page loading.
		loadNewsItem();

		webView.loadUrl(contentUrl);
		// Only the start and end points of a gesture are compared. Example: down at y=600 and up
		// at y=520 gives 80 > 50, so the swipe counts as reading and lastActiveTime is refreshed.
		// Returning false leaves the touch to the web view so it still scrolls.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownY = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					touchUpY = event.getY();
					if (touchDownY - touchUpY > 50) {
						lastActiveTime = RPAuthManager2.currentTime();
					}
				}
				return false;
			}
		});

		// Fetches the promoted app list that later decides the third guide state or the ad wall.
		loadShareAds();
		EventTracker.trackEvent(this, "news", "enter_news_detail");
	}

	/**
	 * Asks the server for this news id's read and share flags; the result reaches handleNewsItem
	 * on success, and errors fall back to the ad wall.
	 */
	public void loadNewsItem() {
		NewsItemRequest newsItemRequest = new NewsItemRequest() {

			@Override
			protected void showLoading(boolean isLoading) {
			}

			@Override
			public void onDataReceived(RPNewsItem itemResult) {
				handleNewsItem(itemResult);
			}

			// A null result changes nothing. When an item came from the intent, only the two flags
			// are copied into it, so its content fields are kept.
			public void handleNewsItem(RPNewsItem itemResult) {
				if (itemResult == null) {
					return;
				}
				readBefore = itemResult.getReadBefore();
				shareQQBefore = itemResult.getShareQQBefore();
				if (newsItem == null) {
					newsItem = itemResult;
				} else {
					newsItem.setReadBefore(itemResult.getReadBefore());
					newsItem.setShareQQBefore(itemResult.getShareQQBefore());
				}
				shareUrl = newsItem.getShareUrl();
				// A share image is chosen only while the article is still unshared: the item's
				// share image if non-empty, otherwise its first image URL if that is non-empty.
				if (!shareQQBefore) {
					if (!StringUtils.isEmpty(itemResult.getShareImageUrl())) {
						shareImageUrl = itemResult.getShareImageUrl();
					} else if (itemResult.getImageUrls() != null
							&& !itemResult.getImageUrls().isEmpty()
							&& !StringUtils.isEmpty(itemResult.getImageUrls().get(0))) {
						shareImageUrl = itemResult.getImageUrls().get(0);
					}
				}
				updateGuideState();
			}

			@Override
			public void onResultError(ErrorResult error) {
				showLionWall();
			}

		};

		// The uid is sent only when logged in; otherwise the request goes out without one.
		if (MartianConfigSingleton.getInstance().isLoggedIn()) {
			newsItemRequest.getParams().setUid(MartianConfigSingleton.getInstance().rpAuthManager.getUser().getUid());
		}

		newsItemRequest.getParams().setNewsId(newsId);
		newsItemRequest.getParams().setChannelId(channelId);

		newsItemRequest.executeParallel();
	}

	/**
	 * Called from network callbacks, so the work is posted to the UI thread. Priority: unread
	 * shows the reading guide (1); read but unshared shows the share guide (0); both done shows
	 * either the ad wall or the promoted app icon (2), depending on the task's appPromote value;
	 * with no task, the guide and ring are hidden.
	 */
	public void updateGuideState() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!readBefore) {
					showGuide(1);
				} else if (!shareQQBefore) {
					showGuide(0);
				} else {
					if (promoteTask != null) {
						if (promoteTask.appPromote.equalsIgnoreCase("tuia")) {
							showLionWall();
						} else {
							showGuide(2);
						}
					} else {
						guideImage.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
					}
				}
			}

		});
	}

	// "阅读"、“分享”、"推广"三个状态
	public void showGuide(int guide) {
		// When rewards are turned off in config, the guide and progress ring stay hidden whatever
		// state is asked for.
		if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
			guideImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			return;
		}
		adsContainer.setVisibility(View.GONE);
		guideImage.setVisibility(View.VISIBLE);
		// The reading guide shows the progress ring and returns before the animation, so only the
		// share and promote images pulse.
		if (guide == 1) {
			guideImage.setImageResource(R.drawable.martian_hb_normal_news);
			progressBar.setVisibility(View.VISIBLE);
			return;
		} else if (guide == 0) {
			progressBar.setVisibility(View.GONE);
			guideImage.setImageResource(R.drawable.martian_hb_normal_news_share);
		} else if (guide == 2 && promoteTask != null) {
			progressBar.setVisibility(View.GONE);
			ImageLoader.loadImage(promoteTask.iconUrl,
					guideImage,
					new int[] { R.drawable.martian_hb_normal, R.drawable.martian_hb_normal, R.drawable.martian_hb_normal });
		} else {
			guideImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			return;
		}
		// Each axis runs 1.0 → 1.1 → 1.0 with repeat count -1 (infinite), played together over
		// 2500 ms per cycle, so the image pulses continuously.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(guideImage, "scaleX", 1.0F, 1.1F, 1.0f);
		scaleX.setRepeatCount(-1);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(guideImage, "scaleY", 1.0F, 1.1F, 1.0f);
		scaleY.setRepeatCount(-1);
		AnimatorSet mAnimatorSet = new AnimatorSet();
		mAnimatorSet.play(scaleX).with(scaleY);
		mAnimatorSet.setDuration(2500);
		mAnimatorSet.start();
	}

	/**
	 * Checks the guide states in the same order as updateGuideState; every action needs a login
	 * first.
	 */
	public void onNewsGuideClick(View ignored) {
		if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
			LoginLauncher.showLoginPopup(this);
			return;
		}
		if (guideImage != null && !readBefore) {
			showShareHintDelayed(this, guideImage, "阅读该文章", "有机会获得金币奖励");
		} else if (guideImage != null && !shareQQBefore) {
			// Without the QQ app, shareQQBefore is set to true on this screen only, so the guide
			// moves on to the promote state with no share reward.
			if (AppTaskHelper.isAppInstalled(this, "com.tencent.mobileqq")) {
				shareToQQ();
			} else {
				shareQQBefore = true;
				showToast("请先安装QQ");
			}
		} else {
			if (promoteTask != null) {
				AppTaskHelper.startAppTask(MartianNewsWebViewActivity.this, promoteTask, new DownloadStateListener() {

					@Override
					public void onDownloadStart(AppTask task) {
					}

					@Override
					public void onDownloadProgress(AppTask task) {
						showToast("已开始下载" + task.name);
					}

					@Override
					public void onDownloadComplete(AppTask task) {
					}

					@Override
					public void onDownloadFailed(AppTask task) {
					}

				});
				// Draws a new random task after starting this one. pollRandomAppTask removes each
				// task it returns, so promoteTask becomes null once the list is used up.
				pickPromoteTask();
			}
		}
	}

	@Override
	public boolean shouldInterceptLoad(WebView view, String title, String url) {

		// Returning false here and in shouldInterceptUrl leaves every navigation to the web view.
		return false;
	}

	@Override
	public boolean shouldInterceptUrl(WebView view, String url) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the web view's history; the activity closes only when there is
		// no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
	}

	@Override
	public void onPageFinished(String url) {
		loadingBar.setVisibility(View.GONE);

		// 插入js代码
		if (!TextUtils.isEmpty(MartianConfigSingleton.getInstance().configManager.getConfig().getInjs())) {
			String javascriptUrl = com.elrolor.libsupport.StringCodec
					.decode(MartianConfigSingleton.getInstance().configManager.getConfig().getInjs());
			webView.loadUrl(javascriptUrl);
		}

	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition) {
		// downloadHint from the launch extras is passed on to the download helper.
		FileDownloadHelper.startDownload(this, url, userAgent, contentDisposition, new FileDownloadHelper.DownloadListener() {

			@Override
			public void onDownloadStarted(String url, String contentDisposition) {
				showToast("已开始下载" + url);
			}

		}, downloadHint);
	}

	@Override
	public void onShowFileChooser(final ValueCallback<Uri> filePathCallback, String acceptType,
			String capture) {
		// Each path answers filePathCallback: a pick passes the file Uri, while a pick cancel or
		// dialog cancel passes null. The web view needs a value before it can open another
		// chooser.
		ListDialogFragment
				.create(this)
				.setTitle("请选择")
				.setItems(new String[] { "从相册选择", "拍照选择" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setImagePickListener(new BaseActivity.ImagePickListener() {

							@Override
							public void onPicked(Uri fileUri, String filePath) {
								filePathCallback.onReceiveValue(fileUri);
							}

							@Override
							public void onPickCancelled() {
								filePathCallback.onReceiveValue(null);
							}
						});

						// Index 0 is the album and 1 the camera; the listener is set before either
						// starts so the result comes back to it.
						if (which == 0) pickImageFromAlbum();
						else if (which == 1) takePhoto("martian_", ".jpeg", ImageLoader.getInstance().getPhotoDir());
					}

				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						filePathCallback.onReceiveValue(null);
					}

				}).showFragment();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the ticks while hidden; onResume posts them again unless the reward is done.
		if (handler != null) {
			handler.removeCallbacks(progressRunnable);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		startProgressTimer();

		// shareWithCover's share call takes no callback, so coming back to this activity after it
		// counts as a successful share: the flag is cleared, the article is marked shared and the
		// share reward is requested.
		if (awaitingShareResult) {
			awaitingShareResult = false;
			showToast("分享成功！");
			shareQQBefore = true;
			grabShareCoins();
			ActionReporter.reportAppEvent(this, "shared", "news_share");
		}

		updateGuideState();
		// Runs after the guide update on each resume.
		MartianConfigSingleton.getInstance().restartIfNeeded(this);
	}

	public void startProgressTimer() {
		if (MartianConfigSingleton.getInstance().isEncourageDisabled()) {
			return;
		}
		// The handler and runnable are made once and reused, so removeCallbacks in onPause and
		// below can match the posted runnable.
		if (handler == null) {
			handler = new Handler();
		}

		if (progressRunnable == null) {
			progressRunnable = new Runnable() {
				@Override
				public void run() {

					// 最近 4 秒内有滑动才累计阅读进度
					if (RPAuthManager2.currentTime() - lastActiveTime <= 4 * 1000) {

						readTicks += 0.2;
						readProgress = 100 * readTicks / MAX_READ_TICKS;
						if (readProgress > 100) {
							readProgress = 100;
						}
						progressBar.setProgress((float) readProgress);
					}

					// While the user is idle the loop keeps posting without adding time. Once the
					// limit is reached it stops posting and asks for the reward.
					if (readTicks >= MAX_READ_TICKS) {
						grabReadingCoins();
					} else {
						handler.postDelayed(progressRunnable, (int) (0.2 * 1000));
					}
				}

			};

		}
		// The old post is removed before the new one, so repeated resumes never leave two loops
		// running; after a reward the loop is not restarted.
		if (!readRewarded) {
			handler.removeCallbacks(progressRunnable);
			handler.postDelayed(progressRunnable, (int) (0.2 * 1000));
		}
	}

	public void grabReadingCoins() {
		// Logged out: asks for login, stops the timer and sets readRewarded so it does not
		// restart. reloadAfterResult checks that flag to request the reward again after a login.
		if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
			showToast("登录后可领取该红包");
			LoginLauncher.showLoginPopup(this);
			handler.removeCallbacks(progressRunnable);
			readRewarded = true;
			return;
		}

		FinishNewsReadingRequest finishNewsReadingRequest = new FinishNewsReadingRequest(this) {
			@Override
			public void onDataReceived(MartianGrabCoins obj) {
				onGrabCoinsReceived(obj);
			}

			// On an error the article is still marked read and rewarded, so the guide moves to
			// sharing. Code 5000 opens the hint screen with the server's message.
			@Override
			protected void checkLoginInfo(ErrorResult error) {
				readBefore = true;
				readRewarded = true;
				updateGuideState();
				Log.e("error", "error" + error.toString());
				if (error.getCode() == 5000) {
					MartianNewsHintActivity.startNewsHint(MartianNewsWebViewActivity.this, error.getMessage());
				}
			}

			public void onGrabCoinsReceived(MartianGrabCoins result) {
				readBefore = true;
				readRewarded = true;
				updateGuideState();

				EventTracker.trackEvent(MartianNewsWebViewActivity.this, "news", "get_reading_coins");

				// With a null result the flags are still set and the guide updated, but no balance
				// changes and the timer is not cleared here.
				if (result == null) {
					return;
				}
				// The cached account is updated locally by adding the granted coins and money,
				// with one message bar for each positive amount, and is then saved.
				if (MartianConfigSingleton.getInstance().isLoggedIn()) {
					// 更新本地账户数据并提示奖励
					MartianRPAccount account = MartianConfigSingleton.getInstance().rpAuthManager.getRPAccount();
					if (account != null) {
						if (result.getCoins() > 0) {
							account.setCoins(account.getCoins() + result.getCoins());
							ToastUtils.showMessageBar(MartianNewsWebViewActivity.this,
									"    阅读奖励    ", "+" + result.getCoins(), null);
						}
						if (result.getMoney() > 0) {

							account.setMoney(account.getMoney() + result.getMoney());
							ToastUtils.showMessageBar(MartianNewsWebViewActivity.this, "    阅读奖励    ", "+"
											+ MoneyFormat.formatMoney(result.getMoney()) + "元",
									R.drawable.martian_img_money_toast);

						}
						MartianConfigSingleton.getInstance().rpAuthManager.saveRPAccount(account);
					}
				}
				if (handler != null) {
					handler.removeCallbacks(progressRunnable);
				}
			}

			@Override
			protected void showLoading(boolean isLoading) {
			}

		};

		finishNewsReadingRequest.getParams().setNewsId(newsId);
		finishNewsReadingRequest.getParams().setUkey(ukey);
		finishNewsReadingRequest.getParams().setTkey(tkey);
		finishNewsReadingRequest.getParams().setChannelId(channelId);

		finishNewsReadingRequest.executeParallel();
	}

	public void grabShareCoins() {
		// When logged out no request is made; the reading loop is posted again after 3 s instead.
		if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
			if (handler != null) {
				handler.postDelayed(progressRunnable, 3 * 1000);
			}
			return;
		}

		FinishNewsShareRequest finishNewsShareRequest = new FinishNewsShareRequest(this) {
			@Override
			public void onDataReceived(MartianGrabCoins obj) {
				onGrabCoinsReceived(obj);
			}

			@Override
			protected void checkLoginInfo(ErrorResult error) {
				// On an error only the guide is refreshed; no flags change here.
				updateGuideState();
				Log.e("error", "error" + error.toString());
			}

			// Like the reading reward handler, but it does not set readBefore or readRewarded;
			// shareQQBefore was already set by the caller.
			public void onGrabCoinsReceived(MartianGrabCoins result) {
				updateGuideState();

				EventTracker.trackEvent(MartianNewsWebViewActivity.this, "news", "get_reading_share_coins");

				if (result == null) {
					return;
				}
				if (MartianConfigSingleton.getInstance().isLoggedIn()) {
					// 更新本地账户数据并提示奖励
					MartianRPAccount account = MartianConfigSingleton.getInstance().rpAuthManager.getRPAccount();
					if (account != null) {
						if (result.getCoins() > 0) {
							account.setCoins(account.getCoins() + result.getCoins());
							ToastUtils.showMessageBar(MartianNewsWebViewActivity.this,
									"    分享文章奖励    ", "+" + result.getCoins(), null);
						}
						if (result.getMoney() > 0) {

							account.setMoney(account.getMoney() + result.getMoney());
							ToastUtils.showMessageBar(MartianNewsWebViewActivity.this, "    分享文章奖励    ", "+"
											+ MoneyFormat.formatMoney(result.getMoney()) + "元",
									R.drawable.martian_img_money_toast);

						}
						MartianConfigSingleton.getInstance().rpAuthManager.saveRPAccount(account);
					}
				}
				if (handler != null) {
					handler.removeCallbacks(progressRunnable);
				}
			}

			@Override
			protected void showLoading(boolean isLoading) {
			}

		};
		finishNewsShareRequest.getParams().setNewsId(newsId);
		finishNewsShareRequest.getParams().setUkey(ukey);
		finishNewsShareRequest.getParams().setTkey(tkey);
		finishNewsShareRequest.getParams().setChannelId(channelId);

		finishNewsShareRequest.executeParallel();
	}

	public void shareToQQ() {

		// Defaults apply only without a news item; the item's summary replaces the default only
		// when it is non-empty. The link prefers shareUrl and falls back to contentUrl.
		String shareTitle = RPAuthManager2.getDefaultShareTitle();
		String shareSummary = RPAuthManager2.getDefaultShareSummary();
		if (newsItem != null) {
			shareTitle = newsItem.getTitle();
			if (!StringUtils.isEmpty(newsItem.getSummary())) {
				shareSummary = newsItem.getSummary();
			}
		}
		String targetUrl = StringUtils.isEmpty(shareUrl) ? contentUrl : shareUrl;

		// Only onShareSuccess marks the article shared and asks for the reward; errors and cancels
		// leave the share guide in place.
		ShareHelper.shareToQzoneWithCallback(this, shareImageUrl, shareTitle,
				shareSummary, targetUrl, new ShareHelper.ShareCallback() {
					@Override
					public void onShareSuccess() {
						showToast("分享成功！");
						shareQQBefore = true;
						grabShareCoins();
						ActionReporter.reportAppEvent(MartianNewsWebViewActivity.this, "shared", "news_share");
					}

					@Override
					public void onShareError2(int errorCode, String message) {
						showToast("分享失败！成功分享才能获得红包哦");
					}

					@Override
					public void onShareCancel() {
						showToast("分享取消！成功分享才能获得红包哦");
					}
				});

	}

	public void showShareHintDelayed(final MartianActivity activity, View v,
			final String title, final String hint) {
		// Checked again in showShareHint, since the activity may finish during the 200 ms delay.
		// Any exception thrown while showing the popup is caught and ignored.
		if (activity == null || v == null || activity.isFinishing()) {
			return;
		}

		long delay = 200;
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					showShareHint(activity, v, title, hint);
				} catch (Exception e) {
				}
			}
		}, delay);

	}

	public void showShareHint(final MartianActivity activity, final View v,
			String title, String hint) {
		if (activity == null || v == null || activity.isFinishing()) {
			return;
		}

		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Full-screen, focusable popup anchored at the center of the given view; touching outside
		// it, the close button or the "know" button dismisses it.
		final View popUpView = layoutInflater.inflate(R.layout.martian_share_hint_dialog,
				null, false);
		final PopupWindow popupWindow = new PopupWindow(popUpView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

		TextView know = (TextView) popUpView.findViewById(R.id.fr_known);
		TextView hintTitle = (TextView) popUpView.findViewById(R.id.fr_hint_title);
		hintTitle.setText(title);
		TextView hintString = (TextView) popUpView.findViewById(R.id.fr_hint_string);
		hintString.setText(hint);
		View close = popUpView.findViewById(R.id.fr_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}

		});
		know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}

		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ad view, then loads a blank page so the article stops running once the
		// activity is gone.
		if (lionWallView != null) {
			lionWallView.destroy();
		}
		if (webView != null) {
			webView.loadUrl("about:blank");

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After result 10001 with RESULT_OK, the account is refreshed and the page state reloaded
		// whether the refresh succeeds or fails. Result 10104 is passed to the QQ API instance.
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			RpCardUtils.fetchRpAccount(this, new RpCardUtils.AccountCallback() {
				@Override
				public void onAccountLoaded(MartianRPAccount account) {
					reloadAfterResult();
				}

				@Override
				public void onError(ErrorResult errorResult) {
					reloadAfterResult();
				}
			});
		} else if (requestCode == 10104) {
			QQAPIInstance.getInstance().setQQActivityResult(requestCode, resultCode, data);
		}
	}

	private void reloadAfterResult() {
		loadNewsItem();
		// readRewarded is also true when the reward was skipped for lack of a login, so this
		// retries the reading reward after a login result.
		if (readRewarded) {
			grabReadingCoins();
		}
	}

	public void onBackClick(View ignored) {
		finish();
	}

	public void showLionWall() {

		// Hides the guide and removes any earlier wall before building a new one, so at most one
		// ad view sits in the container.
		guideImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		if (lionWallView != null) {
			adsContainer.removeAllViews();
			lionWallView = null;
		}
		// Ads turned off, or short-circuited outside a special channel, leave the container as it
		// is with the guide hidden.
		if(MartianConfigSingleton.getInstance().isAdsDisabled()) {
			return;
		}
		if(MartianConfigSingleton.getInstance().isShortCircuitAds() && !MartianConfigSingleton.getInstance().isSpecialChannel()) {
			return;
		}
		lionWallView = new LionWallView(this, null);
		adsContainer.setVisibility(View.VISIBLE);
		adsContainer.addView(lionWallView);
		lionWallView.setAdListener(new LionListener() {

			@Override
			public void onReceiveAd() {
				Log.d("========", "onReceiveAd");

			}

			@Override
			public void onFailedToReceiveAd() {
				Log.d("========", "onFailedToReceiveAd");
			}

			@Override
			public void onLoadFailed() {
				Log.d("========", "onLoadFailed");

			}

			@Override
			public void onCloseClick() {
				Log.d("========", "onCloseClick");
			}

			@Override
			public void onAdClick() {
				// A click draws the next promoted task as well as reporting the event.
				pickPromoteTask();
				ActionReporter.reportAppEvent(MartianNewsWebViewActivity.this, "tuia", "float_news_detail");
				Log.d("========", "onAdClick");
			}

			@Override
			public void onAdExposure() {
				Log.d("========", "onAdExposure");
			}

		});
		lionWallView.loadAd(3130);
	}

	public void loadShareAds() {

		// A failed fetch shows the ad wall. A loaded list is stored, one task is drawn from it,
		// and the guide is refreshed so the promote state can appear.
		HeaderAdsLoader headerAdsLoader = new HeaderAdsLoader(getActivity(), getAdsConfig()) {
			@Override
			public void onResultError(ErrorResult error) {
				showLionWall();
			}

			@Override
			public void onNativeAdMatched(SMNativeAdsResult data, AppTask target) {
			}

			@Override
			public void onAppTaskReady(AppTask self) {
			}

			@Override
			public void onAppTaskListLoaded(AppTaskList response) {
				appTaskList = response;
				pickPromoteTask();
				updateGuideState();
			}

			@Override
			protected void showLoading(boolean isLoading) {
			}

		};
		// ImageLoader.TEST_MODE chooses which endpoint serves the promoted app list.
		if (ImageLoader.TEST_MODE) {
			headerAdsLoader.fetchHeaderAds("http://203.0.113.10/testredpaper/dv/get_tuia_share_ads.do");
		} else {
			headerAdsLoader.fetchHeaderAds("http://api.newsapp.example/redpaper/dv/get_tuia_share_ads.do");
		}

	}

	public void pickPromoteTask() {
		// When logged out, promoteTask keeps its previous value and the list is not touched.
		if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
			return;
		}
		promoteTask = pollRandomAppTask();
	}

	public void onShareClick(View ignored) {
		showShareDialog();
	}

	public void showShareDialog() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popUpView = layoutInflater.inflate(R.layout.martian_invite_friend_dialog,
				null, false);
		final PopupWindow popupWindow = new PopupWindow(popUpView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
		// Maps the four buttons to shareNewsTo targets: friend reward share 0, circle reward share
		// 1, plain QQ friend 2, plain QQ circle 3. Each dismisses the popup first.
		popupWindow.showAtLocation(webView, Gravity.CENTER, 0, 0);

		View shareQQRedPaper = popUpView.findViewById(R.id.fr_share_friend);
		View shareQzoneRedPaper = popUpView.findViewById(R.id.fr_share_circle);
		View shareQQ = popUpView.findViewById(R.id.fr_share_qqfriend);
		View shareQzone = popUpView.findViewById(R.id.fr_share_qqcircle);
		View close = popUpView.findViewById(R.id.fr_invite_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}

		});

		shareQzoneRedPaper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				shareNewsTo(1);
			}
		});

		shareQQRedPaper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				shareNewsTo(0);
			}
		});

		shareQzone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				shareNewsTo(3);
			}
		});

		shareQQ.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				shareNewsTo(2);
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

	}

	public void shareNewsTo(int shareTarget) {
		// Page titles shorter than 5 characters are replaced. For example, a 4-character title
		// becomes the news item's title, or the default share title when the item has none.
		String shareTitle = webView.getTitle();
		String shareSummary;
		if (TextUtils.isEmpty(shareTitle) || shareTitle.length() < 5) {
			if (newsItem != null && !TextUtils.isEmpty(newsItem.getTitle())) {
				shareTitle = newsItem.getTitle();
			} else {
				shareTitle = RPAuthManager2.getDefaultShareTitle();
			}
		}
		// Prefers the web view's current URL so a page opened after navigation is shared; the
		// launch URL is used only when that is empty.
		String targetUrl = StringUtils.isEmpty(webView.getUrl()) ? contentUrl : webView.getUrl();

		switch (shareTarget) {
			// Targets 0 and 1 go through shareWithCover (false means friend, true means circle),
			// which sets awaitingShareResult so onResume grants the share reward.
			case 0:
			case 1:
				shareSummary = "看新闻还能赚钱，每天都有收益，每天都能提现";
				if (shareTarget == 0) {
					shareWithCover(shareTitle, shareSummary, targetUrl, false);
				} else {
					shareWithCover(shareTitle, shareSummary, targetUrl, true);
				}
				break;
			// Targets 2 and 3 use callbacks that only show toasts and report events; they neither
			// set shareQQBefore nor request a reward.
			case 2:
				shareSummary = "看新闻还能赚钱，每天都有收益，每天都能提现";
				ShareHelper.shareToQQWithCallback(this, shareImageUrl, shareTitle, shareSummary, targetUrl, new ShareHelper.ShareCallback() {
					@Override
					public void onShareSuccess() {
						showToast("分享成功！");
						ActionReporter.reportAppEvent(MartianNewsWebViewActivity.this, "shared", "bae_news_share_friend");
					}

					@Override
					public void onShareError2(int errorCode, String message) {
						showToast("分享失败！");
					}

					@Override
					public void onShareCancel() {
						showToast("分享取消！");
					}
				});
				break;
			case 3:
				shareSummary = "看新闻还能赚钱，每天都有收益，每天都能提现";

				ShareHelper.shareToQzoneWithCallback(this, shareImageUrl, shareTitle, shareSummary, targetUrl, new ShareHelper.ShareCallback() {
					@Override
					public void onShareSuccess() {
						showToast("分享成功！");
						ActionReporter.reportAppEvent(MartianNewsWebViewActivity.this, "shared", "bae_news_share_circle");
					}

					@Override
					public void onShareError2(int errorCode, String message) {
						showToast("分享失败！");
					}

					@Override
					public void onShareCancel() {
						showToast("分享取消！");
					}
				});
				break;
			// Any other target also shares to the circle, but with webView.getUrl() directly,
			// without the contentUrl fallback.
			default:
				shareSummary = "看新闻还能赚钱，每天都有收益，每天都能提现";
				ShareHelper.shareToQzoneWithCallback(this, shareImageUrl, shareTitle, shareSummary, webView.getUrl(), new ShareHelper.ShareCallback() {
					@Override
					public void onShareSuccess() {
						showToast("分享成功！");
						ActionReporter.reportAppEvent(MartianNewsWebViewActivity.this, "shared", "bae_news_share_circle");
					}

					@Override
					public void onShareError2(int errorCode, String message) {
						showToast("分享失败！");
					}

					@Override
					public void onShareCancel() {
						showToast("分享取消！");
					}
				});
				break;

		}
	}

	/**
	 * 已登录且有头像时先加载头像图片再分享，否则或加载失败时不带图片分享
	 */
	private void shareWithCover(final String shareTitle, final String shareSummary,
			final String targetUrl, final boolean isCircle) {
		// Set before any loading starts, so returning to the activity after any of the share calls
		// below triggers the reward in onResume.
		awaitingShareResult = true;
		if (MartianConfigSingleton.getInstance().isLoggedIn()
				&& !TextUtils.isEmpty(MartianConfigSingleton.getInstance().getRpUserInfo().getHeader())) {
			// Each outcome ends in exactly one shareImage call; only onLoadingComplete passes the
			// avatar bitmap, and failure or cancel shares without one.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance()
					.loadImage(MartianConfigSingleton.getInstance().getRpUserInfo().getHeader(),
							new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri, View view,
										com.nostra13.universalimageloader.core.assist.FailReason failReason) {
									// 图片加载失败，直接分享
									ShareHelper.shareImage(MartianNewsWebViewActivity.this,
											shareTitle, shareSummary, targetUrl, null, isCircle);
								}

								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									ShareHelper.shareImage(MartianNewsWebViewActivity.this,
											shareTitle, shareSummary, targetUrl, loadedImage, isCircle);
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									ShareHelper.shareImage(MartianNewsWebViewActivity.this,
											shareTitle, shareSummary, targetUrl, null, isCircle);
								}
							});
		} else {
			// 无图片可用，直接分享
			ShareHelper.shareImage(this, shareTitle, shareSummary, targetUrl, null, isCircle);
		}
	}

	@Override
	public void onDoUpdateVisitedHistory(WebView view, String url, boolean isReload) {

	}

	/**
	 * Returns null for a missing or empty list. Otherwise it picks a uniform random index and
	 * removes that task from the shared list. Example: with 3 apps, nextInt(3)=1 returns the
	 * second app and leaves 2, so tasks do not repeat until the list is reloaded.
	 */
	public AppTask pollRandomAppTask() {
		AppTask result;
		if (appTaskList == null || appTaskList.getApps().size() <= 0) {
			return null;
		}
		int selected = random.nextInt(appTaskList.getApps().size());
		result = appTaskList.getApps().get(selected);
		appTaskList.getApps().remove(selected);
		return result;
	}

}
