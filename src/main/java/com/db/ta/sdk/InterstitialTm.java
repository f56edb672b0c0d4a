/*
 * Shows one ad in a dialog that cannot be cancelled. loadAd fetches an ad response, and the
 * response picks either the GIF view or the static image view and starts loading its URL. The
 * dialog appears only once that image has loaded. At that point the response's tracking fields are
 * copied into this object and an exposure event is sent. Tapping the image opens the click URL in
 * TmActivity, sends a click event at most once per instance, and dismisses the dialog. The
 * response, loader and reporter fields are shared across these callbacks, and destroy clears them.
 */
package com.db.ta.sdk;

import com.lordarex.hbnews.R;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.db.ta.sdk.util.ErrorReporter;
import com.db.ta.sdk.util.UrlHelper;
import com.db.ta.sdk.http.AdRequest;
import com.db.ta.sdk.http.EventRequest;
import com.db.ta.sdk.http.Response;
import com.db.ta.sdk.http.TmResponse;
import com.db.ta.sdk.imageloader.GifView;
import com.db.ta.sdk.imageloader.ImageLoadCallback;
import com.db.ta.sdk.imageloader.WebImageView;

public class InterstitialTm implements TmViewControll {
	TmResponse response;
	String requestId;
	String data1;
	String data2;
	String clickUrl;
	String adslotId;
	String activityId;
	Context context;
	
	WebImageView imageContent;
	GifView gifContent;
	ImageView adIcon;
	TmListener listener;
	Dialog dialog;
	ImageButton closeButton;
	private AdLoader loader;
	private EventReporter reporter;
	private AdRequest request;
	/**
	 * Set once the first click is reported and never cleared, so each instance sends at most one
	 * click event however often the ad is tapped.
	 */
	boolean clicked = false;

	public InterstitialTm(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.Theme_CustomDialog);
		View root = LayoutInflater.from(context).inflate(R.layout.dialog_interstitial, null);
		dialog.setContentView(root);

		imageContent = (WebImageView) root.findViewById(R.id.image_content);
		closeButton = (ImageButton) root.findViewById(R.id.close_button);
		gifContent = (GifView) root.findViewById(R.id.image_gif);
		gifContent.setVisibility(View.GONE);
		adIcon = (ImageView) root.findViewById(R.id.ad_icon);

		imageContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both conditions must hold, so a tap while the dialog is hidden does nothing.
				// After destroy has cleared the response, a tap also does nothing.
				if (response != null && dialog.isShowing()) {
				    if (listener != null) {
				        listener.onAdClick();
				    }
					TmActivity.start(InterstitialTm.this.context, UrlHelper.process(response.getClick_url()));
					if (!clicked) {
						trackEvent(1);
						clicked = true;
					}
					dialog.dismiss();
				}
			}
		});

		gifContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (response != null && dialog.isShowing()) {
					TmActivity.start(InterstitialTm.this.context, UrlHelper.process(response.getClick_url()));
					if (listener != null) {
				        listener.onAdClick();
					}
					if (!clicked) {
						trackEvent(1);
						clicked = true;
					}
					dialog.dismiss();
				}
			}
		});

		imageContent.setLoadCallback(new ImageLoadCallback() {

			@Override
			public void onImageLoaded() {
				// The dialog is shown only after the image has arrived, so it never appears empty.
				// A failed load leaves it hidden and reports nothing.
				if (response != null && dialog != null) {
					dialog.show();
					// The current time in milliseconds is appended to the server's request id, so
					// each displayed ad gets a distinct id for its exposure and click events.
					requestId = response.getRequest_id() + System.currentTimeMillis();
					data1 = response.getData1();
					data2 = response.getData2();
					clickUrl = response.getClick_url();
					activityId = response.getActivity_id();
					adslotId = response.getAdslot_id();
					// trackEvent reads the fields assigned just above, so they must be set before
					// this call.
					trackEvent(0);
					if (listener != null) {
						listener.onReceiveAd();
						listener.onAdExposure();
					}
				}
			}

			@Override
			public void onImageLoadFailed() {
			}
		});

		gifContent.setLoadCallback(new ImageLoadCallback() {

			@Override
			public void onImageLoaded() {
				if (response != null && dialog != null) {
					dialog.show();
					requestId = response.getRequest_id() + System.currentTimeMillis();
					data1 = response.getData1();
					data2 = response.getData2();
					clickUrl = response.getClick_url();
					activityId = response.getActivity_id();
					adslotId = response.getAdslot_id();
					trackEvent(0);
					if (listener != null) {
						listener.onReceiveAd();
						listener.onAdExposure();
					}
				}
			}

			@Override
			public void onImageLoadFailed() {
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					if (listener != null) {
				        listener.onCloseClick();
					}
				}
			}
		});

		// Because the dialog cannot be cancelled, the back key and outside taps leave it open.
		// Only the close button or an ad tap dismisses it.
		dialog.setCancelable(false);
		WindowManager.LayoutParams ps = dialog.getWindow().getAttributes();
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		ps.width = (int) (display.widthPixels * 0.8);
		// Height also uses the screen width, which gives a square dialog: on a 1080-pixel-wide
		// screen both sides are 864 pixels.
		ps.height = (int) (display.widthPixels * 0.8);
		dialog.getWindow().setAttributes(ps);
	}

	@Override
	public void destroy() {
		if (imageContent != null) {
			imageContent.release(true);
			imageContent = null;
		}

		if (gifContent != null) {
			gifContent = null;
		}

		if (loader != null) {
			loader.cancel();
			loader = null;
		}

		if (reporter != null) {
			reporter.cancel();
			reporter = null;
		}

		request = null;
		response = null;
		// After destroy, the click and load callbacks find a null response or dialog and do
		// nothing. Calling loadAd again shows no image.
		dialog = null;
	}

	@Override
	public void setAdListener(TmListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadAd(int type) {
		// The request is built once with the first slot type and reused, so later calls that pass
		// a different type keep the first one.
		if (request == null) {
			request = new AdRequest.Builder(context).setAdslotId(type).build();
		}

		if (TextUtils.isEmpty(request.getAppKey()) || TextUtils.isEmpty(request.getAdslotId())) {
			throw new IllegalStateException("app_key or adslot_id not set");
		}

		// While a loader exists, further calls send nothing. onError clears the loader so that the
		// next loadAd retries.
		if (loader == null) {
			loader = new AdLoader(new TmResponse.TmResponseBuilder(),
					new AdLoadCallback() {
						@Override
						public void onResponse(Response response) {
							if (response instanceof TmResponse) {
								InterstitialTm.this.response = (TmResponse) response;
								String url = InterstitialTm.this.response
										.getImg_url();
								if (!TextUtils.isEmpty(url) && imageContent != null && gifContent != null) {
									// Only a URL ending exactly in ".gif" goes to the GIF view.
									// Anything else, including ".GIF", goes to the static image
									// view, which shows a default background while loading.
									if (url.endsWith(".gif")) {
										imageContent.setVisibility(View.GONE);
										gifContent.setVisibility(View.VISIBLE);
										gifContent.setGifUrl(UrlHelper
												.process(url));
									} else {
										imageContent.setImageUrl(UrlHelper.process(url),
												R.drawable.default_image_background);
									}
								}

								// These response flags set the visibility of the close button and
								// the ad badge before the image finishes loading.
								if (InterstitialTm.this.response.isAd_close_visible()) {
									closeButton.setVisibility(View.VISIBLE);
								} else {
									closeButton.setVisibility(View.GONE);
								}

								if (InterstitialTm.this.response.isAd_icon_visible()) {
									adIcon.setVisibility(View.VISIBLE);
								} else {
									adIcon.setVisibility(View.GONE);
								}
							}
						}

						@Override
						public void onError(String e) {
							ErrorReporter.getInstance().report(e);
							loader = null;
							if (listener != null) {
								listener.onFailedToReceiveAd();
							}
						}

						@Override
						public void onNoAd() {

						}
					}, context);
			loader.load(request);
		}
	}

	// event: 0 = exposure, 1 = click
	final void trackEvent(int event) {
		// Every event carries the tracking fields copied when the image loaded, and before that
		// they are null.
		EventRequest er = new EventRequest.Builder(context).setType(String.valueOf(event))
				.setData1(data1).setData2(data2).setClickUrl(clickUrl)
				.setAdslotId(adslotId).setActivityId(activityId)
				.setRequestId(requestId).build();

		// The reporter is created on the first event and reused for later ones. Its callbacks
		// ignore both success and failure.
		if (reporter == null) {
			reporter = new EventReporter(new TmResponse.TmResponseBuilder(),
					new ReportCallback() {
						@Override
						public void onReported() {
						}

						@Override
						public void onReportFailed(String e) {
						}
					}, context);
		}
		reporter.report(er);
	}
}
