package com.game.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * May be called from any thread (e.g. the WebView JavaBridge thread); the toast is shown on
	 * the main thread.
	 */
	public static void showToast(Context context, final String msg) {
		final Context app = context.getApplicationContext();
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
