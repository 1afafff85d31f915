package com.game.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Digests of a package's signing certificate, as lowercase hex without separators. "" when the
 * package is not installed or has no signature.
 */
public class SignUtils {

	private static final String TAG = "-----SignUtils-----";

	/**
	 * MD5 of the given package's signing certificate.
	 */
	public static String getSign(Context context, String packageName) {
		return digest(context, packageName, "MD5");
	}

	public static String getSHA1(Context context, String packageName) {
		return digest(context, packageName, "SHA1");
	}

	/**
	 * MD5 of this app's signing certificate.
	 */
	public static String getSign(Context context) {
		return getSign(context, context.getPackageName());
	}

	public static String getSHA1(Context context) {
		return getSHA1(context, context.getPackageName());
	}

	@SuppressWarnings("deprecation")
	private static String digest(Context context, String packageName, String algorithm) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures == null || signatures.length == 0) {
				return "";
			}
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtil.getInstance(TAG).d("读取签名失败：" + packageName + " " + e);
			return "";
		}
	}
}
