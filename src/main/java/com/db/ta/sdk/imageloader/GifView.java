package com.db.ta.sdk.imageloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.db.ta.sdk.http.HttpFetcher;

/**
 * View that downloads an animated GIF and plays it in a loop, scaled to the view.
 */
public class GifView extends View {
	private ImageLoadCallback loadCallback;
	private Movie movie;
	private long startTime;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoadCallback(ImageLoadCallback callback) {
		this.loadCallback = callback;
	}

	/**
	 * Each call starts its own download, and results are applied in the order they finish. The
	 * callback gets exactly one of loaded or failed per call.
	 */
	public void setGifUrl(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Movie m = null;
				try {
					byte[] data = HttpFetcher.getBytes(url);
					m = Movie.decodeByteArray(data, 0, data.length);
				} catch (Exception ignored) {
				}
				final Movie result = m;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							movie = result;
							// Zero marks playback as not started, so the next draw restarts the
							// movie from its first frame.
							startTime = 0;
							invalidate();
							if (loadCallback != null) {
								loadCallback.onImageLoaded();
							}
						} else if (loadCallback != null) {
							loadCallback.onImageLoadFailed();
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null || movie.width() == 0 || movie.height() == 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (startTime == 0) {
			startTime = now;
		}
		// A GIF without a duration would divide by zero, so it plays as a 1000 ms loop. For
		// example, 2500 ms elapsed on a 1000 ms movie gives frame time 500.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((now - startTime) % duration));
		// Fits the whole frame without distortion, drawn from the top left. A 640x100 GIF in a
		// 320x100 view uses min(0.5, 1.0) = 0.5.
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		canvas.save();
		// save and restore keep the scale from leaking into later drawing on this canvas.
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		// Requests the next frame, so the animation keeps redrawing for as long as the view is
		// drawn.
		invalidate();
	}
}
