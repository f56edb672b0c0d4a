/*
 * Shows a news article in a MartianWebView and runs a reward flow around it, where reading the
 * page long enough and sharing it each credit the logged-in user's account. onCreate takes the URL
 * and keys from saved state or intent extras, loads the page, and fetches the news item whose
 * readBefore and shareBefore flags decide what the pulsing guide icon offers. While the activity
 * is resumed, a Handler polls the swipe counter fed by the WebView touch listener and calls
 * finishReading once enough swipes have happened. A successful share through WXAPIInstance or
 * ShareContentUtils calls finishReadingShare. Both reward callbacks add the returned money and
 * coins to the cached account, save it, and announce the amount through the message bar or a
 * toast.
 */
package com.lordarex.hbnews.libnews.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrolor.libweixin.WXAPIInstance;
import com.lordarex.apptask.util.ATUmengUtil;
import com.lordarex.apptask.util.ShareContentUtils;
import com.lordarex.dialog.MartianDialogFragment;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.data.RPChannelNewsItem;
import com.lordarex.hbnews.libnews.task.auth.MartianFinishNewsReadingTask;
import com.lordarex.hbnews.libnews.task.auth.MartianFinishNewsShareTask;
import com.lordarex.hbnews.util.AppTaskHelper;
import com.lordarex.hbnews.utils.UmengUtil;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libmars.activity.BaseActivity;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libmars.utils.BitmapUtil;
import com.lordarex.libmars.utils.DownloadUtil;
import com.lordarex.libmars.widget.MartianWebView;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.task.MartianGetNewsItemTask;
import com.lordarex.libnews.utils.MyUtils;
import com.lordarex.libqq.QQAPIInstance;
import com.lordarex.rpauth.MartianRPUserManager;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpauth.ui.MartianMessageBar;
import com.lordarex.rpauth.utils.MoneyFormat;
import com.lordarex.rpcard.utils.MartianLoginActivityBuilder;
import com.elrolor.libsupport.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NewsWebViewActivity extends MartianActivity
		implements MartianWebView.OnPageStateChangedListener {
	/**
	 * Intent extra and saved-state key for the download hint flag. onCreate defaults it to true
	 * when it is absent, and onDownloadStarted passes it on to DownloadUtil.
	 */
	public static final String INTENT_DOWNLOAD_HINT = "LIBMARS_"
			+ "INTENT_DOWNLOAD_HINT";
	/**
	 * Key under which the message bar's own state bundle is stored; onRestoreInstanceState reads
	 * it back.
	 */
	private static final String STATE_MESSAGEBAR = "com.lordarex.hbnews"
			+ ".messageBar";
	private ProgressBar pb_loading;

	private MartianWebView mWebView;
	private String contentUrl = "";
	/**
	 * Share link taken from the fetched news item. While it is empty, both share methods fall back
	 * to contentUrl.
	 */
	private String shareUrl = "";

	/**
	 * ukey and tkey are only passed through to the reading and sharing reward tasks.
	 */
	private String ukey = "";
	private String tkey = "";
	private String newsId = "";
	private int channelId;
	private boolean mDownloadHint;
	private MartianMessageBar mMessageBar;
	/**
	 * Number of upward swipes counted by the touch listener. It is never reset, so it keeps
	 * growing across pauses of the same activity instance.
	 */
	private int scrollNum = 0;
	/**
	 * Both are recreated on each startCount call. onPause and the reward callbacks cancel the
	 * pending runnable through these fields.
	 */
	private Handler handler;
	private Runnable runnable;
	private float y1;
	private float y2;
	private boolean canShare = false;
	/**
	 * readBefore and shareBefore mirror the flags returned by getNewsItem. They are also set
	 * locally once a reading reward call returns or a share succeeds, and together they decide
	 * what the guide icon shows and what a click on it does.
	 */
	private boolean readBefore = false;
	private boolean shareBefore = false;
	/**
	 * URL of the image chosen as the share picture. startQzoneShare passes this URL as is, while
	 * startWeixinForceShare uses the decoded bitmap instead.
	 */
	private String newsHeader = "";
	/**
	 * Written by the background loader in getBitmap and read on the main thread when sharing. If
	 * it is null or recycled, the launcher icon is shared instead.
	 */
	private Bitmap bitmap;
	private android.widget.ImageView martian_news_guide;
	private RPNewsItem newsItem;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The WebView state, the intent inputs and the message bar state are saved under the same
		// keys that onCreate and onRestoreInstanceState read back.
		mWebView.saveState(outState);
		outState.putBoolean(NewsWebViewActivity.INTENT_DOWNLOAD_HINT,
				mDownloadHint);
		outState.putString("CONTENT_URL", contentUrl);
		outState.putString("UKEY", ukey);
		outState.putString("TKEY", tkey);
		outState.putString("NEWS_ID", newsId);
		outState.putInt("CHANNEL_ID", channelId);
		if (mMessageBar != null)
			outState.putBundle(STATE_MESSAGEBAR,
					mMessageBar.onSaveInstanceState());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_webview);
		setBackable(true);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		mWebView = (MartianWebView) findViewById(R.id.libmars_webview);
		mWebView.setOnPageStateChangedListener(this);

		// Saved state takes priority over the intent, so a recreated activity keeps its inputs. In
		// both paths a missing download hint defaults to true.
		if (savedInstanceState != null) {
			contentUrl = savedInstanceState.getString("CONTENT_URL");
			ukey = savedInstanceState.getString("UKEY");
			tkey = savedInstanceState.getString("TKEY");
			newsId = savedInstanceState.getString("NEWS_ID");
			channelId = savedInstanceState.getInt("CHANNEL_ID");
			mDownloadHint = savedInstanceState
					.getBoolean(INTENT_DOWNLOAD_HINT, true);
		} else {
			contentUrl = getStringExtra("CONTENT_URL");
			ukey = getStringExtra("UKEY");
			tkey = getStringExtra("TKEY");
			newsId = getStringExtra("NEWS_ID");
			channelId = getIntExtra("CHANNEL_ID", 0);
			mDownloadHint = getBooleanExtra(INTENT_DOWNLOAD_HINT, true);
		}

		// Without a URL the activity finishes at once, and the guide view, message bar and touch
		// listener are never set up.
		if (TextUtils.isEmpty(contentUrl)) {
			showMsg("无效的URL");
			finish();
		} else {
            martian_news_guide = (ImageView) findViewById(R.id.martian_news_guide);
			// The news item is fetched unless isXiaoMiBlock is true and enableXiaoMi is false.
			// startCount uses the same gate, so when it blocks, no guide data arrives and no
			// reading reward is attempted.
			if(!MartianConfigSingleton.getInstance().isXiaoMiBlock()||MartianConfigSingleton.getInstance().enableXiaoMi()){
			getNewsItem();}

            // Construction failures are swallowed. mMessageBar then stays null, and reward
            // messages fall back to showMsg.
            try {
                mMessageBar = new MartianMessageBar(this);
            } catch (Exception ex) {
            }


            mWebView.loadUrl(contentUrl);
            // counts upward swipes longer than 50px as reading progress
            mWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Example: a down event at y=600 and an up event at y=520 give 600 − 520 = 80,
					// which is more than 50, so one swipe counts. A tap or a downward drag does
					// not count.
					if(event.getAction() == MotionEvent.ACTION_DOWN)
						y1 = event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						y2 = event.getY();
						if (y1 - y2 > 50) {
							scrollNum++;
						}
					}

					// Returning false leaves the event to the WebView, so scrolling and links
					// still work.
					return false;
				}
			});
			UmengUtil.onEvent(this, "news", "enter_news_detail");

		}
	}

	// loads the share image into bitmap in the background
	public void getHeaderBitmap(final String header) {
		AsyncTask task = new AsyncTask() {

			@Override
			protected Object doInBackground(Object... objects) {
				// The result lands in the bitmap field rather than being returned. Nothing waits
				// for it, so a share started before the load finishes uses the icon fallback.
				getBitmap(header);
				return null;
			}

		};
		task.execute();
	}

	/**
	 * Reads the whole response into memory in 8064-byte chunks, then decodes it with
	 * BitmapUtil.decodeByteArrayAsSmallBmp. On IOException it only logs, leaving bitmap as it was.
	 * It does network I/O, so Android requires it to run off the main thread.
	 */
	public void getBitmap(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream bstream = new ByteArrayOutputStream();
			byte[] buffer = new byte[8064];
			int rd = 0;
			while ((rd = input.read(buffer)) != -1) {
				bstream.write(buffer, 0, rd);
			}
			bstream.flush();
			bitmap = BitmapUtil.decodeByteArrayAsSmallBmp(bstream.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void getNewsItem() {

		// showLoading and onResultError are empty, so a failed fetch leaves the flags, shareUrl
		// and the guide unchanged.
		MartianGetNewsItemTask martianGetNewsItemTask = new MartianGetNewsItemTask() {
			@Override
			protected void showLoading(boolean toShow) {

			}

			@Override
			public void onDataReceived(RPNewsItem result) {

				if (result != null) {
					newsItem = result;
					readBefore = result.getReadBefore();
					shareBefore = result.getShareBefore();
					shareUrl = result.getShareUrl();
					// setImageAnimation receives true when the article has not been read yet,
					// which shows the martian_hb_normal image; otherwise it shows the coin image.
					if (!readBefore) {

						setImageAnimation(true);
					} else {
						setImageAnimation(false);
					}
					// Only an unshared item gets a share picture. The explicit share image is used
					// first, otherwise the first entry of getImageUrls if it is non-empty. With
					// neither, newsHeader stays empty and bitmap stays null.
					if(!shareBefore){
						canShare = true;
						if (!StringUtils.isEmpty(result.getShareImageUrl())) {
							newsHeader = result.getShareImageUrl();
							getHeaderBitmap(result.getShareImageUrl());
						} else if (result.getImageUrls() != null && !result.getImageUrls().isEmpty() && !StringUtils.isEmpty(result.getImageUrls().get(0))) {
							newsHeader = result.getImageUrls().get(0);
							getHeaderBitmap(result.getImageUrls().get(0));
						}
					}
					// When both rewards are already taken, the guide that was just made visible
					// above is hidden again.
					if(readBefore&&shareBefore){
						martian_news_guide.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onResultError(ErrorResult error) {

			}
		};
		// Requests from a user who is not logged in carry only the news id and channel id.
		if (MartianConfigSingleton.getInstance().isLoggedIn()) {
			martianGetNewsItemTask.getParams().setUid(
					MartianConfigSingleton.getInstance().rpAuthManager.getUser()
							.getUid());
		}
		martianGetNewsItemTask.getParams().setNewsId(newsId);
		martianGetNewsItemTask.getParams().setChannelId(channelId);
		martianGetNewsItemTask.executeParallel();

	}

	/**
	 * Sets the guide image and pulses it, scaling both axes 1.0 → 1.1 → 1.0 over 2500 ms per
	 * cycle. A repeat count of -1 (ValueAnimator.INFINITE) keeps it repeating, and each call
	 * starts a new AnimatorSet without stopping earlier ones.
	 */
	public void setImageAnimation(boolean isRead) {
		if (isRead) {
			martian_news_guide.setImageResource(R.drawable.martian_hb_normal);
		} else {
			martian_news_guide.setImageResource(R.drawable.martian_img_coin_toast);
		}
		martian_news_guide.setVisibility(View.VISIBLE);
		ObjectAnimator animatorx = ObjectAnimator.ofFloat(martian_news_guide,
				"scaleX", new float[]{1.0f, 1.1f, 1.0f});
		animatorx.setRepeatCount(-1);

		ObjectAnimator animatory = ObjectAnimator.ofFloat(martian_news_guide,
				"scaleY", new float[]{1.0f, 1.1f, 1.0f});
		animatory.setRepeatCount(-1);

		AnimatorSet animSet = new AnimatorSet();
		animSet.play(animatorx).with(animatory);
		animSet.setDuration(2500);

		animSet.start();
	}

	/**
	 * If the user is not logged in, it opens the login dialog. If logged in, an unread article
	 * shows the reading hint, and a read but unshared one starts a share. The share is picked at
	 * random when both apps are installed, otherwise whichever one is installed. With neither app
	 * installed, or with both rewards taken, nothing happens.
	 */
	public void onNewsGuideClick(View view) {
		if (MartianConfigSingleton.getInstance().isLoggedIn()) {
			if (martian_news_guide!=null&&!readBefore) {
				buildHintDialog(this, martian_news_guide, "阅读该文章", "有机会获得金币奖励", false);
			} else if (martian_news_guide!= null &&!shareBefore) {
				if (WXAPIInstance.getInstance().wxapi.isWXAppInstalled()
						&& AppTaskHelper.isAppInstalled(this, "com.tencent.mobileqq")) {
					if (MyUtils.getRandomBoolean()) {
						startWeixinForceShare();
					} else {
						startQzoneShare();
					}
				} else if (WXAPIInstance.getInstance().wxapi.isWXAppInstalled()) {
					startWeixinForceShare();

				} else if (AppTaskHelper.isAppInstalled(this, "com.tencent.mobileqq")) {
					startQzoneShare();
				}
			}
		} else {
			MartianLoginActivityBuilder.buildLoginDialog(this);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a fresh 20-second wait, so time spent before a pause does not count
		// toward it.
		startCount();
	}

	// after 20s, checks every 3s whether enough scrolling happened to count as read
	public void startCount() {
		// The Handler is created here during onResume, so the runnable runs on the main thread.
		// Example: with scrollNum at 3 after 20 s, it reschedules for 23 s. If two more swipes
		// arrive by then, finishReading runs and the loop ends, because that branch does not
		// repost.
		if(!MartianConfigSingleton.getInstance().isXiaoMiBlock()||MartianConfigSingleton.getInstance().enableXiaoMi()){
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				if (scrollNum >= 5) {
					finishReading();
				} else {
					handler.postDelayed(runnable, 3000);
				}

			}
		};
		handler.postDelayed(runnable, 20000);}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending check so no reward call starts while the activity is in the
		// background. handler is null when the gate in startCount skipped creating it.
		if (handler != null)
			handler.removeCallbacks(runnable);
	}

	/**
	 * Runs only for a logged-in user; otherwise the call does nothing. Because the runnable does
	 * not repost after calling it, checking stops until the next resume either way.
	 */
	public void finishReading() {
		if (MartianConfigSingleton.getInstance().isLoggedIn()) {
			MartianFinishNewsReadingTask martianFinishNewsReadingTask = new MartianFinishNewsReadingTask(this) {
				@Override
				protected void onErrorResult(ErrorResult error) {
					// An error still marks the article as read, so the guide moves to its share
					// state either way.
					readBefore = true;
					changeToShare();
					Log.e("error", "error" + error.toString());
				}

				@Override
				protected void showLoading(boolean toShow) {

				}

				@Override
				public void onDataReceived(MartianGrabCoins result) {
					readBefore = true;
					changeToShare();
					UmengUtil.onEvent(NewsWebViewActivity.this,"news","get_reading_coins");
					if (result != null) {
						if (MartianConfigSingleton.getInstance().isLoggedIn()) {
							MartianRPAccount rpAccount = MartianConfigSingleton.getInstance().rpAuthManager.getRpAccount();
							if (rpAccount != null) {
								// Only positive amounts are applied here. Example: account money
								// 120 and a reward of 30 give 150, which is saved below together
								// with any coin change.
								if (result.getMoney() > 0) {
									int newMoney = rpAccount.getMoney() + result.getMoney();
									rpAccount.setMoney(newMoney);
									if (mMessageBar != null)
										mMessageBar
												.show("    阅读奖励    ",
														"+" + MoneyFormat
																.getMoneyString(result
																		.getMoney()) + "元",
												R.drawable.martian_img_money_toast);
									else
										showMsg("阅读奖励 +"
												+ MoneyFormat
												.getMoneyString(result
														.getMoney()) + "元");
								}
								if (result.getCoins() > 0) {
									int newCoins = rpAccount.getCoins() + result.getCoins();
									rpAccount.setCoins(newCoins);
									if (mMessageBar != null)
										mMessageBar.show("    阅读奖励    ",
												"+" + result.getCoins());
									else
										showMsg("阅读奖励 +" + result.getCoins() + "金币");
								}

								// The account is saved only when it exists; the amounts were
								// applied to the cached object above.
								MartianConfigSingleton.getInstance().rpAuthManager.saveRPAccount(rpAccount);
							}
						}
						// Stops any read check still queued, so the reward call is not repeated.
						if (handler != null) {
							handler.removeCallbacks(runnable);
						}
					}
				}
			};
			martianFinishNewsReadingTask.getParams().setNewsId(newsId);
			martianFinishNewsReadingTask.getParams().setUkey(ukey);
			martianFinishNewsReadingTask.getParams().setTkey(tkey);
			martianFinishNewsReadingTask.getParams().setChannelId(channelId);
			martianFinishNewsReadingTask.executeParallel();
		}
	}

	/**
	 * Puts every input that onCreate reads under the same keys, including the download hint.
	 */
	public static void startWebViewActivity(Activity context, String contentUrl,
											boolean downloadHint, String newsId, String ukey,
											String tkey, int channelId) {
		Bundle bundle = new Bundle();
		bundle.putString("CONTENT_URL", contentUrl);
		bundle.putString("NEWS_ID", newsId);
		bundle.putString("UKEY", ukey);
		bundle.putString("TKEY", tkey);
		bundle.putInt("CHANNEL_ID", channelId);
		bundle.putBoolean(INTENT_DOWNLOAD_HINT, downloadHint);

		Intent it = new Intent(context, NewsWebViewActivity.class);
		it.putExtras(bundle);
		context.startActivity(it);
	}

	/**
	 * Returns null when the item or its inner news item is null, so callers must check for that.
	 * The download hint is not included, so onCreate's default of true applies.
	 */
	public static Bundle buildNewsWebViewInput(RPChannelNewsItem item) {
		Bundle bundle = null;
		if (item != null && item.getNewsItem() != null) {
			bundle = new Bundle();
			bundle.putString("CONTENT_URL", item.getNewsItem().getContentUrl());
			bundle.putString("NEWS_ID", item.getNewsItem().getNewsId());
			bundle.putString("UKEY", item.getNewsItem().getUkey());
			bundle.putString("TKEY", item.getNewsItem().getTkey());
			bundle.putInt("CHANNEL_ID", item.getChannelId());
		}
		return bundle;
	}

	/**
	 * Intent variant of the method above. It uses the same keys, omits the hint the same way, and
	 * also returns null for missing data.
	 */
	public static Intent buildNewsWebViewInput(Context context,
											   RPChannelNewsItem item) {
		Intent intent = null;
		if (item != null && item.getNewsItem() != null) {
			intent = new Intent(context, NewsWebViewActivity.class);
			intent.putExtra("CONTENT_URL", item.getNewsItem().getContentUrl());
			intent.putExtra("NEWS_ID", item.getNewsItem().getNewsId());
			intent.putExtra("UKEY", item.getNewsItem().getUkey());
			intent.putExtra("TKEY", item.getNewsItem().getTkey());
			intent.putExtra("CHANNEL_ID", item.getChannelId());
		}
		return intent;
	}

	/**
	 * Called after a reading or sharing reward call. While the share reward is still open, the
	 * guide shows the coin image; otherwise it is hidden. After a share, shareBefore is already
	 * true, so the guide is hidden.
	 */
	public void changeToShare() {
		if(!shareBefore)
			martian_news_guide.setImageResource(R.drawable.martian_img_coin_toast);
		else
			martian_news_guide.setVisibility(View.GONE);
	}


	/**
	 * Sends only the URL and the download hint, so no news id, keys or channel extra go along and
	 * channelId reads as 0. On Lollipop and later, v becomes a shared element under the given
	 * transition name. Earlier versions scale up from the centre of v, starting at zero size.
	 */
	public static void startAction(MartianActivity activity, View v,
								   String contentUrl, boolean downloadHint) {
		Intent intent = new Intent(activity, NewsWebViewActivity.class);
		intent.putExtra("CONTENT_URL", contentUrl);
		intent.putExtra(INTENT_DOWNLOAD_HINT, downloadHint);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			ActivityOptions options = ActivityOptions
					.makeSceneTransitionAnimation(activity, v,
							"TRANSITION_ANIMATION_NEWS_PHOTOS");
			activity.startActivity(intent, options.toBundle());
		} else {
			ActivityOptionsCompat options = ActivityOptionsCompat
					.makeScaleUpAnimation(v, v.getWidth() / 2,
							v.getHeight() / 2, 0, 0);
			ActivityCompat.startActivity(activity, intent,
					options.toBundle());
		}
	}

	public MartianWebView getWebView() {
		return mWebView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean reVal = true;
		// Back first walks the WebView's history. Only when the WebView cannot go back does the
		// key reach the base activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			reVal = super.onKeyDown(keyCode, event);
		}
		return reVal;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		setActionBarTitle(title);
	}

	@Override
	public void onProgressChange(WebView view, int newProgress) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public boolean shouldShowJsDialog(WebView view, String url, String message) {
		return false;
	}

	@Override
	public void onPageFinished(String url) {
		// onPageStarted shows the progress bar, and both onPageFinished and onReceivedError hide
		// it again.
		pb_loading.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		pb_loading.setVisibility(View.VISIBLE);

	}

	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
		pb_loading.setVisibility(View.GONE);
	}

	@Override
	public void onDownloadStarted(String url, String contentDisposition,
								  String mimetype) {
		// mDownloadHint is passed through unchanged, and the receiver confirms the start with the
		// file name.
		DownloadUtil.startFileDownload(this, url, contentDisposition, mimetype,
				new DownloadUtil.OnDownloadStartedReceiver() {
					@Override
					public void onDownloadStarted(String name, String url) {
						showMsg("已开始下载" + name);
					}
				}, mDownloadHint);
	}

	@Override
	public void onOpenFileChooser(final ValueCallback<Uri> callback,
								  String acceptType, String capture) {
		// The chooser callback gets the picked Uri, or null when the picker or this dialog is
		// cancelled, so the WebView's pending file request always receives an answer.
		MartianDialogFragment.createBuilder(this).setTitle("请选择")
				.setItems(new String[] { "从相册选择", "拍照选择" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener is registered before the picker opens, so the result is
						// routed to this callback. Index 0 opens the gallery. Index 1 opens the
						// camera, saving into the external image directory with the martian_
						// prefix and .jpeg suffix.
						setOnImagePickedListener(new BaseActivity.OnImagePickedListener() {

							@Override
							public void onImagePicked(Uri imgUri, String filepath) {
								callback.onReceiveValue(imgUri);
							}

							@Override
							public void onCancelled() {
								callback.onReceiveValue(null);
							}

						});
						if (which == 0) {
							openPhotoLibrary();
						} else if (which == 1) {
							openPhotoCapture("martian_", ".jpeg",
									ConfigSingleton.getInstance().getExternalMartianImageDir());
						}
					}

				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				callback.onReceiveValue(null);
			}

		}).show();
	}

	/**
	 * Shows the hint popup 200 ms later through parentview's message queue. A null view or a
	 * finishing activity returns early, and any exception thrown by showHintDialog is ignored.
	 */
	public void buildHintDialog(final MartianActivity activity, final View parentview, final String hintTitle, final String hintString,final boolean isShare) {
		if (activity == null || parentview == null) {
			return;
		}

		if (activity.isFinishing()) {
			return;
		}

		parentview.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					showHintDialog(activity, parentview ,hintTitle,hintString,isShare);
				} catch (Exception ex) {

				}
			}
		}, 200);
	}

	/**
	 * The checks are repeated because the activity may have started finishing during the delay.
	 * The popup fills the screen over a translucent black backdrop (ARGB 0x60000000). Being
	 * focusable and outside-touchable with a background lets the back key and outside taps dismiss
	 * it.
	 */
	public void showHintDialog(final MartianActivity activity, final View parentview, final String hintTitle,final String hintString, final boolean isShare) {
		if (activity == null || parentview == null) {
			return;
		}

		if (activity.isFinishing()) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.martian_share_hint_dialog, null);
		final PopupWindow shareWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		shareWindow.setFocusable(true);
		shareWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x60000000);
		shareWindow.setBackgroundDrawable(dw);
		shareWindow.showAtLocation(parentview, Gravity.CENTER, 0, 0);
		final TextView bn_share = (TextView) view.findViewById(R.id.fr_known);
		if(isShare)
			bn_share.setText("立即分享");
		TextView fr_hint_title = (TextView) view.findViewById(R.id.fr_hint_title);
		fr_hint_title.setText(hintTitle);
		TextView hint = (TextView) view.findViewById(R.id.fr_hint_string);
		hint.setText(hintString);
		View fr_close = view.findViewById(R.id.fr_close);
		fr_close.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWindow.dismiss();
			}
		});


		// With isShare, the button has the share label and starts startWeixinForceShare before
		// closing; otherwise it only dismisses the popup.
		bn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isShare)
				  startWeixinForceShare();
				shareWindow.dismiss();
			}
		});
		shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * If the user is not logged in, it only cancels the read-check timer. If logged in, it reports
	 * the share and credits the returned reward as finishReading does, except that any nonzero
	 * amount is applied.
	 */
	public void finishReadingShare() {
		if (!MartianConfigSingleton.getInstance().isLoggedIn()) {
			if (handler != null) {
				handler.removeCallbacks(runnable);
			}
		} else {
			MartianFinishNewsShareTask martianFinishNewsShareTask = new MartianFinishNewsShareTask(this) {
				@Override
				protected void onErrorResult(ErrorResult error) {
					changeToShare();

					Log.e("error", "error" + error.toString());
				}

				@Override
				protected void showLoading(boolean toShow) {

				}

				@Override
				public void onDataReceived(MartianGrabCoins result) {
					changeToShare();
					UmengUtil.onEvent(NewsWebViewActivity.this,"news","get_reading_share_coins");
					if (result != null) {
						if (MartianConfigSingleton.getInstance().isLoggedIn()) {
							MartianRPAccount rpAccount = MartianConfigSingleton.getInstance().rpAuthManager.getRpAccount();
							if (rpAccount != null) {
								if (result.getMoney() != 0) {
									int newMoney = rpAccount.getMoney() + result.getMoney();
									rpAccount.setMoney(newMoney);
									if (mMessageBar != null)
										mMessageBar.show("    分享文章奖励    ",
														"+" + MoneyFormat.getMoneyString(result
                                                                .getMoney()) + "元", R.drawable.martian_img_money_toast);
									else
										showMsg("分享文章奖励 +" + MoneyFormat.getMoneyString(result
                                                .getMoney()) + "元");
								}
								if (result.getCoins() != 0) {
									int newCoins = rpAccount.getCoins() + result.getCoins();
									rpAccount.setCoins(newCoins);
									if (mMessageBar != null)
										mMessageBar.show("    分享文章奖励    ",
												"+" + result.getCoins());
									else
										showMsg("分享文章奖励 +" + result.getCoins() + "金币");
								}
								MartianConfigSingleton.getInstance().rpAuthManager.saveRPAccount(rpAccount);
							}
						}

						if (handler != null) {
							handler.removeCallbacks(runnable);
						}
					}
				}
			};
			martianFinishNewsShareTask.getParams().setNewsId(newsId);
			martianFinishNewsShareTask.getParams().setUkey(ukey);
			martianFinishNewsShareTask.getParams().setTkey(tkey);
			martianFinishNewsShareTask.getParams().setChannelId(channelId);
			martianFinishNewsShareTask.executeParallel();
		}
	}

	/**
	 * Title and text default to the invite texts. A loaded news item replaces the title, and its
	 * summary replaces the text only when the summary is non-empty.
	 */
	public void startWeixinForceShare() {

		String title = MartianRPUserManager.getInviteShareTitle();
		String content = MartianRPUserManager.getInveteShareContent();
		if (newsItem != null) {
			title = newsItem.getTitle();
			if (!StringUtils.isEmpty(newsItem.getSummary()))
				content = newsItem.getSummary();
		}

		String url = StringUtils.isEmpty(shareUrl) ? contentUrl : shareUrl;

		// Without a usable bitmap, the launcher icon resource is shared. Only the bitmap path
		// catches exceptions.
		if (bitmap == null || bitmap.isRecycled()) {
			WXAPIInstance.getInstance().startCircleShare(title, content, url, R.drawable.ic_launcher,
					new WXAPIInstance.OnShareListener() {
						@Override
						public void onStartShare() {

						}

						@Override
						public void onShareError(String errMsg) {
							showMsg("分享失败！成功分享才能获得红包哦");

						}

						@Override
						public void onShareCancelled() {
							showMsg("分享取消！成功分享才能获得红包哦");
						}

						@Override
						public void onShareSuccess() {
							showMsg("分享成功！");
							// shareBefore is set before finishReadingShare runs, so the
							// changeToShare call it triggers hides the guide.
							shareBefore = true;
							finishReadingShare();
							ATUmengUtil.onEvent(NewsWebViewActivity.this, "shared", "news_share");

						}
					});
		} else {
			try {
				WXAPIInstance.getInstance().startCircleShare(title, content, url, bitmap,
						new WXAPIInstance.OnShareListener() {
							@Override
							public void onStartShare() {

							}

							@Override
							public void onShareError(String errMsg) {
								showMsg("分享失败！成功分享才能获得红包哦");
							}

							@Override
							public void onShareCancelled() {
								showMsg("分享取消！成功分享才能获得红包哦");
							}

							@Override
							public void onShareSuccess() {
								showMsg("分享成功！");
								shareBefore = true;
								finishReadingShare();
								ATUmengUtil.onEvent(NewsWebViewActivity.this, "shared", "news_share");
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Uses the same title, text and URL rules as startWeixinForceShare, but passes the picture as
	 * the newsHeader URL, which is empty when no image was found.
	 */
	public void startQzoneShare()     {
		String title = MartianRPUserManager.getInviteShareTitle();
		String content = MartianRPUserManager.getInveteShareContent();
		if(newsItem!=null){
		title = newsItem.getTitle();
		if(!StringUtils.isEmpty(newsItem.getSummary()))
			content = newsItem.getSummary();
		}

		 String url = StringUtils.isEmpty(shareUrl)?contentUrl:shareUrl;
		ShareContentUtils.startQzoneShare(this, newsHeader, title, content, url,
				new ShareContentUtils.OnShareStatusListener() {
					@Override
					public void onShareSuccess() {
						showMsg("分享成功！");
						shareBefore = true;
						finishReadingShare();
						ATUmengUtil.onEvent(NewsWebViewActivity.this, "shared", "news_share");
					}

					@Override
					public void onShareCancelled() {
						showMsg("分享取消！成功分享才能获得红包哦");
					}

					@Override
					public void onShareError(int errcode, String errMsg) {
						showMsg("分享失败！成功分享才能获得红包哦");
					}
				});
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The bundle exists only if the message bar was present when onSaveInstanceState ran.
		if (mMessageBar != null)
			mMessageBar.onRestoreInstanceState(savedInstanceState
					.getBundle(STATE_MESSAGEBAR));
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mMessageBar != null)
			mMessageBar.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Frees the downloaded share bitmap when the activity is destroyed; any failure here
			// is ignored.
			if (bitmap != null)
				bitmap.recycle();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10001 returning RESULT_OK refetches the news item, so the read and share flags
		// and the guide are refreshed. Results for 10104 are forwarded to QQAPIInstance whatever
		// their result code.
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			getNewsItem();
		} else if (requestCode == 10104) {
			QQAPIInstance.getInstance().setQQActivityResult(requestCode, resultCode, data);
		}
	}

}
