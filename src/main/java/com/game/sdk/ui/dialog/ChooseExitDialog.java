/*
 * Shows the exit confirmation dialog through the static show method. onCreate inflates the layout,
 * works out whether a user is logged in, shows either the ad panel or the text panel, and wires
 * the yes/no buttons to the OnExitCallBack. When logged in with the exit ad enabled, it first
 * displays the cached GameSDKApi.sBitmap and starts ExitGameTask. That task's callback loads the
 * pop-up image and makes it clickable, jumping to the link and reporting the click. Without a
 * callback, "yes" finishes the activity itself.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.PushBean;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.ui.asyTask.ClickPopupTask;
import com.game.sdk.ui.asyTask.ExitGameTask;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JumpKit;
import com.game.sdk.util.MResource;

public class ChooseExitDialog extends Dialog {
	private Activity mActivity;
	private ImageView mImageView;
	private OnExitCallBack callBack;

	boolean isLoggedIn;

	/**
	 * Must run on the UI thread because it creates and shows a Dialog.
	 */
	@MainThread
	public static void show(Activity activity, OnExitCallBack callBack) {
		new ChooseExitDialog(activity, callBack).show();
	}

	private ChooseExitDialog(Activity activity, OnExitCallBack callBack) {
		// The dialog style is looked up by resource name at runtime through MResource.
		super(activity, MResource.getIdentifier(activity, "style",
				"YXFcustomDialog"));
		mActivity = activity;
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layout_id = MResource.getLayoutID(mActivity,
				"a_sdk_dialog_choose_exit");
		View view = LayoutInflater.from(mActivity).inflate(layout_id, null);

		setContentView(view);
		mImageView = (ImageView) view.findViewById(MResource.getIdentifier(
				mActivity, "id", "img"));

		// Logged in only with user info holding a non-empty token; the exit-ad request is sent only
		// then.
		if (SDKAppService.yxfUserInfo == null
				|| TextUtils.isEmpty(SDKAppService.yxfUserInfo.getToken())) {
			isLoggedIn = false;
		} else {
			isLoggedIn = true;
		}

		// Read once per onCreate; the same value decides both the visible panel and whether the ad
		// request is sent.
		boolean showExitAd = GameSDKApi.getShowExitAd();

		// The ad panel appears only when both conditions hold; in every other case the text panel
		// is shown, so exactly one of the two is visible.
		if (isLoggedIn && showExitAd) {
			view.findViewById(
					MResource.getIdentifier(mActivity, "id", "yxf_show_txt"))
					.setVisibility(View.GONE);
			view.findViewById(
					MResource.getIdentifier(mActivity, "id", "yxf_show_ad"))
					.setVisibility(View.VISIBLE);
		} else {
			view.findViewById(
					MResource.getIdentifier(mActivity, "id", "yxf_show_ad"))
					.setVisibility(View.GONE);
			view.findViewById(
					MResource.getIdentifier(mActivity, "id", "yxf_show_txt"))
					.setVisibility(View.VISIBLE);
		}

		view.findViewById(MResource.getIdentifier(mActivity, "id", "no"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the callback runs; exit(false) tells the
						// game the player chose to stay.
						dismiss();
						if (callBack != null)
							callBack.exit(false);
					}
				});
		view.findViewById(MResource.getIdentifier(mActivity, "id", "yes"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						if (callBack != null)
							callBack.exit(true);
						else {
							// Without a callback, "yes" ends the activity itself, skipping it if
							// it is already finishing.
							if (!mActivity.isFinishing())
								mActivity.finish();
						}
					}
				});
		GameSDKApi.getInstance(mActivity).getDialogWindow(this, 20);

		if (isLoggedIn) {
			if (showExitAd) {
				// The cached bitmap fills the image right away and is replaced once the network
				// image from the pop-up data loads.
				if (GameSDKApi.sBitmap != null) {
					mImageView.setImageBitmap(GameSDKApi.sBitmap);
				}
				// ExitGameTask calls back only when the pop status is 0 and data.get(0) is
				// non-null, so the status check and get(0) below hold.
				ExitGameTask.getExitUrl(mActivity, new ExitGameTask.GetUrl() {
					@Override
					public void getUrl(final PushBean bean) {
						int status = bean.getPopStatus();
						if (status == 0) {
							final int linkType = bean.data.get(0)
									.getLinkType();
							// The callback arrives from onPostExecute on the main thread, and
							// runOnUiThread runs the action immediately when already on the UI
							// thread.
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									final String linkUrl = bean.data.get(0)
											.getLinkUrl();
									String imageUrl = bean.data.get(0)
											.getPopImg();
									ImgUtil.loadNetImage(mImageView, imageUrl,
											0);
									mImageView
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// A tap does nothing when the pop-up has no link
													// url.
													if (!TextUtils.isEmpty(linkUrl)) {
														JumpKit.jump(mActivity,
																linkType,
																linkUrl);
														dismiss();
														// The pop-up id is stored in the shared
														// SDKAppService.popup_id before ClickPopupTask is
														// started.
														SDKAppService.popup_id = bean.data
																.get(0).getId();
														new ClickPopupTask(
																mActivity)
																.execute();
													}
												}
											});
								}
							});
						}
					}
				});
			}
		}

	}
}
