/*
 * Exercises the ActivityAdapter, UserAdapter, SdkAdapter and ExtendAdapter singletons and
 * RealInfoHand as the host game drives them. Results are read from the game's event list,
 * Robolectric's log and dialogs, and the requests the server records. Each test starts with a
 * fresh server and the static state restored by SdkTestCase, and most begin with startGame and
 * loginByPhone. exitStatusOf installs a SecurityManager that turns System.exit into an exception,
 * so process-ending teardown can be observed without stopping the test JVM.
 */
package com.quicksdk.apiadapter.yiyuan;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.dralato.release.inter.StringCallBack;
import com.dralato.release.platform.RealInfoHand;
import com.game.sdk.SDKAppService;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.weight.IX;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.jalriza.qlysgmqc.yiyuan.example.ExampleGameActivity;
import com.jalriza.qlysgmqc.yiyuan.testing.SdkTestCase;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import msa.DeviceIdService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's calls on the channel plug-in, made as the example game makes them. */
public class ChannelAdapterTest extends SdkTestCase {

    private static final String PHONE = "13800138000";

    @Test
    public void initTellsTheGameAndKeepsTheDeviceOaid() throws Exception {
        startGame();
        // Init counts as done once AppConfig holds channel_oaid; the test then asks
        // DeviceIdService directly and expects the same value.
        waitUntil(() -> AppConfig.getInstance().getConfigValue("channel_oaid") != null);
        assertTrue(printed("init onSuccess"));
        String[] oaid = new String[1];
        DeviceIdService.requestIds(game, (o, v, a) -> oaid[0] = o);
        waitUntil(() -> oaid[0] != null);
        assertEquals(oaid[0], AppConfig.getInstance().getConfigValue("channel_oaid"));
        // Takes the LoginActivity start that follows init, so the test also proves login was
        // launched.
        nextScreen(LoginActivity.class);
    }

    @Test
    public void floatBallFollowsTheGameAndDestroyEndsTheSession() throws Exception {
        // Before init a destroyed activity must not end the host's process.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // null means onDestroy did not ask for System.exit.
        assertNull(exitStatusOf(() -> ActivityAdapter.getInstance().onDestroy(plain)));
        // A recreated activity finds the resources again.
        ActivityAdapter.getInstance().onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        // After onCreate with any activity, resource lookup by name returns a non-zero id.
        assertTrue(ActivityAdapter.getResId("a_sdk_float_layout", "layout") != 0);
        startGame();
        loginByPhone(PHONE);
        assertNotNull(ball());
        // Stopping the game removes the float ball, and restarting it shows the ball again.
        gameController.pause().stop();
        assertNull(ball());
        gameController.restart().resume();
        assertNotNull(ball());
        gameController.pause().stop();
        // After login, destroying the game asks for exit status 0, clears isLogin and finishes the
        // game.
        assertEquals(Integer.valueOf(0), exitStatusOf(() -> gameController.destroy()));
        assertFalse(SDKAppService.isLogin);
        assertTrue(game.isFinishing());
    }

    @Test
    public void loginHandsTheReleaseUserToTheGame() throws Exception {
        startGame();
        loginByPhone(PHONE);
        // lastUser is set by the example game's login callback.
        assertEquals(server.lastUid(), ExampleGameActivity.lastUser.getUID());
        // appId is the manifest's yy_app_id, pid the platform id.
        assertEquals("sessionId=" + server.lastCpToken() + "&appId=2001&pid=104",
                ExampleGameActivity.lastUser.getToken());
        assertEquals(server.lastUid(), UserAdapter.getInstance().getUserInfo(game).getUID());
    }

    @Test
    public void releaseServerRefusalReachesOnError2() throws Exception {
        // The server answers the getuid call with a refusal carrying this message.
        server.refuse("/release/account/getuid", "账号已停用");
        startGame();
        tapSubAccount(toSubAccounts(PHONE), 0);
        waitUntil(() -> {
            advance(1000);
            // Matched verbatim against the logged message, including the double space.
            return logged("onError  arg0==2arg1==账号已停用");
        });
        // No game event starts with "login", so neither a success nor a failure callback reached
        // the game.
        assertFalse(printed("login"));
        assertNull(UserAdapter.getInstance().getUserInfo(game));
    }

