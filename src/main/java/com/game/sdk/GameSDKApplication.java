package com.game.sdk;

import android.app.Application;

import com.game.sdk.util.ContextManager;

/**
 * Application hook; YXFPlatform.onAppCreate calls init once. GameSDKApi.passCheck refuses login
 * until it has run.
 */
public class GameSDKApplication {

    public static void init(Application application) {
        SDKAppService.applicationCheck = true;
        ContextManager.init(application);
    }
}
