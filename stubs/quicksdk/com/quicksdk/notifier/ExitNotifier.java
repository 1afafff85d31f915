// Plain stand-in for the QuickSDK host framework (only the members the channel adapters call).
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String msg, String trace);
}
