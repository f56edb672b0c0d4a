/*
 * Shows one ad image, either a still image or a GIF, with a close button and an ad badge that the
 * response can hide, and reports exposure and click events for it. loadAd builds a request and an
 * AdLoader. The loader's callback picks the image view by the URL's suffix. That view's load
 * callback then makes the whole view visible, copies the tracking fields from the shared response
 * field and sends event 0. A click on either image opens the click URL in TmActivity. destroy
 * releases the loader, the reporter and the child views.
 */
package com.db.ta.sdk;

import com.lordarex.hbnews.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.db.ta.sdk.http.AdRequest;
import com.db.ta.sdk.http.EventRequest;
import com.db.ta.sdk.http.Response;
import com.db.ta.sdk.http.TmResponse;
import com.db.ta.sdk.imageloader.GifView;
import com.db.ta.sdk.imageloader.ImageLoadCallback;
import com.db.ta.sdk.imageloader.WebImageView;
import com.db.ta.sdk.util.ErrorReporter;
import com.db.ta.sdk.util.UrlHelper;

public class AppWallView extends RelativeLayout implements View.OnClickListener, TmViewControll {
	private AdLoader adLoader;
	private Context appContext;
	private EventReporter eventReporter;
	private AdRequest adRequest;

	TmResponse response;
	TmListener listener;

	//打点相关参数
	String requestId;
	String data1;
	String data2;
	String clickUrl;
	String activityId;
	String adslotId;


	WebImageView adImage;
	GifView gifView;
	ImageView closeButton;
	ImageView adIcon;

	private boolean clicked = false;

	private int shape = 0;

	public AppWallView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		appContext = context.getApplicationContext();

		readAttributes(context, attrs, defStyleAttr);

