/*
 * Manages one float ball on the game activity's content FrameLayout, plus a hide area shown only
 * while dragging. getInstance rebinds to the current game activity and removes the ball from the
 * old one. showFloatView inflates on first use and attaches once. Touch events go through onDrag,
 * which either leaves a tap to the click listener or moves, docks or hides the ball. The static
 * isHide flag and SDKAppService.redNoticesCount are shared state read by every instance.
 */
package com.game.sdk.ui.floatView;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

/**
 * The float ball on the game activity's content view. A tap opens the user centre; dragging it
 * onto the hide area at the bottom hides it until the next shake.
 */
public class FloatManager {
    private static final String TAG = "-----FloatManager-----";
    /**
     * Static so a hide survives a new instance for another activity; set only in hideFloat here.
     */
    public static boolean isHide = false;
    private static FloatManager instance;

    /**
     * The game activity whose content view hosts the ball.
     */
    private Activity mActivity;
    private View floatView;
    /**
     * Red point container; visible only while the notice count is above zero.
     */
    private View infor_ll;
    private TextView infor_count;
    /**
     * Hide area added at the bottom during a drag; the in and out tips swap as the finger enters
     * or leaves it.
     */
    private View hideView;
    private View rl_in_hide_tip;
    private View rl_out_hide_tip;

    /**
     * Screen position of the press and the ball's position at that moment; a move places the ball
     * at the start position plus the finger delta. Example: press at raw x 100 with the ball at x
     * 0, move to raw x 160, and the ball goes to x 60.
     */
    private float downRawX, downRawY, downX, downY;
    /**
     * True once a move has passed the touch slop; reset on release or cancel.
     */
    private boolean dragging;

