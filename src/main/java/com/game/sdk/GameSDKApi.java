/*
 * Serves as the single entry point a game calls into: a lazily built singleton keeps the host
 * Activity in static state, loads saved config and sets up a shake listener that brings back the
 * floating view. login runs passCheck, then either sends missing permissions to PermissonActivity
 * or goes straight to preLoginThenLogin, which gathers device info, starts InitTask and starts a
 * version check. LoginSuccess then starts the online heartbeat, shows the float view, fetches
 * popups and red points, and hands the login callback to the game's listener. Role reports,
 * payment, exit dialogs and many window helpers read the shared static SDKAppService fields and
 * sActivity, so getInstance must run with an Activity before any method that touches them.
 */
package com.game.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.bean.OnlineBean;
import com.game.sdk.bean.PushBean;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.OnLogOutListener;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnOfflineCallBack;
import com.game.sdk.domain.OnPayStatusChanged;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RoleResult;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.InitTask;
import com.game.sdk.task.LoginPopupTask;
import com.game.sdk.task.OnlineTask;
import com.game.sdk.ui.asyTask.ExitGameTask;
import com.game.sdk.ui.asyTask.GetLatestVersionTask;
import com.game.sdk.ui.asyTask.GetRedPointTask;
import com.game.sdk.ui.dialog.ChooseExitDialog;
import com.game.sdk.ui.dialog.PushMessage;
import com.game.sdk.ui.dialog.ShowDownApkDialog;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.dialog.ShowVertifyVoiceDialog;
import com.game.sdk.ui.floatView.FloatManager;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.GetInfoActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.LoginQuickActivity;
import com.game.sdk.ui.mainUI.PermissonActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.IMEIGet;
import com.game.sdk.util.ImgUtil;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LogcatHelper;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ShakeListener;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static fields carry state shared across the SDK: listeners set by the game, the host Activity,
 * and flags for tips and float views. Instance fields carry the shake listener, the heartbeat and
 * the popup and online callbacks, which belong to the one object returned by getInstance.
 */
public class GameSDKApi {
    private static final String TAG = "-----GameSDKApi-----";
    /**
     * Built by getInstance and set back to null by logOut and cleanInstance, so the next
     * getInstance call builds a new object and reruns init.
     */
    private static GameSDKApi instance = null;
    /**
     * Assigned only in the constructor, from the Activity passed to the first getInstance call
     * after a reset; almost every method here reads it.
     */
    private static Activity sActivity;
    /**
     * Set by login; the normal path of LoginSuccess calls loginSuccess on it with no null check,
     * so login must have run first.
     */
    public static OnLoginListener sLoginListener;
    /**
     * logOut(false) calls onSuccess on this with no null check, so setLogOutListener must be
     * called before a soft logout.
     */
    public static OnLogOutListener sOnLogOutListener;
    public static OnPayStatusChanged sOnPayStatusChanged;
    /**
     * Filled by cacheImg only when the exit-ad image download returns a non-null bitmap; a failed
     * later download leaves the previous bitmap in place.
     */
    public static Bitmap sBitmap;
    /**
     * Starts true, is overwritten from the yiyuan_config preferences in init, and is set to false
     * and saved when the user taps the "don't show again" text in showTip.
     */
    public static boolean is_show_float_tip = true;
    public static boolean sShowFileProviderErrorToast = true;
    /**
     * The default only logs. changeAntiAddiction replaces it with the game's callback, and that
     * replacement stays in place after the call returns.
     */
    public static IBaseCallBack<String> antiAddictionCallBack = new IBaseCallBack<String>() {
        @Override
        public void onSuccess(String params) {
            LogUtil.getInstance(TAG).e("空实现 onSuccess");
        }

        @Override
        public void onFail(String msg) {
            LogUtil.getInstance(TAG).e("空实现 onFail");
        }
    };
    /**
     * On API 23 and up, requestPermissionThenLogin checks each of these and forwards only the ones
     * not yet granted.
     */
    private static String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Finish shows the logout dialog on sActivity, so sActivity must already be set when this
     * fires.
     */
    public static OnOfflineCallBack sOnOfflineCallBack = new OnOfflineCallBack() {
        @Override
        public void Finish() {
            Log.d(TAG, "Finish() called");
            JSUtils.LoginOutDialog(sActivity);
        }
    };
    /**
     * Holds the most recent dialog built by showTip; the shake handler dismisses it if it is still
     * showing.
     */
    private static Dialog tip_dialog;
    /**
     * Flipped to true by showFloatView and to false by removeFloatView, but only while
     * SDKAppService.isLogin is true.
     */
    public static boolean send = true;
    /**
     * Updated by the lifecycle callback registered in the constructor to the Activity of this
     * application that resumed most recently.
     */
    public static Activity currAct = null;

    private static boolean isLandscape;
    /**
     * Created without an explicit Looper, so it is bound to the thread that first loads this
     * class; getRoleInfo uses it to send text from its background thread.
     */
    private static Handler mHandler = new Handler();
    /**
     * Set by cacheImg: true when the exit-ad query returns pop status 0, false for any other
     * status.
     */
    private static boolean showExitAd = false;

    /**
     * Created in init; logOut stops it and sets it to null, and because logOut also drops
     * instance, the next instance builds a new one.
     */
    public ShakeListener mShakeListener = null;