		initViews(context);

	}

	public AppWallView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AppWallView, defStyle, 0);

		shape = a.getInt(R.styleable.AppWallView_shape, 0);

		a.recycle();
	}

	private void initViews(Context context) {
		// Children are built only when the layout has none yet. The whole view is hidden in either
		// case and becomes visible only when an image load succeeds.
		if (getChildCount() == 0) {
			adImage = new WebImageView(context);
			closeButton = new ImageView(context);
			adIcon = new ImageView(context);
			gifView = new GifView(context);

			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(metrics);

			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(adImage, lp);

			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(gifView, lp);
			// The GIF view starts hidden, and the still-image view is what shows by default;
			// onResponse switches to the GIF view only for URLs ending in ".gif".
			gifView.setVisibility(View.GONE);

			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_TOP);
			// The value -1 equals RelativeLayout.TRUE, so this pins the view to the right edge
			// just as addRule without an anchor would.
			lp.addRule(ALIGN_PARENT_RIGHT, -1);
			addView(closeButton, lp);

			closeButton.setImageResource(R.drawable.close);

			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			lp.addRule(ALIGN_PARENT_RIGHT, -1);
			addView(adIcon, lp);

			adIcon.setImageResource(R.drawable.ad_icon);

			adImage.setOnClickListener(this);
			gifView.setOnClickListener(this);

			closeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener hears about the close before the view hides. Only visibility
					// changes, so the loader, the reporter and the response stay alive until
					// destroy.
					if (listener != null) {
						listener.onCloseClick();
					}
					setVisibility(View.GONE);
				}
			});

			adImage.setLoadCallback(new ImageLoadCallback() {

				@Override
				public void onImageLoaded() {
					setVisibility(View.VISIBLE);
					if (adImage != null) {
						setVisibility(View.VISIBLE);
					}
					if (response != null) {
						// Because the result is a String, the current time in milliseconds is
						// appended to the server's request id as text. Each successful image load
						// therefore sends its events under a new id.
						requestId = response.getRequest_id() + System.currentTimeMillis();
						data1 = response.getData1();
						data2 = response.getData2();
						clickUrl = response.getClick_url();
						activityId = response.getActivity_id();
						adslotId = response.getAdslot_id();

					}
					// Event type 0 is sent as "0" after every successful load. If response is
					// null, the event carries the fields left by an earlier load, or nulls when
					// there was none.
					reportEvent(0);
					if (listener != null) {
						listener.onReceiveAd();
						listener.onAdExposure();// 展示广告
					}
				}

				@Override
				public void onImageLoadFailed() {
					if (listener != null) {
						// This reports a failure of the image download itself. A failure of the ad
						// request instead reaches onFailedToReceiveAd through the loader's
						// onError.
						listener.onLoadFailed();
					}
				}
			});

			gifView.setLoadCallback(new ImageLoadCallback() {

				@Override
				public void onImageLoaded() {
					if (gifView != null) {
						setVisibility(View.VISIBLE);
					}

					if (response != null) {
						requestId = response.getRequest_id() + System.currentTimeMillis();
						data1 = response.getData1();
						data2 = response.getData2();
						clickUrl = response.getClick_url();
						activityId = response.getActivity_id();
						adslotId = response.getAdslot_id();

					}
					reportEvent(0);
					if (listener != null) {
						listener.onReceiveAd();
						listener.onAdExposure();// 展示广告
					}
				}

				@Override
				public void onImageLoadFailed() {
					if (listener != null) {
						listener.onLoadFailed();
					}
				}
			});
		}
		setVisibility(View.GONE);
	}

	@Override
	public void loadAd(int adCount) {
		if (adRequest == null) {
			// The request, and so its ad count, is fixed by the first call. Later calls reuse it
			// and ignore adCount until destroy sets adRequest back to null.
			adRequest = new AdRequest.Builder(appContext).setAdCount(adCount).build();
		}
		// The key and slot id are whatever the AdRequest builder took from the context. If either
		// is empty, the call throws before any loader is made.
		if (TextUtils.isEmpty(adRequest.getAppKey()) || TextUtils.isEmpty(adRequest.getAdslotId())) {
			throw new IllegalStateException("app_key or adslot_id not set");
		}
		// The loader is created and the load issued only once. Further loadAd calls after the
		// first do nothing until destroy() or a failed load clears adLoader.
		if (adLoader == null) {
			TmResponse.TmResponseBuilder builder = new TmResponse.TmResponseBuilder();
			adLoader = new AdLoader(builder, new AdLoadCallback() {

				@Override
				public void onResponse(Response response1) {
					// Responses of any other type are ignored, which leaves the view hidden.
					if (response1 instanceof TmResponse) {
						response = (TmResponse) response1;
						final String imgUrl = response.getImg_url();
						if (!TextUtils.isEmpty(imgUrl) && adImage != null && gifView != null) {
							// The suffix test is case-sensitive. For example, "a.gif" goes to the
							// GIF view, while "a.GIF" or "a.gif?x=1" go to the still-image view.
							if (imgUrl.endsWith(".gif")) {
								adImage.setVisibility(View.GONE);
								gifView.setVisibility(View.VISIBLE);
								gifView.setGifUrl(UrlHelper.normalize(imgUrl));
							}
							else {
								adImage.setImageUrl(UrlHelper.normalize(imgUrl), R.drawable.default_image_background);
							}
						}
						// The close button and the badge follow the flags of the latest response.
						if (response.isAd_close_visible()) {
							closeButton.setVisibility(View.VISIBLE);
						}
						else {
							closeButton.setVisibility(View.GONE);
						}
						if (response.isAd_icon_visible()) {
							adIcon.setVisibility(View.VISIBLE);
						}
						else {
							adIcon.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onError(String error) {
					ErrorReporter.getInstance().report(error);
					// Clearing the loader lets the next loadAd build a new one and retry.
					adLoader = null;
					if (listener != null) {
						listener.onFailedToReceiveAd();
					}
				}

				@Override
				public void onNoAd() {
					setVisibility(View.GONE);
				}
			}, appContext);
			adLoader.load(adRequest);
		}
	}

	@Override
	public void destroy() {
		if (adImage != null) {
			adImage.release(true);
			adImage = null;
		}
		if (gifView != null) {
			gifView = null;
		}
		// initViews does not run again after this point. adImage and gifView are now null, so a
		// later response skips image loading because of the null checks in onResponse.
		removeAllViews();
		if (adLoader != null) {
			adLoader.release();
			adLoader = null;
		}
		if (eventReporter != null) {
			eventReporter.release();
			eventReporter = null;
		}
		adRequest = null;
		response = null;
	}

	@Override
	public void setAdListener(TmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing until a response exists and the view is shown. For example, they are
		// ignored after the close button or onNoAd has hidden the view.
		if (response != null && getVisibility() == View.VISIBLE) {
			if (listener != null) {
				listener.onAdClick();// 点击广告
			}
			TmActivity.start(getContext(), UrlHelper.normalize(response.getClick_url()));
			// The click event is reported only once
			if (!clicked) {
				reportEvent(1);
				clicked = true;
			}
		}
	}

	private void reportEvent(int eventType) {
		EventRequest eventRequest =
				new EventRequest.Builder(appContext).setEventType(String.valueOf(eventType)).setData1(data1).setData2(data2)
						.setAdslotId(adslotId).setClickUrl(clickUrl)
						.setActivityId(activityId).setRequestId(requestId).build();
		// One reporter is created lazily and reused for every event; after destroy the next event
		// creates a new one.
		if (eventReporter == null) {
			eventReporter = new EventReporter(new TmResponse.TmResponseBuilder(), new ReportCallback() {

				@Override
				public void onReported() {
				}

				@Override
				public void onReportFailed(String error) {
				}
			}, appContext);
		}
		eventReporter.report(eventRequest);
	}
}
