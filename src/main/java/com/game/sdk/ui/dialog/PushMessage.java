/*
 * Shows a push or tip banner as a PopupWindow near the top of the activity, filled from a
 * PushBean.DataBean, and closes it on an upward fling, on a tap, or after 10 seconds. One touch
 * listener feeds every event to a gesture detector and also handles dragging. ACTION_DOWN records
 * the start point, ACTION_MOVE moves the popup, and ACTION_UP either fires a click or animates the
 * popup back to its resting offset. The drag fields and isRecord are static, so every banner shown
 * in the process shares them.
 */
package com.game.sdk.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.PushBean;
import com.game.sdk.task.LoginPopupTask;
import com.game.sdk.ui.asyTask.ClickPopupTask;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JumpKit;
import com.game.sdk.util.MResource;

public class PushMessage {
    /**
     * Set on the first non-tip click and never reset in this class, so ClickPopupTask is started
     * at most once per process.
     */
    private static boolean isRecord;

    private PushMessage() {
    }

    /**
     * Raw screen coordinates of the ACTION_DOWN that began the gesture; ACTION_UP compares against
     * them to tell a tap from a drag.
     */
    private static float rawY = 0;
    private static float rawX = 0;
    /**
     * Last raw Y seen in ACTION_MOVE; ACTION_UP computes the drag end from this, not from the up
     * event's own Y.
     */
    private static float curY = 0;
    /**
     * Popup's Y offset from the top before the current drag; set back to movableSize on show and
     * after every drag.
     */
    private static float position;

    /**
     * Upward travel in pixels between the fling's first and last events that must be exceeded to
     * dismiss the banner.
     */
    private static int flingSize = 50;
    /**
     * Resting Y offset of the banner and also its lowest allowed position, so drags can only move
     * it upward from here.
     */
    private static int movableSize = 100;

    public static void show(final Activity activity, final PushBean.DataBean dataBean, final boolean asTip) {
        View popView = LayoutInflater.from(activity).inflate(MResource.getLayoutID(activity, "a_sdk_dialog_popup_message"), null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(popView.getRootView(), Gravity.TOP, 0, movableSize);

        popupWindow.setAnimationStyle(MResource.getIdentifier(activity, "style", "popupWindowToTop"));
        // The animation style is set after the popup is already showing, so this update() call is
        // what applies it to the open window.
        popupWindow.update();
        TextView tv_content = (TextView) popView.findViewById(MResource.getIdentifier(activity, "id", "tv_content"));
        ImageView img = (ImageView) popView.findViewById(MResource.getIdentifier(activity, "id", "img"));
        ImageView imgRight = (ImageView) popView.findViewById(MResource.getIdentifier(activity, "id", "img_right"));

        // Matches the Y passed to showAtLocation, so the first drag starts from where the popup
        // actually is.
        position = movableSize;
        // The text gets 40% of the screen width in landscape and 50% otherwise; for example, a
        // 1080 px wide portrait screen gives 540 px.
        if (GameSDKApi.getInstance(activity).isLandscape()) {
            tv_content.setWidth((int) (SDKAppService.screenWidth * 0.4));
        } else {
            tv_content.setWidth((int) (SDKAppService.screenWidth * 0.5));
        }

        // A TextView must be selected for marquee ellipsizing to scroll long titles.
        tv_content.setSelected(true);
        tv_content.setText(dataBean.getPopTitle());
        // Tips hide the right-hand image and use a bundled icon, so a tip bean needs only its
        // title. Push messages load their image from the bean's URL.
        if (asTip) {
            imgRight.setVisibility(View.INVISIBLE);
            img.setImageResource(MResource.getIdentifier(activity ,"drawable", "a_sdk_tips_icon"));
        } else {
            ImgUtil.loadNetImage(img, dataBean.getPopImg(), 0);
        }

        final GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat(activity,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        boolean handled;
                        // Only upward flings count. For example, a fling from Y 300 up to Y 240
                        // travels 60 > 50 and dismisses the banner; downward or shorter flings go
                        // to the default handling.
                        if (e1.getRawY() - e2.getRawY() > flingSize) {
                            popupWindow.dismiss();
                            handled = true;
                        } else {
                            handled = super.onFling(e1, e2, velocityX, velocityY);
                        }

                        return handled;
                    }
                });
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on tips do nothing. A push message opens its link, closes, is marked read,
                // and reports the click only if isRecord is still false.
                if (!asTip) {
                    JumpKit.jump(activity, dataBean.getLinkType(), dataBean.getLinkUrl());
                    popupWindow.dismiss();

                    LoginPopupTask.addReadFlag(activity, dataBean);

                    if (!isRecord) {
                        isRecord = true;
                        SDKAppService.popup_id = dataBean.getId();
                        new ClickPopupTask(activity).execute();
                    }
                }
            }
        });

        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event before the switch, so fling detection gets the
                // full stream. Because this listener always returns true, taps must be turned into
                // clicks by hand in ACTION_UP.
                gestureDetectorCompat.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        rawY = event.getRawY();
                        rawX = event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Counts as a tap when both axes move less than 20 px; for example, down
                        // at (100,200) and up at (110,205) triggers performClick.
                        if (Math.abs(rawX - event.getRawX()) < 20 && Math.abs(rawY - event.getRawY()) < 20) {
                            v.performClick();
                        } else {
                            // Uses curY from the last move. For example, position 100, rawY 400
                            // and curY 340 give offsetY 40, meaning the banner was dragged 60 px
                            // up.
                            final int offsetY = (int) (curY - rawY + position);
                            // A net downward drag leaves the popup at its clamped resting spot, so
                            // it only resets position and skips the animation.
                            if (offsetY > movableSize) {
                                position = movableSize;
                                return true;
                            } else {
                                position = offsetY;
                            }

                            // Eases the popup back down from offsetY to movableSize through the
                            // listed fractions. With offsetY 40, val is 60 × factor, so Y steps
                            // from 46 up to 100.
                            ValueAnimator va = ValueAnimator.ofFloat(0.1f, 0.5f, 0.7f, 0.9f, 1.0f);
                            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float factor = (Float) animation.getAnimatedValue();
                                    int val = (int) ((movableSize - offsetY) * factor);
                                    popupWindow.update(0, offsetY + val, -1, -1);
                                }
                            });
                            va.start();
                            // Reset at once, not when the animation ends, so a new drag starts
                            // from the resting offset.
                            position = movableSize;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curY = event.getRawY();
                        // Follows the finger but clamps at movableSize, so the banner never moves
                        // below its resting position while dragging.
                        int offsetY = (int) (curY - rawY + position);
                        popupWindow.update(0, offsetY > movableSize ? movableSize : offsetY, -1, -1);
                        break;
                }
                return true;
            }
        });
        // Auto-closes the banner 10 seconds after it is shown, whether or not the user touched it.
        popView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 10000);
    }

    /**
     * Builds a bean with only the title set; it is meant to be passed to show with asTip true,
     * which reads nothing else from it.
     */
    public static PushBean.DataBean asTipPushBean(String tip) {
        PushBean.DataBean dataBean = new PushBean.DataBean();
        dataBean.setPopTitle(tip);
        return dataBean;
    }
}
