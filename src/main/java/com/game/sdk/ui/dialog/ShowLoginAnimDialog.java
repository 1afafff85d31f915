/*
 * Plays the auto-login screen and provides static image-loading helpers. onCreate shows a spinner
 * with the saved account name and queues message 0 for 3.5 s later. Message 0 swaps to the success
 * panel and queues message 1 for 1.5 s after that. Message 1 dismisses the dialog and reports
 * LoginSuccess. Tapping the first panel cancels both messages and switches to the manual login UI
 * instead. loadNetImage and getBitmap4UrlCon look an image up in the memory cache, then the local
 * cache, and then download it on a worker thread.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.task.CollectData;
import com.game.sdk.util.BitmapCache;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LruCacheUtils;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TokenKit;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShowLoginAnimDialog extends Dialog {
    private static final String TAG = "-----ShowLoginAnimDialog-----";
    Context mContext;
    Activity mAcontext;
    RelativeLayout ll_login_anim1, ll_login_anim2;
    TextView account, successAccount;
    private ImageView loading;
    /**
     * Drives the timed sequence: message 0 arrives at 3.5 s and message 1 at 5.0 s after onCreate.
     * Built with Handler(Callback), it uses the looper of the thread that creates the dialog.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ll_login_anim1.setVisibility(View.GONE);
                    ll_login_anim2.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 1500);
                    return true;
                case 1:
                    // The dialog closes before LoginSuccess is called with 2, so the login result
                    // is reported after the animation window is gone.
                    dismiss();

                    GameSDKApi.getInstance(mAcontext).LoginSuccess(mAcontext, 2);
                    return true;
            }
            return false;
        }
    });

    public ShowLoginAnimDialog(Context context, int themeResId, Activity activity) {
        super(context, themeResId);
        this.mContext = context;
        this.mAcontext = activity;
    }

    public ShowLoginAnimDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            LogUtil.getInstance(TAG).d("登录动画-----ShowLoginAnimDialog========= ");
            return;
        }

        setContentView(MResource.getLayoutID(mContext, "a_sdk_dialog_login_anim"));

        // Outside touches cannot cancel the dialog, so the sequence only ends via the timer or the
        // switch tap.
        setCanceledOnTouchOutside(false);

        ll_login_anim1 = (RelativeLayout) findViewById(MResource.getIdentifier(mContext, "id", "ll_login_anim1"));
        ll_login_anim2 = (RelativeLayout) findViewById(MResource.getIdentifier(mContext, "id", "ll_login_anim2"));
        account = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "account"));
        successAccount = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "success_account"));
        loading = (ImageView) findViewById(MResource.getIdentifier(mContext, "id", "loading"));

        ll_login_anim1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectData.getInstance().collect(CollectData.LOGIN, CollectData.LOGIN_ANIM_SWITCH, null);
                // Drops any pending message 0 or 1, so LoginSuccess is not reported after the user
                // chooses to switch accounts.
                handler.removeCallbacksAndMessages(null);
                // Clears the default sub-account for this user and turns off automatic login
                // before the manual login UI opens.
                TokenKit.cleanSubAccountDefault(mContext, SDKAppService.yxfUserInfo.username);
                SDKAppService.isAutomatic = false;
                GameSDKApi.getInstance(mAcontext).showUiLogin();
                dismiss();
            }
        });

        // Reads SDKAppService.yxfUserInfo directly, so the user info must be filled before the
        // dialog is shown.
        account.setText(SDKAppService.yxfUserInfo.username);
        successAccount.setText(SDKAppService.yxfUserInfo.username);

        loading.startAnimation(rotaAnimation());

        handler.sendEmptyMessageDelayed(0, 3500);
    }

    /**
     * Spins the view around its center from 0 to 355 degrees every 888 ms with linear speed,
     * restarting endlessly until the view's animation is cleared.
     */
    public static Animation rotaAnimation() {
        RotateAnimation ra = new RotateAnimation(0, 355,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(888);
        ra.setRepeatCount(Animation.INFINITE);//动画的重复次数
        ra.setStartOffset(0);//执行前的等待时间
        ra.setRepeatMode(Animation.RESTART);
        return ra;
    }

    public interface OnGetBitmapCallBack {
        void getBitmap(Bitmap bitmap);
    }

    /**
     * Looks up the URL in the memory cache first; a hit is shown and the network is skipped. On a
     * miss, a local copy is shown at once and a download still runs. The downloaded bitmap
     * replaces the view's image and fills the memory cache.
     */
    public static void loadNetImage(final ImageView imageview, final String url, final int ratio) {
        Context context = null;
        if (imageview != null) {
            context = imageview.getContext();
        }
        Bitmap bitmapResult = LruCacheUtils.getInstance().getBitmapFromMemCache(url);
        if (bitmapResult == null) {
            BitmapCache bitmapCache = new BitmapCache();
            Bitmap bitmap = bitmapCache.getBitmapFromLocal(url, context);
            if (bitmap != null) {
                imageview.setImageBitmap(bitmap);
            }
            getBitmap4UrlCon(url, new OnGetBitmapCallBack() {
                @Override
                public void getBitmap(final Bitmap bitmap) {
                    // The callback runs on the download thread, so the view update and cache
                    // insert are posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                if (imageview != null) {
                                    imageview.setImageBitmap(bitmap);
                                }
                                LruCacheUtils.getInstance().addBitmapToMemoryCache(url, bitmap);
                            }
                        }
                    });
                }
            }, context, ratio);
        } else {
            if (imageview != null) {
                imageview.setImageBitmap(bitmapResult);
            }
        }

    }

    /**
     * Does nothing for a null or empty URL, so the callback never fires. Otherwise a new thread
     * fetches the image, saves it to the local cache with the given ratio, and calls back only for
     * a non-null bitmap. An IOException is printed and the callback is skipped.
     */
    public static void getBitmap4UrlCon(final String url, final OnGetBitmapCallBack onGetBitmapCallBack,
                                        final Context context, final int ratio) {
        if (!TextUtils.isEmpty(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL pictureUrl = new URL(url);
                        InputStream in;
                        HttpURLConnection conn;
                        conn = (HttpURLConnection) pictureUrl.openConnection();
                        conn.setUseCaches(true);// 设置是否可用Cache
                        conn.setDoInput(true);
                        conn.connect();
                        in = conn.getInputStream();// 从服务器获得一个输入流

                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        new BitmapCache().setBitmap2Local(url, bitmap, context, ratio);
                        in.close();

                        if (bitmap != null) onGetBitmapCallBack.getBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
