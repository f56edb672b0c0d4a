/*
 * An AsyncTask that downloads one image for an ImageView. It holds the view only through a weak
 * reference, so the task does not keep a discarded view alive. doInBackground fetches the bytes
 * with RemoteToolkit, passes the raw bytes to a RecylingImageView if the view is one, and decodes
 * them into a BitmapDrawable sized from the view's layout params. onPostExecute runs on the UI
 * thread and sets that drawable unless the task was cancelled or the view is gone. For a
 * RecylingImageView the drawable is a RecyclingBitmapDrawable linked to the view's current
 * AsyncDrawable and cached under the URL.
 */
package com.lordarex.libmars.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordarex.libmars.utils.BitmapUtil;
import com.lordarex.libmars.utils.RemoteToolkit;

import java.lang.ref.WeakReference;

public class BitmapDownloaderTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private String mUrl;

	private final WeakReference<ImageView> imageViewReference;

	public BitmapDownloaderTask(ImageView imageView, String url) {
		imageViewReference = new WeakReference<ImageView>(imageView);
		mUrl = url;
	}

	public String getUrl()
	{
		return mUrl;
	}

	@Override
	// Actual download method, run in the task thread
	protected BitmapDrawable doInBackground(Void... deleteme) {
		byte[] bytes = RemoteToolkit.downloadByteArray(mUrl);
		// A failed download gives null bytes, so there is nothing to decode and nothing is shown.
		if (bytes == null) {
			return null;
		}

		// The view is looked up again here because it may already have been collected, in which
		// case it is null.
		final ImageView imageView = getImageView();
		if (imageView instanceof RecylingImageView) {
			((RecylingImageView) imageView).onByteArrayDownloaded(mUrl, bytes);
		}

		return decodeByteArray(bytes);
	}

	// Once the image is downloaded, associates it to the imageView
	@Override
	protected void onPostExecute(BitmapDrawable bd) {
		
		ImageView imageView = getImageView();
		if (isCancelled()) {
			// A cancelled result is dropped so that a stale image does not replace the view's
			// current content.
			bd = null;
		}
		if (imageViewReference != null && bd != null && imageView != null) {
			imageView.setImageDrawable(bd);
			if (imageView instanceof RecylingImageView) {
				((RecylingImageView) imageView).onBitmapLoaded(mUrl, bd);
			}
		}
	}

	/**
	 * Being static and synchronized, decodes from all tasks run one at a time. The result is null
	 * when the view is gone or decoding gives no bitmap.
	 */
	private synchronized static BitmapDrawable decodeByteArray(final byte[] bytes,
			final String url, final ImageView imageView) {
		BitmapDrawable bd = null;
		if (imageView != null) {
			final ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// Without layout params both sizes become MATCH_PARENT, which is -1. Otherwise the raw
			// width and height go to the decoder, and these can also be WRAP_CONTENT.
			int reqWidth = params == null ? ViewGroup.LayoutParams.MATCH_PARENT
					: params.width;
			int reqHeight = params == null ? ViewGroup.LayoutParams.MATCH_PARENT
					: params.height;
			Bitmap bitmap = BitmapUtil.decodeByteArray(bytes, reqWidth, reqHeight);

			if (bitmap != null) {
				if (imageView instanceof RecylingImageView) {
					Drawable drawable = imageView.getDrawable();
					
					AsyncDrawable dbd;
					// The view's current drawable is passed on only when it is an AsyncDrawable;
					// otherwise null is passed.
					if (drawable instanceof AsyncDrawable) {
						dbd = (AsyncDrawable) drawable;
					} else {
						dbd = null;
					}

					bd = new RecyclingBitmapDrawable(imageView.getResources(),
							bitmap, dbd);
					RecylingImageView riv = (RecylingImageView) imageView;
					riv.cacheBitmapDrawable(url, bd);
				} else {
					bd = new BitmapDrawable(imageView.getResources(), bitmap);
				}
			}
		}
		return bd;
	}

	private BitmapDrawable decodeByteArray(final byte[] bytes) {
		final ImageView imageView = getImageView();
		return decodeByteArray(bytes, mUrl, imageView);
	}

	private ImageView getImageView() {
		return imageViewReference.get();
	}
}
