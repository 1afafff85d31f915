// Plain stand-in for the QuickSDK host framework (only the members the channel adapters call).
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

/**
 * The host's splash screen. The stand-in shows nothing; startSplash only logs that the host splash
 * would go on now.
 */
public class QuickSdkSplashActivity extends Activity {

    public void startSplash() {
        Log.i("QuickSDK", "startSplash");
    }
}
