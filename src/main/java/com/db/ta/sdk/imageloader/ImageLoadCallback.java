package com.db.ta.sdk.imageloader;

/**
 * Told on the main thread when an image view has finished loading its URL, or failed to.
 */
public interface ImageLoadCallback {
	/**
	 * Each load calls at most one of these; WebImageView drops superseded loads.
	 */
	void onImageLoaded();

	void onImageLoadFailed();
}
