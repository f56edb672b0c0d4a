package com.lordarex.libmars.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decoding of image bytes, scaled down to a size or by a sample factor. */
public class BitmapUtil {

	/** Decodes at the largest power-of-two sample that keeps the image at least w x h. */
	public static Bitmap decodeByteArray(byte[] data, int reqWidth, int reqHeight) {
		// Reads only the image size; no pixels are decoded in this pass.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		// A 1200 x 900 image asked at 300 x 200 gives sample 2, then 4 (300 x 225); 8 would give
		// 150 x 112, too small. A zero or negative size keeps sample 1.
		while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sample * 2) >= reqWidth
				&& options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return decodeByteArray(data, sample);
	}

	public static Bitmap decodeByteArray(byte[] data, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(1, sampleSize);
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** A thumbnail-size decode (about 150 x 150), as share thumbnails need. */
	public static Bitmap decodeByteArrayAsSmallBmp(byte[] data) {
		return decodeByteArray(data, 150, 150);
	}
}