    /**
     * Handles the result of LoginPopupTask and shows at most one popup per result, deciding entry
     * by entry using per-user SharedPreferences records.
     */
    private IBaseCallBack<PushBean> popupCallBack = new IBaseCallBack<PushBean>() {
        @Override
        public void onSuccess(final PushBean bean) {

            // A pop status of 1 ends processing before any entry is examined.
            if (bean.getPopStatus() == 1) {
                return;
            }

            // The file name includes the user id from SDKAppService.logincallBack, so show records
            // are kept per user; logincallBack must be set before this runs.
            SharedPreferences sp = sActivity.getSharedPreferences("yiyuan_popup_"
                    + SDKAppService.logincallBack.userId, Context.MODE_PRIVATE);
            String prefix;
            String DAY = "_day";
            String ONCE = "_once";
            String NO_URL = "_no_url";
            String today;
            String oldDay;
            SharedPreferences.Editor editor = sp.edit();
            SimpleDateFormat sdf;
            boolean popupShown = false; // 仅展示一次
            for (PushBean.DataBean dataBean : bean.data) {

                // Checked at the top of each pass, so once one popup has been shown every later
                // entry is skipped.
                if (popupShown) return;

                // Written to SDKAppService on every entry visited, so afterwards it holds the id
                // of the last entry examined. Keys below are built from it, e.g. prefix "normal"
                // and id 7 give "normal_7_once".
                SDKAppService.popup_id = dataBean.getId();
                // Pop type 1 uses prefix "message" and every other type uses "normal", so the same
                // id under the two prefixes keeps separate records.
                if (dataBean.getPopType() == 1) {
                    prefix = "message";
                } else {
                    prefix = "normal";
                }

                //没有连接的提示弹窗和本地弹窗
                if (dataBean.getLinkUrl().isEmpty()) {
                    switch (dataBean.getPushFrequency()) {
                        case 1://仅仅显示一次
                            // The once-flag is written only after showDialog returns, so the entry
                            // is marked shown as soon as it has been displayed once.
                            if (!sp.getBoolean(prefix + "_" + SDKAppService.popup_id + ONCE, false)) {
                                LoginPopupTask.showDialog(dataBean.getPopType(), dataBean);
                                editor.putBoolean(prefix + "_" + SDKAppService.popup_id + ONCE, true);
                                editor.apply();
                                popupShown = true;
                            }
                            break;

                        case 2://每天弹出一次
                            // yyMMdd has fixed-width two-digit fields, so comparing the strings
                            // gives calendar order within one century; compareTo above 0 means
                            // today is a later day than the stored one.
                            sdf = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
                            today = sdf.format(new Date());                               //今天日期
                            oldDay = sp.getString(prefix + "_" + SDKAppService.popup_id + DAY, "");        //保存的日期
                            // An empty stored value means the entry was never shown, so it shows
                            // and today is saved. On the same day compareTo is 0, so the entry
                            // stays hidden until the date string changes.
                            if (TextUtils.isEmpty(oldDay) || (oldDay != null && today.compareTo(oldDay) > 0)) {
                                LoginPopupTask.showDialog(dataBean.getPopType(), dataBean);
                                editor.putString(prefix + "_" + SDKAppService.popup_id + DAY, today);
                                editor.apply();
                                popupShown = true;
                            }
                            break;
                        // Frequencies 3 and 4 show on every result and write no record.
                        case 3:
                        case 4:
                            LoginPopupTask.showDialog(dataBean.getPopType(), dataBean);
                            popupShown = true;
                            break;
                    }
                } else {//带连接的提示弹窗和本地弹窗
                    // A linked entry shows unless "<prefix>_<id>_no_url" is true; this method only
                    // reads that key. Returning right after showing ends the loop, so only one
                    // linked entry can show.
                    if (!sp.getBoolean(prefix + "_" + SDKAppService.popup_id + NO_URL, false)) {
                        LoginPopupTask.showDialog(dataBean.getPopType(), dataBean);
                        return;
                    }
                }
            }

        }

        @Override
        public void onFail(String msg) {
            DialogUtil.toast(sActivity, msg);
        }
    };

    public static boolean isShowFileProviderErrorToast() {
        return sShowFileProviderErrorToast;
    }

    public static void setShowFileProviderErrorToast(boolean showFileProviderErrorToast) {
        sShowFileProviderErrorToast = showFileProviderErrorToast;
    }

