/*
 * Helpers that check whether a package is installed and hand the user over to other apps: copying
 * a contact id to the clipboard, dialling, opening a chat, launching a package or an activity, and
 * sharing text or an image. Each public opener first checks the target package where needed, shows
 * a toast and returns if it is missing, and otherwise builds an Intent and passes it to start.
 * start adds FLAG_ACTIVITY_NEW_TASK and turns any launch failure into a log line plus the toast
 * text it was given.
 */
package com.game.sdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.security.MessageDigest;

/**
 * 客服与第三方应用：应用检查、联系方式、分享
 */
public class KeFuUtil {

	private static final String TAG = "-----KeFuUtil-----";

	private static final String WX = "com.tencent.mm";
	private static final String QQ = "com.tencent.mobileqq";
	private static final String ALIPAY = "com.eg.android.AlipayGphone";

	/**
	 * 32 lower-case hex digits of the UTF-8 text's MD5.
	 */
	public static String stringToMD5(String string) {
		try {
			// The MD5 digest is always 16 bytes, so the loop yields 32 hex characters; a null
			// string throws inside the try and the method returns null.
			byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// Masking with 0xff stops negative bytes from sign-extending, so a byte of -1
				// prints as "ff" instead of "ffffffff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isAppAvailable(Context context, String packageName) {
		try {
			// Only whether the lookup succeeds matters; flags 0 asks for no extra detail, and a
			// missing package throws NameNotFoundException.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isContainsPackageName(Context context, String packageName) {
		return isAppAvailable(context, packageName);
	}

	public static boolean isWeixinAvilible(Context context) {
		return isAppAvailable(context, WX);
	}

	public static boolean checkAliPayInstalled(Context context) {
		return isAppAvailable(context, ALIPAY);
	}

	/**
	 * 复制微信号并打开微信
	 */
	public static void initWeChat(Context context, String value) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The id is copied before the install check, so it is on the clipboard even when the WX
		// package is absent.
		cm.setPrimaryClip(ClipData.newPlainText(null, value));
		if (!isWeixinAvilible(context)) {
			ToastUtils.showToast(context, "微信号已复制，请先安装手机微信");
			return;
		}
		ToastUtils.showToast(context, "微信号已复制，请在微信中添加");
		// getLaunchIntentForPackage can return null; start then fails inside its try and shows the
		// fail toast.
		start(context, context.getPackageManager().getLaunchIntentForPackage(WX), "无法打开微信");
	}

	public static void initPhone(Context context, String value) {
		// ACTION_DIAL only fills in the dialer and the user still places the call, so no call
		// permission is needed.
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)), "无法拨打电话");
	}

	public static void initQQ(Context context, String value) {
		if (!isAppAvailable(context, QQ)) {
			ToastUtils.showToast(context, "请先安装手机QQ");
			return;
		}
		start(context, new Intent(Intent.ACTION_VIEW,
				Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + value)), "无法打开QQ");
	}

	public static void openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A null launch intent covers both a missing package and a package with no launcher
		// activity.
		if (intent == null) {
			ToastUtils.showToast(context, "未安装该应用");
			return;
		}
		start(context, intent, "未安装该应用");
	}

	public static void openAppActivity(Context context, String packageName, String className) {
		if (!isAppAvailable(context, packageName)) {
			ToastUtils.showToast(context, "未安装该应用");
			return;
		}
		// Only the package is checked; a className that does not exist surfaces as a launch
		// failure inside start.
		start(context, new Intent().setClassName(packageName, className), "无法打开该应用页面");
	}

	public static void shareToQQFriend(Context context, String url) {
		if (!isAppAvailable(context, QQ)) {
			ToastUtils.showToast(context, "请先安装手机QQ");
			return;
		}
		start(context, new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, url).setPackage(QQ), "分享失败");
	}

	public static void shareToWxFriend(Context context, String url) {
		if (!isWeixinAvilible(context)) {
			ToastUtils.showToast(context, "请先安装手机微信");
			return;
		}
		start(context, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
				.setComponent(new ComponentName(WX, "com.tencent.mm.ui.tools.ShareImgUI")), "分享失败");
	}

	/**
	 * 分享图片到朋友圈，文件经GameFileProvider授权
	 */
	public static void shareToTimeLine(Context context, File file) {
		if (!isWeixinAvilible(context)) {
			ToastUtils.showToast(context, "请先安装手机微信");
			return;
		}
		try {
			// The authority is this app's package name plus ".fileprovider" and must match a
			// declared FileProvider; a file outside that provider's paths throws, which the catch
			// below turns into the fail toast.
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			start(context, new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
					.setComponent(new ComponentName(WX, "com.tencent.mm.ui.tools.ShareToTimeLineUI")), "分享失败");
		} catch (Exception e) {
			LogUtil.getInstance(TAG).e("shareToTimeLine " + e.getMessage());
			ToastUtils.showToast(context, "分享失败");
		}
	}

	private static void start(Context context, Intent intent, String failTip) {
		try {
			// FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, which startActivity
			// otherwise rejects.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			LogUtil.getInstance(TAG).e(failTip + " " + e.getMessage());
			ToastUtils.showToast(context, failTip);
		}
	}
}
