/*
 * Shows the release SDK's splash screen, then after a 500 ms delay notifies the listener and
 * finishes itself. The listener is static and is read only when the delay ends, so it must be set
 * through the static setter before the activity starts.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.os.Bundle;
import android.os.Handler;

import com.dralato.release.YYSplashActivity;

public class ChannelSplashActivity extends YYSplashActivity {

    public interface ChannelSplashFinishListener {
        void splashFinish();
    }

    public static void setChannelSplashFinishListener(ChannelSplashFinishListener finishListener) {
        ChannelSplashActivity.finishListener = finishListener;
    }

    static ChannelSplashFinishListener finishListener;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 延迟后通知闪屏结束（只通知一次）并关闭
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finishListener != null) {
                    finishListener.splashFinish();
                    finishListener = null;
                }
                ChannelSplashActivity.this.finish();
            }
        }, 500);

    }

}
