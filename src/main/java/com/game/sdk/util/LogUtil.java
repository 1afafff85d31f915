package com.game.sdk.util;

import android.util.Log;

/**
 * Per-tag logger. d and e go to logcat under the caller's tag; business lines mark SDK flow
 * milestones and all go under one tag, so the whole flow can be followed with a single filter.
 */
public class LogUtil {

	private final String tag;

	private LogUtil(String tag) {
		this.tag = tag;
	}

	public static LogUtil getInstance(String tag) {
		return new LogUtil(tag);
	}

	public void d(String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void e(String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public void business(String msg) {
		Log.i(StringKit.djv_log, tag + " " + msg);
	}
}
