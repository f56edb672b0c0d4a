package com.db.ta.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.db.ta.sdk.http.EventRequest;
import com.db.ta.sdk.http.HttpFetcher;
import com.db.ta.sdk.http.TmResponse;

/**
 * Sends exposure and click events off the main thread; the result goes to its callback on the
 * main thread unless cancelled or released.
 */
public class EventReporter {
	private ReportCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	public EventReporter(TmResponse.TmResponseBuilder builder, ReportCallback callback, Context context) {
		this.callback = callback;
	}

	/**
	 * Each report runs on its own thread, so results are not ordered. cancel() silences every
	 * report still in flight, and the next report() clears cancelled, which lets earlier results
	 * through again.
	 */
	public void report(final EventRequest request) {
		cancelled = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String error = null;
				try {
					HttpFetcher.get(request.toUrl());
				} catch (Exception e) {
					error = e.toString();
				}
				final String failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						ReportCallback cb = callback;
						if (cancelled || cb == null) {
							return;
						}
						if (failure == null) {
							cb.onReported();
						} else {
							cb.onReportFailed(failure);
						}
					}
				});
			}
		}).start();
	}

	public void cancel() {
		cancelled = true;
	}

	public void release() {
		cancel();
		callback = null;
	}
}
