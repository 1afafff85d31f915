/*
 * Each dialog here is built inside runOnUiThread, so callers on any thread can use it. The
 * float-ball dialog keeps the in-memory FloatManager.isHide flag and the saved canshowfloat value
 * in step.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.game.sdk.GameSDKApi;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.floatView.FloatManager;

/**
 * 网页与SDK共用的操作：登出提示、悬浮球显示状态
 */
public class JSUtils {

	/**
	 * 提示账号已退出，确定后登出；游戏未设置登出监听时退出游戏。可在任意线程调用
	 */
	public static void LoginOutDialog(final Activity act) {
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(act).setMessage("账号已退出，请重新登录").setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								GameSDKApi.getInstance(act).logOut(GameSDKApi.sOnLogOutListener == null);
							}
						}).show();
			}
		});
	}

	/**
	 * 记录悬浮球显示状态（yiyuan_config / canshowfloat）
	 */
	public static void setFloatStatus(Activity act, boolean shown) {
		SpUtil.save(act, Constants.CONFIG, Constants.CANSHOWFLOAT, String.valueOf(shown));
	}

	/**
	 * 网页设置悬浮球隐藏/显示：确认后关闭网页，隐藏时提示摇一摇可找回。可在任意线程调用
	 */
	public static void showSetFloatBallShowStatusDialog(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog offers the opposite of the current state, read when the dialog opens:
				// a shown ball is offered for hiding, and a hidden one for showing.
				final boolean hide = !FloatManager.isHide;
				new AlertDialog.Builder(act)
						.setMessage(hide ? "隐藏悬浮球后，摇一摇手机可重新显示，确定隐藏？" : "确定显示悬浮球？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// The web page closes first. isHide and the saved value then
								// change together; the saved value is "shown", the negation of
								// hide.
								act.finish();
								FloatManager.isHide = hide;
								setFloatStatus(act, !hide);
								GameSDKApi api = GameSDKApi.getInstance(act);
								// Hiding reports the event, removes the view and shows the tip;
								// showing only re-adds the view. Cancel dismisses the dialog and
								// changes nothing.
								if (hide) {
									CollectData.getInstance().collect(CollectData.FLOAT, CollectData.FLOAT_HIDE, null);
									api.removeFloatView();
									api.showTip();
								} else {
									api.showFloatView();
								}
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}
}
