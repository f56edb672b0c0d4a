/*
 * Fetches an ad without showing anything. loadAd requests it, and the response's raw data is
 * handed to the listener so the caller can display it. The response's tracking fields are kept
 * here so that the caller can later report views and taps through adExposed and adClicked, which
 * send exposure and click events. Both report methods do nothing until a response has arrived.
 */
package com.db.ta.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.db.ta.sdk.util.ErrorReporter;
import com.db.ta.sdk.http.AdRequest;
import com.db.ta.sdk.http.EventRequest;
import com.db.ta.sdk.http.Response;
import com.db.ta.sdk.http.TmResponse;

public class NonStandardTm {
    TmResponse response;
    String requestId;
    String data1;
    String data2;
    String clickUrl;
    String adslotId;
    String activityId;

    NsTmListener listener;

    private Context context;
    private AdLoader loader;
    private EventReporter reporter;
    private AdRequest request;
    private boolean clicked = false;
    /**
     * Set after the first exposure event and never cleared, so adExposed reports at most once per
     * instance.
     */
    private boolean exposed = false;

    public NonStandardTm(Context context) {
        this.context = context;
    }

    /**
     * Cancels the loader and reporter and drops the request and response, so adExposed and
     * adClicked do nothing until a new response arrives.
     */
    public void destroy() {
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
    }

    public void setAdListener(NsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int type) {
        // The request is built once with the first slot type, and later calls reuse it whatever
        // type they pass.
        if (request == null) {
            request = new AdRequest.Builder(context).setAdslotId(type).build();
        }

        if (TextUtils.isEmpty(request.getAppKey()) || TextUtils.isEmpty(request.getAdslotId())) {
            throw new IllegalStateException("app_key or adslot_id not set");
        }

        // The loader is kept after both success and error, so a second loadAd sends no request
        // until destroy clears it.
        if (loader == null) {
            loader = new AdLoader(new TmResponse.TmResponseBuilder(),
                    new AdLoadCallback() {
                        @Override
                        public void onResponse(Response response) {
                            if (response instanceof TmResponse) {
                                NonStandardTm.this.response = (TmResponse) response;
                                if (NonStandardTm.this.response != null) {
                                    // The current time in milliseconds is appended to the server's
                                    // request id, giving each received ad a distinct id for its
                                    // events. adExposed and adClicked require this value to be
                                    // non-empty.
                                    requestId = NonStandardTm.this.response.getRequest_id() + System.currentTimeMillis();
                                    data2 = NonStandardTm.this.response.getData2();
                                    data1 = NonStandardTm.this.response.getData1();
                                    clickUrl = NonStandardTm.this.response.getClick_url();
                                    activityId = NonStandardTm.this.response.getActivity_id();
                                    adslotId = NonStandardTm.this.response.getAdslot_id();
                                }
                                if (listener != null) {
                                    // The listener gets the unparsed response data and must render
                                    // the ad itself.
                                    listener.onReceiveAd(NonStandardTm.this.response.getRawData());
                                }
                            }
                        }

                        @Override
                        public void onError(String e) {
                            ErrorReporter.getInstance().report(e);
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

    public void adExposed() {
        if (response != null
                && !TextUtils.isEmpty(requestId) && !exposed) {
            trackEvent(0);
            exposed = true;
        }
    }

    public void adClicked() {
        if (response != null
                && !TextUtils.isEmpty(requestId)) {
            trackEvent(1);
            clicked = true;
        }
    }

    // event: 0 = exposure, 1 = click
    private void trackEvent(int event) {
        EventRequest er = new EventRequest.Builder(context).setType(String.valueOf(event))
                .setData1(data1).setData2(data2).setClickUrl(clickUrl)
                .setAdslotId(adslotId).setActivityId(activityId)
                .setRequestId(requestId).build();

        // The reporter is created on the first event and reused afterwards. Its empty callbacks
        // mean a failed report is neither retried nor passed on.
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