    /**
     * Private, so the only way in is getInstance. sActivity is assigned before init because init
     * reads it, and the lifecycle callback registered here is what keeps currAct up to date.
     */
    private GameSDKApi(Activity activity) {

        sActivity = activity;
        LogUtil.getInstance(TAG).d("last build time: 202009171432");

        init();

        Application application = sActivity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currAct = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Starts log capture, loads the saved tip flag and stored info from yiyuan_config, reads the
     * agentid and gameid config into SDKAppService, sets up the shake listener and records the
     * screen size.
     */
    private void init() {

        LogcatHelper.getInstance(sActivity).start();

        SharedPreferences sp = sActivity.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE);
        is_show_float_tip = sp.getBoolean("is_show_float_tip", true);
        SpUtil.readYiYuanInfoFromSp(sp);

        //读取配置，获取agentid、gameid
        Util.getConfig(sActivity);

        LogUtil.getInstance(TAG).d("初始化-----agentid = " + SDKAppService.agentid);
        LogUtil.getInstance(TAG).d("初始化-----gameid = " + SDKAppService.gameid);

        mShakeListener = new ShakeListener(sActivity);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                LogUtil.getInstance(TAG).d("摇一摇功能监听");
                // The tip dialog is dismissed on every shake; the float view comes back only when
                // logged in, and the FLOAT_SHAKE event is collected only when the float had been
                // hidden.
                if (tip_dialog != null && tip_dialog.isShowing()) {
                    tip_dialog.dismiss();
                }
                LogUtil.getInstance(TAG).d("摇一摇功能监听-----isLogin = " + SDKAppService.isLogin);
                if (SDKAppService.isLogin) {
                    LogUtil.getInstance(TAG).d("-----摇一摇功能-----");
                    if (FloatManager.isHide) {
                        FloatManager.isHide = false;
                        CollectData.getInstance().collect(CollectData.FLOAT, CollectData.FLOAT_SHAKE, null);
                    }
                    // The float status is set to true before showFloatView runs, so the float is
                    // marked visible by the time it is shown.
                    JSUtils.setFloatStatus(sActivity, true);
                    showFloatView();
                }
            }
        });

        //获取屏幕尺寸
        DisplayMetrics dm = sActivity.getResources().getDisplayMetrics();
        // Recorded once in pixels when the instance is built; this class does not refresh them
        // after a rotation.
        SDKAppService.screenWidth = dm.widthPixels;
        SDKAppService.screenHeight = dm.heightPixels;
        // Setting scaledDensity equal to density makes sp values convert at the same ratio as dp
        // for anything reading this DisplayMetrics object, so the user's font scale is not
        // applied.
        dm.scaledDensity = dm.density;
    }

    /**
     * Collects only the permissions not yet granted. If any are missing, this method hands the
     * list to PermissonActivity under the "needRequest" extra and does not call preLoginThenLogin
     * itself.
     */
    private void requestPermissionThenLogin() {
        //申请权限
        ArrayList<String> needRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(sActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        if (needRequest.size() > 0) {
            LogUtil.getInstance(TAG).d("进入权限申请..." + needRequest.toString());
            Intent intent = new Intent(sActivity, PermissonActivity.class);
            intent.putStringArrayListExtra("needRequest", needRequest);
            sActivity.startActivity(intent);
        } else {//权限已获取
            preLoginThenLogin();
        }
    }

    /**
     * Static so it can run without going through the instance. Device info is stored in
     * SDKAppService.dm and the stored info is checked before InitTask starts, and the version
     * check task starts after that.
     */
    public static void preLoginThenLogin() {
        initDM();
        Util.checkAndUpdateYiYuanInfo(sActivity);
        initSDK();

        new GetLatestVersionTask(sActivity, sActivity).execute();
    }

    /**
     * On the first successful run it collects device fields and saves them; later runs reuse the
     * saved user agent, MAC, android_id and deviceinfo, but always refresh the IMEI and network
     * type and call Util.getOaid.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static void initDM() {
        LogUtil.getInstance(TAG).business("初始化设备信息...");
        SharedPreferences sp = sActivity.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE);
        DeviceMsg dm = new DeviceMsg();

        Util.getOaid(sActivity);

        dm.setImeil(IMEIGet.getIMEI(sActivity));

        dm.netType = NetworkImpl.getNetType(sActivity);

        // isFirstSaveDM is written true only by saveDmInfo, so despite its name a false value
        // means the fields have not been saved yet and this branch runs.
        if (!sp.getBoolean("isFirstSaveDM", false)) {//首次获取设备信息
            dm.userua = Util.getUserUa(sActivity);
            dm.mac = NetworkImpl.getLocalMacAddressFromWifiInfo(sActivity);
            dm.android_id = Settings.Secure.getString(sActivity.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            //手机号/系统版本号
            try {
                // getLine1Number can throw without phone permission, leaving deviceinfo as
                // "||android" plus the release, e.g. "||android10". A null number still
                // concatenates, giving "null||android10".
                TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
                dm.deviceinfo = tm.getLine1Number() + "||android" + Build.VERSION.RELEASE;
            } catch (Exception e) {
                dm.deviceinfo = "||android" + Build.VERSION.RELEASE;
                LogUtil.getInstance(TAG).business("相关权限尚未开启" + dm.toString());
            }

            SDKAppService.dm = dm;

            LogUtil.getInstance(TAG).business("首次获取设备信息 = " + dm.toString());

            saveDmInfo(dm);

        } else {//取本地设备信息
            // Missing keys fall back to "", so a partly written file yields empty fields rather
            // than null.
            dm.deviceinfo = sp.getString("deviceinfo", "");
            dm.userua = sp.getString("userua", "");
            dm.mac = sp.getString("mac", "");
            dm.android_id = sp.getString("android_id", "");

            SDKAppService.dm = dm;

            LogUtil.getInstance(TAG).business("从SharePreferences中设备信息 = " + dm.toString());
        }
    }

    /**
     * Uses commit, which writes synchronously, so the isFirstSaveDM flag is stored before initDM
     * continues.
     */
    private static void saveDmInfo(DeviceMsg dm) {
        LogUtil.getInstance(TAG).business("保存设备信息");
        SharedPreferences sp = sActivity.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userua", dm.userua);
        editor.putString("deviceinfo", dm.deviceinfo);
        editor.putString("mac", dm.mac);
        editor.putString("android_id", dm.android_id);
        editor.putBoolean("isFirstSaveDM", true);
        editor.commit();
    }

    //单例双重检查锁
    public static GameSDKApi getInstance(Activity context) {
        if (instance == null) {
            synchronized (GameSDKApi.class) {
                if (instance == null) {
                    instance = new GameSDKApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * Type 2 with popupStatus 1 opens the anti-addiction web page instead of completing login; any
     * other combination, including type 2 with another popupStatus, runs the full success path.
     */
    public void LoginSuccess(Activity mActivity, int type) {//type==3时只显示登录动画
        if (type == 3) {
            showLoginAnimDialog();
        } else if (type == 2 && SDKAppService.popupStatus == 1) {
            FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                    .isCenter("true").isClip(true).canFinishTouchOutside(SDKAppService.closeStatus == 1).canCancel(false);
            FloatWebActivity.jump(sActivity, Constants.WEBVIEWURL + "/anti/addiction", settings, true);
        } else {
            // Cancels any pending heartbeat first, so only one onlineHeartbeat chain keeps
            // rescheduling itself.
            if (handler != null && onlineHeartbeat != null) {
                handler.removeCallbacks(onlineHeartbeat);
            }
            ThreadPoolManager.getInstance().addTask(onlineHeartbeat);
            if (sActivity != null) {
                LogUtil.getInstance(TAG).business("登录成功");
                SDKAppService.lastLoginTime = SystemClock.uptimeMillis();
                // isLogin must be true before showFloatView, which does nothing while logged out.
                // lastLoginTime feeds the 5-second guard in passCheck.
                SDKAppService.isLogin = true;
                showFloatView();
                new LoginPopupTask(popupCallBack).execute();
                new GetRedPointTask().execute();
                CollectData.getInstance().upload(getAcontext());
                // Gets SDKAppService.logincallBack, so that field must be set before this path
                // runs.
                sLoginListener.loginSuccess(SDKAppService.logincallBack);
                // Prefetches the exit-ad state and image so the exit dialog can use showExitAd and
                // sBitmap later.
                cacheImg(getAcontext());
            }
        }
    }

    private static void initSDK() {
        LogUtil.getInstance(TAG).business("初始化接口");
        new InitTask().execute();
    }

    /**
     * Returns false on no network, a login less than 5 s after the last one, a missing Application
     * setup or a version file mismatch. The main-thread check and the test-environment toast only
     * warn and never make it fail.
     */
    private boolean passCheck(Context context) {
        LogUtil.getInstance(TAG).business("接入检查...");
        if (context instanceof Activity) {
            // The file provider check runs only when the context is an Activity.
            GameFileProvider.check((Activity) context);
        }
        if (!NetworkImpl.isNetWorkConneted(context)) {
            DialogUtil.toast(sActivity, Tip.NET_WORSE);
            return false;
        }
        // Only applies while logged in. Example: login at uptime 100000 ms, new call at 103000 ms
        // gives 3000 < 5000, so the call is refused.
        if (SDKAppService.isLogin && SystemClock.uptimeMillis() - SDKAppService.lastLoginTime < 5000) {
            LogUtil.getInstance(TAG).business("5秒内无法重新调用登录框");
            return false;
        }
        // Being off the main thread is only logged; the check carries on.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).d("实例化失败,未在主线程调用");
        }
        if (Constants.isTest) {
            Toast.makeText(context, "当前处于测试环境,请注意", Toast.LENGTH_LONG).show();
        }
        // The Application setup flag is checked before the version file, so a missing setup shows
        // its own toast first.
        if (!SDKAppService.applicationCheck) {
            DialogUtil.toast(sActivity, "Application未接入");
            return false;
        } else if (!checkVersionFile(context)) {
            DialogUtil.toast(sActivity, "配置文件未找到，联系客服或技术人员");
            return false;
        }
        return true;
    }

    /**
     * Reads the asset into one string with line breaks dropped, parses it as JSON and compares
     * "version" with "1.2". {"version":"1.2"} passes; "1.20", a missing key (optString gives "")
     * or any read or parse error returns false.
     */
    private boolean checkVersionFile(Context context) {
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open("com.game.sdk/com.game.sdk.versiondRyHi");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String temp;
            while ((temp = bufferedReader.readLine()) != null) {
                stringBuilder.append(temp);
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            String version = jsonObject.optString("version");
            LogUtil.getInstance(TAG).business(String.format("版本文件检查：assets version = %s, sdk version = %s", version, "1.2"));
            return version.equals("1.2");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Only the underlying stream is closed; the reader that wraps it is not closed
            // separately.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After passCheck succeeds, the float view is removed, the listener is stored, and the flow
     * continues through the permission check on API 23 (M) and up or goes straight to
     * preLoginThenLogin below that.
     */
    @MainThread
    public void login(Context context, OnLoginListener listener) {
        LogUtil.getInstance(TAG).business("===========================");
        LogUtil.getInstance(TAG).business("唤起登录");
        if (passCheck(context)) {
            removeFloatView();
            sLoginListener = listener;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionThenLogin();
            } else {
                preLoginThenLogin();
            }
        }
    }

    /**
     * Opens LoginQuickActivity or LoginActivity on sActivity; this class never calls it.
     */
    public void showUiLogin() {
        int lastLoginType = TokenKit.getLastType(sActivity);
        // Quick login is used only when Util allows it and the last login type is the app or none.
        if (Util.canQuickLogin(sActivity) && (lastLoginType == TokenKit.TYPE_APP || lastLoginType == TokenKit.TYPE_NONE)) {
            LoginQuickActivity.jump(sActivity);
        } else {
            LoginActivity.jump(sActivity);
        }
    }

    /**
     * Refuses with a toast when not logged in. Otherwise it stores the callback statically and
     * opens the change page, which can be neither cancelled nor closed by touching outside it.
     */
    public void changeAntiAddiction(final Activity activity, IBaseCallBack<String> callBack) {//外部调用接口
        if (!SDKAppService.isLogin) {
            DialogUtil.toast(activity, "请先登陆");
        } else {
            antiAddictionCallBack = callBack;
            FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                    .isCenter("true").isClip(true).canCancel(false).canFinishTouchOutside(false);
            FloatWebActivity.jump(activity, Constants.WEBVIEWURL + "/anti/addiction/change", settings, false);
        }
    }

    public void setLogOutListener(OnLogOutListener listener) {
        sOnLogOutListener = listener;
    }

    /**
     * removeFloatView runs before SDKAppService.clean(), while the login flag it checks still
     * holds its earlier value. Pending heartbeat posts are then removed from handler.
     */
    public void logOut(boolean isReallyOut) {
        removeFloatView();
        if (mShakeListener != null) {
            mShakeListener.stop();
            mShakeListener = null;
        }

        LogcatHelper.getInstance(sActivity).stop();

        LogUtil.getInstance(TAG).d("移除Service");
        SDKAppService.clean();

        if (handler != null && onlineHeartbeat != null) {
            handler.removeCallbacks(onlineHeartbeat);
        }

        // With instance cleared, the next getInstance builds a new object and reruns init. A real
        // exit finishes sActivity and ends the process with System.exit(0); otherwise the logout
        // listener is told.
        instance = null;
        if (isReallyOut) {
            sActivity.finish();
            System.exit(0);
        } else {
            sOnLogOutListener.onSuccess();
        }
    }

    /**
     * Drops only the singleton reference; the listeners, the pending heartbeat posts and the shake
     * listener are left as they are.
     */
    public void cleanInstance() {
        instance = null;
    }

    /**
     * Bound to the Looper of the thread that built the instance. onlineHeartbeat runs first on a
     * pool thread, then reschedules itself here.
     */
    Handler handler = new Handler();
    /**
     * Each run checks the online state only when the app is on top, and it catches exceptions so
     * the reschedule below always happens.
     */
    Runnable onlineHeartbeat = new Runnable() {
        @Override
        public void run() {
            LogUtil.getInstance(TAG).d("xrunnable SDKAppService.isLogin : " + SDKAppService.isLogin);
            try {
                if (Util.isTopActivity(sActivity)) {
                    new OnlineTask(onlineCallBack).execute();
                } else {
                    LogUtil.getInstance(TAG).d("App not active.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Intervals under 180 s are replaced by 300 s and written back to SDKAppService.
            // Example: 120 becomes 300, so the next run comes 300000 ms later; 200 stays and gives
            // 200000 ms.
            if (SDKAppService.onlineTime < 180) {
                SDKAppService.onlineTime = 300;
            }
            handler.postDelayed(this, SDKAppService.onlineTime * 1000);
        }
    };

    /*
    在线状态检查回调
     */
    private IBaseCallBack<OnlineBean> onlineCallBack = new IBaseCallBack<OnlineBean>() {
        @Override
        public void onSuccess(OnlineBean params) {
            switch (params.getStatus()) {
                case 1://正常游戏
                    LogUtil.getInstance(TAG).e("normal game time.");
                    break;
                case 2://防沉迷时间已到
                    FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                            .isCenter("true").isClip(true).canCancel(false).canFinishTouchOutside(false);
                    FloatWebActivity.jump(sActivity, Constants.WEBVIEWURL + "/anti/addiction/time/over", settings, false);
                    break;
                case 3:
                    PushMessage.show(sActivity, PushMessage.asTipPushBean(params.getWarnText()), true);
                    break;
                default:
                    LogUtil.getInstance(TAG).e("unknown status!");
                    break;
            }
        }

        @Override
        public void onFail(String msg) {
            LogUtil.getInstance(TAG).e(msg);
        }
    };

    /**
     * When yxfUserInfo is null this only logs and never calls roleListener. Otherwise a background
     * task builds the role JSON, posts it through GetDataImpl, and onPostExecute turns the
     * ResultCode into a callback.
     */
    @SuppressLint("StaticFieldLeak")
    public void getRoleInfo(final Context context, final RoleInfo info, final int tracking_id,
                            final onRoleListener roleListener) {

        if (SDKAppService.yxfUserInfo == null) {

            LogUtil.getInstance(TAG).business("角色信息上传失败，Sdk已注销");

        } else {

            LogUtil.getInstance(TAG).d("获取用户角色信息");
            LogUtil.getInstance(TAG).d("info = " + info.toString());
            LogUtil.getInstance(TAG).d("tracking_id = " + tracking_id);
            new AsyncTask<Void, Void, ResultCode>() {

                @Override
                protected ResultCode doInBackground(Void... params) {

                    // If building the JSON throws, code stays null and onPostExecute shows the
                    // network toast.
                    ResultCode code = null;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("gameid", SDKAppService.gameid);
                        jsonObject.put("trackingId", tracking_id);
                        jsonObject.put("roleid", info.getRoleID());
                        jsonObject.put("rolename", info.getRoleName());
                        jsonObject.put("serverid", info.getServerID());
                        jsonObject.put("servername", info.getServerName());
                        jsonObject.put("level", info.getRoleLevel());
                        jsonObject.put("vipLevel", info.getRoleVIP());
                        // Reads SDKAppService.dm, which initDM fills during login, so role reports
                        // depend on login having gathered device info.
                        jsonObject.put("imeil", SDKAppService.dm.getImeil());
                        jsonObject.put("mac", SDKAppService.dm.mac);
                        jsonObject.put("androidId", SDKAppService.dm.android_id);
                        // The fixed "1.2" is the same value checkVersionFile expects in the asset
                        // file.
                        jsonObject.put("params", "1.2");
                        jsonObject.put("username", SDKAppService.yxfUserInfo.username);

                        LogUtil.getInstance(TAG).d("获取用户角色信息-----jsonObject = " + jsonObject.toString());
                        // The JSON text reaches GetInfoActivity through mHandler instead of being
                        // set from this background thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                GetInfoActivity.setInfo("提交用户角色信息-----jsonObject = \n" + jsonObject.toString());
                            }
                        });
                        code = GetDataImpl.getInstance(context)
                                .getUserGameInfo(jsonObject.toString());

                        if (code != null) {
                            LogUtil.getInstance(TAG).d("获取用户角色信息-----code = " + code.code);
                            LogUtil.getInstance(TAG).d("获取用户角色信息-----msg = " + code.message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return code;
                }

                @Override
                protected void onPostExecute(ResultCode code) {

                    // The listener is not called when code is null. When DialogUtil.flag is set,
                    // a failed report (any code other than 0) also ends here without calling it.
                    if (code == null) {
                        DialogUtil.toast(sActivity, Tip.NET_WORSE);
                        return;
                    } else if (DialogUtil.flag && code.code != 0) {
                        LogUtil.getInstance(TAG).d(Tip.NET_WORSE + ",提交角色信息失败");
                        return;
                    }

                    super.onPostExecute(code);
                    final RoleResult result = new RoleResult();
                    result.setCode(code.code);
                    result.setMsg(code.message);

                    GetInfoActivity.setInfo(result);

                    RolecallBack rolecallBack = new RolecallBack();
                    rolecallBack.code = code.code;
                    rolecallBack.msg = code.message;

                    // Code 0 goes to onSuccess; any other code goes to onError, which is reached
                    // only when DialogUtil.flag is false.
                    if (code.code == 0) {
                        roleListener.onSuccess(rolecallBack);
                    } else {
                        roleListener.onError(rolecallBack);
                    }
                }
            }.execute();
        }
    }

    /**
     * Rejects a null context or map with a log only. Each value is cast to String, so a non-String
     * value under a key throws ClassCastException. The values are then checked by
     * Util.checkPayParam before anything is stored.
     */
    public void pay(final Context context, HashMap<String, Object> params) {
        if (context == null) {
            Log.e("djh_p", "context==null");
            return;
        }
        if (params == null) {
            Log.e("djh_p", "params==null");
            return;
        }

        String roleid = (String) params.get("roleId");
        String money = (String) params.get("money");
        String serverid = (String) params.get("serverId");
        String productname = (String) params.get("productName");
        String productdesc = (String) params.get("productDesc");
        String attach = (String) params.get("attach");

        //支付校验参数
        String sign = (String) params.get("sign");
        String uid = (String) params.get("uId");

        if (Util.checkPayParam(context, roleid, money, serverid, productname, productdesc, attach, sign, uid)) {

            LogUtil.getInstance(TAG).d("pay params = " + params);

            //将所有参数保存供WebActivity使用
            SDKAppService.payParams = toPayParams(serverid, roleid, money, attach, productname, productdesc, sign, uid);

            pay(context, roleid, money, serverid, productname, productdesc, attach, sign, uid);
        }
    }

    /**
     * Requires a network, a login and an amount made only of digits, then opens the recharge page
     * and removes the float view.
     */
    private void pay(final Context context, String roleid, String money,
                     String serverid, String productname, String productdesc, String attach, String sign, String uid) {
        if (!NetworkImpl.isNetWorkConneted(context)) {
            DialogUtil.toast(sActivity, Tip.NET_WORSE);
            return;
        }

        if (!SDKAppService.isLogin) {
            DialogUtil.toast(sActivity, "请先登录！");
            return;
        }

        // matches tests the whole string: "600" passes, while "6.00", "-5" and "" show the amount
        // toast.
        if (money == null || "".equals(money) || !money.matches("[0-9]+")) {
            DialogUtil.toast(sActivity, "请输入金额,金额为数字");
            return;
        }
        //跳转到内部的支付页面
        String url = Constants.WEBVIEWURL + "/cp/recharge";
        FloatWebActivity.Settings settings = FloatWebActivity.Settings.create()
                .isCenter("true").isClip(true).isPay(true);
        FloatWebActivity.jump(sActivity, url, settings, true);
        removeFloatView();
    }

    /**
     * Checks login and that sActivity isn't finishing at call time, then shows the red point 1000
     * ms later through handler.
     */
    public void showRedPointView(final boolean noanim) {
        LogUtil.getInstance(TAG).d("------红点启动------");
        LogUtil.getInstance(TAG).d("红点启动-----isLogin = " + SDKAppService.isLogin);
        LogUtil.getInstance(TAG).d("acontext.isFinishing = " + sActivity.isFinishing());
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).d("显示红点失败,未在主线程调用");
        }
        if (SDKAppService.isLogin && !sActivity.isFinishing()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FloatManager.getInstance(sActivity).showRedPointView(noanim);
                }
            }, 1000);
        }
    }

    /**
     * Being off the main thread is only logged. While logged in, send turns true even when
     * sActivity is finishing and nothing is shown.
     */
    public void showFloatView() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).d("显示浮标失败,未在主线程调用");
        }
        if (SDKAppService.isLogin) {
            if (!sActivity.isFinishing()) {
                FloatManager.getInstance(sActivity).showFloatView();
            }
            send = true;
        }
    }

    public void removeFloatView() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtil.getInstance(TAG).d("隐藏浮标失败,未在主线程调用");
        }
        if (SDKAppService.isLogin) {
            if (!sActivity.isFinishing()) {
                FloatManager.getInstance(sActivity).removeFloatView();
            }
            send = false;
        }
    }

    /**
     * Width above height counts as landscape, so a square screen is portrait. On an exception the
     * previous static value is returned, false if none was ever computed.
     */
    public boolean isLandscape() {
        try {
            isLandscape = (DimensionUtil.getWidth(sActivity) > DimensionUtil.getHeight(sActivity));
        } catch (Exception e) {
            LogUtil.getInstance(TAG).d("isLandscap Exception ==" + e.getMessage());
        }
        LogUtil.getInstance(TAG).d("isLandscape==" + isLandscape);
        return isLandscape;
    }

    /**
     * Sizes the window to a 307 dp square, shrinking a side to the screen size minus distance dp
     * when the screen is smaller. Example at density 2: 614 px; a 540 px tall screen with distance
     * 20 gives height 500 px.
     */
    public void getWindow(Activity activity, int distance) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DimensionUtil.dip2px(activity, 307);
        layoutParams.height = DimensionUtil.dip2px(activity, 307);
        if (DimensionUtil.getWidth(activity) < DimensionUtil.dip2px(activity, 307)) {
            layoutParams.width = DimensionUtil.getWidth(activity) - DimensionUtil.dip2px(activity, distance);
        }
        if (DimensionUtil.getHeight(activity) < DimensionUtil.dip2px(activity, 307)) {
            layoutParams.height = DimensionUtil.getHeight(activity) - DimensionUtil.dip2px(activity, distance);
        }
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public void getHoldWindow(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DimensionUtil.getWidth(activity);
        layoutParams.height = DimensionUtil.getHeight(activity);
        window.setAttributes(layoutParams);
    }

    /**
     * In portrait the window sits at the bottom as a square of the screen width; otherwise it sits
     * at the left as a square of the screen height.
     */
    public void getWebWindow(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (DimensionUtil.getWidth(activity) < DimensionUtil.getHeight(activity)) {
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = DimensionUtil.getWidth(activity);
            layoutParams.height = DimensionUtil.getWidth(activity);
        } else {
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.width = DimensionUtil.getHeight(activity);
            layoutParams.height = DimensionUtil.getHeight(activity);
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Same 307 dp rule as getWindow, but the screen is measured on sActivity rather than on the
     * dialog's own context.
     */
    public void getDialogWindow(Dialog dialog, int distance) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DimensionUtil.dip2px(sActivity, 307);
        layoutParams.height = DimensionUtil.dip2px(sActivity, 307);
        if (DimensionUtil.getWidth(sActivity) < DimensionUtil.dip2px(sActivity, 307)) {
            layoutParams.width = DimensionUtil.getWidth(sActivity) - DimensionUtil.dip2px(sActivity, distance);
        }
        if (DimensionUtil.getHeight(sActivity) < DimensionUtil.dip2px(sActivity, 307)) {
            layoutParams.height = DimensionUtil.getHeight(sActivity) - DimensionUtil.dip2px(sActivity, distance);
        }
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Builds a new dialog on each call, only while the flag is true. The dialog cannot be
     * cancelled by back or an outside touch, so its two buttons are the only way to close it.
     */
    public void showTip() {
        LogUtil.getInstance(TAG).d("showTip-----is_show_float_tip = " + is_show_float_tip);
        if (is_show_float_tip) {

            tip_dialog = new Dialog(sActivity, MResource.getIdentifier(sActivity, "style", "YXFcustomDialog"));

            View tipView = LayoutInflater.from(sActivity).inflate(MResource.getLayoutID(sActivity, "a_sdk_float_tip_hide_dialog"), null);
            Button btn_cancel = (Button) tipView.findViewById(MResource.getIdentifier(sActivity, "id", "btn_cancel"));
            TextView tv_tip_none = (TextView) tipView.findViewById(MResource.getIdentifier(sActivity, "id", "tv_tip_none"));
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tip_dialog.dismiss();
                }
            });
            tv_tip_none.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    is_show_float_tip = false;
                    tipSave(sActivity, is_show_float_tip);
                    tip_dialog.dismiss();
                }
            });

            tip_dialog.setCanceledOnTouchOutside(false);
            tip_dialog.setCancelable(false);
            tip_dialog.setContentView(tipView);
            tip_dialog.show();

        }
    }

    /**
     * Written with commit and read back by init, so the choice holds for later instances.
     */
    private void tipSave(Context context, boolean showTip) {
        SharedPreferences sp = context.getSharedPreferences("yiyuan_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_show_float_tip", showTip);
        editor.commit();
    }

    /**
     * Writes is_show_float_order to yiyuan_config; nothing in this class reads that key.
     */
    public void orderSave(Context context, boolean showOrder) {
        SharedPreferences sp = context.getSharedPreferences("yiyuan_config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_show_float_order", showOrder);
        editor.commit();
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void focusEt(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
    }

    /**
     * Hops from a pool thread back to the UI thread of sActivity. The key listener consumes back
     * events with repeat count 0, which covers the down and up of a normal press, so back does not
     * dismiss the dialog.
     */
    public void showLoginAnimDialog() {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowLoginAnimDialog showLoginAnimDialog = new ShowLoginAnimDialog(sActivity,
                                MResource.getIdentifier(sActivity, "style", "YXFcustomDialog"), sActivity);


                        showLoginAnimDialog.getWindow().setGravity(Gravity.TOP);
                        showLoginAnimDialog.show();
                        showLoginAnimDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK
                                        && event.getRepeatCount() == 0) {
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same pool-to-UI hop on the given Activity; the dialog gets 0 and the listener, and back
     * presses are consumed in the same way.
     */
    public void showVertifyVoiceDialog(final SendVerifyListener sendVerifyListener, final Activity act) {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowVertifyVoiceDialog showVertifyVoiceDialog = new ShowVertifyVoiceDialog(act,
                                MResource.getIdentifier(act, "style", "YXFcustomDialog"), 0, act, sendVerifyListener);


                        showVertifyVoiceDialog.getWindow().setGravity(Gravity.CENTER);
                        showVertifyVoiceDialog.show();
                        showVertifyVoiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return keyCode == KeyEvent.KEYCODE_BACK
                                        && event.getRepeatCount() == 0;
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same pattern as the verify dialog, passing the download url and method through to
     * ShowDownApkDialog.
     */
    public void showDownApkDialog(final Activity act, final String url, final String method) {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowDownApkDialog showDownApkDialog = new ShowDownApkDialog(act,
                                MResource.getIdentifier(act, "style", "YXFcustomDialog"), 0, act, url, method);


                        showDownApkDialog.getWindow().setGravity(Gravity.CENTER);
                        showDownApkDialog.show();
                        showDownApkDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return keyCode == KeyEvent.KEYCODE_BACK
                                        && event.getRepeatCount() == 0;
                            }
                        });
                    }
                });
            }
        });
    }

    public static void setOnPayStatusChanged(OnPayStatusChanged onPayStatusChanged) {
        sOnPayStatusChanged = onPayStatusChanged;
    }

    public static Activity getAcontext() {
        return sActivity;
    }

    /**
     * Does nothing for a null Activity; otherwise it runs the same latest-version task that
     * preLoginThenLogin starts.
     */
    public static void checkVer(Activity activity) {
        if (activity != null) {
            new GetLatestVersionTask(activity, activity).execute();
        }
    }
    /**
     * Stores the popup and close status and a new LogincallBack with cpToken and gmUserId;
     * userName is not used. It then calls LoginSuccess with type 3, which only shows the login
     * animation, building the instance from activity if none exists.
     */
    public static void startLoginSuccessProcess(Activity activity, int popupStatus, int closeStatus,
                                                String cpToken, String userName, String gmUserId) {
        SDKAppService.closeStatus = closeStatus;
        SDKAppService.popupStatus = popupStatus;
        LogincallBack loginCallback = new LogincallBack();
        loginCallback.cpToken = cpToken;
        loginCallback.userId = gmUserId;
        SDKAppService.logincallBack = loginCallback;
        getInstance(activity).LoginSuccess(activity, 3);
    }

    /**
     * Passes a null callback to ChooseExitDialog.
     */
    public static void showExitView(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChooseExitDialog.show(activity, null);
            }
        });

    }

    public static void showExitView(final Activity activity, final OnExitCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChooseExitDialog.show(activity, callBack);
            }
        });

    }

    public static boolean getShowExitAd() {
        return showExitAd;
    }

    /**
     * Status 0 turns the exit ad on and downloads the image of the first data entry, so data must
     * not be empty then. Any other status turns it off but keeps any bitmap already cached.
     */
    public static void cacheImg(final Activity activity) {
        ExitGameTask.getExitUrl(activity, new ExitGameTask.GetUrl() {
            @Override
            public void getUrl(PushBean bean) {
                int status = bean.getPopStatus();
                if (status == 0) {
                    showExitAd = true;
                    String url = bean.data.get(0).getPopImg();
                    ImgUtil.getBitmap4UrlCon(url, new ShowLoginAnimDialog.OnGetBitmapCallBack() {

                        @Override
                        public void getBitmap(Bitmap bitmap) {
                            if (bitmap != null) {
                                sBitmap = bitmap;
                            }
                        }
                    }, activity, 0);
                } else {
                    showExitAd = false;
                }
            }
        });
    }

    /**
     * isLandscape measures sActivity, not the Activity passed here, and the result selects sensor
     * landscape or sensor portrait.
     */
    public static void setOrientation(Activity activity) {
        if (getInstance(activity).isLandscape()) {
            setActRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setActRequestedOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Leaves the requested orientation unchanged on API levels 26 and 27 (O and O_MR1) and applies
     * it on every other level.
     */
    public static void setActRequestedOrientation(Activity activity, int orientation) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static void onProviderCreate(Context context) {
    }

    /**
     * Renames sign to payCpSign and uid to cpUid. With org.json, put with a null value removes the
     * key, so null arguments are left out; a JSONException returns "".
     */
    private String toPayParams(String serverid, String roleid,
                               String money, String attach, String productname, String productdesc, String sign, String uid) {
        String value = "";
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("serverid", serverid);
            jsonObject.put("roleid", roleid);
            jsonObject.put("money", money);
            jsonObject.put("attach", attach);
            jsonObject.put("productname", productname);
            jsonObject.put("productdesc", productdesc);
            jsonObject.put("payCpSign", sign);
            jsonObject.put("cpUid", uid);

            value = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }
}
