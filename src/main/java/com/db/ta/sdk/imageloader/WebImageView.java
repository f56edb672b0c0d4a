package com.db.ta.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.db.ta.sdk.http.HttpFetcher;

/**
 * Image view that downloads its picture from a URL, showing a default image meanwhile.
 */
public class WebImageView extends ImageView {
	private ImageLoadCallback loadCallback;
	private String url;
	private Bitmap bitmap;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLoadCallback(ImageLoadCallback callback) {
		this.loadCallback = callback;
	}

	/**
	 * A defaultRes of 0 keeps the current image while loading.
	 */
	public void setImageUrl(final String imageUrl, int defaultRes) {
		this.url = imageUrl;
		if (defaultRes != 0) {
			setImageResource(defaultRes);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					byte[] data = HttpFetcher.getBytes(imageUrl);
					bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception ignored) {
				}
				final Bitmap result = bmp;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Drops the result of a URL that a later call replaced or release()
						// cleared, so an older, slower download cannot overwrite the newer image.
						if (!imageUrl.equals(url)) {
							return;
						}
						if (result != null) {
							bitmap = result;
							setImageBitmap(result);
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

	/**
	 * Drops the image and stops pending loads from reaching the view; recycles the bitmap when
	 * asked to.
	 */
	public void release(boolean recycle) {
		url = null;
		loadCallback = null;
		setImageDrawable(null);
		// The drawable is cleared first, so this view never draws a recycled bitmap.
		if (recycle && bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}
}
