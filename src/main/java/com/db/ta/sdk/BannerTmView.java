/*
 * Shows a banner ad whose height follows the screen width and a TmSize aspect ratio, using either
 * a still image or a GIF, with a close button and an ad badge that the response can hide. The
 * constructor reads banner_size into adSize before building the children, because initViews and
 * onMeasure both scale by it. loadAd issues one request through AdLoader, and its callback picks
 * the image view by the URL's suffix. The image views' load callbacks then show the banner, copy
 * the tracking fields from the shared response field and send event 0. A refresh interval is kept
 * as well: setting it to 0 removes any posted refresh task.
 */
package com.db.ta.sdk;

import com.lordarex.hbnews.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.db.ta.sdk.util.DensityUtils;
import com.db.ta.sdk.util.ErrorReporter;
import com.db.ta.sdk.util.UrlHelper;

public class BannerTmView
        extends RelativeLayout
        implements View.OnClickListener, TmViewControll
{

    WebImageView adImage;
    GifView gifView;
    private Context appContext;
    private AdLoader adLoader;
    private EventReporter eventReporter;
    private AdRequest adRequest;
    private TmSize adSize;

    TmResponse response;
    TmListener listener;
    ImageView closeButton;
    ImageView adIcon;

    /**
     * This is the refresh interval in seconds, 60 by default. setAdUpdateInterval rejects negative
     * values and cancels the pending refresh on 0.
     */
    private int updateInterval = 60;
    /**
     * removeRefreshCallback acts only when both the handler and the task are non-null.
     */
    private Handler handler = null;
    private Runnable refreshTask = null;
    private boolean clicked = false;

    String requestId;
    String data1;
    String data2;
    String clickUrl;

    String activityId;
    String adslotId;


    public BannerTmView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        appContext = context.getApplicationContext();
        // This order is required: initViews and onMeasure divide by adSize, so it must be set
        // first.
        readAttributes(context, attrs, defStyle);
        initViews(context);
    }

    public BannerTmView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerTmView, defStyle, 0);
        // A value of 0 maps to BANNER, and 1 (also the default when the attribute is absent) maps
        // to LANDER_BANNER. Any other value falls back to BANNER.
        switch (typedArray.getInt(R.styleable.BannerTmView_banner_size, 1)) {
            case 0:
                adSize = TmSize.BANNER;
                // Each branch passes the current interval of 60, which is positive, so it neither
                // throws nor cancels. The TypedArray is recycled in every branch.
                setAdUpdateInterval(updateInterval);
                typedArray.recycle();
                break;
            case 1:
                adSize = TmSize.LANDER_BANNER;
                setAdUpdateInterval(updateInterval);
                typedArray.recycle();
                break;
            default:
                adSize = TmSize.BANNER;
                setAdUpdateInterval(updateInterval);
                typedArray.recycle();
                break;
        }

    }

    private void initViews(Context context)
    {
        // Children are built only when the layout has none, and the banner stays hidden until an
        // image loads.
        if (getChildCount() == 0)
        {
            this.adImage = new WebImageView(context);
            this.closeButton = new ImageView(context);
            this.adIcon = new ImageView(context);
            this.gifView = new GifView(context);
            this.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            // For example, a 1080-pixel-wide screen with a 640 by 100 size gives 1080*100/640 =
            // 168. Integer division drops the .75.
            int i = displayMetrics.widthPixels * this.adSize.getHeight() / this.adSize.getWidth();
            setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, i));
            // Here -1 is MATCH_PARENT for the width, and the height is fixed at the computed
            // value. The GIF view below uses MATCH_PARENT in both directions instead.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, i);
            addView(this.adImage, layoutParams);
            layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            addView(this.gifView, layoutParams);
            this.gifView.setVisibility(View.GONE);
            // Here -2 is WRAP_CONTENT. Rules 10 and 11 are ALIGN_PARENT_TOP and
            // ALIGN_PARENT_RIGHT, and -1 is RelativeLayout.TRUE, so the close button sits in the
            // top-right corner.
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(10);
            layoutParams.addRule(11, -1);
            addView(this.closeButton, layoutParams);
            // The 5 dp of padding on every side enlarges the close button's touch area around its
            // icon.
            int j = DensityUtils.dpToPx(this.appContext, 5.0F);
            this.closeButton.setPadding(j, j, j, j);
            this.closeButton.setImageResource(R.drawable.close);
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // Rules 12 and 9 are ALIGN_PARENT_BOTTOM and ALIGN_PARENT_LEFT, which place the badge
            // in the bottom-left corner.
            layoutParams.addRule(12);
            layoutParams.addRule(9);
            j = DensityUtils.dpToPx(this.appContext, 5.0F);
            // The chained assignment gives the left margin and the bottom margin the same 5 dp
            // inset.
            layoutParams.leftMargin = (layoutParams.bottomMargin = j);
            addView(this.adIcon, layoutParams);
            this.adIcon.setImageResource(R.drawable.ad_icon);
            this.adImage.setOnClickListener(this);
            this.gifView.setOnClickListener(this);
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (BannerTmView.this.listener != null) {
                        BannerTmView.this.listener.onCloseClick();
                    }
                    // Only visibility changes. The loader and the response remain until destroy.
                    BannerTmView.this.setVisibility(View.GONE);
                }
            });
            this.adImage.setLoadCallback(new ImageLoadCallback()
            {
                public void onImageLoadFailed()
                {
                    if (BannerTmView.this.listener != null) {
                        BannerTmView.this.listener.onLoadFailed();
                    }
                }

                public void onImageLoaded() {
                    if (BannerTmView.this.adImage != null) {
                        BannerTmView.this.setVisibility(View.VISIBLE);
                    }
                    if (BannerTmView.this.response != null) {
                        // The request id is stored as a String, so the millisecond time is
                        // appended as text, and each load gets a new id.
                        BannerTmView.this.requestId = (BannerTmView.this.response.getRequest_id() + System.currentTimeMillis());
                        BannerTmView.this.data1 = BannerTmView.this.response.getData1();
                        BannerTmView.this.data2 = BannerTmView.this.response.getData2();
                        BannerTmView.this.clickUrl = BannerTmView.this.response.getClick_url();
                        BannerTmView.this.activityId = BannerTmView.this.response.getActivity_id();
                        BannerTmView.this.adslotId = BannerTmView.this.response.getAdslot_id();
                        // For still images, event 0 and the listener calls happen only when a
                        // response exists. The GIF callback below sends them in all cases.
                        BannerTmView.this.reportEvent(0);
                        if (BannerTmView.this.listener != null)
                        {
                            BannerTmView.this.listener.onReceiveAd();
                            BannerTmView.this.listener.onAdExposure();
                        }
                    }
                }
            });
            this.gifView.setLoadCallback(new ImageLoadCallback()
            {
                public void onImageLoadFailed()
                {
                    if (BannerTmView.this.listener != null) {
                        BannerTmView.this.listener.onLoadFailed();
                    }
                }

                public void onImageLoaded() {
                    if (BannerTmView.this.gifView != null) {
                        BannerTmView.this.setVisibility(View.VISIBLE);
                    }
                    if (BannerTmView.this.response != null) {
                        BannerTmView.this.requestId = (BannerTmView.this.response.getRequest_id() + System.currentTimeMillis());
                        BannerTmView.this.data1 = BannerTmView.this.response.getData1();
                        BannerTmView.this.data2 = BannerTmView.this.response.getData2();
                        BannerTmView.this.clickUrl = BannerTmView.this.response.getClick_url();
                        BannerTmView.this.activityId = BannerTmView.this.response.getActivity_id();
                        BannerTmView.this.adslotId = BannerTmView.this.response.getAdslot_id();
                    }
                    // This call sits outside the response check, so a GIF load with no response
                    // sends event 0 with the fields from an earlier load, or with nulls.
                    BannerTmView.this.reportEvent(0);
                    if (BannerTmView.this.listener != null) {
                        BannerTmView.this.listener.onReceiveAd();
                        BannerTmView.this.listener.onAdExposure();
                    }
                }
            });
        }
        setVisibility(View.GONE);
    }

    // Height follows the width with the banner's aspect ratio
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The value 1073741824 is MeasureSpec.EXACTLY. For example, a 720-pixel width spec with a
        // 640 by 100 size forces a height of exactly 112, whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) * this.adSize.getHeight() / this.adSize.getWidth(), 1073741824));
    }

    public void loadAd(int adCount) {
        if (this.adRequest == null) {
            // The first call fixes the request and its ad count. Later calls ignore adCount until
            // destroy clears adRequest.
            this.adRequest = new AdRequest.Builder(this.appContext).setAdCount(adCount).build();
        }
        // An empty app key or slot id throws before any loader exists, so the caller must set both
        // up beforehand.
        if ((TextUtils.isEmpty(this.adRequest.getAppKey())) || (TextUtils.isEmpty(this.adRequest.getAdslotId()))) {
            throw new IllegalStateException("app_key or adslot_id not set");
        }
        if (this.adLoader == null)
        {
            TmResponse.TmResponseBuilder responseBuilder = new TmResponse.TmResponseBuilder();
            this.adLoader = new AdLoader(responseBuilder, new AdLoadCallback() {
                public void onError(String error) {
                    ErrorReporter.getInstance().report(error);
                    // With the loader cleared, the next loadAd builds a new loader and retries.
                    BannerTmView.this.adLoader = null;
                    if (BannerTmView.this.listener != null) {
                        BannerTmView.this.listener.onFailedToReceiveAd();
                    }
                }

                public void onNoAd() {
                    setVisibility(View.GONE);
                }

                public void onResponse(Response adResponse) {
                    if ((adResponse instanceof TmResponse)) {
                        BannerTmView.this.response = ((TmResponse)adResponse);
                        String img_url = BannerTmView.this.response.getImg_url();
                        if (!TextUtils.isEmpty(img_url) && BannerTmView.this.adImage != null) {
                            // The suffix test is case-sensitive, so "x.gif" takes the GIF path
                            // while "x.GIF" loads as a still image.
                            if (img_url.endsWith(".gif")) {
                                // On the GIF path the banner is shown as soon as the response
                                // arrives. On the still-image path it waits for the image load
                                // callback.
                                setVisibility(View.VISIBLE);
                                BannerTmView.this.adImage.setVisibility(View.GONE);
                                BannerTmView.this.gifView.setVisibility(View.VISIBLE);
                                BannerTmView.this.gifView.setGifUrl(UrlHelper.normalize(img_url));
                            } else {
                                BannerTmView.this.adImage.setImageUrl(UrlHelper.normalize(img_url), R.drawable.default_image_background);
                            }
                        }
                        // The close button and the badge follow the flags of each new response.
                        if (BannerTmView.this.response.isAd_close_visible()) {
                            BannerTmView.this.closeButton.setVisibility(View.VISIBLE);
                        } else {
                            BannerTmView.this.closeButton.setVisibility(View.GONE);
                        }
                        if (BannerTmView.this.response.isAd_icon_visible()) {
                            BannerTmView.this.adIcon.setVisibility(View.VISIBLE);
                        } else {
                            BannerTmView.this.adIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }
                    , this.appContext);
            this.adLoader.load(this.adRequest);
        }
    }

    private void setAdUpdateInterval(int delaySeconds) {
        // A value such as -5 throws and leaves the current interval unchanged.
        if (delaySeconds < 0) {
            throw new IllegalArgumentException("delaySeconds cannot be negative");
        }
        this.updateInterval = delaySeconds;
        // A value of 0 removes any posted refresh task. Positive values are only stored here.
        if (delaySeconds == 0) {
            cancelRefresh();
        }
    }

    private void cancelRefresh()
    {
        removeRefreshCallback();
    }

    private void removeRefreshCallback()
    {
        // If either the handler or the task is null, nothing is removed.
        if ((this.handler != null) && (this.refreshTask != null)) {
            this.handler.removeCallbacks(this.refreshTask);
        }
    }

    public void destroy() {
        if (this.adImage != null) {
            this.adImage.release(true);
            this.adImage = null;
        }
        // initViews does not run again after this point. adImage is null, so the null check in
        // onResponse skips loading a new image.
        removeAllViews();
        if (this.adLoader != null) {
            this.adLoader.release();
            this.adLoader = null;
        }
        if (this.eventReporter != null) {
            this.eventReporter.release();
            this.eventReporter = null;
        }
        this.adRequest = null;
        this.response = null;
    }

    public void setAdListener(TmListener tmListener)
    {
        this.listener = tmListener;
    }

    private void reportEvent(int eventType)
    {
        EventRequest eventRequest = new EventRequest.Builder(this.appContext)
                .setEventType(String.valueOf(eventType)).setData1(this.data1).setData2(this.data2).setClickUrl(this.clickUrl)
                .setAdslotId(this.adslotId).setActivityId(this.activityId)
                .setRequestId(this.requestId).build();
        // One reporter is created lazily and reused. Its callback discards both outcomes, so
        // failed reports are not retried.
        if (this.eventReporter == null) {
            this.eventReporter = new EventReporter(new TmResponse.TmResponseBuilder(), new ReportCallback()
            {
                public void onReportFailed(String error) {
                }

                public void onReported() {
                }
            }, this.appContext);
        }
        this.eventReporter.report(eventRequest);
    }

    public void onClick(View v)
    {
        // 0 is View.VISIBLE, so clicks are ignored while the banner is hidden or before any
        // response exists.
        if ((this.response != null) && (getVisibility() == 0))
        {
            if (this.listener != null) {
                this.listener.onAdClick();
            }
            // The click URL is taken from the current response and normalized before TmActivity
            // opens it.
            TmActivity.start(getContext(), UrlHelper.normalize(this.response.getClick_url()));
            // The click event is reported only once
            if (!this.clicked) {
                reportEvent(1);
                this.clicked = true;
            }
        }
    }
}