    private FloatManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Bound to the game activity (GameSDKApi's), so a call from the web page's activity still
     * reaches the ball on the game.
     */
    public static FloatManager getInstance(Activity activity) {
        // Falls back to the given activity when there is no game activity.
        Activity game = GameSDKApi.getAcontext() != null ? GameSDKApi.getAcontext() : activity;
        // A new game activity gets a new manager; the old ball is first removed so it does not
        // stay on the previous screen.
        if (instance == null || instance.mActivity != game) {
            if (instance != null) {
                instance.removeFloatView();
            }
            instance = new FloatManager(game);
        }
        return instance;
    }

    /**
     * android.R.id.content is the activity's content FrameLayout, which is why FrameLayout params
     * are used when adding.
     */
    private ViewGroup content() {
        return (ViewGroup) mActivity.findViewById(android.R.id.content);
    }

    private void initView() {
        // Inflated without a parent; the layout params come from addView in showFloatView.
        floatView = LayoutInflater.from(mActivity).inflate(MResource.getLayoutID(mActivity, "a_sdk_float_layout"), null);
        infor_ll = floatView.findViewById(MResource.getIdentifier(mActivity, "id", "infor_ll"));
        infor_count = (TextView) floatView.findViewById(MResource.getIdentifier(mActivity, "id", "infor_count"));
        View iv_float = floatView.findViewById(MResource.getIdentifier(mActivity, "id", "iv_float"));
        iv_float.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click before opening the user centre page.
                CollectData.getInstance().collect(CollectData.FLOAT, CollectData.FLOAT_CLICK, null);
                FloatWebActivity.Settings settings = FloatWebActivity.Settings.create().isCenter("false");
                FloatWebActivity.jump(mActivity, Constants.WEBVIEWURL, settings, false);
            }
        });
        // Returning false on down lets the view's own handling still turn a short press into a
        // click.
        iv_float.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onDrag(v, event);
            }
        });

        hideView = LayoutInflater.from(mActivity).inflate(MResource.getLayoutID(mActivity, "a_sdk_float_tip_hide_layout"), null);
        rl_in_hide_tip = hideView.findViewById(MResource.getIdentifier(mActivity, "id", "rl_in_hide_tip"));
        rl_out_hide_tip = hideView.findViewById(MResource.getIdentifier(mActivity, "id", "rl_out_hide_tip"));
    }

    /**
     * A press that moves less than the touch slop stays a tap; otherwise the ball follows the
     * finger, the hide area shows, and on release the ball hides (over the area) or docks to the
     * nearer side.
     */
    private boolean onDrag(View v, MotionEvent event) {
        // While dragging, move and up are consumed, so the view never sees the up and no click
        // fires after a drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = floatView.getX();
                downY = floatView.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: with a slop of 8 px, a move of dx 5 and dy 3 stays a tap, while dx 9
                // starts a drag.
                int slop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
                if (!dragging && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return false;
                }
                if (!dragging) {
                    dragging = true;
                    // The view marked itself pressed on down; clearing it stops the pressed look
                    // during the drag.
                    v.setPressed(false);
                    showHideArea();
                }
                floatView.setX(downX + dx);
                floatView.setY(downY + dy);
                // Checked on each move so the tip always matches the finger's current position.
                boolean in = inHideArea(event);
                rl_in_hide_tip.setVisibility(in ? View.VISIBLE : View.GONE);
                rl_out_hide_tip.setVisibility(in ? View.GONE : View.VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    // Not a drag: the release goes to the click handling.
                    return false;
                }
                dragging = false;
                // Only a real release hides; a cancel over the area docks the ball instead.
                boolean hide = event.getAction() == MotionEvent.ACTION_UP && inHideArea(event);
                // Removed before either branch so the hide area never stays on screen after a
                // drag.
                removeHideArea();
                if (hide) {
                    // Posted so the ball is not removed while it is dispatching this event.
                    content().post(new Runnable() {
                        @Override
                        public void run() {
                            hideFloat();
                        }
                    });
                } else {
                    ViewGroup parent = content();
                    // Docks by the ball's centre against half the parent width. Example: parent
                    // 1080 wide, ball 120 wide at x 400 gives centre 460 < 540, so x 0; at x 500
                    // the centre is 560, so x 960.
                    float x = floatView.getX() + floatView.getWidth() / 2f < parent.getWidth() / 2f
                            ? 0 : parent.getWidth() - floatView.getWidth();
                    floatView.setX(x);
                }
                return true;
        }
        // Other actions are not consumed.
        return false;
    }

    private boolean inHideArea(MotionEvent event) {
        // Not attached means no drag is in progress, so nothing can be over it.
        if (hideView.getParent() == null) {
            return false;
        }
        int[] loc = new int[2];
        hideView.getLocationOnScreen(loc);
        // Built from screen coordinates so it matches the event's raw screen coordinates.
        Rect rect = new Rect(loc[0], loc[1], loc[0] + hideView.getWidth(), loc[1] + hideView.getHeight());
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * Adds the hide area only once per drag, starting with the out tip shown.
     */
    private void showHideArea() {
        if (hideView.getParent() == null) {
            rl_in_hide_tip.setVisibility(View.GONE);
            rl_out_hide_tip.setVisibility(View.VISIBLE);
            content().addView(hideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    private void removeHideArea() {
        // hideView is null if the views were never inflated, as when getInstance removes a ball
        // that was never shown.
        if (hideView != null && hideView.getParent() != null) {
            ((ViewGroup) hideView.getParent()).removeView(hideView);
        }
    }

    /**
     * Hidden by the user: stays hidden until a shake clears isHide.
     */
    private void hideFloat() {
        // Order: set the flag, record the hide, tell the page the ball is off, detach, then show
        // the tip.
        LogUtil.getInstance(TAG).d("隐藏浮标");
        isHide = true;
        CollectData.getInstance().collect(CollectData.FLOAT, CollectData.FLOAT_HIDE, null);
        // Keeps the web page's float state in line with the ball being hidden.
        JSUtils.setFloatStatus(mActivity, false);
        removeFloatView();
        GameSDKApi.getInstance(mActivity).showTip();
    }

    /**
     * Adds the ball once; repeated calls only refresh the red point. Nothing shows while isHide.
     */
    public void showFloatView() {
        if (isHide) {
            LogUtil.getInstance(TAG).d("浮标已隐藏");
            return;
        }
        // Views are inflated only on first show and kept after removal, so a later show reattaches
        // the same ball.
        if (floatView == null) {
            initView();
        }
        // The parent check stops a second show from adding the ball twice.
        if (floatView.getParent() == null) {
            content().addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
        // Runs on every show, so a repeated show still refreshes the count.
        updateRedPoint();
    }

    /**
     * Detaches the hide area and the ball but keeps the views for the next show.
     */
    public void removeFloatView() {
        removeHideArea();
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    /**
     * Shows SDKAppService.redNoticesCount on the ball; with noanim false the point pops in.
     */
    public void showRedPointView(boolean noanim) {
        // Before the first show the views do not exist, so there is nothing to update.
        if (floatView == null) {
            return;
        }
        updateRedPoint();
        // The pop is played only when the point is visible, that is when the count is above zero.
        if (!noanim && infor_ll.getVisibility() == View.VISIBLE) {
            // Grows from zero to full size around its own centre over 300 ms.
            ScaleAnimation anim = new ScaleAnimation(0f, 1f, 0f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(300);
            infor_ll.startAnimation(anim);
        }
    }

    /**
     * Called from the web page's script thread.
     */
    public void hideRedPoint() {
        // Views may only be touched on the UI thread, hence the post.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count is cleared even when the ball was never inflated, so a later show
                // starts without a red point.
                SDKAppService.redNoticesCount = 0;
                if (floatView != null) {
                    updateRedPoint();
                }
            }
        });
    }

    private void updateRedPoint() {
        // Zero or less hides the point; a count of 3 shows "3".
        int count = SDKAppService.redNoticesCount;
        infor_count.setText(String.valueOf(count));
        infor_ll.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
