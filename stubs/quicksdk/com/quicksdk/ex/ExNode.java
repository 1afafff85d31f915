// Plain stand-in for the QuickSDK host framework (only the members the channel adapters call).
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
