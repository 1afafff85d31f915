package com.dralato.release.platform;

import android.app.Activity;

import com.dralato.release.inter.StringCallBack;

/**
 * Keeps the anti-addiction handler the platform registers at init; the game asks for the change
 * through changeAntiAddiction.
 */
public class RealInfoHand {

    public interface OnChangeAntiAddiction {
        void changeAntiAddiction(Activity activity, StringCallBack callBack);
    }

    private static OnChangeAntiAddiction sHandler;

    public static void register(OnChangeAntiAddiction handler) {
        sHandler = handler;
    }

    /**
     * On success the callback gets {"code":"0","token":"<new token>"}. Before init it gets onFail.
     */
    public static void changeAntiAddiction(Activity activity, StringCallBack callBack) {
        if (sHandler != null) {
            sHandler.changeAntiAddiction(activity, callBack);
        } else if (callBack != null) {
            callBack.onFail("未初始化");
        }
    }
}
