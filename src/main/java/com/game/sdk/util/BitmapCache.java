package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Disk copy of downloaded images, one PNG per URL in the app's cache directory
 * ("sdk_img/<md5 of url>.png").
 */
public class BitmapCache {

	private static final String TAG = "-----BitmapCache-----";

	public BitmapCache() {
	}

	/**
	 * The stored copy for url, or null when there is none (or context is null).
	 */
	public Bitmap getBitmapFromLocal(String url, Context context) {
		File file = getFile(url, context);
		if (file == null || !file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * Stores bitmap as the copy for url. A null bitmap or context stores nothing. ratio: every
	 * caller passes 0; the image is stored at its own size.
	 */
	public void setBitmap2Local(String url, Bitmap bitmap, Context context, int ratio) {
		if (bitmap == null) {
			return;
		}
		File file = getFile(url, context);
		if (file == null) {
			return;
		}
		File dir = file.getParentFile();
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			LogUtil.getInstance(TAG).d("图片缓存写入失败：" + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private File getFile(String url, Context context) {
		if (context == null || url == null) {
			return null;
		}
		return new File(new File(context.getCacheDir(), "sdk_img"), KeFuUtil.stringToMD5(url) + ".png");
	}
}
