// Plain stand-in for the QuickSDK host framework (only the members the channel adapters call).
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {

    /**
     * Only logs the error; it never throws, so the caller's failure notifier still runs.
     */
    public static void reportError(Throwable e, ExNode node) {
        Log.e("QuickSDK", "reportError " + node, e);
    }
}
