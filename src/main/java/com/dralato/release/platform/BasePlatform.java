/*
 * Defines what every channel platform does for YYReleaseSDK: login, pay, role and game-info
 * reporting, level updates, log-out and exit, each reporting through a service listener. Lifecycle
 * and floating-window hooks have empty defaults, so a subclass overrides only what it needs. init
 * stores the activity and ICallback in protected fields for later use by subclasses, so a subclass
 * that overrides init has to call super.init or set those fields itself. onAppCreate is the
 * application-level hook that YYReleaseSDK calls before the first init.
 */
package com.dralato.release.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dralato.release.ICallback;
import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.service.CreateRoleService;
import com.dralato.release.service.ExitService;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LevelUpdateService;
import com.dralato.release.service.LogOutService;
import com.dralato.release.service.LoginService;
import com.dralato.release.service.OrderGenerateService;
import com.dralato.release.service.SetGameInfoService;

/**
 * One channel platform. init keeps the activity and the adapter's callback for the platform.
 */
public abstract class BasePlatform {
    /**
     * Null until init runs, and replaced on each init, so it holds the latest activity.
     */
    protected Activity mActivity;
    /**
     * The adapter's raw callback, kept for results that do not go through the listener passed to
     * each call.
     */
    protected ICallback mCallback;

    public void onAppCreate(Application application) {
    }

    public abstract String getPlatformId();

    /**
     * The base stores both values and never calls gameInitListener; reporting init success is up
     * to the subclass.
     */
    public void init(Activity activity, InitService.GameInitListener gameInitListener, ICallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public abstract void login(Activity activity, LoginService.GameLoginListener gameLoginListener);

    public abstract void showFloat(Activity activity);

    public abstract void logOut(Activity activity, LogOutService.GameLogoutListener gameLogoutListener, GameInfo gameInfo);

    public abstract void levelUpdate(Activity activity, GameInfo gameInfo, LevelUpdateService.LevelUpdateListener listener);

    public abstract void exit(Activity activity, ExitService.GameExitListener listener, GameInfo gameInfo);

    /**
     * orderId and notifyUrl also live inside payInfo; YYReleaseSDK passes them separately as well.
     */
    public abstract void pay(Activity activity, GamePayInfo payInfo, String orderId, GameInfo gameInfo, String notifyUrl, OrderGenerateService.OrderGenerateListener listener);

    public abstract void createRole(Activity activity, GameInfo gameInfo, CreateRoleService.CreateRoleListener listener);

    public abstract void setGameInfo(Activity activity, GameInfo gameInfo, SetGameInfoService.SetGameInfoListener listener);

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestory(Activity activity) {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onRestart(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void showWinFloat(Activity activity) {
    }

    public void hideWinFloat(Activity activity) {
    }

    public abstract boolean suportLogoutUI();

    public abstract void onBackKey(Activity activity, OnKeyPress onKeyPress);
}
