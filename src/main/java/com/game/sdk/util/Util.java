package com.game.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.YiYuanInfo;

import java.io.File;
import java.util.List;

import msa.DeviceIdService;

public class Util {

	private static final String TAG = "-----Util-----";

	/**
	 * Names of the application's <meta-data> entries in AndroidManifest.xml.
	 */
	private static final String META_GAME_ID = "gameid";
	private static final String META_AGENT_ID = "agentid";
	/**
	 * The YiYuan channel info the package carries, a JSON object (channel, guestId, packageName,
	 * spreadChannel).
	 */
	private static final String META_YI_YUAN_INFO = "yiyuan_info";

	/**
	 * Reads gameid and agentid from the application's meta-data into SDKAppService. A missing
	 * entry gives "".
	 */
	public static void getConfig(Activity activity) {
		Bundle meta = getMetaData(activity);
		SDKAppService.gameid = getMetaString(meta, META_GAME_ID);
		SDKAppService.agentid = getMetaString(meta, META_AGENT_ID);
		if (!SDKAppService.gameid.matches("[0-9]+")) {
			LogUtil.getInstance(TAG).e("meta-data gameid 未配置或不是数字：" + SDKAppService.gameid);
		}
	}

	/**
	 * Sets SDKAppService.yiYuanInfo from the info the package carries (getMetaConfig) and keeps a
	 * copy at Constants.YI_YUAN_INFO; a package without it falls back to that copy. Without
	 * storage permission only the package's own info is used.
	 */
	public static void checkAndUpdateYiYuanInfo(Activity activity) {
		String json = getMetaConfig(activity);
		File backup = new File(Constants.YI_YUAN_INFO);
		if (!TextUtils.isEmpty(json)) {
			writeBackup(activity, backup, json);
		} else {
			json = readBackup(activity, backup);
		}
		if (TextUtils.isEmpty(json)) {
			LogUtil.getInstance(TAG).business("无页游信息");
			return;
		}
		try {
			SDKAppService.yiYuanInfo = YiYuanInfo.parse(json);
			LogUtil.getInstance(TAG).business("页游信息 = " + json);
		} catch (Exception e) {
			LogUtil.getInstance(TAG).e("页游信息解析失败：" + json);
		}
	}

	public static boolean hasYiYuanInfo() {
		return SDKAppService.yiYuanInfo != null;
	}

	/**
	 * Quick (joint) login needs the YiYuan app installed. GameSDKApi.showUiLogin adds the
	 * last-login-type condition (3 or none).
	 */
	public static boolean canQuickLogin(Activity activity) {
		return checkAppExist(activity, Constants.YI_YUAN_PACKAGE_NAME);
	}

	public static boolean checkAppExist(Context context, String packageName) {
		return !TextUtils.isEmpty(packageName) && KeFuUtil.isAppAvailable(context, packageName);
	}

	/**
	 * True while this app's process is in the foreground.
	 */
	public static boolean isTopActivity(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == Process.myPid()) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * A mainland mobile number: 11 digits, "1" then 3-9.
	 */
	public static boolean isPhoneRule(String phone) {
		return phone != null && phone.matches("1[3-9][0-9]{9}");
	}

	/**
	 * Display form of a stored number with the middle four digits masked: "13812345678" gives
	 * "138****5678". Other text comes back trimmed, null as "".
	 */
	public static String maskPhone(String phone) {
		if (phone == null) {
			return "";
		}
		String p = phone.trim();
		if (p.length() != 11) {
			return p;
		}
		return p.substring(0, 3) + "****" + p.substring(7);
	}

	/**
	 * The host app's versionCode as text, "" if it cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The YiYuan channel info JSON from the application's meta-data, "" when there is none.
	 */
	public static String getMetaConfig(Context context) {
		return getMetaString(getMetaData(context), META_YI_YUAN_INFO);
	}

	public static String getUserUa(Activity activity) {
		try {
			return WebSettings.getDefaultUserAgent(activity);
		} catch (Exception e) {
			String ua = System.getProperty("http.agent");
			return ua == null ? "" : ua;
		}
	}

	/**
	 * Puts the last known OAID into SDKAppService.oaid at once, then asks the device's id service
	 * again; a new id replaces it there and in the stored copy.
	 */
	public static void getOaid(Activity activity) {
		final Context context = activity.getApplicationContext();
		String saved = SpUtil.getOaid(context);
		if (!TextUtils.isEmpty(saved)) {
			SDKAppService.oaid = saved;
		}
		try {
			DeviceIdService.requestIds(context, new DeviceIdService.Listener() {
				@Override
				public void onIds(String oaid, String vaid, String aaid) {
					if (!TextUtils.isEmpty(oaid)) {
						SDKAppService.oaid = oaid;
						SpUtil.saveOaid(context, oaid);
					}
				}
			});
		} catch (Exception e) {
			LogUtil.getInstance(TAG).e("获取OAID失败：" + e);
		}
	}

	/**
	 * All eight values must be non-empty; otherwise the user is told which one is missing and
	 * false is returned.
	 */
	public static boolean checkPayParam(Context context, String roleid, String money, String serverid,
										String productname, String productdesc, String attach,
										String sign, String uid) {
		String[] names = {"roleId", "money", "serverId", "productName", "productDesc", "attach", "sign", "uId"};
		String[] values = {roleid, money, serverid, productname, productdesc, attach, sign, uid};
		for (int i = 0; i < names.length; i++) {
			if (TextUtils.isEmpty(values[i])) {
				LogUtil.getInstance(TAG).e("支付参数" + names[i] + "为空");
				DialogUtil.toast(context, "支付参数" + names[i] + "不能为空");
				return false;
			}
		}
		return true;
	}

	private static Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * aapt stores numeric values as numbers, so any value type is turned into text.
	 */
	private static String getMetaString(Bundle meta, String key) {
		Object value = meta == null ? null : meta.get(key);
		return value == null ? "" : String.valueOf(value).trim();
	}

	private static void writeBackup(Context context, File file, String json) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			BffKit.writeFileFromString(file, json, false);
		}
	}

	/**
	 * The stored copy, or null when there is none or no permission to read it.
	 */
	private static String readBackup(Context context, File file) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		return BffKit.readFile2String(file, null);
	}
}
