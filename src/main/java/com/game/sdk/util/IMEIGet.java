/*
 * Reads the device IMEI through TelephonyManager and always returns a string, never null, so
 * callers can compare or concatenate the result without checking.
 */
package com.game.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class IMEIGet {

	private static final String TAG = "-----IMEIGet-----";

	/**
	 * The device IMEI, or "" without READ_PHONE_STATE or where the system refuses device ids to
	 * ordinary apps (Android 10 and later).
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		// The permission is checked first, so getDeviceId is not called without READ_PHONE_STATE.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			LogUtil.getInstance(TAG).d("读取IMEI失败：" + e);
			return "";
		}
	}
}
