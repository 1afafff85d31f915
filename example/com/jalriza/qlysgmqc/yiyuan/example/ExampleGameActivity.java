// Example game: does the QuickSDK host's part (the host is not served by any registry) and no
// more. It fills AppConfig, registers the six notifiers (each prints what it receives), forwards
// its lifecycle to ActivityAdapter, calls SdkAdapter.init and, once init succeeds, UserAdapter.login.
package com.jalriza.qlysgmqc.yiyuan.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.apiadapter.yiyuan.ActivityAdapter;
import com.quicksdk.apiadapter.yiyuan.SdkAdapter;
import com.quicksdk.apiadapter.yiyuan.UserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The static events list and lastUser let the runner read results after the activity is built,
 * without holding a reference to the notifiers.
 */
public class ExampleGameActivity extends Activity {

    /** Every notifier call, in order, as printed. */
    public static final List<String> events = new ArrayList<>();
    /**
     * Holds the user from the latest login onSuccess. It stays null until a login succeeds, and
     * switch-account results do not change it.
     */
    public static UserInfo lastUser;

    /**
     * Prints the event with a "[game] " prefix but stores only the bare text, so events holds the
     * calls in order without the prefix.
     */
    static void print(String event) {
        System.out.println("[game] " + event);
        events.add(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // The channel name goes into AppConfig before any adapter call.
        AppConfig.getInstance().addConfigValue("quicksdk_channel_name", "yiyuan");
        // Application init comes first, then the notifiers, then ActivityAdapter.onCreate and
        // finally SdkAdapter.init; this is the order the host is expected to keep.
        ActivityAdapter.getInstance().onApplicationInit(getApplicationContext());
        // The notifiers are set before init starts, so the init result already has a listener when
        // it arrives.
        setNotifiers();
        ActivityAdapter.getInstance().onCreate(this);
        // Login is not called here; it starts only from the init onSuccess notifier.
        SdkAdapter.getInstance().init(this);
    }

    private void setNotifiers() {
        // Captured because inside the anonymous notifiers "this" refers to the notifier, not the
        // activity.
        final Activity game = this;
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                print("init onSuccess");
                // Login is chained to init success, so a failed init never starts login.
                UserAdapter.getInstance().login(game);
            }
            public void onFailed(String msg, String trace) { print("init onFailed " + msg); }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo userInfo) {
                // Stored before print, so by the time the event appears in events, lastUser is
                // already set.
                lastUser = userInfo;
                print("login onSuccess uid=" + userInfo.getUID() + " name=" + userInfo.getUserName()
                        + " token=" + userInfo.getToken());
            }
            public void onCancel() { print("login onCancel"); }
            public void onFailed(String msg, String trace) { print("login onFailed " + msg); }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { print("logout onSuccess"); }
            public void onFailed(String msg, String trace) { print("logout onFailed " + msg); }
        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            public void onSuccess(UserInfo userInfo) { print("switch onSuccess uid=" + userInfo.getUID()); }
            public void onCancel() { print("switch onCancel"); }
            public void onFailed(String msg, String trace) { print("switch onFailed " + msg); }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                print("pay onSuccess " + sdkOrderID + " " + cpOrderID + " " + extrasParams);
            }
            public void onCancel(String cpOrderID) { print("pay onCancel " + cpOrderID); }
            public void onFailed(String cpOrderID, String message, String trace) {
                print("pay onFailed " + cpOrderID + " " + message);
            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() { print("exit onSuccess"); }
            public void onFailed(String msg, String trace) { print("exit onFailed " + msg); }
        });
    }

    @Override
    protected void onStart() { super.onStart(); ActivityAdapter.getInstance().onStart(this); }

    @Override
    protected void onRestart() { super.onRestart(); ActivityAdapter.getInstance().onRestart(this); }

    @Override
    protected void onResume() { super.onResume(); ActivityAdapter.getInstance().onResume(this); }

    @Override
    protected void onPause() { super.onPause(); ActivityAdapter.getInstance().onPause(this); }

    @Override
    protected void onStop() { super.onStop(); ActivityAdapter.getInstance().onStop(this); }

    @Override
    protected void onDestroy() { super.onDestroy(); ActivityAdapter.getInstance().onDestroy(this); }

    /**
     * Only the intent is forwarded; no activity is passed for this event.
     */
    @Override
    protected void onNewIntent(Intent intent) { super.onNewIntent(intent); ActivityAdapter.getInstance().onNewIntent(intent); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the request and result codes unchanged, so the SDK can match results of screens
        // it started.
        ActivityAdapter.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
