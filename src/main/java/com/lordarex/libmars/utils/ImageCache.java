/*
 * In-memory LRU cache of BitmapDrawables keyed by string, with capacity counted in kilobytes of
 * bitmap pixel data. put marks RecyclingBitmapDrawables as cached, and on removal the cache clears
 * that mark when SystemUtil.hasHoneycomb() is false.
 */
package com.lordarex.libmars.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import com.elrolor.libsupport.SystemUtil;
import com.lordarex.libmars.widget.RecyclingBitmapDrawable;

/**
 * 
 * 图片缓存类，内部使用LruCache，保持最近使用的图片。
 * 添加RecyclingBitmapDrawable时会设置其mIsCached属性。
 * 值得注意的是，支持的对象为BitmapDrawable，而不是Bitmap。
 */
public class ImageCache {

	private BitmapCache mCaches;

	/**
	 * Capacity is in KB because sizeOf reports kilobytes, so 4096 means about 4 MB of bitmaps.
	 */
	private static final int DEFAULT_SIZE = 4096;

	private static class BitmapCache extends LruCache<String, BitmapDrawable> {

		public BitmapCache(int maxSize) {
			super(maxSize);
		}

		@Override
		public void entryRemoved(boolean evicted, String key,
				BitmapDrawable oldValue, BitmapDrawable newValue) {
			if (!SystemUtil.hasHoneycomb() && oldValue != null
					&& !oldValue.getBitmap().isRecycled()
					&& oldValue instanceof RecyclingBitmapDrawable) {
				((RecyclingBitmapDrawable) oldValue).setIsCached(false);
			}
		}

		/** Size of an entry in kilobytes. */
		@Override
		protected int sizeOf(String key, BitmapDrawable bd) {
			Bitmap bitmap = bd.getBitmap();
			// Integer division rounds down, so a bitmap under 1 KB counts as 0. For example, a
			// 100x100 ARGB_8888 bitmap has 400 bytes per row, 40000 bytes in all, and counts as 39
			// KB.
			return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
		}

	}

	public ImageCache(int cacheSize) {
		mCaches = new BitmapCache(cacheSize);
	}

	public ImageCache() {
		this(DEFAULT_SIZE);
	}

	public boolean isCached(String url) {
		// LruCache.get marks the entry as recently used, so this check also delays its eviction.
		return mCaches.get(url) != null;
	}

	public BitmapDrawable get(String key) {
		return mCaches.get(key);
	}

	public BitmapDrawable put(String key, BitmapDrawable value) {
		if (value instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) value).setIsCached(true);
		}
		return mCaches.put(key, value);
	}

	public static ImageCache createInstanceByMemory() {

		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Uses an eighth of the heap limit: a 64 MB limit gives 65536 KB and an 8192 KB cache.
		final int cacheSize = maxMemory / 8;
		return new ImageCache(cacheSize);
	}
}
