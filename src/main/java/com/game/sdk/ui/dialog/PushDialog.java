/*
 * Shows one pop-up notice described by a PushBean.DataBean. onCreate inflates the layout, then
 * calls bindingView, bindingData and settings in that order. Text and image are shown only when
 * non-empty, and the image height is scaled to its aspect ratio. Tapping the scrollable content
 * follows the link, marks the pop-up read, reports the click once per process, clears isLock and
 * closes the dialog. Non-closeable pop-ups hide the exit button, block cancelling, remove the
 * float view and set isLock.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.PushBean;
import com.game.sdk.task.LoginPopupTask;
import com.game.sdk.ui.asyTask.ClickPopupTask;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JumpKit;
import com.game.sdk.util.MResource;

public class PushDialog extends Dialog {

	public Activity mActivity;
	private ViewGroup mView;

	private ImageView mImageView;
	private TextView mTitle;
	private TextView mContent;
	private ImageButton mExit;

	private PushBean.DataBean mPushBean;

	/**
	 * Static, so after the first reported click from any PushDialog, later clicks in the same
	 * process skip ClickPopupTask; nothing shown resets it.
	 */
	private static boolean isRecord;
	/**
	 * Set in settings() for a non-closeable pop-up; following its link closes it and clears the
	 * lock.
	 */
	public static boolean isLock;

	public static final String FREQUENCY_DAY = "_day";
	public static final String FREQUENCY_ONCE = "_once";
	public static final String NO_URL = "_no_url";


	public PushDialog(Activity activity, PushBean.DataBean dataBean) {
		super(activity, MResource.getIdentifier(activity, "style",
				"YXFcustomDialog"));
		mActivity = activity;
		mPushBean = dataBean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = MResource.getLayoutID(mActivity,
				"a_sdk_dialog_popup");

		mView = (ViewGroup) LayoutInflater.from(mActivity).inflate(
				layoutId, null);

		setContentView(mView);

		// bindingView must run first: bindingData and settings use the view fields it assigns, and
		// would hit null fields otherwise.
		bindingView();

		bindingData();

		settings();

	}

	// dialog 相关配置
	public void settings() {
		Window window = getWindow();
		window.setWindowAnimations(MResource.getIdentifier(mActivity, "style",
				"SDKAnimation")); // 添加动画

		// A closeable value of 0 marks a pop-up the user cannot dismiss; only following its link
		// closes it.
		if (mPushBean.getCloseable() == 0) {
			mExit.setVisibility(View.GONE);
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			// The floating view is removed while a non-closeable pop-up is on screen.
			GameSDKApi.getInstance(mActivity).removeFloatView();

			isLock = true;
		}
	}

	public void bindingView() {
		mTitle = (TextView) mView.findViewById(MResource.getIdentifier(
				mActivity, "id", "title"));
		mExit = (ImageButton) mView.findViewById(MResource.getIdentifier(
				mActivity, "id", "exit")); // 退出按钮

		mContent = (TextView) mView.findViewById(MResource.getIdentifier(
				mActivity, "id", "content"));
		mImageView = (ImageView) mView.findViewById(MResource.getIdentifier(
				mActivity, "id", "img"));

		LinearLayout scrollContent = (LinearLayout) mView.findViewById(MResource
				.getIdentifier(mActivity, "id", "ll_scroll_content"));

		// The whole scrollable content area, not just the image, acts as the link target.
		scrollContent.setOnClickListener(readLogic());

		mExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void bindingData() {
		// With empty content the text view keeps the visibility set in the layout.
		if (!mPushBean.getPopContent().isEmpty()) {
			mContent.setVisibility(View.VISIBLE);

			mContent.setText(mPushBean.getPopContent());
		}

		if (!mPushBean.getPopImg().isEmpty()) {
			mImageView.setVisibility(View.VISIBLE);

			ImgUtil.getBitmap4UrlCon(mPushBean.getPopImg(),
					new ShowLoginAnimDialog.OnGetBitmapCallBack() {
						@Override
						public void getBitmap(final Bitmap bitmap) {
							// The height keeps the picture's aspect ratio at a 306 dp width, e.g.
							// a 600x300 image gives (300/600)*306 = 153 dp, truncated to int and
							// then converted to pixels by dip2px.
							float picWidth = bitmap.getWidth();
							float picHeight = bitmap.getHeight();

							final ViewGroup.LayoutParams imageLP = mImageView
									.getLayoutParams();

							imageLP.height = DimensionUtil.dip2px(mActivity,
									(int) ((picHeight / picWidth) * 306));

							// Posting through a view runs the layout change and bitmap assignment
							// on the UI thread.
							mTitle.post(new Runnable() {
								@Override
								public void run() {
									mImageView.setLayoutParams(imageLP);
									mImageView.setImageBitmap(bitmap);

								}
							});
						}
					}, mActivity, 0);

		}

		// The title is set whether or not content or an image exist.
		mTitle.setText(mPushBean.getPopTitle());
	}

	public View.OnClickListener readLogic() {//跳转

		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpKit.jump(mActivity,mPushBean.getLinkType(), mPushBean.getLinkUrl());

				LoginPopupTask.addReadFlag(mActivity, mPushBean);

				// Only the first click in the process stores popup_id and sends ClickPopupTask.
				if (!isRecord) {
					isRecord = true;

					SDKAppService.popup_id = mPushBean.getId();
					new ClickPopupTask(mActivity).execute();
				}

				// Clearing the lock here is what releases a non-closeable pop-up, since its exit
				// button is hidden.
				isLock = false;
				dismiss();
			}
		};
	}

}
