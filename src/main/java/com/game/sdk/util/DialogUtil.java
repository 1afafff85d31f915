/*
 * Shows one shared loading dialog with a message line and hides it, either at once or after a
 * delay. showDialog builds the dialog through init when none is showing, sets the text and shows
 * it. dismissDialog hides it and drops the reference, so the next show builds a fresh one. toast
 * pairs the two with a 1.5 second delay, and rotaAnimation supplies a spinner animation.
 */
package com.game.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

/**
 * @Description: 用户加载对话框
 */
@SuppressWarnings("deprecation")
public class DialogUtil {

	private static final String TAG = "-----" + "DialogUtil" + "-----";

	/**
	 * One dialog is shared across all callers. It is rebuilt whenever it is not showing, so a
	 * dialog the user cancelled is never shown again on its old screen's window.
	 */
	private	static Dialog dialog;
	private	static TextView tv_msg;
	private	static View view;
	public static boolean flag=false;

	private static void init(Context context) {
		// A dialog already showing is reused and only its text changes.
		if (dialog == null || !dialog.isShowing()) {

			dialog = new Dialog(context,
					MResource.getIdentifier(context, "style",
							"YXFcustomDialog"));// 这个自己在style里面写
			view = LayoutInflater.from(context).inflate(
					MResource.getLayoutID(context,
							"a_sdk_dialog_loading"), null);

			dialog.setCancelable(true);
			tv_msg = (TextView) view.findViewById(MResource.getIdentifier(
					context, "id", "tv_msg"));
			dialog.setContentView(view);
		}
	}

	public static void showDialog(Context context,String msg) {
		try {
			init(context);
			tv_msg.setText(msg);
			if (dialog != null && !dialog.isShowing()) {
				// This variant always makes the dialog non-cancelable, overriding the true set in
				// init; any exception is logged and the reference dropped.
				dialog.setCancelable(false);
				dialog.show();
			}
		}catch (Exception e){
			dialog =null;
			LogUtil.getInstance(TAG).business("显示加载条崩溃");
		}
	}

	/**
	 * There is no try here, so errors from building or showing reach the caller.
	 */
	public static void showDialog(Context context, boolean cancel, String msg) {
		init(context);
		tv_msg.setText(msg);
		if (dialog != null && !dialog.isShowing()) {
			dialog.setCancelable(cancel);
			dialog.show();
		}
	}

	public static void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}catch (Exception e){
			dialog = null;
			LogUtil.getInstance(TAG).business("关闭加载条崩溃");
		}

	}

	public static void delayDismiss(int delay) {
		// new Handler() binds to the calling thread's Looper, so call this from a thread that has
		// one; the delayed dismiss closes whichever dialog is showing then.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
			}
		}, delay);
	}

	public static void toast(Context context, String msg) {
		DialogUtil.showDialog(context,msg);
		delayDismiss(1500);
	}

	public static Animation  rotaAnimation() {
		// Turns from 0 to 355 degrees about the view's centre every 888 ms, repeating forever at
		// constant speed.
		RotateAnimation ra = new RotateAnimation(0, 355,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setInterpolator(new LinearInterpolator());
		ra.setDuration(888);
		ra.setRepeatCount(Animation.INFINITE);
		ra.setStartOffset(0);
		ra.setRepeatMode(Animation.RESTART);
		return ra;
	}


	public static boolean isShowing() {
		// False when no dialog exists.
		return dialog!=null?dialog.isShowing():false;
	}

}
