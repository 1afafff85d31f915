// Plain stand-in for the QuickSDK host framework (only the members the channel adapters call).
package com.quicksdk;

import org.json.JSONObject;

public interface BaseCallBack {
    void onSuccess(JSONObject json);
}