    @Test
    public void roleReportsFollowTheLoginState() throws Exception {
        startGame();
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleName("剑客");
        role.setGameRoleLevel("12");
        role.setServerID("7");
        role.setServerName("七区");
        // The role ID is empty; every report must carry roleid "0".
        role.setGameRoleID("");
        role.setGameRolePower("");
        // Reports made before login are dropped rather than queued, as the later counts show.
        UserAdapter.getInstance().setGameRoleInfo(game, role, true);
        UserAdapter.getInstance().setGameRoleInfo(game, role, false);
        loginByPhone(PHONE);
        assertTrue(server.requests("/sdkapi/members/addRoleInfo").isEmpty());
        // Create flags true, false, false must yield tracking ids 1, 3 and 4. Waiting for each
        // report before the next call keeps them in order.
        boolean[] create = {true, false, false};
        for (int i = 0; i < create.length; i++) {
            UserAdapter.getInstance().setGameRoleInfo(game, role, create[i]);
            int n = i + 1;
            waitUntil(() -> server.roleReports().size() == n);
        }
        List<String> ids = new ArrayList<>();
        for (Map<String, String> r : server.roleReports()) {
            ids.add(r.get("trackingId"));
            assertEquals("0", r.get("roleid"));
            assertEquals("12", r.get("level"));
        }
        assertEquals(java.util.Arrays.asList("1", "3", "4"), ids);
        // With DialogUtil.flag set, an accepted report still reaches the game.
        ShadowLog.clear();
        // Set for this test only; StaticState puts it back before the next one.
        DialogUtil.flag = true;
        UserAdapter.getInstance().setGameRoleInfo(game, role, true);
        // Even with the flag set, the game still receives the create-role success.
        waitUntil(() -> logged("createRoleSuccess"));
    }

    @Test
    public void logoutTellsTheGame() throws Exception {
        startGame();
        loginByPhone(PHONE);
        UserAdapter.getInstance().logout(game);
        waitUntil(() -> printed("logout onSuccess"));
        assertNull(UserAdapter.getInstance().getUserInfo(game));
        // After logout the float ball is gone.
        assertNull(ball());
    }

    @Test
    public void exitAsksThePlayerAndReportsTheRoleWhenLoggedIn() throws Exception {
        startGame();
        SdkAdapter.getInstance().exit(game);
        // Before login, "no" closes the dialog and the game gets no exit event.
        click(exitDialog(), "no");
        assertFalse(printed("exit"));
        loginByPhone(PHONE);
        SdkAdapter.getInstance().exit(game);
        click(exitDialog(), "yes");
        // "yes" gives exactly one exit success, and after login it also sends one role report with
        // tracking id 5.
        assertEquals(1, Collections.frequency(ExampleGameActivity.events, "exit onSuccess"));
        waitUntil(() -> server.roleReports().size() == 1);
        assertEquals("5", server.roleReports().get(0).get("trackingId"));
    }

