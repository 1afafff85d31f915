// Plain stand-in for the QuickSDK host framework (only the members the channel adapters call).
package com.quicksdk.net;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    /**
     * The host's server check of a channel login. The stand-in checks nothing and hands the user
     * info straight back to onSuccess.
     */
    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        notifier.onSuccess(userInfo);
    }
}
