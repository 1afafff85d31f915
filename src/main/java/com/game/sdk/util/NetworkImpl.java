/*
 * Reads connectivity from ConnectivityManager's active network and, for Wi-Fi, the adapter's
 * reported MAC address. getActiveInfo is the shared lookup and turns any failure into null, which
 * both callers treat as no connection. getNetType then sorts a connected network by transport and,
 * for mobile, by radio subtype.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

@SuppressWarnings("deprecation")
public class NetworkImpl {

	private static final String TAG = "-----NetworkImpl-----";

	public static boolean isNetWorkConneted(Context context) {
		NetworkInfo info = getActiveInfo(context);
		// A network can be active while still connecting, so isConnected is required as well.
		return info != null && info.isConnected();
	}

	/**
	 * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (other mobile), "OTHER", or "NONE" when not
	 * connected.
	 */
	public static String getNetType(Activity activity) {
		NetworkInfo info = getActiveInfo(activity);
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// Any transport other than Wi-Fi and mobile, such as Ethernet, returns "OTHER" before the
		// subtype is read.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "OTHER";
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				return "2G";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return "3G";
			// IWLAN is grouped with LTE here, so a subtype of NETWORK_TYPE_IWLAN gives "4G".
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
				return "4G";
			case TelephonyManager.NETWORK_TYPE_NR:
				return "5G";
			// Subtypes not listed, including NETWORK_TYPE_UNKNOWN, fall to "MOBILE" instead of a
			// generation.
			default:
				return "MOBILE";
		}
	}

	/**
	 * The Wi-Fi MAC address, or "" when it cannot be read (newer systems report a fixed
	 * placeholder address instead of the real one).
	 */
	public static String getLocalMacAddressFromWifiInfo(Activity activity) {
		try {
			// Getting WifiManager from the application context keeps the service from holding a
			// reference to the Activity.
			WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			LogUtil.getInstance(TAG).d("读取mac失败：" + e);
			return "";
		}
	}

	private static NetworkInfo getActiveInfo(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			LogUtil.getInstance(TAG).d("读取网络状态失败：" + e);
			return null;
		}
	}
}
