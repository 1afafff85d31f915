// Plain stand-in for the QuickSDK host framework (only the members the channel adapters call).
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String msg, String trace);
}
