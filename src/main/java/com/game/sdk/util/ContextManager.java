package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.game.sdk.GameSDKApi;

/**
 * Holds the application context. GameSDKApplication.init feeds it; before that the game
 * activity's application context is used.
 */
public class ContextManager {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getGlobalContext() {
		if (sContext == null) {
			Activity activity = GameSDKApi.getAcontext();
			if (activity != null) {
				init(activity);
			}
		}
		return sContext;
	}
}
