/*
 * Covers quick login through a separately installed app. Before each test a package with that
 * app's name is installed in Robolectric's package manager; the quick screen launches it for a
 * result and the tests feed back crafted result intents. A zero code with a token from the fake
 * server leads to the sub-account list, while other codes, a cancelled result or an unaccepted
 * token leave the screen usable with a message. Removing the package makes the login button report
 * the missing app, and other_login switches to the regular login screen.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;
import com.quicksdk.apiadapter.yiyuan.UserAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuickLoginTest extends SdkTestCase {

    private static final String APP = "com.yuewan.yiyuan";
    private ShadowPackageManager packages;

    @Before
    public void installTheApp() {
        packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        // Installing the package lets the quick screen find the app; the second test removes it to
        // reach the missing-app message.
        packages.installPackage(info);
    }

    @Test
    public void appTokenLeadsToTheSubAccountList() throws Exception {
        server.addAccount("yyapp", "secret1", null);
        startGame();
        Activity quick = nextScreen(LoginQuickActivity.class);
        view(quick, "login").performClick();
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(APP, asked.getComponent().getPackageName());
        // The launch intent targets the app's package and carries game id 1001; the -1 default
        // would expose a missing extra.
        assertEquals(1001, asked.getIntExtra("gameid", -1));

        // Code 0 marks success; data holds a token the fake server accepts, and yytoken is
        // forwarded in the token login request as yyToken.
        Intent answer = new Intent().putExtra("code", 0).putExtra("data", server.tokenFor("yyapp")).putExtra("yytoken", "yy-app-token");
        shadowOf(quick).receiveResult(asked, Activity.RESULT_OK, answer);
        Activity subs = nextScreen(SubAccountActivity.class);
        assertEquals("yy-app-token", server.requests("/sdkapi/user/login/token").get(0).json.get("yyToken"));
        assertEquals("yyapp", ((TextView) view(subs, "account")).getText().toString());
        chooseSubAccount(subs, 0);

        UserAdapter.getInstance().logout(game);
        waitUntil(() -> printed("logout onSuccess"));
        UserAdapter.getInstance().login(game);
        // After logout, logging in again opens the quick screen with its layout hidden and goes
        // straight to the sub-account list, making a second token request.
        Activity again = nextScreen(LoginQuickActivity.class);
        assertEquals(View.INVISIBLE, view(again, "layout").getVisibility());
        nextScreen(SubAccountActivity.class);
        assertEquals(2, server.requests("/sdkapi/user/login/token").size());
    }

    @Test
    public void cancelMissingAppAndOtherLogin() throws Exception {
        startGame();
        Activity quick = nextScreen(LoginQuickActivity.class);
        view(quick, "login").performClick();
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Code 1 is treated as a cancel, and the login button stays enabled for another try.
        shadowOf(quick).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("code", 1));
        assertEquals("登录取消", message());
        assertTrue(view(quick, "login").isEnabled());
        view(quick, "login").performClick();
        // Other non-zero codes show the app's own message extra.
        shadowOf(quick).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("code", 1001).putExtra("message", "账号异常"));
        assertEquals("账号异常", message());
        view(quick, "login").performClick();
        // A cancelled result with no intent also counts as a cancel.
        shadowOf(quick).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("登录取消", message());
        view(quick, "login").performClick();
        // A success code with a token the server rejects ends in a refusal message and re-enables
        // the button.
        shadowOf(quick).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("code", 0).putExtra("data", "stale").putExtra("yytoken", "x"));
        waitUntil(() -> "登录已失效，请重新登录".equals(message()));
        assertTrue(view(quick, "login").isEnabled());

        packages.removePackage(APP);
        view(quick, "login").performClick();
        assertEquals("登录失败，未安装一元App", message());

        view(quick, "other_login").performClick();
        nextScreen(LoginActivity.class);
        // Choosing another login opens LoginActivity and finishes the quick screen.
        assertTrue(quick.isFinishing());
    }
}
