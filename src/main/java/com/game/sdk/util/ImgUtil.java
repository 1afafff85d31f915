package com.game.sdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.game.sdk.ui.dialog.ShowLoginAnimDialog;

/**
 * Network images. The loading itself (memory cache, disk copy, download on a new thread) is the
 * one in ShowLoginAnimDialog.
 */
public class ImgUtil {

	/**
	 * Shows the image at url in imageView: the cached copy at once when there is one, the
	 * downloaded one when it arrives.
	 */
	public static void loadNetImage(ImageView imageView, String url, int ratio) {
		ShowLoginAnimDialog.loadNetImage(imageView, url, ratio);
	}

	/**
	 * Downloads url on a new thread and hands the bitmap to callBack on that thread. The callback
	 * never gets null: an empty or bad URL, a failed download or undecodable data calls nothing.
	 */
	public static void getBitmap4UrlCon(String url, ShowLoginAnimDialog.OnGetBitmapCallBack callBack,
										Context context, int ratio) {
		ShowLoginAnimDialog.getBitmap4UrlCon(url, callBack, context, ratio);
	}
}
