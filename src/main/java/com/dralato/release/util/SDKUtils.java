package com.dralato.release.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SDKUtils {
    /** Application meta-data in the manifest that holds the release app id. */
    public static final String META_APP_ID = "yy_app_id";

    /**
     * The release app id from the manifest; "" when it is not set.
     */
    public static String getAppId(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric android:value is kept as an Integer, so the value is read as an Object.
            Object value = info.metaData == null ? null : info.metaData.get(META_APP_ID);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            SDKLog.e("SDKUtils", "getAppId " + e);
            return "";
        }
    }
}
