package com.dralato.release;

import android.app.Activity;

/**
 * Base of the channel splash; it shows nothing itself.
 */
public class YYSplashActivity extends Activity {
}
