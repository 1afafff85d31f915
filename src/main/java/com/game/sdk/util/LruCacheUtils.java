package com.game.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of images by URL, up to an eighth of the VM's maximum memory.
 */
public class LruCacheUtils {

	private static LruCacheUtils instance;

	private final LruCache<String, Bitmap> cache;

	private LruCacheUtils() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		cache = new LruCache<String, Bitmap>(maxKb / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	public static synchronized LruCacheUtils getInstance() {
		if (instance == null) {
			instance = new LruCacheUtils();
		}
		return instance;
	}

	/**
	 * Null on a miss.
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return key == null ? null : cache.get(key);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