    @Test
    public void extend105ReportsTheLoggedInUserOnly() throws Exception {
        startGame();
        List<JSONObject> got = new ArrayList<>();
        // Function 105 before login never calls the callback.
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game, 105, got::add);
        assertTrue(got.isEmpty());
        loginByPhone(PHONE);
        ExtendAdapter.getInstance().callFunctionWithParamsCallBack(game, 105, got::add);
        assertEquals(1, got.size());
        JSONObject user = got.get(0);
        assertEquals(server.lastUid(), user.getString("uid"));
        // A fresh phone login reports age 0, no real name and resumeGame true.
        assertEquals(0, user.getInt("age"));
        assertFalse(user.getBoolean("realName"));
        assertTrue(user.getBoolean("resumeGame"));
        assertEquals("", user.getString("other"));
    }

    @Test
    public void extend120ShowsTheChannelSplashThenResumesTheHostSplashOnce() throws Exception {
        QuickSdkSplashActivity splash = Robolectric.buildActivity(QuickSdkSplashActivity.class).setup().get();
        // Function 120 opens ChannelSplashActivity. The host splash is resumed only after the
        // splash's delay, 400 ms not being enough, and exactly once.
        ExtendAdapter.getInstance().callFunction(splash, 120);
        ChannelSplashActivity channel = nextScreen(ChannelSplashActivity.class);
        advance(400);
        assertEquals(0, startSplashCount());
        advance(3000);
        assertEquals(1, startSplashCount());
        assertTrue(channel.isFinishing());
    }

    @Test
    public void antiAddictionChangeTradesThePageTokenThroughTheReleaseServer() throws Exception {
        startGame();
        loginByPhone(PHONE);
        List<String> got = new ArrayList<>();
        RealInfoHand.changeAntiAddiction(game, new StringCallBack() {
            public void onSuccess(String s) { got.add("ok " + s); }
            public void onFail(String msg) { got.add("fail " + msg); }
        });
        FloatWebActivity page = nextScreen(FloatWebActivity.class);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/anti/addiction/change"));
        IX ix = (IX) shadowOf((WebView) view(page, "wx")).getJavascriptInterface("ix");
        String cpToken = server.lastCpToken();
        // Called directly on the test thread, unlike the bridge-thread calls in IXBridgeTest.
        ix.changeAntiAddiction("{\"code\":0,\"cpToken\":\"" + cpToken + "\"}");
        waitUntil(() -> got.size() == 1);
        assertTrue(got.get(0), got.get(0).startsWith("ok "));
        JSONObject answer = new JSONObject(got.get(0).substring(3));
        assertEquals("0", answer.getString("code"));
        assertEquals(cpToken, answer.getString("token"));
        // The first getuid request comes from login; the second carries the page's cpToken.
        assertEquals(cpToken, server.requests("/release/account/getuid").get(1).query.get("token"));
        // A page error, then a token the release server refuses (its reply goes on as is).
        ix.changeAntiAddiction("{\"code\":1,\"message\":\"实名认证未通过\"}");
        // A page error code fails at once with the page's message, so no wait is needed.
        assertEquals("fail 实名认证未通过", got.get(1));
        ix.changeAntiAddiction("{\"code\":0,\"cpToken\":\"unknown\"}");
        waitUntil(() -> got.size() == 3);
        // A refused token passes on the release server's reply JSON as the failure message.
        assertEquals("fail {\"code\":1,\"message\":\"token无效\"}", got.get(2));
        // The release server cannot be reached.
        server.stop();
        ix.changeAntiAddiction("{\"code\":0,\"cpToken\":\"" + cpToken + "\"}");
        waitUntil(() -> got.size() == 4);
        assertEquals("fail 网络请求失败", got.get(3));
    }

    private View ball() {
        // null whenever the float ball is not shown.
        return game.findViewById(MResource.getIdentifier(game, "id", "iv_float"));
    }

    private static View exitDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // The decor view is returned so click() can find the "yes" and "no" buttons by id.
        return d.getWindow().getDecorView();
    }

    private static boolean logged(String msg) {
        // Only an exact message match counts, not a prefix.
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) if (msg.equals(i.msg)) return true;
        return false;
    }

    private static int startSplashCount() {
        int n = 0;
        // The host splash start is observed as a "startSplash" entry under the QuickSDK log tag.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("QuickSDK")) if ("startSplash".equals(i.msg)) n++;
        return n;
    }

    /** Runs r; the status the code asked System.exit for, or null when it did not ask. */
    private static Integer exitStatusOf(Runnable r) {
        Integer[] status = new Integer[1];
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, including setting the manager back afterwards. Only
        // exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int s) {
                status[0] = s;
                // Records the status, then throws so the process keeps running; the exception
                // unwinds through r.
                throw new SecurityException("exit " + s);
            }
        });
        try {
            r.run();
        } catch (RuntimeException e) {
            // A RuntimeException with no recorded exit is a real failure and is rethrown; one with
            // a recorded status is the expected abort.
            if (status[0] == null) throw e;
        } finally {
            // Put back even on failure, so later tests run with the JVM's original manager.
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
