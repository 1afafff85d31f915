package com.jalriza.qlysgmqc.yiyuan.testing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.util.MResource;
import com.jalriza.qlysgmqc.yiyuan.example.ExampleGameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs the example game (the host's part) against a fresh stand-in server, with the
 * SDK's static state as at start-up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected StandInServer server;
    protected ActivityController<ExampleGameActivity> gameController;
    protected ExampleGameActivity game;

    @Before
    public void startServer() throws Exception {
        if (System.getenv("SHOW_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        server = StandInServer.start();
        StaticState.restore();
        // On a device the storage directory never moves while the SDK runs (Constants.FILE_PATH
        // keeps it); Robolectric makes new app directories per test, so the file provider's
        // cached roots are dropped.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                java.nio.file.Paths.get(com.game.sdk.util.Constants.FILE_PATH));
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ExampleGameActivity.events.clear();
        ExampleGameActivity.lastUser = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the game with the permissions granted; it runs init and then login. */
    protected ExampleGameActivity startGame() throws Exception {
        shadowOf(RuntimeEnvironment()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        gameController = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = gameController.get();
        return game;
    }

    private static android.app.Application RuntimeEnvironment() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper while background requests come back, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(25);
        }
        fail("condition not reached");
    }

    /** Lets the fake clock run, for delayed posts (animations, countdowns). */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next activity the SDK starts and opens it as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T nextScreen(Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment()).getNextStartedActivity();
            while (i != null && i.getComponent() == null) i = shadowOf(RuntimeEnvironment()).getNextStartedActivity();
            started[0] = i;
            return i != null;
        });
        if (!started[0].getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getName() + " but " + started[0].getComponent().getClassName() + " started");
        }
        return (T) Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The view of the LoginActivity page that is a fragment of the given class. */
    protected static View page(Activity login, Class<?> fragment) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) login)
                .getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + fragment.getSimpleName());
    }

    /**
     * Logs the player in the way a player does: the phone page (number, SMS code), then the first
     * sub-account, then the login animation, until the game's login notifier fires.
     */
    protected void loginByPhone(String phone) throws Exception {
        chooseSubAccount(toSubAccounts(phone), 0);
    }

    /** The phone page with a fresh SMS code, up to the sub-account list. */
    protected Activity toSubAccounts(String phone) throws Exception {
        Activity login = nextScreen(com.game.sdk.ui.mainUI.LoginActivity.class);
        View p = page(login, com.game.sdk.ui.mainUI.LoginPhoneFragment.class);
        int sent = server.requests("/sdkapi/sms/getcode").size();
        type(p, "et_phone", phone);
        click(p, "bt_vetify");
        waitUntil(() -> server.requests("/sdkapi/sms/getcode").size() > sent);
        type(p, "et_vetify", server.lastSmsCode(phone));
        click(p, "btn_login");
        return nextScreen(com.game.sdk.ui.mainUI.SubAccountActivity.class);
    }

    /** Taps a sub-account row and lets the login animation run out. */
    protected void chooseSubAccount(Activity subAccounts, int row) throws Exception {
        tapSubAccount(subAccounts, row);
        waitUntil(() -> {
            advance(1000);
            return printed("login onSuccess");
        });
    }

    /** Taps a sub-account row once the list is there. */
    protected static void tapSubAccount(Activity subAccounts, int row) throws Exception {
        android.widget.ListView list = view(subAccounts, "list");
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        advance(4000);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Text of the SDK's message dialog (DialogUtil.toast), the latest shown. */
    protected static String message() {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView t = shown.get(i).findViewById(MResource.getIdentifier(shown.get(i).getContext(), "id", "tv_msg"));
            if (t != null) return t.getText().toString();
        }
        return null;
    }

    protected static <V extends View> V view(Activity a, String id) {
        V v = a.findViewById(MResource.getIdentifier(a, "id", id));
        assertNotNull("view " + id, v);
        return v;
    }

    protected static <V extends View> V view(View root, String id) {
        V v = root.findViewById(MResource.getIdentifier(root.getContext(), "id", id));
        assertNotNull("view " + id, v);
        return v;
    }

    protected static void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    protected static void click(View root, String id) {
        view(root, id).performClick();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean printed(String prefix) {
        for (String e : ExampleGameActivity.events) if (e.startsWith(prefix)) return true;
        return false;
    }
}
