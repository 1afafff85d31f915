/*
 * Opens a link from a popup or exit ad, with the route chosen by linkType; the URL is trimmed
 * before either route uses it.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.game.sdk.ui.mainUI.FloatWebActivity;

/**
 * 弹窗/退出广告的跳转：linkType 1 用外部浏览器打开，其他值在SDK网页中打开；没有链接时不跳转
 */
public class JumpKit {

	private static final String TAG = "-----JumpKit-----";

	public static void jump(Activity activity, int linkType, String linkUrl) {
		// A null activity or a null or blank URL does nothing.
		if (activity == null || linkUrl == null || TextUtils.isEmpty(linkUrl.trim())) {
			return;
		}
		try {
			if (linkType == 1) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl.trim())));
			} else {
				FloatWebActivity.jump(activity, linkUrl.trim(), FloatWebActivity.Settings.create().isCenter("true"), false);
			}
		} catch (Exception e) {
			LogUtil.getInstance(TAG).e("jump " + e.getMessage());
		}
	}
}
