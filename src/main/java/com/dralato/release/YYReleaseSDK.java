/*
 * Keeps one lazily created instance that owns a YXFPlatform and turns the channel adapter's calls
 * into platform calls. Each action method wraps the given ICallback in the matching service
 * listener, so platform results come back as ICallback calls. Successes map one to one, and
 * failures become onError with code 2 for login, 3 for pay, 4 for create role and 5 for set game
 * info. Lifecycle methods pass straight to the platform. sdkInit is the only method that calls the
 * platform's onAppCreate and init, and the base init is where the platform keeps the activity and
 * callback.
 */
package com.dralato.release;

import android.app.Activity;
import android.content.Intent;

import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.platform.BasePlatform;
import com.dralato.release.platform.YXFPlatform;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LevelUpdateService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;
import com.dralato.release.util.SDKLog;

/**
 * Drives the one platform for the channel adapters; each service listener reports to the
 * ICallback it was given.
 */
public class YYReleaseSDK {
    private static final String TAG = "YYReleaseSDK";
    /**
     * Created on the first getInstance and never replaced; the synchronized getter keeps two
     * threads from each creating one.
     */
    private static YYReleaseSDK instance;

    /**
     * Fixed at construction, so every call on this instance goes to the same YXFPlatform object.
     */
    private BasePlatform platform = new YXFPlatform();
    /**
     * Set before onAppCreate runs, so a repeated sdkInit skips the application set-up, even if the
     * first onAppCreate threw.
     */
    private boolean appCreated;

    public static synchronized YYReleaseSDK getInstance() {
        if (instance == null) {
            instance = new YYReleaseSDK();
        }
        return instance;
    }

    public void sdkInit(Activity activity, final ICallback callback) {
        // The platform's application set-up runs once, before the first init.
        if (!appCreated) {
            appCreated = true;
            platform.onAppCreate(activity.getApplication());
        }
        // The adapter callback is passed twice: once wrapped in the init listener for the success,
        // and once raw, which the base init keeps as mCallback.
        platform.init(activity, new InitService.GameInitListener() {
            @Override
            public void initSuccess(boolean b, String msg) {
                // The boolean and message from the platform are not passed on, because
                // ICallback.initSuccess takes no arguments.
                callback.initSuccess();
            }
        }, callback);
    }

    public void sdkLogin(Activity activity, final ICallback callback) {
        platform.login(activity, new LoginService.GameLoginListener() {
            @Override
            public void LoginSuccess(UserInfoModel model) {
                callback.loginSuccess(model);
            }

            @Override
            public void LoginFail(String msg) {
                // Login failures reach the adapter as onError code 2 with the platform's message.
                callback.onError(2, msg);
            }
        });
    }

    public void onSdkLogOut(Activity activity, GameInfo gameInfo, ICallback callback) {
        platform.logOut(activity, new LogOutService.GameLogoutListener() {
        }, gameInfo);
    }

    public void onSdkExit(Activity activity, GameInfo gameInfo, final ICallback callback) {
        platform.exit(activity, new ExitService.GameExitListener() {
            @Override
            public void onSuccess() {
                callback.exitSuccess();
            }
        }, gameInfo);
    }

    public void createRole(Activity activity, GameInfo gameInfo, final ICallback callback) {
        platform.createRole(activity, gameInfo, new CreateRoleService.CreateRoleListener() {
            @Override
            public void onSuccess() {
                callback.createRoleSuccess();
            }

            @Override
            public void onFail(String msg) {
                callback.onError(4, msg);
            }
        });
    }

    public void setGameInfo(Activity activity, GameInfo gameInfo, boolean first, final ICallback callback) {
        platform.setGameInfo(activity, gameInfo, new SetGameInfoService.SetGameInfoListener() {
            @Override
            public void onSuccess() {
                // An empty message is passed, because the platform's success carries no text.
                callback.setGameInfoSuccess("");
            }

            @Override
            public void onFail(String msg) {
                callback.onError(5, msg);
            }
        });
    }

    /**
     * No ICallback is involved here; both outcomes are only written to the log.
     */
    public void levelUpdate(Activity activity, GameInfo gameInfo) {
        platform.levelUpdate(activity, gameInfo, new LevelUpdateService.LevelUpdateListener() {
            @Override
            public void LevelUpdateSuccess() {
                SDKLog.e(TAG, "levelUpdate success");
            }

            @Override
            public void LevelUpdateFail() {
                SDKLog.e(TAG, "levelUpdate fail");
            }
        });
    }

    public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, final ICallback callback) {
        // The order id and notify URL are read out of payInfo and passed as separate arguments,
        // next to payInfo itself.
        platform.pay(activity, payInfo, payInfo.getCpOrderId(), gameInfo, payInfo.getNotifyUrl(),
                new OrderGenerateService.OrderGenerateListener() {
                    @Override
                    public void onSuccess(String msg) {
                        // The platform's success message goes through unchanged; a failure becomes
                        // code 3.
                        callback.paySuccess(msg);
                    }

                    @Override
                    public void onFail(String msg) {
                        callback.onError(3, msg);
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        // The activity argument is not forwarded, because the platform's onActivityResult takes
        // only the result data.
        platform.onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Activity activity) {
        platform.onCreate(activity);
    }

    public void onSdkDestory(Activity activity) {
        platform.onDestory(activity);
    }

    public void onNewIntent(Intent intent, Activity activity) {
        // Only the intent is forwarded; the platform hook takes no activity.
        platform.onNewIntent(intent);
    }

    public void onSdkPause(Activity activity) {
        platform.onPause(activity);
    }

    public void onRestart(Activity activity) {
        platform.onRestart(activity);
    }

    public void onSdkResume(Activity activity) {
        platform.onResume(activity);
    }

    public void onSdkStart(Activity activity) {
        platform.onStart(activity);
    }

    public void onSdkStop(Activity activity) {
        platform.onStop(activity);
    }
}
