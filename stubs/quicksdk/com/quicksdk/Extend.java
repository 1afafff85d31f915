// Plain stand-in for the QuickSDK host framework (only the members the channel adapters call).
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    /**
     * The stand-in has no plug-ins; it only logs the call.
     */
    public void callPlugin(Activity activity, int pluginId, Object... params) {
        Log.i("QuickSDK", "callPlugin " + pluginId + " " + Arrays.toString(params));
    }
}
