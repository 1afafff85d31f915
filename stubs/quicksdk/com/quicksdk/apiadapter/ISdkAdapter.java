// Plain stand-in for the QuickSDK host framework (only the members the channel adapters call).
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    boolean isShowExitDialog();

    String getChannelSdkVersion();

    void init(Activity activity);

    String getSdkSubVersion();

    void exit(Activity activity);

    void checkUpdate(Activity act);
}
