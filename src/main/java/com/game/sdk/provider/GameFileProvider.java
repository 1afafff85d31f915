package com.game.sdk.provider;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.v4.content.FileProvider;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.ToastUtils;

/**
 * The SDK's FileProvider. Declared in AndroidManifest.xml with the authority
 * "<package name>.fileprovider" and the paths in xml/a_sdk_file_paths.
 */
public class GameFileProvider extends FileProvider {
    private static final String TAG = "-----GameFileProvider-----";

    @Override
    public boolean onCreate() {
        GameSDKApi.onProviderCreate(getContext());
        return super.onCreate();
    }

    /**
     * True when this provider is declared in the manifest with the expected authority.
     */
    public static boolean checkFileProvider(Activity activity) {
        try {
            ProviderInfo info = activity.getPackageManager().getProviderInfo(
                    new ComponentName(activity, GameFileProvider.class), 0);
            return info != null && (activity.getPackageName() + ".fileprovider").equals(info.authority);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Toasts when the provider is missing, unless the game turned the toast off.
     */
    public static void check(Activity activity) {
        if (!checkFileProvider(activity)) {
            LogUtil.getInstance(TAG).e("GameFileProvider未在AndroidManifest.xml中配置");
            if (GameSDKApi.isShowFileProviderErrorToast()) {
                ToastUtils.showToast(activity, "GameFileProvider未在AndroidManifest.xml中配置");
            }
        }
    }
}
