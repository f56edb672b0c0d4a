package com.db.ta.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.db.ta.sdk.http.AdRequest;
import com.db.ta.sdk.http.HttpFetcher;
import com.db.ta.sdk.http.TmResponse;

/**
 * Sends an ad request off the main thread and hands the parsed answer to its callback on the
 * main thread. After cancel() or release() no callback is made.
 */
public class AdLoader {
	private final TmResponse.TmResponseBuilder builder;
	private AdLoadCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;
	/**
	 * Only this thread's result is delivered; a newer load() replaces it.
	 */
	private volatile Thread loadThread;

	public AdLoader(TmResponse.TmResponseBuilder builder, AdLoadCallback callback, Context context) {
		this.builder = builder;
		this.callback = callback;
	}

	/**
	 * Starts a fresh load on its own thread and clears an earlier cancel(). A newer load
	 * supersedes any still running, so only the last started thread's result reaches the callback.
	 */
	public void load(final AdRequest request) {
		cancelled = false;
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					body = HttpFetcher.get(request.toUrl());
				} catch (Exception e) {
					deliver(null, e.toString());
					return;
				}
				TmResponse response;
				try {
					response = builder.build(body);
				} catch (Exception e) {
					deliver(null, "bad response: " + e.getMessage());
					return;
				}
				deliver(response, null);
			}
		});
		loadThread = worker;
		worker.start();
	}

	private void deliver(final TmResponse response, final String error) {
		final Thread owner = Thread.currentThread();
		handler.post(new Runnable() {
			@Override
			public void run() {
				AdLoadCallback cb = callback;
				// These checks run on the main thread, so a cancel() or release() made there
				// before this runs still stops delivery. owner != loadThread drops the results of
				// superseded loads.
				if (cancelled || cb == null || owner != loadThread) {
					return;
				}
				if (error != null) {
					cb.onError(error);
				} else if (response.hasAd()) {
					cb.onResponse(response);
				} else {
					cb.onNoAd();
				}
			}
		});
	}

	public void cancel() {
		cancelled = true;
	}

	public void release() {
		cancel();
		callback = null;
	}
}
